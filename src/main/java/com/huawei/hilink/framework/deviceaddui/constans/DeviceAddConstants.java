/*
 * Collects shared constants for the device-add flow. These include an activity result code, intent
 * and subscriber key strings, and nested holders for HTTP status, PIN type, speaker domain keys
 * and speaker progress percentages. It also holds values describing soft-AP SSIDs: a length of 32
 * (the 802.11 limit on SSID bytes), a prefix, indices 1 to 3 into a buffer of 4 parts, a
 * product-id minimum of 6, a name maximum of 18 and an alphanumeric pattern. That pattern accepts
 * a single character, so the minimum length is a separate check. The domain and cloud entries are
 * key strings, not host names. SpeakerProcessRadio rises from 20 to 90 percent, reusing stage
 * names from AddDeviceCode.SpeakerStatusCode, whose codes follow a different order.
 */
package com.huawei.hilink.framework.deviceaddui.constans;

/**
 * DeviceAddConstants
 *
 */
public class DeviceAddConstants {
    /**
     * choose other wifi 结果返回码
     */
    public static final int RESULT_CODE_WIFI_CONNECT_ACTIVITY = 0;

    /**
     * EXTRA_ACCESS_POINT
     */
    public static final String KEY_ACCESS_POINT = "key_access_point";

    /**
     * SOFTAP_DEVICE_DISCOVERY_ACTIVITY
     */
    public static final String SOFTAP_DEVICE_DISCOVERY_ACTIVITY
            = "com.huawei.hilink.framework.easyconnect.activity.WifiDeviceDiscoveryDialogActivity";

    /**
     * SUBSCRIBER_NFC_REGISTER_NAME
     */
    public static final String SUBSCRIBER_NFC_REGISTER_NAME = "nfc_register";

    /**
     * Subscriber name strings; these and the NFC register name all differ, so each one can serve
     * as a distinct key.
     */
    public static final String SUBSCRIBER_FA_DEVICE_CONNECT = "fa_device_connect";

    public static final String SUBSCRIBER_SPEAKER_SERVICE = "speaker_service";

    public static final String SUBSCRIBER_DEVICE_DISCOVERY = "device_discovery";

    public static final String SUBSCRIBER_DEVICE_NAME_SETTING = "device_name_setting";

    public static final String SUBSCRIBER_DEVICE_ADD_NAME = "device_add";

    /**
     * HttpStatusCode
     */
    public static class HttpStatusCode {
        /**
         * HTTP_STATUS_CODE_SUCCESS
         */
        public static final int HTTP_STATUS_CODE_SUCCESS = 200;
    }

    /**
     * DevicePin
     */
    public static class DevicePin {
        /**
         * 默认pin类型
         */
        public static final int DEFAULT_PIN_TYPE = 2;
    }

    /**
     * SpeakerDomain
     */
    public static class SpeakerDomain {
        /**
         * 智能家居域名
         */
        public static final String AILIFE_SMARTHOME_COMMERCIAL = "domain_ailife_smarthome_commercial";

        /**
         * AIMP 商用
         */
        public static final String SPEAKER_CLOUD_COMMERCIAL_APP_DOMAIN
                = "speaker_cloud_commercial_app_domain_sunsets";

        /**
         * AILIFE_SMART_HOME_COMMERCIAL_DEVICE
         */
        public static final String SPEAKER_CLOUD_COMMERCIAL_DEVICE_DOMAIN
                = "domain_ailife_speaker_device_sunsets";

        /**
         * SPEAKER_BAI_DU_MAP_DOMAIN
         */
        public static final String SPEAKER_BAI_DU_MAP_DOMAIN = "domain_speakerplugin_baidu_location";

        /**
         * SPEAKER_COMMERCIAL_DEVICE_CLOUD_DOMAIN_PRIMARY
         */
        public static final String SPEAKER_COMMERCIAL_DEVICE_CLOUD_DOMAIN_PRIMARY
                = "domain_ailife_commercial_device_cloud_primary";
    }

    /**
     * SpeakerProcess
     */
    public static class SpeakerProcessRadio {
        /**
         * 进度20%,开始配网
         */
        public static final int SPEAKER_PROGRESS_START = 20;

        /**
         * 进度30%,获取WiFi信息
         */
        public static final int SPEAKER_GET_WIFI_INFO = 30;

        /**
         * 进度40%,正在连接WiFi
         */
        public static final int SPEAKER_CONNECTING_WIFI = 40;

        /**
         * 进度60%,连接无线网络成功
         */
        public static final int SPEAKER_WIFI_CONNECTED = 60;

        /**
         * 进度80%,IOT平台注册成功
         */
        public static final int SPEAKER_REGISTER_IOT_OK = 80;

        /**
         * 进度90%,登录天枢成功
         */
        public static final int SPEAKER_CONNECT_HI_VOICE_OK = 90;
    }

    /**
     * ssid version 1
     */
    public static final String DEVICE_SSID_VERSION_ONE = "1";

    /**
     * ssid version 2
     */
    public static final String DEVICE_SSID_VERSION_TWO = "2";

    /**
     * ssid version 0
     */
    public static final String DEVICE_SSID_VERSION_ZERO = "0";

    /**
     * device ssid len
     */
    public static final int DEVICE_SSID_LEN = 32;

    /**
     * softap ssid prefix
     */
    public static final String SOFTAP_SSID_PREFIX = "Hi- ";

    /**
     * softap ssid buffer index for product id
     */
    public static final int SOFTAP_SSID_BUFFER_PRODUCT_ID_INDEX = 3;

    /**
     * softap ssid buffer count
     */
    public static final int SOFTAP_SSID_BUFFER_COUNT = 4;

    /**
     * softap ssid buffer index for manufacture
     */
    public static final int SOFTAP_SSID_BUFFER_MANUFACTURER_INDEX = 1;

    /**
     * softap ssid buffer index for product name
     */
    public static final int SOFTAP_SSID_BUFFER_PRODUCT_NAME_INDEX = 2;

    /**
     * softap ssid buffer product id min len
     */
    public static final int SOFTAP_SSID_BUFFER_PRODUCT_ID_MIN_LEN = 6;

    /**
     * softap ssid manu product name max len
     */
    public static final int SOFTAP_SSID_MANU_PRODUCT_NAME_MAX_LEN = 18;

    /**
     * softap ssid product id pattern
     */
    public static final String SOFTAP_SSID_PRODUCT_ID_PATTERN = "[0-9A-Za-z]+";

    /**
     * 标准域名
     */
    public static final String DOMAIN_AILIFE_COMMERCIAL_DEVICE_CLOUD_DEFAULT
            = "domain_ailife_commercial_device_cloud_default";

    /**
     * 冷备域名
     */
    public static final String DOMAIN_AILIFE_COMMERCIAL_DEVICE_CLOUD_STANDBY
            = "domain_ailife_commercial_device_cloud_standby";

    /**
     * 主域名
     */
    public static final String DOMAIN_AILIFE_COMMERCIAL_DEVICE_CLOUD_PRIMARY
            = "domain_ailife_commercial_device_cloud_primary";

    /**
     * 入网阶段常量
     */
    public static final String BUSINESS_STAGE = "businessStage";

    /**
     * 设备主柜
     */
    public static final String DEVICE_PRIMARY_CLOUD_KEY = "device_primary_cloud";

    /**
     * 设备冷备柜
     */
    public static final String DEVICE_STANDBY_CLOUD_KEY = "device_standby_cloud";

    /**
     * 个人版-设备版
     */
    public static final String DEVICE_PERSONAL = "personal";

    /**
     * 商用E柜
     */
    public static final String DEVICE_CLOUD = "device_cloud";

    /**
     * 应用ID
     */
    public static final String COM_HUAWEI_SMARTHOME = "com.huawei.smarthome";


    /**
     * NetConfigStage
     *
     */
    public static class NetConfigStage {
        /**
         * 设备入网环节
         */
        public static final int CONFIG_START = 0;

        /**
         * 设备入网环节成功
         */
        public static final int CONFIG_SUCCESS = 1;
    }
}
