package com.huawei.iotplatform.appcommon.deviceadd.logic;

import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.os.ParcelUuid;

/**
 * The BLE interconnect advertisement: devices that speak it carry their frame as the service data
 * of the 16-bit service 0xFDEE.
 */
public final class InterconnectProtocol {
    /**
     * The 0xFDEE service on the Bluetooth base UUID.
     */
    public static final ParcelUuid SERVICE_UUID = ParcelUuid.fromString("0000FDEE-0000-1000-8000-00805F9B34FB");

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
}
