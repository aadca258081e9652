/*
 * Turns two shapes of specialty data into one flat list of rows for display. Each row is either
 * TYPE_PROFESSIONAL, built from a specialty, or TYPE_OPTIONAL, built from a channel or a channel
 * category. Both covor2List entry points put professional rows before optional rows. Fields that a
 * source does not supply keep their defaults, so which fields are filled depends on the converter
 * that built the row.
 */
package com.nd.hy.android.mooc.view.wrapper;

import com.nd.hy.android.mooc.data.model.ChannelInfo;
import com.nd.hy.android.mooc.data.model.OptionalSpecialty;
import com.nd.hy.android.mooc.data.model.OrganizationCourse;
import com.nd.hy.android.mooc.data.model.Professional;
import com.nd.hy.android.mooc.data.model.ProfessionalSpecialty;
import com.nd.hy.android.mooc.data.model.SpecInfo;

import java.util.ArrayList;
import java.util.List;

public class SpecWrapper {

    public static final int TYPE_PROFESSIONAL = 0; // 专业课
    public static final int TYPE_OPTIONAL = 1; // 选修课

    /**
     * Either TYPE_PROFESSIONAL or TYPE_OPTIONAL; every converter here sets it.
     */
    public int type;

    public int id;
    public String name;
    /**
     * Holds the department id in rows from covorProfessional2List and the channel id in optional
     * rows.
     */
    public int parentId;
    public String parentName;

    public int courseCount;
    public double credit;
    public int studentCount;

    public String picture;
    public String organizationName;

    // for organization course fragment
    public boolean isMaster;
    public int gradeId;
    public String gradeName;
    public int appId;

    /**
     * Professional rows come first, then channel rows. A null source, or null or empty lists,
     * yield an empty list rather than null.
     */
    public static List<SpecWrapper> covor2List(SpecInfo data) {
        List<SpecWrapper> result = new ArrayList<SpecWrapper>();
        if (data != null) {
            if (data.getProfessional() != null && data.getProfessional().size() != 0) {
                result.addAll(covorProfessional2List(data.getProfessional()));
            }
            if (data.getChannel() != null && data.getChannel().size() != 0) {
                result.addAll(covorOptionalSpecialty2List(data.getChannel()));
            }
        }
        return result;
    }

    /**
     * Same order for organization data: specialty rows first, then channel rows.
     */
    public static List<SpecWrapper> covor2List(OrganizationCourse data) {
        List<SpecWrapper> result = new ArrayList<SpecWrapper>();
        if (data != null) {
            if (data.getSpecList() != null && data.getSpecList().size() != 0) {
                result.addAll(covorOrgSpecList2List(data.getSpecList()));
            }
            if (data.getChannelList() != null && data.getChannelList().size() != 0) {
                result.addAll(covorOrgChannelList2List(data.getChannelList()));
            }
        }
        return result;
    }

    /**
     * One TYPE_PROFESSIONAL row per organization specialty, carrying the app, grade, picture and
     * master flag; parentId, parentName and the counts stay at their defaults.
     */
    public static List<SpecWrapper> covorOrgSpecList2List(List<OrganizationCourse.SpecInfo> data) {
        List<SpecWrapper> result = new ArrayList<SpecWrapper>();
        if (data != null && data.size() != 0) {
            for (final OrganizationCourse.SpecInfo item : data) {
                final SpecWrapper wrapper = new SpecWrapper();
                wrapper.type = SpecWrapper.TYPE_PROFESSIONAL;
                wrapper.name = item.getSpecName();
                wrapper.id = item.getSpecId();
                wrapper.organizationName = item.getAppName();
                wrapper.gradeName = item.getGradeName();
                wrapper.picture = item.getPicture();
                wrapper.isMaster = item.isIsMaster();
                wrapper.appId = item.getAppId();
                wrapper.gradeId = item.getGradeId();
                result.add(wrapper);
            }
        }
        return result;
    }

    public static List<SpecWrapper> covorOrgChannelList2List(List<OrganizationCourse.ChannelInfo> data) {
        List<SpecWrapper> result = new ArrayList<SpecWrapper>();
        if (data != null && data.size() != 0) {
            for (final OrganizationCourse.ChannelInfo item : data) {
                final SpecWrapper wrapper = new SpecWrapper();
                wrapper.type = SpecWrapper.TYPE_OPTIONAL;
                // The channel id goes into parentId while id stays 0, just as optional rows from
                // covorOptionalSpecialty2List keep the channel in parentId.
                wrapper.parentId = item.getChannelId();
                wrapper.name = item.getChannelName();
                wrapper.picture = item.getPicture();
                wrapper.organizationName = item.getAppName();
                wrapper.appId = item.getAppId();
                result.add(wrapper);
            }
        }
        return result;
    }

    /**
     * Flattens departments into their specialties: each specialty becomes one row that repeats its
     * department's id and name as the parent. Null departments and departments with no specialties
     * add nothing, so two departments with 3 and 0 specialties give 3 rows.
     */
    public static List<SpecWrapper> covorProfessional2List(List<Professional> data) {
        List<SpecWrapper> result = new ArrayList<SpecWrapper>();
        if (data != null && data.size() != 0) {
            for (final Professional item : data) {
                if (item != null && item.getSpecialtis() != null && item.getSpecialtis().size() != 0) {
                    for (ProfessionalSpecialty childItem : item.getSpecialtis()) {
                        final SpecWrapper wrapper = new SpecWrapper();
                        wrapper.type = SpecWrapper.TYPE_PROFESSIONAL;
                        wrapper.parentId = item.getDepartmentId();
                        wrapper.parentName = item.getDepartmentName();
                        wrapper.name = childItem.getSpecName();
                        wrapper.id = childItem.getSpecId();
                        wrapper.courseCount = childItem.getCourseCount();
                        wrapper.credit = childItem.getCredit();
                        wrapper.studentCount = childItem.getStudentCount();
                        wrapper.picture = childItem.getPicture();
                        result.add(wrapper);
                    }
                }
            }
        }
        return result;
    }

    /**
     * Applies the same two-level flattening to channels: each category becomes a TYPE_OPTIONAL row
     * whose parent is its channel, and channels with no categories are skipped.
     */
    public static List<SpecWrapper> covorOptionalSpecialty2List(List<ChannelInfo> data) {
        List<SpecWrapper> result = new ArrayList<SpecWrapper>();
        if (data != null && data.size() != 0) {
            for (final ChannelInfo item : data) {
                if (item != null && item.getCateList() != null && item.getCateList().size() != 0) {
                    for (OptionalSpecialty childItem : item.getCateList()) {
                        final SpecWrapper wrapper = new SpecWrapper();
                        wrapper.type = SpecWrapper.TYPE_OPTIONAL;
                        wrapper.parentId = item.getChannelId();
                        wrapper.parentName = item.getChannelName();
                        wrapper.name = childItem.getCateName();
                        wrapper.id = childItem.getCateId();
                        wrapper.courseCount = childItem.getCourseCount();
                        wrapper.credit = childItem.getCredit();
                        wrapper.studentCount = childItem.getStudentCount();
                        wrapper.picture = childItem.getPicture();
                        result.add(wrapper);
                    }
                }
            }
        }
        return result;
    }

}
