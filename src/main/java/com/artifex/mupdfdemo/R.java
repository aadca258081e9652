package com.artifex.mupdfdemo;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class R {
    public static final class animator {
        public static final int info = 0x7f060004;
    }
    public static final class color {
        public static final int busy_indicator=0x7f0d0018;
        public static final int button_normal=0x7f0d001b;
        public static final int button_pressed=0x7f0d001c;
        public static final int canvas=0x7f0d001d;
        public static final int page_indicator = 0x7f0d009f;
        public static final int seek_progress=0x7f0d00cc;
        public static final int seek_thumb=0x7f0d00cd;
        public static final int text_border_focused=0x7f0d00d9;
        public static final int text_border_normal=0x7f0d00da;
        public static final int text_border_pressed=0x7f0d00db;
        public static final int text_normal=0x7f0d00e0;
        public static final int text_pressed=0x7f0d00e1;
        public static final int toolbar=0x7f0d00e3;
    }
    public static final class drawable {
        public static final int busy=0x7f02010b;
        public static final int button=0x7f02010c;
        public static final int darkdenim3=0x7f020116;
        public static final int ic_annot=0x7f02014b;
        public static final int ic_annotation=0x7f02014c;
        public static final int ic_arrow_left=0x7f02014f;
        public static final int ic_arrow_right=0x7f020150;
        public static final int ic_arrow_up = 0x7f020151;
        public static final int ic_cancel=0x7f020152;
        public static final int ic_check=0x7f020157;
        public static final int ic_clipboard=0x7f020159;
        public static final int ic_dir = 0x7f020187;
        public static final int ic_doc = 0x7f020188;
        public static final int ic_highlight=0x7f0201a1;
        public static final int ic_link=0x7f0201a8;
        public static final int ic_list=0x7f0201a9;
        public static final int ic_magnifying_glass=0x7f0201b3;
        public static final int ic_more=0x7f0201d4;
        public static final int ic_pen=0x7f0201e9;
        public static final int ic_print=0x7f0201ea;
        public static final int ic_proof=0x7f0201f0;
        public static final int ic_reflow=0x7f0201fa;
        public static final int ic_select=0x7f02020e;
        public static final int ic_sep=0x7f02020f;
        public static final int ic_share=0x7f020210;
        public static final int ic_strike=0x7f020219;
        public static final int ic_trash=0x7f02021c;
        public static final int ic_underline=0x7f02021d;
        public static final int ic_updir = 0x7f020220;
        public static final int icon=0x7f020224;
        public static final int page_num=0x7f02027e;
        public static final int search=0x7f0202d7;
        public static final int seek_progress=0x7f0202d8;
        public static final int seek_thumb=0x7f0202d9;
        public static final int tiled_background=0x7f0202e7;
    }
    public static final class id {
        public static final int cancelSearch=0x7f0e00bf;
        public static final int cancelAcceptButton=0x7f0e00d4;
        public static final int cancelAnnotButton=0x7f0e00c4;
        public static final int cancelDeleteButton=0x7f0e00ca;
        public static final int cancelMoreButton=0x7f0e00ce;
        public static final int copyTextButton=0x7f0e00d1;
        public static final int deleteButton=0x7f0e00cc;
        public static final int deleteLabel=0x7f0e00cb;
        public static final int highlightButton=0x7f0e00c5;
        public static final int inkButton=0x7f0e00c8;
        public static final int lowerButtons=0x7f0e00d7;
        public static final int printButton=0x7f0e00d0;
        public static final int proofButton=0x7f0e00cf;
        public static final int searchBack=0x7f0e00c1;
        public static final int searchForward=0x7f0e00c2;
        public static final int strikeOutButton=0x7f0e00c7;
        public static final int topBar0Main=0x7f0e00b6;
        public static final int topBar1Search=0x7f0e00be;
        public static final int topBar2Annot=0x7f0e00c3;
        public static final int topBar3Delete=0x7f0e00c9;
        public static final int topBar4More=0x7f0e00cd;
        public static final int topBar5Accept=0x7f0e00d3;
        public static final int underlineButton=0x7f0e00c6;
        public static final int acceptButton = 0x7f0e00d6;
        public static final int editAnnotButton = 0x7f0e00d2;
        public static final int webview = 0x7f0e0317;
        public static final int moreButton = 0x7f0e00bd;
        public static final int outlineButton = 0x7f0e00bb;
        public static final int annotType = 0x7f0e00d5;
        public static final int switcher=0x7f0e00b5;
        public static final int searchButton = 0x7f0e00bc;
        public static final int linkButton = 0x7f0e00b8;
        public static final int name = 0x7f0e0304;
        public static final int icon = 0x7f0e005a;
        public static final int title = 0x7f0e005b;
        public static final int docNameText = 0x7f0e00b7;
        public static final int info = 0x7f0e00da;
        public static final int page = 0x7f0e02f2;
        public static final int pageNumber = 0x7f0e00d9;
        public static final int pageSlider = 0x7f0e00d8;
        public static final int searchText=0x7f0e00c0;
        public static final int sepsButton = 0x7f0e00b9;
        public static final int reflowButton = 0x7f0e00ba;
    }
    public static final class layout {
        public static final int buttons=0x7f040026;
        public static final int main=0x7f0400bf;
        public static final int outline_entry=0x7f0400cd;
        public static final int print_dialog=0x7f0400e4;
        public static final int picker_entry=0x7f0400d6;
        public static final int textentry=0x7f040106;
    }
    public static final class string {
        public static final int app_name = 0x7f070061;
        public static final int cancel=0x7f070077;
        public static final int cannot_open_buffer=0x7f070081;
        public static final int cannot_open_document=0x7f070082;
        public static final int cannot_open_document_Reason=0x7f070083;
        public static final int cannot_open_file_Path=0x7f070084;
        public static final int choose_value=0x7f070087;
        public static final int copied_to_clipboard=0x7f070094;
        public static final int copy_text=0x7f070096;
        public static final int dismiss=0x7f0700fc;
        public static final int document_has_changes_save_them_=0x7f070112;
        public static final int draw_annotation=0x7f070148;
        public static final int enter_password=0x7f07014a;
        public static final int entering_reflow_mode = 0x7f07014b;
        public static final int fill_out_text_field=0x7f070161;
        public static final int format_currently_not_supported = 0x7f070162;
        public static final int highlight=0x7f07016c;
        public static final int ink = 0x7f07018b;
        public static final int leaving_reflow_mode = 0x7f070190;
        public static final int no = 0x7f070204;
        public static final int no_further_occurrences_found=0x7f070208;
        public static final int no_media_hint = 0x7f07020a;
        public static final int no_media_warning = 0x7f07020b;
        public static final int no_text_selected = 0x7f07020e;
        public static final int not_supported = 0x7f070216;
        public static final int nothing_to_save=0x7f07021f;
        public static final int okay = 0x7f070221;
        public static final int parent_directory = 0x7f070227;
        public static final int picker_title_App_Ver_Dir = 0x7f07024d;
        public static final int print_failed = 0x7f0702af;
        public static final int searching_ = 0x7f0702d4;
        public static final int select_text = 0x7f0702d7;
        public static final int strike_out=0x7f0702ec;
        public static final int text_not_found=0x7f0702fd;
        public static final int underline=0x7f070313;
        public static final int version = 0x7f070319;
        public static final int yes = 0x7f07033d;
        public static final int copy=0x7f070095;
        public static final int search = 0x7f0702d0;
        public static final int search_document = 0x7f0702d2;
        public static final int save = 0x7f0702cb;

        public static final int more = 0x7f0701c9;
        public static final int select = 0x7f0702d6;
        public static final int toggle_links = 0x7f070304;
        public static final int outline_title = 0x7f070223;
        public static final int separation = 0x7f0702dc;
        public static final int toggle_reflow_mode = 0x7f070305;
        public static final int edit_annotations = 0x7f070149;
        public static final int accept = 0x7f070056;
        public static final int delete = 0x7f0700dc;
        public static final int search_backwards = 0x7f0702d1;
        public static final int search_forwards = 0x7f0702d3;
        public static final int print = 0x7f0702ae;
        public static final int proof = 0x7f0702b0;
        public static final int copy_text_to_the_clipboard=0x7f070097;

    }
    public static final class style {
        public static final int AppBaseTheme = 0x7f09008d;
    }
}
