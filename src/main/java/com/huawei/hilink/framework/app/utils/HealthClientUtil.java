// Stand-in for the watch-to-phone link of the Health app: this program has no paired phone to
// open a page on, so the request is only logged.
package com.huawei.hilink.framework.app.utils;

import android.content.Context;

import com.huawei.iotplatform.appcommon.base.openapi.log.Log;

/**
 * Opens a page on the phone paired with this watch.
 */
public class HealthClientUtil {
    public static final String TAG = "HealthClientUtil";

    /**
     * Returns false: no phone is paired, so nothing is opened.
     */
    public static boolean openOnPhone(Context context, String url) {
        Log.warn(true, TAG, "openOnPhone no paired phone");
        return false;
    }
}
