// Stand-in for the HMS SDK's lookup of the installed HMS Core package (outside SDK): reports the
// package only when the device has it installed.
package com.huawei.hms.utils;

import android.content.Context;
import android.content.pm.PackageManager;

public class HMSPackageManager {
    public static final String HMS_CORE_PACKAGE = "com.huawei.hwid";

    private static volatile HMSPackageManager instance;

    private final Context context;

    private HMSPackageManager(Context context) {
        this.context = context;
    }

    public static HMSPackageManager getInstance(Context context) {
        if (instance == null) {
            synchronized (HMSPackageManager.class) {
                if (instance == null) {
                    instance = new HMSPackageManager(context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    public String getHMSPackageName() {
        try {
            context.getPackageManager().getPackageInfo(HMS_CORE_PACKAGE, 0);
            return HMS_CORE_PACKAGE;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
