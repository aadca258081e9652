/*
 * Holds a user's or a standard answer: content strings keyed by index in a sparse array, an
 * optional list of sub-answers for composite quizzes, a result code, a submitted flag and the time
 * spent. Correctness and completion checks are delegated: a QuizType set on the answer takes
 * precedence, otherwise the AnswerResult strategy is used, and with neither both checks report
 * false. checkResult combines the two checks into a single result code. Writing content clears the
 * submitted flag, so quiz types recompute correctness instead of returning the stored result.
 */
package com.nd.hy.android.problem.core.model.answer;

import android.support.annotation.IntDef;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.nd.hy.android.commons.util.language.SerialSparseArray;
import com.nd.hy.android.problem.core.model.quiz.QuizType;

import java.io.Serializable;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.List;

/**
 * 题目答案（学习记录），对于组合题，用户答案为多个小题答案的集合
 */
public class Answer implements Serializable {

    public static final int UNDO    = 0;    //答案未处理
    public static final int RIGHT   = 1;    //答案完成并且正确
    public static final int ERROR   = 2;    //答案完成并且错误
    /**
     * checkResult never returns DONE; it only yields UNDO, RIGHT or ERROR.
     */
    public static final int DONE  = 16;     //答案完成

    @Retention(RetentionPolicy.SOURCE)
    @IntDef({
            UNDO,
            RIGHT,
            ERROR,
            DONE
    })
    public @interface Result{}

    /**
     * 用户答案值，可能为多个，由选项下标组成，从下标0开始
     * SparseArray 只用作 ArrayList 的实现
     * 1、每次获取一个答案值时，需调用getContentStr
     * 2、设置每个答案值时，需调用setContent
     */
    private SerialSparseArray<String> mContents;

    /**
     * 答案结果
     */
    private int mResult;

    /**
     *  组合题子答案集合
     */
    private List<Answer> mSubAnswers;

    /**
     * 是否已经提交
     */
    private boolean mSubmitted;

    /**
     * 答题所耗时长
     */
    private long mCostSecond;

    /**
     * 题型定义，用于检测答案
     */
    private QuizType mQuizType;

    /**
     *  答题结果处理器，用于检测答案
     */
    private AnswerResult mAnswerResult;

    /**
     * Installs AnswerResultImpl, so an answer without a quiz type still judges itself from its
     * stored result codes and content.
     */
    public Answer() {
        mAnswerResult = new AnswerResultImpl();
    }

    /**
     * Leaves mQuizType null, so the given strategy is what isRight and isDone consult.
     */
    public Answer(@NonNull AnswerResult answerResult) {
        mAnswerResult = answerResult;
    }

    /**
     * Leaves mAnswerResult null, so every check goes through the quiz type.
     */
    public Answer(@NonNull QuizType quizType) {
        this.mQuizType = quizType;
    }

    /**
     * 检测当前答案是否正确, 如果 isSubmitted为true, 那么这里不会进行算法检查.
     */
    public boolean isRight() {
        // Passes no standard answer, so quiz types that compare against one can only rely on the
        // submitted result; the blank type, for example, returns false here for an unsubmitted
        // answer.
        return isRight(null);
    }

    public boolean isRight(@Nullable Answer standardAnswer) {
        // The quiz type is checked first, so when both are set the AnswerResult is ignored.
        if (mQuizType != null) {
            return mQuizType.isRight(standardAnswer, this);
        } else if (mAnswerResult != null) {
            return mAnswerResult.isRight(this);
        }
        return false;
    }

    /**
     * 检测当前是否已经作答完成, 该方法不会检查正确性
     */
    public boolean isDone() {
        if (mQuizType != null) {
            return mQuizType.isDone(this);
        } else if (mAnswerResult != null) {
            return mAnswerResult.isDone(this);
        }
        return false;
    }

    /**
     * Example: non-empty content that the type judges wrong yields ERROR; blank content yields
     * UNDO without running the correctness check at all.
     */
    public int checkResult(Answer standardAnswer) {
        if (isDone()) {
            return isRight(standardAnswer) ? RIGHT : ERROR;
        }

        return UNDO;
    }

    @NonNull
    public String getContentTrimStr() {
        return getContentStr().trim();
    }

    @NonNull
    public String getContentStr() {
        // Walks positions 0 to size-1 through keyAt and appends the values with no separator,
        // skipping nulls; e.g. entries "A", null, "C" give "AC".
        StringBuilder contentStr = new StringBuilder();
        if (mContents != null) {
            String content;
            for (int i = 0; i < mContents.size(); i++) {
                content=mContents.get(mContents.keyAt(i));
                if(content!=null){
                    contentStr.append(content);
                }
            }
        }
        return contentStr.toString();
    }

    /**
     * Stores the value under key 0, replacing any earlier value at that key.
     */
    public void setContent(String answerStr) {
        mSubmitted = false;
        setContent(0,answerStr);
    }

    /**
     * 设置答案值
     *
     * @param key 填空题作为序列号，选择/判断题作为选择值下标
     * @param answerStr 答案值
     */
    public void setContent(int key,String answerStr) {
        // Any edit marks the answer unsubmitted, so quiz types recompute correctness rather than
        // reading mResult.
        mSubmitted = false;
        // The array is created lazily, so getContents returns null until the first setContent or
        // setContents.
        if (mContents == null) {
            mContents = new SerialSparseArray<>();
        }
        mContents.put(key, answerStr);
    }

    public int getSubAnswerCount() {
        return mSubAnswers == null ? 0 : mSubAnswers.size();
    }

    public void addSubAnswer(Answer subAnswer) {
        if (mSubAnswers == null) {
            mSubAnswers = new ArrayList<>();
        }
        mSubAnswers.add(subAnswer);
    }

    /**
     * The explicit checks throw IllegalArgumentException carrying the index; a negative index is
     * not checked here and is passed on to the list.
     */
    public Answer getSubAnswer(int index) {
        if (mSubAnswers == null) {
            throw new IllegalArgumentException("mSubAnswers is null. index = " + index);
        }

        if (index >= mSubAnswers.size()) {
            throw new IllegalArgumentException("ArrayList bounds. index = " + index + " mSubAnswers size = " + mSubAnswers.size());
        }

        return mSubAnswers.get(index);
    }

    public SerialSparseArray<String> getContents() {
        return mContents;
    }

    public void setContents(SerialSparseArray<String> contents) {
        mContents = contents;
    }

    public int getResult() {
        return mResult;
    }

    public void setResult(int result) {
        mResult = result;
    }

    public boolean isSubmitted() {
        return mSubmitted;
    }

    public void setSubmitted(boolean submitted) {
        mSubmitted = submitted;
    }

    public long getCostSecond() {
        return mCostSecond;
    }

    public void setCostSecond(long costSecond) {
        mCostSecond = costSecond;
    }

    /**
     * Returns the stored list itself, or null before any sub-answer is added.
     */
    public List<Answer> getSubAnswers() {
        return mSubAnswers;
    }

    public void setSubAnswers(List<Answer> subAnswers) {
        mSubAnswers = subAnswers;
    }

    public QuizType getQuizType() {
        return mQuizType;
    }

    public void setQuizType(QuizType quizType) {
        this.mQuizType = quizType;
    }

    public AnswerResult getAnswerResult() {
        return mAnswerResult;
    }

    public void setAnswerResult(AnswerResult answerResult) {
        mAnswerResult = answerResult;
    }
}
