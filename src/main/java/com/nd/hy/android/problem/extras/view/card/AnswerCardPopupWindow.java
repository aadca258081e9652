/*
 * Builds and drives the answer card popup. initPopupWindow picks the tablet or phone layout and
 * size, then initView wires buttons and fills the sticky header grid through refreshList. The
 * class is also the click listener for grid items and buttons, turning clicks into NotifyListener
 * events. Every dismissal posts an answer card dismiss event.
 */
package com.nd.hy.android.problem.extras.view.card;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.nd.hy.android.commons.util.device.AndroidUtil;
import com.nd.hy.android.problem.core.theatre.ProblemContext;
import com.nd.hy.android.problem.extras.R;
import com.nd.hy.android.problem.extras.common.NotifyListener;
import com.nd.hy.android.problem.extras.model.AnswerCardInfo;
import com.tonicartos.widget.stickygridheaders.StickyGridHeadersGridView;

import java.util.List;

public class AnswerCardPopupWindow  implements View.OnClickListener {

    /**
     * Set in initPopupWindow and read by initView and show to choose layout-specific behavior.
     */
    private boolean mTablet;
    private FragmentActivity mActivity;
    private ProblemContext mProblemContext;
    private NotifyListener mNotifyListener;
    private PopupWindow mPpwAnswerCard;
    private StickyGridHeadersGridView mGvAnswerCard;
    private View mRootView;
    private List<AnswerCardInfo> mAnswerCardInfo;
    private TextView mTvCancel;
    private TextView mTvSubmit;
    private View mViewPadDivider;

    public AnswerCardPopupWindow(FragmentActivity activity,  NotifyListener notifyListener, ProblemContext context, List<AnswerCardInfo> answerCardInfo) {
        mActivity = activity;
        mNotifyListener =notifyListener;
        mProblemContext =context;
        mAnswerCardInfo =answerCardInfo;
        // initPopupWindow must run first, as initView needs mRootView and mTablet.
        initPopupWindow();
        initView();
    }

    /**
     * 初始化
     */
    private void initPopupWindow() {
        LayoutInflater inflater =(LayoutInflater)mActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        if (AndroidUtil.isTabletDevice(mActivity)){
            mRootView = inflater.inflate(R.layout.hy_pbm_ppw_answer_card_pad, null);
            mTablet=true;
            // The tablet popup has a fixed width, full height, a transparent background and focus;
            // the phone branch sets neither background nor focus.
            mPpwAnswerCard = new PopupWindow(mRootView,
                    mActivity.getResources().getDimensionPixelSize(R.dimen.hy_pbm_answer_card_pad_width), ViewGroup.LayoutParams.MATCH_PARENT);
            mPpwAnswerCard.setBackgroundDrawable(new ColorDrawable(mActivity.getResources().getColor(android.R.color.transparent)));
            mPpwAnswerCard.setFocusable(true);
        } else {
            mRootView = inflater.inflate(R.layout.hy_pbm_ppw_answer_card, null);
            mPpwAnswerCard   = new PopupWindow(mRootView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
        mPpwAnswerCard.setContentView(mRootView);
        mPpwAnswerCard.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Fires on every dismissal, including those from item clicks and cancel.
                mNotifyListener.postEvent("problem.extras.ON_ANSWER_CARD_DISMISS");
            }
        });
    }

    private void initView() {
        if (mTablet) {
            mViewPadDivider = mRootView.findViewById(R.id.view_divider);
            mViewPadDivider.setVisibility(View.VISIBLE);
        }else{
            mTvCancel = (TextView) mRootView.findViewById(R.id.tv_cancel);
            mTvCancel.setOnClickListener(this);
            // Submit appears only for show type 1 on phones; its enabled state is taken once from
            // isPaperDone and is not updated by refreshList.
            if(mProblemContext.getProblemShowType() == 1){
                mTvSubmit = (TextView) mRootView.findViewById(R.id.tv_submit);
                mTvSubmit.setOnClickListener(this);
                mTvSubmit.setVisibility(View.VISIBLE);
                mTvSubmit.setEnabled(mProblemContext.isPaperDone());
            }
        }

        mGvAnswerCard = (StickyGridHeadersGridView) mRootView.findViewById(R.id.gv_answer_card);
        refreshList();
    }

    /**
     * 刷新列表
     */
    public void refreshList() {
        // A new adapter is made each time so the current position is re-read from the listener;
        // with no quizzes the grid is left unchanged.
        if (mProblemContext.getCurrentQuizCount() > 0) {
            mGvAnswerCard.setVisibility(View.VISIBLE);
            AnswerCardAdapter answerCardAdapter= new AnswerCardAdapter(mActivity, mProblemContext,mNotifyListener.getCurrentQuizPosition(),mAnswerCardInfo,this);
            mGvAnswerCard.setAdapter(answerCardAdapter);
        }
    }

    /**
     * 显示答题卡
     *
     * @param parentView
     */
    public void show(View parentView) {
        if (mTablet) {
            mPpwAnswerCard.setAnimationStyle(R.style.HyPbmAnimFromRight);
            mPpwAnswerCard.showAsDropDown(parentView,0,0);
        } else {
            mPpwAnswerCard.setAnimationStyle(R.style.HyPbmAnimFromBottom);
            // The negative y offset moves the phone popup up by the header height, e.g. a 48px
            // header starts it 48px above the anchor's bottom.
            mPpwAnswerCard.showAsDropDown(parentView,0,-mActivity.getResources().getDimensionPixelOffset(R.dimen.hy_pbm_header_height));
        }
    }

    /**
     * 获取答题卡控制器
     * @return
     */
    public PopupWindow getAnswerCardPopupWindow() {
        return mPpwAnswerCard;
    }

    @Override
    public void onClick(View v) {
        int vid = v.getId();
        if (vid == R.id.tv_answer_card_item) {
            // The tag holds the flat position set by AnswerCardAdapter.getView; dismiss afterwards
            // also posts the dismiss event.
            int position = (Integer) v.getTag();
            mNotifyListener.postEvent("problem.extras.ON_QUIZ_POSITION_CHANGE", position);
            mPpwAnswerCard.dismiss();
        } else if (vid == R.id.tv_cancel) {
            if (mPpwAnswerCard != null) {
                mPpwAnswerCard.dismiss();
            }
        } else if (vid == R.id.tv_submit) {
            // Submit only posts a try-submit event and leaves the popup open.
            mNotifyListener.postEvent("problem.extras.ON_TRY_SUBMIT");
        }
    }
}
