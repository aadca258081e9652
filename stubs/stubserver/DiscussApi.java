/*
 * 桩服务器的一部分（stand-in，见 StubServer）：讨论与笔记：
 *   /v1/discussion/query   课程（或其中一个资源）的话题，或一个话题的回复（replyId），分页；
 *   /v1/discussion/add     发起话题，或回复一个话题（replyId）；
 *   /v1/note/all           公开的笔记（isPublic=true），或某用户（默认自己）的笔记，按课程 / 章 / 节 / 资源筛选，分页；
 *   /v1/note/course/all    自己有笔记的课程及各课程的笔记数；
 *   /v1/note/add、/v1/note/edit、/v1/note/delete  记、改、删笔记（只有作者能改、删）。
 *
 * 数据在 stubserver/discussions.json：
 *   discussions  话题与回复：discussId、courseId、replyId（回复所属的话题，话题为 0）、章 / 节 / 资源 id、
 *                createUser（用户 id）、content、createDate；
 *   notes        笔记：noteId、courseId、章 / 节 / 资源 id、createUser、isPublic、content、createDate。
 * 课程、目录与报名读自 courses.json（CourseApi 的数据树），用户名读自 data.json 的帐号。
 * 发表的话题、回复、笔记与改、删都保存在内存里，下一次读取时返回；新的在前。
 * 客户端断网时保存、同步时重放的请求与在线时的相同（带 offline=true），落到同样的路径。
 */
package stubserver;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

import stubserver.StubServer.ApiError;
import stubserver.StubServer.Call;

public class DiscussApi {

    /** 话题、回复、笔记内容最多字数（客户端输入框的 MAX_LENGTH、NOTE_LENGTH） */
    static final int MAX_CONTENT_LENGTH = 400;

    static final int DEFAULT_PAGE_SIZE = 20;

    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    /** 新的在前：时间相同时 id 大的在前 */
    private static final Comparator<JsonNode> NEWEST_FIRST = Comparator
            .comparing((JsonNode node) -> node.get("createDate").asText())
            .thenComparing(node -> node.has("noteId") ? node.get("noteId").asInt() : node.get("discussId").asInt())
            .reversed();

    private final StubServer mServer;

    private final ObjectNode mData = StubServer.load("discussions.json");

    private final ObjectNode mCourses;

    /** 下一个新的讨论、笔记的 id（删掉的 id 不再用） */
    private int mNextDiscussId;

    private int mNextNoteId;

    DiscussApi(StubServer server) {
        mServer = server;
        mCourses = CourseApi.data(server);
        mNextDiscussId = maxId(mData.get("discussions"), "discussId") + 1;
        mNextNoteId = maxId(mData.get("notes"), "noteId") + 1;
    }

    void register() {
        mServer.get("/v1/discussion/query", this::discussions);
        mServer.get("/v1/discussion/add", this::addDiscussion);
        mServer.get("/v1/note/all", this::notes);
        mServer.get("/v1/note/course/all", this::noteCourses);
        mServer.get("/v1/note/add", this::addNote);
        mServer.get("/v1/note/edit", this::editNote);
        mServer.get("/v1/note/delete", this::deleteNote);
    }

    // ---------------------------------------------------------------- 讨论

    /** 话题列表（课程的，或课程中一个资源的），或一个话题的回复（replyId） */
    private Object discussions(Call call) {
        call.account();
        String replyId = call.param("replyId");
        List<JsonNode> found;
        if (replyId != null && !replyId.isEmpty()) {
            ObjectNode topic = topic(Integer.parseInt(replyId));
            found = select(mData.get("discussions"), d -> d.get("replyId").asInt() == topic.get("discussId").asInt());
        } else {
            int courseId = course(Integer.parseInt(call.require("courseId"))).get("courseId").asInt();
            String resourceId = call.param("baseResourceId");
            String resourceType = call.param("baseResourceType");
            found = select(mData.get("discussions"), d -> d.get("replyId").asInt() == 0
                    && d.get("courseId").asInt() == courseId
                    && matches(d, "baseResourceId", resourceId)
                    && matches(d, "baseResourceType", resourceType));
        }
        int pageNo = call.intParam("pageNo", 0);
        int pageSize = call.intParam("pageSize", DEFAULT_PAGE_SIZE);
        ObjectNode result = StubServer.JSON.createObjectNode();
        ArrayNode items = result.putArray("result");
        for (JsonNode discussion : page(found, pageNo, pageSize)) {
            items.add(discussionItem(discussion));
        }
        result.put("totalRecordCount", found.size())
                .put("totalPageCount", (found.size() + pageSize - 1) / pageSize)
                .put("pageNo", pageNo)
                .put("pageSize", pageSize);
        return result;
    }

    /** 发起话题（课程或其中一个资源），或回复一个话题（replyId）；返回新的讨论 id */
    private Object addDiscussion(Call call) {
        long userId = call.userId();
        String content = content(call, "讨论");
        String replyId = call.param("replyId");
        ObjectNode discussion = StubServer.JSON.createObjectNode();
        if (replyId != null && !replyId.isEmpty()) {
            ObjectNode topic = topic(Integer.parseInt(replyId));
            String courseId = call.param("courseId");
            if (courseId != null && !courseId.isEmpty() && topic.get("courseId").asInt() != Integer.parseInt(courseId)) {
                throw new ApiError(400, "讨论不属于该课程");
            }
            ObjectNode course = course(topic.get("courseId").asInt());
            checkRegistered(userId, course);
            discussion.put("courseId", topic.get("courseId").asInt())
                    .put("replyId", topic.get("discussId").asInt());
        } else {
            ObjectNode course = course(Integer.parseInt(call.require("courseId")));
            checkRegistered(userId, course);
            discussion.put("courseId", course.get("courseId").asInt())
                    .put("replyId", 0);
            putPlace(discussion, course, call);
        }
        discussion.put("discussId", mNextDiscussId++)
                .put("createUser", userId)
                .put("content", content)
                .put("createDate", LocalDateTime.now().format(TIME));
        ((ArrayNode) mData.get("discussions")).add(discussion);
        return StubServer.JSON.createObjectNode().put("discussId", discussion.get("discussId").asText());
    }

    private ObjectNode discussionItem(JsonNode discussion) {
        ObjectNode item = StubServer.JSON.createObjectNode();
        item.put("discussId", discussion.get("discussId").asInt())
                .put("courseId", discussion.get("courseId").asInt())
                .put("content", discussion.get("content").asText())
                .put("createDate", discussion.get("createDate").asText())
                .put("createUser", discussion.get("createUser").asText());
        putUser(item, discussion.get("createUser").asLong());
        if (discussion.get("replyId").asInt() == 0) {
            int discussId = discussion.get("discussId").asInt();
            item.put("repliedNum", select(mData.get("discussions"), d -> d.get("replyId").asInt() == discussId).size());
            ObjectNode course = course(discussion.get("courseId").asInt());
            putPlaceNames(item, discussion, course);
        }
        return item;
    }

    private ObjectNode topic(int discussId) {
        for (JsonNode discussion : mData.get("discussions")) {
            if (discussion.get("discussId").asInt() == discussId && discussion.get("replyId").asInt() == 0) {
                return (ObjectNode) discussion;
            }
        }
        throw new ApiError(404, "讨论不存在");
    }

    // ---------------------------------------------------------------- 笔记

    /**
     * 笔记列表：isPublic=true 为公开的笔记（userId 非空时只要这个用户的）；
     * 否则为 userId（空时为自己）的笔记，别人的只有公开的。按课程、章、节、资源筛选，新的在前，分页
     */
    private Object notes(Call call) {
        long me = call.userId();
        String userId = call.param("userId");
        boolean onlyPublic = Boolean.parseBoolean(call.param("isPublic"));
        long owner = userId == null || userId.isEmpty() ? (onlyPublic ? 0 : me) : Long.parseLong(userId);
        String courseId = call.param("courseId");
        String chapterId = call.param("baseChapterId");
        String sectionId = call.param("baseSectionId");
        String resourceId = call.param("baseResourceId");
        String resourceType = call.param("baseResourceType");
        List<JsonNode> found = select(mData.get("notes"), n -> (owner == 0 || n.get("createUser").asLong() == owner)
                && (n.get("isPublic").asBoolean() || !onlyPublic && owner == me)
                && matches(n, "courseId", courseId)
                && matches(n, "baseChapterId", chapterId)
                && matches(n, "baseSectionId", sectionId)
                && matches(n, "baseResourceId", resourceId)
                && matches(n, "baseResourceType", resourceType));
        ObjectNode result = StubServer.JSON.createObjectNode();
        ArrayNode items = result.putArray("noteItems");
        for (JsonNode note : page(found, call.intParam("pageNo", 0), call.intParam("pageSize", DEFAULT_PAGE_SIZE))) {
            items.add(noteItem(note));
        }
        result.put("totalRecordCount", found.size());
        return result;
    }

    /** 自己有笔记的课程：课程名、所在专业与年级、笔记数；最近记过笔记的课程在前 */
    private Object noteCourses(Call call) {
        long me = call.userId();
        Map<Integer, ObjectNode> courses = new LinkedHashMap<>();
        for (JsonNode note : select(mData.get("notes"), n -> n.get("createUser").asLong() == me)) {
            ObjectNode item = courses.get(note.get("courseId").asInt());
            if (item == null) {
                ObjectNode course = course(note.get("courseId").asInt());
                item = StubServer.JSON.createObjectNode()
                        .put("courseId", course.get("courseId").asInt())
                        .put("courseName", course.get("courseName").asText())
                        .put("noteCount", 0);
                putSpecialty(item, course);
                courses.put(course.get("courseId").asInt(), item);
            }
            item.put("noteCount", item.get("noteCount").asInt() + 1);
        }
        return new ArrayList<>(courses.values());
    }

    /** 记笔记（课程或其中一个资源）：新笔记公开；返回笔记 id */
    private Object addNote(Call call) {
        long userId = call.userId();
        String content = content(call, "笔记");
        ObjectNode course = course(Integer.parseInt(call.require("courseId")));
        checkRegistered(userId, course);
        ObjectNode note = StubServer.JSON.createObjectNode();
        note.put("courseId", course.get("courseId").asInt());
        putPlace(note, course, call);
        note.put("noteId", mNextNoteId++)
                .put("createUser", userId)
                .put("isPublic", true)
                .put("content", content)
                .put("createDate", LocalDateTime.now().format(TIME));
        ((ArrayNode) mData.get("notes")).add(note);
        return StubServer.JSON.createObjectNode().put("noteId", note.get("noteId").asText());
    }

    /** 修改笔记内容：只有作者能改 */
    private Object editNote(Call call) {
        ObjectNode note = ownNote(call, "编辑");
        note.put("content", content(call, "笔记"));
        return true;
    }

    /** 删除笔记：只有作者能删 */
    private Object deleteNote(Call call) {
        ObjectNode note = ownNote(call, "删除");
        ArrayNode notes = (ArrayNode) mData.get("notes");
        for (int i = 0; i < notes.size(); i++) {
            if (notes.get(i) == note) {
                notes.remove(i);
                break;
            }
        }
        return true;
    }

    private ObjectNode ownNote(Call call, String action) {
        long userId = call.userId();
        int noteId = Integer.parseInt(call.require("noteId"));
        for (JsonNode note : mData.get("notes")) {
            if (note.get("noteId").asInt() == noteId) {
                if (note.get("createUser").asLong() != userId) {
                    throw new ApiError(403, "只能" + action + "自己的笔记");
                }
                return (ObjectNode) note;
            }
        }
        throw new ApiError(404, "笔记不存在");
    }

    private ObjectNode noteItem(JsonNode note) {
        ObjectNode course = course(note.get("courseId").asInt());
        ObjectNode item = StubServer.JSON.createObjectNode();
        item.put("noteId", note.get("noteId").asInt())
                .put("courseId", note.get("courseId").asInt())
                .put("courseName", course.get("courseName").asText())
                .put("baseChapterId", note.path("baseChapterId").asInt())
                .put("baseSectionId", note.path("baseSectionId").asInt())
                .put("baseResourceId", note.path("baseResourceId").asInt())
                .put("baseResourceType", note.path("baseResourceType").asInt())
                .put("content", note.get("content").asText())
                .put("createDate", note.get("createDate").asText())
                .put("createUser", note.get("createUser").asLong())
                .put("isPublic", note.get("isPublic").asBoolean());
        putUser(item, note.get("createUser").asLong());
        return item;
    }

    // ---------------------------------------------------------------- 共用

    /** 内容必填（去掉首尾空白后），不超过 MAX_CONTENT_LENGTH 个字 */
    private static String content(Call call, String what) {
        String content = call.param("content") == null ? "" : call.param("content").trim();
        if (content.isEmpty()) {
            throw new ApiError(400, what + "内容不能为空");
        }
        if (content.length() > MAX_CONTENT_LENGTH) {
            throw new ApiError(400, what + "内容不能超过" + MAX_CONTENT_LENGTH + "个字");
        }
        return content;
    }

    /**
     * 话题、笔记所在的章、节、资源（都可不给）：资源须是这门课的，资源类型以目录为准
     * （客户端不发类型 0 = 视频）
     */
    private void putPlace(ObjectNode target, ObjectNode course, Call call) {
        target.put("baseChapterId", call.intParam("baseChapterId", 0))
                .put("baseSectionId", call.intParam("baseSectionId", 0));
        int resourceId = call.intParam("baseResourceId", 0);
        if (resourceId == 0) {
            target.put("baseResourceId", 0).put("baseResourceType", 0);
            return;
        }
        JsonNode resource = resource(course, resourceId);
        if (resource == null) {
            throw new ApiError(400, "资源不属于该课程");
        }
        target.put("baseResourceId", resourceId).put("baseResourceType", resource.get("type").asInt());
    }

    /** 话题所在的章、节、资源的名称 */
    private void putPlaceNames(ObjectNode item, JsonNode discussion, ObjectNode course) {
        item.put("baseChapterId", discussion.path("baseChapterId").asInt())
                .put("baseSectionId", discussion.path("baseSectionId").asInt())
                .put("baseResourceId", discussion.path("baseResourceId").asInt())
                .put("baseResourceType", discussion.path("baseResourceType").asInt());
        JsonNode chapter = catalog(course.get("catalog"), discussion.path("baseChapterId").asInt());
        JsonNode section = catalog(course.get("catalog"), discussion.path("baseSectionId").asInt());
        JsonNode resource = resource(course, discussion.path("baseResourceId").asInt());
        if (chapter != null) {
            item.put("baseChapterName", chapter.get("title").asText());
        }
        if (section != null) {
            item.put("baseSectionName", section.get("title").asText());
        }
        if (resource != null) {
            item.put("baseResourceName", resource.get("title").asText());
        }
    }

    /** 发表者的名字与头像 */
    private void putUser(ObjectNode item, long userId) {
        for (JsonNode account : mServer.list("accounts")) {
            JsonNode user = account.get("user");
            if (user.get("userId").asLong() == userId) {
                item.put("userName", user.get("userName").asText());
                if (user.hasNonNull("photo")) {
                    item.put("userPhoto", CourseApi.url(user.get("photo")));
                }
                return;
            }
        }
        item.put("userName", String.valueOf(userId));
    }

    /** 专业课所在的专业与年级（选修课没有） */
    private void putSpecialty(ObjectNode item, ObjectNode course) {
        JsonNode plan = course.path("plans").path(0);
        if (plan.isMissingNode()) {
            return;
        }
        JsonNode spec = StubServer.find((ArrayNode) mCourses.get("specialties"), "specId", plan.get("specId").asText());
        if (spec != null) {
            item.put("specName", spec.get("specName").asText());
        }
        item.put("gradeName", plan.get("gradeId").asInt() + "级");
    }

    private void checkRegistered(long userId, ObjectNode course) {
        for (JsonNode registration : mCourses.path("registrations").path(String.valueOf(userId))) {
            if (registration.get("courseId").asInt() == course.get("courseId").asInt()) {
                return;
            }
        }
        throw new ApiError(403, "你还没有报名这门课程");
    }

    private ObjectNode course(int courseId) {
        ObjectNode course = StubServer.find((ArrayNode) mCourses.get("courses"), "courseId", String.valueOf(courseId));
        if (course == null) {
            throw new ApiError(404, "课程不存在");
        }
        return course;
    }

    /** 目录（章、节）中 id 为 catalogId 的一项 */
    private static JsonNode catalog(JsonNode catalogs, int catalogId) {
        for (JsonNode catalog : catalogs) {
            if (catalog.get("catalogId").asInt() == catalogId) {
                return catalog;
            }
            JsonNode found = catalog(catalog.path("children"), catalogId);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** 课程目录中的资源 */
    private static JsonNode resource(ObjectNode course, int resourceId) {
        return resource(course.get("catalog"), resourceId);
    }

    private static JsonNode resource(JsonNode catalogs, int resourceId) {
        for (JsonNode catalog : catalogs) {
            for (JsonNode resource : catalog.path("resources")) {
                if (resource.get("resourceId").asInt() == resourceId) {
                    return resource;
                }
            }
            JsonNode found = resource(catalog.path("children"), resourceId);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** 参数没给时不筛选，给了时字段须相等 */
    private static boolean matches(JsonNode node, String field, String value) {
        return value == null || value.isEmpty() || node.path(field).asText().equals(value);
    }

    /** 符合条件的项，新的在前 */
    private static List<JsonNode> select(JsonNode array, Predicate<JsonNode> condition) {
        List<JsonNode> found = new ArrayList<>();
        for (JsonNode node : array) {
            if (condition.test(node)) {
                found.add(node);
            }
        }
        found.sort(NEWEST_FIRST);
        return found;
    }

    /** 第 pageNo 页（从 0 起） */
    private static List<JsonNode> page(List<JsonNode> all, int pageNo, int pageSize) {
        if (pageNo < 0 || pageSize <= 0) {
            throw new ApiError(400, "分页参数不正确");
        }
        int from = Math.min(pageNo * pageSize, all.size());
        return all.subList(from, Math.min(from + pageSize, all.size()));
    }

    private static int maxId(JsonNode array, String field) {
        int max = 0;
        for (JsonNode node : array) {
            max = Math.max(max, node.get(field).asInt());
        }
        return max;
    }
}
