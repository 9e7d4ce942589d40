/*
 * Gives this app install one id: a random UUID made on first call and saved in preferences, then
 * read back on every later call.
 */
package com.huawei.hilink.framework.iotplatform.utils;

import android.content.Context;
import android.text.TextUtils;

import java.util.UUID;

import unnamed.DeviceEnvironment;

/**
 * 设备标识：首次使用时生成随机UUID并缓存，之后一直使用同一个值
 */
public class PhoneIdUtil {
    private static final String KEY_UDID = "udid";

    private PhoneIdUtil() {
    }

    /**
     * 获取本设备的UDID
     *
     * @return udid，无应用上下文时为空
     */
    public static synchronized String getUdid() {
        Context context = DeviceEnvironment.getAppContext();
        if (context == null) {
            // Without an app context nothing is read or saved, and the caller gets "".
            return "";
        }
        String udid = SharedPreferencesUtils.getString(context, KEY_UDID, "");
        if (TextUtils.isEmpty(udid)) {
            udid = UUID.randomUUID().toString();
            SharedPreferencesUtils.putString(context, KEY_UDID, udid);
        }
        return udid;
    }
}
