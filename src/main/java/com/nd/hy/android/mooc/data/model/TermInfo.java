/*
 * A term of a user's study plan, stored as an ActiveAndroid row, whose term fields (id, start year
 * and season, course count, names, dates, current flag) carry JSON names. userId, specId and
 * gradeId carry only column names and are set through their setters, tying the term to a user,
 * specialty and grade. conver2ProfessionalTermInfo turns a list of these into
 * ProfessionalScoreList.TermInfo items.
 */
package com.nd.hy.android.mooc.data.model;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 学期
 */
public class TermInfo extends Model implements Serializable {

    /**
     * Like specId and gradeId, this has a column but no JSON name, unlike the term fields below.
     */
    @Column(name = "userId")
    private long userId;
    /**
     * 专业ID
     */
    @Column(name = "specId")
    private int specId;
    /**
     * 年级ID
     */
    @Column(name = "gradeId")
    private int gradeId;

    @Column(name = "termId")
    @JsonProperty("termId")
    private int termId;


    @Column(name = "startYear")
    @JsonProperty("startYear")
    private int startYear;

    /**
     * 学期开始季度:春/夏/秋/冬
     */
    @Column(name = "startSeason")
    @JsonProperty("startSeason")
    private String startSeason;

    @Column(name = "courseCount")
    @JsonProperty("courseCount")
    private int courseCount;

    @Column(name = "termName")
    @JsonProperty("termName")
    private String termName;

    /**
     * Start and end dates are kept as the strings received; nothing here parses them.
     */
    @Column(name = "startDate")
    @JsonProperty("startDate")
    private String startDate;

    @Column(name = "endDate")
    @JsonProperty("endDate")
    private String endDate;

    /**
     * Read with isCurrentTerm() and written with setCurrentTerm().
     */
    @Column(name = "isCurrentTerm")
    @JsonProperty("isCurrentTerm")
    private boolean isCurrentTerm;

    /**
     * Copied into the converted item's name by conver2ProfessionalTermInfo, while termName goes to
     * its termName.
     */
    @Column(name = "displayName")
    @JsonProperty("displayName")
    private String displayName;

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public int getSpecId() {
        return specId;
    }

    public int getGradeId() {
        return gradeId;
    }

    public int getTermId() {
        return termId;
    }

    public int getStartYear() {
        return startYear;
    }

    public int getCourseCount() {
        return courseCount;
    }

    public String getStartSeason() {
        return startSeason;
    }

    public String getStartDate() {
        return startDate;
    }

    public String getTermName() {
        return termName;
    }

    public String getEndDate() {
        return endDate;
    }


    public boolean isCurrentTerm() {
        return isCurrentTerm;
    }

    public void setSpecId(int specId) {
        this.specId = specId;
    }

    public void setGradeId(int gradeId) {
        this.gradeId = gradeId;
    }

    public void setTermId(int termId) {
        this.termId = termId;
    }

    public void setStartYear(int startYear) {
        this.startYear = startYear;
    }

    public void setCourseCount(int courseCount) {
        this.courseCount = courseCount;
    }

    public void setStartSeason(String startSeason) {
        this.startSeason = startSeason;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public void setTermName(String termName) {
        this.termName = termName;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public void setCurrentTerm(boolean currentTerm) {
        isCurrentTerm = currentTerm;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    /**
     * Builds a new list, in input order, with one item per term, copying only termId, displayName
     * (as name) and termName; all other fields are dropped. An empty input gives an empty list,
     * and a null input throws NullPointerException at the loop.
     */
    public static List<ProfessionalScoreList.TermInfo> conver2ProfessionalTermInfo(List<TermInfo> termInfos) {
        List<ProfessionalScoreList.TermInfo> termInfoList = new ArrayList<>();
        for (TermInfo termInfo : termInfos) {
            ProfessionalScoreList.TermInfo info = new ProfessionalScoreList.TermInfo();
            info.setTermId(termInfo.getTermId());
            info.setName(termInfo.getDisplayName());
            info.setTermName(termInfo.getTermName());
            termInfoList.add(info);
        }
        return termInfoList;
    }
}
