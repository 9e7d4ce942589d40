package com.huawei.wisefunction.permission;

import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.huawei.wisefunction.util.Logger;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * Tracks the permissions that deployed scenarios asked for and this app does not hold yet.
 * Triggers that need such a permission wait while it is pending.
 */
public final class PermissionManager {
    private final Set<String> pending = new CopyOnWriteArraySet<>();

    private PermissionManager() {
    }

    public static PermissionManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * Records each permission of the comma-separated list that is not granted as pending.
     */
    public static void applyPermissions(String permissions) {
        if (TextUtils.isEmpty(permissions)) {
            return;
        }
        for (String permission : permissions.split(",")) {
            String name = permission.trim();
            if (!name.isEmpty() && PermissionUtil.checkPermissionStatus(name) != PackageManager.PERMISSION_GRANTED) {
                Logger.info("FGC_Event", "permission pending#" + name);
                getInstance().pending.add(name);
            }
        }
    }

    /**
     * True while the permission was asked for and is still not granted.
     */
    public boolean isPending(String permission) {
        if (!pending.contains(permission)) {
            return false;
        }
        if (PermissionUtil.checkPermissionStatus(permission) == PackageManager.PERMISSION_GRANTED) {
            pending.remove(permission);
            return false;
        }
        return true;
    }

    public static final class InstanceHolder {
        private static final PermissionManager INSTANCE = new PermissionManager();

        public static PermissionManager getInstance() {
            return INSTANCE;
        }
    }
}
