package unnamed;

/**
 * BLE连接所需key值定义
 */
public class BleConnectKeys {

    /**
     * 用户的uid Hash
     */
    public static final String uidHashKey = "uidHash";

    /**
     * deviceId
     */
    public static final String devIdKey = "devId";

    /**
     * authCode
     */
    public static final String authCodeKey = "authCode";

    /**
     * authCodeId
     */
    public static final String authCodeIdKey = "authCodeId";

    /**
     * challenge
     */
    public static final String challengeKey = "challenge";

    /**
     * ble mac地址
     */
    public static final String bleMacKey = "bleMac";

    /**
     * 自定义数据
     */
    public static final String customDataKey = "customData";

    /**
     * ble service name
     */
    public static final String bleServiceNameKey = "bleServiceName";

}
