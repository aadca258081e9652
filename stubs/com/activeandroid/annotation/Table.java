/*
 * A small working replacement of ActiveAndroid (com.activeandroid), which is not served:
 * only the members this app calls, on android.database.sqlite.
 */
package com.activeandroid.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 数据表声明：name 为表名（缺省为类名），id 为主键列名（缺省为 "Id"）。
 */
@Target(ElementType.TYPE)
@Retention(RetentionPolicy.RUNTIME)
public @interface Table {

    String DEFAULT_ID_NAME = "Id";

    /**
     * Here name defaults to ""; ActiveAndroid's own Table requires a name.
     */
    String name() default "";

    String id() default DEFAULT_ID_NAME;
}
