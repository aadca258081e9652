/*
 * 桩服务器的一部分（stand-in，见 StubServer）：消息：系统、课程、讨论消息，未读数，设置（issue 11）。
 */
package stubserver;

class MsgApi {

    private final StubServer mServer;

    MsgApi(StubServer server) {
        mServer = server;
    }

    void register() {
    }
}
