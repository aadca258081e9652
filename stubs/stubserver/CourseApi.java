/*
 * 桩服务器的一部分（stand-in，见 StubServer）：课程：机构、专业、课程、选课、我的课程、课程详情与目录、学习资源与进度、公告（issues 5、6）。
 */
package stubserver;

class CourseApi {

    private final StubServer mServer;

    CourseApi(StubServer server) {
        mServer = server;
    }

    void register() {
    }
}
