/*
 * An exercise or exam question as the server sends it, cached in the ExerciseQuestion table for
 * offline answering. The question-level fields come from JSON and the user id is set locally. The
 * sub-questions are kept as JSON text in one column, with ExerciseSubQuestion as the element type.
 * For a group question the body holds the shared material, and each sub-question carries its own
 * type, body, options and answer. The answer string of a blank question has to be parsed again
 * into ExerciseBlankStandardAnswer objects.
 */
package com.nd.hy.android.mooc.data.model.problem;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 课程练习/考试的题目, 离线作答时缓存
 */
@Table(name = "ExerciseQuestion")
public class ExerciseQuestion extends Model implements Serializable {

    /**
     * No JSON key; set it with setUserId before saving so cached questions are kept per user.
     */
    @Column(name = "userId")
    private long userId;

    @Column(name = "questionId")
    @JsonProperty("questionId")
    private int questionId;

    /** 题型: 10 单选, 15/18 多选, 20 填空, 25 简答, 30 判断, 50 题组 */
    @Column(name = "questionType")
    @JsonProperty("questionType")
    private int questionType;

    /** 题干(题组的材料) */
    @Column(name = "body")
    @JsonProperty("body")
    private String body;

    /** 解析 */
    @Column(name = "explan")
    @JsonProperty("explan")
    private String explan;

    /** 小题; 非题组时只有一个 */
    @Column(name = "subQuestions", collection = ArrayList.class, element = ExerciseSubQuestion.class, isJsonText = true)
    @JsonProperty("subQuestions")
    private List<ExerciseSubQuestion> subQuestions;

    /**
     * Without this call the row is saved with userId 0.
     */
    public void setUserId(long userId) {
        this.userId = userId;
    }

    public int getQuestionId() {
        return questionId;
    }

    public int getQuestionType() {
        return questionType;
    }

    public String getBody() {
        return body;
    }

    public String getExplan() {
        return explan;
    }

    /**
     * May be null when the JSON lacked the key, because, unlike User.getUserAppInfoList, no empty
     * list is substituted.
     */
    public List<ExerciseSubQuestion> getSubQuestions() {
        return subQuestions;
    }

    /**
     * 小题
     */
    public static class ExerciseSubQuestion implements Serializable {

        /** 题型, 同 questionType */
        @JsonProperty("type")
        private int type;

        @JsonProperty("body")
        private String body;

        @JsonProperty("explan")
        private String explan;

        /** 选项 */
        @JsonProperty("options")
        private List<String> options;

        /** 标准答案; 填空题为 ExerciseBlankStandardAnswer 列表的JSON */
        @JsonProperty("answer")
        private String answer;

        public int getType() {
            return type;
        }

        public String getBody() {
            return body;
        }

        public String getExplan() {
            return explan;
        }

        public List<String> getOptions() {
            return options;
        }

        public String getAnswer() {
            return answer;
        }
    }
}
