/*
 * Supplies the rows of the list for one quiz: a plain quiz gives one row, and a group quiz gives
 * one row per sub-question. Each row is a freshly inflated layout with six frames. They are filled
 * in order with the type, content, input, answer, explanation and expansion views from
 * QuizViewFactory, each built for the quiz position and the row position. A null view leaves its
 * frame empty. The quiz is looked up once in the constructor, so the rows follow that lookup.
 */
package com.nd.hy.android.problem.patterns.view.home;

import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;

import com.nd.hy.android.problem.core.model.quiz.Quiz;
import com.nd.hy.android.problem.core.theatre.ProblemContext;
import com.nd.hy.android.problem.extras.config.ProblemDataConfig;
import com.nd.hy.android.problem.extras.config.ProblemViewConfig;
import com.nd.hy.android.problem.patterns.R;
import com.nd.hy.android.problem.patterns.view.quiz.QuizViewFactory;

public class QuizListAdapter extends BaseAdapter {
    private FragmentActivity mActivity;

    private ProblemContext mProblemContext;
    private ProblemViewConfig mViewConfig;
    private ProblemDataConfig mDataConfig;
    private int mQuizPosition;
    private Quiz mQuiz;

    private QuizViewFactory mQuizViewFactory;

    public QuizListAdapter(FragmentActivity activity, ProblemContext problemContext, ProblemViewConfig viewConfig,
                           ProblemDataConfig dataConfig, int quizPosition) {
        mActivity = activity;
        mProblemContext = problemContext;
        mViewConfig = viewConfig;
        mDataConfig = dataConfig;
        mQuizPosition = quizPosition;
        // The quiz must be non-null here, since getCount and getItem dereference it without a
        // check. QuizBodyFragment only builds this adapter after it has found the quiz.
        mQuiz = problemContext.getQuiz(quizPosition);
        mQuizViewFactory = new QuizViewFactory();
    }

    @Override
    public int getCount() {
        // A group with three sub-questions gives three rows; a plain quiz always gives one.
        return mQuiz.isGroup() ? mQuiz.getSubQuestionCount() : 1;
    }

    @Override
    public Quiz getItem(int position) {
        // For a plain quiz every position returns the quiz itself. For a group, position indexes
        // the sub-quiz list directly.
        return mQuiz.isGroup() ? (Quiz) mQuiz.getSubQuizzes().get(position) : mQuiz;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
         // convertView is never reused, so each call starts with empty frames. A frame never holds
         // a view left from another row, and notifyDataSetChanged rebuilds rows from the current
         // context state.
         View view = LayoutInflater.from(mActivity).inflate(R.layout.hy_pbm_list_item_quiz_body, null);
        ViewHolder viewHolder = new ViewHolder(view);
        onBindViewHolder(viewHolder, position);
        return view;
    }

    /**
     * The row position is forwarded to every factory call. For a plain quiz it is always 0, and
     * for a group it is the sub-question index.
     */
    private void onBindViewHolder(ViewHolder viewHolder, int position) {
        /** 1.试题标签 */
        View quizTypeView = mQuizViewFactory.getQuizTypeView(mActivity, mProblemContext, mViewConfig, mDataConfig, mQuizPosition, position);
        if(quizTypeView != null) {
            viewHolder.mFlQuizType.addView(quizTypeView);
        }
        /** 2.试题内容 */
        View quizContentView = mQuizViewFactory.getQuizContentView(mActivity, mProblemContext, mViewConfig, mDataConfig, mQuizPosition, position);
        if(quizContentView != null) {
            viewHolder.mFlQuizContent.addView(quizContentView);
        }
        /** 3.试题输入区 */
        View quizInputView = mQuizViewFactory.getQuizInputView(mActivity, mProblemContext, mViewConfig, mDataConfig, mQuizPosition, position);
        if(quizInputView != null) {
            viewHolder.mFlQuizInput.addView(quizInputView);
        }
        /** 4.试题结果 */
        View quizResultView = mQuizViewFactory.getQuizAnswerView(mActivity, mProblemContext, mViewConfig, mDataConfig, mQuizPosition, position);
        if(quizResultView != null) {
            viewHolder.mFlQuizAnswer.addView(quizResultView);
        }
        /** 5.试题解析 */
        View quizExplainView = mQuizViewFactory.getQuizExplainView(mActivity, mProblemContext, mViewConfig, mDataConfig, mQuizPosition, position);
        if(quizExplainView != null) {
            viewHolder.mFlQuizExplain.addView(quizExplainView);
        }
        /** 6.扩展试题体 */
        View quizExpandView = mQuizViewFactory.getQuizExpandView(mActivity, mProblemContext, mViewConfig, mDataConfig, mQuizPosition, position);
        if(quizExpandView != null) {
            viewHolder.mFlQuizExpand.addView(quizExpandView);
        }
    }

    /**
     * Holds the six frames of one row for a single bind. It is not kept on the view, because rows
     * are not recycled.
     */
    class ViewHolder {
        /** 试题标签 */
        FrameLayout mFlQuizType;
        /** 试题内容 */
        FrameLayout mFlQuizContent;
        /** 试题输入区 */
        FrameLayout mFlQuizInput;
        /** 试题结果 */
        FrameLayout mFlQuizAnswer;
        /** 试题解析 */
        FrameLayout mFlQuizExplain;
        /** 扩展试题体 */
        FrameLayout mFlQuizExpand;

        public ViewHolder(View view) {
            mFlQuizType = (FrameLayout) view.findViewById(R.id.pbm_fl_quiz_type);
            mFlQuizContent = (FrameLayout) view.findViewById(R.id.pbm_fl_quiz_content);
            mFlQuizInput = (FrameLayout) view.findViewById(R.id.pbm_fl_quiz_input);
            mFlQuizAnswer = (FrameLayout) view.findViewById(R.id.pbm_fl_quiz_answer);
            mFlQuizExplain = (FrameLayout) view.findViewById(R.id.pbm_fl_quiz_explain);
            mFlQuizExpand = (FrameLayout) view.findViewById(R.id.pbm_fl_quiz_expand);
        }
    }
}
