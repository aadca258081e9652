/*
 * Shows three message lists in a pager with a tab row above it, an unread count per tab, and a
 * header action that marks all messages read. Tab clicks move the pager, and onPageSelected
 * highlights the matching tab, so both paths end in the same selected state. Counts first come
 * from the locally stored MsgUnRead row for the current user. markAllRead and onResumeFg post the
 * msgGetUnreadCount event. The public showUnreadCount redraws the counts and is guarded against
 * being called after the views are released.
 */
package com.nd.hy.android.mooc.view.msg;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import butterknife.InjectView;

import com.activeandroid.query.Select;
import com.nd.hy.android.commons.bus.EventBus;
import com.nd.hy.android.commons.ui.SimpleHeader;
import com.nd.hy.android.hermes.frame.loader.util.ProviderCriteria;
import com.nd.hy.android.mooc.R;
import com.nd.hy.android.mooc.common.base.BaseFragment;
import com.nd.hy.android.mooc.data.base.AuthProvider;
import com.nd.hy.android.mooc.data.model.MsgUnRead;
import com.nd.hy.android.mooc.data.service.manager.MsgManager;
import com.nd.hy.android.mooc.view.base.ISubFragmentListener;
import com.nd.hy.android.mooc.view.msg.list.MsgCourseListFragment;
import com.nd.hy.android.mooc.view.msg.list.MsgDiscussListFragment;
import com.nd.hy.android.mooc.view.msg.list.MsgSystemListFragment;

/**
 * 主界面"消息"标签：系统、课程、讨论三类消息列表，各分类的未读数，全部标为已读
 */
public class MsgFragment extends BaseFragment implements View.OnClickListener, ViewPager.OnPageChangeListener,
                                                         ISubFragmentListener {

    /**
     * Page positions shared by the adapter, onClick and onPageSelected; PAGE_COUNT must equal the
     * number of pages.
     */
    private static final int PAGE_SYSTEM = 0;
    private static final int PAGE_COURSE = 1;
    private static final int PAGE_DISCUSS = 2;
    private static final int PAGE_COUNT = 3;

    @InjectView(R.id.sh_msg_header)
    SimpleHeader mShMsgHeader;
    @InjectView(R.id.rl_msg_tab_system)
    View         mRlTabSystem;
    @InjectView(R.id.rl_msg_tab_course)
    View         mRlTabCourse;
    @InjectView(R.id.rl_msg_tab_discuss)
    View         mRlTabDiscuss;
    @InjectView(R.id.tv_msg_system_count)
    TextView     mTvSystemCount;
    @InjectView(R.id.tv_msg_course_count)
    TextView     mTvCourseCount;
    @InjectView(R.id.tv_msg_discuss_count)
    TextView     mTvDiscussCount;
    @InjectView(R.id.vp_msg)
    ViewPager    mVpMsg;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_msg;
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        initHeader();
        mRlTabSystem.setOnClickListener(this);
        mRlTabCourse.setOnClickListener(this);
        mRlTabDiscuss.setOnClickListener(this);

        // A limit of PAGE_COUNT - 1, that is 2, keeps all three list pages alive, so switching
        // tabs does not rebuild a list.
        mVpMsg.setOffscreenPageLimit(PAGE_COUNT - 1);
        mVpMsg.setAdapter(new MsgPagerAdapter());
        mVpMsg.addOnPageChangeListener(this);
        // The pager does not report its initial page to the listener, so the tab highlight is set
        // by hand once.
        onPageSelected(mVpMsg.getCurrentItem());

        // Shows the stored counts right away; when no row is found, every count is zero and
        // hidden.
        showUnreadCount(loadLocalUnread());
    }

    private void initHeader() {
        mShMsgHeader.setCenterText(R.string.main_msg);
        mShMsgHeader.getLeftView().setVisibility(View.INVISIBLE);
        mShMsgHeader.bindRightView(0, getString(R.string.msg_mark_all_read), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                markAllRead();
            }
        });
    }

    /**
     * 上次获取并保存在本地的未读数
     */
    private MsgUnRead loadLocalUnread() {
        // Filters by the current user id, so counts stored for another account are not shown.
        // executeSingle gives the first matching row, or null when there is none.
        ProviderCriteria pc = new ProviderCriteria().addEq("userId", AuthProvider.INSTANCE.getUserId());
        return new Select().from(MsgUnRead.class).where(pc.getWhereClause(), pc.getWhereParams()).executeSingle();
    }

    /**
     * 显示各分类的未读数
     */
    public void showUnreadCount(MsgUnRead msgUnRead) {
        // Returns early when the fragment is detached or its views were reset, so this method may
        // be called at any time.
        if (!isAdded() || mTvSystemCount == null) {
            return;
        }
        showCount(mTvSystemCount, msgUnRead == null ? 0 : msgUnRead.getSystemCount());
        showCount(mTvCourseCount, msgUnRead == null ? 0 : msgUnRead.getCourseCount());
        showCount(mTvDiscussCount, msgUnRead == null ? 0 : msgUnRead.getDiscussionCount());
    }

    private void showCount(TextView tvCount, int count) {
        // Counts above 99 show as "99+" (150 becomes 99+); a count of zero or less hides the
        // label.
        tvCount.setText(count > 99 ? "99+" : String.valueOf(count));
        tvCount.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
    }

    /**
     * 全部标为已读：服务器、本地消息，然后刷新列表和未读数
     */
    private void markAllRead() {
        // markAllMsgDetailRead runs in doOnNext, after the server call succeeds and before the
        // subscriber posts the detail-state and unread-count events.
        bind(MsgManager.markAllMsgRead().doOnNext(result -> MsgManager.markAllMsgDetailRead(0))).subscribe(result -> {
            EventBus.postEvent("msgDetailStateUnreadChange");
            EventBus.postEvent("msgGetUnreadCount");
        }, throwable -> {
            // 错误信息已由 bind 提示
        });
    }

    @Override
    public void onClick(View v) {
        // Tabs are told apart by view id. When the page actually changes, setCurrentItem leads to
        // onPageSelected, which moves the highlight.
        switch (v.getId()) {
            case R.id.rl_msg_tab_system:
                mVpMsg.setCurrentItem(PAGE_SYSTEM);
                break;
            case R.id.rl_msg_tab_course:
                mVpMsg.setCurrentItem(PAGE_COURSE);
                break;
            case R.id.rl_msg_tab_discuss:
                mVpMsg.setCurrentItem(PAGE_DISCUSS);
                break;
            default:
                break;
        }
    }

    @Override
    public void onPageSelected(int position) {
        // For positions 0..2 exactly one tab is selected.
        mRlTabSystem.setSelected(position == PAGE_SYSTEM);
        mRlTabCourse.setSelected(position == PAGE_COURSE);
        mRlTabDiscuss.setSelected(position == PAGE_DISCUSS);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    /**
     * 切回消息标签时重新获取未读数
     */
    @Override
    public void onResumeFg() {
        // Does not read the counts here; it only posts the event that requests them.
        EventBus.postEvent("msgGetUnreadCount");
    }

    /**
     * Pages are created from the child fragment manager when the pager first needs them, and the
     * adapter reuses them after that.
     */
    private class MsgPagerAdapter extends FragmentPagerAdapter {

        MsgPagerAdapter() {
            super(getChildFragmentManager());
        }

        @Override
        public Fragment getItem(int position) {
            // Any position other than course or discuss, including an out-of-range one, yields the
            // system list.
            switch (position) {
                case PAGE_COURSE:
                    return new MsgCourseListFragment();
                case PAGE_DISCUSS:
                    return new MsgDiscussListFragment();
                case PAGE_SYSTEM:
                default:
                    return new MsgSystemListFragment();
            }
        }

        @Override
        public int getCount() {
            return PAGE_COUNT;
        }
    }
}
