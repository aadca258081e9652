/*
 * 桩服务器的一部分（stand-in，见 StubServer）：成绩与专业。
 * 数据在 stubserver/scores.json：各机构的学期、有成绩的课程（任课老师、能力项）、每个用户的课程成绩，
 * 各机构的专业培养计划（课程、职业岗位、职业证书），以及每个用户主修的专业。
 * 成绩列表按机构、学期、课程类型筛选并统计通过率；专业的学分、证书由用户的成绩算出。
 */
package stubserver;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import stubserver.StubServer.ApiError;
import stubserver.StubServer.Call;

class ScoreApi {

    /** 客户端按这句话判断：没有成绩可查 */
    static final String NO_SCORE = "没有可查询成绩";

    /** 客户端按这句话显示"还没有主修专业" */
    static final String NO_MAJOR = "没有主修专业";

    private final StubServer mServer;

    private final ObjectNode mData;

    ScoreApi(StubServer server) {
        mServer = server;
        mData = StubServer.load("scores.json");
    }

    void register() {
        mServer.get("/v1/course/score/list", this::scoreList);
        mServer.get("/v1/course/score/get", this::courseScore);
        mServer.get("/v1/mylearn/specialty/overview", this::overview);
        mServer.get("/v1/mylearn/specialty/apps", this::majorApps);
        mServer.get("/v1/mylearn/specialty/scores", this::majorScores);
        mServer.get("/v1/mylearn/specialty/plancrafts", this::plancrafts);
        mServer.get("/v1/mylearn/specialty/certificates", this::certificates);
    }

    // ---------------------------------------------------------------- 成绩

    /** 我的成绩：appId 缺省为第一个有成绩的机构；termId 为 0 或缺省时全部学期；type 0 全部，1 公共基础课，2 专业技能课 */
    private Object scoreList(Call call) {
        List<ObjectNode> records = scoresOf(call.userId());
        List<Integer> appIds = new ArrayList<>();
        for (ObjectNode record : records) {
            int appId = course(record.get("courseId").asInt()).get("appId").asInt();
            if (!appIds.contains(appId)) {
                appIds.add(appId);
            }
        }
        int defaultAppId = call.user().path("defaultAppId").asInt();
        appIds.sort(Comparator.comparing((Integer id) -> id != defaultAppId).thenComparing(id -> id));
        if (appIds.isEmpty()) {
            throw new ApiError(404, NO_SCORE);
        }
        int appId = call.intParam("appId", appIds.get(0));
        if (!appIds.contains(appId)) {
            throw new ApiError(404, NO_SCORE);
        }
        long termId = call.intParam("termId", 0);
        int type = call.intParam("type", 0);

        ArrayNode scoreList = StubServer.JSON.createArrayNode();
        int passCount = 0;
        int makeUpCount = 0;
        for (ObjectNode record : records) {
            ObjectNode course = course(record.get("courseId").asInt());
            if (course.get("appId").asInt() != appId
                    || termId != 0 && course.get("termId").asLong() != termId
                    || type != 0 && course.get("type").asInt() != type) {
                continue;
            }
            ObjectNode item = scoreList.addObject();
            item.put("gradeCourseId", course.get("courseId").asInt());
            item.put("name", course.get("name").asText());
            item.put("type", course.get("type").asInt());
            item.put("termId", course.get("termId").asInt());
            item.set("credit", course.get("credit"));
            item.set("passScore", course.get("passScore"));
            item.set("score", record.get("score"));
            item.put("isPass", isPass(record.get("score"), course));
            item.set("makeUpScore", record.get("makeUpScore"));
            item.put("makeUpStatus", record.path("makeUpStatus").asInt(0));
            item.put("isMakeUpPublic", record.path("isMakeUpPublic").asInt(0));
            item.set("status", record.get("status"));
            item.put("create_time", record.get("create_time").asText());
            if (isPass(finalScore(record), course)) {
                passCount++;
            }
            if (record.hasNonNull("makeUpScore")) {
                makeUpCount++;
            }
        }
        int total = scoreList.size();
        ObjectNode info = StubServer.JSON.createObjectNode();
        info.put("totalCourseCount", total);
        info.put("passCount", passCount);
        info.put("passRate", total == 0 ? 0 : Math.round(passCount * 1000.0 / total) / 10.0);
        info.put("makeUpCount", makeUpCount);
        info.put("rebuildCount", total - passCount);

        ArrayNode appList = StubServer.JSON.createArrayNode();
        for (int id : appIds) {
            appList.add(organization(id));
        }
        ArrayNode termList = StubServer.JSON.createArrayNode();
        for (JsonNode term : mData.get("terms")) {
            if (term.get("appId").asInt() == appId) {
                termList.add(term);
            }
        }

        ObjectNode result = StubServer.JSON.createObjectNode();
        result.set("info", info);
        result.set("appList", appList);
        result.set("termList", termList);
        result.set("scoreList", scoreList);
        return result;
    }

    /** 一门课的成绩：综合成绩、补考、重修，任课老师的评语，能力项得分与班级平均分 */
    private Object courseScore(Call call) {
        int courseId = Integer.parseInt(call.require("courseId"));
        ObjectNode record = null;
        for (ObjectNode candidate : scoresOf(call.userId())) {
            if (candidate.get("courseId").asInt() == courseId) {
                record = candidate;
            }
        }
        if (record == null) {
            throw new ApiError(404, "该课程还没有成绩");
        }
        ObjectNode course = course(courseId);
        ObjectNode result = StubServer.JSON.createObjectNode();
        result.set("score", record.get("score"));
        result.put("isPass", isPass(record.get("score"), course));
        result.set("makeUpScore", record.get("makeUpScore"));
        result.put("isMakeUpPass", isPass(record.get("makeUpScore"), course));
        result.set("retakeScore", record.get("retakeScore"));
        result.put("isRetakeUpPass", isPass(record.get("retakeScore"), course));
        result.set("teacherinfo", course.get("teacher"));
        result.set("comment", record.get("comment"));
        ArrayNode abilities = StubServer.JSON.createArrayNode();
        if (course.has("abilities") && record.has("abilityScores")) {
            for (int i = 0; i < course.get("abilities").size(); i++) {
                ObjectNode ability = course.get("abilities").get(i).deepCopy();
                ability.set("userScore", record.get("abilityScores").get(i));
                abilities.add(ability);
            }
        }
        result.put("isAbilityScore", abilities.size() > 0);
        result.set("abilityScoreList", abilities);
        return result;
    }

    // ---------------------------------------------------------------- 专业

    /** 专业概况：appId 缺省为第一个主修专业所在的机构 */
    private Object overview(Call call) {
        long userId = call.userId();
        List<ObjectNode> majors = majorsOf(userId);
        ObjectNode major = major(majors, call.param("appId"));
        int appId = major.get("appId").asInt();
        ObjectNode specialty = specialty(appId);
        List<ObjectNode> passed = passedCourses(userId, specialty);
        double myCredit = 0;
        for (ObjectNode course : passed) {
            myCredit += course.get("credit").asDouble();
        }
        int myCertificateCount = 0;
        for (JsonNode certificate : specialty.get("certificates")) {
            if (learnFinished(certificate, passed)) {
                myCertificateCount++;
            }
        }
        ObjectNode result = StubServer.JSON.createObjectNode();
        result.put("planId", specialty.get("planId").asLong());
        result.put("appType", organization(appId).get("appType").asInt());
        result.put("appStatus", 1);
        result.put("specId", specialty.get("specId").asLong());
        result.put("specName", specialty.get("specName").asText());
        result.put("gradeName", major.get("gradeName").asText());
        result.put("firstAppId", majors.get(0).get("appId").asLong());
        result.put("myCredit", myCredit);
        result.put("totalCredit", specialty.get("totalCredit").asDouble());
        result.put("myCourseCount", major.get("registeredCourses").size());
        result.put("specialtyCourseCount", specialty.get("specialtyCourseCount").asInt());
        result.put("currentTerm", major.get("currentTerm").asLong());
        result.put("myCertificateCount", myCertificateCount);
        result.put("certificateCount", specialty.get("certificates").size());
        result.put("plancraftCount", specialty.get("plancrafts").size());
        return result;
    }

    /** 主修专业所在的机构 */
    private Object majorApps(Call call) {
        ArrayNode apps = StubServer.JSON.createArrayNode();
        for (ObjectNode major : majorsOf(call.userId())) {
            apps.add(organization(major.get("appId").asInt()));
        }
        return apps;
    }

    /** 专业里已获学分的课程，新的在前 */
    private Object majorScores(Call call) {
        long userId = call.userId();
        ObjectNode major = major(majorsOf(userId), call.require("appId"));
        List<ObjectNode> passed = passedCourses(userId, specialty(major.get("appId").asInt()));
        passed.sort(Comparator.comparing((ObjectNode course) -> course.get("createTime").asText()).reversed());
        ArrayNode list = StubServer.JSON.createArrayNode();
        for (ObjectNode course : passed) {
            ObjectNode item = list.addObject();
            item.put("name", course.get("name").asText());
            item.set("credit", course.get("credit"));
            item.put("createTime", course.get("createTime").asText());
        }
        return list;
    }

    /** 专业对应的职业岗位 */
    private Object plancrafts(Call call) {
        ObjectNode major = major(majorsOf(call.userId()), call.require("appId"));
        int appId = major.get("appId").asInt();
        ArrayNode list = StubServer.JSON.createArrayNode();
        for (JsonNode plancraft : specialty(appId).get("plancrafts")) {
            list.add(((ObjectNode) plancraft.deepCopy()).put("appId", appId));
        }
        return list;
    }

    /** 专业对应的职业证书，要求的课程都已通过时为学完 */
    private Object certificates(Call call) {
        long userId = call.userId();
        ObjectNode major = major(majorsOf(userId), call.require("appId"));
        ObjectNode specialty = specialty(major.get("appId").asInt());
        List<ObjectNode> passed = passedCourses(userId, specialty);
        ArrayNode list = StubServer.JSON.createArrayNode();
        for (JsonNode certificate : specialty.get("certificates")) {
            ObjectNode item = list.addObject();
            item.put("planId", specialty.get("planId").asInt());
            item.put("certId", certificate.get("certId").asInt());
            item.put("learnFinished", learnFinished(certificate, passed));
            ObjectNode detail = item.putObject("certificate");
            detail.set("name", certificate.get("name"));
            detail.set("salary", certificate.get("salary"));
            detail.set("description", certificate.get("description"));
            detail.set("pictureUrl", certificate.get("pictureUrl"));
        }
        return list;
    }

    // ---------------------------------------------------------------- 数据

    private List<ObjectNode> scoresOf(long userId) {
        List<ObjectNode> list = new ArrayList<>();
        for (JsonNode record : mData.get("scores").path(String.valueOf(userId))) {
            list.add((ObjectNode) record);
        }
        return list;
    }

    private List<ObjectNode> majorsOf(long userId) {
        List<ObjectNode> list = new ArrayList<>();
        for (JsonNode major : mData.get("majors").path(String.valueOf(userId))) {
            list.add((ObjectNode) major);
        }
        return list;
    }

    /** 用户在某机构（缺省为第一个）主修的专业，没有时报"没有主修专业" */
    private static ObjectNode major(List<ObjectNode> majors, String appId) {
        for (ObjectNode major : majors) {
            if (appId == null || appId.isEmpty() || major.get("appId").asText().equals(appId)) {
                return major;
            }
        }
        throw new ApiError(404, NO_MAJOR);
    }

    private ObjectNode course(int courseId) {
        return StubServer.find((ArrayNode) mData.get("courses"), "courseId", String.valueOf(courseId));
    }

    private ObjectNode specialty(int appId) {
        return StubServer.find((ArrayNode) mData.get("specialties"), "appId", String.valueOf(appId));
    }

    /** 机构（不带应用密钥） */
    private ObjectNode organization(int appId) {
        ObjectNode org = StubServer.find(mServer.list("organizations"), "appId", String.valueOf(appId)).deepCopy();
        org.remove("clientSecret");
        return org;
    }

    /** 专业课程中用户最终成绩及格的课程（名称、学分、成绩发布时间） */
    private List<ObjectNode> passedCourses(long userId, ObjectNode specialty) {
        Set<Integer> courseIds = new LinkedHashSet<>();
        for (JsonNode id : specialty.get("courses")) {
            courseIds.add(id.asInt());
        }
        List<ObjectNode> passed = new ArrayList<>();
        for (ObjectNode record : scoresOf(userId)) {
            ObjectNode course = course(record.get("courseId").asInt());
            if (courseIds.contains(course.get("courseId").asInt()) && isPass(finalScore(record), course)) {
                ObjectNode item = course.deepCopy();
                item.put("createTime", record.get("create_time").asText());
                passed.add(item);
            }
        }
        return passed;
    }

    private static boolean learnFinished(JsonNode certificate, List<ObjectNode> passed) {
        for (JsonNode id : certificate.get("courses")) {
            boolean found = false;
            for (ObjectNode course : passed) {
                found |= course.get("courseId").asInt() == id.asInt();
            }
            if (!found) {
                return false;
            }
        }
        return true;
    }

    /** 最终成绩：重修成绩、补考成绩、综合成绩中最后得到的那个 */
    private static JsonNode finalScore(ObjectNode record) {
        if (record.hasNonNull("retakeScore")) {
            return record.get("retakeScore");
        }
        if (record.hasNonNull("makeUpScore")) {
            return record.get("makeUpScore");
        }
        return record.get("score");
    }

    private static boolean isPass(JsonNode score, ObjectNode course) {
        return score != null && !score.isNull() && score.asDouble() >= course.get("passScore").asDouble();
    }
}
