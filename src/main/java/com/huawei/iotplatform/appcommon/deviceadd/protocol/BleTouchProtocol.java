/*
 * Extends the header-level frame with the touch business fields: a type bitmap, a TLV type list,
 * and optional model, sub-model and advertising-power bytes. TouchProtocolDecoder fills these
 * fields through the setters. getDefineData reads named TLV values from the map inherited from
 * BleSpecData.
 */
package com.huawei.iotplatform.appcommon.deviceadd.protocol;

public class BleTouchProtocol extends BleSpecData {
    /**
     * 业务类型为一跳的触点
     */
    public static final byte BUSINESS_TYPE_TOUCH = 0x06;

    public static final int BUSINESS_TYPE_SECOND = 0x02;

    public static final int BUSINESS_TYPE_DEFAULT = 0x01;

    public byte[] deviceTypeId = new byte[0];

    public byte[] protocolId = new byte[0];

    public int typeBitmap;

    public int typeListLength;

    public byte[] customBytes = new byte[0];

    public byte[] modelId = new byte[0];

    public byte subModelId;

    public byte advPower;

    /**
     * Starts from the parsed header frame through the copy constructor, so it shares the header
     * values and the payload array with that frame.
     */
    public BleTouchProtocol(BleSpecData bleSpecData) {
        super(bleSpecData);
    }

    public void setTypeListLength(int typeListLength) {
        this.typeListLength = typeListLength;
    }

    public void setDeviceTypeId(byte[] deviceTypeId) {
        this.deviceTypeId = deviceTypeId;
    }

    public byte[] getProtocolId() {
        return protocolId;
    }

    public void setProtocolId(byte[] protocolId) {
        this.protocolId = protocolId;
    }

    /**
     * Tests bit number index of typeBitmap; with a bitmap of 0x13, indexes 0, 1 and 4 are set and
     * 2 is not.
     */
    public boolean isTypeBitSet(int index) {
        return (typeBitmap & (1 << (index))) > 0;
    }

    public void setCustomBytes(byte[] customBytes) {
        this.customBytes = customBytes;
    }

    public byte[] getCustomBytes() {
        return customBytes;
    }

    public void setModelId(byte[] modelId) {
        this.modelId = modelId;
    }

    public byte[] getModelId() {
        return modelId;
    }

    public void setSubModelId(byte subModelId) {
        this.subModelId = subModelId;
    }

    public void setAdvPower(byte advPower) {
        this.advPower = advPower;
    }

    public int getTypeListLength() {
        return typeListLength;
    }

    public void setTypeBitmap(int typeBitmap) {
        this.typeBitmap = typeBitmap;
    }

    public byte[] getDeviceTypeId() {
        return deviceTypeId;
    }

    /**
     * A null define yields an empty array. The byte code widens to int with sign extension, so
     * CUSTOM (0x91) is looked up as -111, while SN, DEV_TYPE_ID and PROTOCOL_ID keep 20, 21 and
     * 23.
     */
    public byte[] getDefineData(TypeDefine typeDefine) {
        if (typeDefine == null) {
            return new byte[0];
        }
        return getTypeBytes(typeDefine.getByte());
    }

    public byte getSubModelId() {
        return subModelId;
    }

    public byte getAdvPower() {
        return advPower;
    }

    /**
     * TLV type codes used as keys into the inherited type map.
     */
    public enum TypeDefine {
        SN((byte) 0x14),
        DEV_TYPE_ID((byte) 0x15),
        PROTOCOL_ID((byte) 0x17),
        CUSTOM((byte) 0x91);

        private byte mByte;

        TypeDefine(byte type) {
            this.mByte = type;
        }

        public byte getByte() {
            return mByte;
        }
    }

    /**
     * Each entry pairs a bit number in typeBitmap with the number of payload bytes read when that
     * bit is set; the single BIT0_LEN byte holds the length of the TLV type list.
     */
    public enum TypeListBitEnum {
        BIT0_LEN(0, 1),
        MODEL_ID(1, 4),
        SUB_MODEL_ID(2, 1),
        ADV_POWER(4, 1);

        private int mIndex;

        private int mLength;

        TypeListBitEnum(int index, int length) {
            mIndex = index;
            this.mLength = length;
        }

        public int getIndex() {
            return mIndex;
        }

        public int getLength() {
            return mLength;
        }
    }
}
