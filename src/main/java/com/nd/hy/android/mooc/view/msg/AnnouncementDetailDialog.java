/*
 * Shows one announcement of one course in a dialog, identified by the course id and announcement
 * id that newInstance puts into the arguments. After the view is created, the dialog loads any
 * locally stored copy through a loader and also requests the announcement from MsgManager. Both
 * paths end in onUpdate, which keeps the result, switches the empty and loading views, and renders
 * the content and time. On phones the loading starts 400 ms late through mHandler, which
 * onDestroyView clears. onPause and onStart swap the window animations.
 */
package com.nd.hy.android.mooc.view.msg;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.DialogFragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.InjectView;

import com.nd.hy.android.commons.bus.EventBus;
import com.nd.hy.android.commons.data.Restore;
import com.nd.hy.android.commons.ui.SimpleHeader;
import com.nd.hy.android.hermes.frame.base.AppContextUtil;
import com.nd.hy.android.hermes.frame.loader.BasicDataLoader;
import com.nd.hy.android.hermes.frame.loader.IUpdateListener;
import com.nd.hy.android.hermes.frame.loader.util.ProviderCriteria;
import com.nd.hy.android.mooc.R;
import com.nd.hy.android.mooc.common.base.BaseDialogFragment;
import com.nd.hy.android.mooc.common.utils.richtext.HtmlTextView;
import com.nd.hy.android.mooc.data.base.AuthProvider;
import com.nd.hy.android.mooc.data.model.AnnouncementDetail;
import com.nd.hy.android.mooc.data.service.manager.MsgManager;
import com.nd.hy.android.mooc.view.widget.AnimImageView;

/**
 * 公告详情界面
 */
public class AnnouncementDetailDialog extends BaseDialogFragment implements View.OnClickListener, IUpdateListener<AnnouncementDetail> {

    /**
     * These fields are filled by AnnouncementDetailDialog$$ViewInjector, which assigns them
     * directly.
     */
    @InjectView(R.id.sh_detail_header)
    SimpleHeader      mShDetailHeader;

    @InjectView(R.id.tv_content)
    HtmlTextView   mTvContent;

    @InjectView(R.id.tv_time)
    TextView          mTvTime;

    @InjectView(R.id.tv_empty)
    TextView          mTvEmpty;

    @InjectView(R.id.tv_sub_empty)
    TextView          mTvSubEmpty;

    @InjectView(R.id.rl_empty)
    RelativeLayout mRlEmpty;

    @InjectView(R.id.srl_empty)
    SwipeRefreshLayout mSrlEmpty;

    @InjectView(R.id.aiv_empty_loader)
    AnimImageView mAivEmptyLoader;

    @InjectView(R.id.tv_loading)
    TextView          mTvLoading;

    @InjectView(R.id.rl_loading)
    RelativeLayout mRlLoading;

    @InjectView(R.id.rl_hint_view)
    View         mVHintView;

    public static final  String TAG        = AnnouncementDetailDialog.class.getSimpleName();
    /**
     * Each instance takes its loader id from genLoaderId when it is constructed; localData
     * restarts the loader under this id.
     */
    private              int LOADER_ID     = genLoaderId();

    private static final String MSG_COURSE_ID         = "courseId";

    private static final String MSG_ANNOUNCEMENT_ID   = "announcementId";

    /**
     * Annotated with the same key that newInstance writes into the arguments bundle.
     */
    @Restore(MSG_COURSE_ID)
    private long                mCourseId;

    @Restore(MSG_ANNOUNCEMENT_ID)
    private long                mAnnouncementId;

    private AnnouncementDetail  mAnnouncementDetail;

    /**
     * Becomes true after the first successful server reply, or after the first server error. From
     * then on handleEmptyView hides the loading overlay.
     */
    private boolean             mIsDataFromServer;

    public static DialogFragment newInstance(long courseId, long announcementId) {
        DialogFragment fragment = new AnnouncementDetailDialog();
        Bundle args = new Bundle();
        args.putLong(MSG_COURSE_ID, courseId);
        args.putLong(MSG_ANNOUNCEMENT_ID, announcementId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_announcement_detail;
    }

    @Override
    protected int getAnimStyle() {
        // Tablets use no window animation; phones use the DialogAnimFromRight style.
        return mTablet ? R.style.DialogWindowNoAnim : R.style.DialogAnimFromRight;
    }

    @Override public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // On tablets the dialog has a fixed width from dimens with wrapped height and 24dp
        // vertical padding; on phones it fills the screen.
        if(mTablet){
            getDialog().getWindow().setLayout(getResources().getDimensionPixelSize(R.dimen.dlg_announcement_width), ViewGroup.LayoutParams.WRAP_CONTENT);

            getDialog().getWindow()
                       .getDecorView()
                       .setPadding(0,
                                   getResources().getDimensionPixelSize(R.dimen.course_detail_padding_24dp),
                                   0 ,
                                   getResources().getDimensionPixelSize(R.dimen.course_detail_padding_24dp));
        }
        else {
            getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }

        getDialog().setCancelable(true);
        getDialog().setCanceledOnTouchOutside(true);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NORMAL, R.style.DialogActivity);
    }

    /**
     * The first onStart only clears this flag. On phones, every later onStart sets the exit
     * animation again, after onPause has replaced it with no animation.
     */
    private boolean bFirst= true;

    @Override
    public void onStart() {
        super.onStart();
        if (bFirst) {
            bFirst = false;
        } else if (!mTablet) {
            if (getDialog() != null && null != getDialog().getWindow()) {
                getDialog().getWindow().setWindowAnimations(R.style.DialogWindowAnimExit);
            }
        }
    }

    @Override
    public void onPause() {

        if (!mTablet) {
            if (getDialog() != null && null != getDialog().getWindow()) {
                getDialog().getWindow().setWindowAnimations(R.style.DialogWindowNoAnim);
            }
        }
        super.onPause();
    }

    private Handler mHandler=new Handler();

    @Override
    public void onDestroyView() {
        // Drops the delayed load posted in afterCreate, so it cannot run against views that are
        // being destroyed.
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroyView();
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        initHeader();

        // Tablets load at once. Phones wait 400 ms before the same two loads.
        if(mTablet) {
            localData();
            remoteData(true);
            return;
        }

        mHandler.postDelayed(() -> {
            localData();
            remoteData(true);
        }, 400);
    }

    private void initHeader() {
        mShDetailHeader.setCenterText(AppContextUtil.getString(R.string.announcement_detail));
        if(mTablet) {
            // Tablets get a text-only left button labelled "关闭"; phones get a back icon with no
            // text. Both report clicks to onClick.
            mShDetailHeader.bindLeftView(0, "关闭", this);
        } else {
            mShDetailHeader.bindLeftView(R.drawable.ic_header_back_selector, "", this);
        }
    }

    @Override
    public void onClick(View v) {
        // Only a click on the view with id tv_header_left closes the dialog; any other id is
        // ignored.
        switch (v.getId()) {
            case R.id.tv_header_left:
                dismiss();
                break;
        }
    }

    protected void localData() {
        // Selects the stored row for the current user, course and announcement. The course is
        // matched on the gcourseId column.
        ProviderCriteria pc = new ProviderCriteria().addEq("userId", AuthProvider.INSTANCE.getUserId())
                                                    .addEq("gcourseId", mCourseId)
                                                    .addEq("announcementId", mAnnouncementId);

        // restartLoader replaces any earlier load under LOADER_ID, so calling this again reruns
        // the query. BasicDataLoader delivers each result to onUpdate through this listener.
        getLoaderManager().restartLoader(LOADER_ID, null, new BasicDataLoader<>(AnnouncementDetail.class, this)
                .setSelection(pc.getWhereClause(), pc.getWhereParams()));
    }

    protected void remoteData(boolean bForce) {
        bind(MsgManager.getAnnoucementDetail(mCourseId, mAnnouncementId))
                .subscribe(entry -> {
                    // A null reply is ignored, so the loading overlay stays until another result
                    // arrives.
                    if(null != entry) {
                        mIsDataFromServer = true;
                        completeRefresh();//停止下拉刷新进度条，隐藏加载框
                        onUpdate(entry);
                    }
                }, throwable -> {
                    // Only the first error reloads local data. Setting the flag first lets
                    // handleEmptyView hide the loading overlay when that local result arrives.
                    if (!mIsDataFromServer) {
                        mIsDataFromServer = true;
                        localData();//读取本地数据
                    }
                    // 如果没有该公告了，则通知一声，更新公告列表页
                    if ("公告不存在".equals(throwable.getMessage())) {
                        EventBus.postEventSticky("afterAnnouncementDelete");
                    }
                    completeRefresh();//停止下拉刷新进度条，隐藏加载框
                    showMessage(throwable.getMessage());
                });
    }

    @Override
    public void onUpdate(AnnouncementDetail list) {
        // Called by both the loader and the server reply, with whichever arrives later winning. A
        // null detail leaves the empty view showing.
        mAnnouncementDetail = list;
        handleEmptyView();
        initAnnouncementDetail();
    }

    private void initAnnouncementDetail() {
        if (null == mAnnouncementDetail) return;
        mTvContent.setHtmlText(mAnnouncementDetail.getContent());
        String time = mAnnouncementDetail.getLastUpdateTime();
        if (null != time) {
            // Drops the last three characters of the time, so a 19-character value is shown as its
            // first 16. The string needs at least three characters.
            mTvTime.setText(time.substring(0, time.length() - 3));
        }
    }

    protected void completeRefresh() {
        // Stops the pull-to-refresh spinner and hides the loading overlay, whatever the data
        // state.
        mSrlEmpty.setRefreshing(false);
        mRlLoading.setVisibility(View.GONE);
    }

    /**
     * 处理空View情况
     */
    private void handleEmptyView() {

        // Returns early when the views are not bound, such as after reset has cleared them.
        if (null == mRlLoading || null == mSrlEmpty) return;
        // Local data alone never hides the loading overlay; only after the server has answered or
        // failed does it go.
        if (mIsDataFromServer) {
            mRlLoading.setVisibility(View.GONE);
        }
        // The refreshable empty view shows only while there is no detail to render.
        mSrlEmpty.setVisibility((null == mAnnouncementDetail) ? View.VISIBLE : View.GONE);
    }
}
