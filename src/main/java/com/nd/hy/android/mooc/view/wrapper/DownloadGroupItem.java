/*
 * Identifies one downloadable item by its course, catalog and resource ids, all held as strings.
 * convert reads the three ids from a CatalogWrapper through its fallback getters, and equality,
 * hashing and toString are built on the same values.
 */
package com.nd.hy.android.mooc.view.wrapper;

public class DownloadGroupItem {
    // 目录Id
    private String catalogId;
    // 课程Id
    private String courseId;
    // 资料Id
    private String resourceId;

    public DownloadGroupItem(String courseId, String catalogId, String resourceId) {
        this.catalogId = catalogId;
        this.courseId = courseId;
        this.resourceId = resourceId;
    }

    public static DownloadGroupItem convert(CatalogWrapper wrapper) {
        return new DownloadGroupItem(wrapper.getCourseId(), wrapper.getCatalogId(), wrapper.getResourceId());
    }

    public String getCatalogId() {
        return catalogId;
    }

    public void setCatalogId(String catalogId) {
        this.catalogId = catalogId;
    }

    public String getCourseId() {
        return courseId;
    }

    public void setCourseId(String courseId) {
        this.courseId = courseId;
    }

    public String getResourceId() {
        return resourceId;
    }

    public void setResourseId(String resourseId) {
        this.resourceId = resourseId;
    }

    @Override
    public int hashCode() {
        int code = 0;
        try {
            // Hashes by course only, so all items of one course share a hash. A courseId that is
            // null or not a decimal integer gives 0 after the stack trace is printed.
            code = Integer.parseInt(courseId);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return code;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof DownloadGroupItem)) {
            throw new IllegalArgumentException("Class to be compare must be GroupItem");
        } else {
            // Equal only when all three ids match; the other item's getters are called first, so
            // its ids must not be null.
            return
                    ((DownloadGroupItem) o).getCourseId().equals(courseId) &&
                            ((DownloadGroupItem) o).getCatalogId().equals(catalogId) &&
                            ((DownloadGroupItem) o).getResourceId().equals(resourceId);
        }
    }

    @Override
    public String toString() {
        // For example, course 3, catalog 12 and resource 40 give "3_12_40".
        return courseId + "_" + catalogId + "_" + resourceId;
    }
}
