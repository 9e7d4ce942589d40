/*
 * Serializable carrier for a single Bluetooth MAC address string, which is set and read through
 * plain accessors and starts null.
 */
package com.huawei.hilink.framework.fa.entity;

import java.io.Serializable;

/**
 * The type One hop nfc data.
 */
public class OneHopNfcData implements Serializable {
    private static final long serialVersionUID = -5177628503670385129L;

    private String mBluetoothMacAddress;

    public String getBluetoothMacAddress() {
        return mBluetoothMacAddress;
    }

    public void setBluetoothMacAddress(String bluetoothMacAddress) {
        this.mBluetoothMacAddress = bluetoothMacAddress;
    }
}
