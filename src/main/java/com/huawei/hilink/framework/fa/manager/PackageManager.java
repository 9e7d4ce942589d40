/*
 * Wraps Android's package manager to read this app's package name and version name, any package's
 * long version code, and whether a package is installed. Each lookup uses the PackageInfoFlags
 * form of getPackageInfo on API 33 and later and the int-flag form below that, passing the same
 * flag value 16384 either way. Lookup failures are caught and turned into a fallback of 0, an
 * empty string or false.
 */
package com.huawei.hilink.framework.fa.manager;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.text.TextUtils;

import com.huawei.iotplatform.appcommon.base.openapi.log.Log;
import com.huawei.iotplatform.security.common.util.LogUtil;

public class PackageManager {
    public static final String TAG = PackageManager.class.getSimpleName();

    public static final Object INSTANCE_LOCK = new Object();

    public static final String SPACE = " ";

    public static final String UNDERSCORE = "_";

    public static final int ZERO_VALUE = 0;

    public static volatile PackageManager instance;

    /**
     * 获取实例
     *
     * @return 实例对象
     */
    public static PackageManager getInstance() {
        // Double-checked locking on a volatile field, so concurrent first calls still create only
        // one instance.
        if (instance == null) {
            synchronized (INSTANCE_LOCK) {
                if (instance == null) {
                    instance = new PackageManager();
                }
            }
        }
        return instance;
    }

    /**
     * 获取pkg名称
     *
     * @param context 上下文
     * @return 名称
     */
    public String getPackageName(Context context) {
        // Returns an empty string rather than throwing when the context is null.
        return context != null ? context.getPackageName() : "";
    }

    /**
     * 获取包版本信息
     *
     * @param context 上下文
     * @param packageName 包名称
     * @return 版本信息
     */
    public long getPackageVersionCode(Context context, String packageName) {
        // Returns 0 for a null context, an empty package name, a missing package manager or a
        // failed lookup, so callers see the same 0 as for an absent package.
        if (context == null || TextUtils.isEmpty(packageName)) {
            return ZERO_VALUE;
        }
        android.content.pm.PackageManager packageManager = context.getPackageManager();
        PackageInfo packageInfo = null;
        if (packageManager != null) {
            try {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    packageInfo = context.getPackageManager().getPackageInfo(packageName,
                        android.content.pm.PackageManager.PackageInfoFlags.of(16384L));
                } else {
                    packageInfo = packageManager.getPackageInfo(packageName, 16384);
                }
            } catch (android.content.pm.PackageManager.NameNotFoundException|RuntimeException e) {
                LogUtil.error(TAG, "name not found");
            }
        }
        if (packageInfo != null) {
            return packageInfo.getLongVersionCode();
        }
        return ZERO_VALUE;
    }

    /**
     * 获取发布信息
     *
     * @param context 上下文
     * @return 版本号
     */
    public String getVersionName(Context context) {
        if (context == null) {
            return "";
        }

        String versionName;
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                versionName = context.getPackageManager().getPackageInfo(getPackageName(context),
                    android.content.pm.PackageManager.PackageInfoFlags.of(16384L))
                    .versionName;
            } else {
                versionName = context.getPackageManager()
                    .getPackageInfo(getPackageName(context), 16384)
                    .versionName;
            }
            // A package with no version name gives an empty string.
            if (versionName == null) {
                return "";
            }

            // Spaces become underscores before trimming, so "1.0 beta" becomes "1.0_beta"; because
            // replaceAll runs first, a trailing space also becomes an underscore ("1.0 " gives
            // "1.0_") instead of being trimmed.
            if (versionName.contains(SPACE)) {
                versionName = versionName.replaceAll(SPACE, UNDERSCORE);
            }
            return versionName.trim();
        } catch (android.content.pm.PackageManager.NameNotFoundException|RuntimeException e) {
            Log.error(TAG, "APP version name not found");
            return "";
        }
    }

    /**
     * 是否安装包
     *
     * @param context 上下文
     * @param pkg 包名称
     * @return 是否
     */
    public boolean isPackageInstalled(Context context, String pkg) {
        if (context == null) {
            return false;
        }
        if (TextUtils.isEmpty(pkg)) {
            return false;
        }
        // A package counts as installed only when its PackageInfo lookup succeeds; any lookup
        // exception means not installed.
        PackageInfo packageInfo = null;
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                packageInfo = context.getPackageManager().getPackageInfo(pkg,
                    android.content.pm.PackageManager.PackageInfoFlags.of(16384L));
            } else {
                packageInfo = context.getPackageManager().getPackageInfo(pkg, 16384);
            }
        } catch (android.content.pm.PackageManager.NameNotFoundException|RuntimeException e) {
            packageInfo = null;
        }
        return packageInfo != null;
    }
}
