/*
 * Static helper that returns PackageVerifier's verdict on a calling package.
 */
package com.huawei.iotplatform.appcommon.openapi.constants;

import unnamed.PackageVerifier;

public class AilifeCoreOpenUtils {
    public static boolean checkCallingPackage(String pkg) {
        return PackageVerifier.checkCallingPackage(pkg);
    }
}
