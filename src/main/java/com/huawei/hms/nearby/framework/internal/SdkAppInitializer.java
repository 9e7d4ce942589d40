/*
 * Keeps a weak reference to the application context for other SDK classes. On supported API levels
 * it also records whether HMS core is present and passes the application to
 * HuaweiMobileServicesUtil. Until init runs, getContext returns null and isHmsCoreInstalled
 * returns false.
 */
package com.huawei.hms.nearby.framework.internal;

import android.app.Application;
import android.content.Context;

import com.huawei.hms.adapter.AvailableAdapter;
import com.huawei.hms.api.HuaweiMobileServicesUtil;
import com.huawei.hms.nearby.Logger;
import com.huawei.hms.nearby.SdkCompat;

import java.lang.ref.WeakReference;
import java.util.concurrent.atomic.AtomicBoolean;

public class SdkAppInitializer {
    private static final String TAG = "NearbySdkApp";

    /**
     * Null before init; get() can also give null once the context is collected.
     */
    private static WeakReference<Context> appContext;
    private static AtomicBoolean hmsCoreInstalled = new AtomicBoolean(false);

    public static Context getContext() {
        return appContext != null ? appContext.get() : null;
    }

    /**
     * Whether init found the HMS core installed; false before init.
     */
    public static boolean isHmsCoreInstalled() {
        return hmsCoreInstalled.get();
    }

    public static void init(Application application) {
        Context context = application.getApplicationContext();
        // Stored before the API level check, so the context is available even when the rest of
        // init is skipped.
        setContext(context);
        Logger.info(TAG, "[NEARBY_VERSION]sdk version: " + "6.12.1.320");
        if (!SdkCompat.isApiLevelSupported) {
            Logger.debug(TAG, "android api level is lower 21.");
            return;
        }

        AvailableAdapter adapter = new AvailableAdapter(40002300);
        int status = adapter.checkHuaweiMobileServicesForUpdate(context);
        Logger.info(TAG, "checkHuaweiMobileServicesForUpdate result = " + status);
        // Only status 1 counts as not installed; every other result sets the flag.
        hmsCoreInstalled.set(status != 1);
        HuaweiMobileServicesUtil.setApplication(application);
        Logger.debug(TAG, hmsCoreInstalled.get() ? "hms core has been installed." : "hms core isn't installed.");
    }

    private static void setContext(Context context) {
        appContext = new WeakReference<>(context);
    }
}
