/*
 * Shows the result of a submitted paper. It restores the ProblemContext and the
 * GeneralProblemInfo, counts right, wrong and unanswered questions, and draws the percentage on a
 * ring. Both objects are saved back into the instance state under the same keys, so a recreated
 * screen recounts from the same data. The analyse buttons hand the info to GeneralProblemProvider
 * to reopen the paper in analyse mode.
 */
package com.nd.hy.android.mooc.problem.general.view.score;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.nd.hy.android.mooc.problem.R;
import com.nd.hy.android.mooc.problem.general.module.GeneralProblemInfo;
import com.nd.hy.android.mooc.problem.general.view.GeneralProblemProvider;
import com.nd.hy.android.problem.core.model.answer.Answer;
import com.nd.hy.android.problem.core.model.quiz.Quiz;
import com.nd.hy.android.problem.core.theatre.ProblemContext;
import com.nd.hy.android.problem.patterns.view.base.BaseProblemActivity;

/**
 * 交卷后的成绩界面：按提交的作答统计答对、答错、未答的题目数量及正确率
 */
public class ProblemScoreActivity extends BaseProblemActivity implements View.OnClickListener {

    private ProblemContext mProblemContext;

    private GeneralProblemInfo mProblemInfo;

    private RingProgressBar mRpbScore;
    private TextView mTvRightCount;
    private TextView mTvWrongCount;
    private TextView mTvUndoneCount;
    private TextView mTvErrorAnalyse;

    @Override
    protected int getLayoutId() {
        return R.layout.pbm_activity_problem_score;
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        // Saved state wins over the launch extras, so after recreation the objects written in
        // onSaveInstanceState are used instead of the intent's.
        Bundle extras = savedInstanceState != null ? savedInstanceState : getIntent().getExtras();
        if (extras != null) {
            mProblemContext = (ProblemContext) extras.getSerializable("PROBLEM_CONTEXT");
            mProblemInfo = (GeneralProblemInfo) extras.getSerializable("MOOC_PROBLEM_INFO");
        }
        // Only the context is required at this point; the info object is first used when an
        // analyse button is tapped.
        if (mProblemContext == null) {
            throw new IllegalArgumentException("ProblemContext is null");
        }

        initView();
        showScore();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable("PROBLEM_CONTEXT", mProblemContext);
        outState.putSerializable("MOOC_PROBLEM_INFO", mProblemInfo);
    }

    private void initView() {
        mRpbScore = (RingProgressBar) findViewById(R.id.pbm_rpb_score);
        mTvRightCount = (TextView) findViewById(R.id.pbm_tv_score_right_count);
        mTvWrongCount = (TextView) findViewById(R.id.pbm_tv_score_wrong_count);
        mTvUndoneCount = (TextView) findViewById(R.id.pbm_tv_score_undone_count);
        mTvErrorAnalyse = (TextView) findViewById(R.id.pbm_tv_score_error_analyse);

        findViewById(R.id.tv_back).setOnClickListener(this);
        findViewById(R.id.pbm_tv_score_all_analyse).setOnClickListener(this);
        mTvErrorAnalyse.setOnClickListener(this);
    }

    /**
     * 统计并显示成绩
     */
    private void showScore() {
        int totalCount = mProblemContext.getQuizTotalCount();
        int rightCount = 0;
        int undoneCount = 0;
        for (int i = 0; i < totalCount; i++) {
            Answer userAnswer = mProblemContext.getUserAnswerByIndex(i);
            // A missing answer and an answer not marked done both count as unanswered, and neither
            // is graded.
            if (userAnswer == null || !userAnswer.isDone()) {
                undoneCount++;
                continue;
            }
            Quiz quiz = mProblemContext.getQuizByIndex(i);
            // Grades against the quiz's standard answer through its quiz type when the quiz is
            // available; otherwise the answer's own right flag is used.
            boolean isRight = quiz != null
                    ? quiz.getQuizType().isRight(quiz.getStandardAnswer(), userAnswer)
                    : userAnswer.isRight();
            if (isRight) {
                rightCount++;
            }
        }
        // Wrong is whatever remains: with 10 questions, 6 right and 2 unanswered, 2 are wrong.
        int wrongCount = totalCount - rightCount - undoneCount;

        mTvRightCount.setText(getString(R.string.pbm_score_right_count, rightCount));
        mTvWrongCount.setText(getString(R.string.pbm_score_wrong_count, wrongCount));
        mTvUndoneCount.setText(getString(R.string.pbm_score_undone_count, undoneCount));
        // The percentage is an integer, rounded down and guarded against zero questions, so 2
        // right out of 3 shows 66. The error-analyse button below stays enabled whenever right is
        // below total, and that includes unanswered questions.
        mRpbScore.setPerCent(totalCount > 0 ? rightCount * 100 / totalCount : 0);
        // 全部答对时没有错题可看
        mTvErrorAnalyse.setEnabled(rightCount < totalCount);
    }

    @Override
    public void onClick(View v) {
        int vid = v.getId();
        if (vid == R.id.tv_back) {
            finish();
        } else if (vid == R.id.pbm_tv_score_all_analyse) {
            GeneralProblemProvider.allAnalyseExercise(this, mProblemInfo);
        } else if (vid == R.id.pbm_tv_score_error_analyse) {
            GeneralProblemProvider.errorAnalyseExercise(this, mProblemInfo);
        }
    }
}
