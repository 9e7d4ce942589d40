/*
 * Gives callers one singleton entry point to the audio SDK: initSdk forwards to IConnectManager,
 * addDevice and removeDevice manage device receivers in DeviceChannelManager keyed by the identify
 * string, and the noise-control and battery calls send commands through MbbCmdApi with replies
 * delivered to an IRspListener.
 */
package com.huawei.hiplayaudiokit.api;

import android.content.Context;

import com.huawei.hiplayaudiokit.layer.channel.iconnect.IConnectManager;
import com.huawei.hiplayaudiokit.layer.device.DeviceChannelManager;
import com.huawei.hiplayaudiokit.layer.device.DeviceDataReceiver;
import com.huawei.hiplayaudiokit.layer.device.listener.IRspListener;
import com.huawei.hiplayaudiokit.layer.protocol.mbb.MbbCmdApi;
import com.huawei.hiplayaudiokit.layer.protocol.mbb.bean.BatteryPercent;

/**
 * hi play audio sdk对外api
 *
 */
public class HiPlayAudioApi {
    /**
     * Volatile so the double-checked locking in getInstance never hands another thread a partly
     * built instance.
     */
    public volatile static HiPlayAudioApi mInstance;

    /**
     * 获取hi play实例
     *
     * @return 实例
     */
    public static HiPlayAudioApi getInstance() {
        if (mInstance == null) {
            synchronized (HiPlayAudioApi.class) {
                // Checked again under the lock so two racing threads create only one instance.
                if (mInstance == null) {
                    mInstance = new HiPlayAudioApi();
                }
            }
        }
        return mInstance;
    }

    /**
     * 初始化sdk
     *
     * @param callback 回调
     * @param context 全局上下文
     */
    public void initSdk(Context context, IConnectManager.IInitStateCallback callback) {
        IConnectManager.getInstance().init(context, callback);
    }

    public boolean addDevice(String identify) {
        // A new DeviceDataReceiver is built for each call; whether a repeated identify is accepted
        // is decided by DeviceChannelManager and reported through the return value.
        DeviceDataReceiver receiver = new DeviceDataReceiver(identify);
        return DeviceChannelManager.getInstance().addDevice(receiver);
    }

    public boolean removeDevice(String identify) {
        return DeviceChannelManager.getInstance().removeDevice(identify);
    }

    public boolean registerHiPlayNotifyListener(String identify, IHiPlayNotifyListener listener) {
        return DeviceChannelManager.getInstance().registerNotifyListener(identify, listener);
    }

    public void switchNoiseCtrlState(String identify, IRspListener<Integer> listener) {
        byte targetMode = DeviceChannelManager.getInstance().getSwitchTargetMode(identify);
        // -1 means no target mode is available: the method returns without sending a command, and
        // the listener is never called.
        if (targetMode == -1) {
            return;
        }
        MbbCmdApi.getDefault().setNoiseReductionMode(identify, targetMode, (byte) -1, listener);
    }

    public void getBatteryLevel(String identify, IRspListener<BatteryPercent> listener) {
        MbbCmdApi.getDefault().getBattery(identify, listener);
    }

    public void getNoiseCtrlState(String identify, IRspListener<Integer> listener) {
        MbbCmdApi.getDefault().getNoiseReductionMode(identify, listener);
    }
}
