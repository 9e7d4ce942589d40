/*
 * Implements IHiPlayAudioApi by passing every call to the HiPlayManager singleton, one manager
 * call per method, with the arguments passed on unchanged. The class holds no state of its own.
 * Any order rule, such as initialising before device queries, is whatever HiPlayManager enforces.
 * HiPlayCompatibleApi picks this implementation when DeviceConverter.hasAudioAccessoryService
 * reports support.
 */
package com.huawei.hiplaysdk;

import android.content.Context;

import com.huawei.hiplaysdk.entity.BatteryPercent;
import com.huawei.hiplaysdk.entity.HiPlayDevice;
import com.huawei.hiplaysdk.listener.IHiPlayDeviceListener;
import com.huawei.hiplaysdk.listener.IHiPlayNotifyListener;
import com.huawei.hiplaysdk.listener.IInitStateCallback;
import com.huawei.hiplaysdk.listener.IRspListener;
import com.huawei.hiplaysdk.manager.HiPlayManager;

import java.util.Map;

public class HiPlayAudioApi implements IHiPlayAudioApi {
    public static final String TAG = "HiPlayAudioApi";

    /**
     * Holder class: the JVM creates INSTANCE once, when Singleton is first initialised. The first
     * getInstance call triggers that, so creation is lazy and thread-safe without locking.
     */
    public static class Singleton {
        public static final HiPlayAudioApi INSTANCE = new HiPlayAudioApi();
    }

    /**
     * Private so that the only instance is the one held by Singleton.
     */
    private HiPlayAudioApi() {
    }

    public static HiPlayAudioApi getInstance() {
        return Singleton.INSTANCE;
    }

    @Override // com.huawei.hiplaysdk.IHiPlayAudioApi
    public boolean addDevice(String mac) {
        return HiPlayManager.getInstance().putDevice(mac);
    }

    @Override // com.huawei.hiplaysdk.IHiPlayAudioApi
    public void destroy() {
        HiPlayManager.getInstance().release();
    }

    @Override // com.huawei.hiplaysdk.IHiPlayAudioApi
    public Map<String, HiPlayDevice> getAudioDeviceList() {
        // Device entries come straight from the manager with no conversion step, unlike the legacy
        // implementation, which converts facade values.
        return HiPlayManager.getInstance().getDeviceMap();
    }

    @Override // com.huawei.hiplaysdk.IHiPlayAudioApi
    public void getBatteryLevel(String mac, IRspListener<BatteryPercent> callback) {
        HiPlayManager.getInstance().getBattery(mac, callback);
    }

    @Override // com.huawei.hiplaysdk.IHiPlayAudioApi
    public int getNoiseCtrlModesNum(String mac) {
        return HiPlayManager.getInstance().getNoiseCtrlModeCount(mac);
    }

    @Override // com.huawei.hiplaysdk.IHiPlayAudioApi
    public void getNoiseCtrlState(String mac, IRspListener<Integer> callback) {
        HiPlayManager.getInstance().getNoiseCtrlState(mac, callback);
    }

    @Override // com.huawei.hiplaysdk.IHiPlayAudioApi
    public String getShapeType(String mac) {
        return HiPlayManager.getInstance().getShapeType(mac);
    }

    @Override // com.huawei.hiplaysdk.IHiPlayAudioApi
    public void initDeviceList() {
        HiPlayManager.getInstance().refreshDevices();
    }

    @Override // com.huawei.hiplaysdk.IHiPlayAudioApi
    public void initSdk(Context context, String bundleId, IInitStateCallback callback) {
        // Only context and callback reach the manager; bundleId is accepted to match the interface
        // but is not passed on.
        HiPlayManager.getInstance().init(context, callback);
    }

    @Override // com.huawei.hiplaysdk.IHiPlayAudioApi
    public boolean isConnected() {
        // Reports whether the manager's SDK is ready, not whether a particular device is
        // connected.
        return HiPlayManager.getInstance().isSdkReady();
    }

    @Override // com.huawei.hiplaysdk.IHiPlayAudioApi
    public void registerAudioDeviceList(IHiPlayDeviceListener listener) {
        HiPlayManager.getInstance().setDeviceListener(listener);
    }

    @Override // com.huawei.hiplaysdk.IHiPlayAudioApi
    public boolean registerHiPlayNotifyListener(String mac, IHiPlayNotifyListener listener) {
        return HiPlayManager.getInstance().registerNotify(mac, listener);
    }

    @Override // com.huawei.hiplaysdk.IHiPlayAudioApi
    public boolean removeDevice(String mac) {
        return HiPlayManager.getInstance().removeDevice(mac);
    }

    @Override // com.huawei.hiplaysdk.IHiPlayAudioApi
    public void setNoiseCtrlState(String mac, int state, IRspListener<Integer> callback) {
        HiPlayManager.getInstance().setNoiseCtrlState(mac, state, callback);
    }

    @Override // com.huawei.hiplaysdk.IHiPlayAudioApi
    public void startAAM(String mac) {
        // The AAM start request becomes the manager's resetDevice call for the given address.
        HiPlayManager.getInstance().resetDevice(mac);
    }

    @Override // com.huawei.hiplaysdk.IHiPlayAudioApi
    public void switchNoiseCtrlState(String mac, IRspListener<Integer> callback) {
        // Mode cycling is left to the manager here, whereas the legacy implementation works out
        // the next mode itself.
        HiPlayManager.getInstance().switchNoiseCtrlState(mac, callback);
    }
}
