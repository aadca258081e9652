/*
 * The standard answer for fill-in-the-blank questions as Jackson reads it. index holds the blank
 * numbers and value holds the accepted texts. Either list is null when its key is missing from the
 * JSON.
 */
package com.nd.hy.android.mooc.data.model.problem;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.List;

/**
 * 填空题标准答案: {"index":[1],"value":["Hermes"]}
 */
public class ExerciseBlankStandardAnswer implements Serializable {

    /** 空的编号 */
    @JsonProperty("index")
    private List<Integer> index;

    /** 可接受的答案 */
    @JsonProperty("value")
    private List<String> value;

    public List<Integer> getIndex() {
        return index;
    }

    public List<String> getValue() {
        return value;
    }
}
