/*
 * Turns each BLE data event into a tagged callback through notifyCallbackWithTag, using the MAC
 * given at construction as the tag. Every event gets its own fixed code and its method name as the
 * message: 648011 connection state, 648012 MTU, 648013 services discovered, 648014 write, 648015
 * read, 648016 changed. Payloads are JSON objects for connection state and MTU, the status as text
 * for service discovery, and the raw value for characteristic events.
 */
package com.huawei.hilink.framework.aidl;

import com.huawei.iotplatform.appcommon.base.openapi.utils.JsonUtil;

import java.util.HashMap;

import unnamed.BleDataChangeCallback;
import unnamed.MapUtils;

class SubscribeBleEventCallback implements BleDataChangeCallback {
    public final AiLifeCoreServiceBinder binder;
    public final ICommCallback callback;
    public final String mac;

    public SubscribeBleEventCallback(AiLifeCoreServiceBinder binder, ICommCallback callback, String mac) {
        this.binder = binder;
        this.callback = callback;
        this.mac = mac;
    }

    @Override
    public void onConnectionStateChange(String mac, int status, int newStatus) {
        // The mac in the payload is the event's own argument, while the tag stays the constructor
        // MAC, so the two can differ.
        HashMap connectMap = MapUtils.singletonMap("mac", mac);
        connectMap.put("status", Integer.valueOf(status));
        connectMap.put("newStatus", Integer.valueOf(newStatus));
        AiLifeCoreServiceBinder.notifyCallbackWithTag(this.binder, this.callback, this.mac, 648011, "onConnectionStateChange", JsonUtil.toJsonString(connectMap));
    }

    @Override
    public void onServicesDiscovered(int status) {
        AiLifeCoreServiceBinder.notifyCallbackWithTag(this.binder, this.callback, this.mac, 648013, "onServicesDiscovered", String.valueOf(status));
    }

    @Override
    public void onCharacteristicRead(String value) {
        AiLifeCoreServiceBinder.notifyCallbackWithTag(this.binder, this.callback, this.mac, 648015, "onCharacteristicRead", value);
    }

    @Override
    public void onCharacteristicWrite(String value) {
        AiLifeCoreServiceBinder.notifyCallbackWithTag(this.binder, this.callback, this.mac, 648014, "onCharacteristicWrite", value);
    }

    @Override
    public void onCharacteristicChanged(String value) {
        AiLifeCoreServiceBinder.notifyCallbackWithTag(this.binder, this.callback, this.mac, 648016, "onCharacteristicChanged", value);
    }

    @Override
    public void onMtuChanged(int mtu, int status) {
        HashMap<String, Integer> map = new HashMap<>();
        map.put("mtu", Integer.valueOf(mtu));
        map.put("status", Integer.valueOf(status));
        // Example: onMtuChanged(185, 0) sends code 648012 with a JSON object holding mtu 185 and
        // status 0.
        AiLifeCoreServiceBinder.notifyCallbackWithTag(this.binder, this.callback, this.mac, 648012, "onMtuChanged", JsonUtil.toJsonString(map));
    }
}
