/*
 * Decides whether the process calling in over Binder may be served, by matching the signing hash
 * of its package against allow-lists. The constructor fills a list of system signature hashes and
 * a map from package name to expected hash. certificate() resolves the calling UID to a package
 * name, reads that package's installed hash and accepts it if the hash is in the system list,
 * equals this app's own hash, or equals the hash listed for that package name. Both public lookups
 * read Binder.getCallingUid(), so they see the remote caller only while a Binder transaction is
 * being handled.
 */
package com.huawei.hiscenario.backend.util;

import android.content.Context;
import android.os.Binder;
import android.text.TextUtils;

import com.huawei.hiscenario.common.newlog.FastLogger;
import com.huawei.hiscenario.common.util.SafeArray;
import com.huawei.secure.android.common.sign.HiPkgSignManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public class AIDLCertificate {
    private static final String HILINK_10_X_SYSTEM_SIGNATURE_APP_HASH =
        "3517262215D8D3008CBF888750B6418EDC4D562AC33ED6874E0D73ABA667BC3C";

    private static final String HILINK_11_X_SYSTEM_SIGNATURE_APP_HASH =
        "603AC6A57E2023E00C9C93BB539CA653DF3003EBA4E92EA1904BA4AAA5D938F0";

    private static final String SMART_HOME_SOLUTION_APP_HASH =
        "3517262215D8D3008CBF888750B6418EDC4D562AC33ED6874E0D73ABA667BC3C";

    private static final String SMART_HOME_SOLUTION_APP_ID = "com.huawei.smarthome.solution";
    private Context context;
    /**
     * Package name to expected signing hash; the empty-string key holds this app's own hash and is
     * checked for every caller.
     */
    private Map<String, String> mAppAndHashWhiteList = new HashMap<>();
    private List<String> mSystemHashWhiteList = new ArrayList<>();

    public boolean certificate() {
        if (certificateByUid()) {
            return true;
        }
        FastLogger.error("fail to certificate");
        return false;
    }

    /**
     * A null or empty hash fails before any lookup, so a missing map entry (null) can never match
     * a missing hash through Objects.equals.
     */
    private boolean certificate(String appName) {
        String hash = HiPkgSignManager.getInstalledAppHash(context, appName);
        if (TextUtils.isEmpty(hash)) {
            FastLogger.warn("appName illegal hash");
            return false;
        }

        if (mSystemHashWhiteList.contains(hash)) {
            return true;
        }
        if (Objects.equals(mAppAndHashWhiteList.get(""), hash)) {
            return true;
        }
        if (Objects.equals(mAppAndHashWhiteList.get(appName), hash)) {
            return true;
        }
        FastLogger.warn("appHash not supported");
        return false;
    }

    public AIDLCertificate(Context context) {
        this.context = context;
        // Stored under the empty key, so any caller signed like this app passes, whatever its
        // package name.
        mAppAndHashWhiteList.put("", HiPkgSignManager.getInstalledAppHash(context, context.getPackageName()));
        mSystemHashWhiteList.add(HILINK_10_X_SYSTEM_SIGNATURE_APP_HASH);
        mSystemHashWhiteList.add(HILINK_11_X_SYSTEM_SIGNATURE_APP_HASH);
        mAppAndHashWhiteList.put(SMART_HOME_SOLUTION_APP_ID, SMART_HOME_SOLUTION_APP_HASH);
    }

    private boolean certificateByUid() {
        String appName = getPkgNameFromUid();
        if (TextUtils.isEmpty(appName)) {
            FastLogger.warn("app name is empty by uid");
            return false;
        }
        return certificate(appName);
    }

    /**
     * Returns the caller's installed signing hash, or an empty string when no package resolves for
     * the calling UID; no allow-list is checked here.
     */
    public String getAppHash() {
        String packageName = getPkgNameFromUid();
        if (TextUtils.isEmpty(packageName)) {
            FastLogger.error("packageName is empty by uid");
            return "";
        }
        return HiPkgSignManager.getInstalledAppHash(context, packageName);
    }

    public String getPkgNameFromUid() {
        int callingUid = Binder.getCallingUid();

        // A shared UID can map to several packages, but only the first is used; when no first
        // element exists, the empty string is returned, which callers treat as failure.
        return SafeArray.get(context.getPackageManager().getPackagesForUid(callingUid), 0).orElse("");
    }
}
