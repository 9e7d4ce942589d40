/*
 * Plain holder for the values an audio device reports about itself. Its public fields are filled
 * one at a time by the setters, with no checks, and callers may also read or write them directly.
 */
package unnamed;

/**
 * Device information that an audio device reports: names, versions and addresses. Fields that
 * the reply leaves out stay at their defaults.
 */
public class AudioDeviceInfo {
    public String productName;

    public String deviceSn;

    /**
     * An int, so an unset protocol version reads as 0, unlike the String fields, which read as
     * null.
     */
    public int protocolVersion;

    public String hardwareVersion;

    public String softwareVersion;

    public String bluetoothAddress;

    public String model;

    public String manufacturer;

    public String firmwareVersion;

    public String deviceId;

    public String vendorId;

    public String region;

    public String extendedInfo;

    /** Package name of the device's update, when the device reports one. */
    public String otaPackageName;

    public AudioDeviceInfo() {
    }

    /**
     * The int argument is not used; the object starts the same as with the no-argument
     * constructor.
     */
    public AudioDeviceInfo(int i) {
    }

    /**
     * Each setter stores its argument as given, null and empty strings included, and returns
     * nothing, so calls do not chain.
     */
    public void setProductName(String productName) {
        this.productName = productName;
    }

    public void setDeviceSn(String deviceSn) {
        this.deviceSn = deviceSn;
    }

    public void setProtocolVersion(int protocolVersion) {
        this.protocolVersion = protocolVersion;
    }

    public void setHardwareVersion(String hardwareVersion) {
        this.hardwareVersion = hardwareVersion;
    }

    public void setSoftwareVersion(String softwareVersion) {
        this.softwareVersion = softwareVersion;
    }

    /**
     * Stored in whatever text form the caller passes; no format is checked.
     */
    public void setBluetoothAddress(String bluetoothAddress) {
        this.bluetoothAddress = bluetoothAddress;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public void setManufacturer(String manufacturer) {
        this.manufacturer = manufacturer;
    }

    public void setFirmwareVersion(String firmwareVersion) {
        this.firmwareVersion = firmwareVersion;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setVendorId(String vendorId) {
        this.vendorId = vendorId;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public void setExtendedInfo(String extendedInfo) {
        this.extendedInfo = extendedInfo;
    }
}
