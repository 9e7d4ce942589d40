/*
 * Decides whether the app calling in over Binder is admitted. It maps the calling UID to a package
 * name, reads that package's installed signing-certificate hash, and accepts it in one of three
 * cases: the hash is in trustedHashes, it equals the override stored for that package in
 * hashOverrides, or, failing both, a remote verifyCertificate request answers code 0 within 3000
 * ms. Both tables are filled once at class load from a string-array resource. They stay empty when
 * no application context exists at that point, which leaves only the remote check.
 */
package com.huawei.fgc.service;

import android.content.Context;
import android.os.Binder;
import android.text.TextUtils;

import com.huawei.secure.android.common.sign.HiPkgSignManager;
import com.huawei.wisefunction.engine.R;
import com.huawei.wisefunction.hilink.SafeHiLinkInterface;
import com.huawei.wisefunction.util.AndroidUtil;
import com.huawei.wisefunction.util.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public final class AppCertVerifier {
    public static List<String> trustedHashes = new ArrayList<>();
    public static Map<String, String> hashOverrides = new HashMap<>();

    static {
        Context application = AndroidUtil.getApplication();
        if (application != null) {
            // 各准入应用的应用证书指纹列表
            String[] originHashes = application.getResources()
                .getStringArray(R.array.app_hash_list);
            for (String data : originHashes) {
                // An entry with no colon, such as "h", goes to trustedHashes, and "p:h" maps
                // package p to hash h. An entry with two or more colons fits neither table and is
                // dropped.
                String[] split = data.split(":");
                if (split.length == 1) {
                    trustedHashes.add(split[0]);
                } else if (split.length == 2) {
                    hashOverrides.put(split[0], split[1]);
                }
            }
        }
    }

    public AppCertVerifier() {
        // Static utility only; constructing it always throws.
        throw new UnsupportedOperationException("util");
    }

    /**
     * 验证证书
     *
     * @return 是否认证
     */
    public static boolean isCallerCertified() {
        if (isCallingAppCertified()) {
            return true;
        }
        Logger.error("FGC_TAG", "fail to certificate");
        return false;
    }

    public static boolean isCallingAppCertified() {
        String appName = getCallingPackageName();
        if (TextUtils.isEmpty(appName)) {
            Logger.warn("FGC_TAG", "app name is empty by uid");
            return false;
        }
        return isPackageCertified(appName);
    }

    public static boolean isPackageCertified(String appName) {
        String hash = HiPkgSignManager.getInstalledAppHash(AndroidUtil.getApplication(), appName);
        if (TextUtils.isEmpty(hash)) {
            Logger.warn("FGC_TAG", "appName illegal hash");
            return false;
        }

        if (trustedHashes.contains(hash)) {
            return true;
        }

        // get returns null for an unlisted package, and equals(null) is false, so such packages go
        // on to the remote check.
        if (hash.equals(hashOverrides.get(appName))) {
            return true;
        }

        // The one-element array lets the callback lambda hand back its code; -1 stays until an
        // answer arrives.
        final int[] result = {-1};
        final CountDownLatch latch = new CountDownLatch(1);
        SafeHiLinkInterface.SafeHiLinkHolder.getInstance()
            .verifyCertificate(appName, (resultCode, message, extraInfo) -> {
                result[0] = resultCode;
                latch.countDown();
            });
        try {
            // Blocks the calling thread for up to 3000 ms. A timeout gives false even if the
            // answer comes later, and so does any nonzero code.
            return latch.await(3000, TimeUnit.MILLISECONDS) && result[0] == 0;
        } catch (InterruptedException e) {
            Logger.error("FGC_TAG", "InterruptedException");
            return false;
        }
    }

    /**
     * 获取源包
     *
     * @return 源包名
     */
    public static String getCallingPackageOrEmpty() {
        String packageName = getCallingPackageName();
        if (!TextUtils.isEmpty(packageName)) {
            return packageName;
        }
        Logger.error("FGC_TAG", "packageName is empty by uid");
        return "";
    }

    public static String getCallingPackageName() {
        int uid = Binder.getCallingUid();
        String[] packages = AndroidUtil.getApplication().getPackageManager().getPackagesForUid(uid);

        if (packages == null || packages.length == 0) {
            Logger.error("FGC_TAG", "packages is empty by uid");
            return "";
        } else {
            // When several packages share the UID, only the first one is checked.
            return packages[0];
        }
    }
}
