/*
 * Robolectric tests for the score and major screens reached from the main screen's "mine" tab, run
 * against StubServer, which is started before each test. Static helpers open a tab entry, poll the
 * view tree or adapter data with AppRunner.waitFor, pick rows in filter drop-downs, and wait for
 * dialogs by fragment tag. Each test chains them: open the page, wait for content, click a filter
 * or row, then assert on the texts shown. Filter and major-list fragments live in the content
 * fragment's child manager, while the course score dialog lives in the activity's manager.
 */
package com.nd.hy.android.mooc;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.nd.hy.android.commons.ui.SimpleHeader;
import com.nd.hy.android.mooc.data.model.ProfessionalScoreList;
import com.nd.hy.android.mooc.view.course.CourseScoreDialog;
import com.nd.hy.android.mooc.view.course.study.CourseStudyActivity;
import com.nd.hy.android.mooc.view.main.MainActivity;
import com.nd.hy.android.mooc.view.main.SingleFragmentActivity;
import com.nd.hy.android.mooc.view.major.MajorItemDetailFragment;
import com.nd.hy.android.mooc.view.major.MyMajorDialogFragment;
import com.nd.hy.android.mooc.view.score.MyScoreAdapter;
import com.nd.hy.android.mooc.view.score.MyScoreFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * J1 我的成绩（按机构、学期、课程类型筛选）、J2 一门课的成绩、J3 我的专业概况与切换机构（没有主修专业时的提示）、
 * J4 专业的学分、职业岗位、职业证书及详情。都从登录后的主界面"我的"标签进入。
 */
@RunWith(RobolectricTestRunner.class)
public class ScoreTest {

    @Before
    public void startServer() {
        // Started before every test, so each test sees the stub server's fixed data.
        StubServer.start();
    }

    /** 登录后在"我的"标签点一个入口，返回打开的页面 */
    static SingleFragmentActivity openMine(String account, int entryId) throws Exception {
        // Every account here uses the same password; only the account decides which data is
        // served.
        return openEntry((MainActivity) LoginTest.login(account, "mooc2015"), entryId);
    }

    static SingleFragmentActivity openEntry(MainActivity main, int entryId) throws Exception {
        main.findViewById(R.id.rl_main_tab_mine).performClick();
        // The entry views appear only after the tab switches, hence the wait of up to 5 s before
        // looking one up.
        AppRunner.waitFor(() -> main.findViewById(entryId) != null, 5000);
        main.findViewById(entryId).performClick();
        // AppRunner.follow is relied on to return the activity that the entry click started.
        return AppRunner.follow(main, 5000);
    }

    /** 视图树里某个 id 的所有 TextView 的文字（按出现的顺序） */
    static List<String> texts(View root, int id) {
        List<String> texts = new ArrayList<>();
        collect(root, id, texts);
        return texts;
    }

    private static void collect(View view, int id, List<String> texts) {
        // Only VISIBLE TextViews with the id are collected, in depth-first pre-order, so the list
        // follows view-tree order and omits hidden or gone rows.
        if (view.getId() == id && view instanceof TextView && view.getVisibility() == View.VISIBLE) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), id, texts);
            }
        }
    }

    /** 等成绩列表显示出这些课程（列表只排出屏幕上的几行：看它的数据） */
    static boolean shows(RecyclerView list, String... names) throws Exception {
        return AppRunner.waitFor(() -> {
            List<String> shown = new ArrayList<>();
            // The adapter's data is read instead of the rows, because the RecyclerView lays out
            // only the rows that fit on screen.
            for (ProfessionalScoreList.ScoreInfo info : ((MyScoreAdapter) list.getAdapter()).getScoreInfoList()) {
                shown.add(info.getCourseName());
            }
            // Both the order and the count must match exactly, and the list must be visible, so an
            // empty-state page fails.
            return list.getVisibility() == View.VISIBLE && shown.equals(Arrays.asList(names));
        }, 10000);
    }

    /** 等视图里这个 id 的文字成为 text */
    static boolean showsText(View root, int id, String text) throws Exception {
        // The result must be a single-element list, so exactly one visible view with that id may
        // exist, and its text must match.
        return AppRunner.waitFor(() -> texts(root, id).equals(Arrays.asList(text)), 5000);
    }

    /** 下拉选择框（机构、学期、课程类型）里点一行 */
    static void choose(FragmentManager fm, String tag, String text) throws Exception {
        // The wait's result is ignored; if the option never appears, the loop below finds nothing
        // and throws.
        AppRunner.waitFor(() -> fm.findFragmentByTag(tag) != null && fm.findFragmentByTag(tag).getView() != null
                && texts(fm.findFragmentByTag(tag).getView(), R.id.tv_name).contains(text), 5000);
        ListView list = (ListView) fm.findFragmentByTag(tag).getView().findViewById(R.id.lv_common);
        // Only laid-out rows are searched, so the option has to be within the drop-down's visible
        // rows.
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView name = (TextView) list.getChildAt(i).findViewById(R.id.tv_name);
            if (text.equals(name.getText().toString())) {
                Thread.sleep(600);
                name.performClick();
                return;
            }
        }
        // The failure message lists the options that were present.
        throw new AssertionError("没有这一项：" + text + "，只有 " + texts(list, R.id.tv_name));
    }

    /** 点成绩列表里的一门课 */
    static void clickCourse(RecyclerView list, String name) throws Exception {
        // The wait's result is ignored; a missing course ends in the AssertionError below.
        AppRunner.waitFor(() -> texts(list, R.id.tv_subject_name).contains(name), 5000);
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (texts(row, R.id.tv_subject_name).contains(name)) {
                Thread.sleep(600);
                row.performClick();
                return;
            }
        }
        throw new AssertionError("列表里没有 " + name);
    }

    /** 等对话框显示出来并且 id 这个视图可见 */
    static CourseScoreDialog scoreDialog(FragmentManager fm, int id) throws Exception {
        // Beyond the dialog existing, the given section must be VISIBLE, which marks the data as
        // loaded. The wait is up to 10 s.
        AppRunner.waitFor(() -> fm.findFragmentByTag(CourseScoreDialog.TAG) != null
                && fm.findFragmentByTag(CourseScoreDialog.TAG).getView() != null
                && fm.findFragmentByTag(CourseScoreDialog.TAG).getView().findViewById(id).getVisibility() == View.VISIBLE, 10000);
        return (CourseScoreDialog) fm.findFragmentByTag(CourseScoreDialog.TAG);
    }

    @Test
    public void j1MyScoresByOrganizationTermAndCourseType() throws Exception {
        SingleFragmentActivity page = openMine("student", R.id.tv_mine_score);
        Fragment score = page.getSupportFragmentManager().findFragmentById(R.id.vg_container_content);
        assertTrue(score instanceof MyScoreFragment);
        FragmentManager fm = score.getChildFragmentManager();
        RecyclerView list = (RecyclerView) page.findViewById(R.id.rv_score_list);

        // 默认机构的当前学期，全部课程，新的在前
        assertTrue(shows(list, "Web前端开发", "Java程序设计", "思想道德修养与法律基础"));
        // Exactly one pass-rate label is visible for the whole list.
        assertTrue(showsText(list, R.id.tv_pass_rate_val, "100%"));

        // 只看专业技能课
        page.findViewById(R.id.tv_class_type_filter).performClick();
        // Filter drop-downs are found by tag in the score fragment's child manager.
        choose(fm, "CourseTypeFragment", "专业技能课");
        assertTrue(shows(list, "Web前端开发", "Java程序设计"));

        // 全部学期的专业技能课：补考、重修
        Thread.sleep(600);
        page.findViewById(R.id.tv_term_filter).performClick();
        choose(fm, "TermFragment", "全部学期");
        // "All terms" adds earlier courses, still restricted to professional-skill courses.
        assertTrue(shows(list, "Web前端开发", "Java程序设计", "计算机网络基础", "数据库原理与应用", "C语言程序设计"));
        assertTrue(showsText(list, R.id.tv_pass_rate_val, "80%"));
        // Exactly one visible make-up count label and one re-learn count label, each showing 1.
        assertEquals(Arrays.asList("1"), texts(list, R.id.tv_makeup_val));
        assertEquals(Arrays.asList("1"), texts(list, R.id.tv_re_learn_val));

        // 换一个机构：它的当前学期
        Thread.sleep(600);
        ((SimpleHeader) page.findViewById(R.id.sh_my_score)).getRightView().performClick();
        choose(fm, "OrganizationFragment", "华信科技有限公司");
        assertTrue(shows(list, "软件测试基础"));
    }

    @Test
    public void j2OneCourseScoreWithCommentAbilitiesAndMakeUp() throws Exception {
        SingleFragmentActivity page = openMine("student", R.id.tv_mine_score);
        // The activity's manager is used here, because the course score dialog is looked up there;
        // the term filter below goes through the content fragment's child manager.
        FragmentManager fm = page.getSupportFragmentManager();
        RecyclerView list = (RecyclerView) page.findViewById(R.id.rv_score_list);
        assertTrue(shows(list, "Web前端开发", "Java程序设计", "思想道德修养与法律基础"));

        // 综合成绩、任课老师的评语、能力雷达图（个人与班级平均）
        clickCourse(list, "Java程序设计");
        // Waiting on the teacher comment section ensures the detail data has arrived.
        CourseScoreDialog dialog = scoreDialog(fm, R.id.rl_teacher_comment);
        View view = dialog.getView();
        assertEquals("82", ((TextView) view.findViewById(R.id.tv_all_score)).getText().toString());
        assertEquals("王建国", ((TextView) view.findViewById(R.id.tv_teacher_name)).getText().toString());
        assertEquals("课程项目完成得很好，异常处理部分要多练习。", ((TextView) view.findViewById(R.id.tv_teacher_comment)).getText().toString());
        assertTrue(AppRunner.waitFor(() -> view.findViewById(R.id.ll_nav_to_radar_chart).getVisibility() == View.VISIBLE, 5000));
        assertEquals(View.VISIBLE, view.findViewById(R.id.ll_legend).getVisibility());
        view.findViewById(R.id.tv_legend_class).performClick();
        // Clicking the class legend deselects it; its selected state is read back right after.
        assertFalse(view.findViewById(R.id.tv_legend_class).isSelected());
        // 看完（进场动画走完）再关闭
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        Thread.sleep(600);
        view.findViewById(R.id.tv_close).performClick();
        assertTrue(AppRunner.waitFor(() -> fm.findFragmentByTag(CourseScoreDialog.TAG) == null, 10000));

        // 补考过的课：综合成绩不及格，补考成绩及格
        Thread.sleep(600);
        page.findViewById(R.id.tv_term_filter).performClick();
        choose(((Fragment) fm.findFragmentById(R.id.vg_container_content)).getChildFragmentManager(), "TermFragment", "2015-2016学年 第一学期");
        assertTrue(shows(list, "高等数学", "C语言程序设计", "大学英语"));
        clickCourse(list, "高等数学");
        // For this course the wait is on the score list section instead, as it has no teacher
        // comment to wait for.
        View makeUp = scoreDialog(fm, R.id.lv_course_score).getView();
        assertEquals("52", ((TextView) makeUp.findViewById(R.id.tv_all_score)).getText().toString());
        assertEquals(View.VISIBLE, makeUp.findViewById(R.id.rl_right).getVisibility());
        // The make-up side panel is shown and the radar chart link is hidden for this course.
        assertEquals(View.GONE, makeUp.findViewById(R.id.ll_nav_to_radar_chart).getVisibility());

        // "再学一次"：进入这门课的学习
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        Thread.sleep(600);
        makeUp.findViewById(R.id.tv_learn_again).performClick();
        // A one-element array lets the lambda store the intent it found. getNextStartedActivity
        // consumes the intent, so it is captured in the same call that tests it.
        Intent[] next = new Intent[1];
        assertTrue(AppRunner.waitFor(() -> (next[0] = shadowOf(page).getNextStartedActivity()) != null, 5000));
        assertEquals(CourseStudyActivity.class.getName(), next[0].getComponent().getClassName());
    }

    /** 等"我的专业"显示出这个专业 */
    static boolean showsMajor(SingleFragmentActivity page, String specName, String registered, String all) throws Exception {
        SimpleHeader header = (SimpleHeader) page.findViewById(R.id.sh_my_major_header);
        // All three values must match at once: the header's centre title and the registered and
        // total counters.
        return AppRunner.waitFor(() -> specName.equals(header.getCenterView().getText().toString())
                && registered.equals(((TextView) page.findViewById(R.id.tv_registered)).getText().toString())
                && all.equals(((TextView) page.findViewById(R.id.tv_all)).getText().toString()), 10000);
    }

    @Test
    public void j3MyMajorOverviewAndSwitchingOrganization() throws Exception {
        SingleFragmentActivity page = openMine("student", R.id.tv_mine_major);
        assertTrue(showsMajor(page, "计算机应用技术", "8", "36"));
        assertEquals("已获学分 23.5/120", ((TextView) page.findViewById(R.id.tv_score)).getText().toString());
        // These are exact formatted strings, including spaces around the number.
        assertEquals("可从事职业岗位 3 个", ((TextView) page.findViewById(R.id.tv_post)).getText().toString());

        // 另一个机构里主修的专业
        Fragment major = page.getSupportFragmentManager().findFragmentById(R.id.vg_container_content);
        TextView organization = ((SimpleHeader) page.findViewById(R.id.sh_my_major_header)).getRightView();
        // The switcher is waited on until visible before it is clicked.
        assertTrue(AppRunner.waitFor(() -> organization.getVisibility() == View.VISIBLE, 5000));
        organization.performClick();
        // The organization drop-down here lives in the major fragment's child manager.
        choose(major.getChildFragmentManager(), "OrganizationFragment", "华信科技有限公司");
        assertTrue(showsMajor(page, "软件工程", "2", "8"));
        assertEquals("已获学分 2/20", ((TextView) page.findViewById(R.id.tv_score)).getText().toString());
    }

    @Test
    public void j3UserWithoutScoresOrMajorIsToldSo() throws Exception {
        // This account has no scores and no major on the stub server.
        MainActivity main = (MainActivity) LoginTest.login("chenjing", "mooc2015");

        // 没有可查询的成绩：整页的空白提示
        SingleFragmentActivity scores = openEntry(main, R.id.tv_mine_score);
        assertTrue(AppRunner.waitFor(() -> scores.findViewById(R.id.srl_content_empty).getVisibility() == View.VISIBLE, 10000));
        // The empty layout replaces the list, whose visibility is GONE.
        assertEquals(View.GONE, scores.findViewById(R.id.rv_score_list).getVisibility());
        ((SimpleHeader) scores.findViewById(R.id.sh_my_score)).getLeftView().performClick();
        assertTrue(scores.isFinishing());
        AppRunner.finishIfFinishing(scores);

        // 服务器答"没有主修专业"：页面这样告诉用户
        SingleFragmentActivity page = openEntry(main, R.id.tv_mine_major);
        View empty = page.findViewById(R.id.srl_empty);
        // Both the empty view's visibility and its one visible message are checked, with a wait of
        // up to 10 s.
        assertTrue(AppRunner.waitFor(() -> empty.getVisibility() == View.VISIBLE
                && texts(empty, R.id.tv_empty).equals(Arrays.asList("你还没有主修专业")), 10000));
        // The loading view must be gone once the empty message shows.
        assertEquals(View.GONE, page.findViewById(R.id.rl_loading).getVisibility());
    }

    /** 专业的学分、职业岗位、职业证书列表：打开、等它显示出这些条目 */
    static Fragment openMajorList(SingleFragmentActivity page, int entryId, String... names) throws Exception {
        // MyMajorDialogFragment is added to the content fragment's child manager, not the
        // activity's.
        FragmentManager fm = page.getSupportFragmentManager().findFragmentById(R.id.vg_container_content).getChildFragmentManager();
        Thread.sleep(600);
        page.findViewById(entryId).performClick();
        Fragment[] dialog = new Fragment[1];
        AppRunner.waitFor(() -> (dialog[0] = fm.findFragmentByTag(MyMajorDialogFragment.TAG)) != null
                && dialog[0].getView() != null && allRows(dialog[0].getView()).equals(Arrays.asList(names)), 10000);
        // The wait's result is ignored, so the rows are asserted again, giving a readable failure.
        assertEquals(Arrays.asList(names), allRows(dialog[0].getView()));
        return dialog[0];
    }

    /** 列表所有行的名称（列表只排出屏幕上的几行：把它排得够高） */
    static List<String> allRows(View root) {
        RecyclerView list = (RecyclerView) root.findViewById(R.id.rv_detail_list);
        // A zero width means the list is not laid out yet; an empty result keeps the caller's wait
        // polling.
        if (list == null || list.getWidth() == 0) {
            return new ArrayList<>();
        }
        // Measuring and laying out at an exact 4000 px height makes the RecyclerView create every
        // row, so lists of up to seven entries here are read in full.
        list.measure(View.MeasureSpec.makeMeasureSpec(list.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(list.getLeft(), list.getTop(), list.getRight(), list.getTop() + 4000);
        return texts(list, R.id.tv_name);
    }

    /** 点列表里的一项，返回打开的详情 */
    static View openDetail(Fragment dialog, String name) throws Exception {
        RecyclerView list = (RecyclerView) dialog.getView().findViewById(R.id.rv_detail_list);
        View row = null;
        // The last row whose name matches is kept; the row must be laid out to be found.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (texts(list.getChildAt(i), R.id.tv_name).contains(name)) {
                row = list.getChildAt(i);
            }
        }
        Thread.sleep(600);
        row.performClick();
        // The detail fragment is added to the list dialog's child manager.
        FragmentManager fm = dialog.getChildFragmentManager();
        AppRunner.waitFor(() -> fm.findFragmentByTag(MajorItemDetailFragment.TAG) != null
                && fm.findFragmentByTag(MajorItemDetailFragment.TAG).getView() != null, 5000);
        return fm.findFragmentByTag(MajorItemDetailFragment.TAG).getView();
    }

    /** 列表页标题栏的返回：关闭列表 */
    static void closeMajorList(SingleFragmentActivity page, Fragment dialog) throws Exception {
        // The back button belongs to the child fragment tagged "detailList" inside the dialog.
        View list = dialog.getChildFragmentManager().findFragmentByTag("detailList").getView();
        Thread.sleep(600);
        ((SimpleHeader) list.findViewById(R.id.sh_detail_header)).getLeftView().performClick();
        FragmentManager fm = page.getSupportFragmentManager().findFragmentById(R.id.vg_container_content).getChildFragmentManager();
        // The list is closed once the dialog's tag is gone from the content fragment's child
        // manager.
        assertTrue(AppRunner.waitFor(() -> fm.findFragmentByTag(MyMajorDialogFragment.TAG) == null, 5000));
    }

    @Test
    public void j4MajorScoresPlancraftsCertificatesAndDetail() throws Exception {
        SingleFragmentActivity page = openMine("student", R.id.tv_mine_major);
        assertTrue(showsMajor(page, "计算机应用技术", "8", "36"));

        // 已获学分的课程（不及格的"计算机网络基础"不在其中），新的在前
        Fragment scores = openMajorList(page, R.id.rl_score,
                "Web前端开发", "Java程序设计", "思想道德修养与法律基础", "数据库原理与应用", "高等数学", "C语言程序设计", "大学英语");
        closeMajorList(page, scores);

        // 职业岗位及其详情，详情里返回到列表
        Fragment plancrafts = openMajorList(page, R.id.rl_post, "软件开发工程师", "数据库管理员", "网站前端工程师");
        View detail = openDetail(plancrafts, "软件开发工程师");
        assertEquals("软件开发工程师", ((TextView) detail.findViewById(R.id.tv_detail_name)).getText().toString());
        assertEquals("预计月薪 6000-9000元", ((TextView) detail.findViewById(R.id.tv_detail_pay)).getText().toString());
        ((SimpleHeader) detail.findViewById(R.id.sh_detail_header)).getLeftView().performClick();
        // Back from the detail removes only the detail fragment; the job list stays open, so it
        // can then be closed.
        assertTrue(AppRunner.waitFor(() -> plancrafts.getChildFragmentManager().findFragmentByTag(MajorItemDetailFragment.TAG) == null, 5000));
        closeMajorList(page, plancrafts);

        // 职业证书及其详情
        Fragment certificates = openMajorList(page, R.id.rl_certificate, "计算机程序设计员（四级）", "数据库系统工程师");
        // The detail variable is reused for the certificate detail.
        detail = openDetail(certificates, "数据库系统工程师");
        assertEquals("计算机技术与软件专业技术资格（水平）考试中级资格。",
                ((TextView) detail.findViewById(R.id.tv_detail_description)).getText().toString());
    }
}
