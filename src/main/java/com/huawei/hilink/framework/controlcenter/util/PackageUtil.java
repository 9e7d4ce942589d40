/*
 * Queries PackageManager for an installed package by name, either to read its version code or to
 * test whether the lookup succeeds.
 */
package com.huawei.hilink.framework.controlcenter.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

/**
 * Package工具类
 *
 */
public class PackageUtil {
    private static final String TAG = "IotPlayPU";

    private PackageUtil() {
    }

    /**
     * 获取包版本编码
     *
     * @param context 上下文资源
     * @param packageName 包名
     * @return 包版本编码
     */
    public static long getAppVersionCode(Context context, String packageName) {
        // Returns -1 for a null context or an empty name, which callers can tell apart from the 0
        // returned when the lookup fails.
        if (context == null || TextUtils.isEmpty(packageName)) {
            return -1L;
        }
        // Stays 0 when the package is not found or the lookup throws any RuntimeException.
        long versionCode = 0L;
        PackageInfo packageInfo;
        try {
            packageInfo = context.getPackageManager().getPackageInfo(packageName, PackageManager.GET_CONFIGURATIONS);
            // getLongVersionCode is only available from API level 28.
            versionCode = packageInfo.getLongVersionCode();
        } catch (PackageManager.NameNotFoundException | RuntimeException exception) {
            LogUtil.error(TAG, "getAppVersionCode error");
        }
        return versionCode;
    }

    /**
     * app是否安装
     *
     * @param context 上下文资源
     * @param packageName 包名
     * @return 安装或未安装
     */
    public static boolean isAppInstalled(Context context, String packageName) {
        if (context == null || TextUtils.isEmpty(packageName)) {
            LogUtil.error(TAG, "context is null or packageName is Empty");
            return false;
        }
        PackageInfo packageInfo = null;
        try {
            // Any exception leaves packageInfo null, so a failed lookup reads as not installed.
            packageInfo = context.getPackageManager().getPackageInfo(packageName, PackageManager.GET_CONFIGURATIONS);
        } catch (PackageManager.NameNotFoundException | RuntimeException exception) {
            LogUtil.error(TAG, "name not found");
        }
        return packageInfo != null;
    }
}
