/*
 * Holds one permission's display name and description as mutable public strings, which
 * PermissionViewAdapter reads through the plural-named getters to fill each row.
 */
package com.huawei.hilink.framework.app.privacy;

public class PermissionInfo {
    public String permissionName;

    public String permissionDesc;

    /**
     * 权限说明
     *
     * @return 返回权限说明的字符串
     */
    public String getPermissionDescs() {
        return permissionDesc;
    }

    /**
     * 权限名称
     *
     * @return 权限名称字符串
     */
    public String getPermissionNames() {
        return permissionName;
    }

    public void setPermissionDesc(String permissionDesc) {
        this.permissionDesc = permissionDesc;
    }

    public void setPermissionName(String permissionName) {
        this.permissionName = permissionName;
    }
}
