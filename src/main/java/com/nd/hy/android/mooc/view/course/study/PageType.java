/*
 * Lists the tab page kinds. Each constant carries a fixed display title, which getTitle returns
 * and PageGenerate uses as the tab text.
 */
package com.nd.hy.android.mooc.view.course.study;

public enum PageType {
    COURSE("课程"),
    DISCUSS("讨论"),
    NOTE("笔记"),
    ANNOUNCEMENT("公告");

    String title;

    PageType(String title) {
        this.title = title;
    }

    public String getTitle() {
        return this.title;
    }
}
