/*
 * 桩服务器的一部分（stand-in，见 StubServer）：内置库：错误日志上传、服务器时间（issue 15）。
 */
package stubserver;

class LibApi {

    private final StubServer mServer;

    LibApi(StubServer server) {
        mServer = server;
    }

    void register() {
    }
}
