/*
 * Hosts the four main tabs and the reactions that apply across the app. setSelectItem creates tab
 * fragments lazily, keeps them by tag, switches them by show and hide, and records mSelectedTab so
 * afterCreate can reselect it. afterCreate also starts the online heartbeat, the push tag and
 * device-token work, the update check and the first unread-count fetch. Handlers marked
 * @ReceiveEvents route jump requests, logout, pushes and unread changes into setSelectItem,
 * selectSubFragment, setCtrlButtonCount and refreshUnreadCount.
 */
package com.nd.hy.android.mooc.view.main;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.TextView;

import butterknife.InjectView;

import com.nd.hy.android.commons.bus.EventBus;
import com.nd.hy.android.commons.bus.ann.ReceiveEvents;
import com.nd.hy.android.commons.data.ObjectMapperUtils;
import com.nd.hy.android.commons.data.Restore;
import com.nd.hy.android.commons.util.Ln;
import com.nd.hy.android.download.core.DownloadManager;
import com.nd.hy.android.mooc.MoocApp;
import com.nd.hy.android.mooc.R;
import com.nd.hy.android.mooc.data.model.MessageDetail;
import com.nd.hy.android.mooc.data.service.manager.MsgManager;
import com.nd.hy.android.mooc.view.base.BaseActivity;
import com.nd.hy.android.mooc.view.base.ISubFragmentListener;
import com.nd.hy.android.mooc.view.course.center.CourseCenterFragment;
import com.nd.hy.android.mooc.view.course.my.MyCourseFragment;
import com.nd.hy.android.mooc.view.login.UserLoginActivity;
import com.nd.hy.android.mooc.view.mine.MineFragment;
import com.nd.hy.android.mooc.view.mine.setting.SettingUtil;
import com.nd.hy.android.mooc.view.msg.MsgFragment;
import com.nd.hy.android.mooc.view.msg.MsgPushActivity;
import com.nd.hy.android.mooc.view.online.OnLineService;
import com.umeng.message.PushAgent;
import com.umeng.message.entity.UMessage;

/**
 * 主界面：底部四个标签（我的课程、课程中心、消息、我的）
 * <p>
 * 进入后开始在线心跳、设置推送标签、检查更新并获取未读消息数；
 * 接收跳转标签（mainActivityToSetting）、退出登录（onUserLogout）、推送消息与未读数变化等事件。
 * </p>
 */
public class MainActivity extends BaseActivity implements IMenuStateListener, ICtrlButtonControl, View.OnClickListener {

    /**
     * Indexed directly by the MENU_ITEM_* value, so each constant must equal the position of its
     * tab's tag here; getTabView and createTabFragment follow the same mapping.
     */
    private static final String[] TAB_FRAGMENT_TAGS = {"tabMyCourse", "tabCourseCenter", "tabMsg", "tabMine"};

    @InjectView(R.id.rl_main_tab_course)
    View     mRlTabCourse;
    @InjectView(R.id.rl_main_tab_center)
    View     mRlTabCenter;
    @InjectView(R.id.rl_main_tab_msg)
    View     mRlTabMsg;
    @InjectView(R.id.rl_main_tab_mine)
    View     mRlTabMine;
    @InjectView(R.id.tv_main_msg_count)
    TextView mTvMsgCount;
    @InjectView(R.id.v_main_mine_point)
    View     mVMinePoint;

    /**
     * Defaults to the course tab; setSelectItem writes it on every switch.
     */
    @Restore("selectedTab")
    int mSelectedTab = MENU_ITEM_COURSE;

    private UmengUpdateHelper mUmengUpdateHelper;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        mRlTabCourse.setOnClickListener(this);
        mRlTabCenter.setOnClickListener(this);
        mRlTabMsg.setOnClickListener(this);
        mRlTabMine.setOnClickListener(this);
        // On recreation the tab fragments still exist under their tags, so this shows the saved
        // tab instead of adding a second copy.
        setSelectItem(mSelectedTab);

        // 在线心跳
        OnLineService.INSTANCE.start();
        // 推送标签与设备号（服务器按设备号向本机推送消息）
        new MessageTagSafeAsyncTask(this).execute();
        sendDeviceToken();
        // 检查更新
        mUmengUpdateHelper = new UmengUpdateHelper(this);
        mUmengUpdateHelper.doUpdateCheck(false);

        refreshUnreadCount();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_main_tab_course:
                setSelectItem(MENU_ITEM_COURSE);
                break;
            case R.id.rl_main_tab_center:
                setSelectItem(MENU_ITEM_COURSE_CENTER);
                break;
            case R.id.rl_main_tab_msg:
                setSelectItem(MENU_ITEM_MESSAGE);
                break;
            case R.id.rl_main_tab_mine:
                setSelectItem(MENU_ITEM_MINE);
                break;
            default:
                break;
        }
    }

    /**
     * 切换到指定标签
     *
     * @param position {@link IMenuStateListener#MENU_ITEM_COURSE} 等
     */
    public void setSelectItem(int position) {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        // Looking fragments up by tag means each tab is added once and afterwards only shown or
        // hidden, which keeps its state between switches.
        Fragment target = fm.findFragmentByTag(TAB_FRAGMENT_TAGS[position]);
        boolean isNew = target == null;
        if (isNew) {
            target = createTabFragment(position);
            ft.add(R.id.fl_main_content, target, TAB_FRAGMENT_TAGS[position]);
        } else {
            ft.show(target);
        }
        for (int i = 0; i < TAB_FRAGMENT_TAGS.length; i++) {
            if (i != position) {
                Fragment other = fm.findFragmentByTag(TAB_FRAGMENT_TAGS[i]);
                if (other != null) {
                    ft.hide(other);
                }
            }
            // Runs for every index, the chosen one included, so exactly one tab view ends up
            // selected.
            getTabView(i).setSelected(i == position);
        }
        // Allows the switch even after state was saved, as when an event arrives in the
        // background; the transaction can then be lost on recreation.
        ft.commitAllowingStateLoss();
        mSelectedTab = position;

        // 重新显示的标签页刷新数据
        if (!isNew && target instanceof ISubFragmentListener) {
            ((ISubFragmentListener) target).onResumeFg();
        }
    }

    private Fragment createTabFragment(int position) {
        switch (position) {
            case MENU_ITEM_COURSE_CENTER:
                return new CourseCenterFragment();
            case MENU_ITEM_MESSAGE:
                return new MsgFragment();
            case MENU_ITEM_MINE:
                return new MineFragment();
            case MENU_ITEM_COURSE:
            default:
                return new MyCourseFragment();
        }
    }

    private View getTabView(int position) {
        switch (position) {
            case MENU_ITEM_COURSE_CENTER:
                return mRlTabCenter;
            case MENU_ITEM_MESSAGE:
                return mRlTabMsg;
            case MENU_ITEM_MINE:
                return mRlTabMine;
            case MENU_ITEM_COURSE:
            default:
                return mRlTabCourse;
        }
    }

    /**
     * 打开"我的"中的子页面：手机上单独打开页面，平板上显示在"我的"右侧
     *
     * @param position 子页面序号，见 {@link MineFragment#SUB_FRAGMENT_TAGS}
     */
    @Override
    public void selectSubFragment(int position) {
        setSelectItem(MENU_ITEM_MINE);
        if (mTablet) {
            FragmentManager fm = getSupportFragmentManager();
            // The commit in setSelectItem is asynchronous; running it now lets findFragmentByTag
            // see a Mine fragment that was only just added.
            fm.executePendingTransactions();
            ((MineFragment) fm.findFragmentByTag(TAB_FRAGMENT_TAGS[MENU_ITEM_MINE])).showSubFragment(position);
        } else {
            // On phones the sub page opens by its tag in a separate activity.
            SingleFragmentActivity.start(this, MineFragment.SUB_FRAGMENT_TAGS[position], null);
        }
    }

    /**
     * 标签上的提示：消息标签显示未读数，我的标签显示红点
     *
     * @param count 数量，0 时隐藏
     * @param type  标签
     */
    @Override
    public void setCtrlButtonCount(int count, int type) {
        switch (type) {
            case MENU_ITEM_MESSAGE:
                // Counts over 99 show as "99+"; zero or a negative count hides the badge.
                mTvMsgCount.setText(count > 99 ? "99+" : String.valueOf(count));
                mTvMsgCount.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
                break;
            case MENU_ITEM_MINE:
                // Mine shows only a dot, so any positive count simply makes it visible.
                mVMinePoint.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
                break;
            default:
                break;
        }
    }

    private void sendDeviceToken() {
        // Success and failure are only logged; nothing is retried.
        bind(MsgManager.sendDeviceToken(PushAgent.getInstance(this).getRegistrationId()))
                .subscribe(result -> Ln.d("device token sent"),
                        throwable -> Ln.e("send device token fail: " + throwable.getMessage()));
    }

    /**
     * 获取未读消息数，刷新消息标签及消息页各分类的未读数
     */
    private void refreshUnreadCount() {
        // Called from afterCreate and from the push and unread events, so each fetch redraws both
        // the tab badge and the message page.
        bind(MsgManager.getMsgUnRead()).subscribe(msgUnRead -> {
            // A null result changes nothing; the message tab gets its per-category counts only if
            // its fragment has already been created.
            if (msgUnRead != null) {
                setCtrlButtonCount(msgUnRead.getTotalCount(), MENU_ITEM_MESSAGE);
                MsgFragment msgFragment = (MsgFragment) getSupportFragmentManager()
                        .findFragmentByTag(TAB_FRAGMENT_TAGS[MENU_ITEM_MESSAGE]);
                if (msgFragment != null) {
                    msgFragment.showUnreadCount(msgUnRead);
                }
            }
        }, throwable -> Ln.e("get unread count fail: " + throwable.getMessage()));
    }

    /**
     * 其他页面带 action "mobileResourceHandleDialogToMainActivity" 回到主界面（移动网络提示框中的"设置"，
     * 见 BaseActivity）：主界面只有一个（singleTask），它上面的页面关闭，要打开的设置随粘性事件
     * mainActivityToSetting 在主界面回到前台时送达
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent so that later getIntent calls see the newest one.
        setIntent(intent);
    }

    /**
     * 返回键退出应用：结束下载（暂停下载、解除下载服务的绑定，下次启动不当作异常退出），
     * 再由 BaseHermesApp 关闭所有页面并结束进程
     */
    @Override
    public void onBackPressed() {
        DownloadManager.getInstance().finish();
        MoocApp.exitApp();
    }

    @Override
    public boolean isNeedShowMessage() {
        // 未读数在后台获取，失败时不打扰用户
        return false;
    }

    /**
     * 跳转到指定标签：{标签} 或 {我的, 子页面}；"我的"未指定子页面时打开设置
     */
    @ReceiveEvents(name = "mainActivityToSetting")
    private void onJumpToTab(int[] target) {
        // The sticky event is cleared first so it is not delivered again on a later registration.
        EventBus.clearStickyEvents("mainActivityToSetting");
        if (target[0] == MENU_ITEM_MINE) {
            // {MENU_ITEM_MINE} opens settings and {MENU_ITEM_MINE, n} opens sub page n; any other
            // first value just selects that tab.
            selectSubFragment(target.length > 1 ? target[1] : MineFragment.SUB_SETTING);
        } else {
            setSelectItem(target[0]);
        }
    }

    /**
     * 退出登录：暂停下载、清除推送标签、下线（并清除登录信息），回到登录页
     */
    @ReceiveEvents(name = "onUserLogout")
    private void onUserLogout(Object data) {
        EventBus.clearStickyEvents("onUserLogout");
        // Downloads are paused and the session is ended before the login screen is opened.
        DownloadManager.getInstance().pauseAll();
        new MessageTagSafeAsyncTask(this, 1).execute();
        OnLineService.INSTANCE.logout();
        nav().to(UserLoginActivity.class).thenFinish().go();
    }

    /**
     * 收到推送：刷新未读数；推送的自定义内容是一条消息时，按消息设置打开该消息
     */
    @ReceiveEvents(name = "ekeyPushMessage")
    private void onPushMessage(UMessage msg) {
        // The count is refreshed for every push, even when the payload is empty or is not a
        // message.
        refreshUnreadCount();
        if (msg.custom == null || msg.custom.length() == 0) {
            return;
        }
        MessageDetail messageDetail;
        try {
            // The custom payload is parsed as JSON into a MessageDetail; a payload that fails to
            // parse is logged and ignored.
            messageDetail = ObjectMapperUtils.getMapperInstance().readValue(msg.custom, MessageDetail.class);
        } catch (Exception e) {
            Ln.e("push message is not a message detail: " + msg.custom);
            return;
        }
        // 消息类型：1 通知、4 课程 为系统消息；2 反馈、3 讨论 为评论消息
        boolean isCommentMessage = messageDetail.getType() == 2 || messageDetail.getType() == 3;
        // Type 2 or 3 checks the comment-push setting, while 1, 4 and any other type check the
        // system-push setting; a message whose setting is off is not opened.
        boolean allowed = isCommentMessage ? SettingUtil.isAllowedPushCommentMessage()
                : SettingUtil.isAllowedPushSystemMessage();
        if (allowed) {
            MsgPushActivity.start(this, messageDetail);
        }
    }

    @ReceiveEvents(name = "msgGetUnreadCount")
    private void onGetUnreadCount() {
        refreshUnreadCount();
    }

    @ReceiveEvents(name = "msgStateUnreadChange")
    private void onMsgStateUnreadChange(int type) {
        // Cleared before refreshing so that each change is handled once.
        EventBus.clearStickyEvents("msgStateUnreadChange");
        refreshUnreadCount();
    }

    @ReceiveEvents(name = "umengHasUpdate")
    private void onUmengHasUpdate() {
        // An available update appears as the Mine tab's dot, shown by passing count 1.
        setCtrlButtonCount(1, MENU_ITEM_MINE);
    }
}
