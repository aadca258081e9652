/*
 * Plain JSON model of a course entry. It is not an ActiveAndroid model, so it exists only in
 * memory or through Java serialization. Jackson binds each annotated field to its key, including
 * cover URLs, publication and makeup-fee flags, and the last catalog and resource reached. The
 * accessors read and write fields unchanged, without checks or conversion. Dates and the study
 * percentage arrive as strings and stay strings, so any parsing is left to the caller.
 */
package com.nd.hy.android.mooc.data.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * The sample block lists the documented keys with a placeholder type or sample value for each. The
 * cover, publication, makeup-fee, courseId and cover-number fields use keys that the sample does
 * not list.
 */
public class CourseInfo implements Serializable {
    /**
     * id : 0
     * type : 0
     * name : String
     * startDate : 2015-05-26T15:25:20.046Z
     * endDate : 2015-05-26T15:25:20.046Z
     * credit : 0
     * isOptional : true
     * channelName : String
     * appId : 0
     * specId : 0
     * gradeId : 0
     * channelId : 0
     * studyPercent : String
     * sourceSchool : String
     * baseUnitid : 0
     * studyLength : 0
     * planId : 0
     * appName : String
     * specName : String
     * baseLastCatalogid : 0
     * baseLastResourceId : 0
     * lastResourceName : String
     * isEnd : true
     */
	@JsonProperty("smallCoverUrl")
	private String       smallCoverUrl;
	@JsonProperty("tinyCoverUrl")
	private String       tinyCoverUrl;
	/**
	 * Defaults to false when the key is absent, because a primitive boolean cannot be null;
	 * isOptional and isEnd behave the same way.
	 */
	@JsonProperty("isPublished")
	private boolean      isPublished;
	@JsonProperty("coverUrl")
	private String       coverUrl;
    /**
     * Course id from the id key. A separate courseId key is read into its own field further down,
     * and nothing here relates the two values.
     */
    @JsonProperty("id")
    private long id;
    @JsonProperty("type")
    private int type;
    @JsonProperty("name")
    private String name;
    /**
     * Start and end dates are kept as the raw timestamp text in the format shown in the sample
     * above; nothing here parses them into a date type.
     */
    @JsonProperty("startDate")
    private String startDate;
    @JsonProperty("endDate")
    private String endDate;
    /**
     * An int here, while CourseDetail and BaseCourseInfo hold credit as a double.
     */
    @JsonProperty("credit")
    private int credit;
    @JsonProperty("isOptional")
    private boolean isOptional;
    @JsonProperty("channelName")
    private String channelName;
    /**
     * Identifier fields are longs, whereas ChannelInfo holds channelId as an int; a value beyond
     * int range fits here but not there.
     */
    @JsonProperty("appId")
    private long appId;
    @JsonProperty("specId")
    private long specId;
    @JsonProperty("gradeId")
    private long gradeId;
    @JsonProperty("channelId")
    private long channelId;
    /**
     * Text rather than a number, as the sample shows, so it must be parsed before any arithmetic.
     */
    @JsonProperty("studyPercent")
    private String studyPercent;
    @JsonProperty("sourceSchool")
    private String sourceSchool;
    @JsonProperty("baseUnitid")
    private long baseUnitid;
    @JsonProperty("studyLength")
    private long studyLength;
    @JsonProperty("planId")
    private long planId;
    @JsonProperty("appName")
    private String appName;
    @JsonProperty("specName")
    private String specName;
    /**
     * The last catalog and resource reached, together with the lastResourceName text. Zero is the
     * value left when a key is absent.
     */
    @JsonProperty("baseLastCatalogid")
    private long baseLastCatalogid;
    @JsonProperty("baseLastResourceId")
    private long baseLastResourceId;
    @JsonProperty("lastResourceName")
    private String lastResourceName;
    @JsonProperty("isEnd")
    private boolean isEnd;
	/**
	 * Both makeup flags come from keys that are not in the sample above, and both default to false
	 * when missing.
	 */
	@JsonProperty("isMakeupFee")
    private boolean isMakeupFee;
	@JsonProperty("isMakeupOrderEffective")
    private boolean isMakeupOrderEffective;

	@JsonProperty("courseId")
    private long courseId;

	@JsonProperty("cover")
    private long cover;
	@JsonProperty("smallCover")
    private long smallCover;
	@JsonProperty("tinyCover")
    private long tinyCover;

	public boolean isMakeupFee() {
		return isMakeupFee;
	}

	public void setMakeupFee(boolean isMakeupFee) {
		this.isMakeupFee = isMakeupFee;
	}

	public boolean isMakeupOrderEffective() {
		return isMakeupOrderEffective;
	}

	public void setMakeupOrderEffective(boolean isMakeupOrderEffective) {
		this.isMakeupOrderEffective = isMakeupOrderEffective;
	}
	public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getStartDate() {
        return startDate;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public String getEndDate() {
        return endDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public int getCredit() {
        return credit;
    }

    public void setCredit(int credit) {
        this.credit = credit;
    }

    public boolean isOptional() {
        return isOptional;
    }

    public void setIsOptional(boolean isOptional) {
        this.isOptional = isOptional;
    }

    public String getChannelName() {
        return channelName;
    }

    public void setChannelName(String channelName) {
        this.channelName = channelName;
    }

    public long getAppId() {
        return appId;
    }

    public void setAppId(long appId) {
        this.appId = appId;
    }

    public long getSpecId() {
        return specId;
    }

    public void setSpecId(long specId) {
        this.specId = specId;
    }

    public long getGradeId() {
        return gradeId;
    }

    public void setGradeId(long gradeId) {
        this.gradeId = gradeId;
    }

    public long getChannelId() {
        return channelId;
    }

    public void setChannelId(long channelId) {
        this.channelId = channelId;
    }

    /**
     * Returns the raw string, which is null when the key was absent.
     */
    public String getStudyPercent() {
        return studyPercent;
    }

    public void setStudyPercent(String studyPercent) {
        this.studyPercent = studyPercent;
    }

    public String getSourceSchool() {
        return sourceSchool;
    }

    public void setSourceSchool(String sourceSchool) {
        this.sourceSchool = sourceSchool;
    }

    public long getBaseUnitid() {
        return baseUnitid;
    }

    public void setBaseUnitid(long baseUnitid) {
        this.baseUnitid = baseUnitid;
    }

    public long getStudyLength() {
        return studyLength;
    }

    public void setStudyLength(long studyLength) {
        this.studyLength = studyLength;
    }

    public long getPlanId() {
        return planId;
    }

    public void setPlanId(long planId) {
        this.planId = planId;
    }

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public String getSpecName() {
        return specName;
    }

    public void setSpecName(String specName) {
        this.specName = specName;
    }

    public long getBaseLastCatalogid() {
        return baseLastCatalogid;
    }

    public void setBaseLastCatalogid(long baseLastCatalogid) {
        this.baseLastCatalogid = baseLastCatalogid;
    }

    public long getBaseLastResourceId() {
        return baseLastResourceId;
    }

    public void setBaseLastResourceId(long baseLastResourceId) {
        this.baseLastResourceId = baseLastResourceId;
    }

    public String getLastResourceName() {
        return lastResourceName;
    }

    public void setLastResourceName(String lastResourceName) {
        this.lastResourceName = lastResourceName;
    }

    public boolean isEnd() {
        return isEnd;
    }

    public void setIsEnd(boolean isEnd) {
        this.isEnd = isEnd;
    }

	public String getCoverUrl() {
		return coverUrl;
	}

	public void setCoverUrl(String coverUrl) {
		this.coverUrl = coverUrl;
	}

	public boolean isPublished() {
		return isPublished;
	}

	public void setIsPublished(boolean isPublished) {
		this.isPublished = isPublished;
	}

	public String getSmallCoverUrl() {
		return smallCoverUrl;
	}

	public void setSmallCoverUrl(String smallCoverUrl) {
		this.smallCoverUrl = smallCoverUrl;
	}

	public String getTinyCoverUrl() {
		return tinyCoverUrl;
	}

	public void setTinyCoverUrl(String tinyCoverUrl) {
		this.tinyCoverUrl = tinyCoverUrl;
	}
}
