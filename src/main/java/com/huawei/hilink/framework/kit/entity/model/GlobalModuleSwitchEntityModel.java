package com.huawei.hilink.framework.kit.entity.model;

import java.util.Map;

/**
 * Capability model of a home device, filled field by field from the device's capability map by
 * DeviceInfoResponseEntityModel.setHomeDeviceCap.
 */
public class GlobalModuleSwitchEntityModel extends BaseEntityModel {
    private static final long serialVersionUID = 2514853379416204418L;

    public Map<String, Integer> hardwareCapability;

    public Map<String, Integer> softwareCapability;

    public Map<String, Integer> modcap;

    public String vendor;

    public int usb = -1;

    public int area = -1;

    public int guestNetwork = -1;

    public int rebootTime = -1;

    public String wifiAreaCode;

    public String version;

    public int powerSave;

    public int wifi;

    public int powerSave_enabled;
}
