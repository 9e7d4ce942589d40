// Stand-in for the HMS Core SDK's client factory (outside SDK): builds the client an API's calls run on.
package com.huawei.hms.common.internal;

import android.content.Context;

public abstract class AbstractClientBuilder<TClient extends AnyClient, TOption> {
    public abstract TClient buildClient(Context context, TOption option);
}
