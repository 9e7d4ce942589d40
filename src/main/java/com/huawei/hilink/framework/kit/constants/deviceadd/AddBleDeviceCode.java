/*
 * Defines integer status codes for adding a Bluetooth device, each one the base value 1000 plus a
 * fixed offset, so the codes run from 1001 to 1023 and no two collide. Failure codes come first,
 * then progress and success codes. These include Wi-Fi results the device reports, registration
 * results, PIN and beacon errors, and quick connect success.
 */
package com.huawei.hilink.framework.kit.constants.deviceadd;

/**
 * 蓝牙设备添加状态码
 *
 */
public class AddBleDeviceCode {
    /**
     * DeviceAdd Error Code Start
     */
    public static final int DEVICE_ADD_STATUS_BASE = 1000;
    /**
     * Message of device added error
     */
    public static final int DEVICE_ADD_CONNECT_TIME_OUT = DEVICE_ADD_STATUS_BASE + 1;
    /**
     * The failure group takes offsets 1 to 6 (1001 to 1006), and the success group starts at
     * offset 7 (1007).
     */
    public static final int DEVICE_ADD_CONNECT_FAIL = DEVICE_ADD_STATUS_BASE + 2;
    public static final int DEVICE_ADD_CONNECT_SPEKE_FAIL = DEVICE_ADD_STATUS_BASE + 3;
    public static final int DEVICE_ADD_CONNECT_BLE_INIT_FAIL = DEVICE_ADD_STATUS_BASE + 4;
    public static final int DEVICE_ADD_CONNECT_PARA_ERROR = DEVICE_ADD_STATUS_BASE + 5;
    public static final int DEVICE_ADD_CONFIG_TIME_OUT = DEVICE_ADD_STATUS_BASE + 6;
    /**
     * Message of device added success
     */
    public static final int DEVICE_ADD_CONNECT_SUCCESS = DEVICE_ADD_STATUS_BASE + 7;
    public static final int DEVICE_ADD_CONNECT_SPEKE_SUCCESS = DEVICE_ADD_STATUS_BASE + 8;
    public static final int DEVICE_ADD_GET_VERIFY_CODE_SUCCESS = DEVICE_ADD_STATUS_BASE + 9;
    public static final int DEVICE_ADD_SEND_MESSAGE_SUCCESS = DEVICE_ADD_STATUS_BASE + 10;
    /**
     * DEVICE_ADD_SEND_MESSAGE_FAIL (1011) is declared under the success heading, so the grouping
     * is not a reliable guide to a code's meaning. Compare against each named constant instead.
     */
    public static final int DEVICE_ADD_SEND_MESSAGE_FAIL = DEVICE_ADD_STATUS_BASE + 11;
    public static final int DEVICE_ADD_REPORT_WIFI_CONNECTING = DEVICE_ADD_STATUS_BASE + 12;
    public static final int DEVICE_ADD_REPORT_WIFI_CONNECTED = DEVICE_ADD_STATUS_BASE + 13;
    public static final int DEVICE_ADD_REPORT_WIFI_PWD_ERROR = DEVICE_ADD_STATUS_BASE + 14;
    public static final int DEVICE_ADD_REPORT_WIFI_OTHER_ERROR = DEVICE_ADD_STATUS_BASE + 15;
    public static final int DEVICE_ADD_REPORT_IOT_REGISTER_SUCCESS = DEVICE_ADD_STATUS_BASE + 16;
    public static final int DEVICE_ADD_GET_REGISTER_FAIL = DEVICE_ADD_STATUS_BASE + 17;
    public static final int DEVICE_ADD_START_CONNECT = DEVICE_ADD_STATUS_BASE + 18;
    public static final int DEVICE_ADD_CONNECT_PIN_CODE_FAIL = DEVICE_ADD_STATUS_BASE + 19;
    public static final int DEVICE_ADD_HI_BEACON_OVER_LIMIT = DEVICE_ADD_STATUS_BASE + 20;
    public static final int DEVICE_ADD_HI_BEACON_NO_HUB = DEVICE_ADD_STATUS_BASE + 21;
    public static final int DEVICE_ADD_QUICK_CONNECT_SUCCESS = DEVICE_ADD_STATUS_BASE + 22;
    /**
     * Offset 23 gives 1023, the highest code here. A new code should take offset 24 so that the
     * values stay distinct.
     */
    public static final int DEVICE_ADD_CONFIG_FORBIDDEN = DEVICE_ADD_STATUS_BASE + 23;

}
