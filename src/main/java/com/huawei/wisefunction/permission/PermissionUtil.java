package com.huawei.wisefunction.permission;

import android.app.Application;
import android.content.pm.PackageManager;

import com.huawei.wisefunction.util.AndroidUtil;

/**
 * Runtime permission checks for actions.
 */
public final class PermissionUtil {
    private PermissionUtil() {
    }

    /**
     * 0 (PERMISSION_GRANTED) when this app holds the permission, otherwise PERMISSION_DENIED.
     */
    public static int checkPermissionStatus(String permission) {
        Application application = AndroidUtil.getApplication();
        if (application == null || permission == null) {
            return PackageManager.PERMISSION_DENIED;
        }
        return application.checkSelfPermission(permission);
    }
}
