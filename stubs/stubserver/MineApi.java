/*
 * 桩服务器的一部分（stand-in，见 StubServer）：我的：意见反馈、离线记录同步（issue 14）。
 */
package stubserver;

class MineApi {

    private final StubServer mServer;

    MineApi(StubServer server) {
        mServer = server;
    }

    void register() {
    }
}
