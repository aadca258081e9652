package com.nd.hy.android.reader.image;

public final class R {
    public static final class dimen {
        public static final int h0=2131230941;
        public static final int h1=2131230942;
        public static final int h2=2131230943;
        public static final int h3=2131230944;
        public static final int h4=2131230945;
        public static final int h5=2131230946;
        public static final int h6=2131230947;
        public static final int h7=2131230948;
        // 1dp
        public static final int video_common_1dp=2131231064;
        // 2dp
        public static final int video_common_2dp=2131231067;
        // 3dp
        public static final int video_common_3dp=2131231070;
        // 4dp
        public static final int video_common_4dp=2131231073;
        // 5dp
        public static final int video_common_5dp=2131231075;
        // 6dp
        public static final int video_common_6dp=2131231078;
        // 7dp
        public static final int video_common_7dp=2131231079;
        // 8dp
        public static final int video_common_8dp=2131231081;
        // 10dp
        public static final int video_common_10dp=2131231060;
        // 11dp
        public static final int video_common_11dp=2131231061;
        // 12dp
        public static final int video_common_12dp=2131231062;
        // 15dp
        public static final int video_common_15dp=2131231063;
        // 20dp
        public static final int video_common_20dp=2131231065;
        // 25dp
        public static final int video_common_25dp=2131231066;
        // 30dp
        public static final int video_common_30dp=2131231069;
        // 40dp
        public static final int video_common_40dp=2131231071;
        // 42dp
        public static final int video_common_42dp=2131231072;
        // 50dp
        public static final int video_common_50dp=2131231074;
        // 60dp
        public static final int video_common_60dp=2131231076;
        // 65dp
        public static final int video_common_65dp=2131231077;
        // 80dp
        public static final int video_common_80dp=2131231080;
        // 100dp
        public static final int video_common_100dp=2131231059;
        // 300dp
        public static final int video_common_300dp=2131231068;
    }
    
    public static final class drawable {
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
    	public static final int reader_page_load_failed=2130838220;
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
    }
    
    public static final class color {
        // @formatter:off
         public static final int red=2131558593;
         public static final int orange=2131558555;
         public static final int orange_30=2131558556;
        
        // RGB
         public static final int black_171718=2131558414;
         public static final int white_e9=2131558667;
         public static final int white=2131558665;
        
        // Gray
         public static final int gray_99=2131558480;
         public static final int gray_98_30p=2131558479;
        
        // transparent
         public static final int transparent=2131558633;
         public static final int transparent_80=2131558639;
         public static final int transparent_70=2131558638;
         public static final int transparent_60=2131558637;
         public static final int transparent_50=2131558636;
         public static final int transparent_30=2131558635;
         public static final int transparent_10=2131558634;
         public static final int transparent_white_80=2131558645;
         public static final int transparent_white_70=2131558644;
         public static final int transparent_white_50=2131558643;
         public static final int transparent_white_30=2131558642;
         public static final int transparent_white_10=2131558641;
        ///Reader color start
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
    }
    
    public static final class string {
    	public static final int app_name=2131165281;
    	public static final int ask=2131165286;
    	public static final int doc_loading=2131165455;
    	public static final int doc_loading_failed=2131165456;
    	public static final int doc_loading_progress=2131165457;
    	public static final int note=2131165719;
    	public static final int reader_page_loading=2131165884;
    	public static final int reader_page_reload=2131165885;
    }
    
    public static final class style {
        public static final int dialog_plugin_style=2131296702;
        public static final int page_number_style=2131296718;
        public static final int reader_style_ctrl_bar=2131296720;
        public static final int reader_style_ctrl_bar_title=2131296721;
        public static final int reader_style_tool_bar=2131296722;
        public static final int reader_style_tool_bar_note=2131296724;
        public static final int reader_style_tool_bar_quiz=2131296725;
        public static final int seek_bar_style=2131296726;
    }
    
    public static final class layout {
    	public static final int image_reader_view=2130968715;
    	public static final int plugin_context=2130968792;
    	public static final int reader_ctrl=2130968808;
    	public static final int reader_doc_loading=2130968809;
    	public static final int reader_entry=2130968810;
    	public static final int reader_full_screen=2130968811;
    	public static final int reader_image_page_view;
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

    	static {
    		reader_image_page_view=2130968812;
    	}
    }
    
	public static final class id {
		public static final int btn_back=2131624481;
		public static final int btn_fit_content=2131624750;
		public static final int btn_horizontal=2131624748;
		public static final int btn_rotate=2131624743;
		public static final int btn_vertical=2131624747;
		public static final int cb_ask=2131624749;
		public static final int cb_note=2131624746;
		public static final int fr_ctrl=2131624741;
		public static final int srl_size=2131624710;
		public static final int fr_entry=2131624711;
		public static final int fr_full_screen=2131624734;
		public static final int fr_orientation=2131624751;
		public static final int fr_reader_note=2131624755;
		public static final int fr_reader_quiz=2131624754;
		public static final int fr_render=2131624739;
		 public static final int fr_rotate = 2131624752;
		public static final int fr_setting=2131624740;
		 public static final int fr_title_bar = 2131624742; 
		public static final int fr_video_quiz=2131624876;
		public static final int iv_cover=2131624736;
		public static final int iv_loading=2131624737;
		public static final int iv_origin_cover=2131624735;
		public static final int ll_loading;
		public static final int ll_right=2131624723;
		public static final int pv_image;
		public static final int reader_view;
		public static final int sb_document=2131624732;
		public static final int tv_page_number=2131624733;
		public static final int tv_progress=2131624738;
		public static final int tv_reload;
		public static final int tv_title=2131624197;

		static {
			ll_loading=2131624323;
			pv_image=2131624744;
			reader_view=2131624569;
			tv_reload=2131624745;
		}
	}
}
