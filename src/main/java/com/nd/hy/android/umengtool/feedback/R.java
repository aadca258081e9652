package com.nd.hy.android.umengtool.feedback;

public final class R {
    public static final class anim {
        public static final int umeng_fb_audio_play_anim = 2131034146;
        public static final int umeng_fb_dialog_enter_anim = 2131034147;
        public static final int umeng_fb_dialog_exit_anim = 2131034148;
    }
    public static final class array {
        public static final int umeng_fb_contact_key_array = 2131492864;
        public static final int umeng_fb_contact_type_array = 2131492865;
        public static final int umeng_fb_tabs_title = 2131492866;
    }
    public static final class color {
        public static final int umeng_fb_audo_dialog_bg = 2131558646;
        public static final int umeng_fb_background = 2131558647;
        public static final int umeng_fb_gray = 2131558648;
        public static final int umeng_fb_lightblue = 2131558649;
        public static final int umeng_fb_line = 2131558650;
        public static final int umeng_fb_secondary_text_light = 2131558651;
        public static final int umeng_fb_tab_bg_pressed = 2131558652;
        public static final int umeng_fb_white = 2131558653;
    }
    public static final class dimen {
        public static final int umeng_fb_item_content_size = 2131231046;
        public static final int umeng_fb_item_height = 2131231047;
        public static final int umeng_fb_item_line_height = 2131231048;
        public static final int umeng_fb_item_time_size = 2131231049;
        public static final int umeng_fb_normal_size = 2131231050;
        public static final int umeng_fb_record_btn_text_size = 2131231051;
        public static final int umeng_fb_spinner_padding_left = 2131231052;
    }
    public static final class drawable {
        public static final int umeng_fb_action_replay = 2130838251;
        public static final int umeng_fb_arrow_right = 2130838252;
        public static final int umeng_fb_audio_dialog_cancel = 2130838253;
        public static final int umeng_fb_audio_dialog_content = 2130838254;
        public static final int umeng_fb_audio_play_01 = 2130838255;
        public static final int umeng_fb_audio_play_02 = 2130838256;
        public static final int umeng_fb_audio_play_03 = 2130838257;
        public static final int umeng_fb_audio_play_bg = 2130838258;
        public static final int umeng_fb_help_tab_bg = 2130838259;
        public static final int umeng_fb_keyboard = 2130838260;
        public static final int umeng_fb_plus = 2130838261;
        public static final int umeng_fb_record = 2130838262;
        public static final int umeng_fb_round_white_bg = 2130838263;
    }
    public static final class id {
        public static final int fb_reply_item_view_line = 2131624798;
        public static final int fb_reply_item_view_tag = 2131624797;
        public static final int umeng_fb_action_collapse = 2131624782;
        public static final int umeng_fb_audio_dialog_count_down_tag_tv = 2131624780;
        public static final int umeng_fb_audio_dialog_count_down_tv = 2131624778;
        public static final int umeng_fb_audio_dialog_count_tv = 2131624779;
        public static final int umeng_fb_audio_dialog_layout = 2131624777;
        public static final int umeng_fb_contact_spinner = 2131624792;
        public static final int umeng_fb_contact_title = 2131624781;
        public static final int umeng_fb_container = 2131624774;
        public static final int umeng_fb_help_pager = 2131624776;
        public static final int umeng_fb_help_tabs = 2131624775;
        public static final int umeng_fb_image_detail_imageview = 2131624788;
        public static final int umeng_fb_input_layout = 2131624789;
        public static final int umeng_fb_keyboard_tag_btn = 2131624799;
        public static final int umeng_fb_plus_btn = 2131624796;
        public static final int umeng_fb_question = 2131624787;
        public static final int umeng_fb_record_btn = 2131624800;
        public static final int umeng_fb_record_tag_btn = 2131624795;
        public static final int umeng_fb_reply_audio_duration = 2131624804;
        public static final int umeng_fb_reply_audio_layout = 2131624802;
        public static final int umeng_fb_reply_audio_play_anim = 2131624803;
        public static final int umeng_fb_reply_content = 2131624807;
        public static final int umeng_fb_reply_content_layout = 2131624801;
        public static final int umeng_fb_reply_date = 2131624805;
        public static final int umeng_fb_reply_image = 2131624808;
        public static final int umeng_fb_reply_item_view_line = 2131624791;
        public static final int umeng_fb_reply_item_view_tag = 2131624790;
        public static final int umeng_fb_reply_list = 2131624786;
        public static final int umeng_fb_resend = 2131624806;
        public static final int umeng_fb_send_btn = 2131624793;
        public static final int umeng_fb_send_content = 2131624794;
        public static final int umeng_fb_send_layout = 2131624784;
        public static final int umeng_fb_spinnerTarget = 2131624783;
        public static final int umeng_fb_swipe_container = 2131624785;
        public static final int umeng_fb_welcome_info = 2131624809;
    }
    public static final class layout {
        public static final int umeng_fb_activity_conversation = 2130968841;
        public static final int umeng_fb_activity_help = 2130968842;
        public static final int umeng_fb_audio_dialog = 2130968843;
        public static final int umeng_fb_contact = 2130968844;
        public static final int umeng_fb_contact_spinner = 2130968845;
        public static final int umeng_fb_fragment = 2130968846;
        public static final int umeng_fb_fragment_question = 2130968847;
        public static final int umeng_fb_image_dialog = 2130968848;
        public static final int umeng_fb_input_contact = 2130968849;
        public static final int umeng_fb_input_conversation = 2130968850;
        public static final int umeng_fb_input_conversation_audio = 2130968851;
        public static final int umeng_fb_reply_item_audio = 2130968852;
        public static final int umeng_fb_reply_item_image = 2130968853;
        public static final int umeng_fb_reply_item_text = 2130968854;
        public static final int umeng_fb_welcome_item = 2130968855;
    }
    public static final class string {
        public static final int umeng_fb_back = 2131165228;
        public static final int umeng_fb_change_contact_title = 2131165229;
        public static final int umeng_fb_contact_email = 2131165230;
        public static final int umeng_fb_contact_info = 2131165231;
        public static final int umeng_fb_contact_info_hint = 2131165232;
        public static final int umeng_fb_contact_key_email = 2131165233;
        public static final int umeng_fb_contact_key_other = 2131165234;
        public static final int umeng_fb_contact_key_phone = 2131165235;
        public static final int umeng_fb_contact_key_qq = 2131165236;
        public static final int umeng_fb_contact_other = 2131165237;
        public static final int umeng_fb_contact_phone = 2131165238;
        public static final int umeng_fb_contact_qq = 2131165239;
        public static final int umeng_fb_contact_save = 2131165240;
        public static final int umeng_fb_count_down = 2131165241;
        public static final int umeng_fb_feedback = 2131165242;
        public static final int umeng_fb_no_record_permission = 2131165243;
        public static final int umeng_fb_notification_content_formatter_multiple_msg = 2131165244;
        public static final int umeng_fb_notification_content_formatter_single_msg = 2131165245;
        public static final int umeng_fb_notification_ticker_text = 2131165246;
        public static final int umeng_fb_please_select_picture = 2131165247;
        public static final int umeng_fb_press_speech = 2131165248;
        public static final int umeng_fb_questions_anwser = 2131165969;
        public static final int umeng_fb_questions_question = 2131165970;
        public static final int umeng_fb_record_fail = 2131165249;
        public static final int umeng_fb_record_time_short = 2131165250;
        public static final int umeng_fb_release_cancel = 2131165251;
        public static final int umeng_fb_release_send = 2131165252;
        public static final int umeng_fb_reply_content_default = 2131165253;
        public static final int umeng_fb_send = 2131165254;
        public static final int umeng_fb_send_fail = 2131165255;
        public static final int umeng_fb_sending = 2131165256;
        public static final int umeng_fb_slide_up_cancel = 2131165257;
        public static final int umeng_fb_time_minutes_ago = 2131165258;
        public static final int umeng_fb_time_pre_year_format = 2131165259;
        public static final int umeng_fb_time_right_now = 2131165260;
        public static final int umeng_fb_time_this_year_format = 2131165261;
        public static final int umeng_fb_title = 2131165262;
        public static final int umeng_fb_write_contact_title = 2131165263;
    }
    public static final class style {
        public static final int umeng_fb_image_dialog_anim = 2131296728;
        public static final int umeng_fb_speech_dialog_style = 2131296729;
    }
}
