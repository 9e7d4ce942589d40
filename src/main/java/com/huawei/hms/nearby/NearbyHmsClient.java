package com.huawei.hms.nearby;

import android.content.Context;

import com.huawei.hms.common.internal.HmsClient;

/**
 * The HMS client that Nearby calls run on.
 */
public class NearbyHmsClient extends HmsClient {
    public NearbyHmsClient(Context context) {
        super(context);
    }
}
