package com.huawei.hichain.openapi;

public final class R {
    private R() {
        // Utility class
    }

    public static final class attr {
        public static final int hwid_button_theme = 2114191997;

        public static final int hwid_color_policy = 2114191998;

        public static final int hwid_corner_radius = 2114191999;

        private attr() {
            // Utility class
        }
    }

    public static final class color {
        public static final int emui_color_gray_1 = 2114322760;

        public static final int emui_color_gray_10 = 2114322761;

        public static final int emui_color_gray_7 = 2114322767;

        public static final int hwid_auth_button_color_black = 2114323210;

        public static final int hwid_auth_button_color_border = 2114323211;

        public static final int hwid_auth_button_color_gray = 2114323212;

        public static final int hwid_auth_button_color_red = 2114323213;

        public static final int hwid_auth_button_color_text_black = 2114323214;

        public static final int hwid_auth_button_color_text_white = 2114323215;

        public static final int hwid_auth_button_color_white = 2114323216;

        public static final int upsdk_color_gray_1 = 2114323576;

        public static final int upsdk_color_gray_10 = 2114323577;

        public static final int upsdk_color_gray_7 = 2114323578;

        private color() {
            // Utility class
        }
    }

    public static final class dimen {

        public static final int upsdk_margin_l = 2114389033;

        public static final int upsdk_margin_m = 2114389034;

        public static final int upsdk_margin_xs = 2114389035;

        public static final int upsdk_master_body_2 = 2114389036;

        public static final int upsdk_master_subtitle = 2114389037;

        private dimen() {
            // Utility class
        }
    }

    public static final class drawable {
        public static final int hwid_auth_button_background = 2114454270;

        public static final int hwid_auth_button_normal = 2114454271;

        public static final int hwid_auth_button_round_black = 2114454272;

        public static final int hwid_auth_button_round_normal = 2114454273;

        public static final int hwid_auth_button_round_white = 2114454274;

        public static final int hwid_auth_button_white = 2114454275;

        public static final int upsdk_cancel_bg = 2114454910;

        public static final int upsdk_cancel_normal = 2114454911;

        public static final int upsdk_cancel_pressed_bg = 2114454912;

        public static final int upsdk_third_download_bg = 2114454913;

        private drawable() {
            // Utility class
        }
    }

    public static final class id {
        public static final int action = 2114584633;

        public static final int allsize_textview = 2114584712;

        public static final int appsize_textview = 2114584728;

        public static final int cancel_bg = 2114584842;

        public static final int cancel_imageview = 2114584844;

        public static final int content_layout = 2114584919;

        public static final int content_textview = 2114584921;

        public static final int divider = 2114585106;

        public static final int enable_service_text = 2114585149;

        public static final int hwid_button_theme_full_title = 2114585321;

        public static final int hwid_button_theme_no_title = 2114585322;

        public static final int hwid_color_policy_black = 2114585323;

        public static final int hwid_color_policy_gray = 2114585324;

        public static final int hwid_color_policy_red = 2114585325;

        public static final int hwid_color_policy_white = 2114585326;

        public static final int hwid_color_policy_white_with_border = 2114585327;

        public static final int hwid_corner_radius_large = 2114585328;

        public static final int hwid_corner_radius_medium = 2114585329;

        public static final int hwid_corner_radius_small = 2114585330;

        public static final int name_layout = 2114585622;

        public static final int name_textview = 2114585623;

        public static final int scroll_layout = 2114585789;

        public static final int size_layout = 2114585834;

        public static final int third_app_dl_progress_text = 2114586027;

        public static final int third_app_dl_progressbar = 2114586028;

        public static final int third_app_warn_text = 2114586029;

        public static final int version_layout = 2114586184;

        public static final int version_textview = 2114586185;

        private id() {
            // Utility class
        }
    }

    public static final class layout {

        public static final int activity_endisable_service = 2114781220;

        public static final int upsdk_app_dl_progress_dialog = 2114781600;

        public static final int upsdk_ota_update_view = 2114781601;

        private layout() {
            // Utility class
        }
    }

    public static final class string {
        public static final int ag_sdk_cbg_root = 2115043394;

        public static final int app_name = 2115043424;

        public static final int hms_bindfaildlg_message = 2115043917;

        public static final int hms_bindfaildlg_title = 2115043918;

        public static final int hms_confirm = 2115043919;

        public static final int hms_is_spoof = 2115043920;

        public static final int hms_spoof_hints = 2115043924;

        public static final int hwid_huawei_login_button_text = 2115043955;

        public static final int upsdk_app_download_info_new = 2115044303;

        public static final int upsdk_app_download_installing = 2115044304;

        public static final int upsdk_app_size = 2115044305;

        public static final int upsdk_app_version = 2115044306;

        public static final int upsdk_appstore_install = 2115044307;

        public static final int upsdk_cancel = 2115044308;

        public static final int upsdk_checking_update_prompt = 2115044309;

        public static final int upsdk_choice_update = 2115044310;

        public static final int upsdk_detail = 2115044311;

        public static final int upsdk_getting_message_fail_prompt_toast = 2115044312;

        public static final int upsdk_mobile_dld_warn = 2115044313;

        public static final int upsdk_no_available_network_prompt_toast = 2115044314;

        public static final int upsdk_ota_app_name = 2115044315;

        public static final int upsdk_ota_cancel = 2115044316;

        public static final int upsdk_ota_force_cancel_new = 2115044317;

        public static final int upsdk_ota_notify_updatebtn = 2115044318;

        public static final int upsdk_ota_title = 2115044319;

        public static final int upsdk_storage_utils = 2115044320;

        public static final int upsdk_third_app_dl_cancel_download_prompt_ex = 2115044321;

        public static final int upsdk_third_app_dl_install_failed = 2115044322;

        public static final int upsdk_third_app_dl_sure_cancel_download = 2115044323;

        public static final int upsdk_update_check_no_new_version = 2115044324;

        private string() {
            // Utility class
        }
    }

    public static final class style {
        public static final int Base_Translucent = 2115109031;

        private style() {
            // Utility class
        }
    }

    public static final class styleable {
        public static final int HuaweiIdAuthButton_hwid_button_theme = 0x00000000;

        public static final int HuaweiIdAuthButton_hwid_color_policy = 0x00000001;

        public static final int HuaweiIdAuthButton_hwid_corner_radius = 0x00000002;

        public static final int[] HuaweiIdAuthButton = {
                2114191997, 2114191998, 2114191999
        };

        private styleable() {
            // Utility class
        }
    }
}
