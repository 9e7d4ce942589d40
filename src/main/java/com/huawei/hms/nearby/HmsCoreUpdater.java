package com.huawei.hms.nearby;

import android.content.Context;

import com.huawei.hms.utils.HMSPackageManager;

import unnamed.UpdateCallback;

/**
 * Decides whether HMS Core must be installed before the Nearby service can be used.
 */
public final class HmsCoreUpdater {
    /**
     * Update result reported when no update page can be shown.
     */
    private static final int UPDATE_NOT_SHOWN = 13;

    private static final HmsCoreUpdater INSTANCE = new HmsCoreUpdater();

    private HmsCoreUpdater() {
    }

    public static HmsCoreUpdater getInstance() {
        return INSTANCE;
    }

    /**
     * True when HMS Core is not installed.
     */
    public boolean isUpdateRequired(Context context) {
        String hmsPackage = HMSPackageManager.getInstance(context).getHMSPackageName();
        return hmsPackage == null || hmsPackage.isEmpty();
    }

    /**
     * The update page belongs to HMS Core, which cannot show it while it is missing or outdated,
     * so no page is opened: the callback hears that and false is returned.
     */
    public boolean requestUpdate(Context context, UpdateCallback callback) {
        Logger.info("HmsCoreUpdater", "HMS Core update page is not available");
        if (callback != null) {
            callback.onUpdateResult(UPDATE_NOT_SHOWN);
        }
        return false;
    }
}
