/*
 * Maps a JSON device-information object, through fastjson's @JSONField keys, onto three nested
 * beans. The outer entity holds revoke, sn, productId, mode and a Vendor. Vendor holds a device
 * id, a hichain flag and a DeviceInfo, which carries addresses, version strings, product ids, udid
 * parts and names. Every field is public and annotated, and most also have annotated accessors
 * that repeat the same key, so the JSON names stay fixed even where a Java method name differs.
 * Each type builds its own toString, and the outer one reaches Vendor's and then DeviceInfo's
 * through StringBuilder.append(Object).
 */
package com.huawei.hilink.framework.kit.entity.deviceadd;

import com.alibaba.fastjson.annotation.JSONField;

import unnamed.StringBuilderUtil;
import unnamed.ToStringUtil;

/**
 * 配网初始化设置设备相关属性
 *
 */
public class BleAdvDeviceInfoEntity {
    /**
     * Primitive int, so it reads 0 when the JSON omits it. toString prints it last, through
     * StringBuilderUtil.appendAndFinish.
     */
    @JSONField(name = "revoke")
    public int revoke;

    @JSONField(name = "sn")
    public String sn;

    @JSONField(name = "productId")
    public String productId;

    /**
     * Nested object that stays null when the key is missing. toString then prints "null" for it,
     * because StringBuilder.append(Object) goes through String.valueOf.
     */
    @JSONField(name = "vendor")
    public Vendor vendor;

    /**
     * 1 while the device is in reset mode; 0 when the key is absent.
     */
    @JSONField(name = "mode")
    public int mode;

    /**
     * mode has this getter but no setter, so it can only be written through the public field.
     * toString does not include mode, so log lines built from it never show the reset state.
     */
    @JSONField(name = "mode")
    public int getMode() {
        return mode;
    }

    @JSONField(name = "productId")
    public String getProductId() {
        return productId;
    }

    @JSONField(name = "revoke")
    public int getRevoke() {
        return revoke;
    }

    @JSONField(name = "sn")
    public String getSn() {
        return sn;
    }

    @JSONField(name = "vendor")
    public Vendor getVendor() {
        return vendor;
    }

    @JSONField(name = "productId")
    public void setProductId(String productId) {
        this.productId = productId;
    }

    @JSONField(name = "revoke")
    public void setRevoke(int revoke) {
        this.revoke = revoke;
    }

    @JSONField(name = "sn")
    public void setSn(String sn) {
        this.sn = sn;
    }

    @JSONField(name = "vendor")
    public void setVendor(Vendor vendor) {
        this.vendor = vendor;
    }

    /**
     * Labels appear in the order productId, sn, vendor, revoke, and only productId is wrapped in
     * quotes here. The ", vendor=" label is passed as the last argument to
     * ToStringUtil.appendWithSuffix and is not appended anywhere else, so that call must stay
     * directly before the vendor append. The String that StringBuilderUtil.appendAndFinish
     * returns, after it is given revoke and '}', is the method's result.
     */
    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("BleAdvDeviceInfoEntity");
        builder.append("{productId='").append(this.productId).append('\'');
        builder.append(", sn=");
        ToStringUtil.appendWithSuffix(this.sn, builder, ", vendor=");
        builder.append(this.vendor);
        builder.append(", revoke=");
        return StringBuilderUtil.appendAndFinish(builder, this.revoke, '}');
    }

    /**
     * The device id's JSON key is "devId", while the Java field and its accessors use deviceId.
     * The annotations keep the key, so renaming the Java members does not change the wire format.
     */
    public static class Vendor {
        @JSONField(name = "deviceInfo")
        public DeviceInfo deviceInfo;

        @JSONField(name = "devId")
        public String deviceId;

        /**
         * Boxed Boolean, so it stays null when the key is absent, and getIsHichainEnable can then
         * return null. Unboxing that result into a boolean would throw NullPointerException.
         */
        @JSONField(name = "hichainEnable")
        public Boolean hichainEnable;

        @JSONField(name = "devId")
        public String getDeviceId() {
            return this.deviceId;
        }

        @JSONField(name = "deviceInfo")
        public DeviceInfo getDeviceInfo() {
            return this.deviceInfo;
        }

        @JSONField(name = "hichainEnable")
        public Boolean getIsHichainEnable() {
            return this.hichainEnable;
        }

        @JSONField(name = "devId")
        public void setDeviceId(String deviceId) {
            this.deviceId = deviceId;
        }

        @JSONField(name = "deviceInfo")
        public void setDeviceInfo(DeviceInfo deviceInfo) {
            this.deviceInfo = deviceInfo;
        }

        /**
         * Takes a primitive boolean and autoboxes it, so a call through this setter never stores
         * null. The field is null only while nothing has been assigned to it.
         */
        @JSONField(name = "hichainEnable")
        public void setIsHichainEnable(boolean enable) {
            this.hichainEnable = enable;
        }

        /**
         * Labels use m-prefixed names, not the JSON keys. The quote that closes the id and the
         * mDeviceInfo label both come from the suffix passed to ToStringUtil.appendWithSuffix. A
         * null deviceInfo or hichainEnable prints as "null".
         */
        @Override
        public String toString() {
            StringBuilder builder = new StringBuilder();
            builder.append("Vendor");
            builder.append("{mDeviceId='");
            ToStringUtil.appendWithSuffix(deviceId, builder, "', mDeviceInfo=");
            builder.append(this.deviceInfo);
            builder.append(", mIsHichainEnable=");
            builder.append(this.hichainEnable);
            builder.append('}');
            return builder.toString();
        }
    }

    /**
     * Device details held under vendor.deviceInfo. Only part of them are printed by toString, and
     * only part have setters.
     */
    public static class DeviceInfo {
        @JSONField(name = "bleMac")
        public String bleMac;

        @JSONField(name = "brMac")
        public String brMac;

        @JSONField(name = "devType")
        public String devType;

        /**
         * fwv, hiv, hwv and swv start as empty strings, while every other field here starts as
         * null. Code reading these four gets "" rather than null unless a null is stored into
         * them.
         */
        @JSONField(name = "fwv")
        public String fwv = "";

        @JSONField(name = "hiv")
        public String hiv = "";

        @JSONField(name = "hwv")
        public String hwv = "";

        @JSONField(name = "longcon")
        public String longcon;

        @JSONField(name = "manu")
        public String manu;

        @JSONField(name = "model")
        public String model;

        /**
         * The "mac" key is exposed as getWifiMac/setWifiMac, and toString labels it mWifiMac. Keep
         * it separate from bleMac, brMac and sleMac.
         */
        @JSONField(name = "mac")
        public String mac;

        @JSONField(name = "prodId")
        public String prodId;

        @JSONField(name = "protType")
        public String protType;

        @JSONField(name = "sleMac")
        public String sleMac;

        @JSONField(name = "sn")
        public String sn;

        @JSONField(name = "subProdId")
        public String subProdId;

        @JSONField(name = "swv")
        public String swv = "";

        /**
         * The accessors are spelled getUdId/setUdId, and their annotations keep the JSON key
         * "udid".
         */
        @JSONField(name = "udid")
        public String udid;

        /**
         * Read by the register and kit-auth flows; left null when the device does not send them.
         */
        @JSONField(name = "deviceName")
        public String deviceName;

        /**
         * Like deviceName, this field and each one after it down to udidSuffix has a getter but no
         * setter, so it is written only through its public field. None of them appears in
         * toString.
         */
        @JSONField(name = "bleName")
        public String bleName;

        @JSONField(name = "dataType")
        public String dataType;

        @JSONField(name = "kitVersion")
        public String kitVersion;

        @JSONField(name = "bluetoothVersion")
        public String bluetoothVersion;

        @JSONField(name = "productPlmn")
        public String productPlmn;

        @JSONField(name = "serviceUuid")
        public String serviceUuid;

        @JSONField(name = "sha")
        public String sha;

        @JSONField(name = "versionSpeke")
        public String versionSpeke;

        /**
         * A HiBeacon device sends its udid in three parts; the register flow hashes them joined.
         */
        @JSONField(name = "udidPrefix")
        public String udidPrefix;

        @JSONField(name = "udidMiddle")
        public String udidMiddle;

        @JSONField(name = "udidSuffix")
        public String udidSuffix;

        @JSONField(name = "udidPrefix")
        public String getUdidPrefix() {
            return this.udidPrefix;
        }

        @JSONField(name = "udidMiddle")
        public String getUdidMiddle() {
            return this.udidMiddle;
        }

        @JSONField(name = "udidSuffix")
        public String getUdidSuffix() {
            return this.udidSuffix;
        }

        @JSONField(name = "deviceName")
        public String getDeviceName() {
            return this.deviceName;
        }

        @JSONField(name = "bleName")
        public String getBleName() {
            return this.bleName;
        }

        @JSONField(name = "dataType")
        public String getDataType() {
            return this.dataType;
        }

        @JSONField(name = "kitVersion")
        public String getKitVersion() {
            return this.kitVersion;
        }

        @JSONField(name = "bluetoothVersion")
        public String getBluetoothVersion() {
            return this.bluetoothVersion;
        }

        @JSONField(name = "productPlmn")
        public String getProductPlmn() {
            return this.productPlmn;
        }

        @JSONField(name = "serviceUuid")
        public String getServiceUuid() {
            return this.serviceUuid;
        }

        @JSONField(name = "sha")
        public String getSha() {
            return this.sha;
        }

        @JSONField(name = "versionSpeke")
        public String getVersionSpeke() {
            return this.versionSpeke;
        }

        @JSONField(name = "bleMac")
        public String getBleMac() {
            return this.bleMac;
        }

        @JSONField(name = "brMac")
        public String getBrMac() {
            return this.brMac;
        }

        /**
         * The bean property name is deviceType, but the annotation keeps the JSON key devType, the
         * same key the field uses.
         */
        @JSONField(name = "devType")
        public String getDeviceType() {
            return this.devType;
        }

        @JSONField(name = "fwv")
        public String getFwv() {
            return this.fwv;
        }

        @JSONField(name = "hiv")
        public String getHiv() {
            return this.hiv;
        }

        @JSONField(name = "hwv")
        public String getHwv() {
            return this.hwv;
        }

        @JSONField(name = "longcon")
        public String getLongcon() {
            return this.longcon;
        }

        @JSONField(name = "manu")
        public String getManu() {
            return this.manu;
        }

        @JSONField(name = "model")
        public String getModel() {
            return this.model;
        }

        @JSONField(name = "prodId")
        public String getProdId() {
            return this.prodId;
        }

        @JSONField(name = "protType")
        public String getProtType() {
            return this.protType;
        }

        @JSONField(name = "sleMac")
        public String getSleMac() {
            return this.sleMac;
        }

        @JSONField(name = "sn")
        public String getSn() {
            return this.sn;
        }

        @JSONField(name = "subProdId")
        public String getSubProdId() {
            return this.subProdId;
        }

        @JSONField(name = "swv")
        public String getSwv() {
            return this.swv;
        }

        @JSONField(name = "udid")
        public String getUdId() {
            return this.udid;
        }

        @JSONField(name = "mac")
        public String getWifiMac() {
            return this.mac;
        }

        @JSONField(name = "bleMac")
        public void setBleMac(String bleMac) {
            this.bleMac = bleMac;
        }

        @JSONField(name = "brMac")
        public void setBrMac(String brMac) {
            this.brMac = brMac;
        }

        @JSONField(name = "devType")
        public void setDeviceType(String deviceType) {
            this.devType = deviceType;
        }

        @JSONField(name = "fwv")
        public void setFwv(String fwv) {
            this.fwv = fwv;
        }

        @JSONField(name = "hiv")
        public void setHiv(String hiv) {
            this.hiv = hiv;
        }

        @JSONField(name = "hwv")
        public void setHwv(String hwv) {
            this.hwv = hwv;
        }

        @JSONField(name = "longcon")
        public void setLongcon(String longcon) {
            this.longcon = longcon;
        }

        @JSONField(name = "manu")
        public void setManu(String manu) {
            this.manu = manu;
        }

        @JSONField(name = "model")
        public void setModel(String model) {
            this.model = model;
        }

        @JSONField(name = "prodId")
        public void setProdId(String prodId) {
            this.prodId = prodId;
        }

        @JSONField(name = "protType")
        public void setProtType(String protType) {
            this.protType = protType;
        }

        @JSONField(name = "sleMac")
        public void setSleMac(String sleMac) {
            this.sleMac = sleMac;
        }

        @JSONField(name = "sn")
        public void setSn(String sn) {
            this.sn = sn;
        }

        @JSONField(name = "subProdId")
        public void setSubProdId(String subProdId) {
            this.subProdId = subProdId;
        }

        @JSONField(name = "swv")
        public void setSwv(String swv) {
            this.swv = swv;
        }

        @JSONField(name = "udid")
        public void setUdId(String udid) {
            this.udid = udid;
        }

        @JSONField(name = "mac")
        public void setWifiMac(String mac) {
            this.mac = mac;
        }

        /**
         * Only devType is quoted. Fields follow in this order: sn, udid, model, manu, prodId,
         * subProdId, bleMac, sleMac, mac, the hiv/fwv/hwv/swv versions, protType, brMac, longcon.
         * sn, udid, bleMac, sleMac, mac and brMac go through ToStringUtil.appendWithSuffix, which
         * is also given the label of the field that follows each one. Reordering those calls
         * therefore shifts labels as well as values.
         */
        @Override
        public String toString() {
            StringBuilder builder = new StringBuilder();
            builder.append("DeviceInfo");
            builder.append("{mDeviceType='").append(this.devType).append('\'');
            builder.append(", mSn=");
            ToStringUtil.appendWithSuffix(this.sn, builder, ", mUdId=");
            ToStringUtil.appendWithSuffix(this.udid, builder, ", mModel=");
            builder.append(this.model);
            builder.append(", mManu=");
            builder.append(this.manu);
            builder.append(", mProdId=");
            builder.append(this.prodId);
            builder.append(", mSubProdId=");
            builder.append(this.subProdId);
            builder.append(", mBleMac=");
            ToStringUtil.appendWithSuffix(this.bleMac, builder, ", mSleMac=");
            ToStringUtil.appendWithSuffix(this.sleMac, builder, ", mWifiMac=");
            ToStringUtil.appendWithSuffix(this.mac, builder, ", mHiv=");
            builder.append(this.hiv);
            builder.append(", mFwv=");
            builder.append(this.fwv);
            builder.append(", mHwv=");
            builder.append(this.hwv);
            builder.append(", mSwv=");
            builder.append(this.swv);
            builder.append(", mProtType=");
            builder.append(this.protType);
            builder.append(", mBrMac=");
            ToStringUtil.appendWithSuffix(this.brMac, builder, ", mLongcon=");
            // longcon and '}' are handed to StringBuilderUtil.appendAndFinish, and its String is
            // returned as the whole description.
            return StringBuilderUtil.appendAndFinish(builder, this.longcon, '}');
        }
    }
}
