/*
 * Gives several hundred names fixed int values through public static final fields of one holder
 * class that cannot be instantiated, so other code reads each value as a qualified static field.
 * There is no logic, no mutable state and no required order of calls; the constants themselves are
 * all that is shared. Names appear in ASCII order, capitalised ones first, the values climb in
 * that same order, and every value begins with the hexadecimal digits 7f11. Each initialiser is a
 * literal, which makes each field a compile-time constant that the compiler copies into every
 * class that uses it.
 */
package com.brimevia.autoscrollviewpager;

/**
 * Final, with only a private constructor, so it can be neither subclassed nor instantiated from
 * outside. The compiler folds each constant's number into every class that names it, so editing a
 * literal here changes nothing in users that are already compiled. They keep the old number until
 * they are rebuilt, and the mismatch raises no error, so rebuild every user after any change to a
 * value.
 */
public final class R$string {
  /**
   * Case matters in Java: this capitalised Discount, 0x7f110000, is a separate constant from the
   * lowercase discount further down at 0x7f110180, and from action_discount at 0x7f11002e. Typing
   * the wrong case still compiles but yields a value 0x180, that is 384, away. In decimal this
   * first value is 2131820544 (0x7f000000 = 2130706432 plus 0x110000 = 1114112), well inside the
   * positive int range, so no value here is negative.
   */
  public static final int Discount = 0x7f110000;

  /**
   * Ok and What_New follow directly at 0x7f110001 and 0x7f110002. These capitalised names open the
   * list because uppercase letters come before lowercase ones in ASCII, and the values keep that
   * same order.
   */
  public static final int Ok = 0x7f110001;

  public static final int What_New = 0x7f110002;

  /**
   * The abc_ names run unbroken from 0x7f110003 here to 0x7f11001d at
   * abc_toolbar_collapse_description, each value one above the previous. As a check, 0x1d minus
   * 0x3 is 26, which gives the 27 names of this run when counted inclusively.
   */
  public static final int abc_action_bar_home_description = 0x7f110003;

  public static final int abc_action_bar_up_description = 0x7f110004;

  public static final int abc_action_menu_overflow_description = 0x7f110005;

  public static final int abc_action_mode_done = 0x7f110006;

  public static final int abc_activity_chooser_view_see_all = 0x7f110007;

  public static final int abc_activitychooserview_choose_application = 0x7f110008;

  public static final int abc_capital_off = 0x7f110009;

  public static final int abc_capital_on = 0x7f11000a;

  public static final int abc_menu_alt_shortcut_label = 0x7f11000b;

  public static final int abc_menu_ctrl_shortcut_label = 0x7f11000c;

  public static final int abc_menu_delete_shortcut_label = 0x7f11000d;

  public static final int abc_menu_enter_shortcut_label = 0x7f11000e;

  public static final int abc_menu_function_shortcut_label = 0x7f11000f;

  public static final int abc_menu_meta_shortcut_label = 0x7f110010;

  public static final int abc_menu_shift_shortcut_label = 0x7f110011;

  public static final int abc_menu_space_shortcut_label = 0x7f110012;

  public static final int abc_menu_sym_shortcut_label = 0x7f110013;

  public static final int abc_prepend_shortcut_label = 0x7f110014;

  public static final int abc_search_hint = 0x7f110015;

  public static final int abc_searchview_description_clear = 0x7f110016;

  public static final int abc_searchview_description_query = 0x7f110017;

  public static final int abc_searchview_description_search = 0x7f110018;

  public static final int abc_searchview_description_submit = 0x7f110019;

  public static final int abc_searchview_description_voice = 0x7f11001a;

  public static final int abc_shareactionprovider_share_with = 0x7f11001b;

  public static final int abc_shareactionprovider_share_with_application = 0x7f11001c;

  public static final int abc_toolbar_collapse_description = 0x7f11001d;

  /**
   * The run breaks here: abc_toolbar_collapse_description ends at 0x7f11001d, but this name starts
   * at 0x7f110024, a jump of 7. Code that finds a neighbouring identifier by adding or subtracting
   * one from a known value would land on 0x7f11001e, which no name in this class holds. Always
   * refer to the named field instead of computing one.
   */
  public static final int action_add_to_cart = 0x7f110024;

  public static final int action_add_to_favorite = 0x7f110025;

  /**
   * Another jump: action_add_to_favorite is 0x7f110025 and action_buy_now is 0x7f11002c, seven
   * apart, with action_discount following at 0x7f11002e. Within the action_ names, neighbours in
   * the list are not neighbours in value.
   */
  public static final int action_buy_now = 0x7f11002c;

  public static final int action_discount = 0x7f11002e;

  public static final int action_edit_from_cart = 0x7f11002f;

  public static final int action_gift_card = 0x7f110030;

  public static final int action_logout = 0x7f110033;

  /**
   * action_logout is 0x7f110033 and this name is 0x7f110042, fifteen further on, the widest step
   * among the action_ names. This name and the next share a prefix but hold different values, 0x42
   * and 0x43. A search-and-replace on the shorter name also rewrites the longer one unless it
   * matches whole words only.
   */
  public static final int action_remove_from_cart = 0x7f110042;

  public static final int action_remove_from_cart_out_of_stock = 0x7f110043;

  public static final int action_settings = 0x7f110047;

  public static final int add = 0x7f11004d;

  /**
   * addTowaitlist, with its capital T, sorts before add_all because 'T' (0x54) comes before '_'
   * (0x5f) in ASCII, and the values follow suit at 0x7f110050 and then 0x7f110051. Mixed-case
   * names like this one must be written exactly as they stand.
   */
  public static final int addTowaitlist = 0x7f110050;

  public static final int add_all = 0x7f110051;

  public static final int add_gift_card_code = 0x7f110053;

  public static final int added_to_your_bag = 0x7f110058;

  public static final int adding_address = 0x7f110059;

  public static final int adding_to_wishlist = 0x7f11005a;

  public static final int address = 0x7f11005d;

  public static final int address_add_message = 0x7f11005f;

  public static final int address_checkout_validation = 0x7f110060;

  public static final int address_list = 0x7f110061;

  public static final int address_model = 0x7f110063;

  public static final int address_remove_msg = 0x7f110064;

  public static final int address_unable_add_message = 0x7f110066;

  public static final int address_unable_remove_msg = 0x7f110067;

  public static final int address_unable_update_msg = 0x7f110068;

  public static final int address_update_msg = 0x7f110069;

  public static final int alert_payment_option = 0x7f11006a;

  public static final int all_product_list_title_zeppo = 0x7f11006b;

  public static final int all_products = 0x7f11006c;

  public static final int amount_no_decimals = 0x7f11006d;

  /**
   * The analyticstxt_ names take 0x7f11006e through 0x7f110079, twelve consecutive values. The run
   * continues unbroken through and at 0x7f11007a and android_pay at 0x7f11007b.
   */
  public static final int analyticstxt_address_click = 0x7f11006e;

  public static final int analyticstxt_call_click = 0x7f11006f;

  public static final int analyticstxt_direction_click = 0x7f110070;

  public static final int analyticstxt_failure = 0x7f110071;

  public static final int analyticstxt_plobalaboutus_email_click = 0x7f110072;

  public static final int analyticstxt_push_notification = 0x7f110073;

  public static final int analyticstxt_scan_click = 0x7f110074;

  public static final int analyticstxt_share_click = 0x7f110075;

  public static final int analyticstxt_sms_click = 0x7f110076;

  public static final int analyticstxt_submit_click = 0x7f110077;

  public static final int analyticstxt_success = 0x7f110078;

  public static final int analyticstxt_website_click = 0x7f110079;

  public static final int and = 0x7f11007a;

  public static final int android_pay = 0x7f11007b;

  /**
   * api_not_available sits at 0x7f11007d, between android_pay at 0x7f11007b and
   * app_inactive_message at 0x7f11007f. The values 0x7f11007c and 0x7f11007e belong to no name
   * here, so stepping by one from either neighbour does not reach this constant.
   */
  public static final int api_not_available = 0x7f11007d;

  public static final int app_inactive_message = 0x7f11007f;

  public static final int app_name = 0x7f110080;

  public static final int app_share_message1 = 0x7f110081;

  public static final int appbar_scrolling_view_behavior = 0x7f110082;

  public static final int apple_pay = 0x7f110083;

  public static final int apply_changes = 0x7f110085;

  public static final int avail_soting_type_list = 0x7f110089;

  public static final int bank_deposit = 0x7f110092;

  public static final int barcode_scanner = 0x7f110098;

  public static final int base_url_failure = 0x7f110099;

  public static final int best_selling_desc = 0x7f11009a;

  /**
   * The prefix here is bnt, not the btn of the seven btn_ names below, which hold 0x7f11009f to
   * 0x7f1100a5. A reference written as btn_yes_proceed does not exist and fails to compile; only
   * the name as spelled resolves, to 0x7f11009c.
   */
  public static final int bnt_yes_proceed = 0x7f11009c;

  public static final int bottom_sheet_behavior = 0x7f11009d;

  public static final int btn_back = 0x7f11009f;

  public static final int btn_change = 0x7f1100a0;

  public static final int btn_close = 0x7f1100a1;

  public static final int btn_no = 0x7f1100a2;

  public static final int btn_rate = 0x7f1100a3;

  public static final int btn_retry = 0x7f1100a4;

  public static final int btn_submit_feedback = 0x7f1100a5;

  public static final int bundle_info = 0x7f1100a6;

  public static final int bundle_more = 0x7f1100a7;

  public static final int bundle_page_container = 0x7f1100a8;

  public static final int bundle_pdp_desc = 0x7f1100a9;

  public static final int buy_with_googlepay_button_content_description = 0x7f1100ab;

  public static final int call_back = 0x7f1100ae;

  public static final int call_conformation = 0x7f1100af;

  public static final int caller_info = 0x7f1100b1;

  public static final int caller_more = 0x7f1100b2;

  public static final int camera = 0x7f1100b4;

  public static final int cancel_btn = 0x7f1100b5;

  public static final int cart = 0x7f1100b7;

  /**
   * cartValid, cart_fail_validation_message (0x7f1100bc), cart_product_validate_fail_message
   * (0x7f1100c1), cart_valiaton_failed (0x7f1100c4) and cart_validate_fail_message (0x7f1100c5)
   * are five distinct constants with overlapping names. The spelling of each must be copied
   * exactly. The last two differ in value by only one, so mixing them up compiles and goes
   * unnoticed.
   */
  public static final int cartValid = 0x7f1100b8;

  public static final int cart_edit_quantity = 0x7f1100ba;

  public static final int cart_edit_quantity_empty = 0x7f1100bb;

  public static final int cart_fail_validation_message = 0x7f1100bc;

  public static final int cart_item = 0x7f1100bd;

  public static final int cart_order_details = 0x7f1100be;

  public static final int cart_product_validate_fail_message = 0x7f1100c1;

  public static final int cart_tab = 0x7f1100c2;

  public static final int cart_valiaton_failed = 0x7f1100c4;

  public static final int cart_validate_fail_message = 0x7f1100c5;

  /**
   * The category_ names are spaced unevenly: category 0x7f1100c9, category_custom_categories
   * 0x7f1100cc, category_main_menu 0x7f1100cf, category_mobile_categories 0x7f1100d0,
   * category_product 0x7f1100d4, category_smart_categories 0x7f1100d8, category_tab 0x7f1100d9,
   * then categorymodel 0x7f1100da. categorymodel has no underscore, so a search for the category_
   * prefix skips it. product_category, at 0x7f1103df, is a separate constant.
   */
  public static final int category = 0x7f1100c9;

  public static final int category_custom_categories = 0x7f1100cc;

  public static final int category_main_menu = 0x7f1100cf;

  public static final int category_mobile_categories = 0x7f1100d0;

  public static final int category_product = 0x7f1100d4;

  public static final int category_smart_categories = 0x7f1100d8;

  public static final int category_tab = 0x7f1100d9;

  public static final int categorymodel = 0x7f1100da;

  public static final int change_language = 0x7f1100dd;

  public static final int character_counter_content_description = 0x7f1100de;

  public static final int character_counter_pattern = 0x7f1100df;

  public static final int check_internet = 0x7f1100e1;

  public static final int check_pincode = 0x7f1100e2;

  public static final int checkout_backpress = 0x7f1100e3;

  public static final int checkout_completed_error = 0x7f1100e4;

  public static final int choose_billing_addresses = 0x7f1100e7;

  public static final int cities = 0x7f1100ec;

  public static final int clear_list = 0x7f1100f2;

  public static final int click_here = 0x7f1100f5;

  /**
   * From here to common_signin_button_text_long the values have no jump at all. The names run from
   * 0x7f1100f8 to 0x7f110120, which is 41 values for 41 names across two prefixes, so the change
   * from one prefix to the next does not open a gap.
   */
  public static final int com_facebook_device_auth_instructions = 0x7f1100f8;

  public static final int com_facebook_image_download_unknown_error = 0x7f1100f9;

  public static final int com_facebook_internet_permission_error_message = 0x7f1100fa;

  public static final int com_facebook_internet_permission_error_title = 0x7f1100fb;

  public static final int com_facebook_like_button_liked = 0x7f1100fc;

  public static final int com_facebook_like_button_not_liked = 0x7f1100fd;

  public static final int com_facebook_loading = 0x7f1100fe;

  public static final int com_facebook_loginview_cancel_action = 0x7f1100ff;

  public static final int com_facebook_loginview_log_in_button = 0x7f110100;

  public static final int com_facebook_loginview_log_in_button_continue = 0x7f110101;

  public static final int com_facebook_loginview_log_in_button_long = 0x7f110102;

  public static final int com_facebook_loginview_log_out_action = 0x7f110103;

  public static final int com_facebook_loginview_log_out_button = 0x7f110104;

  public static final int com_facebook_loginview_logged_in_as = 0x7f110105;

  public static final int com_facebook_loginview_logged_in_using_facebook = 0x7f110106;

  public static final int com_facebook_send_button_text = 0x7f110107;

  public static final int com_facebook_share_button_text = 0x7f110108;

  public static final int com_facebook_smart_device_instructions = 0x7f110109;

  public static final int com_facebook_smart_device_instructions_or = 0x7f11010a;

  public static final int com_facebook_smart_login_confirmation_cancel = 0x7f11010b;

  public static final int com_facebook_smart_login_confirmation_continue_as = 0x7f11010c;

  public static final int com_facebook_smart_login_confirmation_title = 0x7f11010d;

  public static final int com_facebook_tooltip_default = 0x7f11010e;

  public static final int common_google_play_services_enable_button = 0x7f11010f;

  public static final int common_google_play_services_enable_text = 0x7f110110;

  public static final int common_google_play_services_enable_title = 0x7f110111;

  public static final int common_google_play_services_install_button = 0x7f110112;

  public static final int common_google_play_services_install_text = 0x7f110113;

  public static final int common_google_play_services_install_title = 0x7f110114;

  public static final int common_google_play_services_notification_channel_name = 0x7f110115;

  public static final int common_google_play_services_notification_ticker = 0x7f110116;

  public static final int common_google_play_services_unknown_issue = 0x7f110117;

  public static final int common_google_play_services_unsupported_text = 0x7f110118;

  public static final int common_google_play_services_update_button = 0x7f110119;

  public static final int common_google_play_services_update_text = 0x7f11011a;

  public static final int common_google_play_services_update_title = 0x7f11011b;

  public static final int common_google_play_services_updating_text = 0x7f11011c;

  public static final int common_google_play_services_wear_update_text = 0x7f11011d;

  public static final int common_open_on_phone = 0x7f11011e;

  public static final int common_signin_button_text = 0x7f11011f;

  public static final int common_signin_button_text_long = 0x7f110120;

  /**
   * config is 0x7f110123, three above the 0x7f110120 that closes the previous run. From here
   * through config_webview at 0x7f11013d the 27 config names are contiguous (0x13d minus 0x123 is
   * 26, plus one for the inclusive end).
   */
  public static final int config = 0x7f110123;

  public static final int config_about_plobal_apps = 0x7f110124;

  public static final int config_aboutus = 0x7f110125;

  public static final int config_enquries = 0x7f110126;

  public static final int config_events = 0x7f110127;

  public static final int config_feedback = 0x7f110128;

  public static final int config_feeds = 0x7f110129;

  public static final int config_gallery = 0x7f11012a;

  public static final int config_location = 0x7f11012b;

  public static final int config_login = 0x7f11012c;

  public static final int config_loyalty = 0x7f11012d;

  public static final int config_notification = 0x7f11012e;

  public static final int config_privacy_policy = 0x7f11012f;

  public static final int config_private_wall = 0x7f110130;

  public static final int config_reservation = 0x7f110131;

  public static final int config_review = 0x7f110132;

  public static final int config_settings = 0x7f110133;

  public static final int config_shop_cart = 0x7f110134;

  public static final int config_shop_categories = 0x7f110135;

  public static final int config_shop_fav = 0x7f110136;

  public static final int config_shop_home = 0x7f110137;

  public static final int config_shop_image_gallery = 0x7f110138;

  public static final int config_shop_more = 0x7f110139;

  public static final int config_shop_profile = 0x7f11013a;

  public static final int config_testimonials = 0x7f11013b;

  public static final int config_wall = 0x7f11013c;

  public static final int config_webview = 0x7f11013d;

  public static final int confirm_noted_bank_details = 0x7f110140;

  public static final int connect = 0x7f110141;

  public static final int contact_address = 0x7f110142;

  public static final int contact_email = 0x7f110143;

  public static final int contact_number = 0x7f110144;

  /**
   * countries (0x7f11014a), country_list (0x7f11014c) and country_not_supported (0x7f11014f) have
   * similar stems but are not adjacent in value. Each must be named directly.
   */
  public static final int countries = 0x7f11014a;

  public static final int country_list = 0x7f11014c;

  public static final int country_not_supported = 0x7f11014f;

  public static final int coupon = 0x7f110150;

  public static final int coupon_discount = 0x7f110152;

  public static final int create_account = 0x7f110154;

  public static final int created_asc = 0x7f110155;

  public static final int created_desc = 0x7f110156;

  public static final int credit_card = 0x7f110157;

  public static final int credit_card_address_warning = 0x7f110158;

  public static final int croperino_saving_image = 0x7f11015f;

  public static final int current_category_displayed_from = 0x7f110161;

  public static final int custom_banner_response = 0x7f110163;

  public static final int custom_collection = 0x7f110164;

  public static final int customer_account = 0x7f110165;

  public static final int customer_account_detail_fail = 0x7f110166;

  public static final int customer_details = 0x7f110167;

  public static final int customer_email = 0x7f110168;

  public static final int customtabview = 0x7f110169;

  /**
   * days, hours, mins and secs sit at 0x7f11016b, 0x7f11021b, 0x7f1102ee and 0x7f110431. Values
   * follow name order, not meaning, so related names are scattered and no arithmetic leads from
   * one to another.
   */
  public static final int days = 0x7f11016b;

  /**
   * The four names from here take consecutive values, 0x7f11016d to 0x7f110170. The last of them,
   * deeplink_referrer_url, has no underscore between its first two words, so a search for the
   * deep_link_ prefix misses it.
   */
  public static final int deep_link_host = 0x7f11016d;

  public static final int deep_link_product_suburl = 0x7f11016e;

  public static final int deep_link_shop_domain = 0x7f11016f;

  public static final int deeplink_referrer_url = 0x7f110170;

  public static final int default_title = 0x7f110171;

  public static final int default_title_value = 0x7f110172;

  public static final int delete = 0x7f110174;

  public static final int delivery_time_slots = 0x7f110178;

  public static final int dialog_logout_message = 0x7f11017b;

  public static final int disabled = 0x7f11017e;

  public static final int discard_changes = 0x7f11017f;

  public static final int discount = 0x7f110180;

  public static final int discount_model = 0x7f110181;

  public static final int dont_show = 0x7f110183;

  public static final int drawer_close = 0x7f110184;

  public static final int drawer_open = 0x7f110185;

  public static final int dynamic_filters_exclude = 0x7f110188;

  public static final int edit = 0x7f110189;

  /**
   * Each singular and plural pair here differs by one: elapsedDay_ago 0x7f11018c and
   * elapsedDays_ago 0x7f11018d, on through elapsedSeconds_ago at 0x7f110193. The singular sorts
   * first because '_' (0x5f) comes before 's' (0x73). Picking the wrong member of a pair compiles
   * and returns the adjacent value.
   */
  public static final int elapsedDay_ago = 0x7f11018c;

  public static final int elapsedDays_ago = 0x7f11018d;

  public static final int elapsedHour_ago = 0x7f11018e;

  public static final int elapsedHours_ago = 0x7f11018f;

  public static final int elapsedMinute_ago = 0x7f110190;

  public static final int elapsedMinutes_ago = 0x7f110191;

  public static final int elapsedSecond_ago = 0x7f110192;

  public static final int elapsedSeconds_ago = 0x7f110193;

  public static final int email_password_error = 0x7f110195;

  public static final int enable_camera_permission = 0x7f110196;

  public static final int enter_review = 0x7f1101a3;

  public static final int enter_title = 0x7f1101a5;

  public static final int error = 0x7f1101a6;

  public static final int error_code = 0x7f1101a7;

  public static final int error_msg = 0x7f1101a8;

  public static final int exceeded_limit = 0x7f1101a9;

  /**
   * The run starting here spans 0x7f1101ad to 0x7f1101cc, which is 32 values, yet it holds 31
   * names. The one break in it is noted at the stop entry below.
   */
  public static final int exo_controls_fastforward_description = 0x7f1101ad;

  public static final int exo_controls_fullscreen_description = 0x7f1101ae;

  public static final int exo_controls_next_description = 0x7f1101af;

  public static final int exo_controls_pause_description = 0x7f1101b0;

  public static final int exo_controls_play_description = 0x7f1101b1;

  public static final int exo_controls_previous_description = 0x7f1101b2;

  public static final int exo_controls_repeat_all_description = 0x7f1101b3;

  public static final int exo_controls_repeat_off_description = 0x7f1101b4;

  public static final int exo_controls_repeat_one_description = 0x7f1101b5;

  public static final int exo_controls_rewind_description = 0x7f1101b6;

  /**
   * The rewind entry above is 0x7f1101b6 and this one is 0x7f1101b8, so 0x7f1101b7 belongs to no
   * name. This is the only break in the run.
   */
  public static final int exo_controls_stop_description = 0x7f1101b8;

  public static final int exo_download_completed = 0x7f1101b9;

  public static final int exo_download_description = 0x7f1101ba;

  public static final int exo_download_downloading = 0x7f1101bb;

  public static final int exo_download_failed = 0x7f1101bc;

  public static final int exo_download_notification_channel_name = 0x7f1101bd;

  public static final int exo_download_removing = 0x7f1101be;

  public static final int exo_item_list = 0x7f1101bf;

  public static final int exo_track_bitrate = 0x7f1101c0;

  public static final int exo_track_mono = 0x7f1101c1;

  public static final int exo_track_resolution = 0x7f1101c2;

  public static final int exo_track_selection_auto = 0x7f1101c3;

  public static final int exo_track_selection_none = 0x7f1101c4;

  public static final int exo_track_selection_title_audio = 0x7f1101c5;

  public static final int exo_track_selection_title_text = 0x7f1101c6;

  public static final int exo_track_selection_title_video = 0x7f1101c7;

  public static final int exo_track_stereo = 0x7f1101c8;

  public static final int exo_track_surround = 0x7f1101c9;

  public static final int exo_track_surround_5_point_1 = 0x7f1101ca;

  public static final int exo_track_surround_7_point_1 = 0x7f1101cb;

  public static final int exo_track_unknown = 0x7f1101cc;

  public static final int explore = 0x7f1101cf;

  public static final int external_webview = 0x7f1101d0;

  public static final int extra_price_cart_item = 0x7f1101d1;

  public static final int fab_transformation_scrim_behavior = 0x7f1101d2;

  public static final int fab_transformation_sheet_behavior = 0x7f1101d3;

  public static final int facebook_login_failed = 0x7f1101d5;

  public static final int facebook_login_failed_already_have_account = 0x7f1101d6;

  public static final int facebook_login_failed_email_not_found = 0x7f1101d7;

  /**
   * favorite (0x7f1101e0) and favorite_tab (0x7f1101e1) are spelled without a u, while
   * tag_favourites (0x7f110511) and tag_favourites_subtab (0x7f110512) use "ou". A search for one
   * spelling does not find the other.
   */
  public static final int favorite = 0x7f1101e0;

  public static final int favorite_tab = 0x7f1101e1;

  /**
   * fcm_fallback_notification_channel_label (0x7f1101e4) and
   * gcm_fallback_notification_channel_label (0x7f1101f8) differ in one letter, and
   * notification_channel_default and notification_channel_id sit far away at 0x7f110354 and
   * 0x7f110355. All four are independent constants.
   */
  public static final int fcm_fallback_notification_channel_label = 0x7f1101e4;

  public static final int file_browser = 0x7f1101e5;

  public static final int filter = 0x7f1101e6;

  public static final int filter_discard_message = 0x7f1101e7;

  public static final int filter_discard_title = 0x7f1101e8;

  public static final int filter_selected = 0x7f1101eb;

  public static final int filters_collection_key = 0x7f1101ec;

  public static final int footer_integrations = 0x7f1101f0;

  public static final int fulfillment_status = 0x7f1101f3;

  public static final int ga_currency = 0x7f1101f5;

  public static final int gallery = 0x7f1101f6;

  public static final int gcm_fallback_notification_channel_label = 0x7f1101f8;

  public static final int get_banners = 0x7f1101fb;

  public static final int get_featured_title = 0x7f1101fc;

  public static final int get_url = 0x7f1101fd;

  public static final int get_view_type = 0x7f1101fe;

  public static final int graph_ql_http_fail = 0x7f110204;

  public static final int guest_email = 0x7f110205;

  public static final int guest_login = 0x7f110206;

  /**
   * Despite its suffix, this field is only an int, 0x7f110207. register_form_json at 0x7f110405 is
   * the same. Nothing in this class holds, parses or checks any text.
   */
  public static final int guest_login_form_json = 0x7f110207;

  public static final int has_camera_permission = 0x7f11020a;

  public static final int has_discount_coupon = 0x7f11020b;

  public static final int has_gift_card = 0x7f11020c;

  public static final int hello_world = 0x7f11020e;

  public static final int hide_bottom_view_on_scroll_behavior = 0x7f110214;

  /**
   * high_to_low is 0x7f110215 but its mirror low_to_high is 0x7f1102e6, 209 apart, because the two
   * names sort far from each other. The created_asc and created_desc pair (0x7f110155 and
   * 0x7f110156) and the price_asc and price_desc pair happen to be adjacent, so adjacency cannot
   * be relied on.
   */
  public static final int high_to_low = 0x7f110215;

  public static final int home_product_cached_list_is_featured = 0x7f110218;

  public static final int home_product_cached_list_json = 0x7f110219;

  public static final int home_tab = 0x7f11021a;

  public static final int hours = 0x7f11021b;

  public static final int id_error_msg = 0x7f11021d;

  public static final int id_list = 0x7f11021e;

  public static final int id_phone = 0x7f11021f;

  public static final int info = 0x7f110223;

  public static final int init = 0x7f110229;

  public static final int input_type_email = 0x7f11022a;

  public static final int input_type_star_rate = 0x7f11022b;

  public static final int input_type_submit = 0x7f11022c;

  public static final int input_type_text = 0x7f11022d;

  public static final int integrations = 0x7f11022f;

  /**
   * The longest unbroken run starts here. It covers 136 names from 0x7f110230 through 0x7f1102b7,
   * that is 0x2b7 minus 0x230 (135) plus one, and it carries on through internet_unavailble and
   * every is_ name before it stops.
   */
  public static final int intercom_access_photos = 0x7f110230;

  public static final int intercom_active_15m_ago = 0x7f110231;

  public static final int intercom_active_day_ago = 0x7f110232;

  public static final int intercom_active_hour_ago = 0x7f110233;

  public static final int intercom_active_minute_ago = 0x7f110234;

  public static final int intercom_active_state = 0x7f110235;

  public static final int intercom_active_week_ago = 0x7f110236;

  public static final int intercom_allow_access = 0x7f110237;

  public static final int intercom_allow_storage_access = 0x7f110238;

  public static final int intercom_also_in_this_conversation = 0x7f110239;

  public static final int intercom_android_activated_message = 0x7f11023a;

  public static final int intercom_api_key = 0x7f11023b;

  public static final int intercom_app_id = 0x7f11023c;

  public static final int intercom_app_settings = 0x7f11023d;

  public static final int intercom_article_load_error = 0x7f11023e;

  public static final int intercom_article_question = 0x7f11023f;

  public static final int intercom_article_response = 0x7f110240;

  public static final int intercom_asked_about = 0x7f110241;

  public static final int intercom_attribute_collector_negative = 0x7f110242;

  public static final int intercom_attribute_collector_positive = 0x7f110243;

  public static final int intercom_away_state = 0x7f110244;

  public static final int intercom_bot = 0x7f110245;

  public static final int intercom_cancel = 0x7f110246;

  public static final int intercom_choose_one = 0x7f110247;

  public static final int intercom_choose_the_date = 0x7f110248;

  public static final int intercom_close = 0x7f110249;

  public static final int intercom_composer_send = 0x7f11024a;

  public static final int intercom_composer_send_button_content_description = 0x7f11024b;

  public static final int intercom_composer_tap_to_send = 0x7f11024c;

  public static final int intercom_congratulations = 0x7f11024d;

  public static final int intercom_connected = 0x7f11024e;

  public static final int intercom_conversations = 0x7f11024f;

  public static final int intercom_conversations_with_app = 0x7f110250;

  public static final int intercom_copied_to_clipboard = 0x7f110251;

  public static final int intercom_couldnt_complete_action = 0x7f110252;

  public static final int intercom_couldnt_load_apps = 0x7f110253;

  public static final int intercom_couldnt_load_content = 0x7f110254;

  public static final int intercom_couldnt_load_messenger = 0x7f110255;

  public static final int intercom_delivered = 0x7f110256;

  public static final int intercom_dismiss = 0x7f110257;

  public static final int intercom_empty_conversations = 0x7f110258;

  public static final int intercom_error_loading_conversation = 0x7f110259;

  public static final int intercom_facebook_like = 0x7f11025a;

  public static final int intercom_failed_delivery = 0x7f11025b;

  public static final int intercom_failed_to_load_conversation = 0x7f11025c;

  public static final int intercom_failed_to_send = 0x7f11025d;

  public static final int intercom_file_access_failed = 0x7f11025e;

  public static final int intercom_file_too_big = 0x7f11025f;

  public static final int intercom_gcm_sender_id = 0x7f110260;

  public static final int intercom_gif_attribution = 0x7f110261;

  public static final int intercom_gifs_load_error = 0x7f110262;

  public static final int intercom_give_it_another_try = 0x7f110263;

  public static final int intercom_go_to_device_settings = 0x7f110264;

  public static final int intercom_help_center = 0x7f110265;

  public static final int intercom_image_attached = 0x7f110266;

  public static final int intercom_inbox_error_state_title = 0x7f110267;

  public static final int intercom_message_failed_try_again = 0x7f110268;

  public static final int intercom_message_seen = 0x7f110269;

  public static final int intercom_message_state_sending = 0x7f11026a;

  public static final int intercom_message_unseen = 0x7f11026b;

  public static final int intercom_name_and_1_other = 0x7f11026c;

  public static final int intercom_name_and_x_others = 0x7f11026d;

  public static final int intercom_new_conversation = 0x7f11026e;

  public static final int intercom_new_message = 0x7f11026f;

  public static final int intercom_new_messages = 0x7f110270;

  public static final int intercom_new_notifications = 0x7f110271;

  public static final int intercom_no_conversations = 0x7f110272;

  public static final int intercom_no_gifs_found = 0x7f110273;

  public static final int intercom_no_gifs_matching_query = 0x7f110274;

  public static final int intercom_no_messages_from_the_team = 0x7f110275;

  public static final int intercom_no_network_connection = 0x7f110276;

  public static final int intercom_no_photos = 0x7f110277;

  public static final int intercom_no_photos_on_device = 0x7f110278;

  public static final int intercom_not_now = 0x7f110279;

  public static final int intercom_nothing_to_see_here_yet = 0x7f11027a;

  public static final int intercom_notification_channel_actions_description = 0x7f11027b;

  public static final int intercom_notification_channel_actions_title = 0x7f11027c;

  public static final int intercom_notification_channel_chat_replies_description = 0x7f11027d;

  public static final int intercom_notification_channel_chat_replies_title = 0x7f11027e;

  public static final int intercom_notification_channel_new_chats_description = 0x7f11027f;

  public static final int intercom_notification_channel_new_chats_title = 0x7f110280;

  public static final int intercom_number_is_incorrect = 0x7f110281;

  public static final int intercom_one_new_message = 0x7f110282;

  public static final int intercom_photo_access_denied = 0x7f110283;

  public static final int intercom_plus_x_more = 0x7f110284;

  public static final int intercom_profile_location = 0x7f110285;

  public static final int intercom_rate_your_conversation = 0x7f110286;

  public static final int intercom_reload = 0x7f110287;

  public static final int intercom_reply_from_admin = 0x7f110288;

  public static final int intercom_reply_to_conversation = 0x7f110289;

  public static final int intercom_retry = 0x7f11028a;

  public static final int intercom_search_gif = 0x7f11028b;

  public static final int intercom_see_all = 0x7f11028c;

  public static final int intercom_see_past_conversations = 0x7f11028d;

  public static final int intercom_send = 0x7f11028e;

  public static final int intercom_something_went_wrong_try_again = 0x7f11028f;

  public static final int intercom_start_a_conversation = 0x7f110290;

  public static final int intercom_start_conversation = 0x7f110291;

  public static final int intercom_storage_access_request = 0x7f110292;

  public static final int intercom_string_is_incorrect = 0x7f110293;

  public static final int intercom_submit = 0x7f110294;

  public static final int intercom_tap_to_send_image = 0x7f110295;

  public static final int intercom_teammate_from_company = 0x7f110296;

  public static final int intercom_tell_us_more = 0x7f110297;

  public static final int intercom_thanks_for_letting_us_know = 0x7f110298;

  public static final int intercom_that_country_code_doesnt_look_quite_right = 0x7f110299;

  public static final int intercom_that_email_address_doesnt_look_quite_right = 0x7f11029a;

  public static final int intercom_that_number_doesnt_look_quite_right = 0x7f11029b;

  public static final int intercom_that_number_has_too_many_digits = 0x7f11029c;

  public static final int intercom_that_number_is_missing_a_few_digits = 0x7f11029d;

  public static final int intercom_that_number_needs_a_prefix = 0x7f11029e;

  public static final int intercom_time_day_ago = 0x7f11029f;

  public static final int intercom_time_hour_ago = 0x7f1102a0;

  public static final int intercom_time_just_now = 0x7f1102a1;

  public static final int intercom_time_minute_ago = 0x7f1102a2;

  public static final int intercom_time_week_ago = 0x7f1102a3;

  public static final int intercom_try_again = 0x7f1102a4;

  public static final int intercom_try_again_minute = 0x7f1102a5;

  public static final int intercom_twitter_follow = 0x7f1102a6;

  public static final int intercom_type_a_number = 0x7f1102a7;

  public static final int intercom_we_run_on_intercom = 0x7f1102a8;

  public static final int intercom_you = 0x7f1102a9;

  public static final int intercom_you_rated_the_conversation = 0x7f1102aa;

  public static final int intercom_your_conversations = 0x7f1102ab;

  public static final int internet_unavailble = 0x7f1102ac;

  /**
   * The is_ names take 0x7f1102ad through 0x7f1102b7, eleven values. Names such as
   * is_user_loged_in must be written exactly as spelled. is_contact_us and tag_showContactUs
   * (0x7f11053f) are unrelated constants.
   */
  public static final int is_contact_us = 0x7f1102ad;

  public static final int is_desc_url = 0x7f1102ae;

  public static final int is_desc_with_css = 0x7f1102af;

  public static final int is_guest_login = 0x7f1102b0;

  public static final int is_help_showed = 0x7f1102b1;

  public static final int is_login_btn_req = 0x7f1102b2;

  public static final int is_more_section = 0x7f1102b3;

  public static final int is_myaccount_avail = 0x7f1102b4;

  public static final int is_pagination = 0x7f1102b5;

  public static final int is_show_your_love = 0x7f1102b6;

  public static final int is_user_loged_in = 0x7f1102b7;

  /**
   * The long run ends just above at 0x7f1102b7, and this name starts at 0x7f1102ba, a step of
   * three.
   */
  public static final int joda_time_android_date_time = 0x7f1102ba;

  public static final int joda_time_android_preposition_for_date = 0x7f1102bb;

  public static final int joda_time_android_preposition_for_time = 0x7f1102bc;

  public static final int joda_time_android_relative_time = 0x7f1102bd;

  public static final int json_key_show_out_of_stock_products = 0x7f1102be;

  public static final int just_now = 0x7f1102bf;

  public static final int keywords = 0x7f1102c0;

  /**
   * kor is 0x7f1102c1, and the next name, layout_id_cart_2, is 0x7f1102c8, a jump of 7.
   */
  public static final int kor = 0x7f1102c1;

  /**
   * The layout_id_ names take eight consecutive values, 0x7f1102c8 to 0x7f1102cf. Only home has a
   * _1 suffix; the digit is part of each name and has no numeric link to the value.
   */
  public static final int layout_id_cart_2 = 0x7f1102c8;

  public static final int layout_id_category_2 = 0x7f1102c9;

  public static final int layout_id_category_3 = 0x7f1102ca;

  public static final int layout_id_category_4 = 0x7f1102cb;

  public static final int layout_id_home_1 = 0x7f1102cc;

  public static final int layout_id_home_2 = 0x7f1102cd;

  public static final int layout_id_notification = 0x7f1102ce;

  public static final int layout_id_profile_2 = 0x7f1102cf;

  public static final int line_item_model = 0x7f1102d0;

  public static final int list = 0x7f1102d1;

  public static final int live = 0x7f1102d3;

  public static final int live_streaming = 0x7f1102d4;

  public static final int live_streaming_button_text = 0x7f1102d5;

  public static final int live_streaming_cancel = 0x7f1102d6;

  public static final int live_streaming_ended = 0x7f1102d7;

  public static final int live_streaming_left_qty = 0x7f1102d8;

  public static final int live_streaming_progress_message = 0x7f1102d9;

  public static final int loading_payment_options = 0x7f1102db;

  public static final int login = 0x7f1102de;

  public static final int login_success = 0x7f1102e1;

  public static final int logo_rectangle = 0x7f1102e2;

  public static final int logo_square = 0x7f1102e3;

  public static final int logout = 0x7f1102e4;

  public static final int low_storage_error = 0x7f1102e5;

  public static final int low_to_high = 0x7f1102e6;

  public static final int manual_asc = 0x7f1102e9;

  public static final int max_request_limit_exceeded = 0x7f1102ea;

  public static final int merge = 0x7f1102eb;

  public static final int message = 0x7f1102ec;

  public static final int messenger_send_button_text = 0x7f1102ed;

  public static final int mins = 0x7f1102ee;

  public static final int mm_yy = 0x7f1102ef;

  public static final int month_ago = 0x7f1102f4;

  public static final int months_ago = 0x7f1102f5;

  public static final int more = 0x7f1102f6;

  public static final int more_page = 0x7f1102f8;

  public static final int more_page_title = 0x7f1102f9;

  public static final int more_tab = 0x7f1102fa;

  public static final int move_to_fav = 0x7f1102fb;

  /**
   * The msg_ names step unevenly: 0x7f1102fe, 0x7f110300, 0x7f110309, 0x7f11030b, 0x7f11030d,
   * 0x7f110310, then 0x7f110319 to 0x7f11031c and 0x7f11031e. Offsets between them carry no
   * meaning.
   */
  public static final int msg_android_pay_service_unavailable = 0x7f1102fe;

  public static final int msg_apply_coupon_failure = 0x7f110300;

  public static final int msg_dont_offer_shipping_to_selected_address = 0x7f110309;

  public static final int msg_forgot_pass_api_success = 0x7f11030b;

  /**
   * msg_item_count_like_normal (0x7f11030d) and msg_items_count_like_normal (0x7f110310) differ by
   * one letter and by three in value. The right one must be chosen by name.
   */
  public static final int msg_item_count_like_normal = 0x7f11030d;

  public static final int msg_items_count_like_normal = 0x7f110310;

  public static final int msg_remove_coupon_failure = 0x7f110319;

  public static final int msg_remove_giftcard_failure = 0x7f11031a;

  public static final int msg_removing = 0x7f11031b;

  public static final int msg_reset_password_invalid_account = 0x7f11031c;

  public static final int msg_sorry = 0x7f11031e;

  public static final int mtrl_chip_close_icon_content_description = 0x7f110328;

  public static final int my_address_edit_avail = 0x7f11032a;

  public static final int my_address_remove_avail = 0x7f11032b;

  public static final int my_currency_unit = 0x7f11032e;

  public static final int native_useragent = 0x7f110337;

  public static final int nextline = 0x7f110338;

  public static final int no_address_added = 0x7f110339;

  public static final int no_camera_permission = 0x7f11033c;

  public static final int no_categories = 0x7f11033d;

  public static final int no_category = 0x7f11033e;

  public static final int no_category_search = 0x7f11033f;

  public static final int no_category_store = 0x7f110340;

  public static final int no_data_msg = 0x7f110341;

  public static final int no_file_browser_permission = 0x7f110343;

  public static final int no_file_permission = 0x7f110344;

  public static final int no_filter_msg = 0x7f110345;

  public static final int no_images = 0x7f110346;

  public static final int no_more_images = 0x7f110347;

  public static final int no_more_review = 0x7f110349;

  public static final int no_prod_for_category = 0x7f11034c;

  public static final int no_prod_for_filter = 0x7f11034d;

  public static final int no_quantity = 0x7f11034e;

  public static final int notification_channel_default = 0x7f110354;

  public static final int notification_channel_id = 0x7f110355;

  public static final int notification_check = 0x7f110356;

  public static final int notifications_list_end = 0x7f110358;

  public static final int optional = 0x7f110363;

  public static final int order_history = 0x7f11036b;

  public static final int order_id = 0x7f11036c;

  public static final int order_list = 0x7f11036d;

  public static final int order_total = 0x7f110379;

  public static final int others_web = 0x7f11037d;

  /**
   * outOfStock (0x7f11037e) is camel case, while json_key_show_out_of_stock_products (0x7f1102be),
   * action_remove_from_cart_out_of_stock (0x7f110043) and the show_out_of_stock_products_ names
   * use underscores. A search on either style misses the other.
   */
  public static final int outOfStock = 0x7f11037e;

  public static final int param = 0x7f110380;

  public static final int password_toggle_content_description = 0x7f110382;

  public static final int path_password_eye = 0x7f110383;

  public static final int path_password_eye_mask_strike_through = 0x7f110384;

  public static final int path_password_eye_mask_visible = 0x7f110385;

  public static final int path_password_strike_through = 0x7f110386;

  public static final int payment = 0x7f110388;

  public static final int payment_due = 0x7f110389;

  public static final int payment_fail = 0x7f11038a;

  public static final int payment_status = 0x7f11038e;

  public static final int payment_success = 0x7f11038f;

  public static final int pdp_description_macro = 0x7f110391;

  public static final int pdp_page_indicator_color = 0x7f110392;

  public static final int permission_camera_rationale = 0x7f110394;

  public static final int permission_dialog_message = 0x7f110395;

  public static final int pincode = 0x7f110396;

  public static final int pincode_not_valid = 0x7f110398;

  public static final int pl_add_address_msg = 0x7f110399;

  public static final int play_store_base = 0x7f1103a7;

  /**
   * please_enter is 0x7f1103a9, but the next name, please_enter_pincode_address, is 0x7f1103b6,
   * thirteen further on. Sharing a prefix does not mean sharing nearby values.
   */
  public static final int please_enter = 0x7f1103a9;

  public static final int please_enter_pincode_address = 0x7f1103b6;

  /**
   * please_enter_valid_month (0x7f1103bd), please_enter_valid_month_year (0x7f1103be) and
   * please_enter_valid_year (0x7f1103c0) sit close together, but 0x7f1103bf belongs to no name
   * between them.
   */
  public static final int please_enter_valid_month = 0x7f1103bd;

  public static final int please_enter_valid_month_year = 0x7f1103be;

  public static final int please_enter_valid_year = 0x7f1103c0;

  public static final int please_select = 0x7f1103c1;

  public static final int please_try_again = 0x7f1103c5;

  public static final int please_wait = 0x7f1103c6;

  public static final int plobal_currency_format = 0x7f1103c8;

  public static final int plobal_currency_format_integer = 0x7f1103c9;

  public static final int popular_image_end_error = 0x7f1103ca;

  public static final int popular_product_end_error = 0x7f1103cb;

  public static final int post_review = 0x7f1103cc;

  public static final int preview_activity_preview_code = 0x7f1103cd;

  public static final int preview_fail_msg = 0x7f1103ce;

  public static final int preview_force_update = 0x7f1103cf;

  /**
   * price_asc and price_desc are adjacent at 0x7f1103d2 and 0x7f1103d3, while manual_asc, at
   * 0x7f1102e9, has no matching desc name in this class.
   */
  public static final int price_asc = 0x7f1103d2;

  public static final int price_desc = 0x7f1103d3;

  public static final int privacy_policy = 0x7f1103d4;

  public static final int product = 0x7f1103d6;

  /**
   * product_action_ (singular) covers 0x7f1103d7 to 0x7f1103d9, and the product_actions names
   * (plural) follow at 0x7f1103da to 0x7f1103dd. A prefix search on the singular form also catches
   * the plural ones.
   */
  public static final int product_action_addtocart = 0x7f1103d7;

  public static final int product_action_fav = 0x7f1103d8;

  public static final int product_action_share = 0x7f1103d9;

  public static final int product_actions = 0x7f1103da;

  public static final int product_actions_home = 0x7f1103db;

  public static final int product_actions_plp = 0x7f1103dc;

  public static final int product_actions_search = 0x7f1103dd;

  public static final int product_category = 0x7f1103df;

  public static final int product_fetch_fail = 0x7f1103e3;

  public static final int product_keyword = 0x7f1103e7;

  public static final int product_list = 0x7f1103e8;

  public static final int product_list_end = 0x7f1103e9;

  public static final int product_list_title = 0x7f1103ea;

  public static final int product_list_title_shoppify = 0x7f1103eb;

  public static final int product_list_title_zeppo = 0x7f1103ec;

  public static final int product_share_message1 = 0x7f1103f0;

  public static final int product_shipping_charges = 0x7f1103f1;

  public static final int product_update_to_cart = 0x7f1103f4;

  public static final int quantity_difference = 0x7f1103f8;

  public static final int rate_our_app = 0x7f1103f9;

  public static final int rate_product = 0x7f1103fa;

  public static final int rate_us_dontshow = 0x7f1103fb;

  public static final int rate_us_message = 0x7f1103fc;

  public static final int rate_us_visit = 0x7f1103fd;

  public static final int register = 0x7f110403;

  public static final int register_confirm_pass = 0x7f110404;

  public static final int register_form_json = 0x7f110405;

  public static final int register_success = 0x7f110407;

  public static final int register_tos = 0x7f110408;

  public static final int register_tos_error = 0x7f110409;

  public static final int remove = 0x7f11040a;

  public static final int remove_from_wishlist = 0x7f11040b;

  public static final int repeat_order = 0x7f11040c;

  public static final int required = 0x7f11040d;

  public static final int review = 0x7f11041b;

  public static final int review_client_details = 0x7f11041c;

  public static final int review_message = 0x7f11041d;

  public static final int review_success_message = 0x7f11041e;

  public static final int review_title = 0x7f11041f;

  public static final int reviewcount = 0x7f110421;

  public static final int reviews = 0x7f110422;

  public static final int sale = 0x7f110423;

  public static final int sale_ends_in = 0x7f110424;

  public static final int sale_start_in = 0x7f110425;

  public static final int same_as_shipping_address = 0x7f110426;

  public static final int scan_product = 0x7f110429;

  public static final int search = 0x7f11042a;

  public static final int search_menu_title = 0x7f11042c;

  public static final int secs = 0x7f110431;

  public static final int see_all_review = 0x7f110432;

  public static final int select_date_text = 0x7f110433;

  public static final int select_option = 0x7f110435;

  public static final int select_payment_mode = 0x7f110437;

  public static final int select_quantity = 0x7f110439;

  public static final int select_shipping_charge = 0x7f11043a;

  public static final int select_time_text = 0x7f11043b;

  public static final int select_varient = 0x7f11043c;

  public static final int selected_address = 0x7f11043d;

  public static final int send_remove_from_cart_analytics = 0x7f11043e;

  public static final int session_expire = 0x7f11043f;

  public static final int set_shipping_charge = 0x7f110440;

  public static final int share_app = 0x7f110443;

  /**
   * The eleven shipping_ names are contiguous, 0x7f110446 to 0x7f110450. shipping_charge is
   * 0x7f110448 but shipping_charges is 0x7f11044c, because shipping_charge_id, _list and _req sort
   * between them ('_' comes before 's').
   */
  public static final int shipping = 0x7f110446;

  public static final int shipping_applicable = 0x7f110447;

  public static final int shipping_charge = 0x7f110448;

  public static final int shipping_charge_id = 0x7f110449;

  public static final int shipping_charge_list = 0x7f11044a;

  public static final int shipping_charge_req = 0x7f11044b;

  public static final int shipping_charges = 0x7f11044c;

  public static final int shipping_invalid_msg = 0x7f11044d;

  public static final int shipping_not_found_error = 0x7f11044e;

  public static final int shipping_rate_model = 0x7f11044f;

  public static final int shipping_updated_error = 0x7f110450;

  public static final int should_remove_address = 0x7f110456;

  public static final int show_buy_now = 0x7f110459;

  public static final int show_filters = 0x7f11045a;

  /**
   * The five show_out_of_stock_products_ names take 0x7f11045e to 0x7f110462, in the order
   * account, home, pdp, plp, search. This order comes from sorting the names and not from anything
   * else.
   */
  public static final int show_out_of_stock_products_account = 0x7f11045e;

  public static final int show_out_of_stock_products_home = 0x7f11045f;

  public static final int show_out_of_stock_products_pdp = 0x7f110460;

  public static final int show_out_of_stock_products_plp = 0x7f110461;

  public static final int show_out_of_stock_products_search = 0x7f110462;

  public static final int show_video = 0x7f110463;

  public static final int smart_banner_response = 0x7f110465;

  public static final int smart_collection = 0x7f110466;

  /**
   * Like every field here, sort is a constant expression, so it can serve as a case label in a
   * switch on an int. Two labels in one switch must differ, and since the values climb through the
   * list no two names here collide.
   */
  public static final int sort = 0x7f110468;

  /**
   * The five source_screen_ names take 0x7f110469 to 0x7f11046d. The eight tag_source_screen_
   * names further down take 0x7f110546 to 0x7f11054d. Similar suffixes in the two groups, such as
   * the two ..._home and ..._more names, are separate constants.
   */
  public static final int source_screen_account = 0x7f110469;

  public static final int source_screen_home = 0x7f11046a;

  public static final int source_screen_other = 0x7f11046b;

  public static final int source_screen_plp = 0x7f11046c;

  public static final int source_screen_search = 0x7f11046d;

  public static final int states = 0x7f110475;

  public static final int status = 0x7f110476;

  public static final int status_bar_notification_info_overflow = 0x7f110477;

  public static final int sub_categories = 0x7f110479;

  public static final int sub_total = 0x7f11047a;

  public static final int sub_total_text = 0x7f11047b;

  public static final int suggested_products = 0x7f11047d;

  public static final int summary = 0x7f11047e;

  public static final int sync_cart_list = 0x7f110483;

  /**
   * From here to tag_user_addresses the tag_ names span 0x7f110484 to 0x7f110555, 210 values for
   * 209 names, so exactly one value in that range has no name.
   */
  public static final int tag_access_denied = 0x7f110484;

  public static final int tag_admin = 0x7f110485;

  public static final int tag_all_countries_api = 0x7f110486;

  public static final int tag_all_countries_response = 0x7f110487;

  public static final int tag_all_product_label = 0x7f110488;

  public static final int tag_all_products = 0x7f110489;

  public static final int tag_analytics_about_us = 0x7f11048a;

  public static final int tag_analytics_action = 0x7f11048b;

  public static final int tag_analytics_add_edit_address = 0x7f11048c;

  public static final int tag_analytics_address = 0x7f11048d;

  public static final int tag_analytics_bank_deposit = 0x7f11048e;

  public static final int tag_analytics_cart = 0x7f11048f;

  public static final int tag_analytics_category = 0x7f110490;

  public static final int tag_analytics_checkout = 0x7f110491;

  public static final int tag_analytics_checkout_fail = 0x7f110492;

  public static final int tag_analytics_contact_us = 0x7f110493;

  public static final int tag_analytics_credit_card = 0x7f110494;

  public static final int tag_analytics_faq = 0x7f110495;

  public static final int tag_analytics_favorite = 0x7f110496;

  public static final int tag_analytics_feature_name = 0x7f110497;

  public static final int tag_analytics_filter = 0x7f110498;

  public static final int tag_analytics_guest_login = 0x7f110499;

  public static final int tag_analytics_home = 0x7f11049a;

  public static final int tag_analytics_login = 0x7f11049b;

  /**
   * The tag_analytics_macro_ names form an unbroken block of 69, from 0x7f11049c to 0x7f1104e0
   * (0x4e0 minus 0x49c is 68, plus one).
   */
  public static final int tag_analytics_macro_action = 0x7f11049c;

  public static final int tag_analytics_macro_address = 0x7f11049d;

  public static final int tag_analytics_macro_amount_used = 0x7f11049e;

  public static final int tag_analytics_macro_app_name = 0x7f11049f;

  public static final int tag_analytics_macro_balance = 0x7f1104a0;

  public static final int tag_analytics_macro_banner_id = 0x7f1104a1;

  public static final int tag_analytics_macro_banner_name = 0x7f1104a2;

  public static final int tag_analytics_macro_banner_position = 0x7f1104a3;

  public static final int tag_analytics_macro_camp_content = 0x7f1104a4;

  public static final int tag_analytics_macro_camp_medium = 0x7f1104a5;

  public static final int tag_analytics_macro_camp_name = 0x7f1104a6;

  public static final int tag_analytics_macro_camp_source = 0x7f1104a7;

  public static final int tag_analytics_macro_camp_term = 0x7f1104a8;

  public static final int tag_analytics_macro_cart_amount = 0x7f1104a9;

  public static final int tag_analytics_macro_cart_note = 0x7f1104aa;

  public static final int tag_analytics_macro_category_id = 0x7f1104ab;

  public static final int tag_analytics_macro_category_name = 0x7f1104ac;

  public static final int tag_analytics_macro_charged_id = 0x7f1104ad;

  public static final int tag_analytics_macro_city = 0x7f1104ae;

  public static final int tag_analytics_macro_company = 0x7f1104af;

  public static final int tag_analytics_macro_country = 0x7f1104b0;

  public static final int tag_analytics_macro_coupon_code_price = 0x7f1104b1;

  public static final int tag_analytics_macro_coupon_discount_price = 0x7f1104b2;

  public static final int tag_analytics_macro_currency = 0x7f1104b3;

  public static final int tag_analytics_macro_cust_email = 0x7f1104b4;

  public static final int tag_analytics_macro_cust_id = 0x7f1104b5;

  public static final int tag_analytics_macro_cust_name = 0x7f1104b6;

  public static final int tag_analytics_macro_discount_code = 0x7f1104b7;

  /**
   * tag_analytics_macro_ecom_platform (0x7f1104b8) differs from
   * tag_analytics_macro_value_ecom_platform (0x7f1104dc), and tag_analytics_macro_platform
   * (0x7f1104c8) differs from tag_analytics_macro_value_platform (0x7f1104dd). Dropping or adding
   * the value_ part changes the number.
   */
  public static final int tag_analytics_macro_ecom_platform = 0x7f1104b8;

  public static final int tag_analytics_macro_entity_name = 0x7f1104b9;

  public static final int tag_analytics_macro_entity_type = 0x7f1104ba;

  public static final int tag_analytics_macro_gift_card_code = 0x7f1104bb;

  public static final int tag_analytics_macro_gift_card_price = 0x7f1104bc;

  public static final int tag_analytics_macro_keyword = 0x7f1104bd;

  public static final int tag_analytics_macro_link_type = 0x7f1104be;

  public static final int tag_analytics_macro_login_type = 0x7f1104bf;

  public static final int tag_analytics_macro_mobile_no = 0x7f1104c0;

  public static final int tag_analytics_macro_name = 0x7f1104c1;

  public static final int tag_analytics_macro_new_quantity = 0x7f1104c2;

  public static final int tag_analytics_macro_no_of_products = 0x7f1104c3;

  public static final int tag_analytics_macro_no_require_shipping = 0x7f1104c4;

  public static final int tag_analytics_macro_order_id = 0x7f1104c5;

  public static final int tag_analytics_macro_page_name = 0x7f1104c6;

  public static final int tag_analytics_macro_payment_mode = 0x7f1104c7;

  public static final int tag_analytics_macro_platform = 0x7f1104c8;

  public static final int tag_analytics_macro_previous_quantity = 0x7f1104c9;

  public static final int tag_analytics_macro_price = 0x7f1104ca;

  public static final int tag_analytics_macro_product_id = 0x7f1104cb;

  public static final int tag_analytics_macro_product_image_url = 0x7f1104cc;

  public static final int tag_analytics_macro_product_price = 0x7f1104cd;

  public static final int tag_analytics_macro_product_title = 0x7f1104ce;

  public static final int tag_analytics_macro_product_url = 0x7f1104cf;

  public static final int tag_analytics_macro_province = 0x7f1104d0;

  public static final int tag_analytics_macro_quantity = 0x7f1104d1;

  public static final int tag_analytics_macro_require_shipping = 0x7f1104d2;

  public static final int tag_analytics_macro_screen_name = 0x7f1104d3;

  public static final int tag_analytics_macro_send_nothing = 0x7f1104d4;

  public static final int tag_analytics_macro_shipping = 0x7f1104d5;

  public static final int tag_analytics_macro_sorting_option = 0x7f1104d6;

  public static final int tag_analytics_macro_source_screen = 0x7f1104d7;

  public static final int tag_analytics_macro_sub_category = 0x7f1104d8;

  public static final int tag_analytics_macro_sub_category_id = 0x7f1104d9;

  public static final int tag_analytics_macro_sub_category_name = 0x7f1104da;

  public static final int tag_analytics_macro_title = 0x7f1104db;

  public static final int tag_analytics_macro_value_ecom_platform = 0x7f1104dc;

  public static final int tag_analytics_macro_value_platform = 0x7f1104dd;

  public static final int tag_analytics_macro_variant_id = 0x7f1104de;

  public static final int tag_analytics_macro_variant_name = 0x7f1104df;

  public static final int tag_analytics_macro_zipcode = 0x7f1104e0;

  public static final int tag_analytics_more = 0x7f1104e1;

  public static final int tag_analytics_my_profile = 0x7f1104e2;

  public static final int tag_analytics_order_confirmation = 0x7f1104e3;

  public static final int tag_analytics_payment = 0x7f1104e4;

  public static final int tag_analytics_payment_option = 0x7f1104e5;

  public static final int tag_analytics_pdp = 0x7f1104e6;

  public static final int tag_analytics_plp = 0x7f1104e7;

  public static final int tag_analytics_preview_app = 0x7f1104e8;

  public static final int tag_analytics_productlisting = 0x7f1104e9;

  public static final int tag_analytics_register = 0x7f1104ea;

  public static final int tag_analytics_screens = 0x7f1104eb;

  public static final int tag_analytics_search = 0x7f1104ec;

  public static final int tag_analytics_select_address = 0x7f1104ed;

  public static final int tag_analytics_send_ga = 0x7f1104ee;

  public static final int tag_analytics_shipping = 0x7f1104ef;

  public static final int tag_analytics_trackorder = 0x7f1104f0;

  public static final int tag_analytics_value_more_pages = 0x7f1104f1;

  public static final int tag_analytics_value_my_profile = 0x7f1104f2;

  public static final int tag_analytics_value_side_panel = 0x7f1104f3;

  public static final int tag_analytics_webview = 0x7f1104f4;

  public static final int tag_analytics_webview_checkout = 0x7f1104f5;

  public static final int tag_app_logo_cart = 0x7f1104f6;

  public static final int tag_app_logo_category = 0x7f1104f7;

  public static final int tag_app_logo_home = 0x7f1104f8;

  public static final int tag_app_logo_more = 0x7f1104f9;

  public static final int tag_app_logo_profile = 0x7f1104fa;

  public static final int tag_apply = 0x7f1104fb;

  public static final int tag_banner_limit = 0x7f1104fc;

  public static final int tag_buy_now = 0x7f1104fd;

  public static final int tag_buy_now_model = 0x7f1104fe;

  public static final int tag_cart_checkout_url = 0x7f1104ff;

  public static final int tag_checkout_failure = 0x7f110500;

  public static final int tag_checkout_model = 0x7f110501;

  public static final int tag_clever_tap_favourite_added = 0x7f110502;

  public static final int tag_clever_tap_favourite_removed = 0x7f110503;

  public static final int tag_clever_tap_products_list = 0x7f110504;

  public static final int tag_clever_tap_quantity_decrease = 0x7f110505;

  public static final int tag_clever_tap_quantity_increase = 0x7f110506;

  public static final int tag_code = 0x7f110507;

  public static final int tag_coupon = 0x7f110508;

  public static final int tag_credit_card_error = 0x7f110509;

  public static final int tag_currency_values = 0x7f11050a;

  public static final int tag_default_shipping = 0x7f11050b;

  public static final int tag_description = 0x7f11050c;

  public static final int tag_details = 0x7f11050d;

  public static final int tag_discount_coupon = 0x7f11050e;

  public static final int tag_displayShppingCharges = 0x7f11050f;

  public static final int tag_error_message = 0x7f110510;

  public static final int tag_favourites = 0x7f110511;

  public static final int tag_favourites_subtab = 0x7f110512;

  public static final int tag_feature_collection_id = 0x7f110513;

  public static final int tag_feature_collection_sort_type = 0x7f110514;

  public static final int tag_feature_product_label = 0x7f110515;

  public static final int tag_featured_products = 0x7f110516;

  public static final int tag_gift_card = 0x7f110517;

  public static final int tag_google_analytics = 0x7f110518;

  /**
   * The single break in the tag_ run is here. The name above is 0x7f110518 and this one is
   * 0x7f11051a, so 0x7f110519 has no name.
   */
  public static final int tag_info = 0x7f11051a;

  public static final int tag_info_title = 0x7f11051b;

  public static final int tag_intercom_analytics = 0x7f11051c;

  /**
   * The four camel-case tag_isNative names take 0x7f11051d to 0x7f110520 and sort before
   * tag_is_category (0x7f110521) because 'N' (0x4e) comes before '_' (0x5f). Write them with their
   * exact capitals.
   */
  public static final int tag_isNativeBuyNow = 0x7f11051d;

  public static final int tag_isNativeCheckout = 0x7f11051e;

  public static final int tag_isNativeLogin = 0x7f11051f;

  public static final int tag_isNativeMyProfile = 0x7f110520;

  public static final int tag_is_category = 0x7f110521;

  public static final int tag_is_category_banner = 0x7f110522;

  public static final int tag_is_from_buy_now = 0x7f110523;

  public static final int tag_is_nlevel_category = 0x7f110524;

  public static final int tag_mobile_discount = 0x7f110525;

  public static final int tag_model_json = 0x7f110526;

  public static final int tag_more = 0x7f110527;

  public static final int tag_moreInfoFromPDP = 0x7f110528;

  public static final int tag_more_title = 0x7f110529;

  public static final int tag_more_webview_type = 0x7f11052a;

  public static final int tag_multi_currency = 0x7f11052b;

  public static final int tag_multi_currency_list = 0x7f11052c;

  public static final int tag_multi_lang = 0x7f11052d;

  public static final int tag_multi_lang_list = 0x7f11052e;

  public static final int tag_myAccount = 0x7f11052f;

  public static final int tag_my_account_show = 0x7f110530;

  public static final int tag_no_internet = 0x7f110531;

  public static final int tag_page_info = 0x7f110532;

  public static final int tag_pagination = 0x7f110533;

  public static final int tag_payment_failure = 0x7f110534;

  public static final int tag_payment_model = 0x7f110535;

  public static final int tag_payment_options = 0x7f110536;

  public static final int tag_policy_info = 0x7f110537;

  public static final int tag_position = 0x7f110538;

  public static final int tag_privacy_url = 0x7f110539;

  public static final int tag_promo_limit = 0x7f11053a;

  public static final int tag_register_extra_form = 0x7f11053b;

  public static final int tag_screen_name = 0x7f11053c;

  public static final int tag_selected_currency = 0x7f11053d;

  public static final int tag_shipping_rate = 0x7f11053e;

  /**
   * tag_showContactUs (0x7f11053f), tag_showContactUs_title (0x7f110540) and tag_showTrackOrder
   * (0x7f110541) precede the snake-case tag_show_ names from 0x7f110542 onward, for the same ASCII
   * reason as above.
   */
  public static final int tag_showContactUs = 0x7f11053f;

  public static final int tag_showContactUs_title = 0x7f110540;

  public static final int tag_showTrackOrder = 0x7f110541;

  public static final int tag_show_banner_images_on_home = 0x7f110542;

  public static final int tag_show_love = 0x7f110543;

  public static final int tag_show_love_title = 0x7f110544;

  public static final int tag_show_promo_images_on_home = 0x7f110545;

  public static final int tag_source_screen_addresses = 0x7f110546;

  public static final int tag_source_screen_buy_now = 0x7f110547;

  public static final int tag_source_screen_favorites = 0x7f110548;

  public static final int tag_source_screen_more = 0x7f110549;

  public static final int tag_source_screen_my_orders = 0x7f11054a;

  public static final int tag_source_screen_my_profile = 0x7f11054b;

  public static final int tag_source_screen_orders = 0x7f11054c;

  public static final int tag_source_screen_place_order = 0x7f11054d;

  public static final int tag_sync_list = 0x7f11054e;

  public static final int tag_tos_url = 0x7f11054f;

  public static final int tag_type_announcement = 0x7f110550;

  public static final int tag_type_banner = 0x7f110551;

  public static final int tag_type_promo = 0x7f110552;

  public static final int tag_type_staggered = 0x7f110553;

  public static final int tag_update = 0x7f110554;

  public static final int tag_user_addresses = 0x7f110555;

  /**
   * The tag_ run ends just above at 0x7f110555, and tax_title is 0x7f110557, so 0x7f110556 has no
   * name.
   */
  public static final int tax_title = 0x7f110557;

  public static final int terms_of_service = 0x7f110558;

  public static final int title = 0x7f11055b;

  /**
   * title_asc is 0x7f110561 but its counterpart title_desc is 0x7f110569, eight further on,
   * because title_billing_address and title_checkout sort between them.
   */
  public static final int title_asc = 0x7f110561;

  public static final int title_billing_address = 0x7f110563;

  public static final int title_checkout = 0x7f110567;

  public static final int title_desc = 0x7f110569;

  /**
   * title_payment_fail (0x7f110576), payment_fail (0x7f11038a) and tag_payment_failure
   * (0x7f110534) have similar names but are unrelated values. Each use must name the intended one.
   */
  public static final int title_payment_fail = 0x7f110576;

  public static final int title_payment_options = 0x7f110578;

  public static final int title_shipping_charge = 0x7f11057b;

  public static final int title_subcategory = 0x7f11057c;

  public static final int title_thank_you = 0x7f11057d;

  public static final int to_label = 0x7f11057e;

  public static final int total_price = 0x7f110581;

  public static final int total_price_cart_item = 0x7f110582;

  public static final int total_quantity = 0x7f110583;

  public static final int track_order_status = 0x7f110587;

  public static final int transaction_message = 0x7f110588;

  public static final int tryagain = 0x7f110589;

  public static final int type = 0x7f11058b;

  public static final int unable_log_out = 0x7f11058c;

  public static final int unexpected_error = 0x7f11058d;

  public static final int unidentified_customer = 0x7f11058e;

  public static final int upload_failed = 0x7f110590;

  public static final int upload_successfully = 0x7f110591;

  public static final int upload_your_photo = 0x7f110592;

  public static final int use_different_billing_address = 0x7f110593;

  /**
   * validate and validate_list are adjacent at 0x7f110597 and 0x7f110598. cartValid, far up at
   * 0x7f1100b8, has no relation to them in value.
   */
  public static final int validate = 0x7f110597;

  public static final int validate_list = 0x7f110598;

  public static final int variant_image = 0x7f11059c;

  public static final int verify_login = 0x7f11059e;

  public static final int version_liquid = 0x7f11059f;

  public static final int view_less = 0x7f1105a0;

  public static final int view_more = 0x7f1105a1;

  public static final int wallet_buy_button_place_holder = 0x7f1105a5;

  public static final int website_checkout = 0x7f1105a6;

  public static final int webview = 0x7f1105a7;

  /**
   * week_ago and weeks_ago (0x7f1105a8 and 0x7f1105a9), year_ago and years_ago (0x7f1105ae and
   * 0x7f1105af), and month_ago and months_ago higher up (0x7f1102f4 and 0x7f1102f5) each pair a
   * singular name with a plural one one value apart. elapsedDay_ago and its siblings are a
   * separate group.
   */
  public static final int week_ago = 0x7f1105a8;

  public static final int weeks_ago = 0x7f1105a9;

  public static final int wish_list = 0x7f1105ab;

  public static final int writeareview = 0x7f1105ad;

  public static final int year_ago = 0x7f1105ae;

  /**
   * This is the highest value, 0x7f1105af. In decimal that is 2131820544 + 1455 = 2131821999,
   * still below Integer.MAX_VALUE (2147483647), so every value here fits in a positive int. The
   * span from the first value is 1455, which is more than the number of names, so the range has
   * unnamed values in it.
   */
  public static final int years_ago = 0x7f1105af;

  /**
   * Declaring this empty constructor private stops the compiler from adding a public default one.
   * Every member is static, so no instance is ever needed.
   */
  private R$string() {}
}
