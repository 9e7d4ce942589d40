/*
 * Code record for one virtual app, holding its code string, a flow ID and the app ID;
 * VirtualAppDetailRes keeps these as map values. Each setter returns this, so calls chain, as in
 * new VirtualAppCodeInfo().setCode(c).setFlowId(f).
 */
package com.huawei.wisefunction.virtual.network;

import androidx.annotation.Keep;

public class VirtualAppCodeInfo {
    @Keep
    private String code;

    @Keep
    private String flowId;

    @Keep
    private String virtualAppId;

    public String getCode() {
        return code;
    }

    public String getFlowId() {
        return flowId;
    }

    public String getVirtualAppId() {
        return virtualAppId;
    }

    public VirtualAppCodeInfo setCode(String code) {
        this.code = code;
        return this;
    }

    public VirtualAppCodeInfo setFlowId(String flowId) {
        this.flowId = flowId;
        return this;
    }

    public VirtualAppCodeInfo setVirtualAppId(String virtualAppId) {
        this.virtualAppId = virtualAppId;
        return this;
    }
}
