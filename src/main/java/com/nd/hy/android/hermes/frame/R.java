package com.nd.hy.android.hermes.frame;

public final class R {
    public R() {
    }

    public static final class string {

        public static int app_name = 2130837504;
    }

    public static final class attr {
        public attr() {
        }
    }
}
