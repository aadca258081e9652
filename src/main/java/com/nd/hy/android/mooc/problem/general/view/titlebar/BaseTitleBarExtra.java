/*
 * Provides the title bar for a quiz screen: it shows and hides an answer-card popup, turns a back
 * tap into an exit request, and reacts to events from the problem flow. Clicks arrive through
 * onClick and events through the inner viewer's onReceiveEvent, and both paths share
 * mAnswerCardPopupWindow. That popup is built when the card is shown and dropped when it is
 * dismissed. mProblemInfo survives recreation through the saved-state bundle. Error entries are
 * routed by the name of the event that failed.
 */
package com.nd.hy.android.mooc.problem.general.view.titlebar;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.TextView;

import com.nd.hy.android.commons.bus.EventBus;
import com.nd.hy.android.commons.util.device.AndroidUtil;
import com.nd.hy.android.mooc.data.utils.FastClickUtils;
import com.nd.hy.android.mooc.problem.R;
import com.nd.hy.android.mooc.problem.general.manager.MoocPaperManager;
import com.nd.hy.android.mooc.problem.general.module.GeneralProblemInfo;
import com.nd.hy.android.problem.core.event.FlowEvent;
import com.nd.hy.android.problem.core.event.IEvent;
import com.nd.hy.android.problem.core.model.ProblemErrorEntry;
import com.nd.hy.android.problem.core.theatre.DramaViewer;
import com.nd.hy.android.problem.core.theatre.ProblemContext;
import com.nd.hy.android.problem.core.util.Arguments;
import com.nd.hy.android.problem.extras.model.AnswerCardInfo;
import com.nd.hy.android.problem.extras.view.card.AnswerCardPopupWindow;
import com.nd.hy.android.problem.extras.view.widget.ProblemExtra;

import java.util.List;

/**
 * 基本标题栏组件
 */
public class BaseTitleBarExtra extends ProblemExtra implements View.OnClickListener {

    /**
     * 答题卡
     */
    protected TextView mTvAnswerCard;
    /**
     * 退出
     */
    protected TextView mTvBack;

    /**
     * Null until the card is first shown and reset to null by dismissAnswerCard, so each show
     * after a dismiss builds a new popup with the current card list.
     */
    protected AnswerCardPopupWindow mAnswerCardPopupWindow;

    /**
     * Set once in onCreate; it decides whether the card button is recoloured and disabled (tablet)
     * or has its visibility reset on dismiss (phone).
     */
    protected boolean                mTablet;

    /**
     * Assigned here only from saved state, so it stays null on a fresh start; NormalTitleBarExtra
     * passes it on to the score screen.
     */
    protected GeneralProblemInfo mProblemInfo;

    /**
     * Cleared by NormalTitleBarExtra the first time a quiz is ready, so its setup for that event
     * runs once per instance.
     */
    protected boolean mIsFirstPrepareQuiz = true;

    /**
     * {@inheritDoc}
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mTablet = AndroidUtil.isTabletDevice(getActivity());
        if (savedInstanceState != null) {
            // Reads back what onSaveInstanceState stored under the same key.
            mProblemInfo = (GeneralProblemInfo) savedInstanceState.getSerializable("MOOC_PROBLEM_INFO");
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable("MOOC_PROBLEM_INFO", mProblemInfo);
    }

    /**
     * 基本标题栏事件接收器
     */
    protected class BaseTitleBarDramaViewer extends DramaViewer {

        /**
         * {@inheritDoc}
         */
        @Override
        protected void onReceiveEvent(ProblemContext problemContext, IEvent event) {
            // Dispatches on the event name, and names not listed are ignored. Subclasses call this
            // first and then handle their own names, so one name such as ON_ERROR can be handled
            // at both levels.
            switch (event.getName()) {
                case "problem.extras.ON_QUIZ_POSITION_CHANGE":
                    // 答题卡消失
                    dismissAnswerCard(mTvAnswerCard);
                    break;
                // On phones this event leaves the popup and the button as they are.
                case "problem.extras.ON_ANSWER_CARD_DISMISS":
                    // Tablet下消失
                    if (mTablet) {
                        dismissAnswerCard(mTvAnswerCard);
                    }
                    break;
                // The entry is read from the event's data bundle; if it is missing, handleError
                // gets null and does nothing.
                case "problem.core.ON_ERROR":
                    // 错误信息
                    handleError((ProblemErrorEntry) event.getData()
                            .getSerializable("problem.core.PROBLEM_ERROR_ENTRY"));
                    break;
                case "problem.core.ON_EXIT":
                    // 退出事件,更新练习记录
                    EventBus.postEventSticky("exercise_best_score_update");
                    break;
                // While the card stays open, its animation is set to none when the host activity
                // stops and back to slide-from-bottom when it resumes.
                case "problem.extras.ON_RESUME_HOME_ACTIVITY":
                    // onResume到答题页面
                    if (isAnswerCardShowing()) {
                        setAnswerCardAnim(R.style.HyPbmAnimFromBottom);
                    }
                    break;
                case "problem.extras.ON_STOP_HOME_ACTIVITY":
                    // onStop到答题页面
                    if (isAnswerCardShowing()) {
                        setAnswerCardAnim(R.style.HyPbmNoAnim);
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * 视图点击事件
     */
    @Override
    public void onClick(View v) {

        // Drops a rapid second tap before dispatch, so one double tap cannot open the card or
        // request exit twice.
        if (FastClickUtils.isFastDoubleClick()) {
            return;
        }

        int vid = v.getId();
        if (vid == R.id.tv_answer_card) {
            // 答题卡
            showAnswerCard(mTvAnswerCard);
        } else if (vid == R.id.tv_back) {
            // 返回
            postEvent("problem.extras.ON_TRY_EXIT");
        }

    }

    /*
         显示答题卡
     */
    private void showAnswerCard(TextView tv_answer_card) {
        // Stops when there is no live activity, because both the popup and the colour lookup below
        // need it.
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        List<AnswerCardInfo> answerCardInfo;
        // Show type 2 selects the error-only card list; any other value uses the full list. The
        // list is used only when a new popup is built.
        if (getProblemContext().getProblemShowType() == 2) {
            answerCardInfo = MoocPaperManager.getErrorAnswerCardInfoList();
        } else {
            answerCardInfo = MoocPaperManager.getAnswerCardInfoList();
        }
        if (mAnswerCardPopupWindow == null) {
            mAnswerCardPopupWindow = new AnswerCardPopupWindow(getActivity(), getNotifyListener(), getProblemContext(),
                    answerCardInfo);
        }
        mAnswerCardPopupWindow.show(tv_answer_card);

        // On tablets the button is marked selected and disabled while the card is up;
        // dismissAnswerCard undoes both.
        if (mTablet) {
            tv_answer_card.setTextColor(getActivity().getResources().getColor(R.color.pbm_answer_card_selected));

            tv_answer_card.setEnabled(false);
        }
    }

    /**
     * 隐藏答题卡
     */
    protected void dismissAnswerCard(TextView tv_answer_card) {
        // Does nothing when no popup exists, so calling it again is harmless. On phones the button
        // shows only when the current quiz count is above zero, and is GONE when it is zero.
        if (mAnswerCardPopupWindow != null) {
            mAnswerCardPopupWindow.getAnswerCardPopupWindow().dismiss();
            if (mTablet) {
                tv_answer_card.setTextColor(getActivity().getResources().getColor(R.color.white));
                mTvAnswerCard.setEnabled(true);
            } else {
                mTvAnswerCard.setVisibility(getProblemContext().getCurrentQuizCount() > 0 ? View.VISIBLE : View.GONE);
            }
            // Clearing the reference makes isAnswerCardShowing return false and makes the next
            // show build a new popup.
            mAnswerCardPopupWindow = null;
        }
    }

    /**
     * 答题卡是否正在展示
     */
    protected boolean isAnswerCardShowing() {
        // The two null checks cover a card that was never shown or was already dismissed.
        return mAnswerCardPopupWindow != null
                && mAnswerCardPopupWindow.getAnswerCardPopupWindow() != null
                && mAnswerCardPopupWindow.getAnswerCardPopupWindow().isShowing();
    }

    /**
     * Skipped when the activity is finishing or no popup exists. update() applies the new style to
     * a window that is already showing.
     */
    private void setAnswerCardAnim(int style) {
        if (getActivity() != null && !getActivity().isFinishing()) {
            if (mAnswerCardPopupWindow != null && mAnswerCardPopupWindow.getAnswerCardPopupWindow() != null) {
                mAnswerCardPopupWindow.getAnswerCardPopupWindow().setAnimationStyle(style);
                mAnswerCardPopupWindow.getAnswerCardPopupWindow().update();
            }
        }
    }

    /*
     处理题库错误信息
  */
    private void handleError(ProblemErrorEntry problemErrorEntry) {
        // A null entry, or one without a throwable, is ignored.
        Throwable error;
        if (problemErrorEntry != null) {
            error = problemErrorEntry.getThrowable();
        } else {
            return;
        }
        if (error != null) {
            // Routed by the event that failed: a submit failure shows the throwable's message, a
            // failure during ON_BEFORE_EXIT still posts ON_EXIT so exit goes ahead, and any other
            // failure opens the error view with the entry attached.
            switch (problemErrorEntry.getErrorEventName()) {
                case "problem.core.ON_SUBMIT":
                    showMessage(error.getMessage());
                    break;
                case "problem.core.ON_BEFORE_EXIT":
                    postEvent(FlowEvent.create("problem.core.ON_EXIT"));
                    break;
                default:
                    postEvent(FlowEvent.create("problem.extras.ON_SHOW_ERROR_VIEW", Arguments.create()
                            .putSerializable("problem.core.PROBLEM_ERROR_ENTRY", problemErrorEntry)
                            .get()));
                    break;
            }
        }
    }
}
