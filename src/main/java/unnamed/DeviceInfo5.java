/*
 * Plain holder for a device's type, product name, ROM and OS versions, district and sub-resource
 * package details; each field is tagged with a b68 annotation carrying its own field name. Getters
 * and setters do no checking, so any field may be null.
 */
package unnamed;

public class DeviceInfo5 {
    @b68("deviceType")
    private String deviceType;

    @b68("productName")
    private String productName;

    @b68("romVersion")
    private String romVersion;

    @b68("osVersion")
    private String osVersion;

    @b68("district")
    private String district;

    @b68("subResName")
    private String subResName;

    @b68("subResVersion")
    private String subResVersion;

    @b68("supportSubRes")
    //设备是否支持下载子资源包，默认不支持
    private boolean supportSubRes = false;

    /**
     * The constructor sets nothing, so every string field starts null and supportSubRes stays
     * false until setSupportSubRes is called.
     */
    public DeviceInfo5() {
    }

    public String getDeviceType() {
        return this.deviceType;
    }

    public String getDistrict() {
        return this.district;
    }

    public String getOsVersion() {
        return this.osVersion;
    }

    public String getProductName() {
        return this.productName;
    }

    public String getRomVersion() {
        return this.romVersion;
    }

    public String getSubResName() {
        return this.subResName;
    }

    public String getSubResVersion() {
        return this.subResVersion;
    }

    public boolean isSupportSubRes() {
        return this.supportSubRes;
    }

    public void setDeviceType(final String deviceType) {
        this.deviceType = deviceType;
    }

    public void setDistrict(final String district) {
        this.district = district;
    }

    public void setOsVersion(final String osVersion) {
        this.osVersion = osVersion;
    }

    public void setProductName(final String productName) {
        this.productName = productName;
    }

    public void setRomVersion(final String romVersion) {
        this.romVersion = romVersion;
    }

    /**
     * subResName and subResVersion are stored independently; nothing here requires both to be set
     * together or ties them to supportSubRes.
     */
    public void setSubResName(final String subResName) {
        this.subResName = subResName;
    }

    public void setSubResVersion(final String subResVersion) {
        this.subResVersion = subResVersion;
    }

    public void setSupportSubRes(final boolean supportSubRes) {
        this.supportSubRes = supportSubRes;
    }
}
