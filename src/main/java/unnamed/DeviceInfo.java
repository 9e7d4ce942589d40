/*
 * Data holder for a device's identity and version strings at one-key registration. Each public
 * field has a getter and a setter that reach the same value, so a binder that works on fields and
 * one that works on properties see the same data.
 */
package unnamed;

/**
 * The device's own description that a client sends with a one-key register (plain JSON fields).
 */
public class DeviceInfo {
    /**
     * Every field starts as null, and the setters store any value, empty or null, without checks,
     * so readers must test each field themselves.
     */
    public String sn;

    public String bleMac;

    public String udId;

    public String deviceModel;

    public String deviceType;

    public String manufacturer;

    public String firmwareVersion;

    public String hardwareVersion;

    public String softwareVersion;

    /**
     * This is carried like the other fields; nothing in this class reads, checks or clears it.
     */
    public String ticket;

    public String getSn() {
        return sn;
    }

    public void setSn(String sn) {
        this.sn = sn;
    }

    public String getBleMac() {
        return bleMac;
    }

    public void setBleMac(String bleMac) {
        this.bleMac = bleMac;
    }

    public String getUdId() {
        return udId;
    }

    public void setUdId(String udId) {
        this.udId = udId;
    }

    public String getDeviceModel() {
        return deviceModel;
    }

    public void setDeviceModel(String deviceModel) {
        this.deviceModel = deviceModel;
    }

    public String getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    public String getManufacturer() {
        return manufacturer;
    }

    public void setManufacturer(String manufacturer) {
        this.manufacturer = manufacturer;
    }

    public String getFirmwareVersion() {
        return firmwareVersion;
    }

    public void setFirmwareVersion(String firmwareVersion) {
        this.firmwareVersion = firmwareVersion;
    }

    public String getHardwareVersion() {
        return hardwareVersion;
    }

    public void setHardwareVersion(String hardwareVersion) {
        this.hardwareVersion = hardwareVersion;
    }

    public String getSoftwareVersion() {
        return softwareVersion;
    }

    public void setSoftwareVersion(String softwareVersion) {
        this.softwareVersion = softwareVersion;
    }

    public String getTicket() {
        return ticket;
    }

    public void setTicket(String ticket) {
        this.ticket = ticket;
    }
}
