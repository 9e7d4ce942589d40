package com.huawei.hiscenario.common.constant;

/**
 * Shared numeric, package-name, language and network constants.
 */
public class Constants {

    /**
     * default init value
     */
    public static final int DEFAULT_INIT_VALUE = 0;

    /**
     * default int one
     */
    public static final int DEFAULT_INT_ONE = 1;

    /**
     * card size
     */
    public static final int CARD_SIZE = 162;

    /**
     * pad width
     */
    public static final int PAD_WIDTH_DP = 840;

    /**
     * pad density size number
     */
    public static final double PAD_DENSITY_M = 2.8;

    /**
     * pad density size number
     */
    public static final double PAD_DENSITY_L = 3.4;

    /**
     * zh
     */
    public static final String ZH_COUNTRY_CODE = "ZH";

    /**
     * The font of the S size is relative to the normal size.
     */
    public static final double FONT_SCALE_S = 1.45;

    /**
     * The font of the M size is relative to the normal size.
     */
    public static final double FONT_SCALE_M = 1.75;

    /**
     * The font of the big size is relative to the normal size.
     */
    public static final double FONT_SCALE_BIG = 1.2;

    /**
     * Integer scale levels, unlike the double ratios above.
     */
    public static final int FONT_SCALE_DEFAULT = 1;

    public static final int FONT_SCALE_L = 2;

    /**
     * Package names of related apps, except VMALL_NAME, which is a display name.
     */
    public interface AppPkgName {

        /**
         * App name: VMALL
         */
        String VMALL_NAME = "华为商城";

        /**
         * App name: HUAWEI_HEALTHY
         */
        String HUAWEI_HEALTHY_PKG_NAME = "com.huawei.health";

        /**
         * App name: VOICE ASSISTANT
         */
        String VASSISTANT_PKG_NAME = "com.huawei.vassistant";
        /**
         * Same value as VASSISTANT_CAR_PKG_NAME; both names refer to one package.
         */
        String VASSISTANTCAR_PKG_NAME = "com.huawei.vassistantcar";

        /**
         * App name: WISE_SCENARIO
         */
        String WISESCENARIO_PKG_NAME = "com.huawei.wisescenario";

        /**
         * App name: HISCENARIO
         */
        String HISCENARIO_PKG_NAME = "com.huawei.hiscenario";

        /**
         * App Name: FAST APP
         */
        String FASTAPP_PACKAGE_NAME = "com.huawei.fastapp";

        /**
         * App Name: HI AI
         */
        String HIAI_PACKAGE_NAME = "com.huawei.hiai";

        /**
         * App Name: SMART HOME
         */
        String SMART_HOME_PKG_NAME = "com.huawei.smarthome";

        /**
         * App Name: SMART SPEAKER
         */
        String SMART_SPEAKER_PKG_NAME = "com.huawei.smartspeaker";

        /**
         * App Name: CONTROL_CENTER
         */
        String CONTROL_CENTER_PKG_NAME = "com.huawei.controlcenter";

        /**
         * App Name: HOME VISION
         */
        String HOME_VISION_PKG_NAME = "com.huawei.hdpartner";

        /**
         * VMall Package Name
         */
        String VMALL_PACKAGE_NAME = "com.vmall.client";

        /**
         * HUAWEI Market Package Name
         */
        String HUAWEI_APP_MARKET_PKG_NAME = "com.huawei.appmarket";

        /**
         * App Name: HILINK
         */
        String HILINK_PACKAGE_NAME = "com.huawei.hilink.framework";

        /**
         * App Name: HILINK_FRAMEWORK_PKG_NAME
         */
        String HILINK_FRAMEWORK_PKG_NAME = "com.huawei.hilink.framework";

        /**
         * Duplicates VASSISTANTCAR_PKG_NAME; changing one without the other splits matches.
         */
        String VASSISTANT_CAR_PKG_NAME = "com.huawei.vassistantcar";

        String AI_INSTALLER_PKG_NAME = "com.huawei.aiinstaller";
    }

    public interface LANGUAGE {
        /**
         * Upper-case codes. ZH has the same value as ZH_COUNTRY_CODE.
         */
        String LANGUAGE_STRING_ZH = "ZH";
        String LANGUAGE_STRING_EN = "EN";
        String LANGUAGE_STRING_HK = "HK";
        String LANGUAGE_STRING_TW = "TW";
        String LANGUAGE_STRING_BO = "BO";
        String LANGUAGE_STRING_UG = "UG";
    }

    public interface NetWorkStatus {
        /**
         * -1 means no connection, distinct from the 0 and 1 transport values.
         */
        int CONNECTION_NONE = -1;
        int CONNECTION_WIFI = 0;
        int CONNECTION_MOBILE = 1;
        /**
         * Intent action that opens Android's Wi-Fi picker screen.
         */
        String PICK_WIFI_NETWORK = "android.net.wifi.PICK_WIFI_NETWORK";
    }
}
