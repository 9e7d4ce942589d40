/*
 * Wraps the HiPlay SDK for Bluetooth earphones behind one process-wide instance: every method
 * forwards its arguments unchanged to HiPlayCompatibleApi.getInstance() and returns what that call
 * returns. Queries such as noise control and battery level deliver their results through the
 * IRspListener passed in rather than by return value, and change notices arrive through a
 * registered IHiPlayNotifyListener.
 */
package com.huawei.hilink.framework.controlcenter.data.audio;

import android.content.Context;

import com.huawei.hiplaysdk.HiPlayCompatibleApi;
import com.huawei.hiplaysdk.entity.BatteryPercent;
import com.huawei.hiplaysdk.listener.IHiPlayNotifyListener;
import com.huawei.hiplaysdk.listener.IInitStateCallback;
import com.huawei.hiplaysdk.listener.IRspListener;

/**
 * Audio Api
 *
 * 蓝牙耳机接口
 */
public class AudioApi {
    /**
     * Bind action name handed to the SDK's initSdk together with the caller's context.
     */
    private static final String ACTION_HIPLAY_SDK_BIND = "ACTION_HILINK_FRAMEWORD_BIND";

    private static final Object LOCK = new Object();

    /**
     * Created when the class loads, so getInstance normally returns it without taking LOCK.
     */
    private static volatile AudioApi sInstance = new AudioApi();

    private AudioApi() {
    }

    /**
     * Double-checked creation under LOCK; the volatile field lets the unlocked check see an
     * instance published by another thread.
     */
    public static AudioApi getInstance() {
        if (sInstance == null) {
            synchronized (LOCK) {
                if (sInstance == null) {
                    sInstance = new AudioApi();
                }
            }
        }
        return sInstance;
    }

    /**
     * 初始化SDK
     */
    public void initSdk(Context context, IInitStateCallback iInitStateCallback) {
        // The outcome of initialisation is reported through iInitStateCallback, not by a return
        // value.
        HiPlayCompatibleApi.getInstance().initSdk(context, ACTION_HIPLAY_SDK_BIND, iInitStateCallback);
    }

    /**
     * 添加耳机
     */
    public boolean addDevice(String devId) {
        return HiPlayCompatibleApi.getInstance().addDevice(devId);
    }

    /**
     * 移除耳机
     */
    public boolean removeDevice(String devId) {
        return HiPlayCompatibleApi.getInstance().removeDevice(devId);
    }

    /**
     * 获取是否连接
     */
    public boolean isConnected() {
        return HiPlayCompatibleApi.getInstance().isConnected();
    }

    /**
     * 获取降噪状态
     */
    public void getNoiseCtrlState(String devId, IRspListener<Integer> iRspListener) {
        HiPlayCompatibleApi.getInstance().getNoiseCtrlState(devId, iRspListener);
    }

    /**
     * 获取电量
     */
    public void getBatteryLevel(String devId, IRspListener<BatteryPercent> iRspListener) {
        HiPlayCompatibleApi.getInstance().getBatteryLevel(devId, iRspListener);
    }

    /**
     * 切换降噪
     */
    public void switchNoiseCtrlState(String devId, IRspListener<Integer> iRspListener) {
        HiPlayCompatibleApi.getInstance().switchNoiseCtrlState(devId, iRspListener);
    }

    /**
     * 注册监听接口
     */
    public boolean registerHiPlayNotifyListener(String devId, IHiPlayNotifyListener iHiPlayNotifyListener) {
        return HiPlayCompatibleApi.getInstance().registerHiPlayNotifyListener(devId, iHiPlayNotifyListener);
    }

    public void destroy() {
        HiPlayCompatibleApi.getInstance().destroy();
    }
}
