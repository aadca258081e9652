/*
 * Robolectric tests for course browsing and registration; each starts from a signed-in main screen
 * that talks to the stub server. Screens are reached by clicking real views. Lists are read by
 * asking each adapter to build fresh item views and reading their text, not by relying on laid-out
 * rows. The helper waits poll through AppRunner.waitFor, usually for up to 15 seconds, and fail
 * with the fragment class or tag when nothing visible appears. Taps sleep first to get past the
 * app's fast-click guard, and one test restores a cancelled registration because other tests share
 * the same server data.
 */
package com.nd.hy.android.mooc;

import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.TextView;

import com.nd.hy.android.commons.ui.SimpleHeader;
import com.nd.hy.android.mooc.data.base.AuthProvider;
import com.nd.hy.android.mooc.data.base.Config;
import com.nd.hy.android.mooc.data.model.CourseDetail;
import com.nd.hy.android.mooc.view.course.CourseDetailDialog;
import com.nd.hy.android.mooc.view.course.CourseMapFragment;
import com.nd.hy.android.mooc.view.course.CourseSpecActivity;
import com.nd.hy.android.mooc.view.course.ProfessionalCourseFragment;
import com.nd.hy.android.mooc.view.course.center.CourseCenterDetailFragment;
import com.nd.hy.android.mooc.view.course.center.CourseCenterFragment;
import com.nd.hy.android.mooc.view.course.center.OrganizationCenterFragment;
import com.nd.hy.android.mooc.view.course.my.CancelRegistrationDialog;
import com.nd.hy.android.mooc.view.course.my.CourseStatusFragment;
import com.nd.hy.android.mooc.view.course.my.MyCourseFragment;
import com.nd.hy.android.mooc.view.course.my.StudyingCourseFragment;
import com.nd.hy.android.mooc.view.course.study.CourseStudyActivity;
import com.nd.hy.android.mooc.view.main.MainActivity;
import com.nd.hy.android.mooc.view.widget.AlertDialog;
import com.tonicartos.widget.stickygridheaders.StickyGridHeadersBaseAdapter;
import com.tonicartos.widget.stickygridheaders.StickyGridHeadersBaseAdapterWrapper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.Callable;

import stubserver.StubServer;

import static com.nd.hy.android.mooc.StudyTest.fragments;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * C1-C9：课程中心、专业与选修课程、课程地图、课程简介与报名、我的课程、取消报名。
 * 都从登录后的主界面走过去，对着同一 JVM 里的桩服务器（课程数据 stubserver/courses.json，"今天"是 2016-12-26）。
 */
@RunWith(RobolectricTestRunner.class)
public class CourseTest {

    /**
     * Every test signs in against the stub server, so it is started before each one.
     */
    @Before
    public void startServer() {
        StubServer.start();
    }

    /** C1：课程中心先打开用户所在的机构（学校），返回后是按类型分组的机构列表（平台不显示），点一个机构看它的课程 */
    @Test
    public void courseCenterOpensOwnOrganizationThenListsOrganizations() throws Exception {
        MainActivity main = (MainActivity) LoginTest.login("student", "mooc2015");
        CourseCenterFragment center = openCourseCenter(main);
        SimpleHeader header = (SimpleHeader) center.getView().findViewById(R.id.sh_center_header);
        // The course center opens on the signed-in user's own organization first.
        assertEquals("慕课职业学院", header.getCenterView().getText().toString());

        // The header's left button goes back to the organization list, and the header title
        // switches to the generic center title.
        header.getLeftView().performClick();
        OrganizationCenterFragment organizations = waitForChild(center, OrganizationCenterFragment.class);
        AdapterView<?> grid = (AdapterView<?>) organizations.getView().findViewById(R.id.sgv_organization_center);
        assertTrue(waitFor(() -> texts(grid, R.id.tv_org_name).size() == 3));
        assertEquals(Arrays.asList("慕课职业学院", "华信科技有限公司", "市人力资源局"), texts(grid, R.id.tv_org_name));
        // Three type groups with one organization each are expected; the platform entry must not
        // appear in either list.
        assertEquals(Arrays.asList("学校", "企业", "政府"), headers(grid));
        assertEquals("课程中心", header.getCenterView().getText().toString());

        // clickItem goes through the list's OnItemClickListener, as a real row tap would.
        clickItem(grid, R.id.tv_org_name, "华信科技有限公司");
        CourseCenterDetailFragment detail = waitForChild(center, CourseCenterDetailFragment.class);
        AdapterView<?> specs = (AdapterView<?>) detail.getView().findViewById(R.id.sgv_course_center_detail);
        assertTrue(waitFor(() -> texts(specs, R.id.tv_spec_name).contains("软件工程")));
        assertEquals("华信科技有限公司", header.getCenterView().getText().toString());
    }

    /** C2：机构的专业（按院系）与选修分类（按频道），带学生数与课程数；没有课程的机构显示空态 */
    @Test
    public void organizationShowsSpecialtiesAndElectiveCategories() throws Exception {
        MainActivity main = (MainActivity) LoginTest.login("student", "mooc2015");
        CourseCenterFragment center = openCourseCenter(main);
        // collegeCatalogue has already waited for all eight tiles, so the full order can be
        // compared at once.
        AdapterView<?> specs = collegeCatalogue(center);
        assertEquals(Arrays.asList("计算机应用技术", "软件技术", "电子商务", "人文素养", "职业发展", "创新创业", "艺术鉴赏", "信息技术前沿"),
                texts(specs, R.id.tv_spec_name));
        // Four group headers: the first two for departments with specialties, the last two for
        // elective channels.
        assertEquals(Arrays.asList("信息工程系", "经济管理系", "公共选修", "专业拓展"), headers(specs));
        View computer = itemView(specs, R.id.tv_spec_name, "计算机应用技术");
        assertEquals("3名学生", text(computer, R.id.tv_spec_student));
        assertEquals("15门课程", text(computer, R.id.tv_spec_count));

        ((SimpleHeader) center.getView().findViewById(R.id.sh_center_header)).getLeftView().performClick();
        AdapterView<?> grid = (AdapterView<?>) waitForChild(center, OrganizationCenterFragment.class).getView()
                .findViewById(R.id.sgv_organization_center);
        assertTrue(waitFor(() -> texts(grid, R.id.tv_org_name).contains("市人力资源局")));
        clickItem(grid, R.id.tv_org_name, "市人力资源局");
        View page = waitForChild(center, CourseCenterDetailFragment.class).getView();
        // An organization without courses shows the empty layout with its message instead of a
        // list.
        assertTrue(waitFor(() -> page.findViewById(R.id.rl_empty).getVisibility() == View.VISIBLE));
        assertEquals("该机构暂未开设课程", text(page.findViewById(R.id.rl_empty), R.id.tv_empty));
    }

    /** C3：专业课程按年级、学期与报名状态筛选 */
    @Test
    public void specialtyCoursesByGradeTermAndSignUpStatus() throws Exception {
        MainActivity main = (MainActivity) LoginTest.login("student", "mooc2015");
        CourseSpecActivity spec = openTile(main, "计算机应用技术");
        AdapterView<?> list = courseList(spec, "Java程序设计");
        // The grade and term labels are read from the activity, outside the list fragment.
        assertEquals("2015级", ((TextView) spec.findViewById(R.id.tv_grade_name)).getText().toString());
        TextView term = (TextView) spec.findViewById(R.id.tv_term_filter);
        // 当前学期（"2016-2017学年 第一学期"），手机上最多显示 10 个字
        assertEquals("2016-2017学", term.getText().toString());
        assertEquals(Arrays.asList("思想道德修养与法律基础", "Java程序设计", "Web前端开发", "Linux操作系统"),
                texts(list, R.id.tv_course_name));
        // Courses are grouped under two course-type headers.
        assertEquals(Arrays.asList("公共基础课", "专业技能课"), headers(list));

        // 只看未报名的
        spec.findViewById(R.id.tv_course_status_filter).performClick();
        // Filtering on not signed up leaves a single row, whose status label confirms the filter.
        choose(spec, "未报名");
        assertTrue(waitFor(() -> texts(list, R.id.tv_course_name).equals(Arrays.asList("Linux操作系统"))));
        assertEquals("未报名", text(itemView(list, R.id.tv_course_name, "Linux操作系统"), R.id.tv_course_status));
        // The filter is reset to all before the term changes, so the term result is not narrowed.
        spec.findViewById(R.id.tv_course_status_filter).performClick();
        choose(spec, "全部");

        // 换到上一学年第一学期
        term.performClick();
        choose(spec, "2015-2016学年 第一学期");
        assertTrue(waitFor(() -> texts(list, R.id.tv_course_name).equals(Arrays.asList("大学英语", "高等数学", "C语言程序设计"))));

        // 换到 2016 级：学期重新加载，课程为该年级当前学期的（与 2015 级第一学期同名，但未报名）
        spec.findViewById(R.id.rl_spec_name).performClick();
        choose(spec, "2016级");
        // Changing the grade rebuilds the list fragment, so each poll reads the current list
        // through currentList instead of the list captured earlier.
        assertTrue(waitFor(() -> {
            AdapterView<?> current = currentList(spec);
            View math = current == null ? null : itemView(current, R.id.tv_course_name, "高等数学");
            return math != null && "未报名".equals(text(math, R.id.tv_course_status))
                    && texts(current, R.id.tv_course_name).equals(Arrays.asList("大学英语", "高等数学", "C语言程序设计"));
        }));
        assertEquals("2016级", ((TextView) spec.findViewById(R.id.tv_grade_name)).getText().toString());
    }

    /** C3、C6：须先修而未报名的课程在专业列表里是"未报名"，"已报名"的筛选不含它；它的简介提示先完成先修课程 */
    @Test
    public void courseNeedingAPrerequisiteIsListedAsNotSignedUp() throws Exception {
        MainActivity main = (MainActivity) LoginTest.login("zhaolei", "mooc2015");
        // For this user the course center opens on an organization whose catalogue has the
        // specialty used below.
        CourseCenterDetailFragment company = waitForChild(openCourseCenter(main), CourseCenterDetailFragment.class);
        AdapterView<?> specs = (AdapterView<?>) company.getView().findViewById(R.id.sgv_course_center_detail);
        assertTrue(waitFor(() -> texts(specs, R.id.tv_spec_name).contains("软件工程")));
        // The tile's click is on its v_item_pressed child, which is tapped as a user would.
        tap(itemView(specs, R.id.tv_spec_name, "软件工程").findViewById(R.id.v_item_pressed));
        // The specialty screen is started from main's side, so follow watches main.
        CourseSpecActivity spec = AppRunner.follow(main, 10000);
        AdapterView<?> list = courseList(spec, "敏捷开发实践");
        spec.findViewById(R.id.tv_term_filter).performClick();
        choose(spec, "2017年 上半年");
        assertTrue(waitFor(() -> texts(list, R.id.tv_course_name).equals(Arrays.asList("代码评审与重构"))));
        assertEquals("未报名", text(itemView(list, R.id.tv_course_name, "代码评审与重构"), R.id.tv_course_status));
        spec.findViewById(R.id.tv_course_status_filter).performClick();
        choose(spec, "已报名");
        // Under the signed-up filter the one course drops out, and the empty layout shows.
        View page = waitForFragment(spec.getSupportFragmentManager(), ProfessionalCourseFragment.class).getView();
        assertTrue(waitFor(() -> page.findViewById(R.id.rl_empty).getVisibility() == View.VISIBLE));
        spec.findViewById(R.id.tv_course_status_filter).performClick();
        choose(spec, "全部");

        // The detail dialog for the prerequisite course says the prerequisite must be finished
        // first, instead of offering sign-up.
        tap(itemView(list, R.id.tv_course_name, "代码评审与重构").findViewById(R.id.v_item_pressed));
        CourseDetailDialog dialog = waitForFragment(spec.getSupportFragmentManager(), CourseDetailDialog.class);
        assertTrue(waitFor(() -> "请先完成先修课程".equals(text(dialog.getView(), R.id.tv_state))));
    }

    /** C4：选修分类的课程（全部课程，带各自的报名状态） */
    @Test
    public void electiveCategoryListsItsCourses() throws Exception {
        MainActivity main = (MainActivity) LoginTest.login("student", "mooc2015");
        CourseSpecActivity category = openTile(main, "人文素养");
        AdapterView<?> list = courseList(category, "影视鉴赏");
        assertEquals(Arrays.asList("大学生心理健康", "中国传统文化概论", "影视鉴赏", "书法艺术", "诗词欣赏", "西方文明史",
                "哲学与人生", "逻辑与批判性思维"), texts(list, R.id.tv_course_name));
        View film = itemView(list, R.id.tv_course_name, "影视鉴赏");
        assertEquals("未报名", text(film, R.id.tv_course_status));
        assertEquals("选修", text(film, R.id.tv_course_type));
        // 已报名、下学期才开课
        assertEquals("未开课", text(itemView(list, R.id.tv_course_name, "书法艺术"), R.id.tv_course_status));
        // Elective categories have no term filter, so its bar stays gone.
        assertEquals(View.GONE, category.findViewById(R.id.ll_term_course_filter).getVisibility());
    }

    /** C5：课程地图：网页由桩服务器给出，页面上的课程通过 jsInvoke.goToStudy 打开学习页或课程简介 */
    @Test
    public void courseMapPageOpensCoursesThroughTheBridge() throws Exception {
        MainActivity main = (MainActivity) LoginTest.login("student", "mooc2015");
        CourseSpecActivity spec = openTile(main, "计算机应用技术");
        SimpleHeader header = (SimpleHeader) spec.findViewById(R.id.sh_course_spec_header);
        // Waits until the map button is enabled before tapping it.
        assertTrue(waitFor(() -> header.getRightView().isEnabled()));
        tap(header.getRightView());
        CourseMapFragment map = waitForFragment(spec.getSupportFragmentManager(), CourseMapFragment.class);
        WebView web = (WebView) map.getView().findViewById(R.id.wv_course_map);
        String url = shadowOf(web).getLastLoadedUrl();
        // The map URL carries the specialty, the grade, the app id and the current access token.
        assertEquals(Config.WEB_API + "/course/map?specId=101&gradeId=2015&appId=1&accessToken="
                + AuthProvider.INSTANCE.getUserAccessToken(), url);

        // The page is fetched straight from the stub server, because Robolectric's WebView does
        // not run the page or its script.
        String page = fetch(url);
        assertTrue(page.contains("jsInvoke.goToStudy(1007, 'Java程序设计', 3)"));
        assertTrue(page.contains("jsInvoke.goToStudy(1012, 'Android应用开发', 0)"));

        // 页面上点"Java程序设计"（可学习）：打开课程学习页
        Object bridge = shadowOf(web).getJavascriptInterface("jsInvoke");
        // The bridge method is called reflectively with the arguments the page's links pass.
        Method goToStudy = bridge.getClass().getMethod("goToStudy", int.class, String.class, int.class);
        goToStudy.invoke(bridge, 1007, "Java程序设计", 3);
        // For the first course the study activity starts at once, with the course id passed as a
        // string extra.
        Intent study = shadowOf(spec).getNextStartedActivity();
        assertEquals(CourseStudyActivity.class.getName(), study.getComponent().getClassName());
        assertEquals("1007", study.getStringExtra("courseId"));

        // 点"Android应用开发"（未报名）：显示课程简介
        goToStudy.invoke(bridge, 1012, "Android应用开发", 0);
        // For the course not signed up, the detail dialog opens with the sign-up label and its
        // start text.
        CourseDetailDialog dialog = waitForFragment(spec.getSupportFragmentManager(), CourseDetailDialog.class);
        assertTrue(waitFor(() -> "报名该课程".equals(text(dialog.getView(), R.id.tv_state))));
        assertEquals("将于2017-02-20开课", text(dialog.getView(), R.id.tv_time));
    }

    /** C6：课程简介：学分、开课时间、所属专业、任课老师、大纲与学习状态 */
    @Test
    public void courseIntroductionShowsTheCourse() throws Exception {
        MainActivity main = (MainActivity) LoginTest.login("student", "mooc2015");
        CourseSpecActivity spec = openTile(main, "计算机应用技术");
        AdapterView<?> list = courseList(spec, "Java程序设计");
        tap(itemView(list, R.id.tv_course_name, "Java程序设计").findViewById(R.id.v_item_pressed));
        CourseDetailDialog dialog = waitForFragment(spec.getSupportFragmentManager(), CourseDetailDialog.class);
        View view = dialog.getView();
        // Details load asynchronously, so the state label is awaited first; the other fields are
        // read once it appears.
        assertTrue(waitFor(() -> "去学习".equals(text(view, R.id.tv_state))));
        assertEquals("4学分", text(view, R.id.tv_credit));
        assertEquals("2016-09-01", text(view, R.id.tv_start_date));
        assertEquals("计算机应用技术", text(view, R.id.tv_spec_name));
        assertEquals("必修", text(view, R.id.tv_type));
        assertEquals("4小时/每周", text(view, R.id.tv_suggestTime));
        assertTrue(text(view, R.id.tv_outline).contains("第三章 继承与多态"));
        AdapterView<?> teachers = (AdapterView<?>) view.findViewById(R.id.lv_teachers);
        assertEquals(Arrays.asList("王建国"), texts(teachers, R.id.tv_name));
        assertEquals(Arrays.asList("教授"), texts(teachers, R.id.tv_post));
    }

    /** C7：在课程简介里报名：进入课程学习页，选修列表与我的课程随之更新 */
    @Test
    public void signUpFromIntroductionOpensStudyAndUpdatesLists() throws Exception {
        MainActivity main = (MainActivity) LoginTest.login("student", "mooc2015");
        // The my-courses list is read first, to show the course is missing before sign-up.
        StudyingCourseFragment studying = waitForFragment(main.getSupportFragmentManager(), StudyingCourseFragment.class);
        RecyclerView myCourses = (RecyclerView) studying.getView().findViewById(R.id.rv_course_list);
        assertTrue(waitFor(() -> courseNames(myCourses).contains("Java程序设计")));
        assertFalse(courseNames(myCourses).contains("中国传统文化概论"));

        CourseSpecActivity category = openTile(main, "人文素养");
        AdapterView<?> list = courseList(category, "中国传统文化概论");
        assertEquals("未报名", text(itemView(list, R.id.tv_course_name, "中国传统文化概论"), R.id.tv_course_status));
        tap(itemView(list, R.id.tv_course_name, "中国传统文化概论").findViewById(R.id.v_item_pressed));
        CourseDetailDialog dialog = waitForFragment(category.getSupportFragmentManager(), CourseDetailDialog.class);
        assertTrue(waitFor(() -> "报名该课程".equals(text(dialog.getView(), R.id.tv_state))));
        assertEquals("人文素养", text(dialog.getView(), R.id.tv_spec_name));

        // Clicking the state row signs up, and the study activity is started from the category
        // screen.
        dialog.getView().findViewById(R.id.rl_state).performClick();
        Intent[] next = new Intent[1];
        assertTrue(waitFor(() -> (next[0] = shadowOf(category).getNextStartedActivity()) != null));
        assertEquals(CourseStudyActivity.class.getName(), next[0].getComponent().getClassName());
        CourseDetail detail = (CourseDetail) next[0].getSerializableExtra("course_detail");
        assertEquals("中国传统文化概论", detail.getCourseName());
        // The course detail handed to the study screen carries course status 1.
        assertEquals(1, detail.getCourseStatus());

        // 选修列表与我的课程都重新加载
        assertTrue(waitFor(() -> "0.0%".equals(text(itemView(list, R.id.tv_course_name, "中国传统文化概论"), R.id.tv_course_status))));
        assertTrue(waitFor(() -> courseNames(myCourses).contains("中国传统文化概论")));
    }

    /** C8：我的课程按状态分页（每页 30 门，上拉加载更多），标题下拉切换状态 */
    @Test
    public void myCoursesByStatusArePaged() throws Exception {
        MainActivity main = (MainActivity) LoginTest.login("chenjing", "mooc2015");
        StudyingCourseFragment studying = waitForFragment(main.getSupportFragmentManager(), StudyingCourseFragment.class);
        RecyclerView list = (RecyclerView) studying.getView().findViewById(R.id.rv_course_list);
        // The first page holds 30 courses.
        assertTrue(waitFor(() -> courseNames(list).size() == 30));

        // 滑到底，再向上拉：加载第二页
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        // Once canScrollVertically(1) is false the list is at its bottom, where the upward swipe
        // asks for the next page.
        assertTrue(waitFor(() -> !list.canScrollVertically(1)));
        swipeUp(studying.getView().findViewById(R.id.srl_studying_course));
        assertTrue(waitFor(() -> courseNames(list).size() == 33));
        // 33 distinct names show that the second page appended 3 more courses without repeating
        // any of the first 30.
        assertEquals(33, new HashSet<>(courseNames(list)).size());

        // 标题下拉：已结束，下拉菜单随之关掉
        MyCourseFragment my = waitForFragment(main.getSupportFragmentManager(), MyCourseFragment.class);
        // The title row opens the status picker.
        my.getView().findViewById(R.id.rl_title).performClick();
        choose(main, "已结束");
        assertEquals("已结束", text(my.getView(), R.id.tv_title));
        // Choosing a status closes the picker fragment.
        assertNull(main.getSupportFragmentManager().findFragmentByTag(CourseStatusFragment.TAG));
        // Each status has its own child fragment, tagged TAG plus a number; the finished list uses
        // 3.
        StudyingCourseFragment finished = waitFor(my.getChildFragmentManager(), StudyingCourseFragment.TAG + 3);
        RecyclerView finishedList = (RecyclerView) finished.getView().findViewById(R.id.rv_course_list);
        assertTrue(waitFor(() -> courseNames(finishedList).size() == 5));
        assertTrue(courseNames(finishedList).containsAll(Arrays.asList("大学英语", "数据库原理与应用")));
        // Only the fragment of the chosen status is visible.
        assertFalse(studying.isVisible());

        // 再下拉一次：未开课（陈静没有）
        my.getView().findViewById(R.id.rl_title).performClick();
        choose(main, "未开课");
        assertEquals("未开课", text(my.getView(), R.id.tv_title));
        assertNull(main.getSupportFragmentManager().findFragmentByTag(CourseStatusFragment.TAG));
        // The not-started list uses tag number 2; for this user it shows the empty layout once
        // loading ends.
        StudyingCourseFragment notStarted = waitFor(my.getChildFragmentManager(), StudyingCourseFragment.TAG + 2);
        assertTrue(waitFor(() -> notStarted.getView().findViewById(R.id.rl_loading).getVisibility() == View.GONE
                && notStarted.getView().findViewById(R.id.srl_empty).getVisibility() == View.VISIBLE));
        assertFalse(finished.isVisible());
    }

    /** C9：取消报名：成功后列表不再有这门课；主修专业的课程、已缴费的课程被拒绝，给出原因；重修的课程不能取消 */
    @Test
    public void cancelRegistrationAndRefusals() throws Exception {
        MainActivity main = (MainActivity) LoginTest.login("student", "mooc2015");
        StudyingCourseFragment studying = waitForFragment(main.getSupportFragmentManager(), StudyingCourseFragment.class);
        RecyclerView list = (RecyclerView) studying.getView().findViewById(R.id.rv_course_list);
        assertTrue(waitFor(() -> courseNames(list).contains("云计算导论")));

        // 重修的课程没有取消报名，未缴重修费时点它提示先缴费
        View retake = courseView(list, "计算机网络基础");
        // A retake course hides the cancel control and shows its retake marker.
        assertEquals(View.GONE, retake.findViewById(R.id.rl_cancel_registration).getVisibility());
        assertEquals(View.VISIBLE, retake.findViewById(R.id.tv_retask).getVisibility());
        tap(retake.findViewById(R.id.v_item_pressed));
        // The payment prompt is an AlertDialog, found by tag in the list fragment's own manager.
        AlertDialog pay = waitFor(studying.getFragmentManager(), AlertDialog.TAG);
        assertEquals("这是一门重修课程，请先缴纳重修费用后再学习", text(pay.getView(), R.id.tv_dialog_content));
        pay.getView().findViewById(R.id.tv_positive).performClick();
        assertTrue(waitFor(() -> !pay.isAdded()));

        cancel(studying, list, "云计算导论");
        assertTrue(LoginTest.toastShows("已取消报名"));
        // After cancelling, the cancelled course is gone while other registrations stay listed.
        assertTrue(waitFor(() -> !courseNames(list).contains("云计算导论") && courseNames(list).contains("Java程序设计")));

        cancel(studying, list, "Java程序设计");
        // The refusal content is compared as shown, and the course stays in the list.
        assertEquals("该课程是专业课程，不能取消报名", refusal(studying));
        assertTrue(courseNames(list).contains("Java程序设计"));

        cancel(studying, list, "职业生涯规划");
        assertEquals("该课程已缴费，不能取消报名", refusal(studying));

        // 还原取消的报名：同一个桩服务器上的其它测试还要用这门课
        new java.net.URL("http://127.0.0.1:" + StubServer.PORT + "/v1/study/add_course?courseId=2301&accessToken="
                + com.nd.hy.android.mooc.data.base.AuthProvider.INSTANCE.getUserAccessToken()).openStream().close();
    }

    // ---------------------------------------------------------------- 走到界面

    private static CourseCenterFragment openCourseCenter(MainActivity main) throws Exception {
        // Clicks the center tab and waits until its default detail child is visible, so callers
        // see the own organization's catalogue.
        main.findViewById(R.id.rl_main_tab_center).performClick();
        CourseCenterFragment center = waitForFragment(main.getSupportFragmentManager(), CourseCenterFragment.class);
        waitForChild(center, CourseCenterDetailFragment.class);
        return center;
    }

    /** 课程中心里学生所在学校的专业与选修分类 */
    private static AdapterView<?> collegeCatalogue(CourseCenterFragment center) throws Exception {
        CourseCenterDetailFragment detail = waitForChild(center, CourseCenterDetailFragment.class);
        AdapterView<?> specs = (AdapterView<?>) detail.getView().findViewById(R.id.sgv_course_center_detail);
        // All eight tiles of the signed-in user's school must be listed before the catalogue is
        // used.
        assertTrue(waitFor(() -> texts(specs, R.id.tv_spec_name).size() == 8));
        return specs;
    }

    /** 从课程中心点学校的一个专业或选修分类，打开 CourseSpecActivity */
    private static CourseSpecActivity openTile(MainActivity main, String name) throws Exception {
        // The tile's screen is started from main's side, so it is followed through main for up to
        // 10 seconds.
        AdapterView<?> specs = collegeCatalogue(openCourseCenter(main));
        tap(itemView(specs, R.id.tv_spec_name, name).findViewById(R.id.v_item_pressed));
        return AppRunner.follow(main, 10000);
    }

    /** 专业（分类）页的课程列表，等到出现给定的课程 */
    private static AdapterView<?> courseList(FragmentActivity activity, String course) throws Exception {
        ProfessionalCourseFragment fragment = waitForFragment(activity.getSupportFragmentManager(), ProfessionalCourseFragment.class);
        AdapterView<?> list = (AdapterView<?>) fragment.getView().findViewById(R.id.sgv_course_spec);
        // Waits for a known course so the list has loaded before the caller reads it.
        assertTrue(waitFor(() -> texts(list, R.id.tv_course_name).contains(course)));
        return list;
    }

    /** 专业（分类）页当前显示的课程列表 */
    private static AdapterView<?> currentList(FragmentActivity activity) {
        // Looks the list fragment up by tag without waiting. It returns null while the fragment or
        // its view is missing, so it is safe to call inside a poll.
        Fragment fragment = activity.getSupportFragmentManager().findFragmentByTag(ProfessionalCourseFragment.TAG);
        return fragment == null || fragment.getView() == null ? null
                : (AdapterView<?>) fragment.getView().findViewById(R.id.sgv_course_spec);
    }

    /** 下拉选择页（学期、报名状态、年级、我的课程状态）里点一项 */
    private static void choose(FragmentActivity activity, String name) throws Exception {
        // Searches the common list of every visible popup fragment for the entry, keeping the last
        // match found. After the click, a wait whose condition never holds idles about 300 ms so
        // the selection settles.
        View[] item = new View[1];
        assertTrue(name, waitFor(() -> {
            for (Fragment popup : fragments(activity.getSupportFragmentManager())) {
                View root = popup.getView();
                View list = root == null ? null : root.findViewById(R.id.lv_common);
                if (list instanceof AdapterView && popup.isVisible()) {
                    item[0] = itemView((AdapterView<?>) list, R.id.tv_name, name);
                }
            }
            return item[0] != null;
        }));
        item[0].findViewById(R.id.tv_name).performClick();
        waitFor(() -> false, 300);
    }

    private static void cancel(StudyingCourseFragment fragment, RecyclerView list, String course) throws Exception {
        // Opens the row's cancel dialog, taps its cancel entry, then confirms in the AlertDialog;
        // the caller checks the outcome.
        tap(courseView(list, course).findViewById(R.id.rl_cancel_registration));
        CancelRegistrationDialog dialog = waitForFragment(fragment.getChildFragmentManager(), CancelRegistrationDialog.class);
        dialog.getView().findViewById(R.id.tv_cancel_registration).performClick();
        AlertDialog confirm = waitFor(fragment.getChildFragmentManager(), AlertDialog.TAG);
        confirm.getView().findViewById(R.id.tv_positive).performClick();
    }

    /** 取消报名被拒绝时的提示对话框：返回它的内容，像用户那样点"确定"关掉 */
    private static String refusal(StudyingCourseFragment fragment) throws Exception {
        // Takes the visible AlertDialog whose content starts with the prefix both refusal messages
        // share. It then dismisses that dialog with its positive button and waits until it is
        // removed.
        AlertDialog[] tip = new AlertDialog[1];
        assertTrue(waitFor(() -> {
            for (Fragment dialog : fragments(fragment.getChildFragmentManager())) {
                if (dialog instanceof AlertDialog && dialog.getView() != null && dialog.isVisible()
                        && text(dialog.getView(), R.id.tv_dialog_content).startsWith("该课程")) {
                    tip[0] = (AlertDialog) dialog;
                }
            }
            return tip[0] != null;
        }));
        String content = text(tip[0].getView(), R.id.tv_dialog_content);
        tip[0].getView().findViewById(R.id.tv_positive).performClick();
        assertTrue(waitFor(() -> !tip[0].isAdded()));
        return content;
    }

    // ---------------------------------------------------------------- 查找

    private static boolean waitFor(Callable<Boolean> condition) throws Exception {
        // The default wait for these tests is 15 seconds.
        return AppRunner.waitFor(condition, 15000);
    }

    private static boolean waitFor(Callable<Boolean> condition, long timeoutMs) throws Exception {
        return AppRunner.waitFor(condition, timeoutMs);
    }

    @SuppressWarnings("unchecked")
    private static <T extends Fragment> T waitForFragment(FragmentManager fm, Class<T> cls) throws Exception {
        Object[] found = new Object[1];
        assertTrue(cls.getSimpleName(), waitFor(() -> {
            for (Fragment fragment : fragments(fm)) {
                if (cls.isInstance(fragment) && fragment.getView() != null && fragment.isVisible()) {
                    found[0] = fragment;
                }
            }
            return found[0] != null;
        }));
        return (T) found[0];
    }

    @SuppressWarnings("unchecked")
    private static <T extends Fragment> T waitFor(FragmentManager fm, String tag) throws Exception {
        Fragment[] found = new Fragment[1];
        assertTrue(tag, waitFor(() -> {
            for (Fragment fragment : fragments(fm)) {
                if (tag.equals(fragment.getTag()) && fragment.getView() != null && fragment.isVisible()) {
                    found[0] = fragment;
                }
            }
            return found[0] != null;
        }));
        return (T) found[0];
    }

    private static <T extends Fragment> T waitForChild(Fragment parent, Class<T> cls) throws Exception {
        return waitForFragment(parent.getChildFragmentManager(), cls);
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** 列表每一项（由它自己的适配器生成）里给定 id 的可见文字 */
    private static List<String> texts(AdapterView<?> list, int id) {
        // Builds each item view fresh from the adapter with no recycled view, so rows outside the
        // viewport count too; hidden text views are left out.
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View view = list.getAdapter().getView(i, null, list).findViewById(id);
            if (view instanceof TextView && view.getVisibility() == View.VISIBLE) {
                texts.add(((TextView) view).getText().toString());
            }
        }
        return texts;
    }

    /** 分组列表（StickyGridHeadersGridView）各组的标题，由列表自己的适配器生成 */
    private static List<String> headers(AdapterView<?> grid) {
        // The grid wraps the sticky-header adapter, so headers are built from the wrapped adapter;
        // headers with an invisible label are left out.
        StickyGridHeadersBaseAdapter adapter = ((StickyGridHeadersBaseAdapterWrapper) grid.getAdapter()).getWrappedAdapter();
        List<String> headers = new ArrayList<>();
        for (int i = 0; i < adapter.getNumHeaders(); i++) {
            TextView header = (TextView) adapter.getHeaderView(i, null, grid).findViewById(R.id.tv_course_header);
            if (header.getVisibility() == View.VISIBLE) {
                headers.add(header.getText().toString());
            }
        }
        return headers;
    }

    private static View itemView(AdapterView<?> list, int id, String text) {
        // Returns the first freshly built item whose given text view matches exactly, or null when
        // none does.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View view = list.getAdapter().getView(i, null, list);
            View target = view.findViewById(id);
            if (target instanceof TextView && text.equals(((TextView) target).getText().toString())) {
                return view;
            }
        }
        return null;
    }

    /** 像用户那样点列表的一项（AdapterView 的 OnItemClickListener） */
    private static void clickItem(AdapterView<?> list, int id, String text) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View view = list.getAdapter().getView(i, null, list);
            View target = view.findViewById(id);
            if (target instanceof TextView && text.equals(((TextView) target).getText().toString())) {
                // The freshly built view, its position and its adapter id are passed, as the list
                // does on a real tap.
                list.performItemClick(view, i, list.getAdapter().getItemId(i));
                return;
            }
        }
        throw new AssertionError("no item " + text);
    }

    /** 我的课程列表中各课程的名称（由列表自己的适配器绑定） */
    private static List<String> courseNames(RecyclerView list) {
        List<String> names = new ArrayList<>();
        RecyclerView.Adapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            // Rows with a negative view type are skipped, as are rows without a course-name view.
            if (adapter.getItemViewType(i) < 0) {
                continue;
            }
            View name = bind(list, i).findViewById(R.id.tv_course_name);
            if (name != null) {
                names.add(((TextView) name).getText().toString());
            }
        }
        return names;
    }

    private static View courseView(RecyclerView list, String course) {
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            if (list.getAdapter().getItemViewType(i) < 0) {
                continue;
            }
            View view = bind(list, i);
            View name = view.findViewById(R.id.tv_course_name);
            if (name != null && course.equals(((TextView) name).getText().toString())) {
                return view;
            }
        }
        throw new AssertionError("no course " + course);
    }

    @SuppressWarnings("unchecked")
    private static View bind(RecyclerView list, int position) {
        RecyclerView.Adapter adapter = list.getAdapter();
        // Creates and binds a new holder for the position, apart from the RecyclerView's own
        // laid-out children.
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        return holder.itemView;
    }

    /** 点击会忽略 500 毫秒内的第二次点击（FastClickUtils）：像用户那样隔一会儿再点 */
    private static void tap(View view) throws Exception {
        // 600 ms clears that 500 ms window with 100 ms to spare.
        Thread.sleep(600);
        view.performClick();
    }

    /** 手指在视图上由下往上划 */
    private static void swipeUp(View view) {
        // Sends a down event, two moves and an up event within 150 ms at the horizontal centre,
        // from 80% to 20% of the height. Example: a height of 1000 goes 800, 500, 200. A view of
        // zero size gives no movement.
        long down = SystemClock.uptimeMillis();
        float x = view.getWidth() / 2f;
        float from = view.getHeight() * 0.8f;
        float to = view.getHeight() * 0.2f;
        view.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, from, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(down, down + 50, MotionEvent.ACTION_MOVE, x, (from + to) / 2, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(down, down + 100, MotionEvent.ACTION_MOVE, x, to, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(down, down + 150, MotionEvent.ACTION_UP, x, to, 0));
    }

    private static String fetch(String url) throws Exception {
        // Reads the whole response body and decodes it as UTF-8; try-with-resources closes the
        // stream.
        try (InputStream in = new URL(url).openStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        }
    }
}
