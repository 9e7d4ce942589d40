/*
 * Defines the device operations shared by HiPlayAudioApi and HiPlayAudioApiOld, so that
 * HiPlayCompatibleApi can forward to either one. Devices are addressed by MAC string, and
 * asynchronous results come back through IRspListener callbacks rather than return values.
 */
package com.huawei.hiplaysdk;

import android.content.Context;

import com.huawei.hiplaysdk.entity.BatteryPercent;
import com.huawei.hiplaysdk.entity.HiPlayDevice;
import com.huawei.hiplaysdk.listener.IHiPlayDeviceListener;
import com.huawei.hiplaysdk.listener.IHiPlayNotifyListener;
import com.huawei.hiplaysdk.listener.IInitStateCallback;
import com.huawei.hiplaysdk.listener.IRspListener;

import java.util.Map;

public interface IHiPlayAudioApi {
    boolean addDevice(String mac);

    void destroy();

    Map<String, HiPlayDevice> getAudioDeviceList();

    void getBatteryLevel(String mac, IRspListener<BatteryPercent> listener);

    /**
     * HiPlayAudioApiOld.switchNoiseCtrlState reads a return of -1 as an unknown mode count.
     */
    int getNoiseCtrlModesNum(String mac);

    void getNoiseCtrlState(String mac, IRspListener<Integer> listener);

    String getShapeType(String mac);

    void initDeviceList();

    /**
     * Init progress arrives through the callback as states such as NONE, BLUETOOTH or ICONNECT.
     */
    void initSdk(Context context, String bundleId, IInitStateCallback callback);

    boolean isConnected();

    void registerAudioDeviceList(IHiPlayDeviceListener listener);

    boolean registerHiPlayNotifyListener(String mac, IHiPlayNotifyListener listener);

    boolean removeDevice(String mac);

    void setNoiseCtrlState(String mac, int state, IRspListener<Integer> listener);

    void startAAM(String mac);

    void switchNoiseCtrlState(String mac, IRspListener<Integer> listener);
}
