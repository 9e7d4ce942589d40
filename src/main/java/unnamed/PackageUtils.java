package unnamed;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

/**
 * <p>
 * 功能描述
 * 获取包信息工具类
 *
 */

public class PackageUtils {
    private static final String TAG = "PackageUtils";

    /**
     * Debug log of this class. The flag marks text to be hidden in logs; these messages carry no
     * such text, so they go to the system log as they are.
     */
    private static final class Log {
        static void d(String tag, String msg, boolean isSensitive) {
            android.util.Log.d(tag, msg);
        }
    }

    /**
     * 获取版本信息
     *
     * @param context 传入的context
     * @return 返回的版本信息数组
     */
    public static String[] getVersionInfo(final Context context) {
        // Defaults are "" for the name and "0" for the code. They are returned when the manager is
        // missing, the lookup fails or info is null.
        String[] version = new String[]{"", "0"};
        PackageManager packageManager = context.getPackageManager();
        if (packageManager == null) {
            Log.d(TAG, "Failed to get instance of PackageManager.", true);
            return version;
        }
        try {
            PackageInfo info = packageManager.getPackageInfo(context.getPackageName(), 0);
            if (info == null) {
                Log.d(TAG, "An error occurred while read Package-Info(versionName and versionCode).", true);
            } else {
                // A null versionName keeps the "" default.
                version[0] = info.versionName == null ? version[0] : info.versionName;
                // The int code is stored as its decimal text, so 120 becomes "120".
                version[1] = String.valueOf(info.versionCode);
            }
        } catch (PackageManager.NameNotFoundException e) {
            Log.d(TAG, "An error occurred while read"
                    + " Package-Info(versionName and versionCode)."
                    + e.getClass().getSimpleName(), true);
        }
        return version;
    }

    /**
     * 获取版本号
     *
     * @param context 传入的context
     * @return 版本号
     */
    public static String getVersionName(final Context context) {
        String versionName = "";
        PackageManager packageManager = context.getPackageManager();
        if (packageManager == null) {
            return versionName;
        }
        try {
            PackageInfo info = packageManager.getPackageInfo(context.getPackageName(), 0);

            if (info != null) {
                versionName = info.versionName == null ? versionName : info.versionName;
            }
        } catch (PackageManager.NameNotFoundException e) {
            Log.d(TAG, "An error occurred" + e.getClass().getSimpleName(), true);
        }
        return versionName;
    }

    /**
     * 获取包名
     *
     * @param context 传入的context
     * @return 包名
     */
    public static String getPackageName(final Context context) {
        String packageName = "";
        PackageManager packageManager = context.getPackageManager();
        if (packageManager == null) {
            return packageName;
        }
        try {
            PackageInfo info = packageManager.getPackageInfo(context.getPackageName(), 0);

            if (info != null) {
                // Falls back to "" when the package info has no name or the lookup throws.
                packageName = info.packageName == null ? packageName : info.packageName;
            }
        } catch (PackageManager.NameNotFoundException e) {
            Log.d(TAG, "An error occurred" + e.getClass().getSimpleName(), true);
        }
        return packageName;
    }

    /**
     * Whether the installed health app is recent enough for the wear kit calls: such a version
     * declares the wear kit service that WearKitClient binds (older ones lack it).
     *
     * @param context 上下文
     * @return true when com.huawei.health resolves the wear kit service
     */
    public static boolean isVersionSupported(final Context context) {
        if (context == null || context.getPackageManager() == null) {
            return false;
        }
        android.content.Intent intent = new android.content.Intent("com.huawei.health.action.WEAR_KIT_SERVICE");
        intent.setPackage("com.huawei.health");
        return context.getPackageManager().resolveService(intent, 0) != null;
    }

    /**
     * 获取应用名
     *
     * @param context 上下文
     * @return String 应用名
     */
    public static String getAppName(final Context context) {
        PackageManager pm = context.getPackageManager();
        String appName = "";
        if (pm == null) {
            return appName;
        }
        ApplicationInfo ai = context.getApplicationInfo();
        // The label is read straight from the ApplicationInfo, so no NameNotFoundException can
        // arise here.
        appName = pm.getApplicationLabel(ai).toString();
        return appName;
    }
}
