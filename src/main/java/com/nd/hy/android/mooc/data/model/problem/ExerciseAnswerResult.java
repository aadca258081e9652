/*
 * Models a JSON object holding an integer percent and a list of per-question results, which
 * Jackson fills through the annotated fields. The class and its nested type both declare
 * Serializable, so the whole object can also be passed through Java serialization.
 */
package com.nd.hy.android.mooc.data.model.problem;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.List;

public class ExerciseAnswerResult implements Serializable {

    @JsonProperty("percent")
    private int percent;
    /**
     * Nothing here initialises this field, so it stays null rather than an empty list when the key
     * is missing.
     */
    @JsonProperty("results")
    private List<ExerciseAnswerSubResult> results;

    public int getPercent() {
        return percent;
    }

    public void setPercent(int percent) {
        this.percent = percent;
    }

    public List<ExerciseAnswerSubResult> getResults() {
        return results;
    }

    public void setResults(List<ExerciseAnswerSubResult> results) {
        this.results = results;
    }


    /**
     * One entry per question: its int id, the seconds spent, the answer time kept as a raw string,
     * and answers typed as ExercisePaper.ExerciseUserAnswer. Using that type means this result and
     * the stored paper share one answer shape.
     */
    public static class ExerciseAnswerSubResult implements Serializable {

        @JsonProperty("answerTime")
        private String answerTime;

        @JsonProperty("costSeconds")
        private int costSeconds;

        @JsonProperty("questionId")
        private int questionId;

        @JsonProperty("answers")
        private List<ExercisePaper.ExerciseUserAnswer> answers;

        public int getQuestionId() {
            return questionId;
        }

        public void setQuestionId(int questionId) {
            this.questionId = questionId;
        }

        public int getCostSeconds() {
            return costSeconds;
        }

        public void setCostSeconds(int costSeconds) {
            this.costSeconds = costSeconds;
        }


        public String getAnswerTime() {
            return answerTime;
        }

        public void setAnswerTime(String answerTime) {
            this.answerTime = answerTime;
        }

        public List<ExercisePaper.ExerciseUserAnswer> getAnswers() {
            return answers;
        }

        public void setAnswers(List<ExercisePaper.ExerciseUserAnswer> answers) {
            this.answers = answers;
        }
    }

}
