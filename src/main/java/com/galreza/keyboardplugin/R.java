package com.galreza.keyboardplugin;

public final class R {
    private R() { }

    public static final class anim {
        private anim() { }

        public static int anim_circle_rotate = 2130771980;
        public static int scale_animation = 2130772017;
    }

    public static final class attr {
        private attr() { }

        public static int arcWidth = 2130903095;
        public static int circleColor = 2130903160;
        public static int closeShapeType = 2130903166;
        public static int dotAngle = 2130903240;
        public static int dotSize = 2130903242;
        public static int durationTime = 2130903262;
        public static int inRangeColor = 2130903401;
        public static int loadingColor = 2130903497;
        public static int normalColor = 2130903532;
        public static int progressBgColor = 2130903618;
        public static int progressColor = 2130903619;
        public static int progressText = 2130903620;
        public static int progressTextColor = 2130903621;
        public static int progressTextSize = 2130903622;
        public static int progressWidth = 2130903623;
        public static int radius = 2130903628;
        public static int zoomSize = 2130903820;
    }

    public static final class color {
        private color() { }

        public static int black = 2131034145;
        public static int grep = 2131034183;
        public static int purple_200 = 2131034282;
        public static int purple_500 = 2131034283;
        public static int purple_700 = 2131034284;
        public static int teal_200 = 2131034297;
        public static int teal_700 = 2131034298;
        public static int white = 2131034335;
    }

    public static final class drawable {
        private drawable() { }

        public static int add = 2131165266;
        public static int add_normal = 2131165267;
        public static int add_selected = 2131165268;
        public static int ait_bg = 2131165269;
        public static int bg_chat_floating = 2131165270;
        public static int bg_image_rounded = 2131165271;
        public static int btn_bg = 2131165272;
        public static int button_gray_style = 2131165281;
        public static int button_green_style = 2131165282;
        public static int button_hi_style = 2131165283;
        public static int button_red_style = 2131165284;
        public static int buy_bg = 2131165285;
        public static int discount_background = 2131165403;
        public static int edit_bg = 2131165404;
        public static int frame_animation = 2131165405;
        public static int get_bg = 2131165406;
        public static int gif = 2131165407;
        public static int gif2 = 2131165408;
        public static int grid_bg = 2131165411;
        public static int grid_item_bg = 2131165412;
        public static int grid_item_bg2 = 2131165413;
        public static int huashu_type_button_background = 2131165421;
        public static int icon_delete_normal = 2131165429;
        public static int icon_delete_selected = 2131165430;
        public static int keyboard_btn_bg = 2131165451;
        public static int list_bg = 2131165502;
        public static int loading1 = 2131165504;
        public static int loading10 = 2131165505;
        public static int loading11 = 2131165506;
        public static int loading12 = 2131165507;
        public static int loading2 = 2131165508;
        public static int loading3 = 2131165509;
        public static int loading4 = 2131165510;
        public static int loading5 = 2131165511;
        public static int loading6 = 2131165512;
        public static int loading7 = 2131165513;
        public static int loading8 = 2131165514;
        public static int loading9 = 2131165515;
        public static int login_bg = 2131165516;
        public static int logo = 2131165517;
        public static int main_bg = 2131165518;
        public static int main_bg_keyboard = 2131165519;
        public static int member_bg = 2131165520;
        public static int member_close = 2131165521;
        public static int paste_bg = 2131165537;
        public static int rounded_corner = 2131165538;
        public static int selection_indicator = 2131165539;
        public static int shitu_answer_rounded = 2131165540;
        public static int shitu_bg = 2131165541;
        public static int shitu_chidoudou = 2131165542;
        public static int shitu_close = 2131165543;
        public static int shitu_copy_btn = 2131165544;
        public static int shitu_main_bg = 2131165545;
        public static int shitu_member_bg = 2131165546;
        public static int shitu_member_header = 2131165547;
        public static int shitu_member_remark = 2131165548;
        public static int shitu_member_unselect = 2131165549;
        public static int shitu_scan_line = 2131165550;
        public static int shitu_setting = 2131165551;
        public static int shitu_style_btn = 2131165552;
        public static int shitu_text_loading = 2131165553;
        public static int slider_background = 2131165569;
        public static int style_tag_bg = 2131165570;
        public static int switch_background = 2131165571;
        public static int switch_bg = 2131165572;
        public static int tag_bg = 2131165573;
        public static int toast_bg = 2131165575;
    }

    public static final class id {
        private id() { }

        public static int List_copy = 2131296263;
        public static int aiGetB = 2131296345;
        public static int aiL = 2131296346;
        public static int aiT = 2131296347;
        public static int avatar = 2131296360;
        public static int back = 2131296361;
        public static int balance_num = 2131296366;
        public static int base_view = 2131296381;
        public static int category = 2131296423;
        public static int categoryItem = 2131296424;
        public static int categoryListView = 2131296425;
        public static int change_bar = 2131296438;
        public static int change_float = 2131296439;
        public static int change_input = 2131296440;
        public static int change_search = 2131296441;
        public static int circle = 2131296449;
        public static int clear = 2131296450;
        public static int clearButton = 2131296451;
        public static int close_btn = 2131296455;
        public static int close_button = 2131296456;
        public static int conListView = 2131296459;
        public static int copy = 2131296474;
        public static int copyText = 2131296475;
        public static int customToast = 2131296485;
        public static int deep_area = 2131296530;
        public static int deep_button = 2131296531;
        public static int deep_content = 2131296532;
        public static int deep_line = 2131296533;
        public static int deep_loading_animation = 2131296534;
        public static int deep_seek = 2131296535;
        public static int defaultView = 2131296536;
        public static int editL = 2131296572;
        public static int editL2 = 2131296573;
        public static int editText = 2131296574;
        public static int float_icon = 2131296603;
        public static int float_icon_warp = 2131296604;
        public static int float_shitu_member = 2131296605;
        public static int floating_container = 2131296606;
        public static int floating_deep = 2131296607;
        public static int gif = 2131296617;
        public static int gridL = 2131296623;
        public static int grid_item = 2131296625;
        public static int grid_item_label = 2131296626;
        public static int hi = 2131296676;
        public static int hiBack = 2131296677;
        public static int hiClear = 2131296678;
        public static int hiSend = 2131296679;
        public static int hiView = 2131296680;
        public static int huashuClear = 2131296686;
        public static int huashuDel = 2131296687;
        public static int huashuPage = 2131296688;
        public static int huashuSend = 2131296689;
        public static int huashuType = 2131296690;
        public static int huashu_type_button = 2131296691;
        public static int icon_manage = 2131296697;
        public static int imageView = 2131296704;
        public static int image_ad = 2131296705;
        public static int image_preview = 2131296711;
        public static int indicatorLayout = 2131296719;
        public static int item_name = 2131296730;
        public static int iv_add = 2131296732;
        public static int iv_delete = 2131296737;
        public static int jietu_fenxi = 2131296747;
        public static int leftGuide = 2131296788;
        public static int linear = 2131296797;
        public static int listView = 2131296799;
        public static int loading_animation = 2131296808;
        public static int loginB = 2131296810;
        public static int loginL = 2131296811;
        public static int logo = 2131296812;
        public static int love = 2131296814;
        public static int love_img = 2131296815;
        public static int love_text = 2131296816;
        public static int manage_text = 2131296821;
        public static int memberView = 2131296838;
        public static int member_buy = 2131296839;
        public static int memberships_layout = 2131296840;
        public static int message_text_view = 2131296843;
        public static int optionCenter = 2131296861;
        public static int optionLeft = 2131296862;
        public static int optionRight = 2131296863;
        public static int oval = 2131296864;
        public static int pasteB = 2131296872;
        public static int prodcut_discount = 2131296892;
        public static int prodcut_name = 2131296893;
        public static int prodcut_price = 2131296894;
        public static int prodcut_save = 2131296895;
        public static int qie = 2131296932;
        public static int reason_content = 2131296939;
        public static int rect = 2131296940;
        public static int recycler_view = 2131296942;
        public static int refresh = 2131296943;
        public static int refresh_listView = 2131296944;
        public static int rightGuide = 2131296949;
        public static int scan_line = 2131296965;
        public static int scrollView = 2131296969;
        public static int send = 2131296986;
        public static int set = 2131296989;
        public static int shituIndicatorLayout = 2131296991;
        public static int shituToast = 2131296992;
        public static int shituViewPage = 2131296993;
        public static int shitu_btn_copy = 2131296994;
        public static int shitu_image = 2131296995;
        public static int shitu_jiexi_loading = 2131296996;
        public static int shitu_jiexi_loading_gif = 2131296997;
        public static int shitu_loading_text = 2131296998;
        public static int shitu_member_header = 2131296999;
        public static int shitu_memberships_layout = 2131297000;
        public static int shitu_messages = 2131297001;
        public static int shitu_replay_text = 2131297002;
        public static int slider = 2131297019;
        public static int store = 2131297040;
        public static int swith = 2131297045;
        public static int textCon = 2131297069;
        public static int text_content = 2131297075;
        public static int text_username = 2131297077;
        public static int title = 2131297081;
        public static int toastT = 2131297087;
        public static int tv_add = 2131297102;
        public static int tv_delete = 2131297110;
        public static int viewPage = 2131297139;
    }

    public static final class layout {
        private layout() { }

        public static int category_list_item = 2131492895;
        public static int content_list_item = 2131492896;
        public static int custom_toast = 2131492898;
        public static int default_add_layout = 2131492941;
        public static int default_close_layout = 2131492942;
        public static int float_custom = 2131492943;
        public static int grid_item = 2131492944;
        public static int huashu_type_button = 2131492949;
        public static int key_grid_item = 2131492969;
        public static int keyboard_global = 2131492970;
        public static int layout = 2131492971;
        public static int list_item2 = 2131493031;
        public static int membership_item = 2131493032;
        public static int shitu = 2131493054;
        public static int shitu_deep = 2131493055;
        public static int shitu_member = 2131493056;
        public static int shitu_messages = 2131493057;
        public static int toast = 2131493060;
    }

    public static final class mipmap {
        private mipmap() { }

        public static int ai = 2131623936;
        public static int chat = 2131623937;
        public static int clear = 2131623938;
        public static int delete = 2131623948;
        public static int float_icon = 2131623949;
        public static int float_icon_bak = 2131623950;
        public static int fuli = 2131623951;
        public static int gender1 = 2131623952;
        public static int gender2 = 2131623953;
        public static int get = 2131623954;
        public static int ic_launcher = 2131623955;
        public static int ic_launcher_round = 2131623956;
        public static int jieri2 = 2131623961;
        public static int key_back = 2131623962;
        public static int key_hi = 2131623963;
        public static int key_huashu = 2131623964;
        public static int key_love = 2131623965;
        public static int key_menu = 2131623966;
        public static int key_qie = 2131623967;
        public static int key_set = 2131623968;
        public static int key_store = 2131623969;
        public static int logo = 2131623970;
        public static int nan = 2131623971;
        public static int nv = 2131623972;
        public static int refresh = 2131623973;
        public static int suoxiao = 2131623974;
        public static int swith = 2131623975;
        public static int text_back = 2131623976;
    }

    public static final class string {
        private string() { }

        public static int accessibility_service_description = 2131755035;
        public static int add_floating_window = 2131755036;
        public static int app_name = 2131755038;
        public static int delete_floating_window = 2131755397;
    }

    public static final class style {
        private style() { }

        public static int Theme_Transparent = 2131820873;
        public static int TransparentActivity = 2131820885;
        public static int TransparentTheme = 2131820886;
    }

    public static final class styleable {
        private styleable() { }

        public static int[] CircleLoadingView = {2130903095, 2130903240, 2130903242, 2130903262, 2130903497};
        public static int CircleLoadingView_arcWidth = 0;
        public static int CircleLoadingView_dotAngle = 1;
        public static int CircleLoadingView_dotSize = 2;
        public static int CircleLoadingView_durationTime = 3;
        public static int CircleLoadingView_loadingColor = 4;
        public static int[] DefaultCloseView = {2130903166, 2130903401, 2130903532, 2130903820};
        public static int DefaultCloseView_closeShapeType = 0;
        public static int DefaultCloseView_inRangeColor = 1;
        public static int DefaultCloseView_normalColor = 2;
        public static int DefaultCloseView_zoomSize = 3;
        public static int[] TasksCompletedView = {2130903160, 2130903618, 2130903619, 2130903620, 2130903621, 2130903622, 2130903623, 2130903628};
        public static int TasksCompletedView_circleColor = 0;
        public static int TasksCompletedView_progressBgColor = 1;
        public static int TasksCompletedView_progressColor = 2;
        public static int TasksCompletedView_progressText = 3;
        public static int TasksCompletedView_progressTextColor = 4;
        public static int TasksCompletedView_progressTextSize = 5;
        public static int TasksCompletedView_progressWidth = 6;
        public static int TasksCompletedView_radius = 7;
    }

    public static final class xml {
        private xml() { }

        public static int accessibility_service_config = 2132017152;
        public static int method = 2132017155;
    }
}
