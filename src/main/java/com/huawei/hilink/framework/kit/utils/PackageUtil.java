package com.huawei.hilink.framework.kit.utils;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.huawei.hilink.framework.kit.log.Log;

/**
 * package util
 *
 * <p>PackageUtil
 */
public class PackageUtil {
    public static final int MIN_SUPPORTED_VERSION_CODE = 19000100;
    public static final String LOG_TAG = "PackageUtil";
    public static final String HILINK_PACKAGE_NAME = "com.huawei.hilink.framework";
    public static final String PACKAGE_SEPARATOR = ".";

    public static final int ZERO = 0;

    /**
     * Get the application versionCode from a system
     *
     * @param context Reference variable for Context，external calls do not need to care about this parameter.
     * @param packageName application packageName
     * @return application versionCode -1:invalid ,0:error
     */
    public static long getAppVersionCode(Context context, String packageName) {
        // -1 marks invalid arguments and 0 marks a missing package or a failed lookup, so callers
        // can tell the two apart.
        if (context == null || TextUtils.isEmpty(packageName)) {
            return -1;
        }
        try {
            PackageInfo info =
                context.getPackageManager().getPackageInfo(packageName, PackageManager.GET_CONFIGURATIONS);
            // getLongVersionCode needs API level 28. It puts versionCodeMajor in the upper 32 bits
            // and versionCode in the lower 32.
            return info.getLongVersionCode();
        } catch (PackageManager.NameNotFoundException exception) {
            Log.error(true, LOG_TAG, "getAppVersionCode error");
        } catch (RuntimeException runtimeException) {
            Log.error(true, LOG_TAG, "RuntimeException getAppVersionCode error");
        }
        return ZERO;
    }

    /**
     * Obtain current process information
     *
     * @param context Reference variable for Context，external calls do not need to care about this parameter.
     * @return String process name
     */
    public static String getProcessName(Context context) {
        // context is ignored. The static Application.getProcessName needs API level 28.
        return Application.getProcessName();
    }

    /**
     * check if app id Installed
     *
     * @param context Reference variable for Context，external calls do not need to care about this parameter.
     * @param packageName packageName
     * @return PackageInfo null return false, or return true
     */
    public static boolean isAppInstalled(Context context, String packageName) {
        if (context == null || TextUtils.isEmpty(packageName)) {
            return false;
        }
        PackageInfo packageInfo = null;
        try {
            packageInfo =
                context.getPackageManager().getPackageInfo(packageName, PackageManager.GET_CONFIGURATIONS);
        } catch (PackageManager.NameNotFoundException exception) {
            Log.error(true, LOG_TAG, "name not found");
        } catch (RuntimeException runtimeException) {
            Log.error(true, LOG_TAG, "isAppInstalled RuntimeException name not found");
        }
        // Any lookup failure counts as not installed, including packages hidden from this app by
        // Android package visibility rules.
        return packageInfo != null;
    }

    /**
     * check intelligent framework id Installed
     *
     * @param context context
     * @return boolean
     */
    public static boolean isHiLinkServiceInstalled(Context context) {
        return isAppInstalled(context, HILINK_PACKAGE_NAME);
    }
}
