/*
 * A serializable bean carrying one answer string and four integer codes, each bound by Jackson to
 * the JSON key of the same name through its field annotation.
 */
package com.nd.hy.android.mooc.data.model.problem;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

public class BlankUserAnswer implements Serializable {

    @JsonProperty("answer")
    private String answer;
    /**
     * If a JSON object lacks any of these int keys, Jackson leaves that field at the Java default
     * of 0, so a stored 0 cannot be told apart from a missing value.
     */
    @JsonProperty("answerResult")
    private int answerResult;
    @JsonProperty("answerStatus")
    private int answerStatus;
    @JsonProperty("judgeResult")
    private int judgeResult;
    @JsonProperty("markStatus")
    private int markStatus;

    public String getAnswer() {
        return answer;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }

    public int getAnswerResult() {
        return answerResult;
    }

    public void setAnswerResult(int answerResult) {
        this.answerResult = answerResult;
    }

    public int getAnswerStatus() {
        return answerStatus;
    }

    public void setAnswerStatus(int answerStatus) {
        this.answerStatus = answerStatus;
    }

    public int getJudgeResult() {
        return judgeResult;
    }

    public void setJudgeResult(int judgeResult) {
        this.judgeResult = judgeResult;
    }

    public int getMarkStatus() {
        return markStatus;
    }

    public void setMarkStatus(int markStatus) {
        this.markStatus = markStatus;
    }
}
