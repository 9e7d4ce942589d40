/*
 * Carries an app id and a permission scope under the JSON keys appId and scope, as public fields
 * that the annotated getters and setters mirror.
 */
package com.huawei.hilink.framework.kit.entity.deviceprofile;

import com.alibaba.fastjson.annotation.JSONField;
import com.huawei.hilink.framework.kit.utils.FuzzyData;

import unnamed.FuzzyDataUtils;

/**
 * App授权
 */
public class AuthInfo {
    /**
     * 应用Id
     */
    @JSONField(name = "appId")
    public String appId;

    /**
     * 权限范围
     */
    @JSONField(name = "scope")
    public String scope;

    @JSONField(name = "appId")
    public String getAppId() {
        return appId;
    }

    @JSONField(name = "scope")
    public String getScope() {
        return scope;
    }

    @JSONField(name = "appId")
    public void setAppId(String appId) {
        this.appId = appId;
    }

    @JSONField(name = "scope")
    public void setScope(String scope) {
        this.scope = scope;
    }

    @Override
    public String toString() {
        // Neither value is appended as it is: appId goes through FuzzyDataUtils.appendFuzzed,
        // which also receives the label that follows it, and scope goes through FuzzyData.fuzzy
        // before the closing brace is added.
        final StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("AuthInfo{mAppId=");
        FuzzyDataUtils.appendFuzzed(appId, stringBuilder, ", mScope=");
        return stringBuilder.append(FuzzyData.fuzzy(scope))
                .append('}')
                .toString();
    }
}
