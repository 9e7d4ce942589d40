/*
 * Client for the install API that offers one call, which sends a bare BaseRequest through a
 * HeartBeatTaskApiCall and returns its integer-result task.
 */
package com.huawei.hms.nearby;

import android.app.Activity;
import android.content.Context;

import com.huawei.hms.api.Api;
import com.huawei.hms.nearby.message.BaseRequest;

import unnamed.AbstractTask;

public class NearbyInstallApi extends NearbyBaseApi {

    private static final Api INSTALL_API = new Api<>("nearby.install.api");

    public NearbyInstallApi(Activity activity) {
        // No option object is passed to the base class by either constructor.
        super(activity, INSTALL_API, null);
    }

    public NearbyInstallApi(Context context) {
        super(context, INSTALL_API, null);
    }

    public AbstractTask<Integer> getInstallStatus() {
        // fillRequest fills the empty request before it is written.
        BaseRequest request = fillRequest(new BaseRequest());
        return doWrite(new HeartBeatTaskApiCall(request));
    }
}
