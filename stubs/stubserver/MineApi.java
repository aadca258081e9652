/*
 * 桩服务器的一部分（stand-in，见 StubServer）：我的：意见反馈、离线记录同步。
 *
 * 数据在 stubserver/mine.json："feedbacks" 按 userId 存放各用户提交的意见反馈。
 * 离线时保存、同步时重放的反馈请求与在线提交的请求相同，都落到 /v1/user/feedback。
 */
package stubserver;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import stubserver.StubServer.ApiError;
import stubserver.StubServer.Call;

public class MineApi {

    /** 反馈内容最多字数（客户端 InputContentET.DEFAULT_LENGTH） */
    static final int MAX_CONTENT_LENGTH = 200;

    /** 联系方式最多字数（客户端输入框的长度限制） */
    static final int MAX_CONTACT_LENGTH = 100;

    /** 服务器只启动一次（StubServer.start），这里记下它的这一部分，供测试查看收到的反馈 */
    private static MineApi sInstance;

    private final StubServer mServer;

    private final ObjectNode mData = StubServer.load("mine.json");

    MineApi(StubServer server) {
        mServer = server;
    }

    void register() {
        sInstance = this;
        mServer.get("/v1/user/feedback", this::feedback);
    }

    /** 提交意见反馈：内容和联系方式必填且不超长，保存后返回反馈编号 */
    private Object feedback(Call call) {
        long userId = call.userId();
        String content = call.require("content").trim();
        String contact = call.require("contact").trim();
        if (content.isEmpty()) {
            throw new ApiError(400, "请输入反馈内容");
        }
        if (content.length() > MAX_CONTENT_LENGTH) {
            throw new ApiError(400, "反馈内容不能超过" + MAX_CONTENT_LENGTH + "个字");
        }
        if (contact.length() > MAX_CONTACT_LENGTH) {
            throw new ApiError(400, "联系方式不能超过" + MAX_CONTACT_LENGTH + "个字");
        }
        ObjectNode all = (ObjectNode) mData.get("feedbacks");
        int id = 1;
        for (JsonNode list : all) {
            id += list.size();
        }
        ObjectNode feedback = feedbacksOf(userId).addObject();
        feedback.put("feedbackId", id);
        feedback.put("contact", contact);
        feedback.put("content", content);
        feedback.put("createTime", System.currentTimeMillis());
        return String.valueOf(id);
    }

    private ArrayNode feedbacksOf(long userId) {
        ObjectNode all = (ObjectNode) mData.get("feedbacks");
        String key = String.valueOf(userId);
        if (!all.has(key)) {
            all.putArray(key);
        }
        return (ArrayNode) all.get(key);
    }

    /** 某用户已提交的反馈（feedbackId、contact、content、createTime），按提交顺序；测试用来查看服务器收到了什么 */
    public static ArrayNode feedbacks(long userId) {
        synchronized (sInstance.mServer) {
            return sInstance.feedbacksOf(userId).deepCopy();
        }
    }
}
