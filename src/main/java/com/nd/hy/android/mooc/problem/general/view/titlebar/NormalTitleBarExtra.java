/*
 * Extends the base title bar with a submit button and the submit and exit flows. onCreate inflates
 * the layout, registers the viewer and binds the three buttons. Submit runs from a tap or
 * ON_TRY_SUBMIT to a confirm dialog that shows the undone count, then on confirm to a loading
 * dialog and ON_SUBMIT. After that, ON_SUBMIT_READY closes the dialog, opens the score screen and
 * posts ON_EXIT, while ON_ERROR only closes the dialog. ON_TRY_EXIT first closes an open card,
 * then asks for confirmation if any answer is done, and otherwise exits at once.
 */
package com.nd.hy.android.mooc.problem.general.view.titlebar;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import com.nd.hy.android.commons.util.language.SerialSparseArray;
import com.nd.hy.android.mooc.problem.R;
import com.nd.hy.android.mooc.problem.general.view.score.ProblemScoreActivity;
import com.nd.hy.android.problem.core.event.FlowEvent;
import com.nd.hy.android.problem.core.event.IEvent;
import com.nd.hy.android.problem.core.model.answer.Answer;
import com.nd.hy.android.problem.core.model.quiz.QuizType;
import com.nd.hy.android.problem.core.model.quiz.QuizTypeKey;
import com.nd.hy.android.problem.core.theatre.ProblemContext;
import com.nd.hy.android.problem.extras.view.dialog.OnConfirmClickListener;
import com.nd.hy.android.problem.extras.view.dialog.ProblemConfirmDialog;
import com.nd.hy.android.problem.extras.view.dialog.ProblemLoadingDialog;

/**
 * 标准标题栏组件
 */
public class NormalTitleBarExtra extends BaseTitleBarExtra {

    /*
         交卷
      */
    private TextView mTvSubmit;
    //交卷等待框
    private ProblemLoadingDialog mCommitLoadingDialog;

    /**
     * Built along with the instance, so it already exists when onCreate registers it.
     */
    private TitleBarDramaViewer mTitleBarDramaViewer = new TitleBarDramaViewer();

    protected class TitleBarDramaViewer extends BaseTitleBarDramaViewer {
        /**
         * {@inheritDoc}
         */
        @Override
        protected void onReceiveEvent(ProblemContext problemContext, IEvent event) {
            // Shared events are handled first by the base viewer; for ON_ERROR the base routes the
            // error and the case below then closes the loading dialog.
            super.onReceiveEvent(problemContext, event);
            switch (event.getName()) {
                // Submit and card buttons are revealed on the first ready event only; after that
                // the submit button's enabled state follows ON_UPDATE_ANSWER.
                case "problem.core.ON_PREPARE_QUIZ_READY":
                    // 题目视图切换完成，启用提交按钮,只执行一次
                    if (mIsFirstPrepareQuiz) {
                        mIsFirstPrepareQuiz = false;
                        mTvSubmit.setVisibility(View.VISIBLE);
                        mTvAnswerCard.setVisibility(View.VISIBLE);
                        updateSubmitEnable();
                    }
                    break;
                // Priority for a back request: close an open card, else confirm if any answer is
                // done, else exit directly.
                case "problem.extras.ON_TRY_EXIT":
                    // 退出
                    if (isAnswerCardShowing()) {
                        dismissAnswerCard(mTvAnswerCard);
                    } else if (isShowExitDialog()) {
                        showExitDialog();
                    } else {
                        postEvent("problem.core.ON_EXIT");
                    }
                    break;
                case "problem.core.ON_SUBMIT_READY":
                    // 提交准备完成
                    if (mCommitLoadingDialog != null) {
                        mCommitLoadingDialog.dismiss();
                    }
                    // The score screen receives the problem context and mProblemInfo, which may be
                    // null, before the flow is asked to exit.
                    startScoreActivity(getActivity(),problemContext);
                    postEvent("problem.core.ON_EXIT");
                    break;
                case "problem.core.ON_ERROR":
                    // 提交出错
                    if (mCommitLoadingDialog != null) {
                        mCommitLoadingDialog.dismiss();
                    }
                    break;
                case "problem.core.ON_UPDATE_ANSWER":
                    // 更新用户答案
                    updateSubmitEnable();
                    break;
                case "problem.extras.ON_TRY_SUBMIT":
                    submitPaper();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initView looks up the views.
        setContentView(R.layout.pbm_extra_normal_title_bar);

        registerDramaViewer(mTitleBarDramaViewer);
        initView();
    }


    private void initView() {
        mTvBack = (TextView) findViewById(R.id.tv_back);
        mTvAnswerCard = (TextView) findViewById(R.id.tv_answer_card);
        mTvSubmit = (TextView) findViewById(R.id.tv_problem_submit);

        mTvBack.setOnClickListener(this);
        mTvAnswerCard.setOnClickListener(this);
        mTvSubmit.setOnClickListener(this);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        // 提交
        if (v.getId() == R.id.tv_problem_submit) {
            submitPaper();
        }
    }

    /*
           交卷
       */
    private void submitPaper() {
        // Undone count is total minus done; for example, 10 total and 7 done gives 3. The red span
        // starts at character 4 and covers the digits of the count, so 3 colours [4,5) and 12
        // colours [4,6). This relies on the formatted string putting the count at index 4.
        int unDoneCnt = getProblemContext().getQuizTotalCount() - getProblemContext().getDoneCount();
        SpannableString spannableString;
        if (unDoneCnt > 0) {  // 有未做完的题目
            String srcStr = getActivity().getString(R.string.pbm_submit_undone_content, unDoneCnt);
            spannableString = new SpannableString(srcStr);
            spannableString.setSpan(new ForegroundColorSpan(getActivity().getResources().getColor(R.color.pbm_score_result_wrong)), 4,
                    4 + String.valueOf(unDoneCnt).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else {
            spannableString = new SpannableString(getActivity().getString(R.string.pbm_submit_done_content));
        }
        ProblemConfirmDialog dialog = ProblemConfirmDialog.newInstance(true, true);
        dialog.setOnConfirmClickListener(new OnConfirmClickListener() {
            @Override
            public void onClick(boolean sure) {
                if (sure) {
                    // Kept in a field so the later ON_SUBMIT_READY or ON_ERROR handler can close
                    // it; it is shown before ON_SUBMIT is posted.
                    mCommitLoadingDialog = ProblemLoadingDialog.newInstance();
                    mCommitLoadingDialog.setContent(getActivity().getString(R.string.pbm_commit_loading_text));
                    mCommitLoadingDialog.setProgressBar(true);
                    mCommitLoadingDialog.show(getActivity().getSupportFragmentManager(), "SubmitLoadingDialog");
                    postEvent(FlowEvent.create("problem.core.ON_SUBMIT"));
                }
            }
        });
        dialog.setTitle(getActivity().getString(R.string.pbm_submit_exercise_title));
        dialog.setContent(spannableString);
        dialog.show(getActivity().getSupportFragmentManager(), "SubmitDialog");
    }

    /**
     * Callers pass getActivity(), so the context that starts the screen and the context that
     * builds the intent are the same.
     */
    private void startScoreActivity(Context context, ProblemContext problemContext) {
        Intent intent = new Intent(getActivity(), ProblemScoreActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("PROBLEM_CONTEXT", problemContext);
        bundle.putSerializable("MOOC_PROBLEM_INFO", mProblemInfo);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    /*
         更新交卷按钮
       */
    private void updateSubmitEnable() {
        // Enabled only when the context reports the paper done; this runs on the first ready event
        // and on every answer update.
        mTvSubmit.setEnabled(getProblemContext().isPaperDone());
    }

    /**
     * True once any answer counts as done. An answer is a group when its quiz type is GROUP, or,
     * if it has no type, when it has more than one sub-answer. A group counts when any sub-answer
     * is done, and null sub-answers are skipped. For example, sub-answers [null, not done, done]
     * give true at the third. The inner break leaves only the sub-answer loop; the outer loop
     * keeps going but cannot reset isShow.
     */
    private boolean isShowExitDialog() {
        boolean isShow = false;
        SerialSparseArray<Answer> userAnswers = getProblemContext().getUserAnswers();
        if (userAnswers != null) {
            for (int i = 0; i < userAnswers.size(); i++) {
                int keyAt = userAnswers.keyAt(i);
                // Keys read from the sparse array are used as the index for the lookup.
                Answer userAnswer = getProblemContext().getUserAnswerByIndex(keyAt);
                if (userAnswer != null) {
                    boolean isGroup = false;
                    QuizType quizType = userAnswer.getQuizType();
                    if (quizType != null) {
                        isGroup = quizType.getTypeKey() == QuizTypeKey.GROUP;
                    } else {
                        isGroup = userAnswer.getSubAnswerCount() > 1;
                    }
                    if (isGroup) {
                        for (int j = 0; j < userAnswer.getSubAnswerCount(); j++) {
                            Answer subUserAnswer = userAnswer.getSubAnswer(j);
                            if (subUserAnswer == null || !subUserAnswer.isDone()) {
                                continue;
                            }
                            isShow = true;
                            break;
                        }
                    } else {
                        if (userAnswer.isDone()) {
                            isShow = true;
                            break;
                        }
                    }
                }
            }
        }
        return isShow;
    }

    /**
     * Confirming posts ON_BEFORE_EXIT rather than ON_EXIT; if that step fails, the base
     * handleError posts ON_EXIT. Cancelling leaves the screen open.
     */
    private void showExitDialog() {
        ProblemConfirmDialog exitDialog = ProblemConfirmDialog.newInstance(true, true);
        exitDialog.setOnConfirmClickListener(new OnConfirmClickListener() {
            @Override
            public void onClick(boolean sure) {
                if (sure) {
                    postEvent("problem.core.ON_BEFORE_EXIT");
                }
            }
        });
        exitDialog.setTitle(getActivity().getString(R.string.pbm_exit_exercise_title));
        exitDialog.setContent(getActivity().getString(R.string.pbm_exit_exercise_content));
        exitDialog.show(getActivity().getSupportFragmentManager(), "exitDialog");
    }

}
