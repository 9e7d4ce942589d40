package com.huawei.hms.nearby.message;

/**
 * Told when the Nearby permission or Bluetooth state changes.
 */
public abstract class StatusCallback {
    public void onPermissionChanged(boolean grantPermission) {
    }
}
