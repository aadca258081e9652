/*
 * 桩服务器的一部分（stand-in，见 StubServer）：课后练习与考试：试卷、试题、答题会话、保存与提交（评分）、
 * 最近一次的作答状态与最好成绩。
 *
 * 练习资源（目录里 type 3 练习 / 9 考试、subType 即 unitwordType：1 课后练习、2 考试）与用户的报名记录读自课程数据
 * （courses.json，CourseApi.data 那一棵树）；请求里的 unitResourceId 按目录找到资源。题目与试卷读自 exercises.json：
 *   questions  题库：questionId、type（10 单选、15 多选、20 填空、25 简答、30 判断）、body（填空题以【1】【2】标出各空）、
 *              options（选择题的选项）、answer（标准答案：单选 "B"、多选 "ACD"、判断 "正确"/"错误"、填空为每空的答案，
 *              一空有几种写法时为这几种写法的数组；简答为参考答案）、explan（解析）；
 *   papers     资源 id -> 试卷：updateTime（试卷更新时间）、summary（说明）、questionIds（按题型分成几部分返回）；
 *   results    用户 id -> 资源 id -> 作答记录：current 进行中的会话（serialId 与已保存的作答）、
 *              last 最近一次提交的作答（逐题评分）、best 最好成绩（答对题数最多的一次）。
 * 评分与客户端题型的判定一致：选择、判断与标准答案相同为对；填空每空去掉首尾空白后与该空的答案（之一）相同、全部空都对为对；
 * 简答题作答即为对（主观题不在这里批改）。保存（actitonType 1）把作答记在会话里，提交（2）合并会话里已保存的作答后
 * 评分，记为最近一次与（更好时）最好成绩，并把资源记为已学完（课程数据里报名记录的 progress）。
 */
package stubserver;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import stubserver.StubServer.ApiError;
import stubserver.StubServer.Call;

public class ExerciseApi {

    /** 目录里的练习资源类型（ResourceType：3 练习，9 考试） */
    static final int TYPE_EXAM = 3;
    static final int TYPE_PAPER = 9;

    /** 题型（ExerciseQuestion.questionType） */
    static final int QUESTION_SINGLE = 10;
    static final int QUESTION_MULTI = 15;
    static final int QUESTION_BLANK = 20;
    static final int QUESTION_BRIEF = 25;
    static final int QUESTION_JUDGE = 30;

    /** 作答状态（ExerciseResult.status）：未做、已保存未提交、已提交 */
    static final int STATUS_NONE = 0;
    static final int STATUS_SAVED = 1;
    static final int STATUS_SUBMITTED = 2;

    /** 保存 / 提交（actitonType） */
    static final int ACTION_SAVE = 1;
    static final int ACTION_SUBMIT = 2;

    /** 逐题结果：对、错 */
    static final int RESULT_RIGHT = 1;
    static final int RESULT_WRONG = 2;

    /** 答题会话无效（已提交或已被新的会话代替），客户端离线同步时据此丢弃这份作答 */
    static final int CODE_INVALID_SESSION = 400006;

    /** 资源的学习状态（与 StudyApi 相同） */
    private static final int STUDY_STUDYING = 2;
    private static final int STUDY_FINISHED = 3;

    /** 各题型在试卷里的顺序与部分标题 */
    private static final Map<Integer, String> PARTS = new LinkedHashMap<>();

    static {
        PARTS.put(QUESTION_SINGLE, "单选题");
        PARTS.put(QUESTION_MULTI, "多选题");
        PARTS.put(QUESTION_JUDGE, "判断题");
        PARTS.put(QUESTION_BLANK, "填空题");
        PARTS.put(QUESTION_BRIEF, "简答题");
    }

    /** 服务器只启动一次（StubServer.start），这里记下它的这一部分，供测试查看作答记录 */
    private static ExerciseApi sInstance;

    private final StubServer mServer;

    private final ObjectNode mCourses;

    private final ObjectNode mData = StubServer.load("exercises.json");

    ExerciseApi(StubServer server) {
        mServer = server;
        mCourses = CourseApi.data(server);
    }

    void register() {
        sInstance = this;
        mServer.get("/v1/unitword/get", this::paper);
        mServer.get("/v1/unitword/question/get", this::questions);
        mServer.get("/v1/unitword/create_session", this::createSession);
        mServer.post("/v2/unitword/result/post", this::postResult);
        mServer.get("/v1/unitword/result/getstatus", this::status);
        mServer.get("/v1/unitword/result/getbest", this::best);
    }

    // ---------------------------------------------------------------- 试卷与试题

    /**
     * 试卷：题目分部分列出，带本次作答的会话 id。isStart 为 false 时开始新的作答（沿用还没有作答的会话，否则新建）；
     * 为 true 时（继续作答、查看解析、下载）带回作答记录：有保存过的会话时是它的作答，否则是最近一次提交的作答
     */
    private Object paper(Call call) {
        Exercise exercise = exercise(call);
        ObjectNode record = record(exercise);
        ObjectNode current = (ObjectNode) record.get("current");
        ObjectNode shown;
        int status;
        if (Boolean.parseBoolean(call.param("isStart"))) {
            if (current != null && current.path("answers").size() > 0) {
                shown = current;
                status = STATUS_SAVED;
            } else if (record.has("last")) {
                shown = (ObjectNode) record.get("last");
                status = STATUS_SUBMITTED;
            } else {
                shown = current != null ? current : newSession(exercise, record);
                status = STATUS_NONE;
            }
        } else {
            shown = current != null && current.path("answers").size() == 0 ? current : newSession(exercise, record);
            status = STATUS_NONE;
        }
        ObjectNode paper = StubServer.JSON.createObjectNode()
                .put("serialId", shown.get("serialId").asText())
                .put("summary", exercise.paper.get("summary").asText())
                .put("lastStatus", status)
                .put("unitwordUpdateTime", exercise.paper.get("updateTime").asText());
        ArrayNode parts = paper.putArray("paperPart");
        for (Map.Entry<Integer, String> part : PARTS.entrySet()) {
            ArrayNode ids = StubServer.JSON.createArrayNode();
            for (JsonNode id : exercise.paper.get("questionIds")) {
                if (question(id.asInt()).get("type").asInt() == part.getKey()) {
                    ids.add(id.asInt());
                }
            }
            if (ids.size() > 0) {
                parts.addObject().put("title", part.getValue()).set("questionIds", ids);
            }
        }
        ArrayNode userResults = paper.putArray("lastUserResult");
        if (Boolean.parseBoolean(call.param("isStart"))) {
            shown.path("answers").fields().forEachRemaining(answer -> userResults.addObject()
                    .put("questionId", Integer.parseInt(answer.getKey()))
                    .set("answers", answer.getValue().get("answers").deepCopy()));
        }
        return paper;
    }

    /** 试题（带标准答案与解析，客户端离线作答时自己评分），按请求的顺序 */
    private Object questions(Call call) {
        call.userId();
        Set<Integer> ids = new LinkedHashSet<>();
        for (String id : call.require("questionIds").split(",")) {
            if (!id.trim().matches("\\d+")) {
                throw new ApiError(400, "试题编号不正确");
            }
            ids.add(Integer.parseInt(id.trim()));
        }
        ArrayNode list = StubServer.JSON.createArrayNode();
        for (int id : ids) {
            JsonNode question = question(id);
            int type = question.get("type").asInt();
            ObjectNode sub = StubServer.JSON.createObjectNode()
                    .put("type", type)
                    .put("body", question.get("body").asText())
                    .put("explan", question.path("explan").asText(""));
            if (question.has("options")) {
                sub.set("options", question.get("options").deepCopy());
            }
            if (type == QUESTION_BLANK) {
                // 填空题的标准答案：[{"index":[1],"value":["..."]}, ...]
                ArrayNode blanks = StubServer.JSON.createArrayNode();
                for (int i = 0; i < question.get("answer").size(); i++) {
                    ObjectNode blank = blanks.addObject();
                    blank.putArray("index").add(i + 1);
                    accepted(question.get("answer").get(i)).forEach(blank.putArray("value")::add);
                }
                sub.put("answer", blanks.toString());
            } else {
                sub.put("answer", question.get("answer").asText());
            }
            ObjectNode item = list.addObject()
                    .put("questionId", id)
                    .put("questionType", type)
                    .put("body", question.get("body").asText())
                    .put("explan", question.path("explan").asText(""));
            item.putArray("subQuestions").add(sub);
        }
        return list;
    }

    // ---------------------------------------------------------------- 答题会话与作答

    /** 开始新的一次作答：进行中的会话（连同保存的作答）作废 */
    private Object createSession(Call call) {
        Exercise exercise = exercise(call);
        ObjectNode session = newSession(exercise, record(exercise));
        return StubServer.JSON.createObjectNode()
                .put("serialId", session.get("serialId").asText())
                .put("unitwordUpdateTime", exercise.paper.get("updateTime").asText());
    }

    /**
     * 保存或提交作答：results 为 [{"questionId":..,"costSeconds":..,"answers":["作答"]}]（填空题的作答是各空的 JSON 数组），
     * 只能答本试卷的题，会话须是进行中的那一个。返回逐题评分与资源的学习进度
     */
    private Object postResult(Call call) throws IOException {
        long userId = call.userId();
        String unitResourceId = call.require("unitResourceId");
        String serialId = call.require("serialId");
        int action = call.intParam("actitonType", 0);
        if (action != ACTION_SAVE && action != ACTION_SUBMIT) {
            throw new ApiError(400, "不支持的操作类型");
        }
        Exercise exercise = null;
        for (JsonNode course : mCourses.get("courses")) {
            JsonNode resource = findByUnitResourceId(course, unitResourceId);
            if (resource != null) {
                exercise = exercise(userId, course, resource);
            }
        }
        if (exercise == null) {
            throw new ApiError(404, "练习不存在");
        }
        ObjectNode record = record(exercise);
        ObjectNode current = (ObjectNode) record.get("current");
        if (current == null || !serialId.equals(current.get("serialId").asText())) {
            throw new ApiError(CODE_INVALID_SESSION, "本次作答已提交或已过期，请重新开始练习");
        }
        JsonNode posted;
        try {
            posted = StubServer.JSON.readTree(call.require("results"));
        } catch (IOException e) {
            throw new ApiError(400, "作答数据不正确");
        }
        if (!posted.isArray()) {
            throw new ApiError(400, "作答数据不正确");
        }
        ObjectNode answers = current.with("answers");
        ArrayNode scored = StubServer.JSON.createArrayNode();
        for (JsonNode result : posted) {
            int questionId = result.path("questionId").asInt(-1);
            if (!contains(exercise.paper.get("questionIds"), questionId) || !result.path("answers").isArray()
                    || result.get("answers").size() != 1) {
                throw new ApiError(400, "作答数据不正确");
            }
            ObjectNode answer = StubServer.JSON.createObjectNode()
                    .put("costSeconds", result.path("costSeconds").asInt(0));
            answer.putArray("answers").add(score(question(questionId), result.get("answers").get(0).asText()));
            answers.set(String.valueOf(questionId), answer);
            scored.addObject()
                    .put("questionId", questionId)
                    .put("costSeconds", answer.get("costSeconds").asInt())
                    .put("answerTime", today())
                    .set("answers", answer.get("answers").deepCopy());
        }
        int percent;
        if (action == ACTION_SUBMIT) {
            ObjectNode last = current.deepCopy();
            countInto(exercise, last);
            last.put("submitTime", today());
            record.set("last", last);
            JsonNode best = record.get("best");
            if (best == null || last.get("correctCount").asInt() > best.get("correctCount").asInt()) {
                ObjectNode newBest = record.putObject("best");
                newBest.put("correctCount", last.get("correctCount").asInt())
                        .put("totalCount", last.get("totalCount").asInt())
                        .put("doneCount", last.get("doneCount").asInt());
            }
            record.remove("current");
            percent = 100;
        } else {
            percent = 50;
        }
        recordProgress(exercise, percent);
        ObjectNode reply = StubServer.JSON.createObjectNode().put("percent", percent);
        reply.set("results", scored);
        return reply;
    }

    /** 最近一次的作答状态：有保存过的会话为作答中，否则最近一次提交的成绩，都没有为未做 */
    private Object status(Call call) {
        Exercise exercise = exercise(call);
        ObjectNode record = record(exercise);
        JsonNode current = record.get("current");
        ObjectNode result = StubServer.JSON.createObjectNode();
        if (current != null && current.path("answers").size() > 0) {
            ObjectNode counted = current.deepCopy();
            countInto(exercise, counted);
            result.put("status", STATUS_SAVED)
                    .put("correctCount", counted.get("correctCount").asInt())
                    .put("doneCount", counted.get("doneCount").asInt());
        } else if (record.has("last")) {
            JsonNode last = record.get("last");
            result.put("status", STATUS_SUBMITTED)
                    .put("correctCount", last.get("correctCount").asInt())
                    .put("doneCount", last.get("doneCount").asInt());
        } else {
            result.put("status", STATUS_NONE).put("correctCount", 0).put("doneCount", 0);
        }
        return result.put("totalCount", exercise.paper.get("questionIds").size());
    }

    /** 最好成绩；还没有提交过时全为 0 */
    private Object best(Call call) {
        Exercise exercise = exercise(call);
        JsonNode best = record(exercise).get("best");
        if (best != null) {
            return best.deepCopy();
        }
        return StubServer.JSON.createObjectNode()
                .put("correctCount", 0)
                .put("totalCount", exercise.paper.get("questionIds").size())
                .put("doneCount", 0);
    }

    // ---------------------------------------------------------------- 评分

    /** 评一道题的作答，返回 {"answer": 作答, "result": 1 对 / 2 错}；填空题的 answer 为各空的 [{answer, answerResult}] */
    private static ObjectNode score(JsonNode question, String answer) throws IOException {
        ObjectNode scored = StubServer.JSON.createObjectNode();
        int type = question.get("type").asInt();
        boolean right;
        if (type == QUESTION_BLANK) {
            JsonNode values = StubServer.JSON.readTree(answer);
            JsonNode standard = question.get("answer");
            if (!values.isArray()) {
                throw new ApiError(400, "作答数据不正确");
            }
            ArrayNode blanks = StubServer.JSON.createArrayNode();
            right = values.size() == standard.size();
            for (int i = 0; i < values.size(); i++) {
                String value = values.get(i).asText().trim();
                boolean blankRight = i < standard.size() && accepted(standard.get(i)).contains(value);
                right &= blankRight;
                blanks.addObject().put("answer", value).put("answerResult", blankRight ? RESULT_RIGHT : RESULT_WRONG);
            }
            scored.put("answer", blanks.toString());
        } else {
            if (type == QUESTION_BRIEF) {
                right = !answer.trim().isEmpty();
            } else {
                right = answer.trim().equals(question.get("answer").asText());
            }
            scored.put("answer", answer);
        }
        return scored.put("result", right ? RESULT_RIGHT : RESULT_WRONG);
    }

    /** 填空题一空的答案：一种写法，或几种写法的数组 */
    private static List<String> accepted(JsonNode blank) {
        List<String> values = new ArrayList<>();
        if (blank.isArray()) {
            blank.forEach(value -> values.add(value.asText()));
        } else {
            values.add(blank.asText());
        }
        return values;
    }

    /** 给一份作答记上答对题数、已答题数与总题数 */
    private static void countInto(Exercise exercise, ObjectNode attempt) {
        int correct = 0;
        int done = 0;
        for (JsonNode answer : attempt.path("answers")) {
            done++;
            if (answer.get("answers").get(0).get("result").asInt() == RESULT_RIGHT) {
                correct++;
            }
        }
        attempt.put("correctCount", correct)
                .put("doneCount", done)
                .put("totalCount", exercise.paper.get("questionIds").size());
    }

    // ---------------------------------------------------------------- 数据

    /** 一个用户的一份练习：课程、目录里的资源、试卷 */
    private static class Exercise {
        long userId;
        JsonNode course;
        JsonNode resource;
        JsonNode paper;
    }

    /** 请求里 courseId、unitResourceId、unitwordType 指的练习 */
    private Exercise exercise(Call call) {
        long userId = call.userId();
        JsonNode course = null;
        for (JsonNode candidate : mCourses.get("courses")) {
            if (candidate.get("courseId").asText().equals(call.require("courseId"))) {
                course = candidate;
            }
        }
        if (course == null) {
            throw new ApiError(404, "课程不存在");
        }
        JsonNode resource = findByUnitResourceId(course, call.require("unitResourceId"));
        if (resource == null) {
            throw new ApiError(404, "练习不存在");
        }
        if (resource.get("subType").asInt() != call.intParam("unitwordType", -1)) {
            throw new ApiError(400, "练习类型不正确");
        }
        return exercise(userId, course, resource);
    }

    private Exercise exercise(long userId, JsonNode course, JsonNode resource) {
        if (registration(userId, course) == null) {
            throw new ApiError(403, "请先报名该课程");
        }
        JsonNode paper = mData.get("papers").get(resource.get("resourceId").asText());
        if (paper == null) {
            throw new ApiError(404, "该练习还没有发布试题");
        }
        Exercise exercise = new Exercise();
        exercise.userId = userId;
        exercise.course = course;
        exercise.resource = resource;
        exercise.paper = paper;
        return exercise;
    }

    /** 课程目录里 unitResourceId 为给定值的练习资源 */
    private static JsonNode findByUnitResourceId(JsonNode course, String unitResourceId) {
        List<JsonNode> resources = new ArrayList<>();
        for (JsonNode chapter : course.get("catalog")) {
            collectResources(chapter, resources);
        }
        for (JsonNode resource : resources) {
            int type = resource.get("type").asInt();
            if ((type == TYPE_EXAM || type == TYPE_PAPER) && unitResourceId.equals(resource.path("unitResourceId").asText())) {
                return resource;
            }
        }
        return null;
    }

    private static void collectResources(JsonNode catalog, List<JsonNode> resources) {
        catalog.path("resources").forEach(resources::add);
        for (JsonNode child : catalog.path("children")) {
            collectResources(child, resources);
        }
    }

    private JsonNode registration(long userId, JsonNode course) {
        for (JsonNode registration : mCourses.path("registrations").path(String.valueOf(userId))) {
            if (registration.get("courseId").asInt() == course.get("courseId").asInt()) {
                return registration;
            }
        }
        return null;
    }

    private JsonNode question(int questionId) {
        for (JsonNode question : mData.get("questions")) {
            if (question.get("questionId").asInt() == questionId) {
                return question;
            }
        }
        throw new ApiError(404, "试题不存在");
    }

    private static boolean contains(JsonNode ids, int id) {
        for (JsonNode candidate : ids) {
            if (candidate.asInt() == id) {
                return true;
            }
        }
        return false;
    }

    /** 用户对这份练习的作答记录 */
    private ObjectNode record(Exercise exercise) {
        return mData.with("results").with(String.valueOf(exercise.userId))
                .with(exercise.resource.get("resourceId").asText());
    }

    /** 新的答题会话，代替进行中的那一个 */
    private static ObjectNode newSession(Exercise exercise, ObjectNode record) {
        ObjectNode session = record.putObject("current");
        session.put("serialId", UUID.randomUUID().toString().replace("-", ""));
        session.putObject("answers");
        return session;
    }

    /** 练习的学习进度记在报名记录里（只增不减），提交后为已学完 */
    private void recordProgress(Exercise exercise, int percent) {
        ObjectNode registration = (ObjectNode) registration(exercise.userId, exercise.course);
        ObjectNode progress = registration.with("progress").with(exercise.resource.get("resourceId").asText());
        int kept = Math.max(progress.path("percent").asInt(0), percent);
        progress.put("status", kept >= 100 ? STUDY_FINISHED : STUDY_STUDYING).put("percent", kept);
    }

    private String today() {
        return mCourses.path("today").asText() + " " + java.time.LocalTime.now().withNano(0);
    }

    /** 某用户某练习资源的作答记录（current、last、best），测试用来查看服务器收到并评出了什么 */
    public static ObjectNode results(long userId, int resourceId) {
        synchronized (sInstance.mServer) {
            JsonNode record = sInstance.mData.path("results").path(String.valueOf(userId)).path(String.valueOf(resourceId));
            return record.isObject() ? (ObjectNode) record.deepCopy() : StubServer.JSON.createObjectNode();
        }
    }
}
