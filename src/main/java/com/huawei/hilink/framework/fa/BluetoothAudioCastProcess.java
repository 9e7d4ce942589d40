package com.huawei.hilink.framework.fa;

/**
 * Callbacks that report the bond and connect progress of a Bluetooth audio device. The int
 * profile, type and state arguments are passed through as ints with no range checks, so their
 * meaning is set by the caller.
 */
public interface BluetoothAudioCastProcess {

    /**
     * The Bluetooth device startBond
     */
    void startBond();

    /**
     * The Bluetooth device is startConnect Profile
     *
     * @param profileConstants profileConstants
     */
    void startConnectDevice(int profileConstants);

    /**
     * The Bluetooth device is connecting Profile
     *
     * @param profileConstants profileConstants
     */
    void connectingDevice(int profileConstants);

    /**
     * The Bluetooth device is bonding
     */
    void bonding();

    /**
     * The Bluetooth device is bondSuccess
     */
    void bondSuccess();

    /**
     * The Bluetooth device is bondNone
     */
    void bondNone();

    /**
     * BluetoothDevice connect result
     *
     * @param connectType connectType
     * @param state state
     * @param isBluetoothOn isBluetoothOn
     * @param errorMessage errorMessage
     */
    void connectResult(int connectType, int state, boolean isBluetoothOn, String errorMessage);


    /**
     * Profile connect result
     *
     * @param type profileType
     * @param status profileTypeStatus
     * @param activeDevice is activeDevice
     */
    void profileConnectResult(int type, boolean status, boolean activeDevice);
}
