/*
 * A course grade record that Jackson fills from JSON and that is mapped to ActiveAndroid columns,
 * plus courseId and userId columns with no JSON annotation. Scores use boxed Float, so an absent
 * value stays null, and the score getters return it as is. Every Boolean getter turns null into
 * false. The abilityScoreList key feeds a list saved as JSON text under the column abilityScores,
 * and the lower-case teacherinfo key feeds the teacherInfo column.
 */
package com.nd.hy.android.mooc.data.model;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 课程成绩
 */
public class CourseScore extends Model implements Serializable {
	/**
	 * Null when the response has no score, so check for null before unboxing.
	 */
	@Column(name = "score")
	@JsonProperty("score")
	private Float                     score;
	@Column(name = "isPass")
	@JsonProperty("isPass")
	private Boolean                   isPass;
	@Column(name = "isMakeUpPass")
	@JsonProperty("isMakeUpPass")
	private Boolean                   isMakeUpPass;
	@Column(name = "tip")
	@JsonProperty("tip")
	private String                    tip;
	@Column(name = "makeUpScore")
	@JsonProperty("makeUpScore")
	private Float                     makeUpScore;
	/**
	 * The JSON key is the lower-case teacherinfo while the column is teacherInfo; renaming one
	 * does not change the other.
	 */
	@JsonProperty("teacherinfo")
	@Column(name = "teacherInfo")
	private CourseScoreTeacherInfo    teacherInfo;
	@JsonProperty("comment")
	@Column(name = "comment")
	private String                    comment;
	@JsonProperty("isAbilityScore")
	@Column(name = "isAbilityScore")
	private Boolean                   isAbilityScore;
	@JsonProperty("abilityScoreList")
	@Column(collection = ArrayList.class, element = AbilityScore.class, isJsonText = true, name = "abilityScores")
	private List<AbilityScore>        abilityScores;
	@JsonProperty("retakeScore")
	@Column(name = "retakeScore")
	private Float                     retakeScore;
	@JsonProperty("isRetakeUpPass")
	@Column(name = "isRetakeUpPass")
	private Boolean                    isRetakeUpPass;
	@Column(name = "courseId")
	private String                    courseId;
	@Column(name = "userId")
	private String                    userId;

	public String getCourseId() {
		return courseId;
	}

	public void setCourseId(String courseId) {
		this.courseId = courseId;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public Float getScore() {
		return score;
	}

	public void setScore(Float score) {
		this.score = score;
	}

	/**
	 * Returns false both when isPass is null and when it is false, so an unknown result reads the
	 * same as a failure: null gives false, TRUE gives true.
	 */
	public Boolean getIsPass() {
		return isPass != null && isPass;
	}

	public void setIsPass(Boolean isPass) {
		this.isPass = isPass;
	}

	public Boolean getIsMakeUpPass() {
		return isMakeUpPass != null && isMakeUpPass;
	}

	public void setIsMakeUpPass(Boolean isMakeUpPass) {
		this.isMakeUpPass = isMakeUpPass;
	}

	public String getTip() {
		return tip;
	}

	public void setTip(String tip) {
		this.tip = tip;
	}

	public Float getMakeUpScore() {
		return makeUpScore;
	}

	public void setMakeUpScore(Float makeUpScore) {
		this.makeUpScore = makeUpScore;
	}

	public CourseScoreTeacherInfo getTeacherInfo() {
		return teacherInfo;
	}

	public void setTeacherInfo(CourseScoreTeacherInfo teacherInfo) {
		this.teacherInfo = teacherInfo;
	}

	public String getComment() {
		return comment;
	}

	public void setComment(String comment) {
		this.comment = comment;
	}

	/**
	 * Turns null into false in the same way as getIsPass.
	 */
	public Boolean getIsAbilityScore() {
		return isAbilityScore != null && isAbilityScore;
	}

	public void setIsAbilityScore(Boolean isAbilityScore) {
		this.isAbilityScore = isAbilityScore;
	}

	public List<AbilityScore> getAbilityScores() {
		return abilityScores;
	}

	public void setAbilityScores(List<AbilityScore> abilityScores) {
		this.abilityScores = abilityScores;
	}

	/**
	 * Unlike the Boolean getters, this returns null unchanged when no retake score was given.
	 */
	public Float getRetakeScore() {
		return retakeScore;
	}

	public void setRetakeScore(Float retakeScore) {
		this.retakeScore = retakeScore;
	}

	public Boolean getIsRetakeUpPass() {
		return isRetakeUpPass != null && isRetakeUpPass;
	}

	public void setIsRetakeUpPass(Boolean isRetakeUpPass) {
		this.isRetakeUpPass = isRetakeUpPass;
	}
}
