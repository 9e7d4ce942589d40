package com.huawei.hiplayaudiokit.api;

import com.huawei.hiplayaudiokit.layer.protocol.mbb.bean.BatteryPercent;

/**
 * Implementations get noise mode and battery updates for a device registered with
 * registerHiPlayNotifyListener.
 */
public interface IHiPlayNotifyListener {
    /**
     * 降噪状态回调
     *
     * @param mode 降噪模式
     */
    void onNoiseCtrlNotify(int mode);

    /**
     * 电池电量回调
     *
     * @param percent 电量百分比
     */
    void onBatteryNotify(BatteryPercent percent);
}
