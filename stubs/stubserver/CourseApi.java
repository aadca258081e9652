/*
 * 桩服务器的一部分（stand-in，见 StubServer）：课程：机构的专业与选修分类、年级与学期、专业课与选修课列表、
 * 课程详情、报名与取消报名、我的课程（按状态分页）、课程地图网页（/web/course/map，页面调用应用的 JS 桥 jsInvoke）。
 *
 * 数据在 stubserver/courses.json（整个桩服务器的课程数据，后面的学习、视频、文档、练习、讨论、笔记、下载都读它）：
 *   today          桩服务器的"今天"：开课、结课、当前学期都按这一天判断，数据因此不随真实日期过期；
 *   teachers       任课老师；departments 各机构的院系；specialties 院系下的专业及其年级（入学年份）；
 *   terms          机构 + 年级的教学日历（学期）；channels 机构的选修频道及其分类；
 *   courses        课程：专业课以 plans 列出所在的 专业/年级/学期，选修课以 channelId/cateId 归类；
 *                  另有先修课程、封面、简介、大纲、目录（章 -> 节 -> 资源）与公告；
 *   registrations  用户 id -> 报名记录（学习进度、重修、缴费、成绩、每个资源的学习状态、已读公告）。
 * 整棵树每个服务器只读入一次（{@link #data(StubServer)}），各部分共用：报名（/v1/study/add_course）与
 * 取消报名（DELETE /v1/grade_courses/{id}/actions/cancel）直接改这棵树，之后的读取（包括别的部分）随之变化。
 * 图片地址在数据里是本机路径（/web/images/...），返回时补上本服务器的地址。
 */
package stubserver;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.time.LocalDate;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import stubserver.StubServer.ApiError;
import stubserver.StubServer.Call;

class CourseApi {

    /** 课程状态（CourseDetail.courseStatus、专业课列表的 userCourseStatus） */
    static final int STATUS_NOT_STARTED = -2;      // 未报名，未开课（可报名）
    static final int STATUS_SIGNED_NOT_STARTED = -1; // 已报名，未开课
    static final int STATUS_NOT_SIGNED = 0;        // 未报名，已开课（可报名）
    static final int STATUS_STUDYING = 1;          // 已报名，学习中
    static final int STATUS_FINISHED = 2;          // 已报名，已结课（仍可复习）
    static final int STATUS_NEED_PREREQUISITE = 3; // 须先通过先修课程

    /** 取消报名的结果（CancelRegistrationResult.result） */
    static final int CANCEL_OK = 0;
    static final int CANCEL_MAJOR_COURSE = -1;
    static final int CANCEL_NOT_REGISTERED = -2;
    static final int CANCEL_NOT_LOGIN = -3;
    static final int CANCEL_PAID = -4;
    static final int CANCEL_SCORE_PUBLISHED = -5;

    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    private final StubServer mServer;

    private final ObjectNode mData;

    CourseApi(StubServer server) {
        mServer = server;
        mData = data(server);
    }

    /** 服务器的课程数据（courses.json）：报名、取消报名与学习进度都改这一棵树，别的部分读它时看得到 */
    static ObjectNode data(StubServer server) {
        return server.shared("courses.json");
    }

    void register() {
        mServer.get("/v1/specialty/list", this::specialtyList);
        mServer.get("/v1/specialty/grade", this::gradeList);
        mServer.get("/v1/specialty/term", this::termList);
        mServer.get("/v2/course_progress/course/list", this::termCourses);
        mServer.get("/v1/course_progress/course/list", this::specialtyCourses);
        mServer.get("/v1/course_progress/optional/list", this::optionalCourses);
        mServer.get("/v1/course_detail/get", this::courseDetail);
        mServer.get("/v1/study/add_course", this::addCourse);
        mServer.get("/v1/course_progress/course/list_new", this::myCourses);
        mServer.delete("/v1/grade_courses/{courseId}/actions/cancel", this::cancelRegistration);
        mServer.get("/web/course/map", this::courseMap);
    }

    // ---------------------------------------------------------------- 课程中心

    /** 机构的专业（按院系）与选修频道（按分类），带课程数、学分与学生数 */
    private Object specialtyList(Call call) {
        call.account();
        int appId = Integer.parseInt(call.require("appId"));
        if (StubServer.find(mServer.list("organizations"), "appId", String.valueOf(appId)) == null) {
            throw new ApiError(404, "机构不存在");
        }
        ArrayNode professional = StubServer.JSON.createArrayNode();
        for (JsonNode department : mData.get("departments")) {
            if (department.get("appId").asInt() != appId) {
                continue;
            }
            ArrayNode specialties = StubServer.JSON.createArrayNode();
            for (JsonNode spec : mData.get("specialties")) {
                if (spec.get("departmentId").asInt() != department.get("departmentId").asInt()) {
                    continue;
                }
                List<ObjectNode> courses = planCourses(spec.get("specId").asInt(), 0, 0);
                specialties.addObject()
                        .put("specId", spec.get("specId").asInt())
                        .put("specName", spec.get("specName").asText())
                        .put("picture", url(spec.get("picture")))
                        .put("pictureSmall", url(spec.get("pictureSmall")))
                        .put("credit", creditOf(courses))
                        .put("studentCount", studentsOfSpecialty(spec.get("specId").asInt()))
                        .put("courseCount", courses.size());
            }
            if (specialties.size() > 0) {
                ObjectNode item = professional.addObject()
                        .put("departmentId", department.get("departmentId").asInt())
                        .put("departmentName", department.get("departmentName").asText());
                item.set("specialties", specialties);
            }
        }
        ArrayNode channels = StubServer.JSON.createArrayNode();
        for (JsonNode channel : mData.get("channels")) {
            if (channel.get("appId").asInt() != appId) {
                continue;
            }
            ArrayNode cateList = StubServer.JSON.createArrayNode();
            for (JsonNode cate : channel.get("categories")) {
                List<ObjectNode> courses = electiveCourses(channel.get("channelId").asInt(), cate.get("cateId").asInt());
                cateList.addObject()
                        .put("cateId", cate.get("cateId").asInt())
                        .put("cateName", cate.get("cateName").asText())
                        .put("picture", url(cate.get("picture")))
                        .put("pictureSmall", url(cate.get("pictureSmall")))
                        .put("credit", creditOf(courses))
                        .put("courseCount", courses.size())
                        .put("studentCount", studentsOf(courses));
            }
            ObjectNode item = channels.addObject()
                    .put("channelId", channel.get("channelId").asInt())
                    .put("channelName", channel.get("channelName").asText())
                    .put("channelCode", channel.get("channelCode").asText());
            item.set("cateList", cateList);
        }
        ObjectNode specInfo = StubServer.JSON.createObjectNode();
        specInfo.set("professional", professional);
        specInfo.set("channel", channels);
        return specInfo;
    }

    /** 专业的年级 */
    private Object gradeList(Call call) {
        call.account();
        JsonNode spec = specialty(Integer.parseInt(call.require("specId")));
        ArrayNode grades = StubServer.JSON.createArrayNode();
        for (JsonNode grade : spec.get("grades")) {
            grades.addObject().put("gradeId", grade.asInt()).put("gradeName", grade.asInt() + "级");
        }
        return grades;
    }

    /** 专业某年级的学期（教学日历），带该学期该专业的课程数；今天所在的学期为当前学期 */
    private Object termList(Call call) {
        call.account();
        int specId = Integer.parseInt(call.require("specId"));
        int gradeId = Integer.parseInt(call.require("gradeId"));
        ArrayNode result = StubServer.JSON.createArrayNode();
        for (ObjectNode term : terms(specialty(specId), gradeId)) {
            int termId = term.get("termId").asInt();
            result.addObject()
                    .put("termId", termId)
                    .put("startYear", term.get("startYear").asInt())
                    .put("startSeason", term.get("startSeason").asText())
                    .put("courseCount", planCourses(specId, gradeId, termId).size())
                    .put("termName", term.get("termName").asText())
                    .put("startDate", term.get("startDate").asText())
                    .put("endDate", term.get("endDate").asText())
                    .put("isCurrentTerm", within(term))
                    .put("displayName", term.get("displayName").asText());
        }
        return result;
    }

    /** 专业某年级某学期的课程：courseStatus 为课程的开课状态（1 进行中、2 即将开始、3 已结束），userCourseStatus 为用户的状态 */
    private Object termCourses(Call call) {
        ObjectNode user = call.user();
        int specId = Integer.parseInt(call.require("specId"));
        int termId = Integer.parseInt(call.require("termId"));
        int gradeId = Integer.parseInt(call.require("gradeId"));
        specialty(specId);
        ArrayNode list = StubServer.JSON.createArrayNode();
        for (ObjectNode course : planCourses(specId, gradeId, termId)) {
            list.add(specCourse(user, course).put("courseStatus", openStatus(course)));
        }
        return professionalCourseInfo(specId, gradeId, termId, list);
    }

    /** 专业全部学期的课程（学期 id 为 0）：用户所在年级，不在该专业时为最近的年级；courseStatus 为用户的状态 */
    private Object specialtyCourses(Call call) {
        ObjectNode user = call.user();
        int specId = Integer.parseInt(call.require("specId"));
        JsonNode spec = specialty(specId);
        int gradeId = spec.get("grades").get(spec.get("grades").size() - 1).asInt();
        for (JsonNode appInfo : user.path("userAppInfoList")) {
            if (appInfo.path("specId").asInt() == specId && appInfo.path("gradeId").asInt() > 0) {
                gradeId = appInfo.get("gradeId").asInt();
            }
        }
        ArrayNode list = StubServer.JSON.createArrayNode();
        for (ObjectNode course : planCourses(specId, gradeId, 0)) {
            list.add(specCourse(user, course));
        }
        return professionalCourseInfo(specId, gradeId, 0, list);
    }

    /** 选修频道（分类）的课程；isLearning 为 1 时只有用户已报名的，2 时全部 */
    private Object optionalCourses(Call call) {
        ObjectNode user = call.user();
        int channelId = Integer.parseInt(call.require("channelId"));
        int cateId = call.intParam("cateId", 0);
        boolean onlyLearning = call.intParam("isLearning", 2) == 1;
        ArrayNode list = StubServer.JSON.createArrayNode();
        for (ObjectNode course : electiveCourses(channelId, cateId)) {
            if (!onlyLearning || registration(userIdOf(user), course) != null) {
                list.add(specCourse(user, course));
            }
        }
        return list;
    }

    // ---------------------------------------------------------------- 课程详情与报名

    private Object courseDetail(Call call) {
        ObjectNode user = call.user();
        ObjectNode course = course(Integer.parseInt(call.require("courseId")));
        ObjectNode registration = registration(userIdOf(user), course);
        ObjectNode detail = StubServer.JSON.createObjectNode()
                .put("courseName", course.get("courseName").asText())
                .put("courseStartDate", course.get("startDate").asText())
                .put("description", course.get("description").asText())
                .put("outline", course.get("outline").asText())
                .put("suggestTime", course.get("suggestTime").asInt())
                .put("type", course.get("type").asInt())
                .put("credit", course.get("credit").asDouble())
                .put("isOptional", course.get("isOptional").asBoolean())
                .put("studyPercent", registration == null ? 0 : registration.get("studyPercent").asDouble())
                .put("studentCount", studentsOf(Collections.singletonList(course)))
                .put("smallCover", url(course.get("smallCover")))
                .put("tinyCover", url(course.get("tinyCover")))
                .put("courseStatus", status(user, course));
        JsonNode spec = specialtyOf(user, course);
        if (spec != null) {
            detail.put("specId", spec.get("specId").asInt()).put("specName", spec.get("specName").asText());
        }
        if (course.has("cateId")) {
            detail.put("cateId", course.get("cateId").asInt()).put("cateName", category(course).get("cateName").asText());
        }
        ArrayNode teachers = detail.putArray("teachers");
        for (JsonNode teacherId : course.get("teacherIds")) {
            JsonNode teacher = StubServer.find((ArrayNode) mData.get("teachers"), "teacherId", teacherId.asText());
            teachers.addObject()
                    .put("teacherId", teacher.get("teacherId").asText())
                    .put("teacherName", teacher.get("teacherName").asText())
                    .put("post", teacher.get("post").asText())
                    .put("photo", url(teacher.get("photo")));
        }
        return detail;
    }

    /** 报名：须先通过先修课程；已报名时返回当前状态 */
    private Object addCourse(Call call) {
        ObjectNode user = call.user();
        ObjectNode course = course(Integer.parseInt(call.require("courseId")));
        int status = status(user, course);
        if (status == STATUS_NEED_PREREQUISITE) {
            throw new ApiError(403, "请先完成先修课程");
        }
        if (registration(userIdOf(user), course) == null) {
            registrations(userIdOf(user)).addObject()
                    .put("courseId", course.get("courseId").asInt())
                    .put("signUpTime", today().atTime(LocalTime.now().withNano(0)).format(TIME))
                    .put("studyPercent", 0);
            status = status(user, course);
        }
        return StubServer.JSON.createObjectNode().put("courseStatus", status);
    }

    // ---------------------------------------------------------------- 我的课程

    /** 我的课程：type 1 学习中、2 未开课、3 已结束；按报名时间倒序，pageNo 从 0 开始 */
    private Object myCourses(Call call) {
        ObjectNode user = call.user();
        int type = Integer.parseInt(call.require("type"));
        int pageNo = call.intParam("pageNo", 0);
        int pageSize = call.intParam("pageSize", 30);
        int wanted = type == 1 ? STATUS_STUDYING : type == 2 ? STATUS_SIGNED_NOT_STARTED : STATUS_FINISHED;
        List<ObjectNode> matched = new ArrayList<>();
        for (JsonNode registration : registrations(userIdOf(user))) {
            if (status(user, course(registration.get("courseId").asInt())) == wanted) {
                matched.add((ObjectNode) registration);
            }
        }
        matched.sort(Comparator.comparing((ObjectNode r) -> r.get("signUpTime").asText()).reversed()
                .thenComparing(r -> r.get("courseId").asInt()));
        ArrayNode infos = StubServer.JSON.createArrayNode();
        for (int i = pageNo * pageSize; i < Math.min(matched.size(), (pageNo + 1) * pageSize); i++) {
            infos.add(courseInfo(user, matched.get(i)));
        }
        ObjectNode entry = StubServer.JSON.createObjectNode().put("totalRecordCount", matched.size());
        entry.set("courseInfos", infos);
        return entry;
    }

    /**
     * 取消报名：结果码 0 成功，-1 主修专业的必修课，-2 未报名，-3 未登录，-4 已缴费，-5 成绩已发布
     */
    private Object cancelRegistration(Call call) {
        ObjectNode account = mServer.mAuth.accountOfToken(call.param("accessToken"));
        if (account == null) {
            return cancelResult(CANCEL_NOT_LOGIN);
        }
        ObjectNode user = (ObjectNode) account.get("user");
        ObjectNode course = course(Integer.parseInt(call.vars.get("courseId")));
        ObjectNode registration = registration(userIdOf(user), course);
        if (registration == null) {
            return cancelResult(CANCEL_NOT_REGISTERED);
        }
        if (isMajorCourse(user, course)) {
            return cancelResult(CANCEL_MAJOR_COURSE);
        }
        if (registration.path("paid").asBoolean()) {
            return cancelResult(CANCEL_PAID);
        }
        if (registration.has("score")) {
            return cancelResult(CANCEL_SCORE_PUBLISHED);
        }
        ArrayNode registrations = registrations(userIdOf(user));
        for (int i = 0; i < registrations.size(); i++) {
            if (registrations.get(i) == registration) {
                registrations.remove(i);
                break;
            }
        }
        return cancelResult(CANCEL_OK);
    }

    // ---------------------------------------------------------------- 课程地图（网页）

    /**
     * 专业某年级的课程地图：按学期排列课程，点击课程调用应用注册的 JS 桥
     * jsInvoke.goToStudy(courseId, courseName, courseOpenStatus)，courseOpenStatus 3 为可进入学习
     */
    private Object courseMap(Call call) {
        ObjectNode user = call.user();
        int specId = Integer.parseInt(call.require("specId"));
        int gradeId = Integer.parseInt(call.require("gradeId"));
        JsonNode spec = specialty(specId);
        StringBuilder html = new StringBuilder()
                .append("<!DOCTYPE html>\n<html><head><meta charset=\"utf-8\">")
                .append("<meta name=\"viewport\" content=\"width=device-width, initial-scale=1\">")
                .append("<title>课程地图</title>")
                .append("<style>.term{margin:8px 0}.course{display:inline-block;margin:4px;padding:8px;border:1px solid #22a9a4;")
                .append("border-radius:4px}.course.open{background:#22a9a4;color:#fff}</style></head><body>\n")
                .append("<h3>").append(escape(spec.get("specName").asText())).append(' ').append(gradeId).append("级</h3>\n");
        for (ObjectNode term : terms(spec, gradeId)) {
            List<ObjectNode> courses = planCourses(specId, gradeId, term.get("termId").asInt());
            if (courses.isEmpty()) {
                continue;
            }
            html.append("<div class=\"term\"><h4>").append(escape(term.get("displayName").asText())).append(' ')
                    .append(escape(term.get("termName").asText())).append("</h4>\n");
            for (ObjectNode course : courses) {
                int openStatus = mapStatus(status(user, course));
                html.append("<a class=\"course").append(openStatus == 3 ? " open" : "")
                        .append("\" onclick=\"jsInvoke.goToStudy(").append(course.get("courseId").asInt()).append(", '")
                        .append(escape(course.get("courseName").asText())).append("', ").append(openStatus).append(")\">")
                        .append(escape(course.get("courseName").asText())).append("<br>")
                        .append(course.get("credit").asText()).append("学分");
                for (JsonNode prerequisite : course.get("prerequisites")) {
                    html.append("<br>先修：").append(escape(course(prerequisite.asInt()).get("courseName").asText()));
                }
                html.append("</a>\n");
            }
            html.append("</div>\n");
        }
        return html.append("</body></html>\n").toString();
    }

    /** 地图上的课程状态：3 可进入学习，2 须先修，1 已报名未开课，0 可报名 */
    private static int mapStatus(int status) {
        switch (status) {
            case STATUS_STUDYING:
            case STATUS_FINISHED:
                return 3;
            case STATUS_NEED_PREREQUISITE:
                return 2;
            case STATUS_SIGNED_NOT_STARTED:
                return 1;
            default:
                return 0;
        }
    }

    private static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("'", "&#39;").replace("\"", "&quot;");
    }

    // ---------------------------------------------------------------- 数据

    LocalDate today() {
        return LocalDate.parse(mData.get("today").asText());
    }

    /** 今天是否在学期（课程）的起止日期之内 */
    private boolean within(JsonNode period) {
        LocalDate today = today();
        return !today.isBefore(LocalDate.parse(period.get("startDate").asText()))
                && !today.isAfter(LocalDate.parse(period.get("endDate").asText()));
    }

    ObjectNode course(int courseId) {
        ObjectNode course = StubServer.find((ArrayNode) mData.get("courses"), "courseId", String.valueOf(courseId));
        if (course == null) {
            throw new ApiError(404, "课程不存在");
        }
        return course;
    }

    private JsonNode specialty(int specId) {
        ObjectNode spec = StubServer.find((ArrayNode) mData.get("specialties"), "specId", String.valueOf(specId));
        if (spec == null) {
            throw new ApiError(404, "专业不存在");
        }
        return spec;
    }

    private int appIdOf(JsonNode spec) {
        return StubServer.find((ArrayNode) mData.get("departments"), "departmentId",
                spec.get("departmentId").asText()).get("appId").asInt();
    }

    /** 专业某年级的学期，按开始日期排列；年级不属于该专业时没有学期 */
    private List<ObjectNode> terms(JsonNode spec, int gradeId) {
        List<ObjectNode> result = new ArrayList<>();
        boolean hasGrade = false;
        for (JsonNode grade : spec.get("grades")) {
            hasGrade |= grade.asInt() == gradeId;
        }
        if (hasGrade) {
            int appId = appIdOf(spec);
            for (JsonNode term : mData.get("terms")) {
                if (term.get("appId").asInt() == appId && term.get("gradeId").asInt() == gradeId) {
                    result.add((ObjectNode) term);
                }
            }
        }
        result.sort(Comparator.comparing(term -> term.get("startDate").asText()));
        return result;
    }

    /** 专业培养计划中的课程；年级、学期为 0 时不限 */
    private List<ObjectNode> planCourses(int specId, int gradeId, int termId) {
        List<ObjectNode> result = new ArrayList<>();
        for (JsonNode course : mData.get("courses")) {
            for (JsonNode plan : course.path("plans")) {
                if (plan.get("specId").asInt() == specId
                        && (gradeId == 0 || plan.get("gradeId").asInt() == gradeId)
                        && (termId == 0 || plan.get("termId").asInt() == termId)) {
                    result.add((ObjectNode) course);
                    break;
                }
            }
        }
        result.sort(Comparator.comparing((ObjectNode course) -> course.get("startDate").asText())
                .thenComparing(course -> course.get("type").asInt())
                .thenComparing(course -> course.get("courseId").asInt()));
        return result;
    }

    /** 选修频道（分类为 0 时不限分类）的课程 */
    private List<ObjectNode> electiveCourses(int channelId, int cateId) {
        List<ObjectNode> result = new ArrayList<>();
        for (JsonNode course : mData.get("courses")) {
            if (course.path("channelId").asInt() == channelId && (cateId == 0 || course.path("cateId").asInt() == cateId)) {
                result.add((ObjectNode) course);
            }
        }
        return result;
    }

    private JsonNode category(JsonNode course) {
        for (JsonNode channel : mData.get("channels")) {
            for (JsonNode cate : channel.get("categories")) {
                if (cate.get("cateId").asInt() == course.get("cateId").asInt()) {
                    return cate;
                }
            }
        }
        throw new IllegalStateException("课程 " + course.get("courseId") + " 的分类不存在");
    }

    private JsonNode channel(JsonNode course) {
        ArrayNode channels = (ArrayNode) mData.get("channels");
        return StubServer.find(channels, "channelId", course.get("channelId").asText());
    }

    private static double creditOf(List<ObjectNode> courses) {
        double credit = 0;
        for (ObjectNode course : courses) {
            credit += course.get("credit").asDouble();
        }
        return credit;
    }

    /** 报了其中任一门课程的用户数 */
    private int studentsOf(List<ObjectNode> courses) {
        Set<String> users = new LinkedHashSet<>();
        JsonNode all = mData.get("registrations");
        all.fieldNames().forEachRemaining(userId -> {
            for (JsonNode registration : all.get(userId)) {
                for (ObjectNode course : courses) {
                    if (registration.get("courseId").asInt() == course.get("courseId").asInt()) {
                        users.add(userId);
                    }
                }
            }
        });
        return users.size();
    }

    /** 主修该专业的用户数 */
    private int studentsOfSpecialty(int specId) {
        int count = 0;
        for (JsonNode account : mServer.list("accounts")) {
            for (JsonNode appInfo : account.get("user").path("userAppInfoList")) {
                if (appInfo.path("type").asInt() == 1 && appInfo.path("specId").asInt() == specId) {
                    count++;
                    break;
                }
            }
        }
        return count;
    }

    private static long userIdOf(JsonNode user) {
        return user.get("userId").asLong();
    }

    /** 用户的报名记录（没有时建一个空的） */
    ArrayNode registrations(long userId) {
        return mData.with("registrations").withArray(String.valueOf(userId));
    }

    ObjectNode registration(long userId, JsonNode course) {
        for (JsonNode registration : registrations(userId)) {
            if (registration.get("courseId").asInt() == course.get("courseId").asInt()) {
                return (ObjectNode) registration;
            }
        }
        return null;
    }

    /** 课程是用户主修专业（所在年级）培养计划中的必修课 */
    private static boolean isMajorCourse(JsonNode user, JsonNode course) {
        if (course.get("isOptional").asBoolean()) {
            return false;
        }
        for (JsonNode appInfo : user.path("userAppInfoList")) {
            if (appInfo.path("type").asInt() != 1) {
                continue;
            }
            for (JsonNode plan : course.path("plans")) {
                if (plan.get("specId").asInt() == appInfo.path("specId").asInt()
                        && plan.get("gradeId").asInt() == appInfo.path("gradeId").asInt()) {
                    return true;
                }
            }
        }
        return false;
    }

    /** 课程所属的专业：用户主修的专业在其培养计划中时取它，否则取第一个；选修课没有专业 */
    private JsonNode specialtyOf(JsonNode user, JsonNode course) {
        JsonNode plans = course.path("plans");
        if (plans.size() == 0) {
            return null;
        }
        int specId = plans.get(0).get("specId").asInt();
        for (JsonNode appInfo : user.path("userAppInfoList")) {
            for (JsonNode plan : plans) {
                if (plan.get("specId").asInt() == appInfo.path("specId").asInt()) {
                    specId = appInfo.path("specId").asInt();
                }
            }
        }
        return specialty(specId);
    }

    /** 用户通过了这门课程（成绩或补考成绩及格） */
    private boolean passed(long userId, int courseId) {
        ObjectNode registration = registration(userId, course(courseId));
        return registration != null && registration.path("score").path("isPass").asBoolean();
    }

    /** 用户对课程的状态，见 STATUS_* */
    int status(JsonNode user, JsonNode course) {
        long userId = userIdOf(user);
        LocalDate today = today();
        boolean started = !today.isBefore(LocalDate.parse(course.get("startDate").asText()));
        boolean ended = today.isAfter(LocalDate.parse(course.get("endDate").asText()));
        ObjectNode registration = registration(userId, course);
        if (registration != null) {
            if (registration.path("retake").asBoolean()) {
                // 重修：本学期重新学习
                return STATUS_STUDYING;
            }
            return !started ? STATUS_SIGNED_NOT_STARTED : ended ? STATUS_FINISHED : STATUS_STUDYING;
        }
        for (JsonNode prerequisite : course.get("prerequisites")) {
            if (!passed(userId, prerequisite.asInt())) {
                return STATUS_NEED_PREREQUISITE;
            }
        }
        return started ? STATUS_NOT_SIGNED : STATUS_NOT_STARTED;
    }

    /** 课程的开课状态：1 进行中，2 即将开始，3 已结束 */
    private int openStatus(JsonNode course) {
        LocalDate today = today();
        if (today.isBefore(LocalDate.parse(course.get("startDate").asText()))) {
            return 2;
        }
        return today.isAfter(LocalDate.parse(course.get("endDate").asText())) ? 3 : 1;
    }

    private Object professionalCourseInfo(int specId, int gradeId, int termId, ArrayNode list) {
        ObjectNode info = StubServer.JSON.createObjectNode()
                .put("gradeId", gradeId)
                .put("specId", specId)
                .put("termId", termId);
        info.set("courseList", list);
        return info;
    }

    /** 课程列表项（SpecCourseInfo），courseStatus 与 userCourseStatus 为用户的状态（须先修的课程在列表里是未报名） */
    private ObjectNode specCourse(JsonNode user, ObjectNode course) {
        ObjectNode registration = registration(userIdOf(user), course);
        int status = status(user, course);
        if (status == STATUS_NEED_PREREQUISITE) {
            status = STATUS_NOT_SIGNED;
        }
        ObjectNode item = StubServer.JSON.createObjectNode()
                .put("courseId", course.get("courseId").asInt())
                .put("courseName", course.get("courseName").asText())
                .put("type", course.get("type").asInt())
                .put("credit", course.get("credit").asDouble())
                .put("isOptional", course.get("isOptional").asBoolean())
                .put("tinyCover", url(course.get("tinyCover")))
                .put("smallCover", url(course.get("smallCover")))
                .put("appName", appName(course))
                .put("startDate", course.get("startDate").asText())
                .put("endDate", course.get("endDate").asText())
                .put("channelId", course.path("channelId").asInt())
                .put("studyPercent", registration == null ? 0 : registration.get("studyPercent").asDouble())
                .put("courseStatus", status)
                .put("userCourseStatus", status);
        if (registration != null && registration.has("score")) {
            item.put("score", registration.get("score").get("score").asDouble())
                    .put("isPass", registration.get("score").get("isPass").asBoolean());
        }
        return item;
    }

    /** 我的课程列表项（CourseInfo）：id 与 courseId 都是课程 id；重修的课程 type 为 4 */
    private ObjectNode courseInfo(JsonNode user, ObjectNode registration) {
        ObjectNode course = course(registration.get("courseId").asInt());
        boolean retake = registration.path("retake").asBoolean();
        ObjectNode info = StubServer.JSON.createObjectNode()
                .put("id", course.get("courseId").asInt())
                .put("courseId", course.get("courseId").asInt())
                .put("type", retake ? 4 : course.get("type").asInt())
                .put("name", course.get("courseName").asText())
                .put("startDate", course.get("startDate").asText())
                .put("endDate", course.get("endDate").asText())
                .put("credit", course.get("credit").asDouble())
                .put("isOptional", course.get("isOptional").asBoolean())
                .put("appId", course.get("appId").asInt())
                .put("appName", appName(course))
                .put("studyPercent", registration.get("studyPercent").asText())
                .put("coverUrl", url(course.get("cover")))
                .put("smallCoverUrl", url(course.get("smallCover")))
                .put("tinyCoverUrl", url(course.get("tinyCover")))
                .put("isEnd", today().isAfter(LocalDate.parse(course.get("endDate").asText())))
                .put("isMakeupFee", registration.path("makeupFee").asBoolean())
                .put("isMakeupOrderEffective", registration.path("makeupOrderEffective").asBoolean());
        JsonNode spec = specialtyOf(user, course);
        if (spec != null) {
            info.put("specId", spec.get("specId").asInt()).put("specName", spec.get("specName").asText());
        }
        if (course.has("channelId")) {
            info.put("channelId", course.get("channelId").asInt())
                    .put("channelName", channel(course).get("channelName").asText());
        }
        return info;
    }

    private Object cancelResult(int result) {
        return StubServer.JSON.createObjectNode().put("result", result);
    }

    private String appName(JsonNode course) {
        return StubServer.find(mServer.list("organizations"), "appId", course.get("appId").asText()).get("appName").asText();
    }

    /** 数据里的本机路径补上本服务器的地址 */
    static String url(JsonNode path) {
        return "http://127.0.0.1:" + StubServer.PORT + path.asText();
    }
}
