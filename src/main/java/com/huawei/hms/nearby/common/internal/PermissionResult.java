/*
 * Immutable holder for the outcome of a permission check: the lists of granted and denied
 * permissions and an int result code, each returned by its getter as stored.
 */
package com.huawei.hms.nearby.common.internal;

import java.util.List;

/**
 * Outcome of a permission request: the granted and denied permissions and a result code.
 */
public class PermissionResult {
    private final List<String> grantedPermissions;

    private final List<String> deniedPermissions;

    private final int resultCode;

    /**
     * The lists are stored by reference, so later changes the caller makes to them show through
     * the getters.
     */
    public PermissionResult(List<String> grantedPermissions, List<String> deniedPermissions, int resultCode) {
        this.grantedPermissions = grantedPermissions;
        this.deniedPermissions = deniedPermissions;
        this.resultCode = resultCode;
    }

    public List<String> getGrantedPermissions() {
        return grantedPermissions;
    }

    public List<String> getDeniedPermissions() {
        return deniedPermissions;
    }

    public int getResultCode() {
        return resultCode;
    }
}
