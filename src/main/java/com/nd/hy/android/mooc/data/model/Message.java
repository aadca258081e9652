/*
 * One page of messages read by Jackson. The "result" array becomes messageDetailList, and the
 * paging counts are read beside it. Only the list and totalRecordCount have getters. pageNo,
 * totalPageCount and pageSize are parsed but not exposed here.
 */
package com.nd.hy.android.mooc.data.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.List;

public class Message implements Serializable {

    @JsonProperty("result")
    List<MessageDetail> messageDetailList;

    @JsonProperty("pageNo")
    int pageNo;

    @JsonProperty("totalPageCount")
    int totalPageCount;

    @JsonProperty("totalRecordCount")
    int totalRecordCount;

    @JsonProperty("pageSize")
    int pageSize;

    public List<MessageDetail> getMessageDetailList() {
        return messageDetailList;
    }

    public int getTotalRecordCount() {
        return totalRecordCount;
    }

}
