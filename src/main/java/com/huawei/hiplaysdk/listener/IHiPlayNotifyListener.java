package com.huawei.hiplaysdk.listener;

import com.huawei.hiplaysdk.entity.BatteryPercent;

/**
 * 注册收听通知回调
 */
public interface IHiPlayNotifyListener {
    /**
     * 电池电量通知
     *
     * @param batteryPercent 电量
     */
    void onBatteryNotify(BatteryPercent batteryPercent);

    /**
     * 降噪模式通知
     *
     * @param noiseCtrlState 降噪模式
     */
    void onNoiseCtrlNotify(int noiseCtrlState);
}
