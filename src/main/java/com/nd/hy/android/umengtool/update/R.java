package com.nd.hy.android.umengtool.update;

public final class R {
    public static final class color {
        public static final int tb_munion_item_force=2131558614;
    }
    public static final class drawable {
        public static final int tb_munion_icon=2130838245;
        public static final int tb_munion_item_selector=2130838246;
        public static final int umeng_common_gradient_green=2130838248;
        public static final int umeng_common_gradient_orange=2130838249;
        public static final int umeng_common_gradient_red=2130838250;
        public static final int umeng_update_btn_check_off_focused_holo_light=2130838266;
        public static final int umeng_update_btn_check_off_holo_light=2130838267;
        public static final int umeng_update_btn_check_off_pressed_holo_light=2130838268;
        public static final int umeng_update_btn_check_on_focused_holo_light=2130838269;
        public static final int umeng_update_btn_check_on_holo_light=2130838270;
        public static final int umeng_update_btn_check_on_pressed_holo_light=2130838271;
        public static final int umeng_update_button_cancel_bg_focused=2130838272;
        public static final int umeng_update_button_cancel_bg_normal=2130838273;
        public static final int umeng_update_button_cancel_bg_selector=2130838274;
        public static final int umeng_update_button_cancel_bg_tap=2130838275;
        public static final int umeng_update_button_check_selector=2130838276;
        public static final int umeng_update_button_close_bg_selector=2130838277;
        public static final int umeng_update_button_custom_selector=2130838278;
        public static final int umeng_update_button_ok_bg_focused=2130838279;
        public static final int umeng_update_button_ok_bg_normal=2130838280;
        public static final int umeng_update_button_ok_bg_selector=2130838281;
        public static final int umeng_update_button_ok_bg_tap=2130838282;
        public static final int umeng_update_close_bg_normal=2130838283;
        public static final int umeng_update_close_bg_tap=2130838284;
        public static final int umeng_update_dialog_bg=2130838285;
        public static final int umeng_update_title_bg=2130838286;
        public static final int umeng_update_wifi_disable=2130838287;
    }
    public static final class id {
        public static final int ad_image=2131624761;
        public static final int custom_dialog_update_btn_cancel=2131624114;
        public static final int custom_dialog_update_btn_continue=2131624113;
        public static final int custom_dialog_update_btn_ok=2131624115;
        public static final int custom_dialog_update_btn_progress=2131624116;
        public static final int custom_dialog_update_content=2131624110;
        public static final int custom_dialog_update_no_wifi_warn=2131624111;
        public static final int custom_dialog_update_sub_title=2131624109;
        public static final int custom_dialog_update_title=2131624108;
        public static final int ll_operation=2131624112;
        public static final int loading=2131624765;
        public static final int progress_frame=2131624763;
        public static final int promoter_frame=2131624762;
        public static final int status_msg=2131624764;
        public static final int umeng_common_icon_view=2131624766;
        public static final int umeng_common_notification=2131624770;
        public static final int umeng_common_notification_controller=2131624767;
        public static final int umeng_common_progress_bar=2131624773;
        public static final int umeng_common_progress_text=2131624772;
        public static final int umeng_common_rich_notification_cancel=2131624769;
        public static final int umeng_common_rich_notification_continue=2131624768;
        public static final int umeng_common_title=2131624771;
        public static final int umeng_update_content=2131624813;
        public static final int umeng_update_frame=2131624810;
        public static final int umeng_update_id_cancel=2131624816;
        public static final int umeng_update_id_check=2131624814;
        public static final int umeng_update_id_close=2131624812;
        public static final int umeng_update_id_ignore=2131624817;
        public static final int umeng_update_id_ok=2131624815;
        public static final int umeng_update_wifi_indicator=2131624811;
    }
    public static final class layout {
        public static final int analytics_custom_dialog_update_confirm=2130968613;
        public static final int tb_munion_aditem=2130968836;
        public static final int tb_munion_adview=2130968837;
        public static final int umeng_common_download_notification=2130968840;
        public static final int umeng_update_dialog=2130968856;
    }
    public static final class string {
        public static final int UMAppUpdate=2131165197;
        public static final int UMBreak_Network=2131165198;
        public static final int UMDialog_InstallAPK=2131165199;
        public static final int UMGprsCondition=2131165200;
        public static final int UMIgnore=2131165201;
        public static final int UMNewVersion=2131165202;
        public static final int UMNotNow=2131165203;
        public static final int UMTargetSize=2131165204;
        public static final int UMToast_IsUpdating=2131165205;
        public static final int UMUpdateCheck=2131165264;
        public static final int UMUpdateContent=2131165206;
        public static final int UMUpdateNow=2131165207;
        public static final int UMUpdateProgress=2131165208;
        public static final int UMUpdateProgress_Init=2131165209;
        public static final int UMUpdateSize=2131165210;
        public static final int UMUpdateTitle=2131165211;
        public static final int custom_dialog_update_btn_continue_download=2131165389;
        public static final int custom_dialog_update_content_title=2131165390;
        public static final int custom_dialog_update_foot_title=2131165391;
        public static final int custom_dialog_update_pagesize_title=2131165392;
        public static final int custom_dialog_update_size_title=2131165393;
        public static final int custom_dialog_update_title=2131165394;
        public static final int custom_toast_no_update=2131165395;
        public static final int custom_toast_timeout=2131165396;
        public static final int custom_toast_updating=2131165397;
        public static final int tb_munion_tip_download_prefix=2131165948;
        public static final int umeng_common_action_cancel=2131165214;
        public static final int umeng_common_action_continue=2131165215;
        public static final int umeng_common_action_info_exist=2131165216;
        public static final int umeng_common_action_pause=2131165217;
        public static final int umeng_common_download_failed=2131165218;
        public static final int umeng_common_download_finish=2131165219;
        public static final int umeng_common_download_notification_prefix=2131165220;
        public static final int umeng_common_icon=2131165968;
        public static final int umeng_common_info_interrupt=2131165221;
        public static final int umeng_common_network_break_alert=2131165222;
        public static final int umeng_common_patch_finish=2131165223;
        public static final int umeng_common_pause_notification_prefix=2131165224;
        public static final int umeng_common_silent_download_finish=2131165225;
        public static final int umeng_common_start_download_notification=2131165226;
        public static final int umeng_common_start_patch_notification=2131165227;
    }
}
