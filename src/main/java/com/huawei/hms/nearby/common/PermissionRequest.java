package com.huawei.hms.nearby.common;

import com.huawei.hms.nearby.message.BaseRequest;

import java.util.List;

/**
 * Request that HMS Core check, and if needed ask for, the listed permissions.
 */
public class PermissionRequest extends BaseRequest {
    private final List<String> permissions;

    public PermissionRequest(List<String> permissions) {
        this.permissions = permissions;
    }
}
