/*
 * Plain data holder for one downloadable item: the course, the catalog, the resource and how it is
 * shown. Jackson reads each field from the key that matches its name. The fields are public and
 * also have getters and setters that only read or write them, so either route gives the same
 * value.
 */
package com.nd.hy.android.mooc.data.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

public class DownItemInfo implements Serializable {

	@JsonProperty()
	public long catalogId;
	@JsonProperty()
	public long courseId;
	@JsonProperty()
	public String name;
	@JsonProperty()
	public String courseName;
	@JsonProperty()
	public int resourceType;
	@JsonProperty()
	public int subResourceType;
	@JsonProperty()
	public String quality;
	@JsonProperty()
	public String coursePic;
	@JsonProperty("updateTime")
	public long updateTime;
	@JsonProperty()
	public String catalogName;
	/**
	 * resourceId and unitResourceId are separate fields, read from separate keys and set through
	 * separate setters.
	 */
	@JsonProperty()
    public long resourceId;

	@JsonProperty()
	public long unitResourceId;

	/**
	 * A free-form string. Nothing in this class reads or parses its contents.
	 */
	@JsonProperty()
	public String extraInfo;

	public String getExtraInfo() {
		return extraInfo;
	}





	public void setExtraInfo(String extraInfo) {
		this.extraInfo = extraInfo;
	}





	public String getCatalogName() {
		return catalogName;
	}





	public void setCatalogName(String catalogName) {
		this.catalogName = catalogName;
	}





	public long getResourceId() {
		return resourceId;
	}

	public void setResourceId(long resourceId) {
		this.resourceId = resourceId;
	}

	public long getUnitResourceId(){
		return unitResourceId;
	}
	public void setUnitResourceId(long unitResourceId) {
		this.unitResourceId = unitResourceId;
	}

	public long getCatalogId() {
		return catalogId;
	}
	public void setCatalogId(long catalogId) {
		this.catalogId = catalogId;
	}
	public long getCourseId() {
		return courseId;
	}
	public void setCourseId(long courseId) {
		this.courseId = courseId;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getCourseName() {
		return courseName;
	}
	public void setCourseName(String courseName) {
		this.courseName = courseName;
	}
	public int getResourceType() {
		return resourceType;
	}
	public void setResourceType(int resourceType) {
		this.resourceType = resourceType;
	}
	public int getSubResourceType() {
		return subResourceType;
	}
	public void setSubResourceType(int subResourceType) {
		this.subResourceType = subResourceType;
	}
	public String getQuality() {
		return quality;
	}
	public void setQuality(String quality) {
		this.quality = quality;
	}
	public String getCoursePic() {
		return coursePic;
	}
	public void setCoursePic(String coursePic) {
		this.coursePic = coursePic;
	}
	public long getUpdateTime() {
		return updateTime;
	}
	public void setUpdateTime(long updateTime) {
		this.updateTime = updateTime;
	}
	

}
