package com.huawei.hiscenario.scenariohilinksrv.bean;

/**
 * One entry of the cloud's permission configuration: the signature hash of a calling app and the
 * actions it may use. Callers keep these as a map from app hash to permission text and test the
 * action as a substring of that text.
 */
public class PermissionConfiguration {
    private String appHash;

    private String permission;

    public String getAppHash() {
        return appHash;
    }

    public String getPermission() {
        return permission;
    }
}
