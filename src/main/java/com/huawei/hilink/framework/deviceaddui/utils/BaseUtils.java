/*
 * Static helpers for hiding the soft keyboard, resolving a home ID through a chain of fallbacks,
 * rewriting a device icon URL for a sub product, reading the system language and checking SSIDs
 * against soft-AP formats. getCurrentHomeId tries FaUtils first, then the device manager. Only
 * after both does it load the template device list, and onDevicesLoaded turns that result into the
 * callback. The class keeps no state besides constants and one precompiled SSID pattern.
 */
package com.huawei.hilink.framework.deviceaddui.utils;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.LocaleList;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.huawei.hilink.framework.fa.utils.FaUtils;
import com.huawei.hilink.framework.template.manager.FaTemplateManager;
import com.huawei.hilink.framework.template.utils.TemplateUtils;
import com.huawei.iotplatform.appcommon.base.openapi.callback.BaseCallback;
import com.huawei.iotplatform.appcommon.base.openapi.log.Log;
import com.huawei.iotplatform.appcommon.devicemanager.openapi.DeviceMgrOpenApi;
import com.huawei.iotplatform.appcommon.homebase.openapi.entity.device.HiLinkDeviceEntity;

import java.util.List;
import java.util.Locale;
import java.util.regex.Pattern;

/**
 * 基础工具类
 */
public class BaseUtils {
    /**
     * 日志tag
     */
    public static final String TAG = BaseUtils.class.getSimpleName();

    /**
     * HiLink设备的SSID正则表达式
     */
    public static final String HI_DEVICE_SSID_REGEX = "^Hi(\\w{1})(\\w{1})([\\w^_]{4})(\\w{1})([\\w^_]{1})([\\w^_]{10,31})";

    /**
     * Separator used to split soft-AP SSIDs in isValidSoftApSsid.
     */
    public static final String SEPARATOR_DASH = "-";

    /**
     * 获取家庭ID回调结果成功
     */
    public static final int RESULT_SUCCESS = 0;

    public static final int STATUS_OK = 0;

    /**
     * Also used as the end index 1 when taking the first character of the fourth SSID part.
     */
    public static final int STATUS_ONE = 1;

    /**
     * 无效的index
     */
    public static final int INVALID_INDEX = -1;

    /**
     * 默认值
     */
    public static final int DEFAULT_VALUE = 0;

    /**
     * 路径分隔符
     */
    public static final String PATH_SEPARATOR = "/";

    /**
     * hiDeviceSsid
     */
    public static final Pattern hiDeviceSsidPattern = Pattern.compile(HI_DEVICE_SSID_REGEX);

    /**
     * 收起键盘
     *
     * @param context 上下文
     */
    public static void hideKeyboard(Activity context) {
        // peekDecorView does not create a decor view, and a view without a window token is not
        // attached, so both cases return early because there is no window to hide input from.
        Log.info(true, TAG, "hideKeyboard");
        if (context == null || context.getWindow() == null) {
            Log.warn(true, TAG, "context or window is null");
            return;
        }
        View v = context.getWindow().peekDecorView();
        if (v == null || v.getWindowToken() == null) {
            Log.warn(true, TAG, "decorView is null");
            return;
        }
        InputMethodManager inputMethodManager = null;
        // The instanceof check leaves the manager null when the service lookup returns nothing
        // usable, and the method then just returns.
        if (context.getSystemService(Context.INPUT_METHOD_SERVICE) instanceof InputMethodManager) {
            inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        }
        if (inputMethodManager != null) {
            Log.info(true, TAG, "hideSoftInputFromWindow");
            inputMethodManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
        }
    }

    /**
     * 收起键盘
     *
     * @param context 上下文
     * @param view View
     */
    public static void hideKeyboard(Context context, View view) {
        // Uses the given view's token instead of the decor view; a null or detached view returns
        // without any other attempt.
        Log.info(true, TAG, "hideKeyboard");
        if (context == null) {
            Log.warn(true, TAG, "context or window is null");
            return;
        }
        View v = view;
        if (v == null || v.getWindowToken() == null) {
            Log.warn(true, TAG, "view is null, try decorView");
            return;
        }
        InputMethodManager inputMethodManager = null;
        if (context.getSystemService(Context.INPUT_METHOD_SERVICE) instanceof InputMethodManager) {
            inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        }
        if (inputMethodManager != null) {
            Log.info(true, TAG, "hideSoftInputFromWindow");
            inputMethodManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
        }
    }

    /**
     * Any non-zero code reports -1 with an empty home ID. On success the device is looked up by
     * deviceId in the device manager and its home ID is reported with code 0, or -1 if it is still
     * unknown. callback must be non-null; getCurrentHomeId checks this before the chain reaches
     * here.
     */
    public static void onDevicesLoaded(BaseCallback<String> callback, String deviceId, int code,
        String message, List list) {
        if (code != RESULT_SUCCESS) {
            Log.warn(
                true,
                TAG,
                "updateDevicesToHandleBusiness failure: ",
                code);
            callback.onResult(-1, "get homeId failed", "");
            return;
        }
        HiLinkDeviceEntity tempEntity = DeviceMgrOpenApi.getDevice(deviceId);
        if (tempEntity != null) {
            Log.info(true, TAG, "tempEntity is not null, tempEntity.getHomeId() ",
                com.huawei.iotplatform.appcommon.base.openapi.utils.CommonLibUtil.fuzzyData(tempEntity.getHomeId()));
            callback.onResult(0, "get homeId success", tempEntity.getHomeId());
        } else {
            Log.warn(true, TAG, "tempEntity is null ");
            callback.onResult(-1, "get homeId failed", "");
        }
    }


    /**
     * 通过模板获取设备
     *
     * @param callback 回调结果类
     * @param deviceId 设备id
     */
    public static void getHomeIdFromTemplate(BaseCallback<String> callback, String deviceId) {
        // When the callback fires depends on the template manager's device load; its result is
        // handled by onDevicesLoaded.
        FaTemplateManager.getDevices((code, message, list) -> {
            onDevicesLoaded(callback, deviceId, code, message, list);
        });
    }

    /**
     * 获取当前家庭ID
     *
     * @param callback 回调结果类
     */
    public static void getCurrentHomeId(String deviceId, BaseCallback<String> callback) {
        // Every outcome is reported only through the callback, so a null one ends the call at
        // once.
        if (callback == null) {
            return;
        }

        // FA已有家庭ID
        if (!TextUtils.isEmpty(FaUtils.getHomeId())) {
            callback.onResult(STATUS_OK, "get homeId success", FaUtils.getHomeId());
        } else {
            Log.info(true, TAG, " FaUtils.getHomeId() is null");
            // Fallback order: FaUtils home ID, then the device manager's entity for deviceId, then
            // the template device list. The first two answer directly with STATUS_OK, even if the
            // entity's home ID is empty.
            HiLinkDeviceEntity tempEntity = DeviceMgrOpenApi.getDevice(deviceId);
            if (tempEntity != null) {
                callback.onResult(STATUS_OK, "get homeId success", tempEntity.getHomeId());
            } else {
                getHomeIdFromTemplate(callback, deviceId);
            }
        }
    }

    /**
     * 获取设备的图标
     *
     * @param deviceId 设备Id
     * @return 设备图标
     */
    public static String getDeviceIconUrl(String deviceId, String mProductId) {
        // An empty device ID gives an empty URL; without sub-product support the device manager's
        // URL is returned unchanged.
        if (TextUtils.isEmpty(deviceId)) {
            return "";
        }
        String deviceIconUrl = DeviceMgrOpenApi.getDeviceIconUrl(deviceId);
        if (!TemplateUtils.isSupportSubProductId(deviceId, mProductId)) {
            Log.warn(true, TAG, "getDeviceIconUrl is not support sub product id");
            return deviceIconUrl;
        }
        // Every slash after the device ID gets the product ID inserted after it. With URL
        // a/b/dev1/icon.png, device dev1 and product P1, the head is a/b/ and the tail
        // dev1/icon.png becomes dev1/P1/icon.png, giving a/b/dev1/P1/icon.png. If the ID does not
        // occur in the URL, an empty string is returned.
        int indexOfDeviceId = deviceIconUrl.indexOf(deviceId);
        if (indexOfDeviceId == INVALID_INDEX) {
            Log.warn(true, TAG, "getDeviceIconUrl index == INVALID_INDEX");
            return "";
        }
        String tailStr = deviceIconUrl.substring(indexOfDeviceId);
        String headStr = deviceIconUrl.substring(DEFAULT_VALUE, indexOfDeviceId);
        return headStr + tailStr.replaceAll(PATH_SEPARATOR, PATH_SEPARATOR + mProductId + PATH_SEPARATOR);
    }

    /**
     * 获取系统语言
     *
     * @return 系统语言
     */
    public static String getSystemLocaleLanguage() {
        // Reads the system-wide configuration rather than the app's resources. Index 0 is the
        // top-priority locale, and getLanguage gives only its language code, such as zh for zh-CN.
        final Configuration configuration = Resources.getSystem().getConfiguration();
        if (configuration == null) {
            return "";
        }
        final LocaleList locales = configuration.getLocales();
        final Locale locale = locales.get(DEFAULT_VALUE);
        return locale == null ? "" : locale.getLanguage();
    }

    /**
     * 是否是HiLink的热点
     *
     * @param ssid ssid
     * @return 是否是HiLink的热点
     */
    public static boolean isHiDeviceSsid(String ssid) {
        if (TextUtils.isEmpty(ssid)) {
            return false;
        }
        // matches needs the whole SSID to fit: Hi plus groups of 1, 1, 4, 1 and 1 characters and a
        // final run of 10 to 31, so only lengths 20 to 41 can pass.
        return hiDeviceSsidPattern.matcher(ssid).matches();
    }

    /**
     * 是否是有效的热点
     *
     * @param ssid ssid
     * @return 是否有效热点
     */
    public static boolean isValidSoftApSsid(String ssid) {
        if (TextUtils.isEmpty(ssid)) {
            return false;
        }
        // The prefix has a space after the dash, so after splitting, the first part is Hi and the
        // second part starts with that space.
        if (!ssid.startsWith("Hi- ")) {
            return false;
        }
        // Example: with parts Hi, " ACME" (5 characters, space included) and LAMP (4), Hi and the
        // three dashes take 5 characters. The fourth part must then be 18 long for a total of 32,
        // and its first six characters, such as 1A2B3C, must be letters or digits, starting with
        // 0, 1 or 2. An extra dash gives more than four parts and returns false.
        String[] ssidType = ssid.split(SEPARATOR_DASH);
        if (ssidType.length == 4 && ssidType[3].length() >= 6) {
            if (!Pattern.matches("[0-9A-Za-z]+", ssidType[3].substring(DEFAULT_VALUE, 6))) {
                return false;
            }
            String realType = ssidType[3].substring(DEFAULT_VALUE, STATUS_ONE);
            if ((TextUtils.equals(realType, "0") || TextUtils.equals(realType, "1")
                || TextUtils.equals(realType, "2")) && ssid.length() == 32) {
                int factoryLen = ssidType[1].length();
                int deviceTypeLen = ssidType[2].length();
                // A long factory plus device-type part only logs a warning; the SSID is still
                // accepted.
                if (factoryLen + deviceTypeLen >= 18) {
                    Log.warn(true, TAG, "factory + deviceName invalid");
                }
                return true;
            }
            Log.warn(true, TAG, "invalid softap ssid");
        }
        return false;
    }
}
