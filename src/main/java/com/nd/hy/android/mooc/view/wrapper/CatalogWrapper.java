/*
 * Wraps a course catalog tree of Catalog nodes and their StudyResource items into display nodes
 * that carry a level, a parent link and course details. convertCatalogForShow walks the tree
 * depth-first into an ordered map with one key per node. convertCatalog collects every node into
 * the children list of one root wrapper. The id and title getters fall back through the wrapped
 * resource, the catalog and the parent, so catalog nodes and resource nodes answer the same calls.
 */
package com.nd.hy.android.mooc.view.wrapper;

import com.nd.hy.android.mooc.data.model.Catalog;
import com.nd.hy.android.mooc.data.model.StudyResource;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * @describe:目录包装类
 */
public class CatalogWrapper implements Serializable {

    /**
     * 目录类型：章节
     */
    public static final int TYPE_CHAPTER = 0;
    /**
     * 目录类型：部分
     */
    public static final int TYPE_PART = 1;
    /**
     * 目录类型：资源
     */
    public static final int TYPE_RESOURCE = 2;
    /**
     * 课程id
     */
    private String courseId;
    /**
     * 课程名称
     */
    private String courseTitle;
    /**
     * 课程封面
     */
    private String coursePic;
    /**
     * 目录id
     */
    private String catalogId;
    /**
     * 目录等级
     */
    private int level;
    /**
     * 目录数据
     */
    private Catalog catalog;
    /**
     * 学习资源
     */
    private StudyResource resource;

    /**
     * 自身在数据中位置
     */
    private int position;

    /**
     * 子集
     */
    public List<CatalogWrapper> children = new ArrayList<>();


    /**
     * 父节点
     */
    private CatalogWrapper parent;

    /**
     * 目录是否展开
     */
    private boolean isSpreaded;

    /**
     * 是否为最后一个
     */
    private boolean isLast;

    /**
     *是否可以播放
     */
    private boolean isCanForward;

    /**
     *目录是否展开
     * @return
     */
    public boolean isSpreaded() {
        return isSpreaded;
    }

    /**
     * 展开、折叠目录
     * @param isSpreaded
     */
    public void setIsSpreaded(boolean isSpreaded) {
        this.isSpreaded = isSpreaded;
    }

    /**
     *
     *
     * @param parent 父节点，没有为null
     * @param level 目录等级
     * @param catalog 目录数据
     * @param resource 学习资源
     */
    private CatalogWrapper(CatalogWrapper parent, int level, Catalog catalog, StudyResource resource) {
        // Reads the id from catalog straight away, so catalog must not be null here; the callers
        // in this class pass null for resource.
        this.level = level;
        this.catalog = catalog;
        this.resource = resource;
        this.parent = parent;
        this.catalogId = String.valueOf(catalog.getCatalogId());
    }

    /**
     * Used for resource nodes: the catalog id and catalog come from the owning wrapper, not from
     * the resource, and catalog is never dereferenced here.
     */
    private CatalogWrapper(CatalogWrapper parent, int level, String catalogId, StudyResource resource, Catalog catalog) {
        this.level = level;
        this.catalog = catalog;
        this.resource = resource;
        this.parent = parent;
        this.catalogId = catalogId;
    }

    public int getLevel() {
        return level;
    }

    public Catalog getCatalog() {
        return catalog;
    }

    public StudyResource getResource() {
        return resource;
    }

    public String getCatalogId() {
        // Falls back in order: the stored id, the catalog's id, then getResourceId, which may in
        // turn ask the parent's getCatalogId.
        return catalogId != null ? catalogId : catalog != null ? String.valueOf(catalog.getCatalogId()) : getResourceId();
    }

    /**
     * 判断是否为父节点中最后一个子节点
     * @return
     */
    public boolean isLast() {
        return isLast;
    }

    public String getResourceId() {
        // A resource node reports its resource's id; a node without a resource reports its
        // parent's catalog id, or null at the root. For a catalog node under catalog 5 this gives
        // "5".
        return resource != null ? String.valueOf(resource.getResourceId()) : parent != null ? parent.getCatalogId() : null;
    }

    public String getResourceTitle() {
        return resource != null ? resource.getTitle() : getParentCatalogTitle();
    }

    public String getCourseTitle() {
        return courseTitle;
    }

    public void setCourseTitle(String courseTitle) {
        this.courseTitle = courseTitle;
    }

    /**
     * 是否可以进入播放
     * @return
     */
    public boolean isCanForward() {
        return isCanForward;
    }

    public void setCanForward(boolean canForward) {
        isCanForward = canForward;
    }

    public String getCourseId() {
        return courseId;
    }

    public void setCourseId(String courseId) {
        this.courseId = courseId;
    }

    /**
     * Flattens one catalog and its subtree depth-first into an insertion-ordered map. The catalog
     * itself goes under the key level + "_" + id, then each resource under its resource id, then
     * each child catalog recursively, with the child's index as position. For catalog 5 at level 1
     * with resource 9 and child catalog 7, the keys come out as "1_5", "9", "2_7". A repeated key
     * replaces the earlier value but keeps its first slot.
     */
    public static Map<String,CatalogWrapper> convertCatalogForShow(CatalogWrapper parent, Catalog catalog, int level, int position, boolean isMaster) {
        Map<String,CatalogWrapper> data = new LinkedHashMap<>();
        CatalogWrapper result = new CatalogWrapper(parent, level, catalog,null);
        result.position = position;
        // 目录添加
        data.put(level+"_"+result.getCatalogId(), result);

        level += 1;
        List<StudyResource> resources = catalog.getResources();
        if (resources != null) {
            for (StudyResource resource : resources) {
                CatalogWrapper wrapper = new CatalogWrapper(result, level, result.catalogId, resource, result.catalog);
                // Only resource nodes get isMaster as their play flag; catalog nodes keep the
                // default false.
                wrapper.setCanForward(isMaster);
                data.put(wrapper.getResourceId(), wrapper);
            }
        }
        List<Catalog> children = catalog.getChildren();
        if (children != null) {
            int start = 0;
            int end = children.size();
            for (int i = start; i < end; i++) {
                data.putAll(convertCatalogForShow(result, children.get(i), level, i, isMaster));
            }
        }
        return data;
    }

    /**
     * The first call, with a null parent, makes the root wrapper from the catalog and stamps the
     * course name, id and position on it. Each recursive call passes on the parent it received, so
     * later catalog nodes and all resource nodes are appended straight to that root's children in
     * depth-first order.
     */
    public static CatalogWrapper convertCatalog(CatalogWrapper parent, Catalog catalog, int level, int position, boolean isMaster, String couserName, String courseId) {
        if (parent == null) {
            parent = new CatalogWrapper(parent, level, catalog,null);
            parent.setCourseTitle(couserName);
            parent.courseId = courseId;
            parent.position = position;
        } else {
            CatalogWrapper result = new CatalogWrapper(parent, level, catalog,null);
            parent.setCourseTitle(couserName);
            parent.courseId = courseId;
            parent.children.add(result);
        }
        level += 1;
        List<StudyResource> resources = catalog.getResources();
        if (resources != null) {
            for (StudyResource resource : resources) {
                // Resource nodes take parent's catalog id and catalog, and carry the course name,
                // course id and play flag themselves.
                CatalogWrapper wrapper = new CatalogWrapper(parent, level, parent.catalogId, resource, parent.catalog);
                wrapper.setCourseTitle(couserName);
                wrapper.courseId = courseId;
                wrapper.setCanForward(isMaster);
                parent.children.add(wrapper);
            }
        }
        List<Catalog> children = catalog.getChildren();
        if (children != null) {
            int start = 0;
            int end = children.size();
            for (int i = start; i < end; i++) {
                convertCatalog(parent, children.get(i), level, i, isMaster, couserName, courseId);
            }
        }
        return parent;
    }

    /**
     * 获取当前类型 具体看整数值
     * @return
     */
    public int getCatalogType() {
        // Resource nodes are TYPE_RESOURCE at any level. Otherwise level 0 or 1 counts as a
        // chapter and level 2 or deeper as a part, so a catalog at level 3 gives TYPE_PART.
        return resource != null ? TYPE_RESOURCE : level <= 1 ? TYPE_CHAPTER : TYPE_PART;
    }

    /**
     * 求该类型在单元中的位置
     * @return
     */
    public int getCatalogPosition() {
        return position;
    }

    /**
     * 获取父节点标题
     * @return
     */
    public String getParentCatalogTitle() {
        return (parent != null && parent.getCatalog() != null) ? parent.getCatalog().getTitle() : null;
    }

    /**
     * 获取章id，为上一级章
     * @return
     */
    public String getChapterId() {
        String chapterId = null;
        CatalogWrapper parent = this.parent;
        // Walks up from the parent, not from this node, and stops at the first ancestor of level
        // 1. If no ancestor has level 1, the result is null.
        while (parent != null) {
            if (parent.level == 1) {
                chapterId = parent.getCatalogId();
                break;
            }
            parent = parent.parent;
        }
        return chapterId;
    }

    public String getSectionId() {
        // Returns the stored field directly, without the fallbacks that getCatalogId applies.
        return catalogId;
    }
}
