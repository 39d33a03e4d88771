/*
 * Maps drawable names to fixed int resource ids for the personal package, so code can name an
 * image, shape or state drawable by a checked Java field instead of a raw number. Every value uses
 * the Android resource id layout: the top byte is 0x7f for the package, the next byte is 0x08 for
 * the drawable type, and the low 16 bits are the entry index. Values rise in the order the fields
 * are declared, with runs of consecutive entries separated by jumps. The class holds no state and
 * has no methods, and its private constructor means the static fields are the only way in.
 */
package com.dz.business.personal;

/**
 * Every field is a static final int set from a literal, so Java treats it as a compile-time
 * constant and copies the number into each class that reads it. Changing a value here does not
 * reach callers compiled earlier until they are rebuilt against this class. Because the top byte
 * is 0x7f, below 0x80, every value is a positive int, and none equals 0, which Android uses to
 * mean no resource.
 */
public final class R$drawable {
  /**
   * Worked example of the id layout: 0x7f080029 equals 2131230761 in decimal. That is 0x7f shifted
   * left 24 bits (2130706432), plus 0x08 shifted left 16 bits (524288), plus the entry index
   * 0x0029 (41).
   */
  public static final int abc_ab_share_pack_mtrl_alpha = 0x7f080029;

  /**
   * The value is exactly one above the previous field. Within this run of names with the same
   * prefix, each following field adds one, up to abc_vector_test at 0x7f080077.
   */
  public static final int abc_action_bar_item_background_material = 0x7f08002a;

  public static final int abc_btn_borderless_material = 0x7f08002b;

  public static final int abc_btn_check_material = 0x7f08002c;

  public static final int abc_btn_check_material_anim = 0x7f08002d;

  public static final int abc_btn_check_to_on_mtrl_000 = 0x7f08002e;

  public static final int abc_btn_check_to_on_mtrl_015 = 0x7f08002f;

  public static final int abc_btn_colored_material = 0x7f080030;

  public static final int abc_btn_default_mtrl_shape = 0x7f080031;

  public static final int abc_btn_radio_material = 0x7f080032;

  public static final int abc_btn_radio_material_anim = 0x7f080033;

  public static final int abc_btn_radio_to_on_mtrl_000 = 0x7f080034;

  public static final int abc_btn_radio_to_on_mtrl_015 = 0x7f080035;

  /**
   * The numeric suffixes 00001 and 00012 on this field and the next do not show up in the ids. The
   * two values are 0x7f080036 and 0x7f080037, which are consecutive. A name suffix therefore
   * cannot be used to work out an id.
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

  public static final int abc_text_select_handle_left_mtrl = 0x7f08006f;

  public static final int abc_text_select_handle_middle_mtrl = 0x7f080070;

  public static final int abc_text_select_handle_right_mtrl = 0x7f080071;

  public static final int abc_textfield_activated_mtrl_alpha = 0x7f080072;

  public static final int abc_textfield_default_mtrl_alpha = 0x7f080073;

  public static final int abc_textfield_search_activated_mtrl_alpha = 0x7f080074;

  public static final int abc_textfield_search_default_mtrl_alpha = 0x7f080075;

  public static final int abc_textfield_search_material = 0x7f080076;

  /**
   * This is the highest value in the first run. The next field starts at 0x7f0800b5, 0x3e above
   * this one, so the entry indexes do not run on in a continuous sequence across name groups.
   */
  public static final int abc_vector_test = 0x7f080077;

  /**
   * Entry 0xb5 begins a short pair, and the next field is 0xb6. After that the bbase group
   * continues the count without a gap.
   */
  public static final int avd_hide_password = 0x7f0800b5;

  public static final int avd_show_password = 0x7f0800b6;

  /**
   * The bbase group runs without a break from 0x7f0800b7 to 0x7f0800e6. That is 0xe6 minus 0xb7
   * plus one, or 48 entries, which matches the 48 fields declared from here down to
   * bbase_webview_progress_bg.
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

  public static final int bbase_ic_empty = 0x7f0800c2;

  public static final int bbase_ic_empty_book = 0x7f0800c3;

  public static final int bbase_ic_empty_coupon = 0x7f0800c4;

  public static final int bbase_ic_empty_reading_record = 0x7f0800c5;

  public static final int bbase_ic_empty_search = 0x7f0800c6;

  public static final int bbase_ic_gray_dark_unchecked = 0x7f0800c7;

  public static final int bbase_ic_gray_unchecked = 0x7f0800c8;

  public static final int bbase_ic_gray_unchecked_night = 0x7f0800c9;

  public static final int bbase_ic_net_error = 0x7f0800ca;

  public static final int bbase_ic_rank_hot = 0x7f0800cb;

  public static final int bbase_ic_rank_label = 0x7f0800cc;

  public static final int bbase_ic_rank_one_icon = 0x7f0800cd;

  public static final int bbase_ic_rank_three_icon = 0x7f0800ce;

  public static final int bbase_ic_rank_two_icon = 0x7f0800cf;

  public static final int bbase_ic_red_circle_checked_icon = 0x7f0800d0;

  public static final int bbase_ic_red_circle_unchecked_icon = 0x7f0800d1;

  public static final int bbase_ic_search = 0x7f0800d2;

  public static final int bbase_ic_shaded_line = 0x7f0800d3;

  /**
   * The eight shortcut fields take 0x7f0800d4 to 0x7f0800db, so shortcutN happens to equal
   * 0x7f0800d3 plus N here. Nothing in this class promises that pattern. Code should select these
   * by field name rather than by adding to an id, because the numbers are just labels.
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

  /**
   * The value rises by 7 from the previous field, from 0xe6 to 0xed, so one group ending does not
   * mean the next one starts at the following index.
   */
  public static final int bg_code_edit_line = 0x7f0800ed;

  /**
   * The value jumps from 0x7f0800ed to 0x7f0800fc. From here the eight btn fields run
   * consecutively to 0x7f080103.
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
   * The common group starts at 0x7f08010b and runs consecutively through the pull-down icon at
   * 0x7f080113. The design group then continues straight on from 0x114.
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

  public static final int design_fab_background = 0x7f080114;

  public static final int design_ic_visibility = 0x7f080115;

  public static final int design_ic_visibility_off = 0x7f080116;

  public static final int design_password_eye = 0x7f080117;

  public static final int design_snackbar_background = 0x7f080118;

  /**
   * This field is 0x7f08011b, and the next is 0x7f08011d. The index 0x11c is not used by any field
   * here, so two neighbouring fields can differ by more than one even inside a short stretch.
   */
  public static final int dialog_insert_bg = 0x7f08011b;

  public static final int dialog_origin_shape = 0x7f08011d;

  /**
   * The three dzui fields take 0x11f, 0x120 and 0x121. A field ending in _night is a separate
   * drawable with its own id and is not derived from the one without that suffix.
   */
  public static final int dzui_fastscroll_handle = 0x7f08011f;

  public static final int dzui_fastscroll_handle_night = 0x7f080120;

  public static final int dzui_shape_dot = 0x7f080121;

  /**
   * The value jumps by 0x69 (105) from dzui_shape_dot at 0x7f080121 to 0x7f08018a. It then runs
   * consecutively through the hw_cloud and hwid fields up to 0x7f08019b.
   */
  public static final int hms_core_icon = 0x7f08018a;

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

  public static final int hwid_auth_button_background = 0x7f080196;

  public static final int hwid_auth_button_normal = 0x7f080197;

  public static final int hwid_auth_button_round_black = 0x7f080198;

  public static final int hwid_auth_button_round_normal = 0x7f080199;

  public static final int hwid_auth_button_round_white = 0x7f08019a;

  public static final int hwid_auth_button_white = 0x7f08019b;

  /**
   * The ic_ group continues on from 0x19b at 0x19c and runs without a break to 0x1a5. Then it
   * jumps to 0x1a9 for the m3 chip icons.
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
   * This entry follows ic_keyboard_black_24dp at 0x7f0801a5 with a step of 4. The group then runs
   * one by one to ic_search_black_24 at 0x7f0801b1.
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

  /**
   * The two isb fields sit at 0x1b3 and 0x1b4, one above a skipped index 0x1b2 after
   * ic_search_black_24.
   */
  public static final int isb_indicator_rounded_corners = 0x7f0801b3;

  public static final int isb_indicator_square_corners = 0x7f0801b4;

  /**
   * This is the largest jump between neighbouring fields: from 0x7f0801b4 to 0x7f08027e, a
   * difference of 0xca (202). The eleven m3 fields that follow are consecutive up to 0x7f080288.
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
   * The value jumps from 0x288 to 0x2a1, a step of 0x19. The material and mtrl fields then run
   * without a break.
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
   * The mtrl group covers 0x7f0802ab to 0x7f0802cf. That is 0x24 plus one, or 37 entries, which
   * matches the 37 mtrl fields declared from here to mtrl_tabs_default_indicator.
   */
  public static final int mtrl_bottomsheet_drag_handle = 0x7f0802ab;

  public static final int mtrl_checkbox_button = 0x7f0802ac;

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
   * The switch thumb fields list combined states such as checked_pressed and pressed_checked as
   * separate names with separate ids (0x2c5 and 0x2c8). Two names built from the same words in a
   * different order are not interchangeable.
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

  /**
   * The navigation, notification and notify fields continue the count from 0x2d0 to 0x2dc with no
   * gaps, directly after the mtrl group.
   */
  public static final int navigation_empty_icon = 0x7f0802d0;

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
   * The personal group runs from 0x7f0802dd to 0x7f080318. That is 0x3b plus one, or 60 entries,
   * which matches the 60 personal fields declared from here to personal_upload_pictures_add_ic.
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
   * This field and the small variant below it are separate entries, 0x2f8 and 0x2f9. The grey pair
   * follows at 0x2fa and 0x2fb, so each size and colour has its own id.
   */
  public static final int personal_ic_vip_badge_glod = 0x7f0802f8;

  public static final int personal_ic_vip_badge_glod_small = 0x7f0802f9;

  public static final int personal_ic_vip_badge_grey = 0x7f0802fa;

  public static final int personal_ic_vip_badge_grey_small = 0x7f0802fb;

  public static final int personal_ic_vip_banner_bkg = 0x7f0802fc;

  public static final int personal_ic_vip_flag_glod = 0x7f0802fd;

  public static final int personal_ic_vip_flag_grey = 0x7f0802fe;

  public static final int personal_ic_vip_not_banner_bkg = 0x7f0802ff;

  public static final int personal_login_arrow_back = 0x7f080300;

  public static final int personal_login_auth_bg = 0x7f080301;

  public static final int personal_login_editor_cursor = 0x7f080302;

  public static final int personal_login_honor = 0x7f080303;

  public static final int personal_login_huawei = 0x7f080304;

  /**
   * Checked and unchecked states here are two separate ids, 0x305 and 0x306. The orange pair,
   * 0x307 and 0x30a, is not adjacent because other names sort between them.
   */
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

  /**
   * The value 0x7f080319 follows the last personal field at 0x318 directly, so this field ends the
   * run that began with the navigation group.
   */
  public static final int push = 0x7f080319;

  /**
   * The value jumps from 0x319 to 0x387, a step of 0x6e (110). This field stands alone, and the
   * next one jumps again to 0x3c5.
   */
  public static final int recharge_vip_agreement_icon_select_bg = 0x7f080387;

  /**
   * From here test and tooltip take 0x3c5, 0x3c6 and 0x3c7 in a row. The tooltip dark and light
   * fields are distinct ids, not one id with a mode flag.
   */
  public static final int test_level_drawable = 0x7f0803c5;

  public static final int tooltip_frame_dark = 0x7f0803c6;

  public static final int tooltip_frame_light = 0x7f0803c7;

  /**
   * The upsdk fields take 0x3da to 0x3dd, the highest values in the class. The last one,
   * 0x7f0803dd, has entry index 0x3dd, which is 989.
   */
  public static final int upsdk_cancel_bg = 0x7f0803da;

  public static final int upsdk_cancel_normal = 0x7f0803db;

  public static final int upsdk_cancel_pressed_bg = 0x7f0803dc;

  public static final int upsdk_third_download_bg = 0x7f0803dd;

  /**
   * The private constructor keeps other classes from creating an instance. Together with the final
   * class modifier, it leaves the static constants as the only use of this type.
   */
  private R$drawable() {
  }
}
