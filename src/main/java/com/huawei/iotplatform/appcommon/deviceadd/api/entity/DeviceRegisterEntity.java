/*
 * Bundles what a device registration needs: home id, country code, device PIN, several cloud
 * address fields with matching key fields, and an AddDeviceInfo describing the device being added.
 * Each field and its getter and setter carry the same @JSONField name, so fastjson reads and
 * writes the annotated keys whatever the Java names are. Nothing here fills in defaults, validates
 * values, or ties the primary and standby values together. Every field is a reference type, so a
 * new instance starts with all of them null.
 */
package com.huawei.iotplatform.appcommon.deviceadd.api.entity;

import com.alibaba.fastjson.annotation.JSONField;
import com.huawei.iotplatform.appcommon.deviceadd.device.AddDeviceInfo;

public class DeviceRegisterEntity {

    @JSONField(name = "homeId")
    private String mHomeId;

    @JSONField(name = "countryCode")
    private String mCountryCode;

    @JSONField(name = "devicePin")
    private String mDevicePin;

    /**
     * This single cloud address is kept apart from the primary and standby pair below; no code
     * here chooses between them.
     */
    @JSONField(name = "deviceCloudUrl")
    private String mDeviceCloudUrl;

    @JSONField(name = "deviceCloudStandbyUrl")
    private String mDeviceCloudStandbyUrl;

    @JSONField(name = "deviceCloudPrimaryUrl")
    private String mDeviceCloudPrimaryUrl;

    /**
     * Each key field is paired only by name with the address of the same rank, primary with
     * primary and standby with standby; both are plain strings passed through unchanged.
     */
    @JSONField(name = "deviceCloudPrimaryUrlKey")
    private String mDeviceCloudPrimaryUrlKey;

    @JSONField(name = "deviceCloudStandbyUrlKey")
    private String mDeviceCloudStandbyUrlKey;

    /**
     * This nested object is serialized as a JSON object under addDeviceInfo. The setter stores the
     * reference it is given, so later changes to that object show up here.
     */
    @JSONField(name = "addDeviceInfo")
    private AddDeviceInfo mAddDeviceInfo;

    @JSONField(name = "homeId")
    public String getHomeId() {
        return this.mHomeId;
    }

    @JSONField(name = "countryCode")
    public String getCountryCode() {
        return this.mCountryCode;
    }

    @JSONField(name = "devicePin")
    public String getDevicePin() {
        return this.mDevicePin;
    }

    @JSONField(name = "deviceCloudUrl")
    public String getDeviceCloudUrl() {
        return this.mDeviceCloudUrl;
    }

    @JSONField(name = "deviceCloudStandbyUrl")
    public String getDeviceCloudStandbyUrl() {
        return this.mDeviceCloudStandbyUrl;
    }

    @JSONField(name = "deviceCloudPrimaryUrl")
    public String getDeviceCloudPrimaryUrl() {
        return this.mDeviceCloudPrimaryUrl;
    }

    @JSONField(name = "deviceCloudPrimaryUrlKey")
    public String getDeviceCloudPrimaryUrlKey() {
        return this.mDeviceCloudPrimaryUrlKey;
    }

    @JSONField(name = "deviceCloudStandbyUrlKey")
    public String getDeviceCloudStandbyUrlKey() {
        return this.mDeviceCloudStandbyUrlKey;
    }

    @JSONField(name = "addDeviceInfo")
    public AddDeviceInfo getAddDeviceInfo() {
        return this.mAddDeviceInfo;
    }

    @JSONField(name = "homeId")
    public void setHomeId(String homeId) {
        this.mHomeId = homeId;
    }

    @JSONField(name = "countryCode")
    public void setCountryCode(String countryCode) {
        this.mCountryCode = countryCode;
    }

    @JSONField(name = "devicePin")
    public void setDevicePin(String devicePin) {
        this.mDevicePin = devicePin;
    }

    @JSONField(name = "deviceCloudUrl")
    public void setDeviceCloudUrl(String deviceCloudUrl) {
        this.mDeviceCloudUrl = deviceCloudUrl;
    }

    @JSONField(name = "deviceCloudStandbyUrl")
    public void setDeviceCloudStandbyUrl(String deviceCloudStandbyUrl) {
        this.mDeviceCloudStandbyUrl = deviceCloudStandbyUrl;
    }

    @JSONField(name = "deviceCloudPrimaryUrl")
    public void setDeviceCloudPrimaryUrl(String deviceCloudPrimaryUrl) {
        this.mDeviceCloudPrimaryUrl = deviceCloudPrimaryUrl;
    }

    @JSONField(name = "deviceCloudPrimaryUrlKey")
    public void setDeviceCloudPrimaryUrlKey(String deviceCloudPrimaryUrlKey) {
        this.mDeviceCloudPrimaryUrlKey = deviceCloudPrimaryUrlKey;
    }

    @JSONField(name = "deviceCloudStandbyUrlKey")
    public void setDeviceCloudStandbyUrlKey(String deviceCloudStandbyUrlKey) {
        this.mDeviceCloudStandbyUrlKey = deviceCloudStandbyUrlKey;
    }

    @JSONField(name = "addDeviceInfo")
    public void setAddDeviceInfo(AddDeviceInfo addDeviceInfo) {
        this.mAddDeviceInfo = addDeviceInfo;
    }
}
