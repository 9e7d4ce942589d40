package com.huawei.hms.nearby;

import android.content.Context;

import com.huawei.hms.api.Api;
import com.huawei.hms.common.internal.AbstractClientBuilder;

/**
 * Builds the {@link NearbyHmsClient} of a Nearby API.
 */
public class NearbyClientBuilder extends AbstractClientBuilder<NearbyHmsClient, Api.ApiOptions> {
    @Override
    public NearbyHmsClient buildClient(Context context, Api.ApiOptions option) {
        return new NearbyHmsClient(context);
    }
}
