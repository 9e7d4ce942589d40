/*
 * Holds constants for privacy and terms agreement handling: version numbers for the domestic and
 * overseas service agreements, an htmlType key with its page-type codes, and a nested pair of
 * flags that choose whether the privacy dialog is shown.
 */
package com.huawei.hilink.framework.iotplatform.constants;

/**
 * 隐私常量类
 *
 */
public class PrivacySignConstants {
    /**
     * 服务隐私协议版本
     */
    public static final int HILINKSVC_PRIVACY_VERSION = 20230630;
    /**
     * 服务用户协议版本
     */
    public static final int HILINKSVC_TERMS_VERSION = 20230630;

    /**
     * 服务境外隐私协议版本
     */
    public static final int HILINKSVC_OVERSEA_PRIVACY_VERSION = 20200915;

    /**
     * 服务境外用户协议版本
     */
    public static final int HILINKSVC_OVERSEA_TERMS_VERSION = 20200915;

    public static final String HTML_TYPE = "htmlType";

    /**
     * Type code whose name covers the user terms and privacy together, unlike the single-page
     * HTML_TYPE_ codes below.
     */
    public static final int TYPE_USER_TERMS_AND_PRIVACY = 4;

    public static final int HTML_TYPE_TERMS_AGREEMENT = 1;

    public static final int HTML_TYPE_PRIVACY = 2;

    public static final int HTML_TYPE_PERMISSION = 3;

    public static class PrivacyDialogType {
        /**
         * 弹隐私协议的弹窗
         */
        public static final int ALLOW_DIALOG = 0;

        /**
         * 不弹隐私协议的弹窗
         */
        public static final int SUPPRESS_DIALOG = 1;
    }
}
