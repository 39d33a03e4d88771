/*
 * Holds 537 int constants, one per drawable resource name, so other code can refer to an ID by
 * name instead of writing the raw number. There are no methods and no mutable state; reading a
 * field runs no code and needs no call order, since each is a compile-time constant. Values run
 * from 0x7f080029 to 0x7f080402, each larger than the one before, so no two fields share a value.
 * The private constructor means the class is used only through its static fields.
 */
package com.dz.platform.ad.fenvezo;

/**
 * The dollar sign is an ordinary identifier character here. The class is top-level in its own
 * file, so Java source names it R$drawable, not R.drawable. Because it is final and holds only
 * static fields, it cannot be subclassed to add or shadow IDs.
 */
public final class R$drawable {
  /**
   * Every field is a static final int set from a constant expression, so javac copies the number
   * into each class that reads it. If a value here changes, those classes keep the old number
   * until they are recompiled. The same property lets these fields serve as switch case labels. As
   * a worked number, 0x7f080029 is 2131230761 in decimal, which is the form Integer.toString
   * prints.
   */
  public static final int abc_ab_share_pack_mtrl_alpha = 0x7f080029;

  /**
   * From 0x7f080029 down to 0x7f080077 at abc_vector_test the values rise by exactly one per
   * field, giving 79 fields in an unbroken run. Inside that run an ID equals the first ID plus the
   * field's position, for example 0x7f080029 + 1 = 0x7f08002a here. That arithmetic fails across
   * the gaps further down, so code should name fields rather than compute IDs.
   */
  public static final int abc_action_bar_item_background_material = 0x7f08002a;

  public static final int abc_btn_borderless_material = 0x7f08002b;

  public static final int abc_btn_check_material = 0x7f08002c;

  public static final int abc_btn_check_material_anim = 0x7f08002d;

  /**
   * The digits at the end of these names are only part of the name. abc_btn_check_to_on_mtrl_000
   * and abc_btn_check_to_on_mtrl_015 hold 0x7f08002e and 0x7f08002f, one apart, not fifteen.
   */
  public static final int abc_btn_check_to_on_mtrl_000 = 0x7f08002e;

  public static final int abc_btn_check_to_on_mtrl_015 = 0x7f08002f;

  public static final int abc_btn_colored_material = 0x7f080030;

  public static final int abc_btn_default_mtrl_shape = 0x7f080031;

  public static final int abc_btn_radio_material = 0x7f080032;

  public static final int abc_btn_radio_material_anim = 0x7f080033;

  public static final int abc_btn_radio_to_on_mtrl_000 = 0x7f080034;

  public static final int abc_btn_radio_to_on_mtrl_015 = 0x7f080035;

  /**
   * Likewise _00001 and _00012 differ by one in value (0x7f080036 and 0x7f080037), so a name
   * suffix cannot be turned into an ID offset.
   */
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

  public static final int abc_item_background_holo_dark = 0x7f08004b;

  public static final int abc_item_background_holo_light = 0x7f08004c;

  public static final int abc_list_divider_material = 0x7f08004d;

  public static final int abc_list_divider_mtrl_alpha = 0x7f08004e;

  public static final int abc_list_focused_holo = 0x7f08004f;

  public static final int abc_list_longpressed_holo = 0x7f080050;

  public static final int abc_list_pressed_holo_dark = 0x7f080051;

  public static final int abc_list_pressed_holo_light = 0x7f080052;

  /**
   * Names in the _holo_dark / _holo_light pairs differ by one word, and their IDs differ by one.
   * Picking the wrong half of a pair still compiles and yields a valid-looking number, so only the
   * name guards the choice.
   */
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

  /**
   * _000 and _005 again hold adjacent values, 0x7f08005f and 0x7f080060.
   */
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

  public static final int abc_text_select_handle_left_mtrl = 0x7f08006f;

  public static final int abc_text_select_handle_middle_mtrl = 0x7f080070;

  public static final int abc_text_select_handle_right_mtrl = 0x7f080071;

  public static final int abc_textfield_activated_mtrl_alpha = 0x7f080072;

  public static final int abc_textfield_default_mtrl_alpha = 0x7f080073;

  public static final int abc_textfield_search_activated_mtrl_alpha = 0x7f080074;

  public static final int abc_textfield_search_default_mtrl_alpha = 0x7f080075;

  public static final int abc_textfield_search_material = 0x7f080076;

  /**
   * The last field of the abc_ run. adbase_shape_default_show continues at 0x7f080078 with no gap,
   * so the abc_ and adbase_ fields form one contiguous block of 80 values.
   */
  public static final int abc_vector_test = 0x7f080077;

  public static final int adbase_shape_default_show = 0x7f080078;

  /**
   * The 60 fenvezo_ fields, 0x7f080079 through 0x7f0800b4, sit between adbase_ and avd_ even
   * though fenvezo sorts after avd alphabetically. Field order here follows the numeric values, so
   * a name's alphabetical place says nothing about its ID.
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
   * fenvezo_poly_ad_tag, fenvezo_poly_ad_tag2 and fenvezo_poly_ad_tag3 are three separate fields
   * with consecutive values. Changing which one is referenced changes the ID passed on. It does
   * not select a variant of one shared ID.
   */
  public static final int fenvezo_poly_ad_tag = 0x7f080084;

  public static final int fenvezo_poly_ad_tag2 = 0x7f080085;

  public static final int fenvezo_poly_ad_tag3 = 0x7f080086;

  public static final int fenvezo_poly_banner_close = 0x7f080087;

  /**
   * The three download_confirm_background fields differ only by their final word (confirm,
   * landscape, portrait) and take three consecutive values, 0x7f080088 to 0x7f08008a.
   */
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

  public static final int fenvezo_union_adicon = 0x7f080095;

  public static final int fenvezo_union_adicon2 = 0x7f080096;

  public static final int fenvezo_union_banner_back = 0x7f080097;

  /**
   * Both the close2 spelling here and close_2 below exist as distinct fields with different
   * values. A reference must match the declared spelling exactly, or it will not compile.
   */
  public static final int fenvezo_union_banner_close2 = 0x7f080098;

  public static final int fenvezo_union_close = 0x7f080099;

  public static final int fenvezo_union_close_2 = 0x7f08009a;

  /**
   * Pairs such as cp_ad_txt and cp_ad_txt2, or adicon and adicon2 above, each hold their own ID
   * one apart from the partner. The suffix 2 is part of the name, not an index.
   */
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

  /**
   * The last fenvezo_ field. Its value 0x7f0800b4 is 180 in the low part, and 180 - 121 + 1 = 60
   * matches the count of fenvezo_ fields.
   */
  public static final int fenvezo_union_xx_on = 0x7f0800b4;

  /**
   * avd_hide_password and avd_show_password take 0x7f0800b5 and 0x7f0800b6. The next field jumps
   * to 0x7f0800e8, so the 49 values 0x7f0800b7 through 0x7f0800e7 are held by no field in this
   * class.
   */
  public static final int avd_hide_password = 0x7f0800b5;

  public static final int avd_show_password = 0x7f0800b6;

  /**
   * The bd_ fields run 0x7f0800e8 to 0x7f0800ec. The next value, 0x7f0800ed, is skipped before
   * bg_common_toast, so no name here maps to it.
   */
  public static final int bd_bg_blur_white = 0x7f0800e8;

  public static final int bd_bg_square_round_corner_blue = 0x7f0800e9;

  public static final int bd_progress_bar_horizontal_blue = 0x7f0800ea;

  public static final int bd_rsp_big_red_heart = 0x7f0800eb;

  public static final int bd_rsp_small_red_heart = 0x7f0800ec;

  public static final int bg_common_toast = 0x7f0800ee;

  public static final int bg_dialog_feed_back = 0x7f0800ef;

  public static final int bg_dialog_feed_back_item = 0x7f0800f0;

  /**
   * After bg_dialog_feed_back_item at 0x7f0800f0, values jump to 0x7f0800fc. The 11 values
   * 0x7f0800f1 through 0x7f0800fb belong to no field here.
   */
  public static final int btn_checkbox_checked_mtrl = 0x7f0800fc;

  public static final int btn_checkbox_checked_to_unchecked_mtrl_animation = 0x7f0800fd;

  public static final int btn_checkbox_unchecked_mtrl = 0x7f0800fe;

  public static final int btn_checkbox_unchecked_to_checked_mtrl_animation = 0x7f0800ff;

  /**
   * The four btn_radio_ fields alternate between a state name and an _animation name. Each still
   * has its own consecutive ID, 0x7f080100 to 0x7f080103.
   */
  public static final int btn_radio_off_mtrl = 0x7f080100;

  public static final int btn_radio_off_to_on_mtrl_animation = 0x7f080101;

  public static final int btn_radio_on_mtrl = 0x7f080102;

  public static final int btn_radio_on_to_off_mtrl_animation = 0x7f080103;

  /**
   * Another gap precedes this group: the 8 values 0x7f080104 through 0x7f08010b are unused by this
   * class. The four common_gradient_btn_bkg fields then take 0x7f08010c to 0x7f08010f.
   */
  public static final int common_gradient_btn_bkg = 0x7f08010c;

  public static final int common_gradient_btn_bkg_disable = 0x7f08010d;

  public static final int common_gradient_btn_bkg_enable = 0x7f08010e;

  public static final int common_gradient_btn_bkg_press = 0x7f08010f;

  /**
   * Four values, 0x7f080110 through 0x7f080113, are skipped before design_fab_background.
   */
  public static final int design_fab_background = 0x7f080114;

  public static final int design_ic_visibility = 0x7f080115;

  public static final int design_ic_visibility_off = 0x7f080116;

  public static final int design_password_eye = 0x7f080117;

  public static final int design_snackbar_background = 0x7f080118;

  public static final int dialog_bg = 0x7f080119;

  public static final int dialog_btn_bg = 0x7f08011a;

  /**
   * The single values 0x7f08011b, before this field, and 0x7f08011d, after it, are both skipped.
   * The three fields dialog_btn_bg, dialog_load_anim and download_btn_bg therefore sit two apart,
   * not one.
   */
  public static final int dialog_load_anim = 0x7f08011c;

  public static final int download_btn_bg = 0x7f08011e;

  /**
   * dzui_ fields end at 0x7f080121. The next field, gdt_ic_back, starts at 0x7f080171, leaving 79
   * unassigned values (0x7f080122 through 0x7f080170).
   */
  public static final int dzui_fastscroll_handle = 0x7f08011f;

  public static final int dzui_fastscroll_handle_night = 0x7f080120;

  public static final int dzui_shape_dot = 0x7f080121;

  /**
   * The 25 gdt_ fields occupy 0x7f080171 through 0x7f080189 without a break. In decimal that is
   * 2131231089 through 2131231113.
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

  /**
   * After gdt_ic_volume_on at 0x7f080189, the 18 values 0x7f08018a through 0x7f08019b are skipped
   * before the ic_ fields begin.
   */
  public static final int gdt_ic_volume_on = 0x7f080189;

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

  public static final int ic_launcher = 0x7f0801a6;

  /**
   * ic_launcher at 0x7f0801a6 and ic_m3_chip_check at 0x7f0801a9 are neighbours in the file but
   * three apart in value, because 0x7f0801a7 and 0x7f0801a8 belong to no field here.
   */
  public static final int ic_m3_chip_check = 0x7f0801a9;

  public static final int ic_m3_chip_checked_circle = 0x7f0801aa;

  public static final int ic_m3_chip_close = 0x7f0801ab;

  public static final int ic_mtrl_checked_circle = 0x7f0801ac;

  public static final int ic_mtrl_chip_checked_black = 0x7f0801ad;

  public static final int ic_mtrl_chip_checked_circle = 0x7f0801ae;

  public static final int ic_mtrl_chip_close_circle = 0x7f0801af;

  public static final int ic_pulltorefresh_arrow = 0x7f0801b0;

  public static final int ic_search_black_24 = 0x7f0801b1;

  public static final int ic_stat_bd_notif_download = 0x7f0801b2;

  /**
   * The two isb_ fields differ only in rounded versus square and hold 0x7f0801b3 and 0x7f0801b4.
   * They close the ic_ and isb_ run with no gap before ksad_.
   */
  public static final int isb_indicator_rounded_corners = 0x7f0801b3;

  public static final int isb_indicator_square_corners = 0x7f0801b4;

  /**
   * The 201 ksad_ fields run from 0x7f0801b5 to 0x7f08027d. Together with the 11 m3_ fields that
   * follow, they form 212 consecutive values, the longest unbroken run in this class.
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
   * The doubled ksad_ksad_ prefix is part of each of these three field names and must be written
   * in full. Code that builds names from a single ksad_ prefix will not find them.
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

  public static final int ksad_navi_back_selector = 0x7f0801fe;

  public static final int ksad_navi_close_selector = 0x7f0801ff;

  public static final int ksad_navigation_back = 0x7f080200;

  public static final int ksad_navigation_back_pressed = 0x7f080201;

  public static final int ksad_navigation_close = 0x7f080202;

  public static final int ksad_navigation_close_pressed = 0x7f080203;

  /**
   * The checked and unchecked notification button fields are adjacent, 0x7f080204 and 0x7f080205.
   * A boolean choosing between them must pick the field by name, since adding one to the other
   * only happens to work inside this run.
   */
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

  /**
   * Field names are matched character for character, so these two and ksad_reward_reflux_recommand
   * below must be referenced with the spelling exactly as declared.
   */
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

  public static final int ksad_splash_actionbar_bg = 0x7f080240;

  public static final int ksad_splash_bg_slide = 0x7f080241;

  public static final int ksad_splash_endcard_btn_bg = 0x7f080242;

  public static final int ksad_splash_endcard_close = 0x7f080243;

  public static final int ksad_splash_endcard_close_bg = 0x7f080244;

  public static final int ksad_splash_endcard_giftbox = 0x7f080245;

  public static final int ksad_splash_endcard_title = 0x7f080246;

  public static final int ksad_splash_float_white_bg = 0x7f080247;

  public static final int ksad_splash_hand = 0x7f080248;

  public static final int ksad_splash_hand_lb = 0x7f080249;

  public static final int ksad_splash_hand_lt = 0x7f08024a;

  public static final int ksad_splash_hand_rb = 0x7f08024b;

  public static final int ksad_splash_hand_rt = 0x7f08024c;

  public static final int ksad_splash_logo = 0x7f08024d;

  public static final int ksad_splash_logo_bg = 0x7f08024e;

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

  public static final int ksad_video_actionbar_app_progress = 0x7f08025d;

  public static final int ksad_video_actionbar_cover_bg = 0x7f08025e;

  public static final int ksad_video_actionbar_cover_normal = 0x7f08025f;

  public static final int ksad_video_actionbar_cover_pressed = 0x7f080260;

  public static final int ksad_video_actionbar_h5_bg = 0x7f080261;

  /**
   * The 12, 16 and 20 in these names carry no numeric meaning for the IDs, which are the
   * consecutive values 0x7f080262, 0x7f080263 and 0x7f080264.
   */
  public static final int ksad_video_app_12_bg = 0x7f080262;

  public static final int ksad_video_app_16_bg = 0x7f080263;

  public static final int ksad_video_app_20_bg = 0x7f080264;

  public static final int ksad_video_btn_bg = 0x7f080265;

  public static final int ksad_video_closedialog_bg = 0x7f080266;

  public static final int ksad_video_install_bg = 0x7f080267;

  /**
   * Likewise 165 and 176 are only name parts. The fields hold 0x7f080268 and 0x7f080269.
   */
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
   * The m3_ fields continue the ksad_ run directly from 0x7f08027e, so the first m3_ value is the
   * last ksad_ value plus one.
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

  /**
   * The m3_ run ends at 0x7f080288. The 24 values 0x7f080289 through 0x7f0802a0 are skipped before
   * material_cursor_drawable.
   */
  public static final int m3_tabs_transparent_background = 0x7f080288;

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
   * The 37 mtrl_ fields, 0x7f0802ab through 0x7f0802cf, follow the 10 material_ fields with no
   * gap. The two prefixes differ, yet their IDs form one block.
   */
  public static final int mtrl_bottomsheet_drag_handle = 0x7f0802ab;

  public static final int mtrl_checkbox_button = 0x7f0802ac;

  /**
   * The checkbox button family lists each state and each from_to transition as its own field. The
   * order of words in a name matters, because checked_unchecked and unchecked_checked are two
   * different IDs.
   */
  public static final int mtrl_checkbox_button_checked_unchecked = 0x7f0802ad;

  public static final int mtrl_checkbox_button_icon = 0x7f0802ae;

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
   * The switch thumb fields likewise encode state pairs in word order.
   * mtrl_switch_thumb_checked_pressed and mtrl_switch_thumb_pressed_checked are distinct, at
   * 0x7f0802c5 and 0x7f0802c8.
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
   * The notification_ fields and notify_panel_notification_icon_bg fill 0x7f0802d1 through
   * 0x7f0802dc, which ends the long run begun at material_cursor_drawable.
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
   * The largest gap in the class precedes this field. The 180 values 0x7f0802dd through 0x7f080390
   * are held by no field, so shake_phone starts at 0x7f080391.
   */
  public static final int shake_phone = 0x7f080391;

  public static final int shape_close_pop_night = 0x7f080392;

  public static final int shape_close_pop_write = 0x7f080393;

  /**
   * After shape_error_pop_write at 0x7f080394, the 23 values 0x7f080395 through 0x7f0803ab are
   * skipped before the tanx_ fields.
   */
  public static final int shape_error_pop_write = 0x7f080394;

  /**
   * The 13 tanx_ fields are contiguous, 0x7f0803ac through 0x7f0803b8. The normal, pressed and
   * selector triples for close and more sit side by side.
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
   * Twelve values, 0x7f0803b9 through 0x7f0803c4, are skipped before test_level_drawable. The
   * tooltip_, tt_appdownloader_ and ttdownloader_ fields then run without a break to 0x7f0803d9.
   */
  public static final int test_level_drawable = 0x7f0803c5;

  public static final int tooltip_frame_dark = 0x7f0803c6;

  public static final int tooltip_frame_light = 0x7f0803c7;

  /**
   * tt_appdownloader_ and ttdownloader_ are different prefixes that differ only by an underscore.
   * The 7 tt_ fields and the 11 ttdownloader_ fields each have their own IDs.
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
   * The 36 values 0x7f0803da through 0x7f0803fd are skipped before the five xadsdk_ fields, which
   * take 0x7f0803fe through 0x7f080402.
   */
  public static final int xadsdk_ad_detail = 0x7f0803fe;

  public static final int xadsdk_ad_splash_shake_background = 0x7f0803ff;

  public static final int xadsdk_bg_gradient_black = 0x7f080400;

  public static final int xadsdk_bg_paster_watchad = 0x7f080401;

  /**
   * The highest value in the class, 0x7f080402, is 2131231746 in decimal. The low parts span 41 to
   * 1026, which is 986 values. The class uses 537 of them, and the gaps listed above add up to the
   * other 449.
   */
  public static final int xadsdk_splash_ad_bg_dsp_name = 0x7f080402;

  /**
   * Declaring this constructor stops the compiler from adding a public default one. Because it is
   * private and nothing inside the class calls it, no instance is ever created, and all access
   * goes through the static fields.
   */
  private R$drawable() {}
}
