package com.huawei.hiscenario.common.util;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.net.Uri;
import android.text.TextUtils;

import com.huawei.hiscenario.common.base.AppContext;
import com.huawei.hiscenario.common.newlog.FastLogger;
import com.huawei.secure.android.common.sign.HiPkgSignManager;

import java.util.Objects;

/**
 * 应用 Hash 相关
 */
public class AppHashUtil {
    /**
     * VASSISTANT 签名
     */
    public static final String VASSISTANT_SIGNATURE =
        "1E3EEE2A88A6DF75FB4AF56ADC8373BB818F3CB90A4935C7821582B8CEBB694C";
    /**
     * SMARTHOME 签名
     */
    public static final String SMARTHOME_SIGNATURE =
        "E55977EA94EFF538744F93301A1F8B5015C8C575FE36B76B9CB4902791ADCCA4";

    /**
     * SMART HOME运行服务签名
     */
    public static final String SMART_HOME_HILINKSVC_APP_SIGNATURE =
        "3517262215D8D3008CBF888750B6418EDC4D562AC33ED6874E0D73ABA667BC3C";
    /**
     * CA 应用签名
     */
    public static final String CA_APP_SIGNATURE =
        "1E3EEE2A88A6DF75FB4AF56ADC8373BB818F3CB90A4935C7821582B8CEBB694C";

    /**
     * HMS 签名.
     */
    public static final String HMS_SIGNATURE =
        "B92825C2BD5D6D6D1E7F39EECD17843B7D9016F611136B75441BC6F4D3F00F05";

    /**
     * HMS 新版本 签名.
     */
    public static final String HMS_NEW_SIGNATURE =
            "B2881B2EE3D4EFA03342AE07DAFC0466B63EDE959EC2E2F58C05A54266F45748";

    /**
     * 音乐应用签名
     */
    public static final String[] HUAWEI_APP_MUSIC_SIGNATURE = new String[] {
            "B92825C2BD5D6D6D1E7F39EECD17843B7D9016F611136B75441BC6F4D3F00F05",
            "3E13F630C77618DE3A580DBBAFFE0AC04A16444633CC0253AFB088D3E3AB6EFE"
    };

    /**
     * 智能音箱签名
     */
    public static final String SMART_SPEAKER_SIGNATURE = CA_APP_SIGNATURE;

    /**
     * 应用市场签名
     */
    public static final String HUAWEI_APP_MARKET_SIGNATURE = "3BAF59A2E5331C30675FAB35FF5FFF0D116142D3D4664F1C3CB804068B40614F";

    /**
     * check app signature match the give hash.
     *
     * @param pkgName provider application pkg name, must not null
     * @param appHash hash of app, must not null
     * @return true if the signature matched the given hash.
     */
    public static boolean checkAppByHash(String pkgName, String... appHash) {
        // An empty hash list passes this check but matches nothing, so the result is then false.
        if (TextUtils.isEmpty(pkgName) || appHash == null) {
            FastLogger.warn("AppHashUtil input error");
            return false;
        }
        // The installed package's signing hash is compared with each entry as an exact,
        // case-sensitive string, so the entries must use the same format.
        String hashStr = HiPkgSignManager.getInstalledAppHash(AppContext.getContext(), pkgName);
        // Any one matching entry is enough.
        for (String validHash : appHash) {
            if (Objects.equals(hashStr, validHash)) {
                FastLogger.warn("AppHashUtil {} check appHash success", pkgName);
                return true;
            }
        }
        FastLogger.warn("AppHashUtil {} check appHash failed", pkgName);
        return false;
    }

    /**
     * Check content provider by hash.
     *
     * @param uri content provider uri, must not null
     * @param provideAppHash hash of content provider application lists, must not null
     * @return true if the content provider signature matched the given hash.
     */
    public static boolean checkCpByHash(Uri uri, String... provideAppHash) {
        if (uri == null || provideAppHash == null) {
            FastLogger.warn("AppHashUtil input error");
            return false;
        }
        // The provider's authority decides which package is checked, so the hash is that of
        // whichever app owns the authority on this device.
        ApplicationInfo applicationInfo = getApplicationInfo(uri);
        if (applicationInfo == null) {
            FastLogger.warn("AppHashUtil get provider applicationInfo null");
            return false;
        }
        return checkAppByHash(applicationInfo.packageName, provideAppHash);
    }

    private static ApplicationInfo getApplicationInfo(Uri uri) {
        if (uri == null) {
            FastLogger.warn("AppHashUtil uri is null");
            return null;
        }
        String authority = uri.getAuthority();
        if (TextUtils.isEmpty(authority)) {
            FastLogger.warn("AppHashUtil uri authority is null");
            return null;
        }
        PackageManager pm = AppContext.getContext().getPackageManager();
        if (pm == null) {
            FastLogger.warn("AppHashUtil pm get failed");
            return null;
        }
        //通过providerInfo中的authority可以拿到应用的包名
        ProviderInfo providerInfo = pm.resolveContentProvider(authority, 0);
        // Null when no installed provider claims the authority.
        if (providerInfo == null) {
            FastLogger.warn("providerInfo is null");
            return null;
        }
        return providerInfo.applicationInfo;
    }

    /**
     * Check whether it is a system application.
     * @param pkgName Specifies the name of the package to check.
     * @return If so, it returns true, otherwise, it returns false.
     */
    public static boolean isSystemApplication(String pkgName) {
        // Stays null when the package is unknown or the lookup throws, which yields false.
        ApplicationInfo appInfo = null;
        try {
            PackageManager pm = AppContext.getContext().getPackageManager();
            appInfo = pm.getApplicationInfo(pkgName, 0);
        } catch (PackageManager.NameNotFoundException | RuntimeException e) {
            FastLogger.error("checkAppInstalledPermission fail, can not find given pm");
        }
        // FLAG_SYSTEM is bit 0 (value 1), so comparing the masked flags with 1 tests that bit.
        return appInfo != null && ((appInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 1);
    }
}
