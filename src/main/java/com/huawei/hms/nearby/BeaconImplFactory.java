/*
 * Builds a BeaconTaskClient from a context, using the Activity constructor when the context is an
 * Activity and the Context constructor otherwise; a null context yields null.
 */
package com.huawei.hms.nearby;

import android.app.Activity;
import android.content.Context;

public class BeaconImplFactory {
    public static com.huawei.hms.nearby.BeaconTaskClient createImpl(Context context) {
        com.huawei.hms.nearby.BeaconTaskClient impl = null;
        if (context != null) {
            if (context instanceof Activity) {
                Activity activity = (Activity) context;
                impl = new com.huawei.hms.nearby.BeaconTaskClient(activity);
            } else {
                impl = new com.huawei.hms.nearby.BeaconTaskClient(context);
            }
        }
        return impl;
    }
}
