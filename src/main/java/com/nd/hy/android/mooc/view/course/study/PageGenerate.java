/*
 * Decides which tab pages a course study pager shows, and builds the fragment for each page on
 * demand. The chosen PageType array fixes the page count, the order and the titles. Every page is
 * built from the shared courseDetail, and all page types except announcements also get the shared
 * nested scroll parent. So setCourseDetail and setMyNestedScrollParent must be called before the
 * pager first asks generate for a page.
 */
package com.nd.hy.android.mooc.view.course.study;

import com.nd.hy.android.mooc.common.base.BaseFragment;
import com.nd.hy.android.mooc.data.model.CourseDetail;
import com.nd.hy.android.mooc.view.discuss.ResDiscussFragment;
import com.nd.hy.android.mooc.view.msg.AnnouncementFragment;
import com.nd.hy.android.mooc.view.note.ResNoteFragment;
import com.nd.hy.android.mooc.view.widget.nested.MyNestedScrollParent;

public class PageGenerate implements IPageGenerate {
    private MyNestedScrollParent mMyNestedScrollParent;
    /**
     * The order of this array is the tab order, and its length is getCount, so positions run from
     * 0 to length minus 1.
     */
    private PageType[] PAGE_TYPE = null;
    private CourseDetail courseDetail;

    /**
     * Builds the phone page set: course catalog, discussion, note.
     */
    public PageGenerate(CourseDetail courseDetail) {
        this.courseDetail = courseDetail;
        this.PAGE_TYPE = new PageType[]{PageType.COURSE, PageType.DISCUSS, PageType.NOTE};
    }

    /**
     * When pad is true, the catalog page is dropped and announcements are added, giving
     * discussion, note, announcement. When pad is false, the pages match the one-argument
     * constructor.
     */
    public PageGenerate(CourseDetail courseDetail, boolean pad) {
        this.courseDetail = courseDetail;
        if (pad) {
            this.PAGE_TYPE = new PageType[]{PageType.DISCUSS, PageType.NOTE, PageType.ANNOUNCEMENT};
        } else {
            this.PAGE_TYPE = new PageType[]{PageType.COURSE, PageType.DISCUSS, PageType.NOTE};
        }
    }

    public void setCourseDetail(CourseDetail courseDetail) {
        this.courseDetail = courseDetail;
    }

    public void setMyNestedScrollParent(MyNestedScrollParent myNestedScrollParent) {
        this.mMyNestedScrollParent = myNestedScrollParent;
    }

    @Override
    public int getCount() {
        return this.PAGE_TYPE.length;
    }

    @Override
    public Object generate(int position) {
        BaseFragment fragment = null;
        // A position outside 0 to getCount minus 1 throws ArrayIndexOutOfBoundsException. The
        // switch covers all four PageType constants, so fragment is never left null for them.
        switch (this.PAGE_TYPE[position]) {
            case COURSE:
                // The course id string is parsed to a long, so a non-numeric id such as "abc"
                // throws NumberFormatException. The second argument passes mode 0.
                CourseCatalogFragment courseFragment = CourseCatalogFragment.newInstance(Long.parseLong(this.courseDetail.getCourseId()), 0);
                courseFragment.setMyNestedScrollParent(this.mMyNestedScrollParent);
                fragment = courseFragment;
                break;
            case DISCUSS:
                ResDiscussFragment resDiscussFragment = ResDiscussFragment.newInstance(this.courseDetail);
                resDiscussFragment.setMyNestedScrollParent(this.mMyNestedScrollParent);
                fragment = resDiscussFragment;
                break;
            case NOTE:
                ResNoteFragment resNoteFragment = ResNoteFragment.newInstance(this.courseDetail);
                resNoteFragment.setMyNestedScrollParent(this.mMyNestedScrollParent);
                fragment = resNoteFragment;
                break;
            // The announcement page is the only one that is not given the nested scroll parent,
            // and it takes the course id as a string.
            case ANNOUNCEMENT:
                fragment = AnnouncementFragment.newInstance(this.courseDetail.getCourseId());
                break;
        }
        return fragment;
    }

    @Override
    public String getTitle(int position) {
        // Titles come from the enum constant, so the tab title always matches the fragment that
        // generate builds at the same position.
        return this.PAGE_TYPE[position].getTitle();
    }
}
