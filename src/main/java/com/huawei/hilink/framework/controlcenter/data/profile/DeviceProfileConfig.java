/*
 * Serializable holder pairing a product ID with that product's DeviceProfile, read and written
 * through plain getters and setters.
 */
package com.huawei.hilink.framework.controlcenter.data.profile;

import com.huawei.iotplatform.appcommon.homebase.openapi.entity.deviceprofile.DeviceProfile;

import java.io.Serializable;

/**
 * 设备能力集数据
 * 由产品ID和DeviceProfile产品能力集数据组成
 */
public class DeviceProfileConfig implements Serializable {
    /**
     * serialVersionUID
     */
    public static final long serialVersionUID = -6488711962817983387L;

    public String mProductId;

    /**
     * Java serialization of this object succeeds only if the DeviceProfile held here is itself
     * serializable or null.
     */
    public DeviceProfile mDeviceProfileConfig;

    public DeviceProfile getDeviceProfileConfig() {
        return mDeviceProfileConfig;
    }

    public String getProductId() {
        return mProductId;
    }

    public void setDeviceProfileConfig(DeviceProfile deviceProfileConfig) {
        mDeviceProfileConfig = deviceProfileConfig;
    }

    public void setProductId(String productId) {
        mProductId = productId;
    }
}
