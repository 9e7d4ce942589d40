/*
 * Holds three strings, a domain, a device filter and a client config, behind plain getters and
 * setters that do no checks. Each field reads null until its setter runs, and passing null stores
 * null.
 */
package com.huawei.iotplatform.appcommon.homebase.db.table;

public class ClientAppInfoTable {

    private String mDomain;

    private String mDeviceFilter;

    private String mClientConfig;

    public String getClientConfig() {
        return mClientConfig;
    }

    public String getDeviceFilter() {
        return mDeviceFilter;
    }

    public String getDomain() {
        return mDomain;
    }

    public void setClientConfig(String clientConfig) {
        mClientConfig = clientConfig;
    }

    public void setDeviceFilter(String deviceFilter) {
        mDeviceFilter = deviceFilter;
    }

    public void setDomain(String domain) {
        mDomain = domain;
    }
}
