/*
 * Models one question's answer record: the question id, the answer time as a string, the seconds
 * spent and a list of ExercisePaper.ExerciseUserAnswer. These are the same four keys that
 * ExerciseAnswerResult.ExerciseAnswerSubResult maps.
 */
package com.nd.hy.android.mooc.data.model.problem;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.List;

public class ExerciseVideoAnswerResult implements Serializable {


    /**
     * Jackson uses the annotated key questionId, so the spelling questinId in the field and
     * accessors does not change the JSON name. Java callers must still use getQuestinId and
     * setQuestinId.
     */
    @JsonProperty("questionId")
    private int questinId;

    @JsonProperty("answerTime")
    private String answerTime;

    @JsonProperty("costSeconds")
    private int costSeconds;

    @JsonProperty("answers")
    private List<ExercisePaper.ExerciseUserAnswer> answers;

    public int getQuestinId() {
        return questinId;
    }

    public void setQuestinId(int questinId) {
        this.questinId = questinId;
    }

    public String getAnswerTime() {
        return answerTime;
    }

    public void setAnswerTime(String answerTime) {
        this.answerTime = answerTime;
    }

    public int getCostSeconds() {
        return costSeconds;
    }

    public void setCostSeconds(int costSeconds) {
        this.costSeconds = costSeconds;
    }

    public List<ExercisePaper.ExerciseUserAnswer> getAnswers() {
        return answers;
    }

    public void setAnswers(List<ExercisePaper.ExerciseUserAnswer> answers) {
        this.answers = answers;
    }
}
