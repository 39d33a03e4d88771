/*
 * Holds one public static final int for each drawable name, 986 in all, and nothing else: no
 * instance state, no behaviour, and a private constructor, so the class serves only as a namespace
 * that callers read fields from. Every value keeps 0x7f08 in its upper 16 bits, and the low 16
 * bits rise by exactly one per declaration, from 0x0029 for the first field to 0x0402 for the
 * last, so no two names share a value. Each initializer is a constant expression, so javac copies
 * the number into every class that reads the field. A changed value here reaches other code only
 * after that code is recompiled.
 */
package com.dz.reader;

/**
 * Drawable resources
 */
public final class R$drawable {
    /**
     * This is the only constructor, and it is private and empty, so no code outside the class can
     * create an instance, and no code inside calls it. Every field is static, so readers go
     * through the class name and never need an object. The class is also declared final, so it
     * cannot be subclassed either.
     */
    private R$drawable() {
    }

    /**
     * First of 79 abc_ fields, which take 0x7f080029 through 0x7f080077 at abc_vector_test. In
     * decimal this first value is 2131230761: 0x7f080000 is 2131230720, and 0x29 adds 41. The top
     * byte 0x7f is below 0x80, so every value in the class is a positive int, and ordering or
     * range checks on these IDs need no unsigned handling.
     */
    public static final int abc_ab_share_pack_mtrl_alpha = 0x7f080029;

    public static final int abc_action_bar_item_background_material = 0x7f08002a;

    public static final int abc_btn_borderless_material = 0x7f08002b;

    public static final int abc_btn_check_material = 0x7f08002c;

    public static final int abc_btn_check_material_anim = 0x7f08002d;

    /**
     * abc_btn_check_to_on_mtrl_000 and _015 hold 0x7f08002e and 0x7f08002f. The numeric tails are
     * only part of the names, and nothing here turns 000 or 015 into an ID, so callers name the
     * field they want. The radio pair below (0x7f080034, 0x7f080035) and the switch pair ending
     * 00001 and 00012 (0x7f080036, 0x7f080037) work the same way.
     */
    public static final int abc_btn_check_to_on_mtrl_000 = 0x7f08002e;

    public static final int abc_btn_check_to_on_mtrl_015 = 0x7f08002f;

    public static final int abc_btn_colored_material = 0x7f080030;

    public static final int abc_btn_default_mtrl_shape = 0x7f080031;

    public static final int abc_btn_radio_material = 0x7f080032;

    public static final int abc_btn_radio_material_anim = 0x7f080033;

    public static final int abc_btn_radio_to_on_mtrl_000 = 0x7f080034;

    public static final int abc_btn_radio_to_on_mtrl_015 = 0x7f080035;

    public static final int abc_btn_switch_to_on_mtrl_00001 = 0x7f080036;

    public static final int abc_btn_switch_to_on_mtrl_00012 = 0x7f080037;

    public static final int abc_cab_background_internal_bg = 0x7f080038;

    public static final int abc_cab_background_top_material = 0x7f080039;

    public static final int abc_cab_background_top_mtrl_alpha = 0x7f08003a;

    public static final int abc_control_background_material = 0x7f08003b;

    public static final int abc_dialog_material_background = 0x7f08003c;

    public static final int abc_edit_text_material = 0x7f08003d;

    public static final int abc_ic_ab_back_material = 0x7f08003e;

    public static final int abc_ic_arrow_drop_right_black_24dp = 0x7f08003f;

    public static final int abc_ic_clear_material = 0x7f080040;

    public static final int abc_ic_commit_search_api_mtrl_alpha = 0x7f080041;

    public static final int abc_ic_go_search_api_material = 0x7f080042;

    public static final int abc_ic_menu_copy_mtrl_am_alpha = 0x7f080043;

    public static final int abc_ic_menu_cut_mtrl_alpha = 0x7f080044;

    public static final int abc_ic_menu_overflow_material = 0x7f080045;

    public static final int abc_ic_menu_paste_mtrl_am_alpha = 0x7f080046;

    public static final int abc_ic_menu_selectall_mtrl_alpha = 0x7f080047;

    public static final int abc_ic_menu_share_mtrl_alpha = 0x7f080048;

    public static final int abc_ic_search_api_material = 0x7f080049;

    public static final int abc_ic_voice_search_api_material = 0x7f08004a;

    /**
     * abc_item_background_holo_dark is 0x7f08004b and _light is 0x7f08004c. The list pressed,
     * selector transition, disabled and selector pairs that follow repeat the dark-before-light
     * order up to 0x7f080058. Choosing between them on a theme flag means picking one of two
     * fields. The one-apart spacing is only how these literals are written and gives no ground for
     * computing one from the other.
     */
    public static final int abc_item_background_holo_dark = 0x7f08004b;

    public static final int abc_item_background_holo_light = 0x7f08004c;

    public static final int abc_list_divider_material = 0x7f08004d;

    public static final int abc_list_divider_mtrl_alpha = 0x7f08004e;

    public static final int abc_list_focused_holo = 0x7f08004f;

    public static final int abc_list_longpressed_holo = 0x7f080050;

    public static final int abc_list_pressed_holo_dark = 0x7f080051;

    public static final int abc_list_pressed_holo_light = 0x7f080052;

    public static final int abc_list_selector_background_transition_holo_dark = 0x7f080053;

    public static final int abc_list_selector_background_transition_holo_light = 0x7f080054;

    public static final int abc_list_selector_disabled_holo_dark = 0x7f080055;

    public static final int abc_list_selector_disabled_holo_light = 0x7f080056;

    public static final int abc_list_selector_holo_dark = 0x7f080057;

    public static final int abc_list_selector_holo_light = 0x7f080058;

    public static final int abc_menu_hardkey_panel_mtrl_mult = 0x7f080059;

    public static final int abc_popup_background_mtrl_mult = 0x7f08005a;

    public static final int abc_ratingbar_indicator_material = 0x7f08005b;

    public static final int abc_ratingbar_material = 0x7f08005c;

    public static final int abc_ratingbar_small_material = 0x7f08005d;

    public static final int abc_scrubber_control_off_mtrl_alpha = 0x7f08005e;

    public static final int abc_scrubber_control_to_pressed_mtrl_000 = 0x7f08005f;

    public static final int abc_scrubber_control_to_pressed_mtrl_005 = 0x7f080060;

    public static final int abc_scrubber_primary_mtrl_alpha = 0x7f080061;

    public static final int abc_scrubber_track_mtrl_alpha = 0x7f080062;

    public static final int abc_seekbar_thumb_material = 0x7f080063;

    public static final int abc_seekbar_tick_mark_material = 0x7f080064;

    public static final int abc_seekbar_track_material = 0x7f080065;

    public static final int abc_spinner_mtrl_am_alpha = 0x7f080066;

    public static final int abc_spinner_textfield_background_material = 0x7f080067;

    public static final int abc_star_black_48dp = 0x7f080068;

    public static final int abc_star_half_black_48dp = 0x7f080069;

    public static final int abc_switch_thumb_material = 0x7f08006a;

    public static final int abc_switch_track_mtrl_alpha = 0x7f08006b;

    public static final int abc_tab_indicator_material = 0x7f08006c;

    public static final int abc_tab_indicator_mtrl_alpha = 0x7f08006d;

    public static final int abc_text_cursor_material = 0x7f08006e;

    /**
     * The three text select handle fields, left, middle and right, hold 0x7f08006f, 0x7f080070 and
     * 0x7f080071 in that order. Code indexing them from a position value has to map each position
     * to its own field, because the order here follows the names, not any numeric rule.
     */
    public static final int abc_text_select_handle_left_mtrl = 0x7f08006f;

    public static final int abc_text_select_handle_middle_mtrl = 0x7f080070;

    public static final int abc_text_select_handle_right_mtrl = 0x7f080071;

    public static final int abc_textfield_activated_mtrl_alpha = 0x7f080072;

    public static final int abc_textfield_default_mtrl_alpha = 0x7f080073;

    public static final int abc_textfield_search_activated_mtrl_alpha = 0x7f080074;

    public static final int abc_textfield_search_default_mtrl_alpha = 0x7f080075;

    public static final int abc_textfield_search_material = 0x7f080076;

    public static final int abc_vector_test = 0x7f080077;

    /**
     * adbase_shape_default_show is a lone entry at 0x7f080078, between the last abc_ value 0x77
     * and the first fenvezo_ value 0x79. The sequence is not plain alphabetical, since avd_ only
     * appears after the whole fenvezo_ block. Finding a field should therefore go by its name, not
     * by guessing its value from its spelling.
     */
    public static final int adbase_shape_default_show = 0x7f080078;

    /**
     * Start of 60 fenvezo_ fields, ending with fenvezo_union_xx_on at 0x7f0800b4. The last low
     * value, 180 (0xb4), minus the first, 121 (0x79), is 59; counting both ends gives the 60
     * fields, so the block has no gap and no repeated value.
     */
    public static final int fenvezo_api_ad = 0x7f080079;

    public static final int fenvezo_api_app_details_bg = 0x7f08007a;

    public static final int fenvezo_api_app_details_close = 0x7f08007b;

    public static final int fenvezo_api_app_details_load_icon = 0x7f08007c;

    public static final int fenvezo_api_app_details_progress = 0x7f08007d;

    public static final int fenvezo_api_close = 0x7f08007e;

    public static final int fenvezo_api_landing_page_close = 0x7f08007f;

    public static final int fenvezo_api_loading_page_progress_drawable = 0x7f080080;

    public static final int fenvezo_ec_landing_page_close = 0x7f080081;

    public static final int fenvezo_ec_loading_page_progress_drawable = 0x7f080082;

    public static final int fenvezo_native_tt_shark = 0x7f080083;

    /**
     * The unsuffixed fenvezo_poly_ad_tag takes the place a first numbered name would hold: it is
     * 0x7f080084, tag2 is 0x7f080085 and tag3 is 0x7f080086. A lookup from a number k has no tag1
     * field to land on, so k of 1 must be mapped to the bare name.
     */
    public static final int fenvezo_poly_ad_tag = 0x7f080084;

    public static final int fenvezo_poly_ad_tag2 = 0x7f080085;

    public static final int fenvezo_poly_ad_tag3 = 0x7f080086;

    public static final int fenvezo_poly_banner_close = 0x7f080087;

    public static final int fenvezo_poly_download_confirm_background_confirm = 0x7f080088;

    public static final int fenvezo_poly_download_confirm_background_landscape = 0x7f080089;

    public static final int fenvezo_poly_download_confirm_background_portrait = 0x7f08008a;

    public static final int fenvezo_poly_hw_native_ad_flag_rounded_corners_shape = 0x7f08008b;

    public static final int fenvezo_poly_hw_native_button_rounded_corners_shape = 0x7f08008c;

    public static final int fenvezo_poly_ic_download_confirm_close = 0x7f08008d;

    public static final int fenvezo_poly_native_interstitial_check_detail = 0x7f08008e;

    public static final int fenvezo_poly_native_interstitial_check_detail2 = 0x7f08008f;

    public static final int fenvezo_poly_native_interstitial_close = 0x7f080090;

    public static final int fenvezo_poly_native_interstitial_download = 0x7f080091;

    public static final int fenvezo_poly_native_interstitial_download2 = 0x7f080092;

    public static final int fenvezo_poly_shape_13dp_corners = 0x7f080093;

    public static final int fenvezo_shark_it_off = 0x7f080094;

    /**
     * fenvezo_union_adicon (0x7f080095) and adicon2 (0x7f080096) append a bare 2, while
     * fenvezo_union_close (0x7f080099) and close_2 (0x7f08009a) put an underscore before it. A
     * reference must match the exact spelling, because only one of the two styles exists for each
     * stem.
     */
    public static final int fenvezo_union_adicon = 0x7f080095;

    public static final int fenvezo_union_adicon2 = 0x7f080096;

    public static final int fenvezo_union_banner_back = 0x7f080097;

    public static final int fenvezo_union_banner_close2 = 0x7f080098;

    public static final int fenvezo_union_close = 0x7f080099;

    public static final int fenvezo_union_close_2 = 0x7f08009a;

    public static final int fenvezo_union_cp_ad_txt = 0x7f08009b;

    public static final int fenvezo_union_cp_ad_txt2 = 0x7f08009c;

    public static final int fenvezo_union_cp_click_down = 0x7f08009d;

    public static final int fenvezo_union_cp_click_lp = 0x7f08009e;

    public static final int fenvezo_union_cp_close = 0x7f08009f;

    public static final int fenvezo_union_cp_close_banner = 0x7f0800a0;

    public static final int fenvezo_union_down_action_1 = 0x7f0800a1;

    public static final int fenvezo_union_down_action_2 = 0x7f0800a2;

    public static final int fenvezo_union_download = 0x7f0800a3;

    public static final int fenvezo_union_end_page_close = 0x7f0800a4;

    public static final int fenvezo_union_ic_fenvezo_lp_title_close = 0x7f0800a5;

    public static final int fenvezo_union_icon_cancel = 0x7f0800a6;

    public static final int fenvezo_union_list_replay = 0x7f0800a7;

    public static final int fenvezo_union_list_video_btnback = 0x7f0800a8;

    /**
     * Each off/on pair in this stretch lists off first. list_voice is 0x7f0800a9 then 0x7f0800aa,
     * sound is 0x7f0800ad then 0x7f0800ae, video_sound is 0x7f0800b1 then 0x7f0800b2, and xx is
     * 0x7f0800b3 then 0x7f0800b4. A toggle needs both fields of its pair, and nothing ties the two
     * together beyond where they are placed.
     */
    public static final int fenvezo_union_list_voice_off = 0x7f0800a9;

    public static final int fenvezo_union_list_voice_on = 0x7f0800aa;

    public static final int fenvezo_union_lp_close_btn = 0x7f0800ab;

    public static final int fenvezo_union_play_video = 0x7f0800ac;

    public static final int fenvezo_union_sound_off = 0x7f0800ad;

    public static final int fenvezo_union_sound_on = 0x7f0800ae;

    public static final int fenvezo_union_video_down = 0x7f0800af;

    public static final int fenvezo_union_video_lp = 0x7f0800b0;

    public static final int fenvezo_union_video_sound_off = 0x7f0800b1;

    public static final int fenvezo_union_video_sound_on = 0x7f0800b2;

    public static final int fenvezo_union_xx_off = 0x7f0800b3;

    public static final int fenvezo_union_xx_on = 0x7f0800b4;

    /**
     * avd_hide_password and avd_show_password are 0x7f0800b5 and 0x7f0800b6. A same-named pair
     * with an m3_ prefix sits far away at 0x7f08027f and 0x7f080280. The four are distinct IDs, so
     * swapping one pair for the other changes which drawable is requested.
     */
    public static final int avd_hide_password = 0x7f0800b5;

    public static final int avd_show_password = 0x7f0800b6;

    /**
     * First of 48 bbase_ fields, running 0x7f0800b7 through 0x7f0800e6 at
     * bbase_webview_progress_bg. bbase_bg_default_book, _banner and _pendant share a stem at
     * 0x7f0800bb, 0x7f0800bc and 0x7f0800bd. Each one is its own constant, not an offset a caller
     * should add to the first.
     */
    public static final int bbase_arrow_back = 0x7f0800b7;

    public static final int bbase_bg_adorn_round_rect = 0x7f0800b8;

    public static final int bbase_bg_book_corner_common = 0x7f0800b9;

    public static final int bbase_bg_book_corner_deleted = 0x7f0800ba;

    public static final int bbase_bg_default_book = 0x7f0800bb;

    public static final int bbase_bg_default_book_banner = 0x7f0800bc;

    public static final int bbase_bg_default_book_pendant = 0x7f0800bd;

    public static final int bbase_crown = 0x7f0800be;

    public static final int bbase_ic_close_gray = 0x7f0800bf;

    public static final int bbase_ic_default_avatar = 0x7f0800c0;

    public static final int bbase_ic_dialog_close = 0x7f0800c1;

    /**
     * Five bbase_ic_empty names, the bare one at 0x7f0800c2 and the _book, _coupon,
     * _reading_record and _search forms through 0x7f0800c6, are separate values. The bare name is
     * one more ID with no link to the other four, so a specific variant has to be named to be
     * used.
     */
    public static final int bbase_ic_empty = 0x7f0800c2;

    public static final int bbase_ic_empty_book = 0x7f0800c3;

    public static final int bbase_ic_empty_coupon = 0x7f0800c4;

    public static final int bbase_ic_empty_reading_record = 0x7f0800c5;

    public static final int bbase_ic_empty_search = 0x7f0800c6;

    /**
     * Three unchecked fields use different word orders: bbase_ic_gray_dark_unchecked puts dark in
     * the middle (0x7f0800c7), while bbase_ic_gray_unchecked (0x7f0800c8) and its _night form
     * (0x7f0800c9) put the variant at the end. dark and night are different names here, so code
     * keyed on one cannot reach the other by renaming.
     */
    public static final int bbase_ic_gray_dark_unchecked = 0x7f0800c7;

    public static final int bbase_ic_gray_unchecked = 0x7f0800c8;

    public static final int bbase_ic_gray_unchecked_night = 0x7f0800c9;

    public static final int bbase_ic_net_error = 0x7f0800ca;

    public static final int bbase_ic_rank_hot = 0x7f0800cb;

    public static final int bbase_ic_rank_label = 0x7f0800cc;

    /**
     * The rank icons are not in rank order: bbase_ic_rank_one_icon is 0x7f0800cd, three is
     * 0x7f0800ce and two is 0x7f0800cf, following the alphabetical order of the words. Mapping
     * ranks 1, 2 and 3 to IDs needs an explicit table, because adding the rank to a base value
     * would swap two and three.
     */
    public static final int bbase_ic_rank_one_icon = 0x7f0800cd;

    public static final int bbase_ic_rank_three_icon = 0x7f0800ce;

    public static final int bbase_ic_rank_two_icon = 0x7f0800cf;

    public static final int bbase_ic_red_circle_checked_icon = 0x7f0800d0;

    public static final int bbase_ic_red_circle_unchecked_icon = 0x7f0800d1;

    public static final int bbase_ic_search = 0x7f0800d2;

    public static final int bbase_ic_shaded_line = 0x7f0800d3;

    /**
     * bbase_ic_shortcut1 through shortcut8 are consecutive: shortcut k equals 0x7f0800d3 plus k
     * for k from 1 to 8. For example, shortcut5 is 0x7f0800d8 and shortcut8 is 0x7f0800db. That
     * relation holds only for these literals as written, so a maintainer adding a shortcut9 would
     * place it outside this run.
     */
    public static final int bbase_ic_shortcut1 = 0x7f0800d4;

    public static final int bbase_ic_shortcut2 = 0x7f0800d5;

    public static final int bbase_ic_shortcut3 = 0x7f0800d6;

    public static final int bbase_ic_shortcut4 = 0x7f0800d7;

    public static final int bbase_ic_shortcut5 = 0x7f0800d8;

    public static final int bbase_ic_shortcut6 = 0x7f0800d9;

    public static final int bbase_ic_shortcut7 = 0x7f0800da;

    public static final int bbase_ic_shortcut8 = 0x7f0800db;

    public static final int bbase_ic_white_arrow_back = 0x7f0800dc;

    /**
     * bbase_ic_yellow_checked (0x7f0800dd) and bbase_ic_yellow_dark_checked (0x7f0800de) are
     * separate from the four selector fields at 0x7f0800e1 to 0x7f0800e4. Among those, the yellow
     * check selector has both a _night form (0x7f0800e3) and a separate yellow_dark form
     * (0x7f0800e4), so night and dark are not interchangeable names here.
     */
    public static final int bbase_ic_yellow_checked = 0x7f0800dd;

    public static final int bbase_ic_yellow_dark_checked = 0x7f0800de;

    public static final int bbase_load_brand = 0x7f0800df;

    public static final int bbase_selector_gear_item_bg = 0x7f0800e0;

    public static final int bbase_selector_red_check = 0x7f0800e1;

    public static final int bbase_selector_yellow_check = 0x7f0800e2;

    public static final int bbase_selector_yellow_check_night = 0x7f0800e3;

    public static final int bbase_selector_yellow_dark_check = 0x7f0800e4;

    public static final int bbase_tab_right_bg = 0x7f0800e5;

    public static final int bbase_webview_progress_bg = 0x7f0800e6;

    public static final int bcommon_widget_permission_guide = 0x7f0800e7;

    /**
     * The five bd_ fields run 0x7f0800e8 to 0x7f0800ec. The big and small red heart entries take
     * the last two values, 0x7f0800eb and 0x7f0800ec, with the size word in the middle of each
     * name rather than at the end.
     */
    public static final int bd_bg_blur_white = 0x7f0800e8;

    public static final int bd_bg_square_round_corner_blue = 0x7f0800e9;

    public static final int bd_progress_bar_horizontal_blue = 0x7f0800ea;

    public static final int bd_rsp_big_red_heart = 0x7f0800eb;

    public static final int bd_rsp_small_red_heart = 0x7f0800ec;

    /**
     * The four bg_ fields run 0x7f0800ed to 0x7f0800f0. bg_dialog_feed_back (0x7f0800ef) and
     * bg_dialog_feed_back_item (0x7f0800f0) differ only by the _item tail, so a text search for
     * the shorter name also matches the longer one.
     */
    public static final int bg_code_edit_line = 0x7f0800ed;

    public static final int bg_common_toast = 0x7f0800ee;

    public static final int bg_dialog_feed_back = 0x7f0800ef;

    public static final int bg_dialog_feed_back_item = 0x7f0800f0;

    /**
     * First of 11 bookdetail_ fields, 0x7f0800f1 through 0x7f0800fb. bookdetail_add_shelf_ic and
     * bookdetail_added_shelf_ic are the adjacent values 0x7f0800f1 and 0x7f0800f2, two separate
     * IDs that code switching between the two states must choose between.
     */
    public static final int bookdetail_add_shelf_ic = 0x7f0800f1;

    public static final int bookdetail_added_shelf_ic = 0x7f0800f2;

    public static final int bookdetail_arrow = 0x7f0800f3;

    public static final int bookdetail_catalogue_arrow = 0x7f0800f4;

    public static final int bookdetail_grade_dialog_arrow = 0x7f0800f5;

    public static final int bookdetail_grade_people_pb_bg = 0x7f0800f6;

    public static final int bookdetail_prompting_ic = 0x7f0800f7;

    public static final int bookdetail_read_next_chapter_arrow = 0x7f0800f8;

    /**
     * bookdetail_star_all, _empty and _half take 0x7f0800f9, 0x7f0800fa and 0x7f0800fb. The three
     * ksad_star fields at 0x7f080257 to 0x7f080259 use the tail order checked, half, unchecked, so
     * the half form sits at offset 2 here but at offset 1 there. A table shared by both sets
     * cannot reuse offsets.
     */
    public static final int bookdetail_star_all = 0x7f0800f9;

    public static final int bookdetail_star_empty = 0x7f0800fa;

    public static final int bookdetail_star_half = 0x7f0800fb;

    /**
     * The eight btn_ fields from 0x7f0800fc to 0x7f080103 alternate a state name with a transition
     * name, and each _to_ name directly follows the state it starts from. For example, checkbox
     * checked is 0xfc and checked_to_unchecked is 0xfd, and radio off is 0x100 and off_to_on is
     * 0x101. Nothing here derives a transition's value from its two states.
     */
    public static final int btn_checkbox_checked_mtrl = 0x7f0800fc;

    public static final int btn_checkbox_checked_to_unchecked_mtrl_animation = 0x7f0800fd;

    public static final int btn_checkbox_unchecked_mtrl = 0x7f0800fe;

    public static final int btn_checkbox_unchecked_to_checked_mtrl_animation = 0x7f0800ff;

    public static final int btn_radio_off_mtrl = 0x7f080100;

    public static final int btn_radio_off_to_on_mtrl_animation = 0x7f080101;

    public static final int btn_radio_on_mtrl = 0x7f080102;

    public static final int btn_radio_on_to_off_mtrl_animation = 0x7f080103;

    /**
     * The seven category_ fields run 0x7f080104 to 0x7f08010a. The two title decoration entries,
     * left at 0x7f080108 and right at 0x7f080109, are adjacent but separate, so mirrored
     * decorations need both fields rather than one shared ID.
     */
    public static final int category_filter_text_checked_bg = 0x7f080104;

    public static final int category_filter_text_norma_bg = 0x7f080105;

    public static final int category_filter_textview_bg = 0x7f080106;

    public static final int category_ic_hot_tag = 0x7f080107;

    public static final int category_ic_title_left_decoration = 0x7f080108;

    public static final int category_ic_title_right_decoration = 0x7f080109;

    public static final int category_search = 0x7f08010a;

    /**
     * Of the nine common_ fields (0x7f08010b to 0x7f080113), common_gradient_btn_bkg at 0x7f08010c
     * is followed by its _disable, _enable and _press forms at 0x7f08010d to 0x7f08010f. The bare
     * name is a fourth distinct value, not one of the three states.
     */
    public static final int common_back_icon = 0x7f08010b;

    public static final int common_gradient_btn_bkg = 0x7f08010c;

    public static final int common_gradient_btn_bkg_disable = 0x7f08010d;

    public static final int common_gradient_btn_bkg_enable = 0x7f08010e;

    public static final int common_gradient_btn_bkg_press = 0x7f08010f;

    public static final int common_input_delete_icon = 0x7f080110;

    public static final int common_no_more_left_icon = 0x7f080111;

    public static final int common_no_more_right_icon = 0x7f080112;

    public static final int common_pull_down_icon = 0x7f080113;

    /**
     * design_ic_visibility and its _off form are 0x7f080115 and 0x7f080116, and
     * design_password_eye is 0x7f080117. A differently prefixed m3_password_eye exists at
     * 0x7f080281. The two password_eye fields share only a name suffix, not a value.
     */
    public static final int design_fab_background = 0x7f080114;

    public static final int design_ic_visibility = 0x7f080115;

    public static final int design_ic_visibility_off = 0x7f080116;

    public static final int design_password_eye = 0x7f080117;

    public static final int design_snackbar_background = 0x7f080118;

    /**
     * The five dialog_ fields run 0x7f080119 to 0x7f08011d. dialog_bg, dialog_btn_bg and
     * dialog_insert_bg are three unrelated IDs, so the shared _bg ending does not make one a
     * variant of another.
     */
    public static final int dialog_bg = 0x7f080119;

    public static final int dialog_btn_bg = 0x7f08011a;

    public static final int dialog_insert_bg = 0x7f08011b;

    public static final int dialog_load_anim = 0x7f08011c;

    public static final int dialog_origin_shape = 0x7f08011d;

    public static final int download_btn_bg = 0x7f08011e;

    /**
     * The three dzui_ fields are the fastscroll handle (0x7f08011f), its _night form (0x7f080120)
     * and a shape dot (0x7f080121). Here night is a suffix, while reader_night_shape_dot
     * (0x7f08035c) and reader_shape_dot (0x7f08035f) place it inside the name, so night variants
     * cannot be found by a single naming rule.
     */
    public static final int dzui_fastscroll_handle = 0x7f08011f;

    public static final int dzui_fastscroll_handle_night = 0x7f080120;

    public static final int dzui_shape_dot = 0x7f080121;

    /**
     * First of 79 exo_ fields, the same count as abc_, running 0x7f080122 to 0x7f080170. They
     * split into 14 exo_controls_, one edit_mode_logo, 17 exo_ic_, 16 exo_icon_, 8
     * exo_notification_, one rounded_rectangle and 22 exo_styled_controls_ fields. These parts add
     * up to 79.
     */
    public static final int exo_controls_fastforward = 0x7f080122;

    public static final int exo_controls_fullscreen_enter = 0x7f080123;

    public static final int exo_controls_fullscreen_exit = 0x7f080124;

    public static final int exo_controls_next = 0x7f080125;

    public static final int exo_controls_pause = 0x7f080126;

    public static final int exo_controls_play = 0x7f080127;

    public static final int exo_controls_previous = 0x7f080128;

    public static final int exo_controls_repeat_all = 0x7f080129;

    public static final int exo_controls_repeat_off = 0x7f08012a;

    public static final int exo_controls_repeat_one = 0x7f08012b;

    public static final int exo_controls_rewind = 0x7f08012c;

    public static final int exo_controls_shuffle_off = 0x7f08012d;

    public static final int exo_controls_shuffle_on = 0x7f08012e;

    public static final int exo_controls_vr = 0x7f08012f;

    public static final int exo_edit_mode_logo = 0x7f080130;

    public static final int exo_ic_audiotrack = 0x7f080131;

    public static final int exo_ic_check = 0x7f080132;

    public static final int exo_ic_chevron_left = 0x7f080133;

    public static final int exo_ic_chevron_right = 0x7f080134;

    public static final int exo_ic_default_album_image = 0x7f080135;

    public static final int exo_ic_forward = 0x7f080136;

    public static final int exo_ic_fullscreen_enter = 0x7f080137;

    public static final int exo_ic_fullscreen_exit = 0x7f080138;

    public static final int exo_ic_pause_circle_filled = 0x7f080139;

    public static final int exo_ic_play_circle_filled = 0x7f08013a;

    public static final int exo_ic_rewind = 0x7f08013b;

    public static final int exo_ic_settings = 0x7f08013c;

    public static final int exo_ic_skip_next = 0x7f08013d;

    public static final int exo_ic_skip_previous = 0x7f08013e;

    public static final int exo_ic_speed = 0x7f08013f;

    public static final int exo_ic_subtitle_off = 0x7f080140;

    public static final int exo_ic_subtitle_on = 0x7f080141;

    /**
     * The same action word recurs under several exo_ prefixes with different values. play is
     * 0x7f080127 as exo_controls_play, 0x7f080148 as exo_icon_play, 0x7f080155 as
     * exo_notification_play and 0x7f080164 as exo_styled_controls_play. The prefix, not the last
     * word, decides which ID is meant.
     */
    public static final int exo_icon_circular_play = 0x7f080142;

    public static final int exo_icon_fastforward = 0x7f080143;

    public static final int exo_icon_fullscreen_enter = 0x7f080144;

    public static final int exo_icon_fullscreen_exit = 0x7f080145;

    public static final int exo_icon_next = 0x7f080146;

    public static final int exo_icon_pause = 0x7f080147;

    public static final int exo_icon_play = 0x7f080148;

    public static final int exo_icon_previous = 0x7f080149;

    public static final int exo_icon_repeat_all = 0x7f08014a;

    public static final int exo_icon_repeat_off = 0x7f08014b;

    public static final int exo_icon_repeat_one = 0x7f08014c;

    public static final int exo_icon_rewind = 0x7f08014d;

    public static final int exo_icon_shuffle_off = 0x7f08014e;

    public static final int exo_icon_shuffle_on = 0x7f08014f;

    /**
     * exo_icon_stop (0x7f080150) and exo_notification_stop (0x7f080159) exist, but there is no
     * stop field under exo_controls_ or exo_styled_controls_. A per-prefix table of actions
     * therefore has no stop entry for two of the four prefixes.
     */
    public static final int exo_icon_stop = 0x7f080150;

    public static final int exo_icon_vr = 0x7f080151;

    public static final int exo_notification_fastforward = 0x7f080152;

    public static final int exo_notification_next = 0x7f080153;

    public static final int exo_notification_pause = 0x7f080154;

    public static final int exo_notification_play = 0x7f080155;

    public static final int exo_notification_previous = 0x7f080156;

    public static final int exo_notification_rewind = 0x7f080157;

    public static final int exo_notification_small_icon = 0x7f080158;

    public static final int exo_notification_stop = 0x7f080159;

    public static final int exo_rounded_rectangle = 0x7f08015a;

    public static final int exo_styled_controls_audiotrack = 0x7f08015b;

    public static final int exo_styled_controls_check = 0x7f08015c;

    public static final int exo_styled_controls_fastforward = 0x7f08015d;

    public static final int exo_styled_controls_fullscreen_enter = 0x7f08015e;

    public static final int exo_styled_controls_fullscreen_exit = 0x7f08015f;

    public static final int exo_styled_controls_next = 0x7f080160;

    /**
     * exo_styled_controls_overflow_hide and _show are 0x7f080161 and 0x7f080162, and the styled
     * subtitle pair lists off before on at 0x7f08016e and 0x7f08016f. The plain
     * exo_ic_subtitle_off and _on pair at 0x7f080140 and 0x7f080141 is a separate set.
     */
    public static final int exo_styled_controls_overflow_hide = 0x7f080161;

    public static final int exo_styled_controls_overflow_show = 0x7f080162;

    public static final int exo_styled_controls_pause = 0x7f080163;

    public static final int exo_styled_controls_play = 0x7f080164;

    public static final int exo_styled_controls_previous = 0x7f080165;

    public static final int exo_styled_controls_repeat_all = 0x7f080166;

    public static final int exo_styled_controls_repeat_off = 0x7f080167;

    public static final int exo_styled_controls_repeat_one = 0x7f080168;

    public static final int exo_styled_controls_rewind = 0x7f080169;

    public static final int exo_styled_controls_settings = 0x7f08016a;

    public static final int exo_styled_controls_shuffle_off = 0x7f08016b;

    public static final int exo_styled_controls_shuffle_on = 0x7f08016c;

    public static final int exo_styled_controls_speed = 0x7f08016d;

    public static final int exo_styled_controls_subtitle_off = 0x7f08016e;

    public static final int exo_styled_controls_subtitle_on = 0x7f08016f;

    public static final int exo_styled_controls_vr = 0x7f080170;

    /**
     * First of 25 gdt_ fields, 0x7f080171 to 0x7f080189. volume_off and volume_on appear three
     * times with different values: under gdt_ic_express_ at 0x7f08017b and 0x7f08017c, under
     * gdt_ic_native_ at 0x7f08017f and 0x7f080180, and as plain gdt_ic_ at 0x7f080188 and
     * 0x7f080189.
     */
    public static final int gdt_ic_back = 0x7f080171;

    public static final int gdt_ic_browse = 0x7f080172;

    public static final int gdt_ic_download = 0x7f080173;

    public static final int gdt_ic_enter_fullscreen = 0x7f080174;

    public static final int gdt_ic_exit_fullscreen = 0x7f080175;

    public static final int gdt_ic_express_back_to_port = 0x7f080176;

    public static final int gdt_ic_express_close = 0x7f080177;

    public static final int gdt_ic_express_enter_fullscreen = 0x7f080178;

    public static final int gdt_ic_express_pause = 0x7f080179;

    public static final int gdt_ic_express_play = 0x7f08017a;

    public static final int gdt_ic_express_volume_off = 0x7f08017b;

    public static final int gdt_ic_express_volume_on = 0x7f08017c;

    public static final int gdt_ic_native_back = 0x7f08017d;

    public static final int gdt_ic_native_download = 0x7f08017e;

    public static final int gdt_ic_native_volume_off = 0x7f08017f;

    public static final int gdt_ic_native_volume_on = 0x7f080180;

    public static final int gdt_ic_pause = 0x7f080181;

    public static final int gdt_ic_play = 0x7f080182;

    public static final int gdt_ic_progress_thumb_normal = 0x7f080183;

    public static final int gdt_ic_replay = 0x7f080184;

    public static final int gdt_ic_seekbar_background = 0x7f080185;

    public static final int gdt_ic_seekbar_progress = 0x7f080186;

    public static final int gdt_ic_video_detail_close = 0x7f080187;

    public static final int gdt_ic_volume_off = 0x7f080188;

    public static final int gdt_ic_volume_on = 0x7f080189;

    /**
     * hms_core_icon is the only field with this prefix, at 0x7f08018a. It sits between the last
     * gdt_ value 0x189 and the first hw_cloud_ value 0x18b.
     */
    public static final int hms_core_icon = 0x7f08018a;

    /**
     * Of the 11 hw_cloud_ fields (0x7f08018b to 0x7f080195), each _blue form directly follows its
     * base. button_bg is 0x18c and _blue is 0x18d, without_insert is 0x18e and 0x18f, normal is
     * 0x190 and 0x191, and pressed is 0x192 and 0x193. The divider and insert fields have no _blue
     * form.
     */
    public static final int hw_cloud_dialog_bg = 0x7f08018b;

    public static final int hw_cloud_dialog_button_bg = 0x7f08018c;

    public static final int hw_cloud_dialog_button_bg_blue = 0x7f08018d;

    public static final int hw_cloud_dialog_button_bg_without_insert = 0x7f08018e;

    public static final int hw_cloud_dialog_button_bg_without_insert_blue = 0x7f08018f;

    public static final int hw_cloud_dialog_button_normal = 0x7f080190;

    public static final int hw_cloud_dialog_button_normal_blue = 0x7f080191;

    public static final int hw_cloud_dialog_button_pressed = 0x7f080192;

    public static final int hw_cloud_dialog_button_pressed_blue = 0x7f080193;

    public static final int hw_cloud_dialog_divider = 0x7f080194;

    public static final int hw_cloud_dialog_insert = 0x7f080195;

    /**
     * The six hwid_ auth button fields run 0x7f080196 to 0x7f08019b. The three round_ forms
     * (black, normal, white at 0x198 to 0x19a) sit between plain normal (0x197) and plain white
     * (0x19b), so round_normal and normal are distinct IDs.
     */
    public static final int hwid_auth_button_background = 0x7f080196;

    public static final int hwid_auth_button_normal = 0x7f080197;

    public static final int hwid_auth_button_round_black = 0x7f080198;

    public static final int hwid_auth_button_round_normal = 0x7f080199;

    public static final int hwid_auth_button_round_white = 0x7f08019a;

    public static final int hwid_auth_button_white = 0x7f08019b;

    /**
     * First of 23 ic_ fields, 0x7f08019c to 0x7f0801b2. The call group takes 0x19d to 0x1a2:
     * answer, answer_low, answer_video, answer_video_low, decline and decline_low. There is no
     * decline_video, so a lookup by call type and a low flag has gaps for decline.
     */
    public static final int ic_arrow_back_black_24 = 0x7f08019c;

    public static final int ic_call_answer = 0x7f08019d;

    public static final int ic_call_answer_low = 0x7f08019e;

    public static final int ic_call_answer_video = 0x7f08019f;

    public static final int ic_call_answer_video_low = 0x7f0801a0;

    public static final int ic_call_decline = 0x7f0801a1;

    public static final int ic_call_decline_low = 0x7f0801a2;

    public static final int ic_clear_black_24 = 0x7f0801a3;

    public static final int ic_clock_black_24dp = 0x7f0801a4;

    public static final int ic_keyboard_black_24dp = 0x7f0801a5;

    /**
     * ic_launcher, ic_launcher_background and ic_launcher_foreground are 0x7f0801a6, 0x7f0801a7
     * and 0x7f0801a8. They are three separate values even though the longer two extend the first
     * name.
     */
    public static final int ic_launcher = 0x7f0801a6;

    public static final int ic_launcher_background = 0x7f0801a7;

    public static final int ic_launcher_foreground = 0x7f0801a8;

    public static final int ic_m3_chip_check = 0x7f0801a9;

    public static final int ic_m3_chip_checked_circle = 0x7f0801aa;

    public static final int ic_m3_chip_close = 0x7f0801ab;

    /**
     * Three similar names hold different values: ic_m3_chip_checked_circle is 0x7f0801aa,
     * ic_mtrl_checked_circle is 0x7f0801ac, and ic_mtrl_chip_checked_circle is 0x7f0801ae.
     * Dropping or adding a single word in a reference selects a different drawable ID.
     */
    public static final int ic_mtrl_checked_circle = 0x7f0801ac;

    public static final int ic_mtrl_chip_checked_black = 0x7f0801ad;

    public static final int ic_mtrl_chip_checked_circle = 0x7f0801ae;

    public static final int ic_mtrl_chip_close_circle = 0x7f0801af;

    public static final int ic_pulltorefresh_arrow = 0x7f0801b0;

    public static final int ic_search_black_24 = 0x7f0801b1;

    public static final int ic_stat_bd_notif_download = 0x7f0801b2;

    /**
     * isb_indicator_rounded_corners (0x7f0801b3) and isb_indicator_square_corners (0x7f0801b4) are
     * the only isb_ fields. A choice between the two corner styles maps to exactly these two
     * values.
     */
    public static final int isb_indicator_rounded_corners = 0x7f0801b3;

    public static final int isb_indicator_square_corners = 0x7f0801b4;

    /**
     * First of 201 ksad_ fields, the largest block, running 0x7f0801b5 to 0x7f08027d. The low
     * value 637 (0x27d) minus 437 (0x1b5) is 200, which gives 201 fields counting both ends, or
     * about a fifth of the class's 986.
     */
    public static final int ksad_ad_dislike_bottom = 0x7f0801b5;

    public static final int ksad_ad_dislike_gray = 0x7f0801b6;

    public static final int ksad_ad_dislike_white = 0x7f0801b7;

    public static final int ksad_ad_hand = 0x7f0801b8;

    public static final int ksad_api_default_app_icon = 0x7f0801b9;

    public static final int ksad_arrow_left = 0x7f0801ba;

    public static final int ksad_author_icon_bg = 0x7f0801bb;

    public static final int ksad_click_wave_bg = 0x7f0801bc;

    public static final int ksad_compliance_view_bg = 0x7f0801bd;

    public static final int ksad_compliance_white_bg = 0x7f0801be;

    public static final int ksad_coupon_dialog_action_btn_bg = 0x7f0801bf;

    public static final int ksad_coupon_dialog_bg = 0x7f0801c0;

    public static final int ksad_default_app_icon = 0x7f0801c1;

    public static final int ksad_download_progress_mask_bg = 0x7f0801c2;

    public static final int ksad_draw_bottom_bg = 0x7f0801c3;

    public static final int ksad_draw_card_close = 0x7f0801c4;

    public static final int ksad_draw_card_white_bg = 0x7f0801c5;

    public static final int ksad_draw_concert_light_bg = 0x7f0801c6;

    public static final int ksad_draw_convert_light_press = 0x7f0801c7;

    public static final int ksad_draw_convert_light_unpress = 0x7f0801c8;

    public static final int ksad_draw_convert_normal_bg = 0x7f0801c9;

    public static final int ksad_draw_download_progress = 0x7f0801ca;

    public static final int ksad_feed_app_download_before_bg = 0x7f0801cb;

    public static final int ksad_feed_download_progress = 0x7f0801cc;

    public static final int ksad_feed_immerse_image_bg = 0x7f0801cd;

    public static final int ksad_feed_shake_bg = 0x7f0801ce;

    public static final int ksad_ic_arrow_right = 0x7f0801cf;

    public static final int ksad_ic_arrow_right_main_color = 0x7f0801d0;

    public static final int ksad_ic_clock = 0x7f0801d1;

    public static final int ksad_ic_clock_grey = 0x7f0801d2;

    public static final int ksad_ic_default_user_avatar = 0x7f0801d3;

    public static final int ksad_ic_fire = 0x7f0801d4;

    public static final int ksad_ic_reflux_recommend = 0x7f0801d5;

    public static final int ksad_ic_rotate_line = 0x7f0801d6;

    public static final int ksad_ic_rotate_phone = 0x7f0801d7;

    public static final int ksad_ic_shake_hand = 0x7f0801d8;

    public static final int ksad_ic_shake_phone = 0x7f0801d9;

    public static final int ksad_icon_auto_close = 0x7f0801da;

    public static final int ksad_install_dialog_bg = 0x7f0801db;

    public static final int ksad_install_tips_bg = 0x7f0801dc;

    public static final int ksad_install_tips_bottom_bg = 0x7f0801dd;

    public static final int ksad_install_tips_btn_install_bg = 0x7f0801de;

    public static final int ksad_install_tips_btn_install_bottom_bg = 0x7f0801df;

    public static final int ksad_install_tips_ic_close = 0x7f0801e0;

    /**
     * The 16 ksad_interstitial_ fields run 0x7f0801e1 to 0x7f0801f0. Here mute is 0x7f0801e9 and
     * unmute is 0x7f0801ef, six apart, while ksad_splash_mute and _unmute are four apart at
     * 0x7f08024f and 0x7f080253. Spacing between paired names is not constant.
     */
    public static final int ksad_interstitial_actionbar_app_progress = 0x7f0801e1;

    public static final int ksad_interstitial_btn_bg = 0x7f0801e2;

    public static final int ksad_interstitial_btn_voice = 0x7f0801e3;

    public static final int ksad_interstitial_btn_watch_continue_bg = 0x7f0801e4;

    public static final int ksad_interstitial_close = 0x7f0801e5;

    public static final int ksad_interstitial_intercept_dialog_bg = 0x7f0801e6;

    public static final int ksad_interstitial_left_arrow = 0x7f0801e7;

    public static final int ksad_interstitial_left_slide_bg = 0x7f0801e8;

    public static final int ksad_interstitial_mute = 0x7f0801e9;

    public static final int ksad_interstitial_playable_timer_bg = 0x7f0801ea;

    public static final int ksad_interstitial_right_arrow = 0x7f0801eb;

    public static final int ksad_interstitial_right_slide_bg = 0x7f0801ec;

    public static final int ksad_interstitial_toast_bg = 0x7f0801ed;

    public static final int ksad_interstitial_toast_logo = 0x7f0801ee;

    public static final int ksad_interstitial_unmute = 0x7f0801ef;

    public static final int ksad_interstitial_video_play = 0x7f0801f0;

    public static final int ksad_jinniu_light_sweep = 0x7f0801f1;

    /**
     * These three names begin with ksad_ twice (0x7f0801f2 to 0x7f0801f4) and must be referenced
     * with the doubled prefix. A search for ksad_reward_ finds them only as a substring, and they
     * lie outside the main ksad_reward_ run that starts at 0x7f080216.
     */
    public static final int ksad_ksad_reward_btn_blue_bg = 0x7f0801f2;

    public static final int ksad_ksad_reward_follow_btn_follow_bg = 0x7f0801f3;

    public static final int ksad_ksad_reward_follow_btn_follow_unchecked_bg = 0x7f0801f4;

    public static final int ksad_live_icon_corner_badge_bg = 0x7f0801f5;

    public static final int ksad_live_top_back = 0x7f0801f6;

    public static final int ksad_logo_bg_big_radius = 0x7f0801f7;

    public static final int ksad_logo_gray = 0x7f0801f8;

    public static final int ksad_logo_white = 0x7f0801f9;

    public static final int ksad_main_color_card_bg = 0x7f0801fa;

    public static final int ksad_message_toast_2_bg = 0x7f0801fb;

    public static final int ksad_message_toast_bg = 0x7f0801fc;

    public static final int ksad_native_video_duration_bg = 0x7f0801fd;

    /**
     * The navi selectors come first: back at 0x7f0801fe and close at 0x7f0801ff. The navigation
     * images follow: back 0x200, back_pressed 0x201, close 0x202 and close_pressed 0x203. Each
     * selector has its own ID, separate from the images whose names share its words.
     */
    public static final int ksad_navi_back_selector = 0x7f0801fe;

    public static final int ksad_navi_close_selector = 0x7f0801ff;

    public static final int ksad_navigation_back = 0x7f080200;

    public static final int ksad_navigation_back_pressed = 0x7f080201;

    public static final int ksad_navigation_close = 0x7f080202;

    public static final int ksad_navigation_close_pressed = 0x7f080203;

    public static final int ksad_notification_control_btn_bg_checked = 0x7f080204;

    public static final int ksad_notification_control_btn_bg_unchecked = 0x7f080205;

    public static final int ksad_notification_default_icon = 0x7f080206;

    public static final int ksad_notification_install_bg = 0x7f080207;

    public static final int ksad_notification_progress = 0x7f080208;

    public static final int ksad_notification_small_icon = 0x7f080209;

    public static final int ksad_page_close = 0x7f08020a;

    public static final int ksad_photo_video_play_icon_2 = 0x7f08020b;

    public static final int ksad_play_again_dialog_img = 0x7f08020c;

    public static final int ksad_play_again_dialog_img_bg = 0x7f08020d;

    public static final int ksad_playable_pre_tips_bg = 0x7f08020e;

    public static final int ksad_reflux_card_cover = 0x7f08020f;

    public static final int ksad_reflux_card_divider = 0x7f080210;

    public static final int ksad_reflux_left_app_download_before_bg = 0x7f080211;

    public static final int ksad_reflux_left_download_progress = 0x7f080212;

    public static final int ksad_reflux_title_bg = 0x7f080213;

    public static final int ksad_reflux_top_app_download_before_bg = 0x7f080214;

    public static final int ksad_reflux_top_download_progress = 0x7f080215;

    /**
     * The 34 ksad_reward_ fields run 0x7f080216 to 0x7f080237, ending at
     * ksad_reward_task_dialog_bg. The step icons near the end take 0x234 to 0x236, with the
     * checked form after the unchecked background.
     */
    public static final int ksad_reward_apk_stars_divider = 0x7f080216;

    public static final int ksad_reward_apk_tags_divider = 0x7f080217;

    public static final int ksad_reward_call_bg = 0x7f080218;

    public static final int ksad_reward_card_bg = 0x7f080219;

    public static final int ksad_reward_card_close = 0x7f08021a;

    public static final int ksad_reward_card_tag_bg = 0x7f08021b;

    public static final int ksad_reward_card_tag_white_bg = 0x7f08021c;

    public static final int ksad_reward_deep_task_icon_bg = 0x7f08021d;

    public static final int ksad_reward_deep_task_view_bg = 0x7f08021e;

    public static final int ksad_reward_follow_add = 0x7f08021f;

    public static final int ksad_reward_follow_arrow_down = 0x7f080220;

    public static final int ksad_reward_gift = 0x7f080221;

    public static final int ksad_reward_install_btn_bg = 0x7f080222;

    public static final int ksad_reward_jinniu_close = 0x7f080223;

    public static final int ksad_reward_live_action_bottom_bg = 0x7f080224;

    public static final int ksad_reward_live_app_download_bg = 0x7f080225;

    public static final int ksad_reward_live_download_progress = 0x7f080226;

    public static final int ksad_reward_live_end_bottom_action_btn_bg = 0x7f080227;

    public static final int ksad_reward_live_end_bottom_bg = 0x7f080228;

    public static final int ksad_reward_live_end_bottom_des_btn_bg = 0x7f080229;

    public static final int ksad_reward_open_land_page_time_bg = 0x7f08022a;

    public static final int ksad_reward_order_card_coupon_divider = 0x7f08022b;

    public static final int ksad_reward_origrin_live_actionbar_bg = 0x7f08022c;

    public static final int ksad_reward_origrin_live_button_bg = 0x7f08022d;

    public static final int ksad_reward_preload = 0x7f08022e;

    public static final int ksad_reward_preview_skip_div = 0x7f08022f;

    public static final int ksad_reward_preview_skip_image = 0x7f080230;

    public static final int ksad_reward_red_right_arrow = 0x7f080231;

    public static final int ksad_reward_reflux_recommand = 0x7f080232;

    public static final int ksad_reward_reflux_title_close = 0x7f080233;

    public static final int ksad_reward_step_big_icon_forground = 0x7f080234;

    public static final int ksad_reward_step_icon_bg_unchecked = 0x7f080235;

    public static final int ksad_reward_step_icon_checked = 0x7f080236;

    public static final int ksad_reward_task_dialog_bg = 0x7f080237;

    public static final int ksad_sdk_logo = 0x7f080238;

    public static final int ksad_seekbar_btn_slider = 0x7f080239;

    public static final int ksad_seekbar_btn_slider_gray = 0x7f08023a;

    public static final int ksad_shake_center_bg = 0x7f08023b;

    public static final int ksad_shake_layout_bg = 0x7f08023c;

    public static final int ksad_shake_tips_bg = 0x7f08023d;

    public static final int ksad_shake_tips_icon_bg = 0x7f08023e;

    public static final int ksad_skip_view_bg = 0x7f08023f;

    /**
     * The 22 ksad_splash_ fields run 0x7f080240 to 0x7f080255. They are separate from the five
     * plain splash_ fields at 0x7f08039f to 0x7f0803a3, and ksad_splash_logo (0x7f08024d) and
     * splash_ic_logo1 (0x7f0803a1) are different IDs.
     */
    public static final int ksad_splash_actionbar_bg = 0x7f080240;

    public static final int ksad_splash_bg_slide = 0x7f080241;

    public static final int ksad_splash_endcard_btn_bg = 0x7f080242;

    public static final int ksad_splash_endcard_close = 0x7f080243;

    public static final int ksad_splash_endcard_close_bg = 0x7f080244;

    public static final int ksad_splash_endcard_giftbox = 0x7f080245;

    public static final int ksad_splash_endcard_title = 0x7f080246;

    public static final int ksad_splash_float_white_bg = 0x7f080247;

    /**
     * ksad_splash_hand is 0x7f080248, and the four suffixed forms _lb, _lt, _rb and _rt follow at
     * 0x249 to 0x24c in that alphabetical order. Mapping four positions to these needs a table
     * built from the names.
     */
    public static final int ksad_splash_hand = 0x7f080248;

    public static final int ksad_splash_hand_lb = 0x7f080249;

    public static final int ksad_splash_hand_lt = 0x7f08024a;

    public static final int ksad_splash_hand_rb = 0x7f08024b;

    public static final int ksad_splash_hand_rt = 0x7f08024c;

    public static final int ksad_splash_logo = 0x7f08024d;

    public static final int ksad_splash_logo_bg = 0x7f08024e;

    /**
     * In this run, ksad_splash_mute (0x24f) and ksad_splash_unmute (0x253) each have a _pressed
     * form directly after them (0x250 and 0x254), and the combined ksad_splash_sound_selector sits
     * between them at 0x252. ksad_video_sound_selector is a different value, 0x7f080277.
     */
    public static final int ksad_splash_mute = 0x7f08024f;

    public static final int ksad_splash_mute_pressed = 0x7f080250;

    public static final int ksad_splash_side_bg = 0x7f080251;

    public static final int ksad_splash_sound_selector = 0x7f080252;

    public static final int ksad_splash_unmute = 0x7f080253;

    public static final int ksad_splash_unmute_pressed = 0x7f080254;

    public static final int ksad_splash_vplus_close = 0x7f080255;

    public static final int ksad_split_mini_video_close_btn = 0x7f080256;

    public static final int ksad_star_checked = 0x7f080257;

    public static final int ksad_star_half = 0x7f080258;

    public static final int ksad_star_unchecked = 0x7f080259;

    public static final int ksad_tips_card_bg = 0x7f08025a;

    public static final int ksad_toast_corner_bg = 0x7f08025b;

    public static final int ksad_toast_text = 0x7f08025c;

    /**
     * The 27 ksad_video_ fields run 0x7f08025d to 0x7f080277. The player button group takes 0x26a
     * to 0x26f, and ksad_video_player_pause_center (0x26e) is a separate ID from
     * ksad_video_player_pause_btn (0x26d).
     */
    public static final int ksad_video_actionbar_app_progress = 0x7f08025d;

    public static final int ksad_video_actionbar_cover_bg = 0x7f08025e;

    public static final int ksad_video_actionbar_cover_normal = 0x7f08025f;

    public static final int ksad_video_actionbar_cover_pressed = 0x7f080260;

    public static final int ksad_video_actionbar_h5_bg = 0x7f080261;

    /**
     * The numbers inside these names do not track their values. ksad_video_app_12_bg, _16_bg and
     * _20_bg step by 4 in the name but by 1 in the ID (0x262, 0x263, 0x264), so 16 maps to
     * 0x7f080263 only through the field itself.
     */
    public static final int ksad_video_app_12_bg = 0x7f080262;

    public static final int ksad_video_app_16_bg = 0x7f080263;

    public static final int ksad_video_app_20_bg = 0x7f080264;

    public static final int ksad_video_btn_bg = 0x7f080265;

    public static final int ksad_video_closedialog_bg = 0x7f080266;

    public static final int ksad_video_install_bg = 0x7f080267;

    public static final int ksad_video_play_165 = 0x7f080268;

    public static final int ksad_video_play_176 = 0x7f080269;

    public static final int ksad_video_player_back_btn = 0x7f08026a;

    public static final int ksad_video_player_exit_fullscreen_btn = 0x7f08026b;

    public static final int ksad_video_player_fullscreen_btn = 0x7f08026c;

    public static final int ksad_video_player_pause_btn = 0x7f08026d;

    public static final int ksad_video_player_pause_center = 0x7f08026e;

    public static final int ksad_video_player_play_btn = 0x7f08026f;

    public static final int ksad_video_progress = 0x7f080270;

    public static final int ksad_video_progress_normal = 0x7f080271;

    public static final int ksad_video_reward_deep_task_icon = 0x7f080272;

    public static final int ksad_video_reward_icon = 0x7f080273;

    public static final int ksad_video_skip_icon = 0x7f080274;

    public static final int ksad_video_sound_close = 0x7f080275;

    public static final int ksad_video_sound_open = 0x7f080276;

    public static final int ksad_video_sound_selector = 0x7f080277;

    public static final int ksad_web_exit_intercept_dialog_bg = 0x7f080278;

    public static final int ksad_web_exit_intercept_negative_btn_bg = 0x7f080279;

    public static final int ksad_web_exit_intercept_positive_btn_bg = 0x7f08027a;

    public static final int ksad_web_reward_task_img = 0x7f08027b;

    public static final int ksad_web_reward_task_text_bg = 0x7f08027c;

    public static final int ksad_web_tip_bar_close_button = 0x7f08027d;

    /**
     * The 11 m3_ fields run 0x7f08027e to 0x7f080288. Three of them are tab drawables: line
     * indicator 0x286, rounded line indicator 0x287 and transparent background 0x288.
     * m3_tabs_background at 0x285 is a fourth, separate value.
     */
    public static final int m3_appbar_background = 0x7f08027e;

    public static final int m3_avd_hide_password = 0x7f08027f;

    public static final int m3_avd_show_password = 0x7f080280;

    public static final int m3_password_eye = 0x7f080281;

    public static final int m3_popupmenu_background_overlay = 0x7f080282;

    public static final int m3_radiobutton_ripple = 0x7f080283;

    public static final int m3_selection_control_ripple = 0x7f080284;

    public static final int m3_tabs_background = 0x7f080285;

    public static final int m3_tabs_line_indicator = 0x7f080286;

    public static final int m3_tabs_rounded_line_indicator = 0x7f080287;

    public static final int m3_tabs_transparent_background = 0x7f080288;

    /**
     * Of the 24 main_ fields (0x7f080289 to 0x7f0802a0), each normal/selected tab pair puts normal
     * one below selected. bookshelf is 0x28c/0x28d, bookstore 0x28e/0x28f, kinds 0x293/0x294,
     * personal 0x297/0x298 and welfare 0x29f/0x2a0. A selected flag picks one field of its pair.
     */
    public static final int main_bg_attr_book_dialog = 0x7f080289;

    public static final int main_bg_attr_book_top = 0x7f08028a;

    public static final int main_bg_push_permission_top = 0x7f08028b;

    public static final int main_ic_bookshelf_normal = 0x7f08028c;

    public static final int main_ic_bookshelf_selected = 0x7f08028d;

    public static final int main_ic_bookstore_normal = 0x7f08028e;

    public static final int main_ic_bookstore_selected = 0x7f08028f;

    public static final int main_ic_close = 0x7f080290;

    public static final int main_ic_dialog_close = 0x7f080291;

    public static final int main_ic_dialog_close_gray = 0x7f080292;

    public static final int main_ic_kinds_normal = 0x7f080293;

    public static final int main_ic_kinds_selected = 0x7f080294;

    public static final int main_ic_message_gift = 0x7f080295;

    public static final int main_ic_message_push = 0x7f080296;

    public static final int main_ic_personal_normal = 0x7f080297;

    public static final int main_ic_personal_selected = 0x7f080298;

    public static final int main_ic_read_person_num_left = 0x7f080299;

    public static final int main_ic_read_person_num_right = 0x7f08029a;

    public static final int main_ic_right_yellow_arrow = 0x7f08029b;

    public static final int main_ic_shelf_icon = 0x7f08029c;

    public static final int main_ic_update_apk_top = 0x7f08029d;

    public static final int main_ic_update_close = 0x7f08029e;

    public static final int main_ic_welfare_normal = 0x7f08029f;

    public static final int main_ic_welfare_selected = 0x7f0802a0;

    /**
     * The ten material_ fields run 0x7f0802a1 to 0x7f0802aa. The four keyboard arrows, left, next,
     * previous and right, take 0x2a5 to 0x2a8. left/right and next/previous are separate IDs, so
     * code must pick one naming style.
     */
    public static final int material_cursor_drawable = 0x7f0802a1;

    public static final int material_ic_calendar_black_24dp = 0x7f0802a2;

    public static final int material_ic_clear_black_24dp = 0x7f0802a3;

    public static final int material_ic_edit_black_24dp = 0x7f0802a4;

    public static final int material_ic_keyboard_arrow_left_black_24dp = 0x7f0802a5;

    public static final int material_ic_keyboard_arrow_next_black_24dp = 0x7f0802a6;

    public static final int material_ic_keyboard_arrow_previous_black_24dp = 0x7f0802a7;

    public static final int material_ic_keyboard_arrow_right_black_24dp = 0x7f0802a8;

    public static final int material_ic_menu_arrow_down_black_24dp = 0x7f0802a9;

    public static final int material_ic_menu_arrow_up_black_24dp = 0x7f0802aa;

    /**
     * First of 37 mtrl_ fields, 0x7f0802ab through 0x7f0802cf at mtrl_tabs_default_indicator. The
     * checkbox, switch thumb and switch track groups inside this block are contiguous, but nothing
     * outside this list records that grouping.
     */
    public static final int mtrl_bottomsheet_drag_handle = 0x7f0802ab;

    public static final int mtrl_checkbox_button = 0x7f0802ac;

    public static final int mtrl_checkbox_button_checked_unchecked = 0x7f0802ad;

    public static final int mtrl_checkbox_button_icon = 0x7f0802ae;

    /**
     * Word order matters in the checkbox icon names. mtrl_checkbox_button_icon_checked_unchecked
     * is 0x7f0802b0, while unchecked_checked is 0x7f0802b3. The plain checkbox pair outside the
     * icon group, checked_unchecked at 0x2ad and unchecked_checked at 0x2b5, are two more distinct
     * values.
     */
    public static final int mtrl_checkbox_button_icon_checked_indeterminate = 0x7f0802af;

    public static final int mtrl_checkbox_button_icon_checked_unchecked = 0x7f0802b0;

    public static final int mtrl_checkbox_button_icon_indeterminate_checked = 0x7f0802b1;

    public static final int mtrl_checkbox_button_icon_indeterminate_unchecked = 0x7f0802b2;

    public static final int mtrl_checkbox_button_icon_unchecked_checked = 0x7f0802b3;

    public static final int mtrl_checkbox_button_icon_unchecked_indeterminate = 0x7f0802b4;

    public static final int mtrl_checkbox_button_unchecked_checked = 0x7f0802b5;

    public static final int mtrl_dialog_background = 0x7f0802b6;

    public static final int mtrl_dropdown_arrow = 0x7f0802b7;

    public static final int mtrl_ic_arrow_drop_down = 0x7f0802b8;

    public static final int mtrl_ic_arrow_drop_up = 0x7f0802b9;

    public static final int mtrl_ic_cancel = 0x7f0802ba;

    public static final int mtrl_ic_check_mark = 0x7f0802bb;

    public static final int mtrl_ic_checkbox_checked = 0x7f0802bc;

    public static final int mtrl_ic_checkbox_unchecked = 0x7f0802bd;

    public static final int mtrl_ic_error = 0x7f0802be;

    public static final int mtrl_ic_indeterminate = 0x7f0802bf;

    public static final int mtrl_navigation_bar_item_background = 0x7f0802c0;

    public static final int mtrl_popupmenu_background = 0x7f0802c1;

    public static final int mtrl_popupmenu_background_overlay = 0x7f0802c2;

    /**
     * The ten mtrl_switch_thumb fields (0x2c3 to 0x2cc) include word-swapped names with different
     * values. checked_pressed is 0x2c5 but pressed_checked is 0x2c8, unchecked_pressed is 0x2cc
     * but pressed_unchecked is 0x2c9, and checked_unchecked is 0x2c6 but unchecked_checked is
     * 0x2cb.
     */
    public static final int mtrl_switch_thumb = 0x7f0802c3;

    public static final int mtrl_switch_thumb_checked = 0x7f0802c4;

    public static final int mtrl_switch_thumb_checked_pressed = 0x7f0802c5;

    public static final int mtrl_switch_thumb_checked_unchecked = 0x7f0802c6;

    public static final int mtrl_switch_thumb_pressed = 0x7f0802c7;

    public static final int mtrl_switch_thumb_pressed_checked = 0x7f0802c8;

    public static final int mtrl_switch_thumb_pressed_unchecked = 0x7f0802c9;

    public static final int mtrl_switch_thumb_unchecked = 0x7f0802ca;

    public static final int mtrl_switch_thumb_unchecked_checked = 0x7f0802cb;

    public static final int mtrl_switch_thumb_unchecked_pressed = 0x7f0802cc;

    public static final int mtrl_switch_track = 0x7f0802cd;

    public static final int mtrl_switch_track_decoration = 0x7f0802ce;

    public static final int mtrl_tabs_default_indicator = 0x7f0802cf;

    public static final int navigation_empty_icon = 0x7f0802d0;

    /**
     * The eleven notification_ fields and notify_panel_notification_icon_bg together run
     * 0x7f0802d1 to 0x7f0802dc. notification_bg (0x2d2) has _low, _low_normal and _low_pressed
     * forms at 0x2d3 to 0x2d5, then _normal and _normal_pressed at 0x2d6 and 0x2d7.
     */
    public static final int notification_action_background = 0x7f0802d1;

    public static final int notification_bg = 0x7f0802d2;

    public static final int notification_bg_low = 0x7f0802d3;

    public static final int notification_bg_low_normal = 0x7f0802d4;

    public static final int notification_bg_low_pressed = 0x7f0802d5;

    public static final int notification_bg_normal = 0x7f0802d6;

    public static final int notification_bg_normal_pressed = 0x7f0802d7;

    public static final int notification_icon_background = 0x7f0802d8;

    public static final int notification_template_icon_bg = 0x7f0802d9;

    public static final int notification_template_icon_low_bg = 0x7f0802da;

    public static final int notification_tile_bg = 0x7f0802db;

    public static final int notify_panel_notification_icon_bg = 0x7f0802dc;

    /**
     * First of 60 personal_ fields, 0x7f0802dd through 0x7f080318. The low value 792 minus 733 is
     * 59, which gives 60 counting both ends. It is the same count as the fenvezo_ block but a
     * different range.
     */
    public static final int personal_contact_information_edt_bg = 0x7f0802dd;

    public static final int personal_coupon_ic_stamp_expired = 0x7f0802de;

    public static final int personal_coupon_ic_stamp_used = 0x7f0802df;

    public static final int personal_coupon_item_bkg = 0x7f0802e0;

    public static final int personal_edt_cursor_bg = 0x7f0802e1;

    public static final int personal_ic_about_us = 0x7f0802e2;

    public static final int personal_ic_account_security = 0x7f0802e3;

    public static final int personal_ic_activity_center = 0x7f0802e4;

    public static final int personal_ic_arrow_right_grey = 0x7f0802e5;

    public static final int personal_ic_close_grey = 0x7f0802e6;

    public static final int personal_ic_coupon_records = 0x7f0802e7;

    public static final int personal_ic_customer_service = 0x7f0802e8;

    public static final int personal_ic_delete = 0x7f0802e9;

    public static final int personal_ic_guide_boy_bg = 0x7f0802ea;

    public static final int personal_ic_guide_girl_bg = 0x7f0802eb;

    public static final int personal_ic_kd_consume_records = 0x7f0802ec;

    public static final int personal_ic_kd_get_records = 0x7f0802ed;

    public static final int personal_ic_line_left = 0x7f0802ee;

    public static final int personal_ic_line_right = 0x7f0802ef;

    public static final int personal_ic_login_arrow = 0x7f0802f0;

    public static final int personal_ic_main_vip_bkg = 0x7f0802f1;

    public static final int personal_ic_reading_records = 0x7f0802f2;

    public static final int personal_ic_recharge_records = 0x7f0802f3;

    public static final int personal_ic_signin_welfare = 0x7f0802f4;

    public static final int personal_ic_switch_dot = 0x7f0802f5;

    public static final int personal_ic_system_setting = 0x7f0802f6;

    public static final int personal_ic_top_bg = 0x7f0802f7;

    /**
     * The four vip badge fields form a two-by-two set. glod is 0x2f8 and glod_small is 0x2f9, and
     * grey is 0x2fa and grey_small is 0x2fb, so the small flag adds one to each base as written.
     * The vip_flag pair at 0x2fd and 0x2fe has no small forms.
     */
    public static final int personal_ic_vip_badge_glod = 0x7f0802f8;

    public static final int personal_ic_vip_badge_glod_small = 0x7f0802f9;

    public static final int personal_ic_vip_badge_grey = 0x7f0802fa;

    public static final int personal_ic_vip_badge_grey_small = 0x7f0802fb;

    public static final int personal_ic_vip_banner_bkg = 0x7f0802fc;

    public static final int personal_ic_vip_flag_glod = 0x7f0802fd;

    public static final int personal_ic_vip_flag_grey = 0x7f0802fe;

    public static final int personal_ic_vip_not_banner_bkg = 0x7f0802ff;

    /**
     * The 17 personal_login_ fields run 0x7f080300 to 0x7f080310. The check images use the tails
     * checked and uncheck: cb_checked and cb_uncheck are 0x305 and 0x306, and checked_orange and
     * uncheck_orange are 0x307 and 0x30a, so the orange pair is not adjacent.
     */
    public static final int personal_login_arrow_back = 0x7f080300;

    public static final int personal_login_auth_bg = 0x7f080301;

    public static final int personal_login_editor_cursor = 0x7f080302;

    public static final int personal_login_honor = 0x7f080303;

    public static final int personal_login_huawei = 0x7f080304;

    public static final int personal_login_ic_cb_checked = 0x7f080305;

    public static final int personal_login_ic_cb_uncheck = 0x7f080306;

    public static final int personal_login_ic_checked_orange = 0x7f080307;

    public static final int personal_login_ic_login_wechat_icon = 0x7f080308;

    public static final int personal_login_ic_tip_tail_up = 0x7f080309;

    public static final int personal_login_ic_uncheck_orange = 0x7f08030a;

    public static final int personal_login_onekey_auth_bg = 0x7f08030b;

    public static final int personal_login_onekey_login_btn_bkg = 0x7f08030c;

    public static final int personal_login_onkey_thumb = 0x7f08030d;

    public static final int personal_login_phone = 0x7f08030e;

    public static final int personal_login_top_bg = 0x7f08030f;

    public static final int personal_login_wx = 0x7f080310;

    public static final int personal_logout_ic_warning = 0x7f080311;

    public static final int personal_logout_logo = 0x7f080312;

    public static final int personal_my_account_ic_tip_tail = 0x7f080313;

    public static final int personal_scrollbar_vertical_thumb = 0x7f080314;

    public static final int personal_selector_prefer_btn_bg = 0x7f080315;

    public static final int personal_selector_prefer_selected_bg = 0x7f080316;

    public static final int personal_shape_prefer_unselected_bg = 0x7f080317;

    public static final int personal_upload_pictures_add_ic = 0x7f080318;

    public static final int push = 0x7f080319;

    /**
     * First of 86 reader_ fields, 0x7f08031a through 0x7f08036f, the second-largest block. Three
     * naming styles exist for back arrows: reader_arrow_back_day_mode and _night_mode (0x31a,
     * 0x31b), reader_ic_arrow_back (0x327), and reader_ic_night_arrow_back (0x34a).
     */
    public static final int reader_arrow_back_day_mode = 0x7f08031a;

    public static final int reader_arrow_back_night_mode = 0x7f08031b;

    public static final int reader_bg_auto_pay_des = 0x7f08031c;

    /**
     * reader_ic_ad_bottom_default_1 to _4 are 0x31d to 0x320, followed by a single _night form at
     * 0x321. reader_ic_ad_bottom_page_1 to _4 take 0x322 to 0x325, and reader_ic_ad_page_night is
     * 0x326. For k from 1 to 4, default_k is 0x7f08031c plus k and page_k is 0x7f080321 plus k.
     */
    public static final int reader_ic_ad_bottom_default_1 = 0x7f08031d;

    public static final int reader_ic_ad_bottom_default_2 = 0x7f08031e;

    public static final int reader_ic_ad_bottom_default_3 = 0x7f08031f;

    public static final int reader_ic_ad_bottom_default_4 = 0x7f080320;

    public static final int reader_ic_ad_bottom_night = 0x7f080321;

    public static final int reader_ic_ad_bottom_page_1 = 0x7f080322;

    public static final int reader_ic_ad_bottom_page_2 = 0x7f080323;

    public static final int reader_ic_ad_bottom_page_3 = 0x7f080324;

    public static final int reader_ic_ad_bottom_page_4 = 0x7f080325;

    public static final int reader_ic_ad_page_night = 0x7f080326;

    public static final int reader_ic_arrow_back = 0x7f080327;

    public static final int reader_ic_arrow_left = 0x7f080328;

    public static final int reader_ic_arrow_left4 = 0x7f080329;

    public static final int reader_ic_arrow_right = 0x7f08032a;

    public static final int reader_ic_arrow_right2 = 0x7f08032b;

    public static final int reader_ic_arrow_right2_night = 0x7f08032c;

    public static final int reader_ic_arrow_right3 = 0x7f08032d;

    public static final int reader_ic_arrow_right4 = 0x7f08032e;

    public static final int reader_ic_arrow_right_gray = 0x7f08032f;

    public static final int reader_ic_arrow_right_white = 0x7f080330;

    /**
     * reader_ic_book_end_finished_0 to _4 are 0x7f080331 to 0x7f080335, and serial_0 to _4 are
     * 0x7f080336 to 0x7f08033a, so finished_k is 0x331 plus k and serial_k is 0x336 plus k. For
     * example, serial_3 is 0x7f080339. Unlike the ad fields above, these numbers start at 0.
     */
    public static final int reader_ic_book_end_finished_0 = 0x7f080331;

    public static final int reader_ic_book_end_finished_1 = 0x7f080332;

    public static final int reader_ic_book_end_finished_2 = 0x7f080333;

    public static final int reader_ic_book_end_finished_3 = 0x7f080334;

    public static final int reader_ic_book_end_finished_4 = 0x7f080335;

    public static final int reader_ic_book_end_serial_0 = 0x7f080336;

    public static final int reader_ic_book_end_serial_1 = 0x7f080337;

    public static final int reader_ic_book_end_serial_2 = 0x7f080338;

    public static final int reader_ic_book_end_serial_3 = 0x7f080339;

    public static final int reader_ic_book_end_serial_4 = 0x7f08033a;

    public static final int reader_ic_catalog = 0x7f08033b;

    /**
     * The chapter end stars come as empty, empty_night, full and full_night at 0x33c to 0x33f,
     * with each _night form directly after its base. Picking by filled state and night mode needs
     * a two-by-two lookup of these four fields.
     */
    public static final int reader_ic_chapter_end_star_empty = 0x7f08033c;

    public static final int reader_ic_chapter_end_star_empty_night = 0x7f08033d;

    public static final int reader_ic_chapter_end_star_full = 0x7f08033e;

    public static final int reader_ic_chapter_end_star_full_night = 0x7f08033f;

    public static final int reader_ic_check = 0x7f080340;

    public static final int reader_ic_download = 0x7f080341;

    public static final int reader_ic_download_night = 0x7f080342;

    public static final int reader_ic_exit = 0x7f080343;

    public static final int reader_ic_lock = 0x7f080344;

    public static final int reader_ic_lock_night = 0x7f080345;

    public static final int reader_ic_menu_day = 0x7f080346;

    public static final int reader_ic_menu_night = 0x7f080347;

    public static final int reader_ic_mode_day = 0x7f080348;

    public static final int reader_ic_mode_night = 0x7f080349;

    public static final int reader_ic_night_arrow_back = 0x7f08034a;

    public static final int reader_ic_pause = 0x7f08034b;

    public static final int reader_ic_play = 0x7f08034c;

    public static final int reader_ic_selected = 0x7f08034d;

    public static final int reader_ic_sort_d = 0x7f08034e;

    public static final int reader_ic_sort_d_night = 0x7f08034f;

    public static final int reader_ic_sort_z = 0x7f080350;

    public static final int reader_ic_sort_z_night = 0x7f080351;

    public static final int reader_ic_timbre = 0x7f080352;

    public static final int reader_ic_timing = 0x7f080353;

    public static final int reader_ic_tts = 0x7f080354;

    public static final int reader_ic_tts_next_disable = 0x7f080355;

    public static final int reader_ic_tts_next_enable = 0x7f080356;

    public static final int reader_ic_tts_pause = 0x7f080357;

    public static final int reader_ic_tts_playing = 0x7f080358;

    public static final int reader_ic_tts_pre_disable = 0x7f080359;

    public static final int reader_ic_tts_pre_enable = 0x7f08035a;

    /**
     * Here night is a prefix word, not a suffix. reader_night_seekbar_style is 0x35b and
     * reader_seekbar_style is 0x35e, night_shape_dot is 0x35c and shape_dot is 0x35f, and
     * night_shape_timbre is 0x35d and shape_timbre is 0x360. Each day value is its night value
     * plus 3, as written.
     */
    public static final int reader_night_seekbar_style = 0x7f08035b;

    public static final int reader_night_shape_dot = 0x7f08035c;

    public static final int reader_night_shape_timbre = 0x7f08035d;

    public static final int reader_seekbar_style = 0x7f08035e;

    public static final int reader_shape_dot = 0x7f08035f;

    public static final int reader_shape_timbre = 0x7f080360;

    /**
     * In the 15 reader_tts_ fields (0x361 to 0x36f), each _night form directly follows its base.
     * back_to_current_arrow is 0x361/0x362, back_to_current_bkg 0x363/0x364, item_bkg 0x365/0x366,
     * and the three speed button pairs 0x36a to 0x36f. loading_bkg and the chapter arrows have no
     * _night form.
     */
    public static final int reader_tts_back_to_current_arrow = 0x7f080361;

    public static final int reader_tts_back_to_current_arrow_night = 0x7f080362;

    public static final int reader_tts_back_to_current_bkg = 0x7f080363;

    public static final int reader_tts_back_to_current_bkg_night = 0x7f080364;

    public static final int reader_tts_item_bkg = 0x7f080365;

    public static final int reader_tts_item_bkg_night = 0x7f080366;

    public static final int reader_tts_loading_bkg = 0x7f080367;

    public static final int reader_tts_next_chapter = 0x7f080368;

    public static final int reader_tts_pre_chapter = 0x7f080369;

    public static final int reader_tts_speed_btn_bkg_normal = 0x7f08036a;

    public static final int reader_tts_speed_btn_bkg_normal_night = 0x7f08036b;

    public static final int reader_tts_speed_btn_bkg_pressed = 0x7f08036c;

    public static final int reader_tts_speed_btn_bkg_pressed_night = 0x7f08036d;

    public static final int reader_tts_speed_btn_bkg_selector = 0x7f08036e;

    public static final int reader_tts_speed_btn_bkg_selector_night = 0x7f08036f;

    /**
     * The 27 recharge_ fields run 0x7f080370 to 0x7f08038a. In the coupon dialog items, the left
     * side has bg, select and unselect (0x374 to 0x376), while the right side adds a default form:
     * bg, default, select and unselect (0x377 to 0x37a).
     */
    public static final int recharge_bg_top_unvip = 0x7f080370;

    public static final int recharge_bg_top_vip = 0x7f080371;

    public static final int recharge_coupon_arrow = 0x7f080372;

    public static final int recharge_coupon_dialog_close_ic = 0x7f080373;

    public static final int recharge_coupon_dialog_item_left_bg = 0x7f080374;

    public static final int recharge_coupon_dialog_item_left_select_bg = 0x7f080375;

    public static final int recharge_coupon_dialog_item_left_unselect_bg = 0x7f080376;

    public static final int recharge_coupon_dialog_item_right_bg = 0x7f080377;

    public static final int recharge_coupon_dialog_item_right_default_bg = 0x7f080378;

    public static final int recharge_coupon_dialog_item_right_select_bg = 0x7f080379;

    public static final int recharge_coupon_dialog_item_right_unselect_bg = 0x7f08037a;

    public static final int recharge_coupon_dialog_rule_ic = 0x7f08037b;

    public static final int recharge_coupon_rule_dialog_close_ic = 0x7f08037c;

    public static final int recharge_ic_bar_back_color = 0x7f08037d;

    public static final int recharge_ic_bar_back_white = 0x7f08037e;

    public static final int recharge_ic_vip_bar_notice = 0x7f08037f;

    public static final int recharge_ic_vip_notice = 0x7f080380;

    public static final int recharge_ic_vip_page_color = 0x7f080381;

    public static final int recharge_ic_vip_page_grey = 0x7f080382;

    public static final int recharge_icon_coupon = 0x7f080383;

    public static final int recharge_money_item_no_select_bg = 0x7f080384;

    public static final int recharge_money_item_tip_select = 0x7f080385;

    public static final int recharge_scrollbar_vertical_thumb = 0x7f080386;

    public static final int recharge_vip_agreement_icon_select_bg = 0x7f080387;

    public static final int recharge_vip_block_item_tip_select = 0x7f080388;

    public static final int recharge_vip_info_tag_ic = 0x7f080389;

    public static final int recharge_vip_info_tag_ic_default = 0x7f08038a;

    /**
     * The six search_ fields run 0x7f08038b to 0x7f080390. search_ic_right_arrow (0x390) is
     * separate from the several other right-arrow IDs in the class, such as store_arrow_right at
     * 0x7f0803a4.
     */
    public static final int search_author_icon = 0x7f08038b;

    public static final int search_change_icon = 0x7f08038c;

    public static final int search_empty_icon = 0x7f08038d;

    public static final int search_et_cursor_bg = 0x7f08038e;

    public static final int search_ic_delete_trash = 0x7f08038f;

    public static final int search_ic_right_arrow = 0x7f080390;

    public static final int shake_phone = 0x7f080391;

    public static final int shape_close_pop_night = 0x7f080392;

    public static final int shape_close_pop_write = 0x7f080393;

    public static final int shape_error_pop_write = 0x7f080394;

    /**
     * The ten shelf_ fields run 0x7f080395 to 0x7f08039e. shelf_ic_book_selected and _unselected
     * are 0x398 and 0x399, with selected first, which is the reverse of the main_ tab pairs where
     * normal comes first.
     */
    public static final int shelf_fragment_top_shadow_color = 0x7f080395;

    public static final int shelf_ic_add_book = 0x7f080396;

    public static final int shelf_ic_banner_book_left_bg = 0x7f080397;

    public static final int shelf_ic_book_selected = 0x7f080398;

    public static final int shelf_ic_book_unselected = 0x7f080399;

    public static final int shelf_ic_pendant_close = 0x7f08039a;

    public static final int shelf_ic_read_record = 0x7f08039b;

    public static final int shelf_ic_welfare = 0x7f08039c;

    public static final int shelf_icon_open_book_bg = 0x7f08039d;

    public static final int shelf_selector_cancel_btn_bg = 0x7f08039e;

    /**
     * The five splash_ fields run 0x7f08039f to 0x7f0803a3. splash_ic_logo1 and logo2 are 0x3a1
     * and 0x3a2, numbered from 1 with no bare logo name.
     */
    public static final int splash_bg_shape = 0x7f08039f;

    public static final int splash_bg_top = 0x7f0803a0;

    public static final int splash_ic_logo1 = 0x7f0803a1;

    public static final int splash_ic_logo2 = 0x7f0803a2;

    public static final int splash_ic_right_arrow = 0x7f0803a3;

    /**
     * The eight store_ fields run 0x7f0803a4 to 0x7f0803ab. The back-to-top image and its
     * background, 0x3a5 and 0x3a6, are two IDs that a caller would set separately.
     */
    public static final int store_arrow_right = 0x7f0803a4;

    public static final int store_back_top = 0x7f0803a5;

    public static final int store_back_top_bg = 0x7f0803a6;

    public static final int store_change = 0x7f0803a7;

    public static final int store_clock = 0x7f0803a8;

    public static final int store_limit_free_count_down_bg = 0x7f0803a9;

    public static final int store_rank_back = 0x7f0803aa;

    public static final int store_rank_top = 0x7f0803ab;

    /**
     * The 13 tanx_ fields run 0x7f0803ac to 0x7f0803b8. The close images list normal, pressed,
     * then the selector (0x3af, 0x3b0, 0x3b1), while the ksad_ navigation set puts its selectors
     * before its images.
     */
    public static final int tanx_browser_actionbar_bg = 0x7f0803ac;

    public static final int tanx_browser_actionbar_item_bg = 0x7f0803ad;

    public static final int tanx_browser_actionbar_more_selector = 0x7f0803ae;

    public static final int tanx_browser_close_normal = 0x7f0803af;

    public static final int tanx_browser_close_pressed = 0x7f0803b0;

    public static final int tanx_browser_close_selector = 0x7f0803b1;

    public static final int tanx_browser_more = 0x7f0803b2;

    public static final int tanx_browser_more_bg = 0x7f0803b3;

    public static final int tanx_browser_more_selected = 0x7f0803b4;

    public static final int tanx_browser_topbar_more_brower = 0x7f0803b5;

    public static final int tanx_browser_topbar_more_copy = 0x7f0803b6;

    public static final int tanx_browser_topbar_more_refresh = 0x7f0803b7;

    public static final int tanx_browser_webview_progressbar = 0x7f0803b8;

    /**
     * The 12 teenager_ fields run 0x7f0803b9 to 0x7f0803c4. Their tab pairs keep normal one below
     * selected: bookshelf is 0x3bb/0x3bc and personal is 0x3be/0x3bf. These are separate values
     * from the main_ pairs with the same words.
     */
    public static final int teenager_ic_arrow_right_gray = 0x7f0803b9;

    public static final int teenager_ic_arrow_right_red = 0x7f0803ba;

    public static final int teenager_ic_bookshelf_normal = 0x7f0803bb;

    public static final int teenager_ic_bookshelf_selected = 0x7f0803bc;

    public static final int teenager_ic_close = 0x7f0803bd;

    public static final int teenager_ic_personal_normal = 0x7f0803be;

    public static final int teenager_ic_personal_selected = 0x7f0803bf;

    public static final int teenager_ic_teenager_mode_head = 0x7f0803c0;

    public static final int teenager_selector_tv_bg = 0x7f0803c1;

    public static final int teenager_shape_in_edt_bg = 0x7f0803c2;

    public static final int teenager_shape_tv_selected = 0x7f0803c3;

    public static final int teenager_shape_tv_unselected = 0x7f0803c4;

    /**
     * test_level_drawable is a lone entry at 0x7f0803c5, directly before the two tooltip_ frame
     * fields, dark at 0x3c6 and light at 0x3c7.
     */
    public static final int test_level_drawable = 0x7f0803c5;

    public static final int tooltip_frame_dark = 0x7f0803c6;

    public static final int tooltip_frame_light = 0x7f0803c7;

    /**
     * tt_appdownloader_ (7 fields, 0x3c8 to 0x3ce) and ttdownloader_ (11 fields, 0x3cf to 0x3d9)
     * are two prefixes that differ only by an underscore. The horizontal progress bar has a base,
     * a _new and a _night form at 0x3cc to 0x3ce.
     */
    public static final int tt_appdownloader_action_bg = 0x7f0803c8;

    public static final int tt_appdownloader_action_new_bg = 0x7f0803c9;

    public static final int tt_appdownloader_ad_detail_download_progress = 0x7f0803ca;

    public static final int tt_appdownloader_detail_download_success_bg = 0x7f0803cb;

    public static final int tt_appdownloader_download_progress_bar_horizontal = 0x7f0803cc;

    public static final int tt_appdownloader_download_progress_bar_horizontal_new = 0x7f0803cd;

    public static final int tt_appdownloader_download_progress_bar_horizontal_night = 0x7f0803ce;

    public static final int ttdownloader_bg_appinfo_btn = 0x7f0803cf;

    public static final int ttdownloader_bg_appinfo_dialog = 0x7f0803d0;

    public static final int ttdownloader_bg_button_blue_corner = 0x7f0803d1;

    public static final int ttdownloader_bg_kllk_btn1 = 0x7f0803d2;

    public static final int ttdownloader_bg_kllk_btn2 = 0x7f0803d3;

    public static final int ttdownloader_bg_transparent = 0x7f0803d4;

    public static final int ttdownloader_bg_white_corner = 0x7f0803d5;

    public static final int ttdownloader_dash_line = 0x7f0803d6;

    public static final int ttdownloader_icon_back_arrow = 0x7f0803d7;

    public static final int ttdownloader_icon_download = 0x7f0803d8;

    public static final int ttdownloader_icon_yes = 0x7f0803d9;

    /**
     * The four upsdk_ fields run 0x7f0803da to 0x7f0803dd. upsdk_cancel_bg, upsdk_cancel_normal
     * and upsdk_cancel_pressed_bg each hold a separate value.
     */
    public static final int upsdk_cancel_bg = 0x7f0803da;

    public static final int upsdk_cancel_normal = 0x7f0803db;

    public static final int upsdk_cancel_pressed_bg = 0x7f0803dc;

    public static final int upsdk_third_download_bg = 0x7f0803dd;

    /**
     * First of 32 welfare_ fields, 0x7f0803de through 0x7f0803fd. Where completed and incomplete
     * forms exist, completed comes first: add_desktop_component_1 at 0x3de/0x3df,
     * add_shelf_plan_title_ic at 0x3e5/0x3e6, and open_notification_step_1 at 0x3ed/0x3ee.
     */
    public static final int welfare_add_desktop_component_1_completed = 0x7f0803de;

    public static final int welfare_add_desktop_component_1_incomplete = 0x7f0803df;

    public static final int welfare_add_desktop_component_1_xiaomi = 0x7f0803e0;

    public static final int welfare_add_desktop_component_2_ic = 0x7f0803e1;

    public static final int welfare_add_shelf_close = 0x7f0803e2;

    public static final int welfare_add_shelf_plan_1_ic = 0x7f0803e3;

    public static final int welfare_add_shelf_plan_2_ic = 0x7f0803e4;

    public static final int welfare_add_shelf_plan_title_ic_completed = 0x7f0803e5;

    public static final int welfare_add_shelf_plan_title_ic_incomplete = 0x7f0803e6;

    public static final int welfare_ic_arrow_back = 0x7f0803e7;

    public static final int welfare_ic_signin_finish = 0x7f0803e8;

    /**
     * Two widget background families number differently. welfare_icon_widget_bg, bg2 and bg3
     * (0x3e9 to 0x3eb) start unnumbered, while welfare_widget_bg1 and bg2 (0x3f9, 0x3fa) start at
     * 1. welfare_icon_widget_bg2 and welfare_widget_bg2 are therefore different IDs.
     */
    public static final int welfare_icon_widget_bg = 0x7f0803e9;

    public static final int welfare_icon_widget_bg2 = 0x7f0803ea;

    public static final int welfare_icon_widget_bg3 = 0x7f0803eb;

    public static final int welfare_new_user_gold = 0x7f0803ec;

    public static final int welfare_open_notification_step_1_completed = 0x7f0803ed;

    public static final int welfare_open_notification_step_1_incomplete = 0x7f0803ee;

    public static final int welfare_open_notification_step_2_ic = 0x7f0803ef;

    public static final int welfare_read_duration_arrow = 0x7f0803f0;

    public static final int welfare_read_duration_pb_bg = 0x7f0803f1;

    public static final int welfare_shape_sign_bg = 0x7f0803f2;

    public static final int welfare_shape_widget_bg = 0x7f0803f3;

    public static final int welfare_shape_widget_button_bg = 0x7f0803f4;

    public static final int welfare_signin_btn_bg_select = 0x7f0803f5;

    public static final int welfare_top_bg = 0x7f0803f6;

    public static final int welfare_widget22_preview = 0x7f0803f7;

    public static final int welfare_widget41_preview = 0x7f0803f8;

    public static final int welfare_widget_bg1 = 0x7f0803f9;

    public static final int welfare_widget_bg2 = 0x7f0803fa;

    public static final int welfare_widget_book_cover_ic = 0x7f0803fb;

    public static final int welfare_widget_book_default = 0x7f0803fc;

    public static final int welfare_widget_logo = 0x7f0803fd;

    /**
     * The five xadsdk_ fields run 0x7f0803fe to 0x7f080402 and close the class. The final value is
     * 2131231746 in decimal, which is 0x7f080000 plus 1026, the largest ID declared here.
     */
    public static final int xadsdk_ad_detail = 0x7f0803fe;

    public static final int xadsdk_ad_splash_shake_background = 0x7f0803ff;

    public static final int xadsdk_bg_gradient_black = 0x7f080400;

    public static final int xadsdk_bg_paster_watchad = 0x7f080401;

    public static final int xadsdk_splash_ad_bg_dsp_name = 0x7f080402;
}
