package com.nd.hy.reader;

@SuppressWarnings("CPD-START")
public final class R {

    public static final class style {

        public static final int dialog_plugin_style = 0x7f0901be;

        public static final int page_number_style = 0x7f0901ce;

        public static final int reader_style_ctrl_bar = 0x7f0901d0;

        public static final int reader_style_ctrl_bar_title = 0x7f0901d1;

        public static final int reader_style_tool_bar = 0x7f0901d2;

        public static final int reader_style_tool_bar_note = 0x7f0901d4;

        public static final int reader_style_tool_bar_quiz = 0x7f0901d5;

        public static final int seek_bar_style = 0x7f0901d6;
    }

    public static final class string {

        public static final int app_name = 0x7f070061;

        public static final int ask = 0x7f070066;

        public static final int doc_loading = 0x7f07010f;

        public static final int doc_loading_failed = 0x7f070110;

        public static final int doc_loading_progress = 0x7f070111;

        public static final int note = 0x7f070217;

        public static final int reader_page_loading = 0x7f0702bc;
    }

    public static final class layout {

        public static final int plugin_context = 0x7f0400d8;

        public static final int reader_ctrl = 0x7f0400e8;

        public static final int reader_doc_loading = 0x7f0400e9;

        public static final int reader_entry = 0x7f0400ea;

        public static final int reader_full_screen = 0x7f0400eb;

        public static final int reader_include_loading = 0x7f0400ed;

        public static final int reader_note = 0x7f0400ee;

        public static final int reader_orientation = 0x7f0400ef;

        public static final int reader_player = 0x7f0400f0;

        public static final int reader_quiz = 0x7f0400f1;

        public static final int reader_scale = 0x7f0400f2;

        public static final int reader_setting = 0x7f0400f3;

        public static final int reader_title_bar = 0x7f0400f4;

        public static final int reader_title_bar_mini = 0x7f0400f5;

        public static final int reader_view = 0x7f0400f6;

    }

    @SuppressWarnings("all")
    public static final class id {

        public static final int btn_back = 0x7f0e0221;

        public static final int btn_fit_content = 0x7f0e032e;

        public static final int btn_horizontal = 0x7f0e032c;

        public static final int btn_rotate = 0x7f0e0327;

        public static final int btn_vertical = 0x7f0e032b;

        public static final int cb_ask = 0x7f0e032d;

        public static final int cb_note = 0x7f0e032a;

        public static final int fr_ctrl = 0x7f0e0325;

        public static final int fr_entry = 0x7f0e0307;

        public static final int fr_full_screen = 0x7f0e031e;

        public static final int fr_orientation = 0x7f0e032f;

        public static final int fr_reader_note = 0x7f0e0333;

        public static final int fr_reader_quiz = 0x7f0e0332;

        public static final int fr_render = 0x7f0e0323;

        public static final int fr_rotate = 0x7f0e0330;

        public static final int fr_setting = 0x7f0e0324;

        public static final int fr_title_bar = 0x7f0e0326;

        public static final int fr_video_quiz = 0x7f0e03ac;

        public static final int iv_cover = 0x7f0e0320;

        public static final int iv_loading = 0x7f0e0321;

        public static final int iv_origin_cover = 0x7f0e031f;

        public static final int ll_loading = 0x7f0e0183;

        public static final int ll_right = 0x7f0e0313;

        public static final int reader_view = 0x7f0e0279;

        public static final int sb_document = 0x7f0e031c;

        public static final int srl_size = 0x7f0e0306;

        public static final int tv_page_number = 0x7f0e031d;

        public static final int tv_progress = 0x7f0e0322;

        public static final int tv_title = 0x7f0e0105;
    }

    public static final class drawable {

        public static final int online_loading_failed = 0x7f020264;

        public static final int online_loading_frame__icon1 = 0x7f020265;

        public static final int online_loading_frame__icon10 = 0x7f020266;

        public static final int online_loading_frame__icon11 = 0x7f020267;

        public static final int online_loading_frame__icon12 = 0x7f020268;

        public static final int online_loading_frame__icon13 = 0x7f020269;

        public static final int online_loading_frame__icon14 = 0x7f02026a;

        public static final int online_loading_frame__icon15 = 0x7f02026b;

        public static final int online_loading_frame__icon16 = 0x7f02026c;

        public static final int online_loading_frame__icon17 = 0x7f02026d;

        public static final int online_loading_frame__icon18 = 0x7f02026e;

        public static final int online_loading_frame__icon19 = 0x7f02026f;

        public static final int online_loading_frame__icon2 = 0x7f020270;

        public static final int online_loading_frame__icon20 = 0x7f020271;

        public static final int online_loading_frame__icon21 = 0x7f020272;

        public static final int online_loading_frame__icon22 = 0x7f020273;

        public static final int online_loading_frame__icon23 = 0x7f020274;

        public static final int online_loading_frame__icon24 = 0x7f020275;

        public static final int online_loading_frame__icon3 = 0x7f020276;

        public static final int online_loading_frame__icon4 = 0x7f020277;

        public static final int online_loading_frame__icon5 = 0x7f020278;

        public static final int online_loading_frame__icon6 = 0x7f020279;

        public static final int online_loading_frame__icon7 = 0x7f02027a;

        public static final int online_loading_frame__icon8 = 0x7f02027b;

        public static final int online_loading_frame__icon9 = 0x7f02027c;

        public static final int reader_back = 0x7f0202bc;

        public static final int reader_common_background = 0x7f0202be;

        public static final int reader_common_close = 0x7f0202bf;

        public static final int reader_fast_jump = 0x7f0202c0;

        public static final int reader_font_selector = 0x7f0202c1;

        public static final int reader_full_screen_normal = 0x7f0202c2;

        public static final int reader_full_screen_pressed = 0x7f0202c3;

        public static final int reader_full_screen_selector = 0x7f0202c4;

        public static final int reader_gradient = 0x7f0202c5;

        public static final int reader_loading = 0x7f0202c6;

        public static final int reader_note_normal = 0x7f0202c7;

        public static final int reader_note_pressed = 0x7f0202c8;

        public static final int reader_note_selector = 0x7f0202c9;

        public static final int reader_orientation_horizontal = 0x7f0202ca;

        public static final int reader_orientation_vertical = 0x7f0202cb;

        public static final int reader_quiz_normal = 0x7f0202cd;

        public static final int reader_quiz_pressed = 0x7f0202ce;

        public static final int reader_quiz_selector = 0x7f0202cf;

        public static final int reader_rotate_screen = 0x7f0202d0;

        public static final int reader_round_red_shape = 0x7f0202d1;

        public static final int reader_seek_bar_selector = 0x7f0202d2;

        public static final int reader_seek_bar_thumb_normal = 0x7f0202d3;

        public static final int reader_seek_bar_thumb_pressed = 0x7f0202d4;

        public static final int reader_setting = 0x7f0202d5;

        public static final int reader_thumb_selector = 0x7f0202d6;
    }

    /**
     * 说明：控件尺寸
     * 
     */
    public static final class dimen {

        public static final int h0 = 0x7f0800dd;

        public static final int h1 = 0x7f0800de;

        public static final int h2 = 0x7f0800df;

        public static final int h3 = 0x7f0800e0;

        public static final int h4 = 0x7f0800e1;

        public static final int h5 = 0x7f0800e2;

        public static final int h6 = 0x7f0800e3;

        public static final int h7 = 0x7f0800e4;

        public static final int video_common_100dp = 0x7f080153;

        public static final int video_common_10dp = 0x7f080154;

        public static final int video_common_11dp = 0x7f080155;

        public static final int video_common_12dp = 0x7f080156;

        public static final int video_common_15dp = 0x7f080157;

        public static final int video_common_1dp = 0x7f080158;

        public static final int video_common_20dp = 0x7f080159;

        public static final int video_common_25dp = 0x7f08015a;

        public static final int video_common_2dp = 0x7f08015b;

        public static final int video_common_300dp = 0x7f08015c;

        public static final int video_common_30dp = 0x7f08015d;

        public static final int video_common_3dp = 0x7f08015e;

        public static final int video_common_40dp = 0x7f08015f;

        public static final int video_common_42dp = 0x7f080160;

        public static final int video_common_4dp = 0x7f080161;

        public static final int video_common_50dp = 0x7f080162;

        public static final int video_common_5dp = 0x7f080163;

        public static final int video_common_60dp = 0x7f080164;

        public static final int video_common_65dp = 0x7f080165;

        public static final int video_common_6dp = 0x7f080166;

        public static final int video_common_7dp = 0x7f080167;

        public static final int video_common_80dp = 0x7f080168;

        public static final int video_common_8dp = 0x7f080169;
    }

    /**
     * 说明：页面中会出现的所有颜色值
     * 
     */
    public static final class color {

        public static final int black_171718 = 0x7f0d000e;

        public static final int gray_98_30p = 0x7f0d004f;

        public static final int gray_99 = 0x7f0d0050;

        public static final int orange = 0x7f0d009b;

        public static final int orange_30 = 0x7f0d009c;

        public static final int reader_page_loading_text = 0x7f0d00b7;

        public static final int reader_seek_bar_background_centerColor = 0x7f0d00b8;

        public static final int reader_seek_bar_background_endColor = 0x7f0d00b9;

        public static final int reader_seek_bar_background_startColor = 0x7f0d00ba;

        public static final int reader_seek_bar_progress_centerColor = 0x7f0d00bb;

        public static final int reader_seek_bar_progress_endColor = 0x7f0d00bc;

        public static final int reader_seek_bar_progress_startColor = 0x7f0d00bd;

        public static final int reader_seek_bar_secondaryProgress_centerColor = 0x7f0d00be;

        public static final int reader_seek_bar_secondaryProgress_endColor = 0x7f0d00bf;

        public static final int reader_seek_bar_secondaryProgress_startColor = 0x7f0d00c0;

        public static final int red = 0x7f0d00c1;

        public static final int transparent = 0x7f0d00e9;

        public static final int transparent_10 = 0x7f0d00ea;

        public static final int transparent_30 = 0x7f0d00eb;

        public static final int transparent_50 = 0x7f0d00ec;

        public static final int transparent_60 = 0x7f0d00ed;

        public static final int transparent_70 = 0x7f0d00ee;

        public static final int transparent_80 = 0x7f0d00ef;

        public static final int transparent_white_10 = 0x7f0d00f1;

        public static final int transparent_white_30 = 0x7f0d00f2;

        public static final int transparent_white_50 = 0x7f0d00f3;

        public static final int transparent_white_70 = 0x7f0d00f4;

        public static final int transparent_white_80 = 0x7f0d00f5;

        public static final int white = 0x7f0d0109;

        public static final int white_e9 = 0x7f0d010b;
    }
}
