/*
 * Represents one exercise paper twice over: as an ActiveAndroid table row through the
 * Column-annotated fields, and as a Jackson-read JSON object through the JsonProperty-annotated
 * ones. Besides flat fields it holds two lists, one of per-question user results and one of parts
 * that group question ids under a title. The three nested static classes define those list
 * elements. ExerciseUserAnswer is also reused as the answer type by ExerciseAnswerResult and
 * ExerciseVideoAnswerResult.
 */
package com.nd.hy.android.mooc.data.model.problem;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 习题
 */
public class ExercisePaper extends Model implements Serializable {


    @Column(name = "userId")
    private long userId;
    @Column(name = "courseId")
    private String courseId;
    @Column(name = "unitId")
    private String unitId;
    @Column(name = "type")
    private int type;
    @Column(name = "summary")
    @JsonProperty("summary")
    private String summary;
    @Column(name = "serialId")
    @JsonProperty("serialId")
    private String serialId;
    /**
     * An int read from JSON, so a missing lastStatus key leaves 0, the same value an explicit 0
     * would give.
     */
    @Column(name = "lastStatus")
    @JsonProperty("lastStatus")
    private int lastStatus;

    @Column(name = "needSubmit")
    private int needSubmit;

    @Column(name = "bestScore")
    private int bestScore;

    @Column(name = "bestResId")
    private String bestResId;

    /**
     * The column is named bestAnswer while the field is bestAnswerString. Stored rows are keyed by
     * the column name, so renaming only the field leaves existing data readable.
     */
    @Column(name = "bestAnswer")
    private String bestAnswerString;

    /**
     * The JSON key lastUserResult and the column name userResults differ, so renaming one does not
     * rename the other. The column declares ArrayList with element ExerciseUserResult, which means
     * the element type must stay Serializable and JSON-mapped.
     */
    @Column(collection = ArrayList.class, element = ExerciseUserResult.class, isJsonText = true, name = "userResults")
    @JsonProperty("lastUserResult")
    private List<ExerciseUserResult> userResults;

    /**
     * The JSON key is the singular paperPart, while the field and column use paperParts.
     */
    @Column(collection = ArrayList.class, element = ExercisePaperPart.class, isJsonText = true, name = "paperParts")
    @JsonProperty("paperPart")
    private List<ExercisePaperPart> paperParts;

    /**
     * The key spells unitword with a lowercase w, the same key ExerciseSessionResult reads; the
     * camel-cased field name does not change it.
     */
    @Column(name = "unitwordUpdateTime")
    @JsonProperty("unitwordUpdateTime")
    private String unitWordUpdateTime;



    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public String getCourseId() {
        return courseId;
    }

    public void setCourseId(String courseId) {
        this.courseId = courseId;
    }

    public String getUnitId() {
        return unitId;
    }

    public void setUnitId(String unitId) {
        this.unitId = unitId;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public String getSerialId() {
        return serialId;
    }

    public void setSerialId(String serialId) {
        this.serialId = serialId;
    }

    public int getLastStatus() {
        return lastStatus;
    }

    public void setLastStatus(int lastStatus) {
        this.lastStatus = lastStatus;
    }

    public List<ExerciseUserResult> getUserResults() {
        return userResults;
    }

    public void setUserResults(List<ExerciseUserResult> userResults) {
        this.userResults = userResults;
    }

    public List<ExercisePaperPart> getPaperParts() {
        return paperParts;
    }

    public void setPaperParts(List<ExercisePaperPart> paperParts) {
        this.paperParts = paperParts;
    }

    public String getUnitWordUpdateTime() {
        return unitWordUpdateTime;
    }

    public void setUnitWordUpdateTime(String unitWordUpdateTime) {
        this.unitWordUpdateTime = unitWordUpdateTime;
    }

    public int getNeedSubmit() {
        return needSubmit;
    }

    public void setNeedSubmit(int needSubmit) {
        this.needSubmit = needSubmit;
    }

    public int getBestScore() {
        return bestScore;
    }

    public void setBestScore(int bestScore) {
        this.bestScore = bestScore;
    }

    public String getBestResId() {
        return bestResId;
    }

    public void setBestResId(String bestResId) {
        this.bestResId = bestResId;
    }

    public String getBestAnswerString() {
        return bestAnswerString;
    }

    public void setBestAnswerString(String bestAnswerString) {
        this.bestAnswerString = bestAnswerString;
    }


    /**
     * Holds one question's recorded answers, tied to it by the int questionId, the same int id
     * type listed in ExercisePaperPart.questionIds.
     */
    public static class ExerciseUserResult implements Serializable {
        @JsonProperty("questionId")
        private int questionId;

        @JsonProperty("answers")
        private List<ExerciseUserAnswer> answers;

        public int getQuestionId() {
            return questionId;
        }

        public void setQuestionId(int questionId) {
            this.questionId = questionId;
        }

        public List<ExerciseUserAnswer> getAnswers() {
            return answers;
        }

        public void setAnswers(List<ExerciseUserAnswer> answers) {
            this.answers = answers;
        }
    }


    /**
     * A titled group of question ids kept in JSON order. The ids are boxed Integers, so a JSON
     * null element becomes a null entry rather than 0.
     */
    public static class ExercisePaperPart implements Serializable {

        @JsonProperty("title")
        private String title;

        @JsonProperty("questionIds")
        private List<Integer> questionIds;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public List<Integer> getQuestionIds() {
            return questionIds;
        }

        public void setQuestionIds(List<Integer> questionIds) {
            this.questionIds = questionIds;
        }
    }

    /**
     * A single answer string with an int result code. It is also the element type in
     * ExerciseAnswerResult.ExerciseAnswerSubResult and ExerciseVideoAnswerResult, so changing its
     * fields or keys changes all three payloads.
     */
    public static class ExerciseUserAnswer implements Serializable {


        @JsonProperty("answer")
        private String answer;

        @JsonProperty("result")
        private int result;

        public String getAnswer() {
            return answer;
        }

        public void setAnswer(String answer) {
            this.answer = answer;
        }

        public int getResult() {
            return result;
        }

        public void setResult(int result) {
            this.result = result;
        }
    }

}
