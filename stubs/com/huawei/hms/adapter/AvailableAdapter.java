// Stand-in for the HMS SDK's HMS Core availability check (outside SDK): 0 when the HMS Core package
// is installed, 1 when it is not.
package com.huawei.hms.adapter;

import android.content.Context;

import com.huawei.hms.utils.HMSPackageManager;

public class AvailableAdapter {
    private static final int SUCCESS = 0;

    private static final int NOT_INSTALLED = 1;

    public AvailableAdapter(int minVersion) {
    }

    /**
     * Whether HMS Core (of at least the given version, which this stand-in can't read) is there.
     */
    public int checkHuaweiMobileServicesForUpdate(Context context) {
        if (context == null || HMSPackageManager.getInstance(context).getHMSPackageName().isEmpty()) {
            return NOT_INSTALLED;
        }
        return SUCCESS;
    }
}
