/*
 * Decodes a BLE scan result into a frame. It requires a device and a scan record, logs the masked
 * MAC address, and takes the service data from InterconnectProtocol. SpecDataParser then splits
 * off the header, and the frame goes to the processor chosen by BleProcessorSelector. Missing
 * inputs give null; only the three null checks before the service data is read log a warning.
 */
package com.huawei.iotplatform.appcommon.deviceadd.protocol;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.le.ScanResult;

import com.huawei.iotplatform.appcommon.base.openapi.log.FuzzLogUtil;
import com.huawei.iotplatform.appcommon.base.openapi.log.Log;
import com.huawei.iotplatform.appcommon.deviceadd.logic.InterconnectProtocol;

import unnamed.BleProcessorSelector;
import unnamed.BleSpecDataProcessor;

public class ScanResultParser {
    public static final String TAG = "a";

    public final ScanResult scanResult;

    public ScanResultParser(ScanResult aScanResult) {
        scanResult = aScanResult;
    }

    public static ScanResultParser of(ScanResult scanResult) {
        return new ScanResultParser(scanResult);
    }

    public BleSpecData parse() {
        if (scanResult == null) {
            Log.warn(true, TAG, "processScanResult is null");
            return null;
        }

        BluetoothDevice scannedDevice = scanResult.getDevice();
        if (scannedDevice == null) {
            Log.warn(true, TAG, "processScanResult scannedDevice is null");
            return null;
        }

        if (scanResult.getScanRecord() == null) {
            Log.warn(true, TAG, "processScanResult scanRecord is null");
            return null;
        }

        Log.info(true, TAG, "parse ble device mac ", FuzzLogUtil.fuzzyMac(scannedDevice.getAddress()));

        // Absent or empty service data returns null without a log entry.
        byte[] serviceData = InterconnectProtocol.getServiceData(scanResult);
        if (serviceData == null || serviceData.length == 0) {
            return null;
        }

        BleSpecData specData = new BleSpecData.SpecDataParser(serviceData).parse();
        if (specData == null) {
            return null;
        }

        return dispatchProtocol(specData);
    }

    /**
     * Same selection as in HexStringParser: null when no processor matches the header, otherwise
     * that processor's result.
     */
    public final BleSpecData dispatchProtocol(BleSpecData specData) {
        BleSpecDataProcessor processor = BleProcessorSelector.getInstance().selectProcessor(specData);
        if (processor == null) {
            return null;
        }
        return processor.processSpecData(specData);
    }
}
