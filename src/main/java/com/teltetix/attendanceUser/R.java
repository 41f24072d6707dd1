package com.teltetix.attendanceUser;

public final class R {
  private R() {}

  public static final class array {
    private array() {}

    public static int camera_lens = 0x7f030000;

    public static int camera_lens_values = 0x7f030001;

    public static int liveness_level = 0x7f030002;

    public static int liveness_level_values = 0x7f030003;

    public static int mdcolor_random = 0x7f030004;
  }

  public static final class color {
    private color() {}

    public static int amber_100 = 0x7f06001b;

    public static int amber_200 = 0x7f06001c;

    public static int amber_300 = 0x7f06001d;

    public static int amber_400 = 0x7f06001e;

    public static int amber_50 = 0x7f06001f;

    public static int amber_500 = 0x7f060020;

    public static int amber_600 = 0x7f060021;

    public static int amber_700 = 0x7f060022;

    public static int amber_800 = 0x7f060023;

    public static int amber_900 = 0x7f060024;

    public static int amber_A100 = 0x7f060025;

    public static int amber_A200 = 0x7f060026;

    public static int amber_A400 = 0x7f060027;

    public static int amber_A700 = 0x7f060028;

    public static int background_grey = 0x7f06002d;

    public static int black = 0x7f060030;

    public static int blue_100 = 0x7f060031;

    public static int blue_200 = 0x7f060032;

    public static int blue_300 = 0x7f060033;

    public static int blue_400 = 0x7f060034;

    public static int blue_50 = 0x7f060035;

    public static int blue_500 = 0x7f060036;

    public static int blue_600 = 0x7f060037;

    public static int blue_700 = 0x7f060038;

    public static int blue_800 = 0x7f060039;

    public static int blue_900 = 0x7f06003a;

    public static int blue_A100 = 0x7f06003b;

    public static int blue_A200 = 0x7f06003c;

    public static int blue_A400 = 0x7f06003d;

    public static int blue_A700 = 0x7f06003e;

    public static int blue_grey_100 = 0x7f06003f;

    public static int blue_grey_200 = 0x7f060040;

    public static int blue_grey_300 = 0x7f060041;

    public static int blue_grey_400 = 0x7f060042;

    public static int blue_grey_50 = 0x7f060043;

    public static int blue_grey_500 = 0x7f060044;

    public static int blue_grey_600 = 0x7f060045;

    public static int blue_grey_700 = 0x7f060046;

    public static int blue_grey_800 = 0x7f060047;

    public static int blue_grey_800_overlay = 0x7f060048;

    public static int blue_grey_900 = 0x7f060049;

    public static int brown_100 = 0x7f060050;

    public static int brown_200 = 0x7f060051;

    public static int brown_300 = 0x7f060052;

    public static int brown_400 = 0x7f060053;

    public static int brown_50 = 0x7f060054;

    public static int brown_500 = 0x7f060055;

    public static int brown_600 = 0x7f060056;

    public static int brown_700 = 0x7f060057;

    public static int brown_800 = 0x7f060058;

    public static int brown_900 = 0x7f060059;

    public static int colorAccent = 0x7f060063;

    public static int colorPrimary = 0x7f060064;

    public static int colorPrimary1 = 0x7f060065;

    public static int colorPrimaryDark = 0x7f060066;

    public static int cyan_100 = 0x7f060072;

    public static int cyan_200 = 0x7f060073;

    public static int cyan_300 = 0x7f060074;

    public static int cyan_400 = 0x7f060075;

    public static int cyan_50 = 0x7f060076;

    public static int cyan_500 = 0x7f060077;

    public static int cyan_600 = 0x7f060078;

    public static int cyan_700 = 0x7f060079;

    public static int cyan_800 = 0x7f06007a;

    public static int cyan_800_overlay = 0x7f06007b;

    public static int cyan_900 = 0x7f06007c;

    public static int cyan_A100 = 0x7f06007d;

    public static int cyan_A200 = 0x7f06007e;

    public static int cyan_A400 = 0x7f06007f;

    public static int cyan_A700 = 0x7f060080;

    public static int deep_orange_100 = 0x7f060081;

    public static int deep_orange_200 = 0x7f060082;

    public static int deep_orange_300 = 0x7f060083;

    public static int deep_orange_400 = 0x7f060084;

    public static int deep_orange_50 = 0x7f060085;

    public static int deep_orange_500 = 0x7f060086;

    public static int deep_orange_600 = 0x7f060087;

    public static int deep_orange_700 = 0x7f060088;

    public static int deep_orange_800 = 0x7f060089;

    public static int deep_orange_900 = 0x7f06008a;

    public static int deep_orange_A100 = 0x7f06008b;

    public static int deep_orange_A200 = 0x7f06008c;

    public static int deep_orange_A400 = 0x7f06008d;

    public static int deep_orange_A700 = 0x7f06008e;

    public static int deep_purple_100 = 0x7f06008f;

    public static int deep_purple_200 = 0x7f060090;

    public static int deep_purple_300 = 0x7f060091;

    public static int deep_purple_400 = 0x7f060092;

    public static int deep_purple_50 = 0x7f060093;

    public static int deep_purple_500 = 0x7f060094;

    public static int deep_purple_600 = 0x7f060095;

    public static int deep_purple_700 = 0x7f060096;

    public static int deep_purple_800 = 0x7f060097;

    public static int deep_purple_900 = 0x7f060098;

    public static int deep_purple_A100 = 0x7f060099;

    public static int deep_purple_A200 = 0x7f06009a;

    public static int deep_purple_A400 = 0x7f06009b;

    public static int deep_purple_A700 = 0x7f06009c;

    public static int green_100 = 0x7f0600cb;

    public static int green_200 = 0x7f0600cc;

    public static int green_300 = 0x7f0600cd;

    public static int green_400 = 0x7f0600ce;

    public static int green_50 = 0x7f0600cf;

    public static int green_500 = 0x7f0600d0;

    public static int green_600 = 0x7f0600d1;

    public static int green_700 = 0x7f0600d2;

    public static int green_800 = 0x7f0600d3;

    public static int green_900 = 0x7f0600d4;

    public static int green_A100 = 0x7f0600d5;

    public static int green_A200 = 0x7f0600d6;

    public static int green_A400 = 0x7f0600d7;

    public static int green_A700 = 0x7f0600d8;

    public static int grey_10 = 0x7f0600d9;

    public static int grey_100 = 0x7f0600da;

    public static int grey_1000 = 0x7f0600db;

    public static int grey_100_ = 0x7f0600dc;

    public static int grey_20 = 0x7f0600dd;

    public static int grey_200 = 0x7f0600de;

    public static int grey_3 = 0x7f0600df;

    public static int grey_300 = 0x7f0600e0;

    public static int grey_40 = 0x7f0600e1;

    public static int grey_400 = 0x7f0600e2;

    public static int grey_5 = 0x7f0600e3;

    public static int grey_50 = 0x7f0600e4;

    public static int grey_500 = 0x7f0600e5;

    public static int grey_60 = 0x7f0600e6;

    public static int grey_600 = 0x7f0600e7;

    public static int grey_700 = 0x7f0600e8;

    public static int grey_8 = 0x7f0600e9;

    public static int grey_80 = 0x7f0600ea;

    public static int grey_800 = 0x7f0600eb;

    public static int grey_90 = 0x7f0600ec;

    public static int grey_900 = 0x7f0600ed;

    public static int grey_95 = 0x7f0600ee;

    public static int ic_attboxlogo_background = 0x7f0600f1;

    public static int ic_launcher_background = 0x7f0600f2;

    public static int indigo_100 = 0x7f0600f3;

    public static int indigo_200 = 0x7f0600f4;

    public static int indigo_300 = 0x7f0600f5;

    public static int indigo_400 = 0x7f0600f6;

    public static int indigo_50 = 0x7f0600f7;

    public static int indigo_500 = 0x7f0600f8;

    public static int indigo_600 = 0x7f0600f9;

    public static int indigo_700 = 0x7f0600fa;

    public static int indigo_800 = 0x7f0600fb;

    public static int indigo_800_overlay = 0x7f0600fc;

    public static int indigo_900 = 0x7f0600fd;

    public static int indigo_A100 = 0x7f0600fe;

    public static int indigo_A200 = 0x7f0600ff;

    public static int indigo_A400 = 0x7f060100;

    public static int indigo_A700 = 0x7f060101;

    public static int light_blue_100 = 0x7f060102;

    public static int light_blue_200 = 0x7f060103;

    public static int light_blue_300 = 0x7f060104;

    public static int light_blue_400 = 0x7f060105;

    public static int light_blue_50 = 0x7f060106;

    public static int light_blue_500 = 0x7f060107;

    public static int light_blue_600 = 0x7f060108;

    public static int light_blue_700 = 0x7f060109;

    public static int light_blue_800 = 0x7f06010a;

    public static int light_blue_900 = 0x7f06010b;

    public static int light_blue_A100 = 0x7f06010c;

    public static int light_blue_A200 = 0x7f06010d;

    public static int light_blue_A400 = 0x7f06010e;

    public static int light_blue_A700 = 0x7f06010f;

    public static int light_green_100 = 0x7f060110;

    public static int light_green_200 = 0x7f060111;

    public static int light_green_300 = 0x7f060112;

    public static int light_green_400 = 0x7f060113;

    public static int light_green_50 = 0x7f060114;

    public static int light_green_500 = 0x7f060115;

    public static int light_green_600 = 0x7f060116;

    public static int light_green_700 = 0x7f060117;

    public static int light_green_800 = 0x7f060118;

    public static int light_green_900 = 0x7f060119;

    public static int light_green_A100 = 0x7f06011a;

    public static int light_green_A200 = 0x7f06011b;

    public static int light_green_A400 = 0x7f06011c;

    public static int light_green_A700 = 0x7f06011d;

    public static int lime_100 = 0x7f06011e;

    public static int lime_200 = 0x7f06011f;

    public static int lime_300 = 0x7f060120;

    public static int lime_400 = 0x7f060121;

    public static int lime_50 = 0x7f060122;

    public static int lime_500 = 0x7f060123;

    public static int lime_600 = 0x7f060124;

    public static int lime_700 = 0x7f060125;

    public static int lime_800 = 0x7f060126;

    public static int lime_900 = 0x7f060127;

    public static int lime_A100 = 0x7f060128;

    public static int lime_A200 = 0x7f060129;

    public static int lime_A400 = 0x7f06012a;

    public static int lime_A700 = 0x7f06012b;

    public static int loginBkColor = 0x7f06012c;

    public static int orange_100 = 0x7f060184;

    public static int orange_200 = 0x7f060185;

    public static int orange_300 = 0x7f060186;

    public static int orange_400 = 0x7f060187;

    public static int orange_50 = 0x7f060188;

    public static int orange_500 = 0x7f060189;

    public static int orange_600 = 0x7f06018a;

    public static int orange_700 = 0x7f06018b;

    public static int orange_800 = 0x7f06018c;

    public static int orange_900 = 0x7f06018d;

    public static int orange_A100 = 0x7f06018e;

    public static int orange_A200 = 0x7f06018f;

    public static int orange_A400 = 0x7f060190;

    public static int orange_A700 = 0x7f060191;

    public static int overlay_dark_10 = 0x7f060192;

    public static int overlay_dark_20 = 0x7f060193;

    public static int overlay_dark_30 = 0x7f060194;

    public static int overlay_dark_40 = 0x7f060195;

    public static int overlay_dark_50 = 0x7f060196;

    public static int overlay_dark_60 = 0x7f060197;

    public static int overlay_dark_70 = 0x7f060198;

    public static int overlay_dark_80 = 0x7f060199;

    public static int overlay_dark_90 = 0x7f06019a;

    public static int overlay_light_10 = 0x7f06019b;

    public static int overlay_light_20 = 0x7f06019c;

    public static int overlay_light_30 = 0x7f06019d;

    public static int overlay_light_40 = 0x7f06019e;

    public static int overlay_light_50 = 0x7f06019f;

    public static int overlay_light_60 = 0x7f0601a0;

    public static int overlay_light_70 = 0x7f0601a1;

    public static int overlay_light_80 = 0x7f0601a2;

    public static int overlay_light_90 = 0x7f0601a3;

    public static int pink_100 = 0x7f0601a4;

    public static int pink_200 = 0x7f0601a5;

    public static int pink_300 = 0x7f0601a6;

    public static int pink_400 = 0x7f0601a7;

    public static int pink_50 = 0x7f0601a8;

    public static int pink_500 = 0x7f0601a9;

    public static int pink_600 = 0x7f0601aa;

    public static int pink_700 = 0x7f0601ab;

    public static int pink_800 = 0x7f0601ac;

    public static int pink_900 = 0x7f0601ad;

    public static int pink_A100 = 0x7f0601ae;

    public static int pink_A200 = 0x7f0601af;

    public static int pink_A400 = 0x7f0601b0;

    public static int pink_A700 = 0x7f0601b1;

    public static int primaryTextColor = 0x7f0601b3;

    public static int purple_100 = 0x7f0601bc;

    public static int purple_200 = 0x7f0601bd;

    public static int purple_300 = 0x7f0601be;

    public static int purple_400 = 0x7f0601bf;

    public static int purple_50 = 0x7f0601c0;

    public static int purple_500 = 0x7f0601c1;

    public static int purple_600 = 0x7f0601c2;

    public static int purple_700 = 0x7f0601c3;

    public static int purple_800 = 0x7f0601c4;

    public static int purple_900 = 0x7f0601c5;

    public static int purple_A100 = 0x7f0601c6;

    public static int purple_A200 = 0x7f0601c7;

    public static int purple_A400 = 0x7f0601c8;

    public static int purple_A700 = 0x7f0601c9;

    public static int red_100 = 0x7f0601cb;

    public static int red_200 = 0x7f0601cc;

    public static int red_300 = 0x7f0601cd;

    public static int red_400 = 0x7f0601ce;

    public static int red_50 = 0x7f0601cf;

    public static int red_500 = 0x7f0601d0;

    public static int red_600 = 0x7f0601d1;

    public static int red_700 = 0x7f0601d2;

    public static int red_800 = 0x7f0601d3;

    public static int red_900 = 0x7f0601d4;

    public static int red_A100 = 0x7f0601d5;

    public static int red_A200 = 0x7f0601d6;

    public static int red_A400 = 0x7f0601d7;

    public static int red_A700 = 0x7f0601d8;

    public static int teal_100 = 0x7f0601e5;

    public static int teal_200 = 0x7f0601e6;

    public static int teal_300 = 0x7f0601e7;

    public static int teal_400 = 0x7f0601e8;

    public static int teal_50 = 0x7f0601e9;

    public static int teal_500 = 0x7f0601ea;

    public static int teal_600 = 0x7f0601eb;

    public static int teal_700 = 0x7f0601ec;

    public static int teal_800 = 0x7f0601ed;

    public static int teal_900 = 0x7f0601ee;

    public static int teal_A100 = 0x7f0601ef;

    public static int teal_A200 = 0x7f0601f0;

    public static int teal_A400 = 0x7f0601f1;

    public static int teal_A700 = 0x7f0601f2;

    public static int tfe_semi_transparent = 0x7f0601f5;

    public static int white = 0x7f0601f8;

    public static int whiteTextColor = 0x7f0601f9;

    public static int yellow_100 = 0x7f0601fa;

    public static int yellow_200 = 0x7f0601fb;

    public static int yellow_300 = 0x7f0601fc;

    public static int yellow_400 = 0x7f0601fd;

    public static int yellow_50 = 0x7f0601fe;

    public static int yellow_500 = 0x7f0601ff;

    public static int yellow_600 = 0x7f060200;

    public static int yellow_700 = 0x7f060201;

    public static int yellow_800 = 0x7f060202;

    public static int yellow_900 = 0x7f060203;

    public static int yellow_A100 = 0x7f060204;

    public static int yellow_A200 = 0x7f060205;

    public static int yellow_A400 = 0x7f060206;

    public static int yellow_A700 = 0x7f060207;
  }

  public static final class dimen {
    private dimen() {}

    public static int tfe_bottom_sheet_corner_radius = 0x7f070188;

    public static int tfe_bottom_sheet_top_padding = 0x7f070189;
  }

  public static final class drawable {
    private drawable() {}

    public static int attboxlogo = 0x7f080056;

    public static int attendance = 0x7f080057;

    public static int attendancebox = 0x7f080058;

    public static int background_button = 0x7f08005b;

    public static int bg_edittext = 0x7f08005c;

    public static int bg_license_dialog = 0x7f08005d;

    public static int bg_shape = 0x7f08005e;

    public static int bottom_sheet_bg = 0x7f08005f;

    public static int btn_rounded_blue = 0x7f080068;

    public static int btn_rounded_red = 0x7f080069;

    public static int button_login_bg = 0x7f08006a;

    public static int button_login_bg2 = 0x7f08006b;

    public static int dialog_background = 0x7f080085;

    public static int editboxdesignround = 0x7f080086;

    public static int erroricon = 0x7f080087;

    public static int face = 0x7f080088;

    public static int ic_api = 0x7f08008b;

    public static int ic_arrow = 0x7f08008c;

    public static int ic_back = 0x7f08008e;

    public static int ic_baseline_access_time_24 = 0x7f08008f;

    public static int ic_baseline_add = 0x7f080090;

    public static int ic_baseline_date_range_24 = 0x7f080091;

    public static int ic_baseline_high_24 = 0x7f080092;

    public static int ic_baseline_image_24 = 0x7f080093;

    public static int ic_baseline_low_1_24 = 0x7f080094;

    public static int ic_baseline_remove = 0x7f080095;

    public static int ic_baseline_switch_camera_24 = 0x7f080096;

    public static int ic_camera = 0x7f08009d;

    public static int ic_close = 0x7f08009f;

    public static int ic_download = 0x7f0800a0;

    public static int ic_download_success = 0x7f0800a1;

    public static int ic_error = 0x7f0800a2;

    public static int ic_error_er = 0x7f0800a3;

    public static int ic_launcher_background = 0x7f0800a5;

    public static int ic_launcher_foreground = 0x7f0800a6;

    public static int ic_reset = 0x7f0800ab;

    public static int ic_search = 0x7f0800ac;

    public static int ic_success = 0x7f0800ad;

    public static int ic_threshold = 0x7f0800ae;

    public static int ic_upload = 0x7f0800af;

    public static int ic_wave__1_ = 0x7f0800b0;

    public static int icn_chevron_down = 0x7f0800b1;

    public static int icn_chevron_up = 0x7f0800b2;

    public static int input_bg = 0x7f0800b3;

    public static int inventivelogo = 0x7f0800b4;

    public static int logo = 0x7f0800b5;

    public static int logo_background = 0x7f0800b6;

    public static int main_toolbar_design = 0x7f0800b7;

    public static int mult = 0x7f0800cb;

    public static int no_connection = 0x7f0800cd;

    public static int qr = 0x7f0800dc;

    public static int qr_border_bg = 0x7f0800dd;

    public static int rectangle = 0x7f0800de;

    public static int row_bg = 0x7f0800df;

    public static int sync = 0x7f0800e0;

    public static int tab_selected = 0x7f0800e1;

    public static int tab_unselected = 0x7f0800e2;

    public static int tap = 0x7f0800e3;

    public static int tfl2_logo = 0x7f0800e6;

    public static int ticksymbol = 0x7f0800e7;

    public static int userdemo = 0x7f0800ea;

    public static int userprofile = 0x7f0800eb;
  }

  public static final class id {
    private id() {}

    public static int action_config = 0x7f090037;

    public static int action_settings = 0x7f090041;

    public static int activity_name = 0x7f090045;

    public static int api = 0x7f090050;

    public static int api_info_switch = 0x7f090051;

    public static int attendanceBox = 0x7f090054;

    public static int backBtn = 0x7f090059;

    public static int bottom_sheet_arrow = 0x7f090060;

    public static int bottom_sheet_layout = 0x7f090061;

    public static int bt_attendance = 0x7f090063;

    public static int bt_close = 0x7f090064;

    public static int bt_go = 0x7f090065;

    public static int bt_manual = 0x7f090066;

    public static int bt_mic = 0x7f090067;

    public static int bt_sync = 0x7f090068;

    public static int btnVerify = 0x7f090069;

    public static int btn_continue = 0x7f09006a;

    public static int btn_dashboard = 0x7f09006b;

    public static int btn_designation = 0x7f09006c;

    public static int btn_deviceinfo = 0x7f09006d;

    public static int btn_edit = 0x7f09006e;

    public static int btn_editface = 0x7f09006f;

    public static int btn_jobtype = 0x7f090070;

    public static int btn_license = 0x7f090071;

    public static int btn_log = 0x7f090072;

    public static int btn_login = 0x7f090073;

    public static int btn_loqout = 0x7f090074;

    public static int btn_ok = 0x7f090075;

    public static int btn_scan_container = 0x7f090076;

    public static int btn_scan_progress = 0x7f090077;

    public static int btn_scan_text = 0x7f090078;

    public static int btn_shift = 0x7f090079;

    public static int btn_shifttype = 0x7f09007a;

    public static int btn_statsinfo = 0x7f09007b;

    public static int btn_submit = 0x7f09007c;

    public static int btn_upload = 0x7f09007d;

    public static int btn_view_list = 0x7f09007e;

    public static int btn_yes = 0x7f09007f;

    public static int card_absent = 0x7f090083;

    public static int card_image_notuploaded = 0x7f090084;

    public static int card_image_uploaded = 0x7f090085;

    public static int card_late = 0x7f090086;

    public static int card_network = 0x7f090087;

    public static int card_notlogin = 0x7f090088;

    public static int card_notuppresent = 0x7f090089;

    public static int card_present = 0x7f09008a;

    public static int card_total = 0x7f09008b;

    public static int child_item = 0x7f090094;

    public static int child_recycler_view = 0x7f090095;

    public static int container = 0x7f0900a4;

    public static int crop = 0x7f0900ab;

    public static int crop_info = 0x7f0900ac;

    public static int dialog_icon = 0x7f0900be;

    public static int dialog_title = 0x7f0900bf;

    public static int dlg_image = 0x7f0900c6;

    public static int dlg_input = 0x7f0900c7;

    public static int dlg_title = 0x7f0900c8;

    public static int edit_photo = 0x7f0900d3;

    public static int edit_photo1 = 0x7f0900d4;

    public static int edtLicenseKey = 0x7f0900d7;

    public static int edt_pass = 0x7f0900d8;

    public static int et_search = 0x7f0900de;

    public static int fab_add = 0x7f0900e2;

    public static int fab_seach = 0x7f0900e3;

    public static int fab_switchcam = 0x7f0900e4;

    public static int fab_view = 0x7f0900e5;

    public static int faceView = 0x7f0900e6;

    public static int faces_count = 0x7f0900e7;

    public static int frame = 0x7f0900fa;

    public static int frame_info = 0x7f0900fb;

    public static int gesture_layout = 0x7f0900fc;

    public static int iconType = 0x7f09010e;

    public static int imageEnrolled = 0x7f090116;

    public static int imageIdentified = 0x7f090117;

    public static int img = 0x7f090118;

    public static int img_back = 0x7f090119;

    public static int img_close = 0x7f09011a;

    public static int img_employee = 0x7f09011b;

    public static int img_face = 0x7f09011c;

    public static int img_logo = 0x7f09011d;

    public static int img_network = 0x7f09011e;

    public static int img_rcvprofile = 0x7f09011f;

    public static int img_upload = 0x7f090120;

    public static int img_user = 0x7f090121;

    public static int inference = 0x7f090122;

    public static int inference_info = 0x7f090123;

    public static int lay_back = 0x7f09012e;

    public static int lay_cust = 0x7f09012f;

    public static int lay_day = 0x7f090130;

    public static int lay_emp = 0x7f090131;

    public static int lay_in = 0x7f090132;

    public static int lay_logout = 0x7f090133;

    public static int lay_lunch = 0x7f090134;

    public static int lay_summary = 0x7f090135;

    public static int lay_total = 0x7f090136;

    public static int lay_view = 0x7f090137;

    public static int layout_adddes = 0x7f090139;

    public static int layout_addemp = 0x7f09013a;

    public static int layout_head = 0x7f09013b;

    public static int layout_viewemp = 0x7f09013c;

    public static int linearLayout3 = 0x7f090143;

    public static int list_data = 0x7f090145;

    public static int listview_background_shape = 0x7f090147;

    public static int ly_VElist = 0x7f09014a;

    public static int ly_buttons = 0x7f09014b;

    public static int ly_headers = 0x7f09014c;

    public static int lytImages = 0x7f09014d;

    public static int lytImagesTitle = 0x7f09014e;

    public static int main = 0x7f09014f;

    public static int minus = 0x7f090167;

    public static int plus = 0x7f0901a0;

    public static int preview = 0x7f0901a6;

    public static int progressBar = 0x7f0901a7;

    public static int rcv_dailyreport = 0x7f0901ac;

    public static int relativeLayout = 0x7f0901af;

    public static int rvNetwork = 0x7f0901b9;

    public static int rv_emp = 0x7f0901ba;

    public static int scroll_monthlyreport = 0x7f0901c4;

    public static int search_bar = 0x7f0901c7;

    public static int simpleTextClock = 0x7f0901d9;

    public static int spinner_rjobtype = 0x7f0901e5;

    public static int textLiveness = 0x7f09020f;

    public static int textPerson = 0x7f090210;

    public static int textPitch = 0x7f090211;

    public static int textRoll = 0x7f090212;

    public static int textSimilarity = 0x7f090213;

    public static int textWarning = 0x7f090218;

    public static int textYaw = 0x7f090219;

    public static int texture = 0x7f090223;

    public static int threads = 0x7f090224;

    public static int toolbar = 0x7f09022a;

    public static int tracking_overlay = 0x7f09022e;

    public static int tvActive = 0x7f090237;

    public static int tvApiName = 0x7f090238;

    public static int tvCompleted = 0x7f090239;

    public static int tvError = 0x7f09023a;

    public static int tvFailed = 0x7f09023b;

    public static int tvLastMinutes = 0x7f09023c;

    public static int tvProgress = 0x7f09023d;

    public static int tvSubtitle = 0x7f09023e;

    public static int tvTime = 0x7f09023f;

    public static int tvTitle = 0x7f090240;

    public static int txtMessage = 0x7f090241;

    public static int txtProjName = 0x7f090242;

    public static int txtTitle = 0x7f090243;

    public static int txt_LtextLunchend = 0x7f090244;

    public static int txt_LtextLunchstart = 0x7f090245;

    public static int txt_Ltextin = 0x7f090246;

    public static int txt_Ltextout = 0x7f090247;

    public static int txt_absent = 0x7f090248;

    public static int txt_address = 0x7f090249;

    public static int txt_company = 0x7f09024a;

    public static int txt_company1 = 0x7f09024b;

    public static int txt_count = 0x7f09024c;

    public static int txt_date = 0x7f09024d;

    public static int txt_datepicker = 0x7f09024e;

    public static int txt_designation = 0x7f09024f;

    public static int txt_editcust = 0x7f090250;

    public static int txt_email = 0x7f090251;

    public static int txt_images_notuploaded = 0x7f090252;

    public static int txt_imagesuploaded = 0x7f090253;

    public static int txt_inrcv = 0x7f090254;

    public static int txt_job_type = 0x7f090255;

    public static int txt_jobtypetrcv = 0x7f090256;

    public static int txt_latemark = 0x7f090257;

    public static int txt_latemarks = 0x7f090258;

    public static int txt_license = 0x7f090259;

    public static int txt_lunchinrcv = 0x7f09025a;

    public static int txt_lunchoutrcv = 0x7f09025b;

    public static int txt_memory = 0x7f09025c;

    public static int txt_mobile = 0x7f09025d;

    public static int txt_msg = 0x7f09025e;

    public static int txt_name = 0x7f09025f;

    public static int txt_network = 0x7f090260;

    public static int txt_notlogin = 0x7f090261;

    public static int txt_number = 0x7f090262;

    public static int txt_nupresent = 0x7f090263;

    public static int txt_outrcv = 0x7f090264;

    public static int txt_present = 0x7f090265;

    public static int txt_record = 0x7f090266;

    public static int txt_rpdf = 0x7f090267;

    public static int txt_shift = 0x7f090268;

    public static int txt_shiftin = 0x7f090269;

    public static int txt_shiftin_end = 0x7f09026a;

    public static int txt_shiftin_start = 0x7f09026b;

    public static int txt_shiftout = 0x7f09026c;

    public static int txt_shiftout_end = 0x7f09026d;

    public static int txt_shiftout_start = 0x7f09026e;

    public static int txt_shifttimercv = 0x7f09026f;

    public static int txt_status = 0x7f090270;

    public static int txt_summary = 0x7f090271;

    public static int txt_time = 0x7f090272;

    public static int txt_title = 0x7f090273;

    public static int txt_totalemp = 0x7f090274;

    public static int txt_totalhrs = 0x7f090275;

    public static int txt_type = 0x7f090276;

    public static int txt_version = 0x7f090277;

    public static int txtrcv_date = 0x7f090278;

    public static int txtrcv_intime = 0x7f090279;

    public static int txtrcv_lunchendtime = 0x7f09027a;

    public static int txtrcv_lunchstarttime = 0x7f09027b;

    public static int txtrcv_name = 0x7f09027c;

    public static int txtrcv_outime = 0x7f09027d;

    public static int txtrcv_totalhrstime = 0x7f09027e;

    public static int txtsupport = 0x7f09027f;

    public static int view = 0x7f090285;

    public static int view2 = 0x7f090286;
  }

  public static final class layout {
    private layout() {}

    public static int activity_camera = 0x7f0c001c;

    public static int activity_daily_report = 0x7f0c001d;

    public static int activity_deviceinfo = 0x7f0c001e;

    public static int activity_download_status = 0x7f0c001f;

    public static int activity_employee_list = 0x7f0c0020;

    public static int activity_identified_list = 0x7f0c0021;

    public static int activity_identified_single = 0x7f0c0022;

    public static int activity_main = 0x7f0c0023;

    public static int activity_main_stable_screen = 0x7f0c0024;

    public static int activity_message = 0x7f0c0025;

    public static int activity_message_multiple = 0x7f0c0026;

    public static int activity_multiple_faces = 0x7f0c0027;

    public static int activity_network = 0x7f0c0028;

    public static int activity_qrscanner = 0x7f0c0029;

    public static int activity_result = 0x7f0c002a;

    public static int activity_set_date_time = 0x7f0c002b;

    public static int activity_settings = 0x7f0c002c;

    public static int activity_shift_list = 0x7f0c002d;

    public static int activity_splash = 0x7f0c002e;

    public static int activity_view_employee = 0x7f0c002f;

    public static int activity_view_report = 0x7f0c0030;

    public static int clock = 0x7f0c0031;

    public static int dialog_activation = 0x7f0c0042;

    public static int dialog_activity = 0x7f0c0043;

    public static int dialog_confirmation = 0x7f0c0044;

    public static int dialog_license_key = 0x7f0c0045;

    public static int image_edit_dialog = 0x7f0c0047;

    public static int item_child = 0x7f0c004b;

    public static int item_sync_row = 0x7f0c004c;

    public static int single_identifiedrow = 0x7f0c0090;

    public static int single_row_dailyreport = 0x7f0c0091;

    public static int singlerow = 0x7f0c0092;

    public static int singlerow_shift = 0x7f0c0093;

    public static int tfe_od_activity_camera = 0x7f0c00a3;

    public static int tfe_od_camera_connection_fragment_tracking = 0x7f0c00a4;

    public static int tfe_od_layout_bottom_sheet = 0x7f0c00a5;

    public static int toolbar = 0x7f0c00a6;
  }

  public static final class menu {
    private menu() {}

    public static int menu_main = 0x7f0d0000;
  }

  public static final class mipmap {
    private mipmap() {}

    public static int ic_attboxlogo = 0x7f0e0000;

    public static int ic_attboxlogo_foreground = 0x7f0e0001;

    public static int ic_attboxlogo_round = 0x7f0e0002;

    public static int ic_launcher = 0x7f0e0003;

    public static int ic_launcher_foreground = 0x7f0e0004;

    public static int ic_launcher_round = 0x7f0e0005;
  }

  public static final class raw {
    private raw() {}

    public static int attbatteryfull = 0x7f100000;

    public static int attbatterylow = 0x7f100001;

    public static int batteryfull = 0x7f100002;

    public static int batterylow = 0x7f100003;

    public static int beep01a = 0x7f100004;

    public static int beep06 = 0x7f100005;

    public static int beep09 = 0x7f100006;

    public static int beepfull = 0x7f100007;

    public static int extra = 0x7f100008;

    public static int login = 0x7f10000b;

    public static int logout = 0x7f10000c;
  }

  public static final class string {
    private string() {}

    public static int address = 0x7f11001b;

    public static int administrative_permission_message = 0x7f11001c;

    public static int app_name = 0x7f11001e;

    public static int camera = 0x7f11002a;

    public static int camera_lens = 0x7f11002b;

    public static int clear_all_person = 0x7f110030;

    public static int cleared_all_person = 0x7f110032;

    public static int com_google_firebase_crashlytics_mapping_file_id = 0x7f110033;

    public static int com_google_firebase_crashlytics_version_control_info = 0x7f110034;

    public static int date = 0x7f110048;

    public static int default_notification_channel_id = 0x7f110049;

    public static int default_web_client_id = 0x7f11004a;

    public static int designation = 0x7f11004c;

    public static int enter_5_digit_pin = 0x7f11004d;

    public static int gcm_defaultSenderId = 0x7f110053;

    public static int google_api_key = 0x7f110054;

    public static int google_app_id = 0x7f110055;

    public static int google_crash_reporting_api_key = 0x7f110056;

    public static int google_storage_bucket = 0x7f110057;

    public static int identify_threshold = 0x7f11005a;

    public static int incorrect_unstall_pin = 0x7f11005b;

    public static int invalid_value = 0x7f11005c;

    public static int job_type = 0x7f11005e;

    public static int liveness_check_failed = 0x7f110068;

    public static int liveness_level = 0x7f110069;

    public static int liveness_threshold = 0x7f11006a;

    public static int mobile = 0x7f11007a;

    public static int multiple_face_detected = 0x7f11009e;

    public static int name = 0x7f11009f;

    public static int no_face_detected = 0x7f1100a0;

    public static int person_enrolled = 0x7f1100a7;

    public static int project_id = 0x7f1100a9;

    public static int reset = 0x7f1100aa;

    public static int restore_default_settings = 0x7f1100ab;

    public static int restored_default_settings = 0x7f1100ac;

    public static int select_picture = 0x7f1100ae;

    public static int shift = 0x7f1100af;

    public static int status = 0x7f1100b0;

    public static int tfe_od_app_name = 0x7f1100b3;

    public static int tfe_od_camera_error = 0x7f1100b4;

    public static int thresholds = 0x7f1100b5;
  }

  public static final class style {
    private style() {}

    public static int Base_TextAppearance_MaterialComponents_Badge = 0x7f120040;

    public static int DatePickerTheme_ButtonBarNegativeButtonStyle = 0x7f1200e6;

    public static int MyDatePickerDialogTheme = 0x7f1200f2;

    public static int MyDatePickerStyle = 0x7f1200f3;

    public static int Theme_FaceRec1 = 0x7f1201c2;
  }

  public static final class xml {
    private xml() {}

    public static int device_admin_max = 0x7f140000;

    public static int network_security_config = 0x7f140001;

    public static int provider_paths = 0x7f140002;

    public static int root_preferences = 0x7f140003;
  }
}
