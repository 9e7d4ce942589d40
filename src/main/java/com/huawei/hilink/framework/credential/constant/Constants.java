/*
 * Holds the shared keys, flag strings and result codes that the credential classes use.
 */
package com.huawei.hilink.framework.credential.constant;

/**
 * 常量
 */
public class Constants {
    public static final String HOME_VISION_DEVICE_LIST_KEY = "home_vision_device_list_key";

    public static final String DEV_TYPE = "devType";

    public static final String PROD_ID = "prodId";

    public static final String DEV_ID = "deviceId";

    public static final String PUT_FROM = "putFrom";

    public static final String PUT_HARMONY_SHARE = "harmonyShare";

    public static final String UPLOAD_CLOUD_KEY = "uploadCloudImmediately";

    /**
     * CredentialSyncManager compares a device's hichain flag against this exact, case-sensitive
     * string.
     */
    public static final String TRUE = "true";

    public static final String SID_FAMILY_GROUP = "harmonyFamilyGroup";

    public static final String FALSE = "false";

    /**
     * Constants.PUT_HARMONY_SHARE has the same value as DeviceInfoEntity's default putFrom.
     */
    public static final int DEFAULT_CAPACITY = 10;

    public static final int EMPTY_LIST_SIZE = 0;

    public static final String DP_TIMES_TAMP = "timestamp";

    public static final String HOME_AUTHORIZATION_GROUP = "HomeAuthorizationGroup";

    public static final String ACCOUNT_AUTHORIZATION_GROUP = "AccountAuthorizationGroup";

    public static final String USER_ID = "uid";

    public static final String UDID = "udid";

    /**
     * Sent by CredentialCloudApi.handleQueryResult on every successful query, so callbacks can
     * test for 0.
     */
    public static final int COMMON_SUCCESS = 0;

    public static final int COMMON_FAILED = -1;
}
