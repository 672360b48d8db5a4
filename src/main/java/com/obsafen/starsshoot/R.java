package com.obsafen.starsshoot;

public final class R {

    public static final class color {

        public static final int actionsheet_gray = 0x7f0b002e;

        public static final int activity_bg = 0x7f0b0037;

        public static final int alertdialog_line = 0x7f0b0013;

        public static final int app_background = 0x7f0b001b;

        public static final int background_tab_pressed = 0x7f0b0000;

        public static final int black = 0x7f0b0011;

        public static final int black_enable_gray_text = 0x7f0b005a;

        public static final int blue = 0x7f0b0012;

        public static final int btn_draft_info_praise_send_flower = 0x7f0b005b;

        public static final int btn_gray_normal = 0x7f0b0048;

        public static final int btn_green = 0x7f0b0031;

        public static final int camera_bg = 0x7f0b001d;

        public static final int camera_bottom_press_bg = 0x7f0b0025;

        public static final int camera_progress = 0x7f0b0020;

        public static final int camera_progress_active = 0x7f0b0027;

        public static final int camera_progress_delete = 0x7f0b0026;

        public static final int camera_progress_overflow = 0x7f0b0023;

        public static final int camera_progress_split = 0x7f0b0021;

        public static final int camera_progress_three = 0x7f0b0022;

        public static final int camera_theme_selected_bgcolor = 0x7f0b0024;

        public static final int card_background = 0x7f0b0057;

        public static final int card_shadow = 0x7f0b0058;

        public static final int chat_time = 0x7f0b0010;

        public static final int color_newest = 0x7f0b005c;

        public static final int divider_line = 0x7f0b001a;

        public static final int divider_list = 0x7f0b0005;

        public static final int gary20_bg = 0x7f0b0019;

        public static final int gary_bg = 0x7f0b0018;

        public static final int gplus_color_1 = 0x7f0b004e;

        public static final int gplus_color_2 = 0x7f0b004f;

        public static final int gplus_color_3 = 0x7f0b0050;

        public static final int gplus_color_4 = 0x7f0b0051;

        public static final int gray_border = 0x7f0b0017;

        public static final int gray_item = 0x7f0b0016;

        public static final int gray_line = 0x7f0b0015;

        public static final int gray_normal = 0x7f0b001c;

        public static final int green = 0x7f0b0030;

        public static final int green_30 = 0x7f0b000c;

        public static final int grid_state_focused = 0x7f0b0047;

        public static final int grid_state_pressed = 0x7f0b0045;

        public static final int heavyGray = 0x7f0b0042;

        public static final int hint = 0x7f0b0014;

        public static final int holo_blue_dark = 0x7f0b0052;

        public static final int holo_green_dark = 0x7f0b0054;

        public static final int holo_purple_dark = 0x7f0b0055;

        public static final int holo_red_dark = 0x7f0b0056;

        public static final int holo_yellow_dark = 0x7f0b0053;

        public static final int lightGray = 0x7f0b0040;

        public static final int lineGray = 0x7f0b0041;

        public static final int login_btn_text = 0x7f0b005d;

        public static final int login_txt = 0x7f0b000e;

        public static final int main_menu = 0x7f0b0003;

        public static final int main_menu_line = 0x7f0b0004;

        public static final int pocket_color_1 = 0x7f0b004a;

        public static final int pocket_color_2 = 0x7f0b004b;

        public static final int pocket_color_3 = 0x7f0b004c;

        public static final int pocket_color_4 = 0x7f0b004d;

        public static final int possible_result_points = 0x7f0b0034;

        public static final int province_line_border = 0x7f0b0043;

        public static final int purple = 0x7f0b000d;

        public static final int radio_button_selected_color = 0x7f0b0001;

        public static final int radio_button_unselected_color = 0x7f0b0002;

        public static final int rainbow_blue = 0x7f0b003d;

        public static final int rainbow_green = 0x7f0b003b;

        public static final int rainbow_navy = 0x7f0b003c;

        public static final int rainbow_orange = 0x7f0b0039;

        public static final int rainbow_purple = 0x7f0b003e;

        public static final int rainbow_red = 0x7f0b0035;

        public static final int rainbow_yellow = 0x7f0b003a;

        public static final int rbtn_like_color = 0x7f0b005e;

        public static final int red = 0x7f0b002f;

        public static final int red_30 = 0x7f0b000a;

        public static final int red_40 = 0x7f0b000b;

        public static final int red_contacts = 0x7f0b001e;

        public static final int report_label = 0x7f0b005f;

        public static final int result_view = 0x7f0b0033;

        public static final int slidingtab_indicatorcolor = 0x7f0b0044;

        public static final int spb_default_color = 0x7f0b0049;

        public static final int square_tab_text = 0x7f0b0060;

        public static final int tb_munion_item_force = 0x7f0b0059;

        public static final int text_gray2 = 0x7f0b001f;

        public static final int text_tishi = 0x7f0b000f;

        public static final int title_background_color = 0x7f0b0028;

        public static final int title_color = 0x7f0b003f;

        public static final int title_text_color = 0x7f0b0036;

        public static final int title_text_color_new = 0x7f0b0038;

        public static final int top_bar_normal_bg = 0x7f0b0046;

        public static final int transparent_black_00 = 0x7f0b002c;

        public static final int transparent_black_30 = 0x7f0b002b;

        public static final int transparent_black_40 = 0x7f0b0029;

        public static final int transparent_black_85 = 0x7f0b002a;

        public static final int transparent_white_90 = 0x7f0b002d;

        public static final int tv_draft_rule = 0x7f0b0061;

        public static final int tvw_main_left_category = 0x7f0b0062;

        public static final int tvw_press_color = 0x7f0b0063;

        public static final int tvw_share_dialog = 0x7f0b0064;

        public static final int video_edit_text_color_selector = 0x7f0b0065;

        public static final int viewfinder_mask = 0x7f0b0032;

        public static final int white = 0x7f0b0009;

        public static final int white40 = 0x7f0b0006;

        public static final int white50 = 0x7f0b0007;

        public static final int white60 = 0x7f0b0008;

        public static final int white50_enable_white_text = 0x7f0b0066;

        public static final int white50_white_text = 0x7f0b0067;
    }

    public static final class dimen {

        public static final int action_menu_radius = 0x7f06000e;

        public static final int activity_horizontal_margin = 0x7f060005;

        public static final int activity_vertical_margin = 0x7f060006;

        public static final int card_item_height = 0x7f060009;

        public static final int card_item_margin = 0x7f06000a;

        public static final int card_item_margin_left_right = 0x7f06000b;

        public static final int guess_view_height = 0x7f06000d;

        public static final int header_footer_left_right_padding = 0x7f060003;

        public static final int header_footer_top_bottom_padding = 0x7f060004;

        public static final int height_top_bar = 0x7f06000f;

        public static final int hot_view_width = 0x7f06000c;

        public static final int image_thumbnail_size = 0x7f060014;

        public static final int image_thumbnail_spacing = 0x7f060015;

        public static final int imgpanel_margin_bottom = 0x7f060007;

        public static final int indicator_corner_radius = 0x7f060001;

        public static final int indicator_internal_padding = 0x7f060002;

        public static final int indicator_right_padding = 0x7f060000;

        public static final int main_actiob_bar_left_txt_size = 0x7f060012;

        public static final int main_item_height = 0x7f060008;

        public static final int radio_button_conner_radius = 0x7f060013;

        public static final int shadow_width = 0x7f060010;

        public static final int slidingmenu_offset = 0x7f060011;

        public static final int spb_default_stroke_separator_length = 0x7f060018;

        public static final int spb_default_stroke_width = 0x7f060019;

        public static final int title_tab_paddingBottom = 0x7f060016;

        public static final int title_tab_search_marginTop = 0x7f060017;
    }

    public static final class drawable {

        public static final int a333333 = 0x7f02045b;

        public static final int a747474 = 0x7f02045a;

        public static final int actionbar_camera_icon = 0x7f020000;

        public static final int actionsheet_bottom_normal = 0x7f020001;

        public static final int actionsheet_bottom_pressed = 0x7f020002;

        public static final int actionsheet_bottom_selector = 0x7f020003;

        public static final int actionsheet_middle_normal = 0x7f020004;

        public static final int actionsheet_middle_pressed = 0x7f020005;

        public static final int actionsheet_middle_selector = 0x7f020006;

        public static final int actionsheet_single_normal = 0x7f020007;

        public static final int actionsheet_single_pressed = 0x7f020008;

        public static final int actionsheet_single_selector = 0x7f020009;

        public static final int actionsheet_top_normal = 0x7f02000a;

        public static final int actionsheet_top_pressed = 0x7f02000b;

        public static final int actionsheet_top_selector = 0x7f02000c;

        public static final int activity_vote = 0x7f02000d;

        public static final int ad_button_015_refresh_down_arrow = 0x7f02000e;

        public static final int add_friend = 0x7f02000f;

        public static final int alert_btn_left_pressed = 0x7f020010;

        public static final int alert_btn_right_pressed = 0x7f020011;

        public static final int alert_btn_single_pressed = 0x7f020012;

        public static final int alert_dialog_radius_gray_bg = 0x7f020013;

        public static final int alertdialog_left_selector = 0x7f020014;

        public static final int alertdialog_right_selector = 0x7f020015;

        public static final int alertdialog_single_selector = 0x7f020016;

        public static final int anim_tab_bg_selector = 0x7f020017;

        public static final int app_panel_video_icon = 0x7f020018;

        public static final int arrow = 0x7f020019;

        public static final int auth_follow_cb_chd = 0x7f02001a;

        public static final int auth_follow_cb_unc = 0x7f02001b;

        public static final int auth_title_back = 0x7f02001c;

        public static final int background_tab = 0x7f02001d;

        public static final int bangdanflower = 0x7f02001e;

        public static final int bg_edit_text = 0x7f02001f;

        public static final int bg_homepage_tab_normal = 0x7f020020;

        public static final int bg_homepage_tab_selected = 0x7f020021;

        public static final int bg_joined = 0x7f020022;

        public static final int bg_mediafeed_bottom_opt = 0x7f020023;

        public static final int bg_send_flowares = 0x7f020024;

        public static final int bg_taketicket = 0x7f020025;

        public static final int bg_talk_about = 0x7f020026;

        public static final int black_radius_square = 0x7f020027;

        public static final int blk_menubtn_arr = 0x7f020028;

        public static final int blk_menubtn_bg = 0x7f020029;

        public static final int blk_menubtn_shadow = 0x7f02002a;

        public static final int border_radius10_white = 0x7f02002b;

        public static final int border_radius10_white_ic = 0x7f02002c;

        public static final int border_radius5_white = 0x7f02002d;

        public static final int border_radius_009e0f = 0x7f02002e;

        public static final int border_radius_19a126 = 0x7f02002f;

        public static final int border_radius_249b24 = 0x7f020030;

        public static final int border_radius_3fdfb0 = 0x7f020031;

        public static final int border_radius_49b830 = 0x7f020032;

        public static final int border_radius_589af5 = 0x7f020033;

        public static final int border_radius_5_fc972f = 0x7f020034;

        public static final int border_radius_6aa84f = 0x7f020035;

        public static final int border_radius_7ccd57 = 0x7f020036;

        public static final int border_radius_80ec2c05 = 0x7f020037;

        public static final int border_radius_80ed8500 = 0x7f020038;

        public static final int border_radius_87bf6e = 0x7f020039;

        public static final int border_radius_9c9c9c = 0x7f02003a;

        public static final int border_radius_9dd584 = 0x7f02003b;

        public static final int border_radius_a2c0ea = 0x7f02003c;

        public static final int border_radius_b4b4b4 = 0x7f02003d;

        public static final int border_radius_black20 = 0x7f02003e;

        public static final int border_radius_black30 = 0x7f02003f;

        public static final int border_radius_black80 = 0x7f020040;

        public static final int border_radius_bottom_left_right_white = 0x7f020041;

        public static final int border_radius_c0c0c0 = 0x7f020042;

        public static final int border_radius_c1322c = 0x7f020043;

        public static final int border_radius_c1781c = 0x7f020044;

        public static final int border_radius_c1c1c1 = 0x7f020045;

        public static final int border_radius_c6c6c6 = 0x7f020046;

        public static final int border_radius_cf2c29 = 0x7f020047;

        public static final int border_radius_cfcfcf = 0x7f020048;

        public static final int border_radius_d3d3d3 = 0x7f020049;

        public static final int border_radius_d68420 = 0x7f02004a;

        public static final int border_radius_dashed_ff8400 = 0x7f02004b;

        public static final int border_radius_dc2131 = 0x7f02004c;

        public static final int border_radius_de2629 = 0x7f02004d;

        public static final int border_radius_de2a26 = 0x7f02004e;

        public static final int border_radius_df2925 = 0x7f02004f;

        public static final int border_radius_df2e27 = 0x7f020050;

        public static final int border_radius_dfb43f = 0x7f020051;

        public static final int border_radius_e4801e = 0x7f020052;

        public static final int border_radius_e54a1d = 0x7f020053;

        public static final int border_radius_e58f22 = 0x7f020054;

        public static final int border_radius_e5cabc = 0x7f020055;

        public static final int border_radius_e63f1f = 0x7f020056;

        public static final int border_radius_ea7639 = 0x7f020057;

        public static final int border_radius_ebcfa5 = 0x7f020058;

        public static final int border_radius_ec2c05 = 0x7f020059;

        public static final int border_radius_ed8500 = 0x7f02005a;

        public static final int border_radius_edaead = 0x7f02005b;

        public static final int border_radius_f0643b = 0x7f02005c;

        public static final int border_radius_f08200 = 0x7f02005d;

        public static final int border_radius_f35d6a = 0x7f02005e;

        public static final int border_radius_f5ae24 = 0x7f02005f;

        public static final int border_radius_f7ab5d = 0x7f020060;

        public static final int border_radius_f88563 = 0x7f020061;

        public static final int border_radius_f96c69 = 0x7f020062;

        public static final int border_radius_f9bd63 = 0x7f020063;

        public static final int border_radius_fa6a00 = 0x7f020064;

        public static final int border_radius_fbaa56 = 0x7f020065;

        public static final int border_radius_fc972f = 0x7f020066;

        public static final int border_radius_ff0000 = 0x7f020067;

        public static final int border_radius_ff7e00_bg_ff9900 = 0x7f020068;

        public static final int border_radius_ff8005 = 0x7f020069;

        public static final int border_radius_ff8400 = 0x7f02006a;

        public static final int border_radius_ff8400_bg_ffffff = 0x7f02006b;

        public static final int border_radius_ff9900 = 0x7f02006c;

        public static final int border_radius_ffffff = 0x7f02006d;

        public static final int border_radius_friend_request_btn = 0x7f02006e;

        public static final int border_radius_friend_request_press = 0x7f02006f;

        public static final int border_radius_friend_request_unpress = 0x7f020070;

        public static final int border_radius_gray20 = 0x7f020071;

        public static final int border_radius_gray40 = 0x7f020072;

        public static final int border_radius_hollow_00000000 = 0x7f020073;

        public static final int border_radius_hollow_3fffffff = 0x7f020074;

        public static final int border_radius_hollow_6c6c6c = 0x7f020075;

        public static final int border_radius_hollow_e86c5f = 0x7f020076;

        public static final int border_radius_hollow_red30 = 0x7f020077;

        public static final int border_radius_orange30 = 0x7f020078;

        public static final int border_radius_red = 0x7f020079;

        public static final int border_radius_red30 = 0x7f02007a;

        public static final int border_radius_red60 = 0x7f02007b;

        public static final int border_radius_search_btn = 0x7f02007c;

        public static final int border_radius_search_btn_press = 0x7f02007d;

        public static final int border_radius_search_btn_unpress = 0x7f02007e;

        public static final int border_radius_white = 0x7f02007f;

        public static final int border_radius_white40 = 0x7f020080;

        public static final int border_top_line_b8_ff = 0x7f020081;

        public static final int border_web_back_button = 0x7f020082;

        public static final int border_web_forward_button = 0x7f020083;

        public static final int border_web_refersh = 0x7f020084;

        public static final int btn_active_agree = 0x7f020085;

        public static final int btn_active_refusal = 0x7f020086;

        public static final int btn_back_arrow_unpress = 0x7f020087;

        public static final int btn_back_left_orgen = 0x7f020088;

        public static final int btn_back_left_press = 0x7f020089;

        public static final int btn_back_left_unpress = 0x7f02008a;

        public static final int btn_back_left_white = 0x7f02008b;

        public static final int btn_back_nor = 0x7f02008c;

        public static final int btn_back_right_orgen = 0x7f02008d;

        public static final int btn_back_right_pink = 0x7f02008e;

        public static final int btn_back_right_pink_press = 0x7f02008f;

        public static final int btn_back_right_pink_unpress = 0x7f020090;

        public static final int btn_back_right_press = 0x7f020091;

        public static final int btn_back_right_small = 0x7f020092;

        public static final int btn_back_right_unpress = 0x7f020093;

        public static final int btn_back_right_white = 0x7f020094;

        public static final int btn_border_radius_video_info_b = 0x7f020095;

        public static final int btn_border_radius_video_info_comment = 0x7f020096;

        public static final int btn_cancel_back = 0x7f020097;

        public static final int btn_click_gray = 0x7f020098;

        public static final int btn_discovery_agency = 0x7f020099;

        public static final int btn_discovery_neighborhood = 0x7f02009a;

        public static final int btn_discovery_popularity = 0x7f02009b;

        public static final int btn_discovery_starts = 0x7f02009c;

        public static final int btn_draft_info_praise_send_flower = 0x7f02009d;

        public static final int btn_friend_add = 0x7f02009e;

        public static final int btn_guide_reg = 0x7f02009f;

        public static final int btn_home_btn = 0x7f0200a0;

        public static final int btn_home_chat = 0x7f0200a1;

        public static final int btn_hot_hots = 0x7f0200a2;

        public static final int btn_hot_hots_1 = 0x7f0200a3;

        public static final int btn_hot_new = 0x7f0200a4;

        public static final int btn_hot_new_1 = 0x7f0200a5;

        public static final int btn_hot_popularity = 0x7f0200a6;

        public static final int btn_hot_popularity_1 = 0x7f0200a7;

        public static final int btn_hot_priase = 0x7f0200a8;

        public static final int btn_hot_priase_1 = 0x7f0200a9;

        public static final int btn_lanuch_video_tag = 0x7f0200aa;

        public static final int btn_login = 0x7f0200ab;

        public static final int btn_login_btn = 0x7f0200ac;

        public static final int btn_more = 0x7f0200ad;

        public static final int btn_more_press = 0x7f0200ae;

        public static final int btn_more_unpress = 0x7f0200af;

        public static final int btn_search_add_friend = 0x7f0200b0;

        public static final int btn_setting_logout = 0x7f0200b1;

        public static final int btn_share_dialog_cancel = 0x7f0200b2;

        public static final int btn_share_friend = 0x7f0200b3;

        public static final int btn_share_qzone = 0x7f0200b4;

        public static final int btn_share_shenmu = 0x7f0200b5;

        public static final int btn_share_weibo = 0x7f0200b6;

        public static final int btn_square_tab_tv_bg = 0x7f0200b7;

        public static final int btn_user_edit = 0x7f0200b8;

        public static final int btn_video_friend_add = 0x7f0200b9;

        public static final int btn_video_info_delete = 0x7f0200ba;

        public static final int btn_video_select_tag = 0x7f0200bb;

        public static final int btn_video_switch_close = 0x7f0200bc;

        public static final int btn_video_switch_close_press = 0x7f0200bd;

        public static final int btn_video_switch_close_unpress = 0x7f0200be;

        public static final int button_text_color = 0x7f0200bf;

        public static final int cajian_liaotian = 0x7f0200c0;

        public static final int cajian_like = 0x7f0200c1;

        public static final int cajian_refresh = 0x7f0200c2;

        public static final int cajian_shanchu = 0x7f0200c3;

        public static final int cajian_title_down = 0x7f0200c4;

        public static final int camera_mesh = 0x7f0200c5;

        public static final int camera_switch_normal = 0x7f0200c6;

        public static final int camera_switch_pressed = 0x7f0200c7;

        public static final int camera_switch_selector = 0x7f0200c8;

        public static final int card_bg = 0x7f0200c9;

        public static final int card_des = 0x7f0200ca;

        public static final int card_pic = 0x7f0200cb;

        public static final int cb_select_contact = 0x7f0200cc;

        public static final int chat_file_selector = 0x7f0200cd;

        public static final int chat_image_selector = 0x7f0200ce;

        public static final int chat_location_selector = 0x7f0200cf;

        public static final int chat_paishipin = 0x7f0200d0;

        public static final int chat_paizhao = 0x7f0200d1;

        public static final int chat_press_speak_btn = 0x7f0200d2;

        public static final int chat_received_press = 0x7f0200d3;

        public static final int chat_received_txt_bg = 0x7f0200d4;

        public static final int chat_send_btn_selector = 0x7f0200d5;

        public static final int chat_send_press = 0x7f0200d6;

        public static final int chat_send_txt_bg = 0x7f0200d7;

        public static final int chat_takepic_selector = 0x7f0200d8;

        public static final int chat_video_mask_to = 0x7f0200d9;

        public static final int chat_video_normal = 0x7f0200da;

        public static final int chat_video_pressed = 0x7f0200db;

        public static final int chat_video_selector = 0x7f0200dc;

        public static final int chat_voice_call_selector = 0x7f0200dd;

        public static final int chat_weizhi = 0x7f0200de;

        public static final int chat_zhaopian = 0x7f0200df;

        public static final int chatfrom_bg = 0x7f0200e0;

        public static final int chatfrom_bg_focused = 0x7f0200e1;

        public static final int chatfrom_bg_normal = 0x7f0200e2;

        public static final int chatfrom_voice_playing = 0x7f0200e3;

        public static final int chatfrom_voice_playing_f1 = 0x7f0200e4;

        public static final int chatfrom_voice_playing_f2 = 0x7f0200e5;

        public static final int chatfrom_voice_playing_f3 = 0x7f0200e6;

        public static final int chatting_biaoqing_btn = 0x7f0200e7;

        public static final int chatting_biaoqing_btn_normal = 0x7f0200e8;

        public static final int chatting_biaoqing_btn_press = 0x7f0200e9;

        public static final int chatting_biaoqing_btn_pressed = 0x7f0200ea;

        public static final int chatting_setmode_voice_btn = 0x7f0200eb;

        public static final int chatting_setmode_voice_btn_normal = 0x7f0200ec;

        public static final int chatting_setmode_voice_btn_pressed = 0x7f0200ed;

        public static final int chatto_bg = 0x7f0200ee;

        public static final int chatto_bg_focused = 0x7f0200ef;

        public static final int chatto_bg_normal = 0x7f0200f0;

        public static final int chatto_voice_playing = 0x7f0200f1;

        public static final int chatto_voice_playing_f1 = 0x7f0200f2;

        public static final int chatto_voice_playing_f2 = 0x7f0200f3;

        public static final int chatto_voice_playing_f3 = 0x7f0200f4;

        public static final int check_box_setting = 0x7f0200f5;

        public static final int choose_griditem = 0x7f0200f6;

        public static final int common_tab_bg = 0x7f0200f7;

        public static final int contacst_list_header = 0x7f0200f8;

        public static final int contacts_ico = 0x7f0200f9;

        public static final int cusstombtn_corners = 0x7f0200fa;

        public static final int dadi = 0x7f0200fb;

        public static final int dedede = 0x7f02045d;

        public static final int default_avatar = 0x7f0200fc;

        public static final int default_image = 0x7f0200fd;

        public static final int default_ptr_flip = 0x7f0200fe;

        public static final int default_ptr_rotate = 0x7f0200ff;

        public static final int default_video = 0x7f020100;

        public static final int delete_expression = 0x7f020101;

        public static final int dengluzhuce1 = 0x7f020102;

        public static final int dengluzhuce2 = 0x7f020103;

        public static final int divider_dark_gradient_horizontal = 0x7f020104;

        public static final int dot_fc972f = 0x7f020105;

        public static final int dot_ffffff = 0x7f020106;

        public static final int drawer_shadow = 0x7f020107;
    }

}
