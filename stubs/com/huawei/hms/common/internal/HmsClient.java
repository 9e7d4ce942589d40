// Stand-in for the HMS Core SDK's service client (outside SDK): the client type HMS calls run on.
// The HMS Core service it binds to is not on this host, so none is ever connected.
package com.huawei.hms.common.internal;

import android.content.Context;

public class HmsClient implements AnyClient {
    public HmsClient(Context context) {
    }
}
