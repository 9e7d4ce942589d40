package com.huawei.hilink.framework.easyconnect.activity;

/**
 * Discovery dialog of a device that came up on USB. It is added as a BLE device (the launcher hands
 * it the same extras: bleMac, prodId, subModelId, bleEvent, sn and bleAddDeviceInfo), so the BLE
 * dialog's flow serves it unchanged.
 */
public class UsbDeviceDiscoveryDialogActivity extends BleDeviceDiscoveryDialogActivity {
}
