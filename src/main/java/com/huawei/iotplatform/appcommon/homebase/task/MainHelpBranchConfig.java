/*
 * Serializable holder for an app version and a branch name. fastjson's JSONField maps both the
 * fields and the accessors to the JSON keys appVersion and branchName, so reading and writing use
 * those keys instead of the m-prefixed field names.
 */
package com.huawei.iotplatform.appcommon.homebase.task;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

public class MainHelpBranchConfig implements Serializable {
    /**
     * Fixed so that serialized forms stay readable while this value is unchanged.
     */
    private static final long serialVersionUID = -6511550309982541000L;

    @JSONField(
        name = "appVersion"
    )
    private String mAppVersion;

    @JSONField(
        name = "branchName"
    )
    private String mBranchName;

    @JSONField(
        name = "appVersion"
    )
    public String getAppVersion() {
        return this.mAppVersion;
    }

    @JSONField(
        name = "branchName"
    )
    public String getBranchName() {
        return this.mBranchName;
    }

    @JSONField(
        name = "appVersion"
    )
    public void setAppVersion(String version) {
        this.mAppVersion = version;
    }

    @JSONField(
        name = "branchName"
    )
    public void setBranchName(String name) {
        this.mBranchName = name;
    }
}
