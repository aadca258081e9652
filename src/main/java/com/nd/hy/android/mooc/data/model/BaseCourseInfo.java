/*
 * Abstract course summary that Jackson fills from the JSON keys named in its annotations and that
 * ActiveAndroid stores in columns of the same names. userId is the exception: it has a column but
 * no JSON annotation, so its value comes from setUserId. The getters and setters copy values as
 * they are, with no checks or conversion. Subclasses must implement the course status accessors,
 * because this class holds no status field of its own.
 */
package com.nd.hy.android.mooc.data.model;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

public abstract class BaseCourseInfo extends Model implements Serializable {

	/**
	 * These are the expected values of type, but nothing here enforces them, so any int from the
	 * JSON is kept as it is.
	 */
	public static final int TYPE_PUBLIC_BASE = 1;
	public static final int TYPE_PROFESSIONAL = 2;
	public static final int TYPE_OPTIONAL = 3;

	@JsonProperty("courseId")
	@Column(name = "courseId")
	private int    courseId;
	@JsonProperty("type")
	@Column(name = "type")
	private int    type;
	@JsonProperty("credit")
	@Column(name = "credit")
	private double credit;
	@JsonProperty("tinyCover")
	@Column(name = "tinyCover")
	private String tinyCover;
	@JsonProperty("smallCover")
	@Column(name = "smallCover")
	private String smallCover;
	@JsonProperty("courseName")
	@Column(name = "courseName")
	private String courseName;
	@JsonProperty("isOptional")
	@Column(name = "isOptional")
	private boolean isOptional;
	@JsonProperty("studyPercent")
	@Column(name = "studyPercent")
	private double studyPercent;
	@JsonProperty("appName")
	@Column(name = "appName")
	private String  appName;

	/**
	 * Stored per row, with no JSON annotation, unlike the fields above.
	 */
	@Column(name = "userId")
	private long   userId;
	public String getAppName() {
		return appName;
	}
	public void setAppName(String appName) {
		this.appName = appName;
	}
	public long getUserId() {
		return userId;
	}
	public void setUserId(long userId) {
		this.userId = userId;
	}

	public boolean isOptional() {
		return isOptional;
	}

	public void setOptional(boolean isOptional) {
		this.isOptional = isOptional;
	}

	public void setStudyPercent(double studyPercent) {
		this.studyPercent = studyPercent;
	}

	public void setCourseId(int courseId) {
		this.courseId = courseId;
	}

	public void setType(int type) {
		this.type = type;
	}

	public void setCredit(double credit) {
		this.credit = credit;
	}

	public void setTinyCover(String tinyCover) {
		this.tinyCover = tinyCover;
	}

	public void setSmallCover(String smallCover) {
		this.smallCover = smallCover;
	}

	public void setCourseName(String courseName) {
		this.courseName = courseName;
	}

	public double getStudyPercent() {
		return studyPercent;
	}

	public int getCourseId() {
		return courseId;
	}

	public int getType() {
		return type;
	}

	public double getCredit() {
		return credit;
	}

	public String getTinyCover() {
		return tinyCover;
	}

	public String getSmallCover() {
		return smallCover;
	}

	public String getCourseName() {
		return courseName;
	}

	/**
	 * Subclasses decide how course status is held and stored, since no field or column for it
	 * exists in this class.
	 */
	public abstract int getCourseStatus();
	public abstract void setCourseStatus(int courseStatus);
}
