/*
 * Reads app and platform settings used by nearby calls: the AGC region, the API key, and the
 * package name, version name and uid. It also reads the minimum API level from manifest meta-data.
 * Package-manager lookups fall back to defaults (1, an empty string, -1) on failure, while the API
 * key and package name go through checkNotNullWithMessage.
 */
package com.huawei.hms.nearby;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.huawei.hms.nearby.common.internal.ParcelUtils;

import unnamed.AGConnectConfig;
import unnamed.AGConnectInstance;

public final class StatusUtil {
    public static String getRegion() {
        // Taken from the default AGConnectInstance's region policy.
        return AGConnectInstance.getDefaultInstance().getOptions().getRegionPolicy().getRegionName();
    }

    public static String getApiKey2(Context context) {
        // The key set on NearbyApiContext wins. The AGC entry client/api_key is read only when
        // that key is null or empty.
        String apiKey = NearbyApiContext.getInstance().getApiKey();
        if (TextUtils.isEmpty(apiKey)) {
            Logger.info("StatusUtil", "can't get api key from api context, try agc.");
            apiKey = getAgcConfigValue(context, "client/api_key");
        }
        return apiKey;
    }

    private static String getAgcConfigValue(Context context, String key) {
        String value = AGConnectConfig.fromContext(context).getString(key);
        // A missing entry is reported through checkNotNullWithMessage with advice about
        // agconnect-services.json.
        ParcelUtils.checkNotNullWithMessage(value,
            "Please check whether the agconnect-services.json file is added to your app project. "
                + "This file can be downloaded from developer.huawei.com. "
                + "If you continue receiving this error, please check whether the file needs update.");
        return value;
    }

    /**
     * Get minimum api level from meta data
     * @param context context
     * @return min api level
     */
    public static int getMinApiLevel(Context context) {
        // 1 is the result for a null context or a failed lookup.
        int retValue = 1;
        try {
            if (context == null) {
                Logger.warn("StatusUtil", "context is null");
                return 1;
            }

            ApplicationInfo applicationInfo = context.getPackageManager().getApplicationInfo(
                context.getPackageName(), PackageManager.GET_META_DATA);
            // Bundle.getInt returns 0 when the key is absent, so meta-data without this entry
            // gives 0, not 1. A null metaData throws NullPointerException, which the
            // RuntimeException branch turns into 1.
            retValue = applicationInfo.metaData.getInt("com.huawei.hms.min_api_level:nearby:nearby");
        } catch (PackageManager.NameNotFoundException e) {
            Logger.info("StatusUtil", "Not Found PkgName, use default value.");
        } catch (RuntimeException e) {
            Logger.info("StatusUtil", "Get package info failed");
        }
        return retValue;
    }

    public static String getPackageName(Context context) {
        String packageName = context.getPackageName();
        ParcelUtils.checkNotNullWithMessage(packageName, "can't get package name.");
        return packageName;
    }

    public static String getVersionName(Context context) {
        String packageName = getPackageName(context);
        // Stays empty when the package is not found; versionName itself may be null.
        String version = "";
        try {
            PackageManager packageManager = context.getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(packageName, 0);
            version = packageInfo.versionName;
            Logger.info("StatusUtil",
                "packageName: " + packageName + ", version: " + version);
        } catch (PackageManager.NameNotFoundException e) {
            Logger.info("StatusUtil", "Package name not found");
        }
        return version;
    }

    public static int getAppUid(Context context) {
        // -1 stands for a null context or an unknown package.
        if (context == null) {
            return -1;
        }

        try {
            PackageManager packageManager = context.getPackageManager();
            ApplicationInfo info = packageManager.getApplicationInfo(context.getPackageName(), 0);
            return info.uid;
        } catch (PackageManager.NameNotFoundException e) {
            Logger.error("StatusUtil", "can't get package name");
        }
        return -1;
    }
}
