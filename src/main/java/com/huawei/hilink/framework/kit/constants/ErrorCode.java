/*
 * Defines integer result codes. The top-level codes use 0 for success and -1 to -8 for distinct
 * kinds of failure, and the nested Proxy class holds a separate set of codes for the proxy layer.
 */
package com.huawei.hilink.framework.kit.constants;

/**
 * ErrorCode
 *
 */
public class ErrorCode {
    /**
     * 正确
     */
    public static final int COMMON_SUCCESS = 0;

    /**
     * 错误
     */
    public static final int COMMON_FAILED = -1;

    /**
     * 通用超时
     */
    public static final int COMMON_TIMEOUT = -2;

    /**
     * 无网络
     */
    public static final int COMMON_NO_NETWORK = -3;

    /**
     * 参数非法
     */
    public static final int COMMON_PARAMETER_INVALID = -4;

    /**
     * 业务不支持
     */
    public static final int COMMON_SERVICE_NOT_SUPPORT = -5;

    /**
     * 地区不支持
     */
    public static final int COMMON_AREA_NOT_SUPPORT = -6;

    /**
     * 业务未准备好
     */
    public static final int COMMON_SERVICE_NOT_READY = -7;

    /**
     * 业务异常
     */
    public static final int COMMON_SERVICE_EXCEPTION = -8;

    /**
     * Proxy codes overlap the top-level ones: -2 is a permission failure here but a timeout above,
     * and -1 means service unavailable. The positive values 1 and 2 report that an upgrade is
     * needed, not a general failure.
     */
    public static class Proxy {
        public static final int PROXY_OK = 0;

        public static final int PROXY_CLIENT_NEED_UPGRADE = 1;

        public static final int PROXY_SERVICE_NEED_UPGRADE = 2;

        public static final int PROXY_NO_PERMISSION = -2;

        public static final int PROXY_SERVICE_UNAVAILABLE = -1;

        public static final int REGION_NOT_SUPPORT = -3;

        public static final int NO_SIGN_INFO = -4;

        public static final int PRIVACY_UPDATED = -5;
    }
}
