/*
 * Response listener for a headset battery query. It updates a HiPlayDeviceCardEntity in place and
 * publishes the card as JSON under anc_device_state_changed through the HiplayManager event
 * dispatcher. On success it fills battery levels and charge state and marks the card online. Cards
 * with switch type 2 then start a noise-control state query, and that query's result or failure is
 * what gets published. Each failure path marks the card offline before publishing.
 */
package com.huawei.hilink.framework.controlcenter.openapi.listener;

import com.huawei.hilink.framework.controlcenter.HiplayManager;
import com.huawei.hilink.framework.controlcenter.data.audio.AudioApi;
import com.huawei.hilink.framework.controlcenter.data.entity.HiPlayDeviceCardEntity;
import com.huawei.hilink.framework.controlcenter.event.EventDispatcher;
import com.huawei.hilink.framework.controlcenter.util.LogUtil;
import com.huawei.hiplaysdk.entity.BatteryPercent;
import com.huawei.hiplaysdk.listener.IRspListener;
import com.huawei.iotplatform.appcommon.base.openapi.utils.JsonUtil;

public class GetHeadsetStateListener implements IRspListener<BatteryPercent> {
    private static final String TAG = "IotPlayGSL";
    private HiPlayDeviceCardEntity mCardEntity;

    public GetHeadsetStateListener(HiPlayDeviceCardEntity cardEntity) {
        mCardEntity = cardEntity;
    }

    @Override
    public void onSuccess(BatteryPercent batteryPercent) {
        LogUtil.warn(TAG, "GetAncStateListener onSuccess name:",
                LogUtil.fuzzy(mCardEntity.getDeviceName()));

        if (batteryPercent != null) {
            // A battery count of 3 takes the full per-unit array. Any other count collapses to a
            // one-element array holding the minimum battery, so a minimum of 40 gives [40].
            if (mCardEntity.getBatteryNum() == 3) {
                mCardEntity.setBatteryLevels(batteryPercent.getArrayBattery());
            } else {
                mCardEntity.setBatteryLevels(new int[]{batteryPercent.getMinBattery()});
            }
            mCardEntity.setBatteryChargeStates(batteryPercent.getChargingState());
            mCardEntity.setIsOnline(true);
        }
        // This branch runs even when batteryPercent is null, so the card is still published, or
        // the ANC query still starts, with its previous battery data.
        if (mCardEntity.getDeviceSwitchType() == 2) {
            getAncState();
        } else {
            notifyView();
        }
    }

    private void getAncState() {
        AudioApi.getInstance().getNoiseCtrlState(mCardEntity.getMac(), new IRspListener<Integer>() {
            @Override
            public void onSuccess(Integer ncMode) {
                // A null mode returns without notifying the view, so no event is sent for this
                // query.
                if (ncMode == null) {
                    LogUtil.warn(TAG, "ancMode is null");
                    return;
                }
                LogUtil.info(TAG, "get anc status successed, ancMode=", ncMode);
                // The value stays -1 if parsing fails, and -1 is then written as the switch
                // status.
                int value = -1;
                try {
                    value = Integer.parseInt(ncMode.toString());
                } catch (NumberFormatException e) {
                    LogUtil.error(TAG, "GetAncStateIRspListener NumberFormatException");
                }
                if (mCardEntity != null) {
                    // The switch status is written only when it differs, but the view is notified
                    // either way.
                    if (mCardEntity.getSwitchStatus() != value) {
                        mCardEntity.setSwitchStatus(value);
                    }
                }
                notifyView();
            }

            @Override
            public void onFailed(int errorCode) {
                LogUtil.warn(TAG, "refreshBattery onFailed:", errorCode);
                mCardEntity.setIsOnline(false);
                notifyView();
            }
        });
    }

    private void notifyView() {
        // 向UI进行通知
        EventDispatcher eventDispatcher = HiplayManager.getInstance().getEventDispatcher();
        // With no dispatcher the update is dropped. Otherwise the whole card is serialized and
        // sent with code 0.
        if (eventDispatcher != null) {
            eventDispatcher.onResult("anc_device_state_changed",
                    0, "anc device state changed", JsonUtil.toJsonString(mCardEntity));
        }
    }

    @Override
    public void onFailed(int code) {
        LogUtil.warn(TAG, "GetAncStateListener onFailed:", code,
                LogUtil.fuzzy(mCardEntity.getDeviceName()),
                " ,proid:" + mCardEntity.getProductId());
        mCardEntity.setIsOnline(false);
        notifyView();
    }
}
