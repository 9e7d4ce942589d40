/*
 * Push listener for a HiPlay device. Battery notifications are only logged. Noise-control
 * notifications write the new mode into the card entity and publish the whole card as JSON under
 * anc_device_state_changed through the HiplayManager event dispatcher.
 */
package com.huawei.hilink.framework.controlcenter.openapi.listener;

import com.huawei.hilink.framework.controlcenter.HiplayManager;
import com.huawei.hilink.framework.controlcenter.data.entity.HiPlayDeviceCardEntity;
import com.huawei.hilink.framework.controlcenter.event.EventDispatcher;
import com.huawei.hilink.framework.controlcenter.util.LogUtil;
import com.huawei.hiplaysdk.entity.BatteryPercent;
import com.huawei.hiplaysdk.listener.IHiPlayNotifyListener;
import com.huawei.iotplatform.appcommon.base.openapi.utils.JsonUtil;

/**
 * 设备降噪上报状态回调
 *
 */
public class NotifyAncStateListener implements IHiPlayNotifyListener {
    private static final String TAG = "IoTPlayNASL";

    private HiPlayDeviceCardEntity mCardEntity;

    public NotifyAncStateListener(HiPlayDeviceCardEntity cardEntity) {
        mCardEntity = cardEntity;
    }

    @Override
    public void onBatteryNotify(BatteryPercent batteryPercent) {
        if (batteryPercent != null) {
            // Battery values are not stored on the card, so they do not reach the view through
            // this listener.
            LogUtil.info(TAG, "onBatteryNotify :", batteryPercent.toString());
        }
    }

    @Override
    public void onNoiseCtrlNotify(int noiseCtrl) {
        LogUtil.info(TAG, "onNoiseCtrlNotify :", noiseCtrl);
        // A mode of -1 or a null card is skipped, leaving the card unchanged and sending no event.
        if (noiseCtrl != -1 && mCardEntity != null) {
            mCardEntity.setSwitchStatus(noiseCtrl);
            EventDispatcher eventDispatcher = HiplayManager.getInstance().getEventDispatcher();
            if (eventDispatcher != null) {
                eventDispatcher.onResult("anc_device_state_changed",
                        0, "anc device state changed", JsonUtil.toJsonString(mCardEntity));
            }
        }
    }
}
