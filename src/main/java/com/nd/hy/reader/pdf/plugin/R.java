package com.nd.hy.reader.pdf.plugin;

public final class R {
    public static final class animator {
        public static final int info = 2131099652;
    }
    public static final class color {
        public static final int black_171718=2131558414;

        public static final int busy_indicator=2131558424;

        public static final int button_normal=2131558427;

        public static final int button_pressed=2131558428;

        public static final int canvas=2131558429;

        public static final int gray_98_30p=2131558479;

        public static final int gray_99=2131558480;

        public static final int orange=2131558555;

        public static final int orange_30=2131558556;

        public static final int page_indicator=2131558559;

        public static final int reader_page_loading_text=2131558583;

        public static final int reader_seek_bar_background_centerColor=2131558584;

        public static final int reader_seek_bar_background_endColor=2131558585;

        public static final int reader_seek_bar_background_startColor=2131558586;

        public static final int reader_seek_bar_progress_centerColor=2131558587;

        public static final int reader_seek_bar_progress_endColor=2131558588;

        public static final int reader_seek_bar_progress_startColor=2131558589;

        public static final int reader_seek_bar_secondaryProgress_centerColor=2131558590;

        public static final int reader_seek_bar_secondaryProgress_endColor=2131558591;

        public static final int reader_seek_bar_secondaryProgress_startColor=2131558592;

        public static final int red=2131558593;

        public static final int seek_progress=2131558604;

        public static final int seek_thumb=2131558605;

        public static final int text_border_focused=2131558617;

        public static final int text_border_normal=2131558618;

        public static final int text_border_pressed=2131558619;

        public static final int text_normal=2131558624;

        public static final int text_pressed=2131558625;

        public static final int toolbar=2131558627;

        public static final int transparent=2131558633;

        public static final int transparent_10=2131558634;

        public static final int transparent_30=2131558635;

        public static final int transparent_50=2131558636;

        public static final int transparent_60=2131558637;

        public static final int transparent_70=2131558638;

        public static final int transparent_80=2131558639;

        public static final int transparent_white_10=2131558641;

        public static final int transparent_white_30=2131558642;

        public static final int transparent_white_50=2131558643;

        public static final int transparent_white_70=2131558644;

        public static final int transparent_white_80=2131558645;

        public static final int white=2131558665;

        public static final int white_e9=2131558667;

    }

    public static final class style {
        public static final int AppBaseTheme=2131296397;

        public static final int dialog_plugin_style=2131296702;

        public static final int page_number_style=2131296718;

        public static final int reader_style_ctrl_bar=2131296720;

        public static final int reader_style_ctrl_bar_title=2131296721;

        public static final int reader_style_tool_bar=2131296722;

        public static final int reader_style_tool_bar_note=2131296724;

        public static final int reader_style_tool_bar_quiz=2131296725;

        public static final int seek_bar_style=2131296726;

    }

    public static final class dimen {
        public static final int h0=2131230941;

        public static final int h1=2131230942;

        public static final int h2=2131230943;

        public static final int h3=2131230944;

        public static final int h4=2131230945;

        public static final int h5=2131230946;

        public static final int h6=2131230947;

        public static final int h7=2131230948;

        public static final int video_common_100dp=2131231059;

        public static final int video_common_10dp=2131231060;

        public static final int video_common_11dp=2131231061;

        public static final int video_common_12dp=2131231062;

        public static final int video_common_15dp=2131231063;

        public static final int video_common_1dp=2131231064;

        public static final int video_common_20dp=2131231065;

        public static final int video_common_25dp=2131231066;

        public static final int video_common_2dp=2131231067;

        public static final int video_common_300dp=2131231068;

        public static final int video_common_30dp=2131231069;

        public static final int video_common_3dp=2131231070;

        public static final int video_common_40dp=2131231071;

        public static final int video_common_42dp=2131231072;

        public static final int video_common_4dp=2131231073;

        public static final int video_common_50dp=2131231074;

        public static final int video_common_5dp=2131231075;

        public static final int video_common_60dp=2131231076;

        public static final int video_common_65dp=2131231077;

        public static final int video_common_6dp=2131231078;

        public static final int video_common_7dp=2131231079;

        public static final int video_common_80dp=2131231080;

        public static final int video_common_8dp=2131231081;

    }

    public static final class drawable {
        public static final int busy=2130837771;

        public static final int button=2130837772;

        public static final int darkdenim3=2130837782;

        public static final int ic_annot=2130837835;

        public static final int ic_annotation=2130837836;

        public static final int ic_arrow_left=2130837839;

        public static final int ic_arrow_right=2130837840;

        public static final int ic_arrow_up=2130837841;

        public static final int ic_cancel=2130837842;

        public static final int ic_check=2130837847;

        public static final int ic_clipboard=2130837849;

        public static final int ic_dir=2130837895;

        public static final int ic_doc=2130837896;

        public static final int ic_highlight=2130837921;

        public static final int ic_link=2130837928;

        public static final int ic_list=2130837929;

        public static final int ic_magnifying_glass=2130837939;

        public static final int ic_more=2130837972;

        public static final int ic_pen=2130837993;

        public static final int ic_print=2130837994;

        public static final int ic_proof=2130838000;

        public static final int ic_reflow=2130838010;

        public static final int ic_select=2130838030;

        public static final int ic_sep=2130838031;

        public static final int ic_share=2130838032;

        public static final int ic_strike=2130838041;

        public static final int ic_trash=2130838044;

        public static final int ic_underline=2130838045;

        public static final int ic_updir=2130838048;

        public static final int icon=2130838052;

        public static final int mode_multi_page=2130838072;

        public static final int mode_single_page=2130838073;

        public static final int online_loading_failed=2130838116;

        public static final int online_loading_frame__icon1=2130838117;

        public static final int online_loading_frame__icon10=2130838118;

        public static final int online_loading_frame__icon11=2130838119;

        public static final int online_loading_frame__icon12=2130838120;

        public static final int online_loading_frame__icon13=2130838121;

        public static final int online_loading_frame__icon14=2130838122;

        public static final int online_loading_frame__icon15=2130838123;

        public static final int online_loading_frame__icon16=2130838124;

        public static final int online_loading_frame__icon17=2130838125;

        public static final int online_loading_frame__icon18=2130838126;

        public static final int online_loading_frame__icon19=2130838127;

        public static final int online_loading_frame__icon2=2130838128;

        public static final int online_loading_frame__icon20=2130838129;

        public static final int online_loading_frame__icon21=2130838130;

        public static final int online_loading_frame__icon22=2130838131;

        public static final int online_loading_frame__icon23=2130838132;

        public static final int online_loading_frame__icon24=2130838133;

        public static final int online_loading_frame__icon3=2130838134;

        public static final int online_loading_frame__icon4=2130838135;

        public static final int online_loading_frame__icon5=2130838136;

        public static final int online_loading_frame__icon6=2130838137;

        public static final int online_loading_frame__icon7=2130838138;

        public static final int online_loading_frame__icon8=2130838139;

        public static final int online_loading_frame__icon9=2130838140;

        public static final int orientation_switch=2130838141;

        public static final int page_num=2130838142;

        public static final int reader_back=2130838204;

        public static final int reader_common_background=2130838206;

        public static final int reader_common_close=2130838207;

        public static final int reader_fast_jump=2130838208;

        public static final int reader_font_selector=2130838209;

        public static final int reader_full_screen_normal=2130838210;

        public static final int reader_full_screen_pressed=2130838211;

        public static final int reader_full_screen_selector=2130838212;

        public static final int reader_gradient=2130838213;

        public static final int reader_loading=2130838214;

        public static final int reader_note_normal=2130838215;

        public static final int reader_note_pressed=2130838216;

        public static final int reader_note_selector=2130838217;

        public static final int reader_orientation_horizontal=2130838218;

        public static final int reader_orientation_vertical=2130838219;

        public static final int reader_quiz_normal=2130838221;

        public static final int reader_quiz_pressed=2130838222;

        public static final int reader_quiz_selector=2130838223;

        public static final int reader_rotate_screen=2130838224;

        public static final int reader_round_red_shape=2130838225;

        public static final int reader_seek_bar_selector=2130838226;

        public static final int reader_seek_bar_thumb_normal=2130838227;

        public static final int reader_seek_bar_thumb_pressed=2130838228;

        public static final int reader_setting=2130838229;

        public static final int reader_thumb_selector=2130838230;

        public static final int search=2130838231;

        public static final int seek_progress=2130838232;

        public static final int seek_thumb=2130838233;

        public static final int tiled_background=2130838247;

    }
    public static final class id {
        public static final int annotType=2131624149;

        public static final int btn_back=2131624481;

        public static final int btn_fit_content=2131624750;

        public static final int btn_horizontal=2131624748;

        public static final int btn_rotate=2131624743;

        public static final int btn_vertical=2131624747;

        public static final int cb_ask=2131624749;

        public static final int cb_note=2131624746;

        public static final int docNameText=2131624119;

        public static final int fr_ctrl=2131624741;

        public static final int fr_entry=2131624711;

        public static final int fr_full_screen=2131624734;

        public static final int fr_orientation=2131624751;

        public static final int fr_reader_note=2131624755;

        public static final int fr_reader_quiz=2131624754;

        public static final int fr_render=2131624739;

        public static final int fr_rotate=2131624752;

        public static final int fr_setting=2131624740;

        public static final int fr_title_bar=2131624742;

        public static final int fr_video_quiz=2131624876;

        public static final int highlightButton=2131624133;

        public static final int icon=2131624026;

        public static final int info=2131624154;

        public static final int inkButton=2131624136;

        public static final int iv_cover=2131624736;

        public static final int iv_loading=2131624737;

        public static final int iv_origin_cover=2131624735;

        public static final int linkButton=2131624120;

        public static final int ll_loading=2131624323;

        public static final int ll_right=2131624723;

        public static final int lowerButtons=2131624151;

        public static final int name=2131624708;

        public static final int outlineButton=2131624123;

        public static final int page=2131624690;

        public static final int pageNumber=2131624153;

        public static final int pageSlider=2131624152;

        public static final int printButton=2131624144;

        public static final int proofButton=2131624143;

        public static final int reflowButton=2131624122;

        public static final int searchButton=2131624124;

        public static final int searchText=2131624128;

        public static final int sepsButton=2131624121;

        public static final int srl_size=2131624710;

        public static final int strikeOutButton=2131624135;

        public static final int title=2131624027;

        public static final int topBar0Main=2131624118;

        public static final int topBar1Search=2131624126;

        public static final int topBar2Annot=2131624131;

        public static final int topBar3Delete=2131624137;

        public static final int topBar4More=2131624141;

        public static final int topBar5Accept=2131624147;

        public static final int tv_progress=2131624738;

        public static final int tv_title=2131624197;

        public static final int underlineButton=2131624134;

        public static final int webview=2131624727;

        public static final int reader_view=2131624569;
        
        public static final int sb_document=2131624732;

        public static final int acceptButton=2131624150;

        public static final int cancelAcceptButton=2131624148;

        public static final int cancelAnnotButton=2131624132;

        public static final int cancelDeleteButton=2131624138;

        public static final int cancelMoreButton=2131624142;

        public static final int cancelSearch=2131624127;

        public static final int deleteButton=2131624140;

        public static final int deleteLabel=2131624139;

        public static final int editAnnotButton=2131624146;

        public static final int moreButton=2131624125;

        public static final int searchBack=2131624129;

        public static final int searchForward=2131624130;

        public static final int switcher=2131624117;

        public static final int tv_page_number=2131624733;

        public static final int copyTextButton=2131624145;

    }

    public static final class string {
        public static final int accept=2131165270;

        public static final int app_name=2131165281;

        public static final int ask=2131165286;

        public static final int cancel=2131165303;

        public static final int cannot_open_buffer=2131165313;

        public static final int cannot_open_document=2131165314;

        public static final int cannot_open_document_Reason=2131165315;

        public static final int cannot_open_file_Path=2131165316;

        public static final int choose_value=2131165319;

        public static final int copied_to_clipboard=2131165332;

        public static final int copy=2131165333;

        public static final int copy_text=2131165334;

        public static final int copy_text_to_the_clipboard=2131165335;

        public static final int delete=2131165404;

        public static final int dismiss=2131165436;

        public static final int doc_loading=2131165455;

        public static final int doc_loading_failed=2131165456;

        public static final int doc_loading_progress=2131165457;

        public static final int document_has_changes_save_them_=2131165458;

        public static final int draw_annotation=2131165512;

        public static final int edit_annotations=2131165513;

        public static final int enter_password=2131165514;

        public static final int entering_reflow_mode=2131165515;

        public static final int fill_out_text_field=2131165537;

        public static final int format_currently_not_supported=2131165538;

        public static final int highlight=2131165548;

        public static final int ink=2131165579;

        public static final int leaving_reflow_mode=2131165584;

        public static final int more=2131165641;

        public static final int no=2131165700;

        public static final int no_further_occurrences_found=2131165704;

        public static final int no_media_hint=2131165706;

        public static final int no_media_warning=2131165707;

        public static final int no_text_selected=2131165710;

        public static final int not_supported=2131165718;

        public static final int note=2131165719;

        public static final int nothing_to_save=2131165727;

        public static final int okay=2131165729;

        public static final int outline_title=2131165731;

        public static final int parent_directory=2131165735;

        public static final int picker_title_App_Ver_Dir=2131165773;

        public static final int print=2131165870;

        public static final int print_failed=2131165871;

        public static final int proof=2131165872;

        public static final int reader_page_loading=2131165884;

        public static final int save=2131165899;

        public static final int search=2131165904;

        public static final int search_backwards=2131165905;

        public static final int search_document=2131165906;

        public static final int search_forwards=2131165907;

        public static final int searching_=2131165908;

        public static final int select=2131165910;

        public static final int select_text=2131165911;

        public static final int separation=2131165916;

        public static final int strike_out=2131165932;

        public static final int text_not_found=2131165949;

        public static final int toggle_links=2131165956;

        public static final int toggle_reflow_mode=2131165957;

        public static final int underline=2131165971;

        public static final int version=2131165977;

        public static final int yes=2131166013;

    }

    public static final class layout {
        public static final int buttons=2130968614;

        public static final int main=2130968767;

        public static final int outline_entry=2130968781;

        public static final int pdf_reader_view=2130968789;

        public static final int picker_entry=2130968790;

        public static final int plugin_context=2130968792;

        public static final int print_dialog=2130968804;

        public static final int reader_ctrl=2130968808;

        public static final int reader_doc_loading=2130968809;

        public static final int reader_entry=2130968810;

        public static final int reader_full_screen=2130968811;

        public static final int reader_include_loading=2130968813;

        public static final int reader_note=2130968814;

        public static final int reader_orientation=2130968815;

        public static final int reader_player=2130968816;

        public static final int reader_quiz=2130968817;

        public static final int reader_scale=2130968818;

        public static final int reader_setting=2130968819;

        public static final int reader_title_bar=2130968820;

        public static final int reader_title_bar_mini=2130968821;

        public static final int reader_view=2130968822;

        public static final int textentry=2130968838;

    }
}
