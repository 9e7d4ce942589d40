/*
 * Holds one device's identity and version strings plus a numeric type, mapped to JSON keys by
 * fastjson annotations. Each field, getter and setter carries the same key name, so serializing
 * through fields or accessors gives the same keys. Values pass through unchanged.
 */
package unnamed;

import com.alibaba.fastjson.annotation.JSONField;

/*
   Device info
   */
public class DeviceInfo7 {
    /**
     * Candidate values for deviceType; nothing in this class checks that deviceType holds one of
     * them.
     */
    public static final int TYPE_DEFAULT = 1;

    public static final int TYPE_UNKNOWN = 0;

    /*
       Serial number
       */
    @JSONField(name = "sn")
    public String serialNumber;

    /*
       Mac address
       */
    @JSONField(name = "mac")
    public String macAddress;

    /*
       Firmware version
       */
    @JSONField(name = "firmwareVersion")
    public String firmwareVersion;

    /*
       Hardware version
       */
    @JSONField(name = "hardwareVersion")
    public String hardwareVersion;

    /*
       Device model
       */
    @JSONField(name = "deviceModle")
    public String deviceModel;

    /*
       Display name
       */
    @JSONField(name = "displayName")
    public String displayName;

    /**
     * An int defaults to 0, so a device built without setDeviceType, or parsed from JSON lacking
     * this key, reads as TYPE_UNKNOWN.
     */
    @JSONField(name = "deviceType")
    public int deviceType;

    /**
     * The key is spelled "deviceModle" on the field, getter and setter alike; changing it in only
     * one place would make them disagree on the JSON key.
     */
    @JSONField(name = "deviceModle")
    public String getDeviceModel() {
        return this.deviceModel;
    }

    @JSONField(name = "deviceType")
    public int getDeviceType() {
        return this.deviceType;
    }

    @JSONField(name = "displayName")
    public String getDisplayName() {
        return this.displayName;
    }

    @JSONField(name = "firmwareVersion")
    public String getFirmwareVersion() {
        return this.firmwareVersion;
    }

    @JSONField(name = "hardwareVersion")
    public String getHardwareVersion() {
        return this.hardwareVersion;
    }

    @JSONField(name = "mac")
    public String getMacAddress() {
        return this.macAddress;
    }

    @JSONField(name = "sn")
    public String getSerialNumber() {
        return this.serialNumber;
    }

    @JSONField(name = "deviceModle")
    public void setDeviceModel(String value) {
        this.deviceModel = value;
    }

    @JSONField(name = "deviceType")
    public void setDeviceType(int value) {
        this.deviceType = value;
    }

    @JSONField(name = "displayName")
    public void setDisplayName(String value) {
        this.displayName = value;
    }

    @JSONField(name = "firmwareVersion")
    public void setFirmwareVersion(String value) {
        this.firmwareVersion = value;
    }

    @JSONField(name = "hardwareVersion")
    public void setHardwareVersion(String value) {
        this.hardwareVersion = value;
    }

    @JSONField(name = "mac")
    public void setMacAddress(String value) {
        this.macAddress = value;
    }

    /**
     * Stores the value as given, null included, with no format check.
     */
    @JSONField(name = "sn")
    public void setSerialNumber(String value) {
        this.serialNumber = value;
    }
}
