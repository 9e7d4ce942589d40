/*
 * Model for one discovered device, filled by fastjson from JSON. Top-level keys such as "devId",
 * "devName", "mode" and "baseUrl" land in the outer object, the nested "devInfo" object becomes a
 * DeviceInfo, and the "services" array becomes a list of ServiceInfo. Each private field, getter
 * and setter carry the same JSON name, so reading and writing use the same keys. The error code
 * and raw response text come from BaseEntityModel. Both toString methods print the device name,
 * serial number and MAC through CommonLibUtil.fuzzyData rather than as stored.
 */
package com.huawei.iotplatform.appcommon.homebase.coap.model;

import com.alibaba.fastjson.annotation.JSONField;
import com.huawei.iotplatform.appcommon.base.openapi.utils.CommonLibUtil;

import java.io.Serializable;
import java.util.List;

public class CoapDiscoverDeviceEntityModel extends BaseEntityModel {
    private static final String TAG = "CoapDiscoverDeviceEntityModel";
    private static final long serialVersionUID = 6242432055193497137L;
    /**
     * Null until set; unlike DeviceInfo's coapWanIp it has no empty default.
     */
    @JSONField(name = "baseUrl")
    private String mBaseUrl;
    /**
     * The int fields start at 0 when the JSON omits their key, so a missing key and a sent 0 look
     * the same afterwards.
     */
    @JSONField(name = "centralCapability")
    private int mCentralCapability;
    /**
     * Reached through getCloudDeviceId and setCloudDeviceId, but the annotations keep the JSON key
     * as "isCloudDeviceId".
     */
    @JSONField(name = "isCloudDeviceId")
    private int mIsCloudDeviceId;
    @JSONField(name = "devName")
    private String mDevName;
    @JSONField(name = "devId")
    private String mDeviceId;
    /**
     * Holds the nested "devInfo" object; it stays null when the JSON has no such key, so callers
     * reading its fields must check it first.
     */
    @JSONField(name = "devInfo")
    private DeviceInfo mDeviceInfo;
    @JSONField(name = "mode")
    private int mMode;
    /**
     * Null when "services" is absent; otherwise it holds the list fastjson built or the one passed
     * to setServices.
     */
    @JSONField(name = "services")
    private List<ServiceInfo> mServices;

    @JSONField(name = "baseUrl")
    public String getBaseUrl() {
        return this.mBaseUrl;
    }

    @JSONField(name = "centralCapability")
    public int getCentralCapability() {
        return this.mCentralCapability;
    }

    @JSONField(name = "isCloudDeviceId")
    public int getCloudDeviceId() {
        return this.mIsCloudDeviceId;
    }

    @JSONField(name = "devName")
    public String getDevName() {
        return this.mDevName;
    }

    @JSONField(name = "devId")
    public String getDeviceId() {
        return this.mDeviceId;
    }

    @JSONField(name = "devInfo")
    public DeviceInfo getDeviceInfo() {
        // Returns the nested object itself, so changes made through it show up in this model.
        return this.mDeviceInfo;
    }

    @JSONField(name = "mode")
    public int getMode() {
        return this.mMode;
    }

    @JSONField(name = "services")
    public List<ServiceInfo> getServices() {
        // Returns the stored list itself, with no copy, so a caller that edits it edits this
        // model.
        return this.mServices;
    }

    @JSONField(name = "baseUrl")
    public void setBaseUrl(String baseUrl) {
        this.mBaseUrl = baseUrl;
    }

    @JSONField(name = "centralCapability")
    public void setCentralCapability(int centralCapability) {
        this.mCentralCapability = centralCapability;
    }

    @JSONField(name = "isCloudDeviceId")
    public void setCloudDeviceId(int cloudDeviceId) {
        this.mIsCloudDeviceId = cloudDeviceId;
    }

    @JSONField(name = "devName")
    public void setDevName(String devName) {
        this.mDevName = devName;
    }

    @JSONField(name = "devId")
    public void setDeviceId(String deviceId) {
        this.mDeviceId = deviceId;
    }

    @JSONField(name = "devInfo")
    public void setDeviceInfo(DeviceInfo deviceInfo) {
        this.mDeviceInfo = deviceInfo;
    }

    @JSONField(name = "mode")
    public void setMode(int mode) {
        this.mMode = mode;
    }

    @JSONField(name = "services")
    public void setServices(List<ServiceInfo> services) {
        // Keeps the reference given, including null, without copying.
        this.mServices = services;
    }

    @Override
    public String toString() {
        // Builds one log line; devInfo prints through DeviceInfo.toString, and the services list
        // prints each ServiceInfo in the default Object form because that class has no toString of
        // its own.
        return "CoapDiscoverDeviceEntityModel{errorCode=" + getErrorCode() + "devInfo=" + getDeviceInfo() + "mode=" + getMode() + "services=" + getServices() + "centralCapability=" + getCentralCapability() + "devName" + CommonLibUtil.fuzzyData(getDevName()) + '}';
    }

    /**
     * Nested "devInfo" object with the device's identity, version and network fields, each bound
     * to its short JSON key. Being static, it needs no enclosing instance to be created.
     */
    public static class DeviceInfo implements Serializable {
        private static final long serialVersionUID = -563906258663973150L;
        /**
         * The only field here with an empty default; the other strings start null and the ints
         * start at 0.
         */
        @JSONField(name = "coapWanIp")
        private String mCoapIp = "";
        @JSONField(name = "devType")
        private String mDeviceType;
        @JSONField(name = "fwv")
        private String mFirmwareVersion;
        @JSONField(name = "hwv")
        private String mHardwareVersion;
        /**
         * Like protType, an int that reads 0 when the key is missing.
         */
        @JSONField(name = "hcv")
        private int mHiChainVersion;
        @JSONField(name = "hiv")
        private String mHiLinkVersion;
        @JSONField(name = "mac")
        private String mMac;
        @JSONField(name = "manu")
        private String mManufacturerId;
        @JSONField(name = "model")
        private String mModel;
        @JSONField(name = "prodId")
        private String mProductId;
        @JSONField(name = "protType")
        private int mProtocolType;
        /**
         * Bound to "sn"; toString masks this value through CommonLibUtil.fuzzyData.
         */
        @JSONField(name = "sn")
        private String mSerialNumber;
        @JSONField(name = "swv")
        private String mSoftwareVersion;

        @JSONField(name = "coapWanIp")
        public String getCoapIp() {
            return this.mCoapIp;
        }

        @JSONField(name = "devType")
        public String getDeviceType() {
            return this.mDeviceType;
        }

        @JSONField(name = "fwv")
        public String getFirmwareVersion() {
            return this.mFirmwareVersion;
        }

        @JSONField(name = "hwv")
        public String getHardwareVersion() {
            return this.mHardwareVersion;
        }

        @JSONField(name = "hcv")
        public int getHiChainVersion() {
            return this.mHiChainVersion;
        }

        @JSONField(name = "hiv")
        public String getHiLinkVersion() {
            return this.mHiLinkVersion;
        }

        @JSONField(name = "mac")
        public String getMac() {
            return this.mMac;
        }

        @JSONField(name = "manu")
        public String getManufacturerId() {
            return this.mManufacturerId;
        }

        @JSONField(name = "model")
        public String getModel() {
            return this.mModel;
        }

        @JSONField(name = "prodId")
        public String getProductId() {
            return this.mProductId;
        }

        @JSONField(name = "protType")
        public int getProtocolType() {
            return this.mProtocolType;
        }

        @JSONField(name = "sn")
        public String getSerialNumber() {
            return this.mSerialNumber;
        }

        @JSONField(name = "swv")
        public String getSoftwareVersion() {
            return this.mSoftwareVersion;
        }

        @JSONField(name = "coapWanIp")
        public void setCoapIp(String coapIp) {
            this.mCoapIp = coapIp;
        }

        @JSONField(name = "devType")
        public void setDeviceType(String deviceType) {
            String tag = CoapDiscoverDeviceEntityModel.TAG;
            this.mDeviceType = deviceType;
        }

        @JSONField(name = "fwv")
        public void setFirmwareVersion(String firmwareVersion) {
            String tag = CoapDiscoverDeviceEntityModel.TAG;
            this.mFirmwareVersion = firmwareVersion;
        }

        @JSONField(name = "hwv")
        public void setHardwareVersion(String hardwareVersion) {
            String tag = CoapDiscoverDeviceEntityModel.TAG;
            this.mHardwareVersion = hardwareVersion;
        }

        @JSONField(name = "hcv")
        public void setHiChainVersion(int hiChainVersion) {
            this.mHiChainVersion = hiChainVersion;
        }

        @JSONField(name = "hiv")
        public void setHiLinkVersion(String hiLinkVersion) {
            String tag = CoapDiscoverDeviceEntityModel.TAG;
            this.mHiLinkVersion = hiLinkVersion;
        }

        @JSONField(name = "mac")
        public void setMac(String mac) {
            String tag = CoapDiscoverDeviceEntityModel.TAG;
            this.mMac = mac;
        }

        @JSONField(name = "manu")
        public void setManufacturerId(String manufacturerId) {
            this.mManufacturerId = manufacturerId;
        }

        @JSONField(name = "model")
        public void setModel(String model) {
            String tag = CoapDiscoverDeviceEntityModel.TAG;
            this.mModel = model;
        }

        @JSONField(name = "prodId")
        public void setProductId(String productId) {
            this.mProductId = productId;
        }

        @JSONField(name = "protType")
        public void setProtocolType(int protocolType) {
            this.mProtocolType = protocolType;
        }

        @JSONField(name = "sn")
        public void setSerialNumber(String serialNumber) {
            this.mSerialNumber = serialNumber;
        }

        @JSONField(name = "swv")
        public void setSoftwareVersion(String softwareVersion) {
            String tag = CoapDiscoverDeviceEntityModel.TAG;
            this.mSoftwareVersion = softwareVersion;
        }

        @Override
        public String toString() {
            // Serial number and MAC pass through CommonLibUtil.fuzzyData, while model, type,
            // product id and versions print as stored; coapWanIp and manu are not included.
            return "DeviceInfo{sn=" + CommonLibUtil.fuzzyData(getSerialNumber()) + "model=" + getModel() + "devType=" + getDeviceType() + "prodId=" + getProductId() + "hiv=" + getHiLinkVersion() + "mac=" + CommonLibUtil.fuzzyData(getMac()) + "fwv=" + getFirmwareVersion() + "hwv=" + getHardwareVersion() + "swv=" + getSoftwareVersion() + "protType=" + getProtocolType() + "hcv=" + getHiChainVersion() + '}';
        }
    }

    /**
     * One entry of the "services" array, holding the strings under "sid" and "st", both null until
     * set.
     */
    public static class ServiceInfo implements Serializable {
        private static final long serialVersionUID = 2699365370799290470L;
        @JSONField(name = "sid")
        private String mServiceId;
        /**
         * Bound to key "st"; its getter and setter use the same key, so all three stay paired
         * despite the method names.
         */
        @JSONField(name = "st")
        private String mSerialNumber;

        @JSONField(name = "st")
        public String getSerialNumber() {
            return this.mSerialNumber;
        }

        @JSONField(name = "sid")
        public String getServiceId() {
            return this.mServiceId;
        }

        @JSONField(name = "st")
        public void setSerialNumber(String serialNumber) {
            this.mSerialNumber = serialNumber;
        }

        @JSONField(name = "sid")
        public void setServiceId(String serviceId) {
            this.mServiceId = serviceId;
        }
    }
}
