/*
 * Persists log-upload bookkeeping (a successful-upload count, bytes uploaded over Wi-Fi and a
 * retry flag) as strings through SharedPreferencesUtil. Typed getters and setters sit on one
 * generic string get/set pair. The numeric getters parse the stored text and fall back to a
 * default when the key is missing, empty or not a number, so callers never see a parse exception.
 */
package com.huawei.hilink.framework.hiview.logupload.utils;

import android.text.TextUtils;

import com.huawei.iotplatform.appcommon.base.openapi.log.Log;
import com.huawei.iotplatform.appcommon.base.openapi.utils.SharedPreferencesUtil;

public class HiViewDataBaseApi {
    public static final String LOG_UPLOAD_EXECUTE_TIME = "log_upload_exc_time";
    public static final String LOG_UPLOAD_SERVER_DOMAIN = "log_upload_server_domain";
    public static final String LOG_UPLOAD_PATCH_POLICY = "log_upload_patch_policy";
    public static final String HOME_CITY = "home_log_city";

    public static final String UPLOAD_SUCCESS_TIMES_KEY = "log_upload_sucss_times";
    public static final String WIFI_LOGFILE_SIZE_KEY = "cur_logfile_size_wifi";
    public static final String NEED_RETRY_KEY = "log_upload_need_retry";
    public static final String logTag = "HiViewDataBaseApi";

    public static void setUploadSuccessTimes(int time) {
        setInternalStorage(UPLOAD_SUCCESS_TIMES_KEY, String.valueOf(time));
    }

    /**
     * Returns 0 when nothing is stored or the text is not an int. For example, "abc" logs an error
     * and yields 0, so a caller's increment restarts the count at 1.
     */
    public static int getUploadSuccessTimes() {
        String key = getInternalStorage(UPLOAD_SUCCESS_TIMES_KEY);
        if (!TextUtils.isEmpty(key)) {
            try {
                return Integer.parseInt(key);
            } catch (NumberFormatException e) {
                Log.error(true, logTag, new Object[]{" NumberFormatException error"});
            }
        }
        return 0;
    }

    /**
     * Running byte total that uploadLog adds each archive size to; a missing or unparsable value
     * reads as 0, which restarts the accumulation.
     */
    public static long getUsedDataWifi() {
        String key = getInternalStorage(WIFI_LOGFILE_SIZE_KEY);
        if (!TextUtils.isEmpty(key)) {
            try {
                return Long.parseLong(key);
            } catch (NumberFormatException e) {
                Log.error(true, logTag, new Object[]{" getUsedDataWifi NumberFormatException error"});
            }
        }
        return 0;
    }

    public static void setUsedDataWifi(long usedData) {
        setInternalStorage(WIFI_LOGFILE_SIZE_KEY, String.valueOf(usedData));
    }

    public static void setNeedUploadRetry(boolean bNeed) {
        // Stored as "1" or "0" rather than "true"/"false" because isNeedUploadRetry reads it back
        // with Integer.parseInt.
        setInternalStorage(NEED_RETRY_KEY, String.valueOf(bNeed ? 1 : 0));
    }

    /**
     * Defaults to true, unlike the other getters: a missing key or unparsable text means retry,
     * and any stored nonzero integer, such as "2", also reads as true.
     */
    public static boolean isNeedUploadRetry() {
        String retryString = getInternalStorage(NEED_RETRY_KEY);
        Log.info(true, logTag, new Object[]{"retryString is ", retryString});
        if (!TextUtils.isEmpty(retryString)) {
            try {
                return Integer.parseInt(retryString) != 0;
            } catch (NumberFormatException e) {
                Log.error(true, logTag, new Object[]{" isNeedUploadRetry NumberFormatException error"});
            }
        }
        return true;
    }

    public static String getInternalStorage(String key) {
        return SharedPreferencesUtil.getString(key);
    }

    public static void setInternalStorage(String key, String value) {
        SharedPreferencesUtil.setString(key, value);
    }

    /**
     * Goes through the library's boolean accessors, not the string storage above, so a key written
     * here must be read back with getBoolean.
     */
    public static void setBoolean(String key, boolean value) {
        SharedPreferencesUtil.setBoolean(key, value);
    }

    public static boolean getBoolean(String key, boolean defvalue) {
        return SharedPreferencesUtil.getBoolean(key, defvalue);
    }
}
