package net.dorsavik.main;

/**
 * Resource identifiers of the app, so resources can be referred to in code.
 */
@SuppressWarnings("all")
public final class R {
  private R() {}

  public static final class array {
    private array() {}

    public static int deal_category_keys = 2130903040;
    public static int deal_category_values = 2130903041;
    public static int hotel_food_keys = 2130903042;
    public static int hotel_food_values = 2130903043;
    public static int hotel_star_keys = 2130903044;
    public static int hotel_star_values = 2130903045;
  }

  public static final class bool {
    private bool() {}

    public static int ads_available = 2131034114;
    public static int dark_theme_available = 2131034117;
    public static int development = 2131034118;
    public static int enable_chuck_logging = 2131034119;
    public static int enable_logging = 2131034121;
    public static int enable_picasso_logging = 2131034122;
    public static int light_status_bar = 2131034129;
  }

  public static final class color {
    private color() {}

    public static int accent = 2131099673;
    public static int badge = 2131099687;
    public static int button = 2131099708;
    public static int button_background = 2131099709;
    public static int button_ripple = 2131099712;
    public static int chrome_custom_tab_toolbar_background = 2131099726;
    public static int clear_button_background = 2131099736;
    public static int footer_button = 2131099807;
    public static int footer_button1_background = 2131099808;
    public static int footer_button1_ripple = 2131099809;
    public static int footer_button2_background = 2131099810;
    public static int footer_button2_ripple = 2131099811;
    public static int footer_button_group = 2131099812;
    public static int footer_single_button_background = 2131099813;
    public static int footer_single_button_ripple = 2131099814;
    public static int highlighted_beta_button = 2131099823;
    public static int highlighted_beta_button_background = 2131099824;
    public static int highlighted_beta_button_ripple = 2131099825;
    public static int ic_launcher_background = 2131099840;
    public static int link = 2131099847;
    public static int link_ripple = 2131099848;
    public static int primary = 2131100545;
    public static int primary_dark = 2131100546;
    public static int primary_light = 2131100549;
    public static int search_button_background = 2131100562;
    public static int search_button_ripple = 2131100563;
    public static int search_info_background = 2131100564;
    public static int status_bar = 2131100578;
    public static int toolbar_background = 2131100605;
    public static int toolbar_icon = 2131100606;
    public static int toolbar_title = 2131100608;
  }

  public static final class dimen {
    private dimen() {}

    public static int badge_radius = 2131165268;
    public static int button_width = 2131165272;
    public static int deal_corner_radius = 2131165284;
    public static int deal_detail_image_height = 2131165285;
    public static int deal_detail_sub_image_height = 2131165286;
    public static int deal_image_height = 2131165287;
    public static int deal_list_padding_bottom = 2131165288;
    public static int fab = 2131165342;
    public static int footer_button_height = 2131165350;
    public static int map_image_height = 2131165768;
    public static int tab_bar_height = 2131166044;
    public static int video_image_height = 2131166068;
  }

  public static final class drawable {
    private drawable() {}

    public static int book_black = 2131230854;
    public static int briefcase_black = 2131230859;
    public static int car_black = 2131230868;
    public static int cruise_black = 2131230900;
    public static int deal_placeholder = 2131230901;
    public static int flag_ca = 2131230911;
    public static int flag_de = 2131230912;
    public static int flag_gb = 2131230913;
    public static int flag_us = 2131230914;
    public static int generic_placeholder = 2131230915;
    public static int hotel_black = 2131230921;
    public static int ic_launcher_background = 2131230936;
    public static int ic_launcher_foreground = 2131230937;
    public static int notify_deal = 2131231025;
    public static int notify_rating_request = 2131231027;
    public static int plane_black = 2131231030;
    public static int play_white = 2131231031;
  }

  public static final class font {
    private font() {}

    public static int _td24_bold = 2131296256;
    public static int _td24_regular = 2131296257;
    public static int td24_bold = 2131296258;
    public static int td24_medium = 2131296259;
    public static int td24_regular = 2131296260;
  }

  public static final class id {
    private id() {}

    public static int airports = 2131361867;
    public static int animated_tab_bar = 2131361875;
    public static int animated_tab_bar_shadow = 2131361876;
    public static int back = 2131361885;
    public static int begin_date = 2131361890;
    public static int beta = 2131361892;
    public static int block_container = 2131361893;
    public static int bottom_ad_1_layout = 2131361896;
    public static int bottom_ad_2_layout = 2131361897;
    public static int bottom_view = 2131361899;
    public static int button = 2131361906;
    public static int button1 = 2131361907;
    public static int button2 = 2131361908;
    public static int category = 2131361914;
    public static int content = 2131361943;
    public static int cruises = 2131361957;
    public static int description = 2131361969;
    public static int empty_message = 2131362000;
    public static int end_date = 2131362003;
    public static int finish_search = 2131362017;
    public static int flag = 2131362024;
    public static int flights = 2131362025;
    public static int footer_button_group = 2131362029;
    public static int form = 2131362031;
    public static int germany = 2131362035;
    public static int great_britain = 2131362041;
    public static int header_button_group = 2131362044;
    public static int headline = 2131362046;
    public static int headline_area = 2131362047;
    public static int hotel_food = 2131362055;
    public static int hotel_stars = 2131362056;
    public static int hotels = 2131362057;
    public static int icon = 2131362059;
    public static int image = 2131362065;
    public static int info = 2131362067;
    public static int inner_layout = 2131362068;
    public static int label = 2131362075;
    public static int layout = 2131362077;
    public static int map = 2131362095;
    public static int max_price = 2131362121;
    public static int min_price = 2131362127;
    public static int navigation_bar_separator = 2131362167;
    public static int outer_layout = 2131362196;
    public static int query = 2131362225;
    public static int rating_bar = 2131362228;
    public static int rental_cars = 2131362232;
    public static int right_icon_side = 2131362239;
    public static int root_layout = 2131362241;
    public static int search = 2131362256;
    public static int search_button = 2131362259;
    public static int share = 2131362270;
    public static int single_button = 2131362276;
    public static int sold_out_label = 2131362286;
    public static int statusbar_background = 2131362305;
    public static int tab_bar = 2131362313;
    public static int tab_bar_pager = 2131362314;
    public static int tab_bar_shadow = 2131362315;
    public static int tab_home = 2131362316;
    public static int text = 2131362336;
    public static int text_view = 2131362346;
    public static int thumbnail = 2131362353;
    public static int title = 2131362355;
    public static int toolbar = 2131362362;
    public static int toolbar_shadow = 2131362363;
    public static int top_ad_layout = 2131362368;
    public static int travels = 2131362381;
    public static int usa = 2131362387;
  }

  public static final class layout {
    private layout() {}

    public static int ad_banner = 2131558432;
    public static int affiliate_link = 2131558434;
    public static int affiliates_dialog = 2131558435;
    public static int deal = 2131558455;
    public static int deal_fragment = 2131558456;
    public static int legal_fragment = 2131558485;
    public static int main_tab_layout = 2131558498;
    public static int map_block = 2131558500;
    public static int more_block = 2131558515;
    public static int outer_detail_layout = 2131558560;
    public static int outer_home_layout = 2131558561;
    public static int rating_dialog = 2131558566;
    public static int search_form_fragment = 2131558569;
    public static int search_info = 2131558570;
    public static int tab_bar = 2131558583;
    public static int text_block = 2131558587;
    public static int toolbar = 2131558590;
    public static int video_block = 2131558592;
  }

  public static final class menu {
    private menu() {}

    public static int country_options = 2131689472;
  }

  public static final class mipmap {
    private mipmap() {}

    public static int ic_launcher = 2131755008;
    public static int ic_launcher_foreground = 2131755009;
    public static int ic_launcher_round = 2131755010;
  }

  public static final class raw {
    private raw() {}

    public static int deal = 2131886080;
    public static int feedback = 2131886081;
  }

  public static final class string {
    private string() {}

    public static int about_us = 2131951643;
    public static int ad_deal_detail_bottom_1_unit_id = 2131951644;
    public static int ad_deal_detail_bottom_2_unit_id = 2131951645;
    public static int ad_deal_detail_top_unit_id = 2131951646;
    public static int ad_deal_list_unit_id = 2131951647;
    public static int ad_interstitial_unit_id = 2131951648;
    public static int affiliates_title = 2131951653;
    public static int all_deals = 2131951654;
    public static int api_dev_host = 2131951656;
    public static int api_host = 2131951657;
    public static int app_name = 2131951658;
    public static int app_rating_incentive = 2131951659;
    public static int button_book_flight = 2131951674;
    public static int button_book_hotel = 2131951675;
    public static int button_book_online = 2131951676;
    public static int button_book_travel = 2131951677;
    public static int button_search = 2131951678;
    public static int canada = 2131951686;
    public static int com_google_firebase_crashlytics_mapping_file_id = 2131951698;
    public static int cruises = 2131951719;
    public static int cruises_link = 2131951720;
    public static int deal_list_empty = 2131951723;
    public static int deal_provider = 2131951724;
    public static int deal_provider_beta = 2131951725;
    public static int deal_sold_out_text_from_api = 2131951726;
    public static int default_web_client_id = 2131951727;
    public static int feedback_mail_body = 2131951744;
    public static int feedback_mail_recipient = 2131951745;
    public static int feedback_mail_subject = 2131951746;
    public static int firebase_database_url = 2131951748;
    public static int flights = 2131951751;
    public static int flights_link = 2131951752;
    public static int gcm_defaultSenderId = 2131951756;
    public static int germany = 2131951759;
    public static int google_api_key = 2131951760;
    public static int google_app_id = 2131951761;
    public static int google_crash_reporting_api_key = 2131951762;
    public static int google_storage_bucket = 2131951763;
    public static int great_britain = 2131951764;
    public static int hotels = 2131951766;
    public static int hotels_link = 2131951767;
    public static int image_host = 2131951770;
    public static int image_url = 2131951771;
    public static int imprint = 2131951772;
    public static int map_image_url = 2131951798;
    public static int more_button_label = 2131951822;
    public static int notification_channel_deals = 2131951896;
    public static int notification_channel_feedback = 2131951897;
    public static int options = 2131951911;
    public static int package_name = 2131951912;
    public static int play_store_rating_request_message = 2131951920;
    public static int play_store_rating_request_title = 2131951921;
    public static int privacy_policy = 2131951922;
    public static int project_id = 2131951923;
    public static int rating_success_message = 2131951929;
    public static int rating_success_title = 2131951930;
    public static int rental_cars = 2131951931;
    public static int rental_cars_link = 2131951932;
    public static int search_airport = 2131951942;
    public static int search_airport_short = 2131951943;
    public static int search_any = 2131951944;
    public static int search_bar_title = 2131951945;
    public static int search_category = 2131951946;
    public static int search_date_end = 2131951947;
    public static int search_date_start = 2131951948;
    public static int search_description_airport_list_or = 2131951949;
    public static int search_description_airports = 2131951950;
    public static int search_description_begin_date = 2131951951;
    public static int search_description_category = 2131951952;
    public static int search_description_dates = 2131951953;
    public static int search_description_end_date = 2131951954;
    public static int search_description_hotel_food = 2131951955;
    public static int search_description_hotel_food_alone = 2131951956;
    public static int search_description_hotel_stars = 2131951957;
    public static int search_description_max_price = 2131951958;
    public static int search_description_min_price = 2131951959;
    public static int search_description_more = 2131951960;
    public static int search_description_price_range = 2131951961;
    public static int search_description_query = 2131951962;
    public static int search_hotel_food = 2131951963;
    public static int search_hotel_stars = 2131951964;
    public static int search_hotel_stars_text = 2131951965;
    public static int search_max_price = 2131951966;
    public static int search_min_price = 2131951968;
    public static int search_query_hint = 2131951969;
    public static int search_selected_airports = 2131951970;
    public static int search_title = 2131951971;
    public static int share_message = 2131951979;
    public static int short_link_host = 2131951981;
    public static int sold_out = 2131951986;
    public static int tab_home = 2131951989;
    public static int terms_of_use = 2131951990;
    public static int travels = 2131951995;
    public static int travels_link = 2131951996;
    public static int usa = 2131952000;
    public static int video_image_url = 2131952001;
    public static int video_url = 2131952002;
  }

  public static final class style {
    private style() {}

    public static int AppTheme = 2132017163;
    public static int TravelDealsTheme = 2132017907;
  }

  public static final class xml {
    private xml() {}

    public static int provider_paths = 2132148225;
  }
}
