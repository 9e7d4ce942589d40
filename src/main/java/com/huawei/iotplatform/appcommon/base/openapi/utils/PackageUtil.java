/*
 * Answers questions about the running app and its callers: package and process names for a uid or
 * pid, version name and code, installation checks, manifest meta-data and system version strings
 * read through RefSystemProperties. The current app's package name, version name and version code
 * are cached in the static fields sPackageName, sVersionName and sVersionCode after the first
 * lookup, and the isLocalService overloads compare caller names with the current package name.
 * Methods without a Context parameter take it from BaseDeviceEnvironment.getAppContext() and
 * return "", null or false when it is missing.
 */
package com.huawei.iotplatform.appcommon.base.openapi.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.huawei.iotplatform.appcommon.base.openapi.log.Log;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import unnamed.BaseDeviceEnvironment;

public class PackageUtil {
    public static final String EMUI_10_0 = "EMUI10.0";
    public static final String EMUI_10_PREFIX = "EMUI10-";
    public static final String EMUI_VERSION_PROPERTY = "ro.build.version.emui";
    public static final String OTHER = "Other";
    public static final String PLATFORM_VERSION_PROPERTY = "hw_sc.build.platform.version";
    public static final String TAG = PackageUtil.class.getSimpleName();
    public static final String EMOTION_UI_10 = "EmotionUI_10";
    public static final String SPACE = " ";
    public static final String UNDERSCORE = "_";
    public static final char COLON = ':';
    public static final int SYSTEM_UID_MAX = 1000;
    public static final String CAR_APP_INIT_PACKAGE = "com.huawei.hmsforcar.carappinit";
    /**
     * sPackageName and sVersionName stay "" until a lookup succeeds, so a failed or empty lookup
     * is retried on the next call.
     */
    public static String sPackageName = "";
    public static String sVersionName = "";
    /**
     * -1 marks that no version code is cached yet.
     */
    public static long sVersionCode = -1;
    public static final String OS_API_VERSION_PROPERTY = "hw_sc.build.os.apiversion";
    public static final String OS_VERSION_PROPERTY = "hw_sc.build.os.version";

    /**
     * A failed lookup in the two-argument overload returns 0, which differs from -1 and is
     * therefore cached as well; later calls then return 0 without asking the package manager
     * again.
     */
    public static long getAppVersionCode(Context context) {
        if (context == null) {
            return -1L;
        }
        long cachedVersionCode = sVersionCode;
        if (cachedVersionCode != -1) {
            return cachedVersionCode;
        }
        long appVersionCode = getAppVersionCode(context, context.getPackageName());
        sVersionCode = appVersionCode;
        return appVersionCode;
    }

    /**
     * Returns -1 for a null context or empty name, but 0 when the package is not found or the
     * package manager throws, so callers can tell the two cases apart.
     */
    public static long getAppVersionCode(Context context, String packageName) {
        if (context == null || TextUtils.isEmpty(packageName)) {
            return -1L;
        }
        try {
            return context.getPackageManager().getPackageInfo(packageName, 16384).getLongVersionCode();
        } catch (PackageManager.NameNotFoundException unused) {
            Log.error(true, TAG, "getAppVersionCode error");
            return 0L;
        } catch (RuntimeException unused2) {
            Log.error(true, TAG, "getAppVersionCode RuntimeException error");
            return 0L;
        }
    }

    public static String getPackageName(int uid, int pid) {
        // When BaseDeviceEnvironment.isSystemApp reports CAR_APP_INIT_PACKAGE, the name comes from
        // the uid. Otherwise it is the name of the running process with this pid.
        if (BaseDeviceEnvironment.isSystemApp(CAR_APP_INIT_PACKAGE)) {
            Log.info(true, TAG, "getPackageName fnc car");
            return getPackageNameByUid(uid);
        }
        return getProcessNameByPid(pid);
    }

    /**
     * The context check runs before the cache check, so without an app context this returns null
     * even when a name is cached. An exception leaves sPackageName empty and returns null.
     */
    public static String getPackageName() {
        String packageName;
        Context context = BaseDeviceEnvironment.getAppContext();
        if (context == null) {
            return null;
        }
        if (!TextUtils.isEmpty(sPackageName)) {
            return sPackageName;
        }
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 16384);
            packageName = info.packageName;
            sPackageName = packageName;
        } catch (PackageManager.NameNotFoundException unused) {
            Log.error(true, TAG, "NameNotFoundException");
            packageName = null;
        } catch (RuntimeException unused2) {
            Log.error(true, TAG, "RuntimeException");
            packageName = null;
        }
        return packageName;
    }

    /**
     * Both names must be non-empty and equal; a null or empty caller name is never local.
     */
    public static boolean isLocalService(String invokePname) {
        String pname = getPackageName();
        if (TextUtils.isEmpty(invokePname) || TextUtils.isEmpty(pname)) {
            return false;
        }
        return TextUtils.equals(invokePname, pname);
    }

    /**
     * The uid's name is compared after its ':' suffix is removed; an unknown uid (null name) or a
     * missing context ("") gives false.
     */
    public static boolean isLocalService(int uid) {
        String packageName = getPackageNameByUid(uid);
        return isLocalService(packageName);
    }

    /**
     * True when any entry equals the current package name exactly; a null or empty list, or an
     * unknown current name, gives false.
     */
    public static boolean isLocalService(List<String> packageNames) {
        if (packageNames == null || packageNames.isEmpty()) {
            return false;
        }
        String currentPackageName = getPackageName();
        if (currentPackageName == null || TextUtils.isEmpty(currentPackageName)) {
            return false;
        }
        return packageNames.contains(currentPackageName);
    }

    /**
     * Installed means getPackageInfo returned an object without throwing; NameNotFoundException
     * and other runtime errors both count as not installed.
     */
    public static boolean isAppInstalled(Context context, String packageName) {
        PackageInfo packageInfo = null;
        if (context == null || TextUtils.isEmpty(packageName)) {
            Log.error(TAG, "context is null or packageName is Empty");
            return false;
        }
        try {
            packageInfo = context.getPackageManager().getPackageInfo(packageName, 16384);
        } catch (PackageManager.NameNotFoundException unused) {
            Log.error(true, TAG, "name not found");
        } catch (RuntimeException unused2) {
            Log.error(true, TAG, "isAppInstalled RuntimeException name not found");
        }
        return packageInfo != null;
    }

    public static boolean isDebug() {
        Context context = BaseDeviceEnvironment.getAppContext();
        if (context == null) {
            return false;
        }
        return (BaseDeviceEnvironment.appContext.getApplicationInfo().flags & 2) != 0;
    }

    /**
     * Uses the same limit as SYSTEM_UID_MAX: uid 1000 counts as a system service and 1001 does
     * not; negative uids also pass.
     */
    public static boolean isSystemService(int uid) {
        return uid <= 1000;
    }

    /**
     * Returns the process name of the first running process with this pid, as is; unlike
     * getPackageNameByUid no ':' suffix is removed. A missing context, activity service, process
     * list or matching pid gives "".
     */
    public static String getProcessNameByPid(int pid) {
        Context context = BaseDeviceEnvironment.getAppContext();
        if (context == null) {
            return "";
        }
        Object service = context.getSystemService("activity");
        if (!(service instanceof ActivityManager)) {
            service = null;
        }
        ActivityManager activityManager = (ActivityManager) service;
        if (activityManager != null) {
            List<ActivityManager.RunningAppProcessInfo> appProcessList = activityManager.getRunningAppProcesses();
            if (appProcessList == null) {
                return "";
            }
            for (ActivityManager.RunningAppProcessInfo info : appProcessList) {
                if (info.pid == pid) {
                    return info.processName;
                }
            }
            return "";
        }
        return "";
    }

    /**
     * A missing context or package manager gives "", but a uid unknown to getNameForUid gives
     * null, so callers must handle both.
     */
    public static String getPackageNameByUid(int uid) {
        Context context = BaseDeviceEnvironment.getAppContext();
        if (context == null) {
            return "";
        }
        PackageManager packageManager = context.getPackageManager();
        if (packageManager == null) {
            return "";
        }
        String packageName = packageManager.getNameForUid(uid);
        if (packageName != null) {
            // Keep only the part before ':' (shared user names carry a uid suffix)
            int colonIndex = packageName.indexOf(':');
            // For example "pkg.shared:10123" becomes "pkg.shared"; a name without ':' is returned
            // whole.
            if (colonIndex >= 0) {
                return packageName.substring(0, colonIndex);
            }
            return packageName;
        }
        return packageName;
    }

    /**
     * Takes the same branch as getPackageName(int, int), but yields every package in the pid's
     * process, or a one-element list for the uid.
     */
    public static List<String> getPackageNameList(int uid, int pid) {
        if (BaseDeviceEnvironment.isSystemApp(CAR_APP_INIT_PACKAGE)) {
            Log.info(true, TAG, "getPackageNameList fnc car");
            return getPackageListByUid(uid);
        }
        return getPackageNamesByPid(pid);
    }

    /**
     * When a matching process has a non-empty pkgList, the result is Arrays.asList over that
     * array, a fixed-size list that rejects add and remove; otherwise it is an empty, modifiable
     * ArrayList.
     */
    public static List<String> getPackageNamesByPid(int pid) {
        ActivityManager activityManager;
        String[] pkgList;
        List<String> packageNames = new ArrayList<>();
        Context context = BaseDeviceEnvironment.getAppContext();
        if (context == null) {
            return packageNames;
        }
        Object service = context.getSystemService("activity");
        if (service instanceof ActivityManager) {
            activityManager = (ActivityManager) service;
        } else {
            activityManager = null;
        }
        if (activityManager != null) {
            List<ActivityManager.RunningAppProcessInfo> appProcessList = activityManager.getRunningAppProcesses();
            if (appProcessList == null) {
                return packageNames;
            }
            for (ActivityManager.RunningAppProcessInfo info : appProcessList) {
                if (info.pid == pid && (pkgList = info.pkgList) != null && pkgList.length > 0) {
                    packageNames = Arrays.asList(pkgList);
                    return packageNames;
                }
            }
            return packageNames;
        }
        return packageNames;
    }

    /**
     * Always holds one element, which may be "" or null as returned by getPackageNameByUid.
     */
    public static List<String> getPackageListByUid(int uid) {
        ArrayList arrayList = new ArrayList();
        arrayList.add(getPackageNameByUid(uid));
        return arrayList;
    }

    /**
     * Both OS getters return the property text, "" when unset, or null when
     * RefSystemProperties.get hits UnsupportedOperationException.
     */
    public static String getHarmonyOsVersion() {
        return RefSystemProperties.get(OS_VERSION_PROPERTY, "");
    }

    public static String getHarmonyOsApiVersion() {
        return RefSystemProperties.get(OS_API_VERSION_PROPERTY, "");
    }

    /**
     * A non-empty PLATFORM_VERSION_PROPERTY always gives EMUI_10_0. Otherwise
     * EMUI_VERSION_PROPERTY decides: empty or null gives OTHER, a value containing EMOTION_UI_10
     * in any letter case gives EMUI_10_0, and any other value gives EMUI_10_PREFIX.
     */
    public static String getSpecialSystemVersion() {
        String emuiVersion = RefSystemProperties.get(EMUI_VERSION_PROPERTY, "");
        boolean isBlankForEmui = TextUtils.isEmpty(emuiVersion);
        String hosVersion = RefSystemProperties.get(PLATFORM_VERSION_PROPERTY, "");
        if (isBlankForEmui && TextUtils.isEmpty(hosVersion)) {
            return OTHER;
        }
        if (!TextUtils.isEmpty(hosVersion)) {
            return EMUI_10_0;
        }
        if (emuiVersion.toUpperCase(Locale.ENGLISH).contains(EMOTION_UI_10.toUpperCase(Locale.ENGLISH))) {
            return EMUI_10_0;
        }
        return EMUI_10_PREFIX;
    }

    /**
     * A version name "1.2 beta" is cached and returned as "1.2_beta"; all spaces are replaced
     * before trim, so trim only removes other leading or trailing whitespace. A null name returns
     * "" without caching, and an empty name is looked up again on each call.
     */
    public static String getVersionName() {
        Context context = BaseDeviceEnvironment.getAppContext();
        if (context == null) {
            return "";
        }
        if (!TextUtils.isEmpty(sVersionName)) {
            return sVersionName;
        }
        try {
            String versionName = context.getPackageManager().getPackageInfo(getPackageName(), 16384).versionName;
            if (versionName == null) {
                return "";
            }
            if (versionName.contains(" ")) {
                versionName = versionName.replaceAll(" ", "_");
            }
            String versionNameText = versionName.trim();
            sVersionName = versionNameText;
            return versionNameText;
        } catch (PackageManager.NameNotFoundException unused) {
            Log.error(true, TAG, "NameNotFoundException");
            return "";
        } catch (RuntimeException unused2) {
            Log.error(true, TAG, "RuntimeException");
            return "";
        }
    }

    /**
     * Reads the meta-data entry called name from the context's own package. String.valueOf turns a
     * missing key into the text "null", while a missing bundle, context or package manager gives
     * "". The value is logged only after passing through CommonLibUtil.fuzzyData.
     */
    public static String getMateData(Context context, String name) {
        try {
            if (context == null) {
                return "";
            }
            PackageManager packageManager = context.getPackageManager();
            if (packageManager != null) {
                ApplicationInfo applicationInfo = packageManager.getApplicationInfo(context.getPackageName(), 128);
                if (applicationInfo != null && applicationInfo.metaData != null) {
                    String mateData = String.valueOf(applicationInfo.metaData.get(name));
                    Log.info(TAG, "getMateData,", name, " = ", CommonLibUtil.fuzzyData(mateData));
                    return mateData;
                }
                return "";
            }
            return "";
        } catch (PackageManager.NameNotFoundException unused) {
            Log.error(true, TAG, "init channel exception");
            return "";
        } catch (RuntimeException unused2) {
            Log.error(true, TAG, "init channel RuntimeException");
            return "";
        }
    }
}
