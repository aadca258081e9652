/*
 * The subtitle list of a video, read from the JSON key Subtitle. Each IndustrySubTitle has a
 * title, a default flag and a URL, plus a local file path that has no JSON name.
 */
package com.nd.hy.android.mooc.data.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.List;

/**
 * 视频字幕模型
 */
public class VideoSubTitle implements Serializable {

    /**
     * Has no setter; it is filled from the Subtitle key, and the getter returns the list itself.
     */
    @JsonProperty("Subtitle")
    List<IndustrySubTitle> subTitles;

    public List<IndustrySubTitle> getSubTitles() {
        return subTitles;
    }

    public static class IndustrySubTitle implements Serializable {

        @JsonProperty("Title")
        private String title;

        @JsonProperty("IsDefault")
        private boolean isDefault;

        @JsonProperty("Url")
        private String url;

        /**
         * No JSON name; filled only through setLocalFilePath.
         */
        private String localFilePath;

        public String getUrl() {
            return url;
        }

        public String getTitle() {
            return title;
        }

        public boolean isDefault() {
            return isDefault;
        }

        public void setIsDefault(boolean aDefault) {
            isDefault = aDefault;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        /**
         * Despite the name setUri, this writes the url field, so it is the counterpart of getUrl.
         */
        public void setUri(String uri) {
            this.url = uri;
        }

        public String getLocalFilePath() {
            return localFilePath;
        }

        public void setLocalFilePath(String localFilePath) {
            this.localFilePath = localFilePath;
        }
    }
}
