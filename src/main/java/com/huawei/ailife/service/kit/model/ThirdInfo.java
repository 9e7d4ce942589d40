package com.huawei.ailife.service.kit.model;

/**
 * The third-party application a home is authorized for.
 */
public class ThirdInfo {
    private String appId;

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }
}
