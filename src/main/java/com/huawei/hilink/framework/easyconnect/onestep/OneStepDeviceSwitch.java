/*
 * Toggles a device by quick control as a one-step business. handleSpecificBusiness checks the
 * entity and device id, then switchOnOff asks DeviceMgrOpenApi.quickControlDevice to control the
 * entity. The library reports back through onQuickControlResult, which sends a notification on
 * success for custom NFC runs and shows a failure toast otherwise.
 */
package com.huawei.hilink.framework.easyconnect.onestep;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.huawei.hilink.framework.easyconnect.R;
import com.huawei.hilink.framework.easyconnect.utils.OneStepUtils;
import com.huawei.hilink.framework.iotplatform.utils.ToastUtil;
import com.huawei.iotplatform.appcommon.base.openapi.log.Log;
import com.huawei.iotplatform.appcommon.devicemanager.openapi.DeviceMgrOpenApi;
import com.huawei.iotplatform.appcommon.homebase.openapi.entity.device.HiLinkDeviceEntity;

/**
 * 设备实现开关控制
 */
public class OneStepDeviceSwitch extends OneStepBusiness {
    public static final String LOG_TAG = "OneStepDeviceSwitch";

    public OneStepDeviceSwitch(Context context, Bundle bundle, HiLinkDeviceEntity deviceEntity) {
        super(context, bundle, deviceEntity);
    }

    /**
     * 快速控制设备的回调
     *
     * @param code 错误码
     * @param msg  错误信息
     * @param data 数据
     */
    public final void onQuickControlResult(int code, String msg, Object data) {
        Log.info(true, LOG_TAG, "switchOnOff: quickControlDevice ", code);
        // Success needs both code 0 and non-null data; code 0 with null data takes the failure
        // branch and toasts.
        if (code == 0 && data != null) {
            // 发送控制成功的消息
            if (fromCustomNfc) {
                String fillin = context.getResources().getString(R.string.hilinksvc_action_executed);
                OneStepUtils.sendNotificationMessage(context, 2, customNfcName,
                    fillin);
            }
        } else {
            Log.warn(true, LOG_TAG, "switchOnOff: quickControlDevice failure ", msg);
            ToastUtil.showShortToast(R.string.hilinksvc_action_failed);
        }
    }

    public final void processDeviceSwitch() {
        Log.info(true, LOG_TAG, "processOneStepDeviceSwitch");
        if (deviceEntity == null) {
            Log.warn(true, LOG_TAG, "deviceEntity is error");
            return;
        }
        // A null or empty deviceId ends the run before any control request is sent.
        if (TextUtils.isEmpty(deviceId)) {
            Log.warn(true, LOG_TAG, "deviceId is empty");
            return;
        }
        switchOnOff(deviceEntity);
    }

    /**
     * 设备开关控制
     *
     * @param deviceEntity 设备实体
     */
    public final void switchOnOff(HiLinkDeviceEntity deviceEntity) {
        Log.info(true, LOG_TAG, "switchOnOff");
        // The lambda forwards the result unchanged, so all result handling lives in
        // onQuickControlResult.
        DeviceMgrOpenApi.quickControlDevice(deviceEntity, (code, msg, data) -> {
            onQuickControlResult(code, msg, data);
        });
    }

    @Override
    public void handleSpecificBusiness() {
        Log.info(true, LOG_TAG, "handleSpecificBusiness: OneStepDeviceSwitch");
        processDeviceSwitch();
    }
}
