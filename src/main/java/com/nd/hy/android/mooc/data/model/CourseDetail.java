/*
 * A course detail record that Jackson fills from JSON and ActiveAndroid saves in the CourseDetail
 * table. Most fields pair a JSON key with a column of the same name. courseId and userId have
 * columns but no JSON annotations, and their values come from their setters. The teachers list is
 * kept as JSON text in a single column. Scalar fields default to zero or false when their key is
 * missing, and string fields stay null.
 */
package com.nd.hy.android.mooc.data.model;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 课程详情
 */
@Table(name = "CourseDetail")
public class CourseDetail extends Model implements Serializable {
	/**
	 * Held as a String, unlike the int courseId of BaseCourseInfo. Because the column is declared
	 * NOT NULL, the database will not store a row while this is null.
	 */
	@Column(name = "courseId", notNull = true)
	private String             courseId;
	@JsonProperty("courseStartDate")
	@Column(name = "courseStartDate")
	private String             courseStartDate;
	@JsonProperty("description")
	@Column(name = "description")
	private String             description;
	@JsonProperty("courseName")
	@Column(name = "courseName")
	private String             courseName;
	@JsonProperty("suggestTime")
	@Column(name = "suggestTime")
	private int                suggestTime;
	@JsonProperty("type")
	@Column(name = "type")
	private int                type;
	/**
	 * Column only, with no JSON annotation; its value is assigned through setUserId.
	 */
	@Column(name = "userId")
	private String             userId;
	@JsonProperty("specId")
	@Column(name = "specId")
	private int                specId;
	@JsonProperty("specName")
	@Column(name = "specName")
	private String             specName;
	/**
	 * A double here, while CourseInfo holds credit as an int, so fractional credit is kept.
	 */
	@JsonProperty("credit")
	@Column(name = "credit")
	private double               credit;
	@JsonProperty("outline")
	@Column(name = "outline")
	private String             outline;
	/**
	 * A number here, whereas CourseInfo keeps studyPercent as a String, so the two values cannot
	 * be copied across without converting.
	 */
	@JsonProperty("studyPercent")
	@Column(name = "studyPercent")
	private double               studyPercent;
	@JsonProperty("studentCount")
	@Column(name = "studentCount")
	private int                studentCount;
	@JsonProperty("smallCover")
	@Column(name = "smallCover")
	private String             smallCover;
	@JsonProperty("tinyCover")
	@Column(name = "tinyCover")
	private String             tinyCover;
	@JsonProperty("isOptional")
	@Column(name = "isOptional")
	private boolean            isOptional;
	/**
	 * Stored as JSON text of TeacherInfo elements in one column and read back into an ArrayList
	 * when loaded.
	 */
	@JsonProperty("teachers")
	@Column(collection = ArrayList.class, element = TeacherInfo.class, isJsonText = true, name = "teachers")
	private List<TeacherInfo>  teachers;
	/**
	 * The category id and name arrive under separate keys and are stored independently; nothing
	 * here keeps them consistent with each other.
	 */
	@JsonProperty("cateId")
	@Column(name = "cateId")
	private int                cateId;
	@JsonProperty("cateName")
	@Column(name = "cateName")
	private String             cateName;
	/**
	 * Read from the courseStatus key. Its getter and setter match the abstract pair declared in
	 * BaseCourseInfo, although this class extends Model directly.
	 */
	@JsonProperty("courseStatus")
	@Column(name = "courseStatus")
	private int 			courseStatus;

	/**
	 * The field's annotation binds the isOptional key, whatever the accessor names are.
	 */
	public boolean isOptional() {
		return isOptional;
	}

	public void setCourseStatus(int courseStatus) {
		this.courseStatus = courseStatus;
	}

	public String getSmallCover() {
		return smallCover;
	}

	public String getTinyCover() {
		return tinyCover;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setCourseId(String courseId) {
		this.courseId = courseId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getCourseId() {
		return courseId;
	}

	public String getCourseStartDate() {
		return courseStartDate;
	}

	public String getDescription() {
		return description;
	}

	public String getCourseName() {
		return courseName;
	}

	public int getSuggestTime() {
		return suggestTime;
	}

	public int getType() {
		return type;
	}

	public double getCredit() {
		return credit;
	}

	public List<TeacherInfo> getTeachers() {
		return teachers;
	}

	public String getUserId() {
		return userId;
	}

	public int getSpecId() {
		return specId;
	}

	public String getSpecName() {
		return specName;
	}

	public int getCourseStatus() {
		return courseStatus;
	}

	public String getOutline() {
		return outline;
	}

	public double getStudyPercent() {
		return studyPercent;
	}

	public int getStudentCount() {
		return studentCount;
	}
	public String getCateName() {
		return cateName;
	}

	public void setCourseStartDate(String courseStartDate) {
		this.courseStartDate = courseStartDate;
	}

	public void setCourseName(String courseName) {
		this.courseName = courseName;
	}

	public void setSuggestTime(int suggestTime) {
		this.suggestTime = suggestTime;
	}

	public void setType(int type) {
		this.type = type;
	}

	public void setSpecId(int specId) {
		this.specId = specId;
	}

	public void setSpecName(String specName) {
		this.specName = specName;
	}

	public void setCredit(double credit) {
		this.credit = credit;
	}

	public void setOutline(String outline) {
		this.outline = outline;
	}

	public void setStudyPercent(double studyPercent) {
		this.studyPercent = studyPercent;
	}

	public void setStudentCount(int studentCount) {
		this.studentCount = studentCount;
	}

	public void setSmallCover(String smallCover) {
		this.smallCover = smallCover;
	}

	public void setTinyCover(String tinyCover) {
		this.tinyCover = tinyCover;
	}

	public void setIsOptional(boolean isOptional) {
		this.isOptional = isOptional;
	}

	public void setTeachers(List<TeacherInfo> teachers) {
		this.teachers = teachers;
	}

	public int getCateId() {
		return cateId;
	}

	public void setCateId(int cateId) {
		this.cateId = cateId;
	}

	public void setCateName(String cateName) {
		this.cateName = cateName;
	}
}
