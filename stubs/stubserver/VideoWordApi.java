/*
 * 桩服务器的一部分（stand-in，见 StubServer）：视频中的随堂练习与视频配套的文档。
 *
 * 数据在 stubserver/videowords.json：
 *   videos     "课程 id/视频 id" -> 视频的配套内容：documentId（同一课程里与视频同步翻页的文档资源）、
 *              relations（文档页码与视频秒数的对应）、words（随堂练习：duration 题目出现在视频的第几秒，questionIds）；
 *   questions  题目：questionId、questionType（10 单选、15 多选、30 判断：视频习题支持的题型）、body、explan、
 *              subQuestions（非题组只有一个小题：type、body、options 选项、answer 标准答案，单选 "C"、多选 "ABD"、
 *              判断 "对"/"错"）；
 *   sessions   答题会话 serialId -> {userId, courseId, videoId}；serials 用户 id -> "课程 id/视频 id" -> serialId；
 *   results    用户 id -> serialId -> 题目 id -> 最近一次作答（逐题评分：result 1 对 / 2 错）。
 * 视频信息（/v1/course_progress/video/get，StudyApi）里的 words、serialId、lastUserResult、documentId、relations
 * 由 {@link #addTo} 给出：每个用户每个视频一个答题会话，lastUserResult 为用户在这个会话里各题最近一次的作答。
 * 作答（/v1/videoword/result/post，GET，results 为 [{"questionId", "costSeconds", "answers": ["C"]}] 的 JSON）
 * 按标准答案评分后保存，下一次读视频信息时返回；多选题各选项不分先后。
 */
package stubserver;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.io.IOException;
import java.time.LocalDate;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.util.Arrays;
import java.util.UUID;

import stubserver.StubServer.ApiError;
import stubserver.StubServer.Call;

class VideoWordApi {

    /** 作答结果 */
    static final int RESULT_RIGHT = 1;
    static final int RESULT_WRONG = 2;

    /** 题型 */
    static final int QUESTION_MULTI = 15;

    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    private final StubServer mServer;

    private final ObjectNode mData;

    VideoWordApi(StubServer server) {
        mServer = server;
        mData = data(server);
    }

    static ObjectNode data(StubServer server) {
        return server.shared("videowords.json");
    }

    void register() {
        mServer.get("/v1/videoword/question/get", this::questions);
        mServer.get("/v1/videoword/result/post", this::postResults);
    }

    /**
     * 给视频信息加上视频的配套内容：随堂练习（words、serialId、lastUserResult）与同步的文档（documentId、relations）；
     * 没有配套内容的视频 documentId 为 "0"，没有 words
     */
    static void addTo(StubServer server, ObjectNode videoInfo, long userId, int courseId, int videoId) {
        ObjectNode data = data(server);
        String key = courseId + "/" + videoId;
        JsonNode video = data.path("videos").path(key);
        videoInfo.put("documentId", video.path("documentId").asText("0"));
        if (video.has("relations")) {
            videoInfo.set("relations", video.get("relations").deepCopy());
        }
        if (!video.has("words")) {
            return;
        }
        videoInfo.set("words", video.get("words").deepCopy());
        ObjectNode serials = data.with("serials").with(String.valueOf(userId));
        String serialId = serials.path(key).asText(null);
        if (serialId == null) {
            serialId = UUID.randomUUID().toString().replace("-", "");
            serials.put(key, serialId);
            data.with("sessions").putObject(serialId)
                    .put("userId", userId)
                    .put("courseId", courseId)
                    .put("videoId", videoId);
        }
        videoInfo.put("serialId", serialId);
        ArrayNode lastUserResult = videoInfo.putArray("lastUserResult");
        JsonNode results = data.path("results").path(String.valueOf(userId)).path(serialId);
        for (JsonNode word : video.get("words")) {
            for (JsonNode questionId : word.get("questionIds")) {
                JsonNode result = results.path(questionId.asText());
                if (!result.isMissingNode()) {
                    lastUserResult.addObject()
                            .put("questionId", questionId.asInt())
                            .set("answers", result.get("answers").deepCopy());
                }
            }
        }
    }

    /** 题目，按请求的顺序；没有的题目不返回 */
    private Object questions(Call call) {
        call.account();
        ArrayNode list = StubServer.JSON.createArrayNode();
        for (String id : call.require("questionIds").split(",")) {
            if (!id.trim().matches("\\d+")) {
                throw new ApiError(400, "题目 id 不正确");
            }
            JsonNode question = question(Integer.parseInt(id.trim()));
            if (question != null) {
                list.add(question);
            }
        }
        return list;
    }

    /** 保存作答：会话必须是当前用户的，题目必须是这个视频的；逐题评分，返回第一道题的结果 */
    private Object postResults(Call call) throws IOException {
        long userId = call.userId();
        String serialId = call.require("serialId");
        JsonNode session = mData.path("sessions").path(serialId);
        if (session.isMissingNode() || session.get("userId").asLong() != userId) {
            throw new ApiError(404, "答题记录不存在");
        }
        JsonNode posted = StubServer.JSON.readTree(call.require("results"));
        if (!posted.isArray() || posted.size() == 0) {
            throw new ApiError(400, "作答数据不正确");
        }
        JsonNode words = mData.path("videos").path(session.get("courseId").asText() + "/"
                + session.get("videoId").asText()).path("words");
        ObjectNode saved = mData.with("results").with(String.valueOf(userId)).with(serialId);
        String answerTime = LocalDate.parse(CourseApi.data(mServer).get("today").asText())
                .atTime(LocalTime.now().withNano(0)).format(TIME);
        ObjectNode first = null;
        for (JsonNode item : posted) {
            int questionId = item.path("questionId").asInt();
            JsonNode question = question(questionId);
            JsonNode answers = item.path("answers");
            if (question == null || !inWords(words, questionId)) {
                throw new ApiError(404, "视频中没有这道题");
            }
            if (!answers.isArray() || answers.size() != question.get("subQuestions").size()) {
                throw new ApiError(400, "作答数据不正确");
            }
            ObjectNode result = StubServer.JSON.createObjectNode()
                    .put("questionId", questionId)
                    .put("answerTime", answerTime)
                    .put("costSeconds", item.path("costSeconds").asInt(0));
            ArrayNode scored = result.putArray("answers");
            for (int i = 0; i < answers.size(); i++) {
                JsonNode sub = question.get("subQuestions").get(i);
                String answer = answers.get(i).asText().trim();
                scored.addObject()
                        .put("answer", answer)
                        .put("result", isRight(sub, answer) ? RESULT_RIGHT : RESULT_WRONG);
            }
            saved.set(String.valueOf(questionId), result);
            if (first == null) {
                first = result;
            }
        }
        return first;
    }

    /** 选择、判断与标准答案相同为对；多选题选项不分先后 */
    private static boolean isRight(JsonNode subQuestion, String answer) {
        String standard = subQuestion.get("answer").asText();
        if (subQuestion.get("type").asInt() == QUESTION_MULTI) {
            return sorted(answer).equals(sorted(standard));
        }
        return answer.equals(standard);
    }

    private static String sorted(String letters) {
        char[] chars = letters.toCharArray();
        Arrays.sort(chars);
        return new String(chars);
    }

    private static boolean inWords(JsonNode words, int questionId) {
        for (JsonNode word : words) {
            for (JsonNode id : word.get("questionIds")) {
                if (id.asInt() == questionId) {
                    return true;
                }
            }
        }
        return false;
    }

    private JsonNode question(int questionId) {
        for (JsonNode question : mData.get("questions")) {
            if (question.get("questionId").asInt() == questionId) {
                return question;
            }
        }
        return null;
    }
}
