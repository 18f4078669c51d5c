/*
 * Gives fixed int identifiers to named drawable resources, one public static final field per name,
 * so code can refer to a drawable by number instead of by string. The class has no methods and no
 * instance state, and no field can be reassigned. Fields are listed in plain character order of
 * their names, and their values rise strictly in that same order, so each value belongs to exactly
 * one name. The values form consecutive runs broken by jumps, for example 2131230835 through
 * 2131230913, then 2131230942.
 */
package com.meltarix.android.pcl;

/**
 * Declared final so it cannot be subclassed. With no declared constructor it still gets Java's
 * default public one, but an instance would carry nothing because every member is static, so
 * callers read fields directly as R$drawable.name.
 */
public final class R$drawable {
    /**
     * Lowest value in the class. Each field is a final int set from a literal, so Java treats it
     * as a constant variable, and it may be used as a switch case label or an annotation argument.
     */
    public static final int abc_ab_share_pack_mtrl_alpha = 2131230835;
    public static final int abc_action_bar_item_background_material = 2131230836;
    public static final int abc_btn_borderless_material = 2131230837;
    public static final int abc_btn_check_material = 2131230838;
    public static final int abc_btn_check_material_anim = 2131230839;
    /**
     * Names sort by plain character order, so abc_btn_check_material_anim comes ahead of
     * abc_btn_check_to_on_mtrl_000 because 'm' precedes 't'. The values keep that order:
     * 2131230839, then 2131230840.
     */
    public static final int abc_btn_check_to_on_mtrl_000 = 2131230840;
    public static final int abc_btn_check_to_on_mtrl_015 = 2131230841;
    public static final int abc_btn_colored_material = 2131230842;
    public static final int abc_btn_default_mtrl_shape = 2131230843;
    public static final int abc_btn_radio_material = 2131230844;
    public static final int abc_btn_radio_material_anim = 2131230845;
    public static final int abc_btn_radio_to_on_mtrl_000 = 2131230846;
    public static final int abc_btn_radio_to_on_mtrl_015 = 2131230847;
    public static final int abc_btn_switch_to_on_mtrl_00001 = 2131230848;
    public static final int abc_btn_switch_to_on_mtrl_00012 = 2131230849;
    public static final int abc_cab_background_internal_bg = 2131230850;
    public static final int abc_cab_background_top_material = 2131230851;
    public static final int abc_cab_background_top_mtrl_alpha = 2131230852;
    public static final int abc_control_background_material = 2131230853;
    public static final int abc_dialog_material_background = 2131230854;
    public static final int abc_edit_text_material = 2131230855;
    public static final int abc_ic_ab_back_material = 2131230856;
    public static final int abc_ic_arrow_drop_right_black_24dp = 2131230857;
    public static final int abc_ic_clear_material = 2131230858;
    public static final int abc_ic_commit_search_api_mtrl_alpha = 2131230859;
    public static final int abc_ic_go_search_api_material = 2131230860;
    public static final int abc_ic_menu_copy_mtrl_am_alpha = 2131230861;
    public static final int abc_ic_menu_cut_mtrl_alpha = 2131230862;
    public static final int abc_ic_menu_overflow_material = 2131230863;
    public static final int abc_ic_menu_paste_mtrl_am_alpha = 2131230864;
    public static final int abc_ic_menu_selectall_mtrl_alpha = 2131230865;
    public static final int abc_ic_menu_share_mtrl_alpha = 2131230866;
    public static final int abc_ic_search_api_material = 2131230867;
    public static final int abc_ic_voice_search_api_material = 2131230868;
    public static final int abc_item_background_holo_dark = 2131230869;
    public static final int abc_item_background_holo_light = 2131230870;
    public static final int abc_list_divider_material = 2131230871;
    public static final int abc_list_divider_mtrl_alpha = 2131230872;
    public static final int abc_list_focused_holo = 2131230873;
    public static final int abc_list_longpressed_holo = 2131230874;
    public static final int abc_list_pressed_holo_dark = 2131230875;
    public static final int abc_list_pressed_holo_light = 2131230876;
    public static final int abc_list_selector_background_transition_holo_dark = 2131230877;
    public static final int abc_list_selector_background_transition_holo_light = 2131230878;
    public static final int abc_list_selector_disabled_holo_dark = 2131230879;
    public static final int abc_list_selector_disabled_holo_light = 2131230880;
    public static final int abc_list_selector_holo_dark = 2131230881;
    public static final int abc_list_selector_holo_light = 2131230882;
    public static final int abc_menu_hardkey_panel_mtrl_mult = 2131230883;
    public static final int abc_popup_background_mtrl_mult = 2131230884;
    public static final int abc_ratingbar_indicator_material = 2131230885;
    public static final int abc_ratingbar_material = 2131230886;
    public static final int abc_ratingbar_small_material = 2131230887;
    public static final int abc_scrubber_control_off_mtrl_alpha = 2131230888;
    public static final int abc_scrubber_control_to_pressed_mtrl_000 = 2131230889;
    public static final int abc_scrubber_control_to_pressed_mtrl_005 = 2131230890;
    public static final int abc_scrubber_primary_mtrl_alpha = 2131230891;
    public static final int abc_scrubber_track_mtrl_alpha = 2131230892;
    public static final int abc_seekbar_thumb_material = 2131230893;
    public static final int abc_seekbar_tick_mark_material = 2131230894;
    public static final int abc_seekbar_track_material = 2131230895;
    public static final int abc_spinner_mtrl_am_alpha = 2131230896;
    public static final int abc_spinner_textfield_background_material = 2131230897;
    public static final int abc_star_black_48dp = 2131230898;
    public static final int abc_star_half_black_48dp = 2131230899;
    public static final int abc_switch_thumb_material = 2131230900;
    public static final int abc_switch_track_mtrl_alpha = 2131230901;
    public static final int abc_tab_indicator_material = 2131230902;
    public static final int abc_tab_indicator_mtrl_alpha = 2131230903;
    public static final int abc_text_cursor_material = 2131230904;
    public static final int abc_text_select_handle_left_mtrl = 2131230905;
    public static final int abc_text_select_handle_middle_mtrl = 2131230906;
    public static final int abc_text_select_handle_right_mtrl = 2131230907;
    public static final int abc_textfield_activated_mtrl_alpha = 2131230908;
    public static final int abc_textfield_default_mtrl_alpha = 2131230909;
    public static final int abc_textfield_search_activated_mtrl_alpha = 2131230910;
    public static final int abc_textfield_search_default_mtrl_alpha = 2131230911;
    public static final int abc_textfield_search_material = 2131230912;
    /**
     * Last of an unbroken run. The 79 fields from abc_ab_share_pack_mtrl_alpha to here take every
     * value from 2131230835 to 2131230913, one apart, since 2131230835 plus 78 is 2131230913.
     */
    public static final int abc_vector_test = 2131230913;
    /**
     * The value jumps by 29 here, from 2131230913 to 2131230942. The values are not dense, so a
     * field's value cannot be found as the first value plus its position in the list.
     */
    public static final int avd_hide_password = 2131230942;
    public static final int avd_show_password = 2131230943;
    /**
     * Eight consecutive values run from 2131230952 to 2131230959. A name that begins another sorts
     * first, so btn_checkbox_checked_mtrl comes ahead of
     * btn_checkbox_checked_to_unchecked_mtrl_animation because '_m' is compared against '_t'.
     */
    public static final int btn_checkbox_checked_mtrl = 2131230952;
    public static final int btn_checkbox_checked_to_unchecked_mtrl_animation = 2131230953;
    public static final int btn_checkbox_unchecked_mtrl = 2131230954;
    public static final int btn_checkbox_unchecked_to_checked_mtrl_animation = 2131230955;
    public static final int btn_radio_off_mtrl = 2131230956;
    public static final int btn_radio_off_to_on_mtrl_animation = 2131230957;
    public static final int btn_radio_on_mtrl = 2131230958;
    public static final int btn_radio_on_to_off_mtrl_animation = 2131230959;
    /**
     * Jump of 285, from 2131230959 to 2131231244. The design_ fields then take five consecutive
     * values up to 2131231248.
     */
    public static final int design_fab_background = 2131231244;
    public static final int design_ic_visibility = 2131231245;
    public static final int design_ic_visibility_off = 2131231246;
    public static final int design_password_eye = 2131231247;
    public static final int design_snackbar_background = 2131231248;
    /**
     * ic_ names sort by the characters after the prefix, so clock precedes close, and close_black
     * precedes close_white. The values follow the same order: 2131231343, 2131231344 and
     * 2131231345.
     */
    public static final int ic_clock_black_24dp = 2131231343;
    public static final int ic_close_black_24dp = 2131231344;
    public static final int ic_close_white_24dp = 2131231345;
    public static final int ic_keyboard_black_24dp = 2131231411;
    /**
     * ic_m3 sorts ahead of ic_mtrl because '3' comes before 't' in character order. The values
     * agree, with 2131231424 before 2131231602.
     */
    public static final int ic_m3_chip_check = 2131231424;
    public static final int ic_m3_chip_checked_circle = 2131231425;
    public static final int ic_m3_chip_close = 2131231426;
    public static final int ic_mtrl_checked_circle = 2131231602;
    public static final int ic_mtrl_chip_checked_black = 2131231603;
    public static final int ic_mtrl_chip_checked_circle = 2131231604;
    public static final int ic_mtrl_chip_close_circle = 2131231605;
    public static final int ic_teaser_photoupload_white_96dp = 2131231663;
    /**
     * m3_ sorts ahead of material_ and mtrl_ by the same digit-before-letter rule. It takes eight
     * consecutive values, 2131231716 through 2131231723.
     */
    public static final int m3_appbar_background = 2131231716;
    public static final int m3_popupmenu_background_overlay = 2131231717;
    public static final int m3_radiobutton_ripple = 2131231718;
    public static final int m3_selection_control_ripple = 2131231719;
    public static final int m3_tabs_background = 2131231720;
    public static final int m3_tabs_line_indicator = 2131231721;
    public static final int m3_tabs_rounded_line_indicator = 2131231722;
    public static final int m3_tabs_transparent_background = 2131231723;
    public static final int material_cursor_drawable = 2131231758;
    public static final int material_ic_calendar_black_24dp = 2131231759;
    public static final int material_ic_clear_black_24dp = 2131231760;
    public static final int material_ic_edit_black_24dp = 2131231761;
    public static final int material_ic_keyboard_arrow_left_black_24dp = 2131231762;
    public static final int material_ic_keyboard_arrow_next_black_24dp = 2131231763;
    public static final int material_ic_keyboard_arrow_previous_black_24dp = 2131231764;
    public static final int material_ic_keyboard_arrow_right_black_24dp = 2131231765;
    public static final int material_ic_menu_arrow_down_black_24dp = 2131231766;
    public static final int material_ic_menu_arrow_up_black_24dp = 2131231767;
    /**
     * Longest run after the first: 37 mtrl_ fields take every value from 2131231796 to 2131231832
     * with no gap, since 2131231796 plus 36 is 2131231832.
     */
    public static final int mtrl_bottomsheet_drag_handle = 2131231796;
    public static final int mtrl_checkbox_button = 2131231797;
    public static final int mtrl_checkbox_button_checked_unchecked = 2131231798;
    public static final int mtrl_checkbox_button_icon = 2131231799;
    public static final int mtrl_checkbox_button_icon_checked_indeterminate = 2131231800;
    public static final int mtrl_checkbox_button_icon_checked_unchecked = 2131231801;
    public static final int mtrl_checkbox_button_icon_indeterminate_checked = 2131231802;
    public static final int mtrl_checkbox_button_icon_indeterminate_unchecked = 2131231803;
    public static final int mtrl_checkbox_button_icon_unchecked_checked = 2131231804;
    public static final int mtrl_checkbox_button_icon_unchecked_indeterminate = 2131231805;
    public static final int mtrl_checkbox_button_unchecked_checked = 2131231806;
    public static final int mtrl_dialog_background = 2131231807;
    public static final int mtrl_dropdown_arrow = 2131231808;
    public static final int mtrl_ic_arrow_drop_down = 2131231809;
    public static final int mtrl_ic_arrow_drop_up = 2131231810;
    public static final int mtrl_ic_cancel = 2131231811;
    public static final int mtrl_ic_check_mark = 2131231812;
    public static final int mtrl_ic_checkbox_checked = 2131231813;
    public static final int mtrl_ic_checkbox_unchecked = 2131231814;
    public static final int mtrl_ic_error = 2131231815;
    public static final int mtrl_ic_indeterminate = 2131231816;
    public static final int mtrl_navigation_bar_item_background = 2131231817;
    public static final int mtrl_popupmenu_background = 2131231818;
    public static final int mtrl_popupmenu_background_overlay = 2131231819;
    /**
     * Variants sort by full name, with a shorter name ahead of any longer name it begins. So
     * mtrl_switch_thumb_pressed (2131231824) precedes mtrl_switch_thumb_pressed_checked
     * (2131231825).
     */
    public static final int mtrl_switch_thumb = 2131231820;
    public static final int mtrl_switch_thumb_checked = 2131231821;
    public static final int mtrl_switch_thumb_checked_pressed = 2131231822;
    public static final int mtrl_switch_thumb_checked_unchecked = 2131231823;
    public static final int mtrl_switch_thumb_pressed = 2131231824;
    public static final int mtrl_switch_thumb_pressed_checked = 2131231825;
    public static final int mtrl_switch_thumb_pressed_unchecked = 2131231826;
    public static final int mtrl_switch_thumb_unchecked = 2131231827;
    public static final int mtrl_switch_thumb_unchecked_checked = 2131231828;
    public static final int mtrl_switch_thumb_unchecked_pressed = 2131231829;
    public static final int mtrl_switch_track = 2131231830;
    public static final int mtrl_switch_track_decoration = 2131231831;
    public static final int mtrl_tabs_default_indicator = 2131231832;
    public static final int navigation_empty_icon = 2131231836;
    /**
     * notification_ sorts ahead of notify_ because 'i' precedes 'y'. In between, notification_bg,
     * its _low forms and notification_bg_normal take 2131231839 to 2131231843 in text order.
     */
    public static final int notification_action_background = 2131231838;
    public static final int notification_bg = 2131231839;
    public static final int notification_bg_low = 2131231840;
    public static final int notification_bg_low_normal = 2131231841;
    public static final int notification_bg_low_pressed = 2131231842;
    public static final int notification_bg_normal = 2131231843;
    public static final int notification_bg_normal_pressed = 2131231844;
    public static final int notification_icon_background = 2131231845;
    /**
     * Gap of two after 2131231845, then four consecutive values up to 2131231851, where
     * notify_panel_notification_icon_bg ends the notification group.
     */
    public static final int notification_template_icon_bg = 2131231848;
    public static final int notification_template_icon_low_bg = 2131231849;
    public static final int notification_tile_bg = 2131231850;
    public static final int notify_panel_notification_icon_bg = 2131231851;
    public static final int popup_hint_background_bubble = 2131231860;
    public static final int popup_hint_new_background = 2131231861;
    public static final int popup_hint_peak = 2131231862;
    /**
     * Jump of 60, from 2131231862 to 2131231922. Only three fields follow the popup_ group.
     */
    public static final int test_level_drawable = 2131231922;
    public static final int tooltip_frame_dark = 2131231924;
    /**
     * Highest value in the class. All values rise with the names, so a table sorted by value lists
     * fields in the same order as this class, and a reverse map from value to field name has no
     * collisions.
     */
    public static final int tooltip_frame_light = 2131231925;
}
