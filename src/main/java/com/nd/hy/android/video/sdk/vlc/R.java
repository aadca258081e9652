package com.nd.hy.android.video.sdk.vlc;

public final class R {
    public final static class id {
        public static final int dataBinding = 0x7f0e0004;

        public final static int onAttachStateChangeListener = 0x7f0e0006;
        public final static int textWatcher = 0x7f0e0010;
    }


    public final static class string {
        public final static int app_name = 0x7f070061;
    }

}
