/*
 * Gathers static helpers over the Android PackageManager, resources and system services. They
 * cover installation, version, signature-hash and metadata lookups for any package, checks of the
 * current process's package name against fixed package strings, and font-scale thresholds read
 * from the app context's configuration. Most helpers get their context through getAppContext,
 * which reads AppContext. Package lookups catch PackageManager failures and RuntimeException, log
 * through FastLogger and return a fallback such as false, 0, an empty string or null. Two static
 * fields hold a server address and an app id, which callers set and read through paired setters
 * and getters.
 */
package com.huawei.hiscenario.common.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.LocaleList;
import android.text.TextUtils;
import android.view.WindowManager;
import android.view.accessibility.AccessibilityManager;

import com.huawei.hiscenario.common.base.AppContext;
import com.huawei.hiscenario.common.newlog.FastLogger;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import androidx.core.content.pm.PackageInfoCompat;

public class AppUtils {
    private static final String ZERO = "0";

    /**
     * Mask that turns a signed byte into its unsigned value 0..255 before hex formatting, so byte
     * -1 becomes 255 (ff) rather than a negative number.
     */
    private static final int VALUES_OX_256 = 0xFF;

    /**
     * Initial capacity of the hex buffer; a 32-byte SHA-256 digest yields 64 hex characters, so
     * the buffer never has to grow.
     */
    private static final int APP_SHA256_BUFFER_SIZE = 128;

    private static final String SHA_256 = "SHA-256";

    private static final int ARRAY_START = 0;

    private static final int ARRAY_LENGTH_1 = 1;

    /**
     * Tolerance used by isAccessibleFont, so a scale stored as the float 1.45f, a hair above the
     * double 1.45, is not counted as larger.
     */
    private static final double EPSILON = 1e-6;

    public static final String EMPTY_STRING = "";

    /**
     * 服务器域名地址
     */
    private static String mServerUrl;

    /**
     * Process-wide app id; it stays null until setAppId is called.
     */
    private static String appId;

    public static final int SEARCH_HOT_WORDS_IN_DISCOVERY = 1;

    /**
     * A package counts as installed only when PackageManager returns its info; an empty name, a
     * missing package or any runtime failure all yield false.
     */
    public static boolean isApkInstalled(Context context, String pkgName) {
        if (TextUtils.isEmpty(pkgName)) {
            FastLogger.error("illegal pkg");
            return false;
        }

        PackageInfo packageInfo = null;

        try {
            packageInfo =
                context.getPackageManager().getPackageInfo(pkgName, PackageManager.GET_CONFIGURATIONS);
        } catch (PackageManager.NameNotFoundException | RuntimeException e) {
            FastLogger.warn("package name not found");
        }
        return packageInfo != null;
    }

    /**
     * isSmarthome
     *
     * @return true：is smart home；false：not smart home
     */
    public static boolean isSmarthome() {
        // getPackageName gives an empty string when no context is set, so every fixed-package
        // check like this one returns false then instead of throwing.
        return getPackageName().equals("com.huawei.smarthome");
    }

    /**
     * isVassistant
     *
     * @return true：is VA；false：not VA
     */
    public static boolean isVassistant() {
        return getPackageName().equals("com.huawei.vassistant");
    }

    /**
     * Returns false while AppContext holds no context, rather than passing null on to the context
     * overload.
     */
    public static boolean isApkInstalled(String pkgName) {
        if (getAppContext() == null) {
            return false;
        }
        return isApkInstalled(getAppContext(), pkgName);
    }

    /**
     * isSmarthome
     *
     * @param context context
     * @return true：is smart home；false：not smart home
     */
    public static boolean isSmarthome(Context context) {
        // Unlike the no-argument form, this reads the given context's own package name instead of
        // the one held by AppContext.
        return context.getPackageName().equals("com.huawei.smarthome");
    }

    public static boolean isVassistant(Context context) {
        // A null context gives false instead of throwing.
        return context != null && context.getPackageName().equals("com.huawei.vassistant");
    }

    /**
     * isApkInstalled
     *
     * @param pkgName packagename
     * @param hash hash
     *
     * @return Is it installed
     */
    public static boolean isApkInstalled(String pkgName, String... hash) {
        if (getAppContext() == null) {
            return false;
        }
        // Short-circuits: AppHashUtil.checkAppByHash runs only for an installed package, and both
        // checks must pass.
        return isApkInstalled(getAppContext(), pkgName)
            && AppHashUtil.checkAppByHash(pkgName, hash);
    }

    /**
     * get the app context
     *
     * @return app context
     */
    public static Context getAppContext() {
        return AppContext.getContext();
    }

    /**
     * get the packagename of the current application
     *
     * @return pkgname
     */
    public static String getPackageName() {
        // An empty string rather than null lets callers call equals on the result directly, as the
        // package-name checks do.
        Context context = getAppContext();
        if (context == null) {
            return EMPTY_STRING;
        }
        return context.getPackageName();
    }

    /**
     * Maps the configured font scale to two levels, 2 at 1.75 or above and 1 below; for example,
     * 2.0 gives 2 and 1.3 gives 1.
     */
    private static int bigFontScale() {
        Configuration cfg = AppContext.getContext().getResources().getConfiguration();
        float fontScale = cfg.fontScale;
        if (fontScale >= 1.75) {
            return 2;
        }
        return 1;
    }

    /**
     * Clamps the scale to one of two fixed constants, 1.2 at or above 1.2 and 1.0 below, so
     * isBigFontScale can test it with == exactly.
     */
    private static double bigFontScaleNormal() {
        float fontScale = getBigFontScale();
        if (fontScale >= 1.2) {
            return 1.2;
        }
        return 1.0;
    }

    public static boolean checkNfcIsSupport() {
        PackageManager pm = AppContext.getContext().getPackageManager();
        // Both plain NFC and host card emulation must be declared as system features for a true
        // result.
        boolean isSupportNfc = pm.hasSystemFeature(PackageManager.FEATURE_NFC);
        boolean isSupportHce = pm.hasSystemFeature(PackageManager.FEATURE_NFC_HOST_CARD_EMULATION);
        return isSupportNfc && isSupportHce;
    }

    /**
     * Compare whether the time is not earlier than the current time
     *
     * @param date yyyy-MM-dd HH:mm:ss
     *
     * @return true if the date is not earlier than the current date
     */
    public static boolean compareCurrentTime(String date) {
        // True only for a non-empty string that parses, in the device's default time zone, to a
        // moment at or after now; null, empty or unparsable input gives false.
        try {
            if (date != null && date.length() != 0) {
                // A new formatter is created per call because SimpleDateFormat instances keep
                // mutable parsing state.
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                Date curDate = new Date();
                Date targetDate = simpleDateFormat.parse(date);

                return (targetDate != null && targetDate.getTime() >= curDate.getTime());
            }
        } catch (ParseException e) {
        }

        return false;
    }

    /**
     * compare the current version
     *
     * @param curVersion current version
     * @param destVersion target version
     *
     * @return negative, zero or positive as the current version is lower than, equal to or higher than the target
     */
    public static int compareVersion(String curVersion, String destVersion) {
        // Null versions become empty strings, which split into one empty segment, so null compared
        // with "1" gives 0-1 = -1 at the first segment.
        String v1 = curVersion == null ? EMPTY_STRING : curVersion;
        String v2 = destVersion == null ? EMPTY_STRING : destVersion;
        String[] vals1 = v1.split("\\.");
        String[] vals2 = v2.split("\\.");
        int i = 0;
        // set index to first non-equal ordinal or length of shortest
        // version string
        int minLength = Math.min(vals1.length, vals2.length);
        int cmpNum = 0;
        while (i < minLength) {
            // Segments are ordered first by length and then lexically, so digit strings without
            // leading zeros compare as numbers: for "1.10" against "1.9", the second segment gives
            // 2-1 = 1, i.e. higher.
            cmpNum = vals1[i].length() - vals2[i].length();
            if (cmpNum != 0) {
                break;
            }
            cmpNum = vals1[i].compareTo(vals2[i]);
            if (cmpNum != 0) {
                break;
            }
            i++;
        }
        // compare first non-equal ordinal number
        if (cmpNum == 0) {
            // When all shared segments are equal, the version with more segments is higher; "1.2"
            // against "1.2.0" returns 2-3 = -1.
            return vals1.length - vals2.length;
        } else {
            return cmpNum;
        }
    }

    /**
     * Lowercase hex of the SHA-256 digest of the bytes; null input gives null, and if SHA-256 is
     * unavailable the untouched buffer yields an empty string.
     */
    private static String encryptionSha256(byte[] bytes) {
        if (bytes == null) {
            return null;
        }
        StringBuffer sb = new StringBuffer(APP_SHA256_BUFFER_SIZE);
        MessageDigest messageDigest;
        try {
            messageDigest = MessageDigest.getInstance(SHA_256);
            messageDigest.reset();
            messageDigest.update(bytes);

            byte[] sha256 = messageDigest.digest();
            if (sha256 == null || sha256.length <= 0) {
                return null;
            }
            for (byte b : sha256) {
                // 16进制
                int value = b & VALUES_OX_256;
                // Pads single-digit values with a leading zero so each byte is exactly two
                // characters; 0x0a becomes "0a" rather than "a".
                if (Integer.toHexString(value).length() == ARRAY_LENGTH_1) {
                    sb.append(ZERO);
                }
                sb.append(Integer.toHexString(value));
            }
        } catch (NoSuchAlgorithmException e) {
            FastLogger.error(" encryptionSha256 NoSuchAlgorithmException");
        }
        return sb.toString();
    }

    /**
     * get application name
     *
     * @param ctx context
     *
     * @return application name
     */
    public static synchronized String getAppName(Context ctx) {
        try {
            // Resolves the application's label resource id against ctx's own resources; a label
            // given as a literal string has labelRes 0, which makes getString throw
            // Resources.NotFoundException, caught below as a RuntimeException.
            PackageInfo packageInfo = ctx.getPackageManager()
                .getPackageInfo(ctx.getPackageName(), PackageManager.GET_CONFIGURATIONS);
            ApplicationInfo app = packageInfo.applicationInfo;

            return ctx.getResources().getString(app.labelRes);
        } catch (PackageManager.NameNotFoundException | RuntimeException e) {
            FastLogger.error("Get app name failed.");
        }
        return (String) FindBugs.nullRef();
    }

    /**
     * Returns the lowercase hex SHA-256 of the first APK-content signer of pkgName; a null
     * context, an empty name, a missing package or no signers give null.
     */
    public static String getAppSha256(Context context, String pkgName) {
        if (context == null || TextUtils.isEmpty(pkgName)) {
            return null;
        }
        android.content.pm.PackageManager packageManager = context.getPackageManager();
        if (packageManager == null) {
            return null;
        }
        try {
            PackageInfo packageInfo = packageManager.getPackageInfo(pkgName,
                PackageManager.GET_SIGNING_CERTIFICATES);
            if (packageInfo == null) {
                return null;
            }
            final Signature[] apkContentsSigners =
                packageInfo.signingInfo.getApkContentsSigners();
            if (apkContentsSigners == null || apkContentsSigners.length <= 0) {
                return null;
            }
            Signature signature = apkContentsSigners[ARRAY_START];
            if (signature == null) {
                return null;
            }
            return encryptionSha256(signature.toByteArray());
        } catch (PackageManager.NameNotFoundException | RuntimeException e) {
            FastLogger.error("{} not found", pkgName);
            return null;
        }
    }

    /**
     * Returns 0 when the package is absent or the lookup fails; PackageInfoCompat joins the major
     * and minor version codes into one long.
     */
    public static long getAppVersionCode(Context context, String pkgName) {
        long versionCode = 0;
        try {
            versionCode = PackageInfoCompat.getLongVersionCode(
                context.getPackageManager().getPackageInfo(pkgName, PackageManager.GET_CONFIGURATIONS));
        } catch (PackageManager.NameNotFoundException | RuntimeException e) {
            FastLogger.error("getAppVersionCode error");
        }
        return versionCode;
    }

    /**
     * Returns an empty string on failure; a package that declares no versionName returns null
     * instead.
     */
    public static String getAppVersionName(Context context, String pkgName) {
        String versionName = "";
        try {
            versionName = context.getPackageManager()
                .getPackageInfo(pkgName, PackageManager.GET_CONFIGURATIONS)
                .versionName;
        } catch (PackageManager.NameNotFoundException | RuntimeException e) {
            FastLogger.error("getAppVersionCode error");
        }
        return versionName;
    }

    /**
     * get the font scale factor
     *
     * @return systemConfiguration font scalefactor
     */
    public static float getBigFontScale() {
        // Reads the live configuration on each call, so a change to the system font size shows up
        // without any cached value.
        Configuration cfg = AppContext.getContext().getResources().getConfiguration();
        return cfg.fontScale;
    }

    /**
     * Obtaining Metadata
     *
     * @param context Context
     * @param pkgName package name
     * @param metaKey Metadata key
     * @return metadata value as string, or null if absent
     */
    public static String getMetaDataValue(Context context, String pkgName, String metaKey) {
        // Reads a value of any type under metaKey and returns its toString, so integer meta-data 5
        // comes back as "5"; no bundle, no key or a failed lookup gives null.
        try {
            ApplicationInfo applicationInfo =
                context.getPackageManager().getApplicationInfo(pkgName, PackageManager.GET_META_DATA);
            Bundle bundle = applicationInfo.metaData;
            if (bundle != null) {
                Object value = bundle.get(metaKey);
                return (value != null) ? value.toString() : null;
            }
        } catch (PackageManager.NameNotFoundException | RuntimeException e) {
            FastLogger.error("Get metaData failed.");
        }
        return null;
    }

    /**
     * get the server domain name
     *
     * @return domain name
     */
    public static String getServer() {
        // Null until setServer is called; one value is shared by the whole process.
        return mServerUrl;
    }

    public static void setServer(String serverUrl) {
        AppUtils.mServerUrl = serverUrl;
    }

    /**
     * get APPID
     *
     * @return APPID
     */
    public static String getAppId() {
        return appId;
    }

    public static void setAppId(String appId) {
        AppUtils.appId = appId;
    }

    /**
     * get system language
     *
     * @return target language
     */
    public static String getSystemLanguage() {
        // Reads the system-wide configuration, not the app's, so an app-level locale override is
        // ignored; only the first preferred locale counts.
        LocaleList localeList = Resources.getSystem().getConfiguration().getLocales();
        Locale locale = localeList.get(0);
        String defaultLanguage = "zh_CN";
        // Joins language and country with an underscore, as in en_US; a locale with no country
        // gives a trailing underscore such as "en_".
        return locale != null ? locale.getLanguage() + "_" + locale.getCountry() : defaultLanguage;
    }

    /**
     * get versionCode LongVersionCode
     *
     * @param context context
     * @return versionCode LongVersionCode
     */
    public static long getVersionCode(Context context) {
        // Delegates using the context's own package, so a failed lookup yields 0 as in
        // getAppVersionCode.
        return getAppVersionCode(context, context.getPackageName());
    }

    /**
     * getVersionName
     *
     * @param context context
     * @return versionName Application information
     */
    public static String getVersionName(Context context) {
        String versionName = "";
        try {
            PackageInfo packageInfo = context.getPackageManager()
                .getPackageInfo(context.getPackageName(), PackageManager.GET_CONFIGURATIONS);
            versionName = packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException | RuntimeException e) {
            FastLogger.error("Get versionName failed.");
        }
        return versionName;
    }

    public static String getVersionStr(Context context, String pkgName) {
        String versionName = "";
        try {
            versionName = context.getPackageManager()
                .getPackageInfo(pkgName, PackageManager.GET_CONFIGURATIONS)
                .versionName;
        } catch (PackageManager.NameNotFoundException | RuntimeException e) {
            FastLogger.error("getAppVersionCode error");
        }
        return versionName;
    }

    /**
     * get WindowManager
     *
     * @return WindowManager from getAppContext()
     */
    public static WindowManager getWindowManager() {
        // Null when no app context is set; otherwise the service is taken from the application
        // context, not from whichever context AppContext holds.
        Context context = getAppContext();
        return (WindowManager) ((context == null) ? FindBugs.nullRef()
            : FindBugs.cast(context.getApplicationContext().getSystemService(Context.WINDOW_SERVICE)));
    }

    /**
     * is accessibleFont
     *
     * @return whether accessibleFont is true
     */
    public static boolean isAccessibleFont() {
        // True only when the scale exceeds 1.45 by more than EPSILON: 1.45f (about 1.4500000477)
        // differs by under 1e-6 and gives false, while 1.5 gives true.
        return getBigFontScale() - 1.45 > EPSILON;
    }

    /**
     * is aiInstall
     *
     * @return whether aiInstall is true
     */
    public static boolean isAiInstall() {
        return getPackageName().equals("com.huawei.aiinstaller");
    }

    /**
     * isBigFontScale
     *
     * @return whether isBigFontScale is true
     */
    public static boolean isBigFontScale() {
        // The null check comes first because bigFontScaleNormal reads the context's resources.
        return AppContext.getContext() != null && bigFontScaleNormal() == 1.2;
    }

    public static boolean isFontScaleBigM() {
        // Same 1.75 threshold as isFontScaleL, but without its null-context check.
        return getBigFontScale() >= 1.75;
    }

    public static boolean isFontScaleBigS() {
        // An inclusive threshold, unlike isAccessibleFont, so a scale of exactly 1.45 counts here.
        return getBigFontScale() >= 1.45;
    }

    public static boolean isFontScaleL() {
        return AppContext.getContext() != null && bigFontScale() == 2;
    }

    /**
     * is hiscenario
     *
     * @return whether is hiscenario is true
     */
    public static boolean isHiscenario() {
        return getPackageName().equals("com.huawei.hiscenario");
    }

    /**
     * isTouchExplorationEnabled
     *
     * @param context context
     * @return whether isTouchExplorationEnabled is true
     */
    public static boolean isTouchExplorationEnabled(Context context) {
        AccessibilityManager accessibilityManager =
            (AccessibilityManager) context.getSystemService(Context.ACCESSIBILITY_SERVICE);
        // Touch exploration is queried only when the accessibility service exists and is enabled;
        // otherwise the result is false.
        return (accessibilityManager != null && accessibilityManager.isEnabled())
            ? accessibilityManager.isTouchExplorationEnabled()
            : false;
    }

    /**
     * isVassistant4Car
     *
     * @return whether isVassistant4Car is true
     */
    public static boolean isVassistant4Car() {
        return getPackageName().equals("com.huawei.vassistantcar");
    }

    /**
     * is wiseScenario
     *
     * @param context context
     * @return whether is wiseScenario is true
     */
    public static boolean isWiseScenario(Context context) {
        // A null context gives false.
        return context != null
            && context.getPackageName().equals("com.huawei.wisescenario");
    }
}
