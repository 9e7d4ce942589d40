/*
 * Static helpers for reporting: a settable device id field, a masked device id for reporter init,
 * and a timestamp string for the common params.
 */
package com.huawei.wisefunction.hianalytics;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.wisefunction.util.BuildUtil;
import com.huawei.wisefunction.util.StringUtils;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 功能描述：上报util
 */
public class ReportUtil {
    public static String udid = "";

    /**
     * 获取设备唯一标识
     *
     * @return 获取设备唯一标识
     */
    public static String getUdid() {
        return udid;
    }

    /**
     * 设置设备唯一标识
     *
     * @param udid 设备唯一标识
     */
    public static void setUdid(String udid) {
        ReportUtil.udid = udid;
    }

    /**
     * 获取设备id
     *
     * @param context 上下文
     * @return 获取设备id
     */
    public static String getDeviceUdid(Context context) {
        // Returns an empty string both for a null context and when BuildUtil yields no id;
        // otherwise the id is masked with StringUtils.maskSensitive. The context is not otherwise
        // read.
        if (context == null) {
            return "";
        }
        String udid = BuildUtil.getUDID();
        if (!TextUtils.isEmpty(udid)) {
            return StringUtils.maskSensitive(udid);
        }
        return "";
    }

    /**
     * 获取时间戳
     *
     * @return 获取时间戳
     */
    public static String getCurrentTimestamp() {
        // The pattern gives year-month-day, 24-hour time, and milliseconds after a colon, in the
        // default time zone; a new formatter is built on each call.
        Date date = new Date(System.currentTimeMillis());
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss:SSS").format(date);
    }
}
