// Stand-in for the HMS Nearby SDK's message status callback: told when the Nearby permission or Bluetooth state changes.
package com.huawei.hms.nearby.message;

public abstract class StatusCallback {
    public void onPermissionChanged(boolean grantPermission) {
    }
}
