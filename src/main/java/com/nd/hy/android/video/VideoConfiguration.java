/*
 * Immutable player configuration made through its Builder; build copies the builder's plugin path,
 * which stays null if setPluginPath was never called.
 */
package com.nd.hy.android.video;

/**
 * 播放器配置：插件配置文件（assets 中的路径）。
 */
public class VideoConfiguration {

    private final String mPluginPath;

    private VideoConfiguration(Builder builder) {
        mPluginPath = builder.mPluginPath;
    }

    public String getPluginPath() {
        return mPluginPath;
    }

    public static class Builder {

        private String mPluginPath;

        /**
         * Returns the builder so that calls can be chained.
         */
        public Builder setPluginPath(String pluginPath) {
            mPluginPath = pluginPath;
            return this;
        }

        public VideoConfiguration build() {
            return new VideoConfiguration(this);
        }
    }
}
