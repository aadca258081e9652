/*
 * Caches one user's term specialties and channels as an ActiveAndroid row. Each list is held in
 * one column flagged isJsonText, and getters are the only public way to read them.
 */
package com.nd.hy.android.mooc.data.model;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class SpecialtyTermList extends Model implements Serializable {

    /**
     * The user id is not annotated for JSON, so it must be set through setUserId before saving.
     */
    @Column(name = "userId")
    private long userId;

    public void setUserId(long userId) {
        this.userId = userId;
    }

    @JsonProperty("specList")
    @Column(name = "specList", collection = ArrayList.class, element = TermSpec.class, isJsonText = true)
    private List<TermSpec> specList;

    public List<TermSpec> getSpecList() {
        return specList;
    }

    public List<ChannelInfo> getChannelList() {
        return channelList;
    }

    @JsonProperty("channelList")
    @Column(name = "channelList", collection = ArrayList.class, element = ChannelInfo.class, isJsonText = true)
    private List<ChannelInfo> channelList;

    public SpecialtyTermList() {

    }
}
