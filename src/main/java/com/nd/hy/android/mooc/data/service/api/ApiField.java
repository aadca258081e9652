/*
 * String constants naming the common API fields, one key per constant; any value changed here
 * changes it for every user of the constant.
 */
package com.nd.hy.android.mooc.data.service.api;

/**
 * Api接口的通用属性
 * <p>
 *     请谨慎修改
 * <p/>
 */
public class ApiField {

	public static final String	CONTENT		= "content";

	public static final String	CONTACT		= "contact";

	public static final String	COURSE_ID	= "courseId";

	public static final String	PHOTO		= "photo";

	public static final String	APP_TYPE	= "appType";

}
