package com.huawei.hiplayaudiokit.layer.device.listener;

import com.huawei.hiplayaudiokit.layer.protocol.mbb.core.MbbPacket;

/**
 * 手机端主动上报Mbb包监听.
 *
 */
public interface INotifyListener {
    /**
     * 手机端主动上报Mbb包监听.
     *
     * @param packet mbb包
     */
    void onNotify(MbbPacket packet);
}
