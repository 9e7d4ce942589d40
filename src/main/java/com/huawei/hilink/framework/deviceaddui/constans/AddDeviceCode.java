/*
 * Holds integer status codes for adding a device: plain constants for the soft-AP network
 * configuration flow, and a nested SpeakerStatusCode class for the stages of speaker setup. Within
 * each group, no two codes share a value.
 */
package com.huawei.hilink.framework.deviceaddui.constans;

/**
 * 设备添加过程中的状态码
 *
 */
public class AddDeviceCode {
    /**
     * 软AP配网过程中连接AP界面取消的状态码值
     */
    public static final int CONNECT_DEVICE_AP_CANCEL = 310;

    /**
     * These undocumented configuration codes are not in numeric order as declared: 228, 226, 227,
     * 223, 207, 229.
     */
    public static final int CONFIG_NETWORK_AP_DEVICE_CONNECT_NETWORK = 228;

    public static final int CONFIG_NETWORK_AP_DEVICE_GET_REGISTER = 226;

    public static final int CONFIG_NETWORK_AP_DEVICE_SEND_TO_DEVICE = 227;

    public static final int CONFIG_NETWORK_AP_RECONNECT_FAILED = 223;

    public static final int CONFIG_NETWORK_AP_COAP_SCAN_OK = 207;

    public static final int CONFIG_NETWORK_AP_GET_VERIFY_CODE_SUCCESS = 229;

    /**
     * 音箱添加过程中的状态码
     */
    public static class SpeakerStatusCode {
        /**
         * 开始配网
         */
        public static final int SPEAKER_START_NETWORK_CONFIGURE = 1;

        /**
         * wifi连接成功
         */
        public static final int SPEAKER_WIFI_CONNECTED = 100;

        /**
         * 获取WiFi信息
         */
        public static final int SPEAKER_GET_WIFI_INFO = 103;

        /**
         * 正在连接WiFi
         */
        public static final int SPEAKER_CONNECTING_WIFI = 104;

        /**
         * 向IOT平台注册成功
         */
        public static final int SPEAKER_REGISTER_IOT_OK = 200;

        /**
         * 连接天枢成功
         */
        public static final int SPEAKER_CONNECT_HI_VOICE_OK = 300;
    }
}
