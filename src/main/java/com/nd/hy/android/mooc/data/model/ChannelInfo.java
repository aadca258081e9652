/*
 * Plain JSON model of a channel. Jackson maps channelId, channelName, channelCode and cateList
 * onto fields through their annotations, and the accessors return them unchanged. It extends no
 * ActiveAndroid model, so it has no table of its own.
 */
package com.nd.hy.android.mooc.data.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.List;

public class ChannelInfo implements Serializable {

   /**
    * channelId : 0
    * channelName : String
    * channelCode : String
    * cateList : []
    */
   @JsonProperty(value = "channelId")
   private int channelId;
   @JsonProperty(value = "channelName")
   private String channelName;
   @JsonProperty(value = "channelCode")
   private String channelCode;
   /**
    * Each entry is read as an OptionalSpecialty; when the key is absent the field keeps its
    * default of null rather than an empty list.
    */
   @JsonProperty(value = "cateList")
   private List<OptionalSpecialty> cateList;

   public void setChannelId(int channelId) {
      this.channelId = channelId;
   }

   public void setChannelName(String channelName) {
      this.channelName = channelName;
   }

   public void setChannelCode(String channelCode) {
      this.channelCode = channelCode;
   }

   public void setCateList(List<OptionalSpecialty> cateList) {
      this.cateList = cateList;
   }

   public int getChannelId() {
      return channelId;
   }

   public String getChannelName() {
      return channelName;
   }

   public String getChannelCode() {
      return channelCode;
   }

   public List<OptionalSpecialty> getCateList() {
      return cateList;
   }
}
