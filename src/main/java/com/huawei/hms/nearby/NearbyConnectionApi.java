/*
 * Nearby connection client that builds an AppAuthInfo from the fields of the base client. It also
 * sends service-access and permission requests as write calls. Each request is first completed by
 * fillRequest, then wrapped in its own task api call, and the task from doWrite goes back to the
 * caller.
 */
package com.huawei.hms.nearby;

import android.app.Activity;
import android.content.Context;

import com.huawei.hms.api.Api;
import com.huawei.hms.nearby.common.AppAuthInfo;
import com.huawei.hms.nearby.common.PermissionRequest;
import com.huawei.hms.nearby.common.StubServiceRequest;
import com.huawei.hms.nearby.common.internal.PermissionResult;

import java.util.List;

import unnamed.AbstractTask;

public class NearbyConnectionApi extends NearbyBaseApi<Api.ApiOptions> implements NearbyApiClient {
    private static final Api API = new Api<>("nearby.connectin.api");

    public NearbyConnectionApi(Context context) {
        super(context, API, null);
    }

    public NearbyConnectionApi(Activity activity) {
        super(activity, API, null);
    }

    /**
     * Gets {@link AppAuthInfo}
     *
     * @return session info
     */
    @Override
    public AppAuthInfo getAuthInfo() {
        // A fresh object is built on every call, so later changes to the base fields show up in
        // the next result.
        AppAuthInfo authInfo = new AppAuthInfo();
        authInfo.setAppId(super.getAppID());
        authInfo.setPkgName(pkgName);
        authInfo.setApiKey(apiKey);
        // Fields are stored under the setters shown: region goes into signature, cpAppVersion into
        // token, and the kit SDK version, as a decimal string, into the session id.
        authInfo.setSignature(region);
        authInfo.setToken(cpAppVersion);
        authInfo.setSessionId(String.valueOf(getKitSdkVersion()));
        return authInfo;
    }
    /**
     * Requests access to a service.
     *
     * @param serviceId name of service
     * @return {@link BindServiceResult} of the request
     */
    @Override
    public AbstractTask<BindServiceResult> requestServiceAccess(String serviceId) {
        // The service id travels in the task api call itself. The stub request carries only its
        // fixed constructor argument plus whatever fillRequest adds.
        return doWrite(new BindServiceTaskApiCall(serviceId,
                fillRequest(new StubServiceRequest(601201320))));
    }

    /**
     * Requests permissions.
     *
     * @param permissions list of permissions
     * @return {@link PermissionResult} of the request
     */
    @Override
    public AbstractTask<PermissionResult> requestPermissions(List<String> permissions) {
        return doWrite(new PermissionCheckApiCall(
            fillRequest(new PermissionRequest(permissions))));
    }
}
