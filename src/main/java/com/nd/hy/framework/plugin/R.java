package com.nd.hy.framework.plugin;

public final class R {

    public static final class layout {
        public static final int plugin_context = 0x7f0400d8;
    }
    @SuppressWarnings("all")
    public static final class id {

        public static final int fr_entry = 0x7f0e0307;
        public static final int srl_size = 0x7f0e0306;
    }
}
