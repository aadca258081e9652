/*
 * 桩服务器的一部分（stand-in，见 StubServer）：成绩与专业（issue 12）。
 */
package stubserver;

class ScoreApi {

    private final StubServer mServer;

    ScoreApi(StubServer server) {
        mServer = server;
    }

    void register() {
    }
}
