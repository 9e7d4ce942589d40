package com.huawei.hms.nearby;

import com.huawei.hms.api.Api;
import com.huawei.hms.common.internal.AbstractClientBuilder;

/**
 * Builder of the {@link NearbyHmsClient} a Nearby API's calls run on.
 */
public class NearbyClientBuilder extends AbstractClientBuilder<NearbyHmsClient, Api.ApiOptions> {
}
