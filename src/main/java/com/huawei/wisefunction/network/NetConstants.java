/*
 * Header names and fixed values shared by the interceptors and HeaderProvider; HeaderProvider
 * fills most of these keys, and the interceptors copy them onto each request.
 */
package com.huawei.wisefunction.network;

public interface NetConstants {
    // REQUEST HEADER KEY
    String HEADER_OS_DEVICETYPE = "x-os-devicetype"; // 设备类型
    String HEADER_OS_CHARACTERISTICS = "x-os-characteristics"; // 操作系统版本特征
    String HEADER_X_EOS_VERSION = "x-eos-version";
    String HEADER_X_MODEL_VERSION = "x-model";
    String HEADER_ACCESS_TOKEN = "Authorization"; // 用户令牌
    String HEADER_X_IS_GRAY = "x-is-gray";
    String HEADER_X_MAX_VERSION = "x-max-version";
    String HEADER_X_HILINK_VERSION = "x-hilink-version";
    String HEADER_X_CLIENT_VERSION = "x-client-version";
    String HEADER_X_APP_ID = "x-appid";
    String HEADER_X_APP_VERSION = "x-app-version";
    String HEADER_X_UID = "x-uid";
    String HEADER_X_DEVICE_ID = "x-deviceid";
    String HEADER_X_OS = "x-os"; // 操作系统，harmony 或 android
    String HEADER_X_LANGUAGE = "x-language"; // 语种
    String HEADER_X_UDID = "x-udid";
    /**
     * HeaderProvider.updateToken prepends this to the access token, and FunctionInterceptor
     * removes it again.
     */
    String HEADER_TOKEN_PREFIX = "Bearer ";
    String HEADER_CONTENT_TYPE = "Content-Type";
    String HEADER_X_TRACE_ID = "x-traceid"; //自定义traceId
    /**
     * Prepended to a random UUID when HeaderInterceptor generates a trace id.
     */
    String HEADER_TRACE_ID_PREFIX = "fgc-";
}
