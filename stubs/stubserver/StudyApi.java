/*
 * 桩服务器的一部分（stand-in，见 StubServer）：课程学习：目录、视频与文档地址、学习进度上报、课程公告。
 *
 * 课程、目录（章 -> 节 -> 资源）、公告与报名记录读自 courses.json（CourseApi.data，与课程、练习等部分共用一棵树）：
 *   报名记录的 progress      资源 id -> {status 2 学习中 / 3 已学完, percent, position（视频秒数、文档页码）}；
 *   报名记录的 lastResourceId 最近学习的资源；readAnnouncements 已读的公告 id。
 * 学习相关的设置读自 study.json：
 *   learnInOrder   须按顺序学习的课程：前一个资源学完（100%）才解锁下一个；
 *   videoFiles     视频的各画质文件（quality 0 流畅、1 普通、2 高清、3 超清）；documentFiles 各页数的讲义：PDF（images 为
 *                  它逐页的图片所在的目录，视频旁的文档用），或图片组（imagegroup：目录下 1.jpg ... N.jpg）；
 *   plays          用户 id -> 当前的视频播放 id（同一帐号在别处开始播放时，旧的播放被踢下线）。
 * 上报的资源 id 与播放位置是客户端以 DES 加密的（StudyProgress，密钥 DesUtil.getKey(userId)：用户 id 右补 "0" 到 8 位；
 * DES/ECB/PKCS5Padding，密文为小写十六进制），位置的明文为 "c<断开点>t<总长>"。进度保存在内存里，下一次读目录时返回。
 *
 * 视频与讲义文件由这里的文件服务器（相当于 CDN，本机空闲端口）从 stubs/stubserver/files/ 提供（/files/...，支持 Range）：
 * files/video/*.mp4 为 ffmpeg 的测试图样（8 秒，H.264 baseline），files/doc/*.pdf 为未压缩的 PDF 1.4（每页一行文字），
 * files/doc/handout_14p/ 与 files/reader/law_images/ 为逐页的 JPEG 图片。
 */
package stubserver;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

import stubserver.StubServer.ApiError;
import stubserver.StubServer.Call;

class StudyApi {

    /** 资源类型（StudyResource.type） */
    static final int TYPE_VIDEO = 0;
    static final int TYPE_DOCUMENT = 1;

    /** 资源的学习状态 */
    static final int STATUS_NONE = 0;
    static final int STATUS_STUDYING = 2;
    static final int STATUS_FINISHED = 3;

    private static final int MAX_PAGE_SIZE = 100;

    /** 上报位置的明文："c<断开点>t<总长>" */
    private static final Pattern POSITION = Pattern.compile("c(\\d+)t(\\d+)");

    /** 文件服务器提供的目录（项目根目录下，即运行目录下） */
    private static final Path FILES = new File("stubs/stubserver/files").getAbsoluteFile().toPath().normalize();

    private final StubServer mServer;

    /** 课程数据（courses.json，与 CourseApi 等各部分共用的一棵树） */
    private final ObjectNode mCourses;

    private final ObjectNode mStudy = StubServer.load("study.json");

    private HttpServer mFiles;

    StudyApi(StubServer server) {
        mServer = server;
        mCourses = CourseApi.data(server);
    }

    void register() throws IOException {
        mServer.get("/v1/course_detail/catalogs", this::catalogs);
        mServer.get("/v1/course_progress/video/get", this::videoInfo);
        mServer.get("/v1/course_progress/document/get", this::documentInfo);
        mServer.get("/v1/course_progress/video/post", call -> postProgress(call, TYPE_VIDEO));
        mServer.get("/v1/course_progress/document/post", call -> postProgress(call, TYPE_DOCUMENT));
        mServer.get("/v1/grade_courses/{courseId}/announcements", this::announcements);
        mServer.get("/v1/grade_courses/{courseId}/announcements/has_unread", this::hasUnread);
        mServer.get("/v1/grade_courses/{courseId}/announcements/{announcementId}", this::announcement);

        mFiles = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        mFiles.createContext("/files/", this::serveFile);
        mFiles.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread thread = new Thread(r, "stub-files");
            thread.setDaemon(true);
            return thread;
        }));
        mFiles.start();
    }

    /** 文件服务器的地址（视频与文档信息里的 hosts） */
    private String filesHost() {
        return "http://127.0.0.1:" + mFiles.getAddress().getPort();
    }

    // ---------------------------------------------------------------- 目录

    /** 课程目录：根下为章，章下为节或资源；资源带用户的学习状态、进度与是否锁定 */
    private Object catalogs(Call call) {
        long userId = call.userId();
        ObjectNode course = course(Integer.parseInt(call.require("courseId")));
        ObjectNode registration = registration(userId, course);
        ObjectNode root = StubServer.JSON.createObjectNode()
                .put("catalogId", 0)
                .put("title", course.get("courseName").asText())
                .put("canFastForward", course.get("canFastForward").asBoolean())
                .put("lastResourceId", registration == null ? 0 : registration.path("lastResourceId").asLong());
        ArrayNode chapters = root.putArray("children");
        for (JsonNode chapter : course.get("catalog")) {
            chapters.add(catalogNode(chapter, course, registration));
        }
        return root;
    }

    private ObjectNode catalogNode(JsonNode catalog, ObjectNode course, ObjectNode registration) {
        ObjectNode node = StubServer.JSON.createObjectNode()
                .put("catalogId", catalog.get("catalogId").asInt())
                .put("title", catalog.get("title").asText());
        if (catalog.has("resources")) {
            ArrayNode resources = node.putArray("resources");
            for (JsonNode resource : catalog.get("resources")) {
                JsonNode progress = progressOf(registration, resource);
                ObjectNode item = resources.addObject()
                        .put("resourceId", resource.get("resourceId").asInt())
                        .put("title", resource.get("title").asText())
                        .put("type", resource.get("type").asInt())
                        .put("subType", resource.get("subType").asInt())
                        .put("totalLength", resource.get("totalLength").asLong())
                        .put("size", resource.get("size").asLong())
                        .put("updateTime", resource.get("updateTime").asText())
                        .put("locked", isLocked(course, registration, resource))
                        .put("status", progress.path("status").asInt(STATUS_NONE))
                        .put("percent", progress.path("percent").asInt(0));
                if (resource.has("unitResourceId")) {
                    item.put("unitResourceId", resource.get("unitResourceId").asText());
                }
            }
        }
        if (catalog.has("children")) {
            ArrayNode children = node.putArray("children");
            for (JsonNode child : catalog.get("children")) {
                children.add(catalogNode(child, course, registration));
            }
        }
        return node;
    }

    /** 未报名时全部锁定；按顺序学习的课程里，前一个资源学完或自己已开始学习才解锁 */
    private boolean isLocked(ObjectNode course, ObjectNode registration, JsonNode resource) {
        if (registration == null) {
            return true;
        }
        if (!learnInOrder(course) || progressOf(registration, resource).has("status")) {
            return false;
        }
        List<JsonNode> resources = resourcesOf(course);
        int index = resources.indexOf(resource);
        return index > 0 && progressOf(registration, resources.get(index - 1)).path("percent").asInt(0) < 100;
    }

    private boolean learnInOrder(ObjectNode course) {
        for (JsonNode courseId : mStudy.get("learnInOrder")) {
            if (courseId.asInt() == course.get("courseId").asInt()) {
                return true;
            }
        }
        return false;
    }

    // ---------------------------------------------------------------- 视频与文档

    /** 视频信息：各画质的文件、文件服务器地址、上次播放到的秒数，以及视频的随堂练习与配套文档（VideoWordApi） */
    private Object videoInfo(Call call) {
        ObjectNode course = course(Integer.parseInt(call.require("courseId")));
        JsonNode resource = studyResource(call, course, Integer.parseInt(call.require("videoId")), TYPE_VIDEO);
        ObjectNode info = StubServer.JSON.createObjectNode()
                .put("currentPlayPosition", progressOf(registration(call.userId(), course), resource).path("position").asInt(0));
        info.set("files", mStudy.get("videoFiles").deepCopy());
        info.putArray("hosts").add(filesHost());
        VideoWordApi.addTo(mServer, info, call.userId(), course.get("courseId").asInt(), resource.get("resourceId").asInt());
        return info;
    }

    /** 文档信息：页数、文件（PDF 及其逐页图片，或图片组）、文件服务器地址 */
    private Object documentInfo(Call call) {
        ObjectNode course = course(Integer.parseInt(call.require("courseId")));
        JsonNode resource = studyResource(call, course, Integer.parseInt(call.require("documentId")), TYPE_DOCUMENT);
        int pages = resource.get("totalLength").asInt();
        JsonNode file = null;
        for (JsonNode candidate : mStudy.get("documentFiles")) {
            if (candidate.get("pages").asInt() == pages) {
                file = candidate;
            }
        }
        if (file == null) {
            throw new ApiError(404, "未配置该资源");
        }
        ObjectNode info = StubServer.JSON.createObjectNode()
                .put("isSwf", false)
                .put("count", pages);
        ArrayNode files = info.putArray("files");
        files.addObject()
                .put("path", file.get("path").asText())
                .put("type", file.get("type").asText());
        if (file.has("images")) {
            // 同一讲义逐页的图片（视频旁的文档按页显示它们）
            files.addObject()
                    .put("path", file.get("images").asText())
                    .put("type", "image");
        }
        info.putArray("hosts").add(filesHost());
        return info;
    }

    /** 用户可以学习的某类资源：课程里有它，用户已报名，它没有锁定 */
    private JsonNode studyResource(Call call, ObjectNode course, int resourceId, int type) {
        JsonNode resource = null;
        for (JsonNode candidate : resourcesOf(course)) {
            if (candidate.get("resourceId").asInt() == resourceId && candidate.get("type").asInt() == type) {
                resource = candidate;
            }
        }
        if (resource == null) {
            throw new ApiError(404, "资源不存在");
        }
        ObjectNode registration = registration(call.userId(), course);
        if (registration == null) {
            throw new ApiError(403, "请先报名该课程");
        }
        if (isLocked(course, registration, resource)) {
            throw new ApiError(403, "该资源尚未解锁，请按顺序学习");
        }
        return resource;
    }

    // ---------------------------------------------------------------- 学习进度

    /**
     * 上报学习进度：解密资源 id 与 "c<断开点>t<总长>"，进度只增不减，学完（100%）为已学完，并记为最近学习的资源。
     * 视频带播放 id：新的播放（isNewPlay）得到新的播放 id，旧的播放 id 再上报时被踢下线（isKickout），不记进度。
     */
    private Object postProgress(Call call, int type) {
        long userId = call.userId();
        ObjectNode course = course(Integer.parseInt(call.require("courseId")));
        String key = (userId + "00000000").substring(0, 8);
        String resourceId = decrypt(call.require("baseResourceId"), key);
        Matcher position = POSITION.matcher(decrypt(call.require("currentPlayPosition"), key));
        if (!resourceId.matches("\\d+") || !position.matches()) {
            throw new ApiError(400, "学习进度数据不正确");
        }
        JsonNode resource = studyResource(call, course, Integer.parseInt(resourceId), type);
        long current = Long.parseLong(position.group(1));
        long total = Long.parseLong(position.group(2));
        if (total <= 0 || current > total) {
            throw new ApiError(400, "学习进度数据不正确");
        }
        ObjectNode registration = registration(userId, course);
        ObjectNode result = StubServer.JSON.createObjectNode().put("isKickout", false);
        if (type == TYPE_VIDEO) {
            ObjectNode plays = (ObjectNode) mStudy.get("plays");
            String playId = call.param("playId");
            if (Boolean.parseBoolean(call.param("isNewPlay")) || playId == null || playId.isEmpty()) {
                playId = UUID.randomUUID().toString();
                plays.put(String.valueOf(userId), playId);
            } else if (!playId.equals(plays.path(String.valueOf(userId)).asText())) {
                return result.put("playId", playId).put("isKickout", true)
                        .put("percent", progressOf(registration, resource).path("percent").asInt(0));
            }
            result.put("playId", playId);
        }
        ObjectNode progress = registration.with("progress").with(resource.get("resourceId").asText());
        int percent = Math.max(progress.path("percent").asInt(0), (int) (current * 100 / total));
        progress.put("status", percent >= 100 ? STATUS_FINISHED : STATUS_STUDYING)
                .put("percent", percent)
                .put("position", current);
        registration.put("lastResourceId", resource.get("resourceId").asInt());
        return result.put("percent", percent);
    }

    private static String decrypt(String hex, String key) {
        try {
            if (hex.length() % 2 != 0) {
                throw new IllegalArgumentException(hex);
            }
            byte[] data = new byte[hex.length() / 2];
            for (int i = 0; i < data.length; i++) {
                data[i] = (byte) Integer.parseInt(hex.substring(i * 2, i * 2 + 2), 16);
            }
            Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, SecretKeyFactory.getInstance("DES").generateSecret(
                    new DESKeySpec(Arrays.copyOf(key.getBytes(StandardCharsets.UTF_8), 8))));
            return new String(cipher.doFinal(data), StandardCharsets.UTF_8);
        } catch (Exception e) {
            throw new ApiError(400, "学习进度数据不正确");
        }
    }

    // ---------------------------------------------------------------- 公告

    /** 课程公告，新的在前，分页（页号从 0 开始）；isNew 为用户未读的 */
    private Object announcements(Call call) {
        long userId = call.userId();
        ObjectNode course = course(Integer.parseInt(call.vars.get("courseId")));
        int pageNo = call.intParam("pageNo", 0);
        int pageSize = call.intParam("pageSize", 30);
        if (pageNo < 0 || pageSize < 1 || pageSize > MAX_PAGE_SIZE) {
            throw new ApiError(400, "分页参数不正确");
        }
        List<JsonNode> all = new ArrayList<>();
        course.get("announcements").forEach(all::add);
        all.sort(Comparator.comparing((JsonNode a) -> a.get("lastUpdateTime").asText()).reversed());
        ObjectNode registration = registration(userId, course);
        ObjectNode entry = StubServer.JSON.createObjectNode()
                .put("courseId", course.get("courseId").asInt())
                .put("totalRecordCount", all.size());
        ArrayNode data = entry.putArray("data");
        for (int i = pageNo * pageSize; i < Math.min(all.size(), (pageNo + 1) * pageSize); i++) {
            JsonNode announcement = all.get(i);
            data.addObject()
                    .put("id", announcement.get("id").asLong())
                    .put("content", announcement.get("content").asText())
                    .put("lastUpdateTime", announcement.get("lastUpdateTime").asText())
                    .put("isNew", registration != null && !isRead(registration, announcement));
        }
        return entry;
    }

    /** 公告详情；报名了课程的用户读过后记为已读 */
    private Object announcement(Call call) {
        long userId = call.userId();
        ObjectNode course = course(Integer.parseInt(call.vars.get("courseId")));
        long announcementId = Long.parseLong(call.vars.get("announcementId"));
        JsonNode announcement = null;
        for (JsonNode candidate : course.get("announcements")) {
            if (candidate.get("id").asLong() == announcementId) {
                announcement = candidate;
            }
        }
        if (announcement == null) {
            throw new ApiError(404, "公告不存在");
        }
        ObjectNode registration = registration(userId, course);
        if (registration != null && !isRead(registration, announcement)) {
            registration.withArray("readAnnouncements").add(announcementId);
        }
        return StubServer.JSON.createObjectNode()
                .put("announcementId", announcementId)
                .put("gcourseId", course.get("courseId").asInt())
                .put("content", announcement.get("content").asText())
                .put("lastUpdateTime", announcement.get("lastUpdateTime").asText());
    }

    /** 报名了课程的用户有没有未读的公告 */
    private Object hasUnread(Call call) {
        ObjectNode course = course(Integer.parseInt(call.vars.get("courseId")));
        ObjectNode registration = registration(call.userId(), course);
        boolean unread = false;
        for (JsonNode announcement : course.get("announcements")) {
            unread |= registration != null && !isRead(registration, announcement);
        }
        return StubServer.JSON.createObjectNode().put("result", unread);
    }

    private static boolean isRead(ObjectNode registration, JsonNode announcement) {
        for (JsonNode id : registration.path("readAnnouncements")) {
            if (id.asLong() == announcement.get("id").asLong()) {
                return true;
            }
        }
        return false;
    }

    // ---------------------------------------------------------------- 数据

    private ObjectNode course(int courseId) {
        for (JsonNode course : mCourses.get("courses")) {
            if (course.get("courseId").asInt() == courseId) {
                return (ObjectNode) course;
            }
        }
        throw new ApiError(404, "课程不存在");
    }

    /** 用户对课程的报名记录，未报名时为 null */
    private ObjectNode registration(long userId, JsonNode course) {
        for (JsonNode registration : mCourses.path("registrations").path(String.valueOf(userId))) {
            if (registration.get("courseId").asInt() == course.get("courseId").asInt()) {
                return (ObjectNode) registration;
            }
        }
        return null;
    }

    /** 用户对资源的学习进度，没有时为空节点 */
    private static JsonNode progressOf(ObjectNode registration, JsonNode resource) {
        return registration == null ? StubServer.JSON.createObjectNode()
                : registration.path("progress").path(resource.get("resourceId").asText());
    }

    /** 课程的全部资源，按目录顺序 */
    private static List<JsonNode> resourcesOf(JsonNode course) {
        List<JsonNode> resources = new ArrayList<>();
        for (JsonNode chapter : course.get("catalog")) {
            collectResources(chapter, resources);
        }
        return resources;
    }

    private static void collectResources(JsonNode catalog, List<JsonNode> resources) {
        catalog.path("resources").forEach(resources::add);
        for (JsonNode child : catalog.path("children")) {
            collectResources(child, resources);
        }
    }

    // ---------------------------------------------------------------- 文件服务器

    /** GET / HEAD /files/...：整个文件，或 Range: bytes=N- 时从第 N 个字节起（206） */
    private void serveFile(HttpExchange exchange) throws IOException {
        Path file = FILES.resolve(exchange.getRequestURI().getPath().substring("/files/".length())).normalize();
        String method = exchange.getRequestMethod();
        if (!file.startsWith(FILES) || !Files.isRegularFile(file) || !("GET".equals(method) || "HEAD".equals(method))) {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        byte[] data = Files.readAllBytes(file);
        int from = 0;
        String range = exchange.getRequestHeaders().getFirst("Range");
        // Only the open-ended "bytes=N-" form is handled here. A closed range such as
        // "bytes=0-99", or a list of ranges, does not match, so the client gets the whole file
        // with 200. A server that fully supports Range would answer such a request with 206 and
        // only the bytes asked for.
        Matcher matcher = range == null ? null : Pattern.compile("bytes=(\\d+)-").matcher(range);
        if (matcher != null && matcher.matches()) {
            from = Integer.parseInt(matcher.group(1));
            if (from >= data.length) {
                exchange.getResponseHeaders().set("Content-Range", "bytes */" + data.length);
                exchange.sendResponseHeaders(416, -1);
                exchange.close();
                return;
            }
            exchange.getResponseHeaders().set("Content-Range",
                    "bytes " + from + "-" + (data.length - 1) + "/" + data.length);
        }
        String name = file.getFileName().toString();
        exchange.getResponseHeaders().set("Content-Type", name.endsWith(".pdf") ? "application/pdf"
                : name.endsWith(".mp4") ? "video/mp4"
                : name.endsWith(".jpg") ? "image/jpeg" : "application/octet-stream");
        exchange.getResponseHeaders().set("Accept-Ranges", "bytes");
        // A request for "bytes=0-" gets 200 here, even though a Content-Range header has already
        // been set. A Range-supporting server would answer it with 206.
        int status = from > 0 ? 206 : 200;
        int length = data.length - from;
        if ("HEAD".equals(method)) {
            exchange.getResponseHeaders().set("Content-Length", String.valueOf(length));
            exchange.sendResponseHeaders(status, -1);
            exchange.close();
            return;
        }
        exchange.sendResponseHeaders(status, length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(data, from, length);
        }
    }
}
