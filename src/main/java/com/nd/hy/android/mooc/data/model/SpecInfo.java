/*
 * Caches the specialty and channel lists for one app as an ActiveAndroid row. Each list is held in
 * one column, flagged isJsonText, with its element class named in the annotation. The lists have
 * getters but no setters, so only Jackson or the database load fills them.
 */
package com.nd.hy.android.mooc.data.model;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class SpecInfo extends Model implements Serializable {

    /**
     * This field has no JSON name; callers set it with setUserId before saving so the row records
     * its user.
     */
    @Column(name = "userId")
    private long userId;

    public void setUserId(long userId) {
        this.userId = userId;
    }

    @Column(name = "appId")
    @JsonProperty("appId")
    private String appId;

    @JsonProperty("professional")
    @Column(name = "professional", collection = ArrayList.class, element = Professional.class, isJsonText = true)
    private List<Professional> professional;

    public List<Professional> getProfessional() {
        return professional;
    }

    public List<ChannelInfo> getChannel() {
        return channel;
    }

    @JsonProperty("channel")
    @Column(name = "channel", collection = ArrayList.class, element = ChannelInfo.class, isJsonText = true)
    private List<ChannelInfo> channel;

    public SpecInfo() {

    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

}
