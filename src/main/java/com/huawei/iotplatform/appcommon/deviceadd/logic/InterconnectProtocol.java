package com.huawei.iotplatform.appcommon.deviceadd.logic;

import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.os.ParcelUuid;
import android.util.SparseArray;

import com.huawei.iotplatform.appcommon.deviceadd.protocol.BleSpecData;
import com.huawei.iotplatform.appcommon.deviceadd.protocol.BleTouchProtocol;

import java.nio.charset.StandardCharsets;
import java.util.Locale;

/**
 * The BLE interconnect advertisement: devices that speak it carry their frame as the service data
 * of the 16-bit service 0xFDEE.
 */
public final class InterconnectProtocol {
    /**
     * The 0xFDEE service on the Bluetooth base UUID.
     */
    public static final ParcelUuid SERVICE_UUID = ParcelUuid.fromString("0000FDEE-0000-1000-8000-00805F9B34FB");

    /**
     * Entry type of the old model id, a hex string matched against the product's uuid data rules.
     */
    public static final int TYPE_OLD_MODEL_ID = 0x10;

    /**
     * Entry type of the new model id, the product's model id as text.
     */
    public static final int TYPE_NEW_MODEL_ID = 0x11;

    /**
     * Entry type of the one-byte sub model id.
     */
    public static final int TYPE_SUB_MODEL_ID = 0x12;

    /**
     * Entry type of the six-byte BLE MAC address.
     */
    public static final int TYPE_BLE_MAC = 0x13;

    private static final int MAC_LENGTH = 6;

    private InterconnectProtocol() {
    }

    /**
     * The 0xFDEE service data of a scan result, or null when the result carries none.
     *
     * @param scanResult the scan result
     * @return the service data, or null
     */
    public static byte[] getServiceData(ScanResult scanResult) {
        ScanRecord scanRecord = scanResult == null ? null : scanResult.getScanRecord();
        return scanRecord == null ? null : scanRecord.getServiceData(SERVICE_UUID);
    }

    /**
     * Splits the payload of an interconnect frame (after its version, business and extended
     * business bytes) into type-length-value entries, keyed by type. A truncated last entry is
     * dropped.
     *
     * @param rawData the whole frame
     * @return the entries, empty for a null or short frame
     */
    public static SparseArray<byte[]> parseNearbyServiceData(byte[] rawData) {
        SparseArray<byte[]> entries = new SparseArray<>();
        if (rawData == null) {
            return entries;
        }
        int index = BleSpecData.HEADER_LENGTH;
        while (index + 2 <= rawData.length) {
            int type = rawData[index] & 0xFF;
            int length = rawData[index + 1] & 0xFF;
            index += 2;
            if (index + length > rawData.length) {
                break;
            }
            byte[] value = new byte[length];
            System.arraycopy(rawData, index, value, 0, length);
            entries.put(type, value);
            index += length;
        }
        return entries;
    }

    /**
     * The vendor's custom data entry, or null.
     *
     * @param entries the entries of parseNearbyServiceData
     * @return the custom data, or null
     */
    public static byte[] getCustomData(SparseArray<byte[]> entries) {
        return entries == null ? null : entries.get(BleTouchProtocol.TypeDefine.CUSTOM.getByte() & 0xFF);
    }

    /**
     * The new model id as text, or "" when the frame carries none.
     *
     * @param entries the entries of parseNearbyServiceData
     * @return the new model id
     */
    public static String getNewModelId(SparseArray<byte[]> entries) {
        byte[] value = getEntry(entries, TYPE_NEW_MODEL_ID);
        return value.length == 0 ? "" : new String(value, StandardCharsets.UTF_8).trim();
    }

    /**
     * The old model id as upper-case hex, or "" when the frame carries none.
     *
     * @param entries the entries of parseNearbyServiceData
     * @return the old model id
     */
    public static String getOldModelId(SparseArray<byte[]> entries) {
        return toHex(getEntry(entries, TYPE_OLD_MODEL_ID), "");
    }

    /**
     * The sub model id as two lower-case hex digits, as the touch frames give it (0x0A gives "0a"),
     * or "" when the frame carries none.
     *
     * @param entries the entries of parseNearbyServiceData
     * @return the sub model id
     */
    public static String getSubModelId(SparseArray<byte[]> entries) {
        return toHex(getEntry(entries, TYPE_SUB_MODEL_ID), "").toLowerCase(Locale.ROOT);
    }

    /**
     * The BLE MAC address as "AA:BB:CC:DD:EE:FF", or "" when the frame carries none of six bytes.
     *
     * @param entries the entries of parseNearbyServiceData
     * @return the BLE MAC address
     */
    public static String getBleMac(SparseArray<byte[]> entries) {
        byte[] value = getEntry(entries, TYPE_BLE_MAC);
        return value.length == MAC_LENGTH ? toHex(value, ":") : "";
    }

    /**
     * The device SN entry, or an empty array when the frame carries none.
     *
     * @param entries the entries of parseNearbyServiceData
     * @return the SN bytes
     */
    public static byte[] getSn(SparseArray<byte[]> entries) {
        return getEntry(entries, BleTouchProtocol.TypeDefine.SN.getByte() & 0xFF);
    }

    private static byte[] getEntry(SparseArray<byte[]> entries, int type) {
        byte[] value = entries == null ? null : entries.get(type);
        return value == null ? new byte[0] : value;
    }

    private static String toHex(byte[] bytes, String separator) {
        StringBuilder builder = new StringBuilder();
        for (byte value : bytes) {
            if (builder.length() > 0) {
                builder.append(separator);
            }
            builder.append(String.format(Locale.ROOT, "%02X", value & 0xFF));
        }
        return builder.toString();
    }
}
