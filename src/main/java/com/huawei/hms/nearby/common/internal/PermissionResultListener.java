/*
 * Receives the granted names, denied names and status code from one permission request.
 */
package com.huawei.hms.nearby.common.internal;

import java.util.List;

public interface PermissionResultListener {
    void onPermissionResult(
            List<String> grantedPermissions, List<String> deniedPermissions, int errorCode);
}
