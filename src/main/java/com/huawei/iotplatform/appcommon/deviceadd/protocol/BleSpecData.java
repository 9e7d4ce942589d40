/*
 * Holds a BLE advertisement record split into a three-byte header and the payload after it, plus a
 * type map and extra bytes that later decoding fills in. SpecDataParser reads version, business
 * and businessEx from the byte offsets in SpecDataEnum. It copies the remaining bytes into payload
 * on a BleSpecData it owns, writing each field through the static setters. isSupportedBusiness and
 * isSpecialBusiness then classify a parsed record from its header bytes.
 */
package com.huawei.iotplatform.appcommon.deviceadd.protocol;

import java.util.Map;

import unnamed.TlvEntry;

public class BleSpecData {
    public static final int HEADER_LENGTH = 3;

    public byte[] rawData = new byte[0];

    public byte version = 0;

    public byte business = 0;

    public byte businessEx = 0;

    public byte[] payload = new byte[0];

    public byte[] extraData = new byte[0];

    public Map<Integer, TlvEntry> dataByType;

    /**
     * Delegates to the copy constructor with null, so every field keeps its initial empty or zero
     * value and dataByType stays null.
     */
    public BleSpecData() {
        this(null);
    }

    /**
     * Shares the array references rather than copying their contents; extraData and dataByType are
     * not taken over and keep their empty and null defaults.
     */
    public BleSpecData(BleSpecData specData) {
        // copy constructor
        if (specData != null) {
            rawData = specData.rawData;
            version = specData.version;
            business = specData.business;
            businessEx = specData.businessEx;
            payload = specData.payload;
        }
    }

    public static SpecDataParser createParser(byte[] rawBytes) {
        return new SpecDataParser(rawBytes);
    }


    /**
     * Each static setter writes one field of the given object and hands back the value it stored.
     */
    public static byte[] setRawData(BleSpecData bleSpecData, byte[] rawData) {
        bleSpecData.rawData = rawData;
        return rawData;
    }

    public static byte setVersion(BleSpecData bleSpecData, byte version) {
        bleSpecData.version = version;
        return version;
    }

    public static byte setBusiness(BleSpecData bleSpecData, byte business) {
        bleSpecData.business = business;
        return business;
    }

    public static byte setBusinessEx(BleSpecData bleSpecData, byte businessEx) {
        bleSpecData.businessEx = businessEx;
        return businessEx;
    }

    public static byte[] setPayload(BleSpecData bleSpecData, byte[] payload) {
        bleSpecData.payload = payload;
        return payload;
    }

    public static byte[] getPayloadOf(BleSpecData bleSpecData) {
        return bleSpecData.payload;
    }

    public void setDataByType(Map<Integer, TlvEntry> dataByType) {
        this.dataByType = dataByType;
    }

    /**
     * Falls back to an empty array when no type map is set or the map has no entry for the type;
     * otherwise it returns that entry's value.
     */
    public byte[] getTypeBytes(int type) {
        TlvEntry item = getTypeData(type);
        return item != null ? item.getValue() : new byte[0];
    }

    public final TlvEntry getTypeData(int type) {
        if (dataByType != null) {
            return dataByType.get(type);
        }
        return null;
    }

    public void setExtraData(byte[] extraData) {
        this.extraData = extraData;
    }

    public byte[] getRawData() {
        return rawData;
    }

    public byte getVersion() {
        return version;
    }

    public byte getBusiness() {
        return business;
    }

    public byte getBusinessEx() {
        return businessEx;
    }

    public byte[] getPayload() {
        return payload;
    }

    public Map<Integer, TlvEntry> getDataByType() {
        return dataByType;
    }

    /**
     * True only for business 0x01 with the low bit of businessEx set; for example businessEx 0x03
     * passes, while businessEx 0x02 fails.
     */
    public boolean isSupportedBusiness() {
        return business == DEFAULT_VERSION && (businessEx & DEFAULT_FLAG) > 0;
    }

    public boolean isSpecialBusiness() {
        return business == BleTouchProtocol.BUSINESS_TYPE_TOUCH;
    }

    public byte[] getExtraData() {
        return extraData;
    }

    public static class SpecDataParser {
        public BleSpecData specData;

        public byte[] rawBytes;

        public SpecDataParser(byte[] rawBytes) {
            specData = new BleSpecData();
            this.rawBytes = rawBytes;
        }

        /**
         * Returns null for null input or input shorter than the three header bytes. For a
         * five-byte input the first three bytes fill the header fields and bytes 3 and 4 are
         * copied into a new two-byte payload; exactly three bytes yields an empty payload. rawData
         * keeps the caller's array itself, and each call fills and returns the same specData
         * object.
         */
        public BleSpecData parse() {
            if (rawBytes == null || rawBytes.length < HEADER_LENGTH) {
                return null;
            }
            BleSpecData.setRawData(specData, rawBytes);
            BleSpecData.setVersion(specData, rawBytes[SpecDataEnum.VERSION.getIndex()]);
            BleSpecData.setBusiness(specData, rawBytes[SpecDataEnum.BUSINESS.getIndex()]);
            BleSpecData.setBusinessEx(specData, rawBytes[SpecDataEnum.BUSINESS_EX.getIndex()]);

            byte[] payload = new byte[rawBytes.length - HEADER_LENGTH];
            System.arraycopy(rawBytes, HEADER_LENGTH, payload, 0, rawBytes.length - HEADER_LENGTH);
            BleSpecData.setPayload(specData, payload);

            return specData;
        }
    }

    public static final byte DEFAULT_VERSION = 0x01;

    public static final byte DEFAULT_FLAG = 0x01;

    /**
     * Byte offset and width of each header field; parse uses only the offsets 0, 1 and 2.
     */
    public enum SpecDataEnum {
        VERSION(0, 1),
        BUSINESS(1, 1),
        BUSINESS_EX(2, 1);

        private int mIndex;

        private int mLength;

        SpecDataEnum(int index, int length) {
            this.mIndex = index;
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
