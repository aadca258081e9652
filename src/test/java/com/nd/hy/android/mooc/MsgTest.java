/*
 * Robolectric tests for the message pages, run against the stub server: paged lists and reading,
 * unread counts and marking all read, and the push settings. The tests read list contents straight
 * from the ListView adapters of the system, course and discussion list fragments, which live in
 * the message tab fragment's child fragment manager. Opening a message taps a list row and waits
 * for a SingleDialogFragment whose first child fragment is the detail page. Pull-to-refresh and
 * load-more are driven by synthesized touch drags, and pushes are handed straight to the push
 * agent's notification handler.
 */
package com.nd.hy.android.mooc;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.nd.hy.android.commons.ui.SimpleHeader;
import com.nd.hy.android.mooc.data.model.MessageDetail;
import com.nd.hy.android.mooc.view.course.CourseDetailDialog;
import com.nd.hy.android.mooc.view.main.MainActivity;
import com.nd.hy.android.mooc.view.main.MenuFragmentTag;
import com.nd.hy.android.mooc.view.main.SingleDialogFragment;
import com.nd.hy.android.mooc.view.main.SingleFragmentActivity;
import com.nd.hy.android.mooc.view.msg.MsgCourseDetailFragment;
import com.nd.hy.android.mooc.view.msg.MsgDetailFragment;
import com.nd.hy.android.mooc.view.msg.MsgFragment;
import com.nd.hy.android.mooc.view.msg.MsgPushActivity;
import com.nd.hy.android.mooc.view.msg.list.BaseMsgListFragment;
import com.nd.hy.android.mooc.view.msg.list.MsgCourseListFragment;
import com.nd.hy.android.mooc.view.msg.list.MsgDiscussListFragment;
import com.nd.hy.android.mooc.view.msg.list.MsgSystemListFragment;
import com.umeng.message.PushAgent;
import com.umeng.message.entity.UMessage;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * I1 消息列表与阅读（课程消息"去学习"）、I2 未读数与全部已读、I3 消息设置。
 * 从启动页登录，经主界面的"消息"标签或"我的"→设置走到各页，对着同一 JVM 里的桩服务器（messages.json）。
 * 改动服务器上已读状态的两个测试用不同的帐号（李明、陈静），互不影响。
 */
@RunWith(RobolectricTestRunner.class)
public class MsgTest {

    @Before
    public void startServer() {
        // A stub server is started before each test; the tests send their requests to it.
        StubServer.start();
    }

    @Test
    public void listsArePagedAndReadingAMessageKeepsItReadAndGoStudyOpensTheCourse() throws Exception {
        MainActivity main = (MainActivity) LoginTest.login("student", "mooc2015");
        MsgFragment msg = openMsgTab(main);

        // 系统消息：每页 20 条，上拉加载下一页
        MsgSystemListFragment system = list(msg, MsgSystemListFragment.class, 20);
        assertEquals("关于2015-2016学年第一学期期末考试安排的通知", item(system, 0).getTitle());
        pullUpAtTheEnd(system);
        // Loading more appends the remaining two, 20 + 2 = 22; the newest item is first and the
        // oldest is last.
        assertTrue(AppRunner.waitFor(() -> count(system) == 22, 10000));
        assertEquals("欢迎加入慕课职业学院", item(system, 21).getTitle());
        assertEquals("《计算机网络基础》成绩已发布", item(list(msg, MsgCourseListFragment.class, 4), 0).getTitle());
        assertEquals("赵磊回复了你的讨论", item(list(msg, MsgDiscussListFragment.class, 3), 0).getTitle());

        // 读一条未读的通知：没有网络时不打开；详情显示发送者与内容，服务器记下已读，下拉刷新后仍是已读
        int unread = firstUnread(system);
        MessageDetail notice = item(system, unread);
        ConnectivityManager cm = (ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The current network is saved so it can be put back after the no-network check.
        NetworkInfo network = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);
        shadowOf((ListView) system.getView().findViewById(R.id.lv_msg_list)).performItemClick(unread);
        assertTrue(LoginTest.toastShows("网络不可用，无法查看未读消息"));
        // With no network the unread message is refused with a toast and no detail dialog is
        // created.
        assertNull(dialog(system));
        shadowOf(cm).setActiveNetworkInfo(network);
        MsgDetailFragment detail = open(system, unread, MsgDetailFragment.class);
        assertEquals(notice.getSendUserName(), text(detail, R.id.tv_send_user_name));
        // The message content is compared with its HTML tags removed, matching the plain text the
        // detail view shows.
        assertTrue(text(detail, R.id.tv_send_content).contains(notice.getContent().replaceAll("<[^>]+>", "")));
        ((SimpleHeader) detail.getView().findViewById(R.id.sh_header)).getLeftView().performClick();
        // The header's back button closes the detail dialog.
        assertTrue(AppRunner.waitFor(() -> dialog(system) == null, 5000));
        pullDownAtTheTop(system);
        // A refresh reloads only the first page (22 back to 20), and the row that was read must
        // now have status 1, so the read state came from the server.
        assertTrue(AppRunner.waitFor(() -> count(system) == 20 && item(system, unread).getStatus() == 1, 10000));
        // The same position still holds the same message after the reload.
        assertEquals(notice.getMessageId(), item(system, unread).getMessageId());

        // 课程消息的"去学习"：报名提醒打开课程介绍，成绩发布打开我的成绩，学习提醒回到我的课程
        MsgCourseListFragment course = list(msg, MsgCourseListFragment.class, 4);
        // Row 2 is the enrollment reminder; its "go study" opens the course detail dialog on the
        // main screen for course 1005.
        goStudy(course, 2);
        assertTrue(AppRunner.waitFor(() -> main.getSupportFragmentManager().findFragmentByTag(CourseDetailDialog.TAG) != null, 5000));
        assertEquals(1005, main.getSupportFragmentManager().findFragmentByTag(CourseDetailDialog.TAG).getArguments().getInt("courseId"));
        assertTrue(AppRunner.waitFor(() -> dialog(course) == null, 5000));
        goStudy(course, 0);
        // Row 0 is the score notice; getNextStartedActivity takes the intent that opened the
        // single-fragment page with the MyScoreFragment tag.
        Intent score = shadowOf(main).getNextStartedActivity();
        assertEquals(SingleFragmentActivity.class.getName(), score.getComponent().getClassName());
        assertEquals(MenuFragmentTag.MyScoreFragment, score.getSerializableExtra("tag"));
        assertTrue(AppRunner.waitFor(() -> dialog(course) == null, 5000));
        goStudy(course, 1);
        // Row 1 is the study reminder; it switches the main screen to the course tab.
        assertTrue(AppRunner.waitFor(() -> main.findViewById(R.id.rl_main_tab_course).isSelected(), 5000));
    }

    @Test
    public void unreadCountsDropAfterAReadAndMarkAllReadClearsThem() throws Exception {
        // A second account is used so that changing read state on the server does not affect the
        // first account's lists.
        MainActivity main = (MainActivity) LoginTest.login("chenjing", "mooc2015");
        TextView total = (TextView) main.findViewById(R.id.tv_main_msg_count);
        // The main tab total 4 is the sum of the category counts checked next, 1 + 1 + 2.
        assertTrue(AppRunner.waitFor(() -> "4".equals(total.getText().toString()), 10000));
        MsgFragment msg = openMsgTab(main);
        assertTrue(AppRunner.waitFor(() -> "1".equals(text(msg, R.id.tv_msg_system_count))
                && "1".equals(text(msg, R.id.tv_msg_course_count)) && "2".equals(text(msg, R.id.tv_msg_discuss_count)), 10000));

        // 读一条讨论回复：服务器上的未读数减一
        MsgDiscussListFragment discuss = list(msg, MsgDiscussListFragment.class, 2);
        MsgDetailFragment detail = open(discuss, 0, MsgDetailFragment.class);
        assertTrue(text(detail, R.id.tv_content).contains("C类地址的默认子网掩码"));
        // Reading one discussion reply drops that category from 2 to 1 and the total from 4 to 3.
        assertTrue(AppRunner.waitFor(() -> "1".equals(text(msg, R.id.tv_msg_discuss_count))
                && "3".equals(total.getText().toString()), 10000));
        assertEquals(1, item(discuss, 0).getStatus());
        ((SimpleHeader) detail.getView().findViewById(R.id.sh_header)).getLeftView().performClick();

        // 全部已读：各分类与标签上的未读数都消失，列表里都是已读
        ((SimpleHeader) msg.getView().findViewById(R.id.sh_msg_header)).getRightView().performClick();
        // Zero counts are hidden (GONE), not shown as "0", and the remaining rows must turn to
        // status 1 as well.
        assertTrue(AppRunner.waitFor(() -> total.getVisibility() == View.GONE
                && msg.getView().findViewById(R.id.tv_msg_system_count).getVisibility() == View.GONE
                && msg.getView().findViewById(R.id.tv_msg_course_count).getVisibility() == View.GONE
                && msg.getView().findViewById(R.id.tv_msg_discuss_count).getVisibility() == View.GONE
                && item(discuss, 1).getStatus() == 1
                && item(list(msg, MsgCourseListFragment.class, 2), 0).getStatus() == 1, 10000));
    }

    @Test
    public void turningOffCommentMessagesKeepsDiscussPushesClosedButShowsSystemOnes() throws Exception {
        MainActivity main = (MainActivity) LoginTest.login("student", "mooc2015");
        main.findViewById(R.id.rl_main_tab_mine).performClick();
        AppRunner.waitFor(() -> main.findViewById(R.id.tv_mine_setting) != null, 5000);
        main.findViewById(R.id.tv_mine_setting).performClick();
        SingleFragmentActivity settings = AppRunner.follow(main, 5000);
        settings.findViewById(R.id.rl_setting_message).performClick();
        SingleFragmentActivity msgSettings = AppRunner.follow(settings, 5000);
        View comment = msgSettings.findViewById(R.id.sv_comment);
        // The switch views keep their state in a private mOpen field, read by reflection; both
        // switches start on.
        assertTrue(ReflectionHelpers.<Boolean>getField(comment, "mOpen"));
        assertTrue(ReflectionHelpers.<Boolean>getField(msgSettings.findViewById(R.id.sv_system), "mOpen"));

        // 关掉评论消息提醒，返回后再进来仍是关
        comment.performClick();
        ((SimpleHeader) msgSettings.findViewById(R.id.sh_my_about_header)).getLeftView().performClick();
        // Back in the header finishes the settings page at once; finishIfFinishing completes it so
        // a fresh page can be opened.
        assertTrue(msgSettings.isFinishing());
        AppRunner.finishIfFinishing(msgSettings);
        Thread.sleep(600);
        settings.findViewById(R.id.rl_setting_message).performClick();
        SingleFragmentActivity again = AppRunner.follow(settings, 5000);
        // The reopened page reads the saved value, so comment pushes stay off.
        assertFalse(ReflectionHelpers.<Boolean>getField(again.findViewById(R.id.sv_comment), "mOpen"));

        // 推送来的讨论回复不打开，系统通知照常打开
        push("{\"messageId\":1027,\"type\":3,\"title\":\"赵磊回复了你的讨论\",\"status\":0}");
        assertNull(shadowOf(main).getNextStartedActivity());
        push("{\"messageId\":1001,\"type\":1,\"title\":\"期末考试安排\",\"status\":0}");
        // A type 1 system push still opens MsgPushActivity.
        Intent shown = shadowOf(main).getNextStartedActivity();
        assertNotNull(shown);
        assertEquals(MsgPushActivity.class.getName(), shown.getComponent().getClassName());
    }

    // ---------------------------------------------------------------- 帮助

    private static MsgFragment openMsgTab(MainActivity main) throws Exception {
        main.findViewById(R.id.rl_main_tab_msg).performClick();
        FragmentManager fm = main.getSupportFragmentManager();
        // The message tab fragment is found by its "tabMsg" tag and counts as ready only once its
        // view exists.
        assertTrue(AppRunner.waitFor(() -> fm.findFragmentByTag("tabMsg") != null
                && fm.findFragmentByTag("tabMsg").getView() != null, 5000));
        return (MsgFragment) fm.findFragmentByTag("tabMsg");
    }

    /** 点消息页的一个分类，等它的列表显示 size 条 */
    @SuppressWarnings("unchecked")
    private static <T extends BaseMsgListFragment> T list(MsgFragment msg, Class<T> cls, int size) throws Exception {
        // The tab to tap is chosen from the class; any class other than the system and course
        // lists taps the discussion tab.
        msg.getView().findViewById(cls == MsgSystemListFragment.class ? R.id.rl_msg_tab_system
                : cls == MsgCourseListFragment.class ? R.id.rl_msg_tab_course : R.id.rl_msg_tab_discuss).performClick();
        // A one-element array lets the lambda store the fragment it finds, since it cannot assign
        // a captured local.
        final Object[] found = new Object[1];
        assertTrue(cls.getSimpleName() + " 没有显示 " + size + " 条", AppRunner.waitFor(() -> {
            for (Fragment fragment : msg.getChildFragmentManager().getFragments()) {
                if (cls.isInstance(fragment)) {
                    // If several child fragments match, the last one in the list is kept.
                    found[0] = fragment;
                }
            }
            return found[0] != null && count((T) found[0]) == size;
        }, 10000));
        return (T) found[0];
    }

    private static ListAdapter adapter(BaseMsgListFragment list) {
        ListView listView = (ListView) list.getView().findViewById(R.id.lv_msg_list);
        return listView.getAdapter();
    }

    private static int count(BaseMsgListFragment list) {
        ListAdapter adapter = adapter(list);
        // The adapter has a trailing "load more" row, so one is subtracted; with no adapter yet it
        // returns -1, which never matches an expected size, even 0.
        return adapter == null ? -1 : adapter.getCount() - 1; // 去掉"加载更多"
    }

    private static MessageDetail item(BaseMsgListFragment list, int position) {
        return (MessageDetail) adapter(list).getItem(position);
    }

    /** 滚到列表底部再向上拉：SwipeRefreshLayoutPlus 通知加载更多 */
    private static void pullUpAtTheEnd(BaseMsgListFragment list) throws Exception {
        ListView listView = (ListView) list.getView().findViewById(R.id.lv_msg_list);
        listView.setSelection(listView.getCount() - 1);
        // The list must show its last row before the drag, or the layout would not treat the
        // upward pull as load-more.
        assertTrue(AppRunner.waitFor(() -> listView.getLastVisiblePosition() == listView.getCount() - 1, 5000));
        View layout = list.getView().findViewById(R.id.srl_msg);
        // Drags upward by a third of the height from two thirds down; with a height of 900 the
        // finger moves from y 600 to y 300.
        drag(layout, layout.getHeight() * 2 / 3, -layout.getHeight() / 3);
    }

    /** 在列表顶部向下拉：SwipeRefreshLayout 转圈后通知刷新 */
    private static void pullDownAtTheTop(BaseMsgListFragment list) throws Exception {
        ListView listView = (ListView) list.getView().findViewById(R.id.lv_msg_list);
        listView.setSelection(0);
        assertTrue(AppRunner.waitFor(() -> listView.getFirstVisiblePosition() == 0, 5000));
        View layout = list.getView().findViewById(R.id.srl_msg);
        // Drags downward by half the height from a quarter down; with a height of 800 the finger
        // moves from y 200 to y 600.
        drag(layout, layout.getHeight() / 4, layout.getHeight() / 2);
        assertTrue(((SwipeRefreshLayout) layout).isRefreshing());
        // 转圈动画随绘制前进（Robolectric 不绘制），动画结束时 SwipeRefreshLayout 通知刷新
        ReflectionHelpers.<SwipeRefreshLayout.OnRefreshListener>getField(layout, "mListener").onRefresh();
    }

    /** 一次手指拖动：从 (中间, y) 移动 dy */
    private static void drag(View view, int y, int dy) {
        long time = SystemClock.uptimeMillis();
        int x = view.getWidth() / 2;
        // All events share one down time so the view treats them as one gesture.
        view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int step = 1; step <= 10; step++) {
            // Ten moves, 16 ms apart, each a tenth further by integer division; with dy of -300
            // they land at y-30, y-60 and so on down to y-300.
            view.dispatchTouchEvent(MotionEvent.obtain(time, time + step * 16, MotionEvent.ACTION_MOVE, x, y + dy * step / 10, 0));
        }
        // The release comes at 200 ms, at the full distance y+dy.
        view.dispatchTouchEvent(MotionEvent.obtain(time, time + 200, MotionEvent.ACTION_UP, x, y + dy, 0));
    }

    private static int firstUnread(BaseMsgListFragment list) {
        // count is re-read on every pass, excluding the "load more" row.
        for (int i = 0; i < count(list); i++) {
            if (item(list, i).getStatus() == 0) {
                return i;
            }
        }
        // Fails the test when no unread row exists.
        throw new AssertionError("没有未读消息");
    }

    private static SingleDialogFragment dialog(BaseMsgListFragment list) {
        // The detail dialog is looked up by its class name, which is used as its tag in the list
        // fragment's child manager.
        return (SingleDialogFragment) list.getChildFragmentManager().findFragmentByTag(SingleDialogFragment.class.getName());
    }

    /** 点列表里的一条，等详情显示 */
    @SuppressWarnings("unchecked")
    private static <T extends Fragment> T open(BaseMsgListFragment list, int position, Class<T> cls) throws Exception {
        // Real-time pause before the tap, as before other taps that follow quickly after one
        // another.
        Thread.sleep(600);
        shadowOf((ListView) list.getView().findViewById(R.id.lv_msg_list)).performItemClick(position);
        // Ready means the dialog exists, has at least one child fragment, and the first child's
        // view is created.
        assertTrue(AppRunner.waitFor(() -> dialog(list) != null && dialog(list).getChildFragmentManager().getFragments() != null
                && !dialog(list).getChildFragmentManager().getFragments().isEmpty()
                && dialog(list).getChildFragmentManager().getFragments().get(0).getView() != null, 5000));
        Fragment detail = dialog(list).getChildFragmentManager().getFragments().get(0);
        // The first child must be the expected detail class before it is cast.
        assertTrue(cls.isInstance(detail));
        return (T) detail;
    }

    private static void goStudy(MsgCourseListFragment course, int position) throws Exception {
        MsgCourseDetailFragment detail = open(course, position, MsgCourseDetailFragment.class);
        View goStudy = detail.getView().findViewById(R.id.tv_go_study);
        // The "go study" button must be visible on this message before it is tapped.
        assertEquals(View.VISIBLE, goStudy.getVisibility());
        goStudy.performClick();
    }

    private static String text(Fragment fragment, int id) {
        return ((TextView) fragment.getView().findViewById(id)).getText().toString();
    }

    /** 像推送服务那样把一条通知交给应用（自定义内容是一条消息），主界面在主线程上收到 */
    private static void push(String custom) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        JSONObject body = new JSONObject().put("title", "新消息").put("text", "你有一条新消息").put("custom", custom);
        // The msg_id comes from System.nanoTime so each push in a test gets a different id.
        UMessage message = new UMessage(new JSONObject().put("msg_id", "m" + System.nanoTime())
                .put("display_type", "notification").put("body", body));
        // Passes the message straight to the push agent's handler as if it had arrived as a
        // notification.
        PushAgent.getInstance(app).getMessageHandler().dealWithNotificationMessage(app, message);
        ShadowLooper.idleMainLooper(); // 事件经主线程 Looper 送达
    }
}
