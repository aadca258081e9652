package com.nd.hy.android.error.log;

/**
 * 资源
 */
public final class R {

    public static final class string {
        public static final int plt_elg_china_mobile = 2131165778;
        public static final int plt_elg_china_telecom = 2131165779;
        public static final int plt_elg_china_unicom = 2131165780;
        public static final int plt_elg_error_desc_adderss_not_exit = 2131165781;
        public static final int plt_elg_error_desc_connect_fail = 2131165782;
        public static final int plt_elg_error_desc_file_no_found = 2131165783;
        public static final int plt_elg_error_desc_other = 2131165784;
        public static final int plt_elg_error_desc_play_fial = 2131165785;
    }

}
