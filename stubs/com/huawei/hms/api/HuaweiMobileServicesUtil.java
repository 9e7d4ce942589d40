// Stand-in for the HMS SDK's global helper (outside SDK): the SDK's own services that would use the
// application are not on this host, so it is not kept.
package com.huawei.hms.api;

import android.app.Application;

public final class HuaweiMobileServicesUtil {
    private HuaweiMobileServicesUtil() {
    }

    public static void setApplication(Application app) {
    }
}
