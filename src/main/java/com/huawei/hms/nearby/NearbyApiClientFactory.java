package com.huawei.hms.nearby;

import android.app.Activity;
import android.content.Context;

/**
 * Creates the client that asks HMS Core for Nearby service access and permissions.
 */
public final class NearbyApiClientFactory {
    private NearbyApiClientFactory() {
    }

    public static NearbyApiClient getClient(Context context) {
        if (context instanceof Activity) {
            return new NearbyConnectionApi((Activity) context);
        }
        return new NearbyConnectionApi(context);
    }
}
