/*
 * JSON model with keys "destIp", "modeSupport", "seq", "sn1", "type" and "uuid", each bound
 * through its annotated field, getter and setter.
 */
package com.huawei.iotplatform.appcommon.homebase.coap.model;

import com.alibaba.fastjson.annotation.JSONField;

public class CoapSessionInterfaceEntityModel extends BaseEntityModel {
    /**
     * Neither constant is applied in this class: mModeSupport and mType start at 0 unless a setter
     * or the JSON gives them a value.
     */
    public static final int DEFAULT_MODE_SUPPORT = 3;
    public static final int DEFAULT_TYPE = 1;
    private static final long serialVersionUID = 8809056063570514076L;
    @JSONField(name = "destIp")
    private String mDestIp = "";
    @JSONField(name = "modeSupport")
    private int mModeSupport;
    /**
     * A plain int, 0 until set; nothing here increments or range-checks it.
     */
    @JSONField(name = "seq")
    private int mSeq;
    @JSONField(name = "sn1")
    private String mSerialNumber1;
    @JSONField(name = "type")
    private int mType;
    @JSONField(name = "uuid")
    private String mUuid;

    @JSONField(name = "destIp")
    public String getDestIp() {
        return this.mDestIp;
    }

    @JSONField(name = "modeSupport")
    public int getModeSupport() {
        return this.mModeSupport;
    }

    @JSONField(name = "seq")
    public int getSeq() {
        return this.mSeq;
    }

    @JSONField(name = "sn1")
    public String getSerialNumber1() {
        return this.mSerialNumber1;
    }

    @JSONField(name = "type")
    public int getType() {
        return this.mType;
    }

    @JSONField(name = "uuid")
    public String getUuid() {
        return this.mUuid;
    }

    @JSONField(name = "destIp")
    public void setDestIp(String destIp) {
        this.mDestIp = destIp;
    }

    @JSONField(name = "modeSupport")
    public void setModeSupport(int modeSupport) {
        this.mModeSupport = modeSupport;
    }

    @JSONField(name = "seq")
    public void setSeq(int seq) {
        this.mSeq = seq;
    }

    @JSONField(name = "sn1")
    public void setSerialNumber1(String serialNumber1) {
        this.mSerialNumber1 = serialNumber1;
    }

    @JSONField(name = "type")
    public void setType(int type) {
        this.mType = type;
    }

    @JSONField(name = "uuid")
    public void setUuid(String uuid) {
        this.mUuid = uuid;
    }

    @Override
    public String toString() {
        // Reads the base errorCode field directly rather than getErrorCode, and prints only type
        // and modeSupport, leaving out destIp, seq, sn1 and uuid.
        return "CoapSessionInterfaceEntityModel{errorCode=" + this.errorCode + ", type=" + this.mType + ", modeSupport=" + this.mModeSupport + "}";
    }
}
