/*
 * Immutable reader settings built through Builder. They carry only the assets path of the plugin
 * configuration file, which stays DEFAULT_PLUGIN_PATH when setPluginPath is never called.
 */
package com.nd.hy.android.reader;

/**
 * 阅读器配置：插件配置文件（assets 中的路径）。
 */
public class ReaderConfiguration {

    /**
     * 默认的插件配置
     */
    public static final String DEFAULT_PLUGIN_PATH = "reader_configuration.xml";

    private final String mPluginPath;

    private ReaderConfiguration(Builder builder) {
        mPluginPath = builder.mPluginPath;
    }

    public String getPluginPath() {
        return mPluginPath;
    }

    public static class Builder {

        private String mPluginPath = DEFAULT_PLUGIN_PATH;

        public Builder setPluginPath(String pluginPath) {
            mPluginPath = pluginPath;
            return this;
        }

        public ReaderConfiguration build() {
            return new ReaderConfiguration(this);
        }
    }
}
