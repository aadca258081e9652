/*
 * 桩服务器的一部分（stand-in，见 StubServer）：内置库调用的服务。
 *   错误日志（com.nd.hy.android.error.log）—— POST /errorlog/upload，表单字段 log 为一条日志的 JSON
 *   （ErrorHandler 的 UploadErrorMessage），收下的日志保存在内存里。上传地址是应用的设置
 *   assets/config/error_log.json（ConfigReader 读取）。
 * 服务器时间（ServerTimeUtils 的查询者）由 AuthApi 的 /oauth/server_time 回答；
 * DNS 查询与网宿 DNS 追踪页（NetMonitor）由 DnsStub 回答。
 */
package stubserver;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;

import java.io.IOException;

import stubserver.StubServer.ApiError;
import stubserver.StubServer.Call;

public class LibApi {

    /** 收下的错误日志在数据树里的位置 */
    private static final String ERROR_LOGS = "errorLogs";

    private final StubServer mServer;

    LibApi(StubServer server) {
        mServer = server;
    }

    void register() {
        mServer.post("/errorlog/upload", this::uploadErrorLog);
    }

    /** 收下一条错误日志：须带客户端 ID（a.c）与错误码（e.t） */
    private Object uploadErrorLog(Call call) {
        JsonNode log;
        try {
            log = StubServer.JSON.readTree(call.require("log"));
        } catch (IOException e) {
            throw new ApiError(400, "日志不是 JSON");
        }
        if (log == null || !log.isObject()) {
            throw new ApiError(400, "日志不是 JSON 对象");
        }
        if (log.path("a").path("c").asText("").isEmpty()) {
            throw new ApiError(400, "缺少客户端 ID");
        }
        if (!log.path("e").hasNonNull("t")) {
            throw new ApiError(400, "缺少错误码");
        }
        mServer.mData.withArray(ERROR_LOGS).add(log);
        return null;
    }

    /** 服务器收下的错误日志（副本，按收到的先后） */
    public static ArrayNode errorLogs(StubServer server) {
        synchronized (server) {
            return server.mData.withArray(ERROR_LOGS).deepCopy();
        }
    }
}
