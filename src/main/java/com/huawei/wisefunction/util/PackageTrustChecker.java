/*
 * Decides whether a caller identified by uid may act as pkgName. The name must be one of the
 * packages the system lists for that uid, and at least one of those packages must have a signature
 * matching this app's own package. Both checks must pass; either failure is logged and yields
 * false.
 */
package com.huawei.wisefunction.util;

import android.content.Context;
import android.content.pm.PackageManager;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Checks whether a calling package is trusted by package name and signature.
 */
public class PackageTrustChecker {
    /**
     * 检查调用者是否合法
     * @param uid 调用者uid
     * @param pkgName 包名
     * @return true为合法
     */
    public static boolean checkCallerTrust(int uid, String pkgName) {
        Context context = AndroidUtil.getApplication();
        List<String> packageNames = getPackageNamesForUid(context, uid);
        if (!containsPackage(packageNames, pkgName)) {
            Logger.error("FGC_TAG", "checkAppTrust failed, illegal pkgName");
            return false;
        }

        if (!hasTrustedSignature(packageNames, context)) {
            Logger.error("FGC_TAG", "The calling process's packageSignatures are not trust");
            return false;
        }

        return true;
    }

    public static boolean containsPackage(List<String> packageNames, String packageName) {
        // A null list counts as not containing the name. getPackageNamesForUid never returns null,
        // so in checkCallerTrust an unknown uid gives an empty list and fails here.
        return !(packageNames == null) && packageNames.contains(packageName);
    }

    public static boolean hasTrustedSignature(List<String> packageNames, Context context) {
        PackageManager pm = context.getPackageManager();
        if (pm == null) {
            Logger.error("FGC_TAG", "packageManager == null");
            return false;
        }

        // For a uid shared by several packages, a match on any one of them passes, not necessarily
        // on pkgName itself; an empty list returns false.
        for (String packageName : packageNames) {
            if (pm.checkSignatures(context.getPackageName(), packageName) == PackageManager.SIGNATURE_MATCH) {
                return true;
            }
        }
        return false;
    }

    public static List<String> getPackageNamesForUid(Context context, int uid) {
        try {
            PackageManager pm = context.getPackageManager();
            if (pm == null) {
                return Collections.emptyList();
            }

            String[] pkgNames = pm.getPackagesForUid(uid);
            if (pkgNames != null) {
                return Arrays.asList(pkgNames);
            }
        } catch (RuntimeException ex) {
            Logger.error("FGC_TAG", "Failed to get pkg list of uid: " + uid);
        }
        return Collections.emptyList();
    }
}
