/*
 * 桩服务器的一部分（stand-in，见 StubServer）：消息：系统、课程、讨论消息，未读数，设置。
 * 数据在 messages.json（按用户 id 分组的消息，推送设备号）；已读状态与上报的设备号保存在内存里。
 *
 * 两套编号：消息自己的 type（1 通知、2 反馈回复、3 讨论回复、4 课程消息），
 * 列表的 queryType（1 讨论 = type 2、3；2 系统 = type 1；3 课程 = type 4，即 MsgStatus.TYPE_*_MSG）。
 * 标为已读（status/update）带的 type 是消息自己的 type。
 */
package stubserver;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import stubserver.StubServer.ApiError;
import stubserver.StubServer.Call;

class MsgApi {

    static final int TYPE_NOTICE = 1;
    static final int TYPE_FEEDBACK = 2;
    static final int TYPE_DISCUSS = 3;
    static final int TYPE_COURSE = 4;

    static final int QUERY_DISCUSS = 1;
    static final int QUERY_SYSTEM = 2;
    static final int QUERY_COURSE = 3;

    private static final int MAX_PAGE_SIZE = 100;

    private final StubServer mServer;

    /** messages.json：messages（用户 id -> 消息数组）、deviceTokens（用户 id -> 设备号） */
    private final ObjectNode mData = StubServer.load("messages.json");

    MsgApi(StubServer server) {
        mServer = server;
    }

    void register() {
        mServer.get("/v1/message/find", this::find);
        mServer.get("/v1/message/status/update", this::markRead);
        mServer.get("/v1/message/status/update_all", call -> {
            for (JsonNode message : messagesOf(call)) {
                ((ObjectNode) message).put("status", 1);
            }
            return true;
        });
        mServer.get("/v1/message/unread", this::unread);
        mServer.get("/v1/message/devicecode/post", call -> {
            String deviceToken = call.require("deviceToken");
            ((ObjectNode) mData.get("deviceTokens")).put(String.valueOf(call.userId()), deviceToken);
            return true;
        });
    }

    /** 一类消息，新的在前，分页（页号从 0 开始） */
    private Object find(Call call) {
        int queryType = call.intParam("queryType", 0);
        if (queryType < QUERY_DISCUSS || queryType > QUERY_COURSE) {
            throw new ApiError(400, "消息类型不正确");
        }
        int pageNo = call.intParam("pageNo", 0);
        int pageSize = call.intParam("pageSize", 20);
        if (pageNo < 0 || pageSize < 1 || pageSize > MAX_PAGE_SIZE) {
            throw new ApiError(400, "分页参数不正确");
        }
        List<JsonNode> found = new ArrayList<>();
        for (JsonNode message : messagesOf(call)) {
            if (queryTypeOf(message.get("type").asInt()) == queryType) {
                found.add(message);
            }
        }
        found.sort(Comparator.comparing((JsonNode message) -> message.get("sendTime").asText())
                .thenComparing(message -> message.get("messageId").asInt()).reversed());
        ArrayNode result = StubServer.JSON.createArrayNode();
        for (int i = pageNo * pageSize; i < Math.min(found.size(), (pageNo + 1) * pageSize); i++) {
            result.add(found.get(i).deepCopy());
        }
        Map<String, Object> page = new LinkedHashMap<>();
        page.put("result", result);
        page.put("pageNo", pageNo);
        page.put("pageSize", pageSize);
        page.put("totalPageCount", (found.size() + pageSize - 1) / pageSize);
        page.put("totalRecordCount", found.size());
        return page;
    }

    /** 把自己的一条消息标为已读 */
    private Object markRead(Call call) {
        int messageId = Integer.parseInt(call.require("messageId"));
        int type = Integer.parseInt(call.require("type"));
        for (JsonNode message : messagesOf(call)) {
            if (message.get("messageId").asInt() == messageId) {
                if (message.get("type").asInt() != type) {
                    throw new ApiError(400, "消息类型不正确");
                }
                ((ObjectNode) message).put("status", 1);
                return String.valueOf(messageId);
            }
        }
        throw new ApiError(404, "消息不存在");
    }

    /** 各类未读消息数 */
    private Object unread(Call call) {
        int[] counts = new int[QUERY_COURSE + 1];
        for (JsonNode message : messagesOf(call)) {
            if (message.get("status").asInt() == 0) {
                counts[queryTypeOf(message.get("type").asInt())]++;
            }
        }
        Map<String, Object> unread = new LinkedHashMap<>();
        unread.put("courseCount", counts[QUERY_COURSE]);
        unread.put("discussionCount", counts[QUERY_DISCUSS]);
        unread.put("systemCount", counts[QUERY_SYSTEM]);
        return unread;
    }

    /** 当前用户的消息（没有消息的用户得到空数组） */
    private ArrayNode messagesOf(Call call) {
        String userId = String.valueOf(call.userId());
        ObjectNode messages = (ObjectNode) mData.get("messages");
        if (!messages.has(userId)) {
            messages.putArray(userId);
        }
        return (ArrayNode) messages.get(userId);
    }

    /** 消息自己的 type 属于哪个列表 */
    private static int queryTypeOf(int type) {
        switch (type) {
            case TYPE_NOTICE:
                return QUERY_SYSTEM;
            case TYPE_COURSE:
                return QUERY_COURSE;
            case TYPE_FEEDBACK:
            case TYPE_DISCUSS:
            default:
                return QUERY_DISCUSS;
        }
    }
}
