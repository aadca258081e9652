/*
 * Robolectric tests that log in and open a course's study screen or the my-notes page. They drive
 * the discussion and note screens by clicking views and typing, then check list contents against
 * the stub server. Each test reuses StudyTest's setup and lets the app's HTTP follow the simulated
 * network. The @After reconnects because some tests go offline. Helpers read rows by asking each
 * list's own adapter for fresh views, and waitFor polls a condition for up to 15 seconds, so
 * assertions tolerate background loading.
 */
package com.nd.hy.android.mooc;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.activeandroid.query.Select;
import com.nd.hy.android.mooc.common.asknote.QuizNoteAddDialogFragment;
import com.nd.hy.android.mooc.data.model.OfflineRequest;
import com.nd.hy.android.mooc.view.course.study.CourseStudyActivity;
import com.nd.hy.android.mooc.view.discuss.ResDiscussFragment;
import com.nd.hy.android.mooc.view.discuss.add.DiscussAddDialogFragment;
import com.nd.hy.android.mooc.view.discuss.add.DiscussReplyAddDialogFragment;
import com.nd.hy.android.mooc.view.discuss.detail.DiscussDetailDialogFragment;
import com.nd.hy.android.mooc.view.main.MainActivity;
import com.nd.hy.android.mooc.view.main.SingleDialogFragment;
import com.nd.hy.android.mooc.view.main.SingleFragmentActivity;
import com.nd.hy.android.mooc.view.note.MyNoteFragment;
import com.nd.hy.android.mooc.view.note.NoteAddDialogFragment;
import com.nd.hy.android.mooc.view.note.NoteDetailFragment;
import com.nd.hy.android.mooc.view.note.ResNoteFragment;
import com.nd.hy.android.mooc.view.widget.SlidingTabLayout;
import com.nd.hy.android.mooc.view.widget.SwipeRefreshLayoutPlus;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * H1-H7：课程学习页的讨论、笔记页签，"我的 -> 我的笔记"，以及断网时发表的话题、笔记留待同步。
 * 都从登录后的主界面走过去，对着同一 JVM 里的桩服务器（讨论与笔记 stubserver/discussions.json）。
 * 各测试改动的数据分在不同课程上：Java程序设计只读；Web前端开发发话题、改删笔记；大学生心理健康回复；云计算导论记笔记。
 */
@RunWith(RobolectricTestRunner.class)
public class DiscussNoteTest {

    /**
     * Child indexes in the sliding tab strip. openTab waits until the strip has more children than
     * the index before clicking.
     */
    private static final int TAB_DISCUSS = 1;
    private static final int TAB_NOTE = 2;

    @Before
    public void startServer() throws Exception {
        // 课程学习页的准备（网络、存储卡、按进程保存的状态）与 StudyTest 相同
        new StudyTest().startServer();
        // Must come after the StudyTest setup so that later setOnline(false) calls also cut off
        // the app's own HTTP client.
        MineTest.letHttpFollowTheNetwork();
    }

    @After
    public void backOnline() throws Exception {
        // Runs after every test, including one that fails while offline, so the next test starts
        // connected.
        MineTest.setOnline(true);
    }

    /** H1：课程的讨论分页列出（新的在前，每页 20 条，上拉加载下一页）；打开一个资源后只列这个资源的讨论 */
    @Test
    public void h1CourseAndResourceDiscussionsArePaged() throws Exception {
        CourseStudyActivity study = openCourse("Java程序设计");
        ResDiscussFragment discuss = openTab(study, TAB_DISCUSS, ResDiscussFragment.class);
        ListView list = (ListView) discuss.getView().findViewById(R.id.lv_discuss);
        // items() leaves out the load-more footer, so 20 counts only discussions on the first
        // page.
        assertTrue(waitFor(() -> items(list).size() == 20));
        View first = items(list).get(0);
        assertEquals("讲义第 3 页的类图看不太懂，箭头表示什么？", text(first, R.id.tv_content));
        assertEquals("陈静", text(first, R.id.tv_user_name));
        assertEquals("0条回复", text(first, R.id.tv_reply_count));

        // 上拉到底：加载第二页
        swipeUpAtBottom((SwipeRefreshLayoutPlus) discuss.getView().findViewById(R.id.srl_discuss), list);
        // 20 rows from page one plus 3 from page two give 23, so the last row of page two is at
        // index 22.
        assertTrue(waitFor(() -> items(list).size() == 23));
        assertEquals("Java 的开发环境用 JDK 8 还是 JDK 7？老师的示例代码是哪个版本的？", text(items(list).get(22), R.id.tv_content));
        // 点到底部"加载更多"那一行：什么也不打开
        shadowOf(list).performItemClick(list.getCount() - 1);

        // 打开"视频：类与对象第1节"：讨论页签只列这个视频的讨论
        openResource(study, "视频：类与对象第1节");
        // The same ListView is reused: opening a resource replaces its data with only that video's
        // two discussions.
        assertTrue(waitFor(() -> items(list).size() == 2));
        assertEquals("视频里 new 出来的对象存在哪里？堆还是栈？", text(items(list).get(0), R.id.tv_content));
        assertEquals("视频 5 分钟处讲的类和对象的关系，能再举个生活中的例子吗？", text(items(list).get(1), R.id.tv_content));
    }

    /** H2：发起讨论：空的不能提交，超长的截到 400 字，带标签的被拒绝；合格的提交后出现在列表最前 */
    @Test
    public void h2PostTopicRefusesEmptyTooLongAndTagsThenShowsIt() throws Exception {
        CourseStudyActivity study = openCourse("Web前端开发");
        ResDiscussFragment discuss = openTab(study, TAB_DISCUSS, ResDiscussFragment.class);
        ListView list = (ListView) discuss.getView().findViewById(R.id.lv_discuss);
        // The two existing topics are waited for first, so the later count of 3 means exactly one
        // topic was added.
        assertTrue(waitFor(() -> items(list).size() == 2));

        discuss.getView().findViewById(R.id.btn_add_discuss).performClick();
        DiscussAddDialogFragment add = waitForDialog(discuss.getChildFragmentManager(), DiscussAddDialogFragment.class);
        EditText input = (EditText) add.getView().findViewById(R.id.et_add);
        View commit = add.getView().findViewById(R.id.btn_commit);

        // 空的、只有空格的：不能提交
        assertFalse(commit.isEnabled());
        // Text made only of spaces still counts as empty, so the button stays disabled.
        input.setText("   ");
        assertFalse(commit.isEnabled());

        // 超长的：截到 400 字，剩余 0 字
        input.setText(repeat("长", 450));
        // 450 typed characters are cut to 400, and the remaining-characters label then reads 0.
        assertEquals(400, input.getText().length());
        assertEquals("0", text(add.getView(), R.id.tv_page));

        // 带标签的：提示后留在输入框里
        input.setText("<b>盒模型</b>怎么理解？");
        // Markup is refused with a toast, and the dialog stays open with its button enabled for
        // another try.
        commit.performClick();
        assertTrue(LoginTest.toastShows("内容包含特殊字符或无效文本"));
        assertTrue(add.isAdded());
        assertTrue(commit.isEnabled());
        // A second variant with a space after the closing tag is also expected to leave the dialog
        // open once the button re-enables.
        input.setText("<b>盒模型</b> 怎么理解？");
        commit.performClick();
        assertTrue(waitFor(commit::isEnabled));
        assertTrue(add.isAdded());

        input.setText("清除浮动有哪几种写法？");
        commit.performClick();
        assertTrue(LoginTest.toastShows("提交成功"));
        assertTrue(waitFor(() -> !add.isAdded()));
        // The new topic goes to index 0, ahead of the two older ones.
        assertTrue(waitFor(() -> items(list).size() == 3));
        assertEquals("清除浮动有哪几种写法？", text(items(list).get(0), R.id.tv_content));
        assertEquals("李明", text(items(list).get(0), R.id.tv_user_name));
    }

    /** H3：打开一个话题看回复，回复后出现在回复列表最前，讨论列表上的回复数随之加一 */
    @Test
    public void h3ReadThreadAndReply() throws Exception {
        CourseStudyActivity study = openCourse("大学生心理健康");
        ResDiscussFragment discuss = openTab(study, TAB_DISCUSS, ResDiscussFragment.class);
        ListView list = (ListView) discuss.getView().findViewById(R.id.lv_discuss);
        String topic = "期中考试前总是失眠，大家有什么缓解焦虑的办法？";
        // shownItem reads the rows actually laid out on screen, so the later reply-count check
        // sees whether the displayed row itself was refreshed.
        assertTrue(waitFor(() -> shownItem(list, topic) != null));
        assertEquals("2条回复", text(shownItem(list, topic), R.id.tv_reply_count));

        // getPositionForView turns the displayed row into the adapter position that
        // performItemClick needs.
        shadowOf(list).performItemClick(list.getPositionForView(shownItem(list, topic)));
        DiscussDetailDialogFragment detail = waitForDialog(study.getSupportFragmentManager(), DiscussDetailDialogFragment.class);
        ListView thread = (ListView) detail.getView().findViewById(R.id.lv_discuss_detail);
        // The thread list puts the topic at index 0, followed by its two replies, for three rows.
        assertTrue(waitFor(() -> items(thread).size() == 3));
        assertEquals(topic, text(items(thread).get(0), R.id.tv_content));
        assertEquals("可以试试课上讲的腹式呼吸，我觉得挺有用。", text(items(thread).get(1), R.id.tv_quiz_item_content));
        assertEquals("每天睡前不看手机，坚持了一周，入睡快了很多。", text(items(thread).get(2), R.id.tv_quiz_item_content));
        assertEquals("王芳", text(items(thread).get(2), R.id.tv_user_name));

        detail.getView().findViewById(R.id.btn_add_discuss).performClick();
        DiscussReplyAddDialogFragment reply = waitForDialog(detail.getChildFragmentManager(), DiscussReplyAddDialogFragment.class);
        ((EditText) reply.getView().findViewById(R.id.et_add)).setText("运动也有帮助，每天傍晚跑半小时。");
        reply.getView().findViewById(R.id.btn_commit).performClick();
        assertTrue(LoginTest.toastShows("提交成功"));
        // The new reply goes to index 1, right under the topic, and pushes the older replies down.
        assertTrue(waitFor(() -> items(thread).size() == 4));
        assertEquals("运动也有帮助，每天傍晚跑半小时。", text(items(thread).get(1), R.id.tv_quiz_item_content));
        assertEquals("李明", text(items(thread).get(1), R.id.tv_user_name));

        // 回到讨论列表：这个话题显示 3 条回复
        detail.dismiss();
        // The discussion row is expected to show the higher count only after the detail dialog is
        // gone.
        assertTrue(waitFor(() -> !detail.isAdded()));
        assertEquals("3条回复", text(shownItem(list, topic), R.id.tv_reply_count));
    }

    /** H4：课程的公开笔记（不含别人的私人笔记），打开资源后只列这个资源的；别人的笔记只能看，不能改、删 */
    @Test
    public void h4PublicNotesOfCourseAndResource() throws Exception {
        CourseStudyActivity study = openCourse("Java程序设计");
        ResNoteFragment notes = openTab(study, TAB_NOTE, ResNoteFragment.class);
        ListView list = (ListView) notes.getView().findViewById(R.id.lv_res_note);
        // Five public notes in this order; other users' private notes are not among them.
        assertTrue(waitFor(() -> items(list).size() == 5));
        assertEquals(listOf("构造方法没有返回值，名字和类名相同。", "类是模板，对象是实例；new 出来的对象在堆上。",
                "数组下标从 0 开始，length 是属性不是方法。", "字符串比较内容用 equals，== 比较的是引用。",
                "基本数据类型 8 种：byte、short、int、long、float、double、char、boolean。"), contents(list, R.id.tv_content));
        // Clicking the last position, the load-more footer, should open nothing. No assertion
        // follows it.
        shadowOf(list).performItemClick(list.getCount() - 1);

        openResource(study, "视频：类与对象第1节");
        assertTrue(waitFor(() -> items(list).size() == 2));
        assertEquals("王芳", text(items(list).get(0), R.id.tv_user_name));

        // 别人的笔记：详情里没有编辑、删除
        shadowOf(list).performItemClick(0);
        // The note detail is a fragment inside a SingleDialogFragment, which is added to the notes
        // fragment's child manager.
        NoteDetailFragment detail = noteDetail(notes.getChildFragmentManager());
        assertEquals("构造方法没有返回值，名字和类名相同。", text(detail.getView(), R.id.tv_note_content));
        // For a note written by another user the operation area is hidden, so the note cannot be
        // edited or deleted.
        assertEquals(View.GONE, detail.getView().findViewById(R.id.rl_operation).getVisibility());
    }

    /** H5：在笔记页签记笔记；阅读讲义时从阅读器的"笔记"记下的笔记带上这份讲义，出现在讲义的笔记里 */
    @Test
    public void h5AddNoteFromNoteTabAndFromReader() throws Exception {
        CourseStudyActivity study = openCourse("云计算导论");
        ResNoteFragment notes = openTab(study, TAB_NOTE, ResNoteFragment.class);
        ListView list = (ListView) notes.getView().findViewById(R.id.lv_res_note);
        // An empty course has no rows to wait for, so the test waits for the loading view to go
        // before asserting zero.
        assertTrue(waitFor(() -> notes.getView().findViewById(R.id.rl_loading).getVisibility() == View.GONE));
        assertEquals(0, items(list).size());

        notes.getView().findViewById(R.id.btn_add_discuss).performClick();
        NoteAddDialogFragment add = waitForDialog(notes.getChildFragmentManager(), NoteAddDialogFragment.class);
        ((EditText) add.getView().findViewById(R.id.et_add)).setText("IaaS、PaaS、SaaS 三种服务模式。");
        add.getView().findViewById(R.id.btn_commit).performClick();
        assertTrue(LoginTest.toastShows("提交成功"));
        assertTrue(waitFor(() -> items(list).size() == 1));
        assertEquals("IaaS、PaaS、SaaS 三种服务模式。", text(items(list).get(0), R.id.tv_content));

        // 阅读讲义时记笔记
        openResource(study, "讲义：云计算导论导论");
        // Opening the handout shows the reader's note checkbox and switches the note tab to that
        // resource, whose note list starts empty.
        assertTrue(waitFor(() -> study.findViewById(R.id.cb_note) != null && items(list).isEmpty()));
        // 提交被拒绝后关掉：再打开时没提交的字还在
        study.findViewById(R.id.cb_note).performClick();
        QuizNoteAddDialogFragment refused = waitForDialog(study.getSupportFragmentManager(), QuizNoteAddDialogFragment.class);
        TextView refusedCommit = (TextView) refused.getDialog().findViewById(R.id.tv_commit);
        // The text is set inside the polling loop because the commit button's enabled state
        // depends on a text listener that may be attached later. Setting the text again on each
        // poll fires the listener once it exists.
        assertTrue(waitFor(() -> {
            ((EditText) refused.getDialog().findViewById(R.id.et_quiz_content)).setText("基本特征<6个");
            return refusedCommit.isEnabled();
        }));
        // This content is refused. The button staying visible and enabled shows the dialog
        // survived the refusal.
        refusedCommit.performClick();
        assertTrue(waitFor(() -> refusedCommit.getVisibility() == View.VISIBLE && refusedCommit.isEnabled()));
        refused.getDialog().findViewById(R.id.tv_cancel).performClick();
        assertTrue(waitFor(() -> !refused.isAdded()));
        // Reopening the dialog should show the text that was never committed.
        study.findViewById(R.id.cb_note).performClick();
        QuizNoteAddDialogFragment quiz = waitForDialog(study.getSupportFragmentManager(), QuizNoteAddDialogFragment.class);
        EditText input = (EditText) quiz.getDialog().findViewById(R.id.et_quiz_content);
        TextView commit = (TextView) quiz.getDialog().findViewById(R.id.tv_commit);
        assertEquals("添加笔记", text(quiz.getDialog().getWindow().getDecorView(), R.id.tv_title));
        assertEquals("基本特征<6个", input.getText().toString());
        // 清掉它：输入框的监听挂上后，提交按钮随之变灰
        assertTrue(waitFor(() -> {
            // Same polling pattern: the text is cleared on each poll until the listener greys out
            // the button.
            input.setText("");
            return !commit.isEnabled();
        }));
        assertTrue(waitFor(() -> {
            input.setText("云计算的五个基本特征：按需自助、泛在接入、资源池化、快速弹性、可计量。");
            return commit.isEnabled();
        }));
        commit.performClick();
        assertTrue(LoginTest.toastShows("提交成功"));
        // The handout's note list shows only the new note, so the note was saved against the
        // handout.
        assertTrue(waitFor(() -> items(list).size() == 1));
        assertEquals("云计算的五个基本特征：按需自助、泛在接入、资源池化、快速弹性、可计量。", text(items(list).get(0), R.id.tv_content));
    }

    /**
     * H6：我的笔记（"我的"标签进入）列出自己所有课程的笔记，含私人的；按课程筛选。
     * 笔记留在本机：看过课程的公开笔记之后断网，我的笔记仍然列出
     */
    @Test
    public void h6MyNotesFilteredByCourse() throws Exception {
        MainActivity main = (MainActivity) LoginTest.login("student", "mooc2015");
        SingleFragmentActivity page = MineTest.openFromMine(main, R.id.tv_mine_note, MyNoteFragment.class);
        MyNoteFragment myNotes = (MyNoteFragment) page.getSupportFragmentManager().findFragmentById(R.id.vg_container_content);
        ListView list = (ListView) myNotes.getView().findViewById(R.id.lv_my_note);
        String privateNote = "心理咨询中心电话记在手机里了，周三下午有团体辅导。";
        // My notes include the user's private note and notes from more than one course.
        assertTrue(waitFor(() -> contents(list, R.id.tv_note_item_content).contains(privateNote)));
        assertTrue(contents(list, R.id.tv_note_item_content).contains("局部变量没有默认值，成员变量有默认值。"));
        assertTrue(contents(list, R.id.tv_note_item_course_title).contains("Web前端开发"));

        // 标题栏右边：按课程筛选
        TextView title = (TextView) myNotes.getView().findViewById(R.id.tv_header_center);
        assertEquals("我的笔记", title.getText().toString());
        // The header's right button opens a course dialog, and its first row is the all-courses
        // entry.
        myNotes.getView().findViewById(R.id.tv_header_right).performClick();
        ListView courseList = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.lv_courses);
        assertEquals("全部课程", text(courseList.getAdapter().getView(0, null, courseList), R.id.tv_title));
        // Finds the course's adapter position by its title. That row's tv_num shows the course has
        // 2 notes.
        int psychology = position(courseList, R.id.tv_title, "大学生心理健康");
        assertEquals("2", text(courseList.getAdapter().getView(psychology, null, courseList), R.id.tv_num));
        // The dialog's list is laid out before an item is clicked.
        layout(courseList);
        shadowOf(courseList).performItemClick(psychology);
        assertEquals("大学生心理健康", title.getText().toString());
        List<String> psychologyNotes = listOf(privateNote, "腹式呼吸：吸气 4 秒，屏息 4 秒，呼气 6 秒。");
        // After filtering, exactly these two notes remain, in this order.
        assertTrue(waitFor(() -> psychologyNotes.equals(contents(list, R.id.tv_note_item_content))));

        // 看这门课的公开笔记，再断网打开我的笔记：仍列出留在本机的笔记
        page.finish();
        AppRunner.finishIfFinishing(page);
        CourseStudyActivity study = StudyTest.openMyCourse(main, "大学生心理健康");
        ListView publicList = (ListView) openTab(study, TAB_NOTE, ResNoteFragment.class).getView().findViewById(R.id.lv_res_note);
        // The course's two public notes are loaded while still online, before the network is cut.
        assertTrue(waitFor(() -> items(publicList).size() == 2));
        study.finish();
        AppRunner.finishIfFinishing(study);
        // From here on the my-notes page can only show notes kept on the device, and the same two
        // are expected in the same order.
        MineTest.setOnline(false);
        SingleFragmentActivity offline = MineTest.openFromMine(main, R.id.tv_mine_note, MyNoteFragment.class);
        ListView offlineList = (ListView) offline.findViewById(R.id.lv_my_note);
        // Waits for loading to end rather than for a row count, so an empty offline list fails the
        // equality below instead of timing out.
        assertTrue(waitFor(() -> offline.findViewById(R.id.rl_loading).getVisibility() == View.GONE));
        assertEquals(psychologyNotes, contents(offlineList, R.id.tv_note_item_content));
    }

    /** H7：我的笔记里看一条笔记，改内容，再删掉：服务器与列表都随之变化 */
    @Test
    public void h7ViewEditAndDeleteMyNote() throws Exception {
        SingleFragmentActivity page = openMyNotes();
        MyNoteFragment myNotes = (MyNoteFragment) page.getSupportFragmentManager().findFragmentById(R.id.vg_container_content);
        ListView list = (ListView) myNotes.getView().findViewById(R.id.lv_my_note);
        String old = "块级元素独占一行，行内元素不换行。";
        assertTrue(waitFor(() -> position(list, R.id.tv_note_item_content, old) >= 0));

        // The click goes to the row's front view, which opens the detail.
        items(list).get(position(list, R.id.tv_note_item_content, old)).findViewById(R.id.front).performClick();
        NoteDetailFragment detail = noteDetail(myNotes.getChildFragmentManager());
        assertEquals(old, text(detail.getView(), R.id.tv_note_content));
        assertEquals("李明", text(detail.getView(), R.id.tv_note_userName));
        // For the user's own note the operation area is visible.
        assertEquals(View.VISIBLE, detail.getView().findViewById(R.id.rl_operation).getVisibility());

        // 编辑：原内容在输入框里，改后详情与列表都是新内容
        detail.getView().findViewById(R.id.area_note_edit).performClick();
        QuizNoteAddDialogFragment edit = waitForDialog(page.getSupportFragmentManager(), QuizNoteAddDialogFragment.class);
        EditText input = (EditText) edit.getDialog().findViewById(R.id.et_quiz_content);
        assertEquals(old, input.getText().toString());
        String changed = "块级元素独占一行，行内元素不换行；inline-block 两者兼有。";
        TextView commit = (TextView) edit.getDialog().findViewById(R.id.tv_commit);
        // Waits until the commit view has a click listener, since a click before then would do
        // nothing.
        assertTrue(waitFor(() -> shadowOf(commit).getOnClickListener() != null));
        input.setText(changed);
        commit.performClick();
        assertTrue(LoginTest.toastShows("提交成功"));
        // The message argument is the detail's current text, reported if the update never arrives.
        assertTrue(text(detail.getView(), R.id.tv_note_content), waitFor(() -> changed.equals(text(detail.getView(), R.id.tv_note_content))));
        assertTrue(waitFor(() -> position(list, R.id.tv_note_item_content, changed) >= 0));
        // The old text must be gone, so the edit replaced the note instead of adding a new one.
        assertEquals(-1, position(list, R.id.tv_note_item_content, old));

        // 删除：确认后详情关闭，列表里没有了
        Thread.sleep(600);
        // Delete opens a confirmation dialog. As the latest dialog shown, its confirm button is
        // then clicked.
        detail.getView().findViewById(R.id.area_note_del).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm).performClick();
        // Success needs both conditions: the note has left the list, and the SingleDialogFragment
        // holding the detail, tagged with its class name, is gone.
        assertTrue(waitFor(() -> position(list, R.id.tv_note_item_content, changed) < 0
                && myNotes.getChildFragmentManager().findFragmentByTag(SingleDialogFragment.class.getName()) == null));
        // Other notes remain, so the list was not simply emptied.
        assertFalse(contents(list, R.id.tv_note_item_content).isEmpty());
    }

    /** 断网时发起的讨论与记的笔记：提示留待同步，请求保存为 OfflineRequest */
    @Test
    public void topicAndNoteAreKeptForSyncWhenOffline() throws Exception {
        CourseStudyActivity study = openCourse("职业生涯规划");
        ResDiscussFragment discuss = openTab(study, TAB_DISCUSS, ResDiscussFragment.class);
        // Both tabs are opened while online, so their fragments exist before the network is cut.
        ResNoteFragment notes = openTab(study, TAB_NOTE, ResNoteFragment.class);
        MineTest.setOnline(false);

        openTab(study, TAB_DISCUSS, ResDiscussFragment.class);
        discuss.getView().findViewById(R.id.btn_add_discuss).performClick();
        DiscussAddDialogFragment topic = waitForDialog(discuss.getChildFragmentManager(), DiscussAddDialogFragment.class);
        ((EditText) topic.getView().findViewById(R.id.et_add)).setText("职业兴趣测评的结果准吗？");
        topic.getView().findViewById(R.id.btn_commit).performClick();
        // An offline submit shows the saved-for-sync toast instead of the success toast.
        assertTrue(LoginTest.toastShows(study.getString(R.string.save_data_success_commit_sync)));
        assertTrue(waitFor(() -> !topic.isAdded()));

        Thread.sleep(600);
        openTab(study, TAB_NOTE, ResNoteFragment.class);
        notes.getView().findViewById(R.id.btn_add_discuss).performClick();
        NoteAddDialogFragment note = waitForDialog(notes.getChildFragmentManager(), NoteAddDialogFragment.class);
        ((EditText) note.getView().findViewById(R.id.et_add)).setText("霍兰德职业兴趣六种类型。");
        note.getView().findViewById(R.id.btn_commit).performClick();
        assertTrue(LoginTest.toastShows(study.getString(R.string.save_data_success_commit_sync)));

        // 同字的提示已在讨论时出过：等笔记的请求也存下
        assertTrue(waitFor(() -> new Select().from(OfflineRequest.class).execute().size() == 2));
        // The topic request is expected at index 0 and the note request at index 1. Both bodies
        // carry offline=true, and the topic also carries its course id.
        List<OfflineRequest> kept = new Select().from(OfflineRequest.class).execute();
        assertTrue(kept.get(0).getUrl().endsWith("/v1/discussion/add"));
        assertTrue(kept.get(0).getContent().contains("courseId=2101"));
        assertTrue(kept.get(0).getContent().contains("offline=true"));
        assertTrue(kept.get(1).getUrl().endsWith("/v1/note/add"));
        assertTrue(kept.get(1).getContent().contains("offline=true"));
    }

    // ---------------------------------------------------------------- 走到界面

    /** 登录后在"我的课程"里打开一门课的学习页 */
    private static CourseStudyActivity openCourse(String course) throws Exception {
        MainActivity main = (MainActivity) LoginTest.login("student", "mooc2015");
        return StudyTest.openMyCourse(main, course);
    }

    /** 点学习页的一个页签，等这个页签的页面 */
    private static <T extends Fragment> T openTab(CourseStudyActivity study, int tab, Class<T> cls) throws Exception {
        SlidingTabLayout tabs = (SlidingTabLayout) study.findViewById(R.id.spt_pager_tab);
        // The tab strip fills in after the screen opens, so the test waits until the wanted index
        // exists.
        assertTrue(waitFor(() -> tabs.getmTabStrip().getChildCount() > tab));
        tabs.getmTabStrip().getChildAt(tab).performClick();
        return StudyTest.waitForFragment(study.getSupportFragmentManager(), cls);
    }

    /** 在"课程"页签的目录里点一个资源 */
    private static void openResource(CourseStudyActivity study, String title) throws Exception {
        ExpandableListView catalog = StudyTest.catalog(study);
        StudyTest.clickResource(catalog, title);
    }

    /** 登录后"我的 -> 我的笔记" */
    private static SingleFragmentActivity openMyNotes() throws Exception {
        MainActivity main = (MainActivity) LoginTest.login("student", "mooc2015");
        return MineTest.openFromMine(main, R.id.tv_mine_note, MyNoteFragment.class);
    }

    /** 笔记详情（在 SingleDialogFragment 里） */
    private static NoteDetailFragment noteDetail(FragmentManager fm) throws Exception {
        // The detail fragment is looked up in the dialog's own child manager, not in the manager
        // passed in.
        SingleDialogFragment dialog = waitForDialog(fm, SingleDialogFragment.class);
        return StudyTest.waitForFragment(dialog.getChildFragmentManager(), NoteDetailFragment.class);
    }

    @SuppressWarnings("unchecked")
    private static <T extends Fragment> T waitForDialog(FragmentManager fm, Class<T> cls) throws Exception {
        // Dialog fragments are found the same way as other fragments, through
        // StudyTest.waitForFragment on the given manager.
        return StudyTest.waitForFragment(fm, cls);
    }

    /** 像用户那样把列表滑到底再向上拉（SwipeRefreshLayoutPlus 据此加载下一页） */
    private static void swipeUpAtBottom(SwipeRefreshLayoutPlus refresh, ListView list) throws Exception {
        // The list is laid out before and after selecting the last row, so its children match the
        // bottom position when the gesture starts.
        layout(list);
        list.setSelection(list.getCount() - 1);
        layout(list);
        // Down at y 400, moves to 250 and then 100, and up at 100 within 120 ms: an upward drag of
        // 300 pixels sent to the refresh layout.
        long now = android.os.SystemClock.uptimeMillis();
        float x = list.getWidth() / 2f;
        refresh.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, 400, 0));
        refresh.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_MOVE, x, 250, 0));
        refresh.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_MOVE, x, 100, 0));
        refresh.dispatchTouchEvent(MotionEvent.obtain(now, now + 120, MotionEvent.ACTION_UP, x, 100, 0));
    }

    /** 列表还没有布局过时（在不显示的页签里），按屏幕大小布局一次 */
    private static void layout(ListView list) {
        // A list that has never been laid out has width and height 0, so it falls back to 480 by
        // 800. A list already laid out keeps its size.
        int width = list.getWidth() > 0 ? list.getWidth() : 480;
        int height = list.getHeight() > 0 ? list.getHeight() : 800;
        list.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        list.layout(list.getLeft(), list.getTop(), list.getLeft() + width, list.getTop() + height);
    }

    // ---------------------------------------------------------------- 查找

    private static boolean waitFor(Callable<Boolean> condition) throws Exception {
        // Polls the condition for up to 15000 ms.
        return AppRunner.waitFor(condition, 15000);
    }

    /** 列表的各项（由列表自己的适配器生成，不含加载更多的页脚） */
    private static List<View> items(ListView list) {
        ListAdapter adapter = list.getAdapter();
        // Adding a footer wraps the adapter in a HeaderViewListAdapter, and unwrapping it leaves
        // the footer out of the count.
        if (adapter instanceof HeaderViewListAdapter) {
            adapter = ((HeaderViewListAdapter) adapter).getWrappedAdapter();
        }
        List<View> views = new ArrayList<>();
        // Each row is built fresh with a null convertView, so rows off screen are included. A
        // missing adapter gives an empty list.
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            views.add(adapter.getView(i, null, list));
        }
        return views;
    }

    /** 列表上正显示着的那一项（不重新生成） */
    private static View shownItem(ListView list, String content) {
        layout(list);
        // Only attached children are searched, so a row outside the visible area gives null.
        for (int i = 0; i < list.getChildCount(); i++) {
            View child = list.getChildAt(i);
            if (content.equals(text(child, R.id.tv_content))) {
                return child;
            }
        }
        return null;
    }

    private static int position(ListView list, String content) {
        return position(list, R.id.tv_content, content);
    }

    /**
     * Returns the first index whose text at id equals the given text, or -1. Any AdapterView that
     * is not a ListView always gives -1.
     */
    private static int position(AdapterView<?> list, int id, String text) {
        List<View> views = list instanceof ListView ? items((ListView) list) : new ArrayList<>();
        for (int i = 0; i < views.size(); i++) {
            if (text.equals(text(views.get(i), id))) {
                return i;
            }
        }
        return -1;
    }

    private static List<String> contents(ListView list, int id) {
        List<String> texts = new ArrayList<>();
        for (View view : items(list)) {
            texts.add(text(view, id));
        }
        return texts;
    }

    private static String text(View root, int id) {
        // A null root, a missing view or a view that is not a TextView gives null, so callers
        // compare with the expected string's equals.
        View view = root == null ? null : root.findViewById(id);
        return view instanceof TextView ? ((TextView) view).getText().toString() : null;
    }

    private static List<String> listOf(String... texts) {
        List<String> list = new ArrayList<>();
        for (String text : texts) {
            list.add(text);
        }
        return list;
    }

    private static String repeat(String s, int times) {
        // For example, repeat("长", 450) builds the 450-character input that the topic dialog cuts
        // to 400.
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < times; i++) {
            sb.append(s);
        }
        return sb.toString();
    }
}
