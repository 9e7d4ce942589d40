package com.huawei.uikit.phone.hwicon;

/**
 * phone hwicon R class
 *
 */
public final class R {
    private R() {
    }

    /**
     * drawable resources
     */
    public static final class drawable {
        public static final int hwic_device_13568 = 2114454173;
        public static final int hwic_device_13568_filled = 2114454174;
        public static final int hwic_device_15616 = 2114454175;
        public static final int hwic_device_15616_filled = 2114454176;
        public static final int hwic_device_16641 = 2114454177;
        public static final int hwic_device_16641_case = 2114454178;
        public static final int hwic_device_16641_filled = 2114454179;
        public static final int hwic_device_16641_left = 2114454180;
        public static final int hwic_device_16641_left_filled = 2114454181;
        public static final int hwic_device_16641_right = 2114454182;
        public static final int hwic_device_16641_right_filled = 2114454183;
        public static final int hwic_device_16642 = 2114454184;
        public static final int hwic_device_16642_case = 2114454185;
        public static final int hwic_device_16642_filled = 2114454186;
        public static final int hwic_device_16642_left = 2114454187;
        public static final int hwic_device_16642_left_filled = 2114454188;
        public static final int hwic_device_16642_right = 2114454189;
        public static final int hwic_device_16642_right_filled = 2114454190;
        public static final int hwic_device_16643 = 2114454191;
        public static final int hwic_device_16643_case = 2114454192;
        public static final int hwic_device_16643_filled = 2114454193;
        public static final int hwic_device_16643_left = 2114454194;
        public static final int hwic_device_16643_left_filled = 2114454195;
        public static final int hwic_device_16643_right = 2114454196;
        public static final int hwic_device_16643_right_filled = 2114454197;
        public static final int hwic_device_16644 = 2114454198;
        public static final int hwic_device_16644_case = 2114454199;
        public static final int hwic_device_16644_filled = 2114454200;
        public static final int hwic_device_16644_left = 2114454201;
        public static final int hwic_device_16644_left_filled = 2114454202;
        public static final int hwic_device_16644_right = 2114454203;
        public static final int hwic_device_16644_right_filled = 2114454204;
        public static final int hwic_device_16646 = 2114454205;
        public static final int hwic_device_16646_case = 2114454206;
        public static final int hwic_device_16646_filled = 2114454207;
        public static final int hwic_device_16646_left = 2114454208;
        public static final int hwic_device_16646_left_filled = 2114454209;
        public static final int hwic_device_16646_right = 2114454210;
        public static final int hwic_device_16646_right_filled = 2114454211;
        public static final int hwic_device_16649 = 2114454212;
        public static final int hwic_device_16649_case = 2114454213;
        public static final int hwic_device_16649_filled = 2114454214;
        public static final int hwic_device_16649_left = 2114454215;
        public static final int hwic_device_16649_left_filled = 2114454216;
        public static final int hwic_device_16649_right = 2114454217;
        public static final int hwic_device_16649_right_filled = 2114454218;
        public static final int hwic_device_5888 = 2114454219;
        public static final int hwic_device_5888_filled = 2114454220;
        public static final int hwic_device_7425 = 2114454221;
        public static final int hwic_device_7425_filled = 2114454222;
        public static final int hwic_device_band = 2114454223;
        public static final int hwic_device_band_filled = 2114454224;
        public static final int hwic_device_battery = 2114454225;
        public static final int hwic_device_battery_10 = 2114454226;
        public static final int hwic_device_battery_100 = 2114454227;
        public static final int hwic_device_battery_15 = 2114454228;
        public static final int hwic_device_battery_20 = 2114454229;
        public static final int hwic_device_battery_30 = 2114454230;
        public static final int hwic_device_battery_40 = 2114454231;
        public static final int hwic_device_battery_5 = 2114454232;
        public static final int hwic_device_battery_50 = 2114454233;
        public static final int hwic_device_battery_60 = 2114454234;
        public static final int hwic_device_battery_70 = 2114454235;
        public static final int hwic_device_battery_80 = 2114454236;
        public static final int hwic_device_battery_90 = 2114454237;
        public static final int hwic_device_battery_95 = 2114454238;
        public static final int hwic_device_battery_charging = 2114454239;
        public static final int hwic_device_battery_earphone_left = 2114454240;
        public static final int hwic_device_battery_earphone_right = 2114454241;
        public static final int hwic_device_bluetooth = 2114454242;
        public static final int hwic_device_bluetooth_filled = 2114454243;
        public static final int hwic_device_earphone = 2114454244;
        public static final int hwic_device_earphone_bluetooth = 2114454245;
        public static final int hwic_device_earphone_bluetooth_filled = 2114454246;
        public static final int hwic_device_earphone_filled = 2114454247;
        public static final int hwic_device_foldablescreen = 2114454248;
        public static final int hwic_device_foldablescreen_filled = 2114454249;
        public static final int hwic_device_kidswatch = 2114454250;
        public static final int hwic_device_kidswatch_filled = 2114454251;
        public static final int hwic_device_matebook = 2114454252;
        public static final int hwic_device_matebook_filled = 2114454253;
        public static final int hwic_device_pad = 2114454254;
        public static final int hwic_device_pad_filled = 2114454255;
        public static final int hwic_device_smartscreen = 2114454256;
        public static final int hwic_device_smartscreen_filled = 2114454257;
        public static final int hwic_device_sound = 2114454258;
        public static final int hwic_device_sound_ai = 2114454259;
        public static final int hwic_device_sound_ai_filled = 2114454260;
        public static final int hwic_device_sound_filled = 2114454261;
        public static final int hwic_device_soundx = 2114454262;
        public static final int hwic_device_soundx_filled = 2114454263;
        public static final int hwic_device_vrglass = 2114454264;
        public static final int hwic_device_vrglass_filled = 2114454265;
        public static final int hwic_device_watch = 2114454266;
        public static final int hwic_device_watch_filled = 2114454267;
        public static final int hwic_device_watch_fit = 2114454268;
        public static final int hwic_device_watch_fit_filled = 2114454269;

        private drawable() {
        }
    }
}
