package com.huawei.hilink.framework.kit.entity.deviceadd;

import com.alibaba.fastjson.annotation.JSONField;
import java.util.List;

/**
 * A router or repeater found by a device scan: AddDeviceInfo with its MAC addresses and SSID.
 */
public class AddRouterDeviceInfo extends AddDeviceInfo {
    @JSONField(name = "macs")
    private List<String> mMacs;

    @JSONField(name = "routerSsid")
    private String mRouterSsid;

    @JSONField(name = "macs")
    public List<String> getMacs() {
        return mMacs;
    }

    @JSONField(name = "macs")
    public void setMacs(List<String> macs) {
        mMacs = macs;
    }

    @JSONField(name = "routerSsid")
    public String getRouterSsid() {
        return mRouterSsid;
    }

    @JSONField(name = "routerSsid")
    public void setRouterSsid(String routerSsid) {
        mRouterSsid = routerSsid;
    }
}
