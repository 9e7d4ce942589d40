package com.huawei.hms.nearby;

import com.huawei.hms.nearby.common.AppAuthInfo;
import com.huawei.hms.nearby.common.internal.PermissionResult;

import java.util.List;

import unnamed.AbstractTask;

/**
 * Interface for Nearby API Service provider
 */
public interface NearbyApiClient {

    /**
     * Gets {@link AppAuthInfo}
     *
     * @return session info
     */
    AppAuthInfo getAuthInfo();

    /**
     * Requests access to a service.
     *
     * @param serviceName name of service
     * @return {@link BindServiceResult} of the request
     */
    AbstractTask<BindServiceResult> requestServiceAccess(String serviceName);

    /**
     * Requests permissions
     *
     * @param permissions list of permissions to be requested
     * @return permission request result
     */
    AbstractTask<PermissionResult> requestPermissions(List<String> permissions);
}
