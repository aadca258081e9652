/*
 * Shows one quiz as a scrolling list inside a pager page. The fields marked Restore use the same
 * keys that newInstance writes into the arguments. afterCreate takes the host activity as a
 * NotifyListener, shows a loading tip, registers the inner viewer and posts a prepare event for
 * this page's position. When a ready event for that position arrives, the tip is dismissed and the
 * list is built from an optional group header, a footer and a QuizListAdapter. Error and result
 * events for the same position show an error tip or refresh the rows, and touches on the root or
 * the list hide the soft keyboard.
 */
package com.nd.hy.android.problem.patterns.view.home;

import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.nd.hy.android.commons.data.Restore;
import com.nd.hy.android.commons.util.Ln;
import com.nd.hy.android.problem.core.event.IEvent;
import com.nd.hy.android.problem.core.model.ProblemErrorEntry;
import com.nd.hy.android.problem.core.model.quiz.Quiz;
import com.nd.hy.android.problem.core.theatre.DramaViewer;
import com.nd.hy.android.problem.core.theatre.ProblemContext;
import com.nd.hy.android.problem.extras.common.NotifyListener;
import com.nd.hy.android.problem.extras.config.ProblemDataConfig;
import com.nd.hy.android.problem.extras.config.ProblemViewConfig;
import com.nd.hy.android.problem.extras.utils.KeyBoardUtil;
import com.nd.hy.android.problem.extras.utils.html.HtmlTextHelper;
import com.nd.hy.android.problem.extras.view.tip.factory.QuizTipExtraFactory;
import com.nd.hy.android.problem.patterns.R;
import com.nd.hy.android.problem.patterns.view.base.BaseProblemFragment;
import com.nd.hy.android.problem.patterns.view.base.FragmentBuilder;
import com.nd.hy.android.problem.patterns.view.helper.TipExtraHelper;
import com.nd.hy.android.problem.patterns.view.quiz.QuizViewFactory;

/**
 * Description: 试题内容界面
 */
public class QuizBodyFragment extends BaseProblemFragment implements View.OnTouchListener {

    /**
     * The key strings on these Restore fields must stay identical to the ones put in newInstance,
     * or the fields and the arguments no longer pair up.
     */
    @Restore("PROBLEM_VIEW_CONFIG")
    private ProblemViewConfig mViewConfig;

    @Restore("PROBLEM_DATA_CONFIG")
    private ProblemDataConfig mDataConfig;

    /**
     * 试卷信息和提交结果
     */
    @Restore("PROBLEM_CONTEXT")
    private ProblemContext mProblemContext;

    // 用于获取试题相关数据
    @Restore("QUIZ_POSITION")
    private int mQuizPosition;

    /**
     * Created with the fragment, so remoteQuiz registers this same instance that later receives
     * the ready, error and result events.
     */
    private QuizBodyDramaViewer mDramaViewer = new QuizBodyDramaViewer();
    private ListView mListView;
    /**
     * This is the host activity cast in initData, so any activity hosting this fragment must
     * implement NotifyListener or initData throws ClassCastException.
     */
    private NotifyListener mNotifyListener;
    /**
     * Assigned only after showQuiz passes its null and supported-type checks.
     */
    private QuizListAdapter mQuizListAdapter;
    private QuizViewFactory mQuizViewFactory;
    private TipExtraHelper mTipExtraHelper;

    public static QuizBodyFragment newInstance(int position, ProblemContext problemContext,
                                               ProblemViewConfig viewConfig, ProblemDataConfig dataConfig) {
        // The page position and the shared objects travel through the fragment arguments rather
        // than the constructor.
        QuizBodyFragment fragment = (QuizBodyFragment) FragmentBuilder.create(new QuizBodyFragment())
                .putInt("QUIZ_POSITION", position)
                .putSerializable("PROBLEM_CONTEXT", problemContext)
                .putSerializable("PROBLEM_VIEW_CONFIG", viewConfig)
                .putSerializable("PROBLEM_DATA_CONFIG", dataConfig)
                .build();
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.hy_pbm_fragment_quiz_body;
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        Ln.d("mQuizPosition：" + mQuizPosition);
        // initData must run before initView because TipExtraHelper is built with mNotifyListener.
        // The request is sent last, so the tip helper exists when any reply is handled.
        initData();
        initView();

        remoteQuiz();
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Only the first touch of a gesture hides the keyboard. Returning false lets the list
        // still scroll and take taps.
        if(event.getAction() == MotionEvent.ACTION_DOWN) {
            KeyBoardUtil.hideSoftKeyBoard(v);
        }
        return false;
    }

    private void initData() {
        mNotifyListener = (NotifyListener) getActivity();
        mQuizViewFactory = new QuizViewFactory();
    }

    private void initView() {
        mListView = (ListView) mRootView.findViewById(R.id.pbm_lv_paper_body);
        FrameLayout flTip = (FrameLayout) mRootView.findViewById(R.id.pbm_fl_tip);
        // The listener is set on both views so that touches landing on the list, as well as those
        // outside it, close the keyboard.
        mRootView.setOnTouchListener(this);
        mListView.setOnTouchListener(this);

        mTipExtraHelper = new TipExtraHelper(getActivity(), mNotifyListener,
                mProblemContext, flTip, new QuizTipExtraFactory(mViewConfig));
        // The loading tip stays up until a ready event dismisses it or an error event replaces it.
        mTipExtraHelper.showLoadingView();
    }

    /**
     * 请求试题数据
     */
    private void remoteQuiz() {
        // The viewer is registered before the event is posted so that it is in place when the
        // answer comes back.
        mNotifyListener.registerViewer(mDramaViewer);
        // If the context already holds this quiz, for example when paging back to a quiz loaded
        // earlier, the ready event is posted directly and the viewer's ready branch builds the
        // list without a new request. Otherwise ON_PREPARE_QUIZ asks for the quiz to be prepared.
        String eventName = mProblemContext.isQuizReady(mQuizPosition) ?
                "problem.core.ON_PREPARE_QUIZ_READY" : "problem.core.ON_PREPARE_QUIZ";
        mNotifyListener.postEvent(eventName, mQuizPosition);
    }

    /**
     * 接收到试题通知后，显示试题内容
     * @param context
     */
    private void onHandleQuizReady(ProblemContext context) {
        mTipExtraHelper.dismissTipView();
        showQuiz(context);
    }

    /**
     * 显示试题内容
     * @param problemContext
     */
    private void showQuiz(ProblemContext problemContext) {
        Quiz quiz = problemContext.getQuiz(mQuizPosition);
        // A ready notice with no quiz at this position ends in an error tip instead of an empty
        // list.
        if (quiz == null) {
            Ln.e("mQuestion is null mQuizPosition：" + mQuizPosition);
             mTipExtraHelper.showErrorView(getString(R.string.hy_pbm_get_quiz_fail));
            return;
        }

        // 是否支持当前问题类型
        if (!mDataConfig.isSupportQuizTypeKey(quiz.getQuizType().getTypeKey())) {
            mTipExtraHelper.showErrorView(getString(R.string.hy_pbm_no_support_quiz_type));
            return;
        }

        /** 显示试题内容 */
        if(quiz.isGroup()) {
            initHeaderView(problemContext, quiz, mQuizPosition);
        }

        initFooterView(problemContext, mQuizPosition);

        // The header and footer are added before setAdapter, which older ListView versions
        // require.
        mQuizListAdapter = new QuizListAdapter(getActivity(), problemContext, mViewConfig, mDataConfig, mQuizPosition);
        mListView.setAdapter(mQuizListAdapter);
        KeyBoardUtil.hideSoftKeyBoard(mListView);
    }

    /**
     * 初始化头部（仅组合题需要显示）
     * @param problemContext
     * @param quiz
     * @param quizPosition
     */
    private void initHeaderView(ProblemContext problemContext, Quiz quiz, int quizPosition) {
        View headerView = mInflater.inflate(R.layout.hy_pbm_include_quiz_heder, null);
        FrameLayout flQuizType = (FrameLayout) headerView.findViewById(R.id.pbm_fl_quiz_type);
        TextView tvGroupQuizTitle = (TextView) headerView.findViewById(R.id.pbm_tv_group_quiz_title);
        // 显示组合题的题目内容
        HtmlTextHelper.setHtmlTextAndImageLightBox(tvGroupQuizTitle, 0, quiz.getContent(), getActivity());
        // Passes -1 where the adapter passes a row position, so the view is asked for the group as
        // a whole.
        View quizTypeView = mQuizViewFactory.getQuizTypeView(getActivity(), problemContext, mViewConfig, mDataConfig, quizPosition, -1);
        if (quizTypeView != null) {
            flQuizType.addView(quizTypeView);
        }
        mListView.addHeaderView(headerView);
    }

    /**
     * 初始化尾部
     * @param problemContext
     * @param quizPosition
     */
    private void initFooterView(ProblemContext problemContext, int quizPosition) {
        View footerView = mInflater.inflate(R.layout.hy_pbm_include_quiz_footer, null);
        FrameLayout flQuizFooter = (FrameLayout) footerView.findViewById(R.id.pbm_fl_quiz_footer);
        // The footer frame stays empty when the factory returns null for this quiz.
        View quizInputConfirmView = mQuizViewFactory.getQuizFooterView(getActivity(), problemContext, mViewConfig, mDataConfig, quizPosition, -1);
        if(quizInputConfirmView != null) {
            flQuizFooter.addView(quizInputConfirmView);
        }
        mListView.addFooterView(footerView);
    }

    private class QuizBodyDramaViewer extends DramaViewer {

        @Override
        protected void onReceiveEvent(ProblemContext problemContext, IEvent event) {
            // 只处理还在主界面中的事件通知
            if (getActivity() == null) {
                return;
            }
            switch (event.getName()) {
                case "problem.core.ON_PREPARE_QUIZ_READY": // 试题已准备好
                    // Pages for other positions receive the same event, so only a matching
                    // position reacts. A missing position reads as -1 and matches no page.
                    int quizPosition = event.getData().getInt("problem.core.QUIZ_POSITION", -1);
                    if(mQuizPosition == quizPosition) {
                        onHandleQuizReady(problemContext);
                    }
                    break;
                case "problem.extras.ON_SHOW_ERROR_VIEW":
                    ProblemErrorEntry errorEntry = (ProblemErrorEntry) event.getData().getSerializable("problem.core.PROBLEM_ERROR_ENTRY");
                    // Only failures of the prepare request for this page replace its tip. Errors
                    // from other events or other pages are ignored here.
                    if(errorEntry != null && "problem.core.ON_PREPARE_QUIZ".equals(errorEntry.getErrorEventName())
                            && mQuizPosition == errorEntry.getErrorQuizPosition()) {
                        mTipExtraHelper.showErrorView(errorEntry);
                    }
                    break;
                case "problem.extras.ON_SHOW_QUIZ_RESULT":
                    // 显示试题结果
                    int quizResultPosition = event.getData().getInt("problem.core.QUIZ_POSITION", -1);
                    if(mQuizPosition == quizResultPosition) {
                        // Because getView inflates fresh rows, this rebuilds every row so the
                        // answer and explanation frames reflect the new result.
                        mQuizListAdapter.notifyDataSetChanged();
                    }
                    break;
            }
        }
    }
}
