/*
 * Converts one Bluetooth LE scan result, plus optional help-entity metadata, into a new
 * AddBleDeviceInfo, with subclasses supplying the product and sub-product identifiers. The
 * constructor stores the inputs, and buildDeviceInfo reads the device and scan record from the
 * stored result. It then fills the record from the scan, the entity and the helper lookups.
 */
package com.huawei.iotplatform.appcommon.deviceadd.device;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.os.ParcelUuid;
import android.text.TextUtils;

import com.huawei.iotplatform.appcommon.base.openapi.log.Log;
import com.huawei.iotplatform.appcommon.base.openapi.utils.LocaleUtil;
import com.huawei.iotplatform.appcommon.deviceadd.protocol.BleSpecData;
import com.huawei.iotplatform.appcommon.homebase.openapi.entity.MainHelpEntity;

import unnamed.BleDeviceInfoProvider;
import unnamed.BluetoothDeviceHelper;
import unnamed.DeviceScanHelper;

import java.util.List;

public abstract class BleScanInfoConverter implements BleDeviceInfoProvider {

    public static final String TAG = "a";

    public MainHelpEntity mainHelpEntity;

    public BleSpecData bleSpecData;

    public ScanResult scanResult;

    public BleScanInfoConverter(ScanResult result, MainHelpEntity help, BleSpecData specData) {
        scanResult = result;
        mainHelpEntity = help;
        bleSpecData = specData;
    }

    /**
     * Returns null when the result has no device or no scan record; otherwise it builds a fresh
     * object on each call.
     */
    public AddBleDeviceInfo buildDeviceInfo() {
        BluetoothDevice scannedDevice = scanResult.getDevice();
        if (scannedDevice == null) {
            Log.warn(true, TAG, "scannedDevice is null");
            return null;
        }

        ScanRecord scanRecord = scanResult.getScanRecord();
        if (scanRecord == null) {
            Log.warn(true, TAG, "scanRecord is null");
            return null;
        }

        AddBleDeviceInfo deviceInfo = new AddBleDeviceInfo();
        deviceInfo.setProductId(getProductId());
        // A null or empty sub-product ID becomes "00", so an empty return from getSubProductId
        // yields "00".
        deviceInfo.setSubProductId(TextUtils.isEmpty(getSubProductId()) ? "00" : getSubProductId());
        // Without an entity, the factory and type fields stay unset, though the localized-name
        // helpers below still receive the null entity.
        if (mainHelpEntity != null) {
            deviceInfo.setFactoryId(mainHelpEntity.getManufacturerId());
            deviceInfo.setDeviceTypeCode(mainHelpEntity.getDeviceModel());
            deviceInfo.setDeviceVersionCode(mainHelpEntity.getDeviceVersionCode());
            deviceInfo.setDeviceTypeId(mainHelpEntity.getDeviceTypeId());
        }
        deviceInfo.setLocalName(scanRecord.getDeviceName());
        deviceInfo.setDeviceNameSpreading(DeviceScanHelper.getLocalizedSpreadingName(mainHelpEntity));
        deviceInfo.setFactoryName(DeviceScanHelper.getLocalizedManufacturerName(mainHelpEntity));
        deviceInfo.setMac(scannedDevice.getAddress());
        // The Bluetooth address is used as both MAC and SSID.
        deviceInfo.setSsid(scannedDevice.getAddress());
        if (!TextUtils.isEmpty(scannedDevice.getAddress())) {
            // The device ID is the address in upper case, so "aa:bb:cc:dd:ee:ff" becomes
            // "AA:BB:CC:DD:EE:FF"; an empty address leaves it unset.
            deviceInfo.setDeviceId(scannedDevice.getAddress().toUpperCase(LocaleUtil.getDefaultLocale()));
        }
        deviceInfo.setRssi(scanResult.getRssi());
        deviceInfo.setAdvertiseDatas(scanRecord.getBytes());

        List<ParcelUuid> serviceUuids = scanRecord.getServiceUuids();
        // A missing UUID list is passed on as a null array, not an empty one.
        deviceInfo.setAdvertiseServiceUuids(BluetoothDeviceHelper.getInstance().getAdvertiseServiceUuidsStrings(
            serviceUuids == null ? null : serviceUuids.toArray(new ParcelUuid[0])));

        String deviceTypeName = DeviceScanHelper.getLocalizedDeviceTypeName(mainHelpEntity);
        deviceInfo.setDeviceTypeName(deviceTypeName);
        deviceInfo.setSourceType("ble_device");

        return deviceInfo;
    }

    public abstract String getProductId();

    public abstract String getSubProductId();
}
