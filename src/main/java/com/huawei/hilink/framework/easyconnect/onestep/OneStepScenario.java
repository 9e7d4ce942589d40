/*
 * Executes a scene for a device. The constructor keeps the scene id, device entity and scene JSON
 * only when all three are present. handleBusiness passes the JSON's extInfo string, type 3 and an
 * ExecExtData built from the scene id and device name to FGCUtils.executeVa, whose result is only
 * logged. It does not extend OneStepBusiness and takes no Bundle or Context.
 */
package com.huawei.hilink.framework.easyconnect.onestep;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.huawei.hiscenario.scenarioservice.BaseCallback;
import com.huawei.hiscenario.scenarioservice.FGCUtils;
import com.huawei.hiscenario.scenarioservice.bean.ExecExtData;
import com.huawei.iotplatform.appcommon.base.openapi.log.Log;
import com.huawei.iotplatform.appcommon.homebase.openapi.entity.device.HiLinkDeviceEntity;

/**
 * 模板设备执行场景业务
 */
public class OneStepScenario {
    public static final String LOG_TAG = "OneStepScenario";

    public static final int EXEC_VA_TYPE = 3;

    public String scenarioId;

    public HiLinkDeviceEntity deviceEntity;

    public JSONObject scenarioJson;

    public OneStepScenario(String scenarioId, HiLinkDeviceEntity deviceEntity, JSONObject scenarioJson) {
        Log.info(true, LOG_TAG, "new OneStepScenario");
        // Rejected input leaves all three fields null, which handleBusiness detects with the same
        // test.
        if (TextUtils.isEmpty(scenarioId) || deviceEntity == null || scenarioJson == null) {
            Log.warn(true, LOG_TAG, "new OneStepScenario: input param invalid");
            return;
        }
        this.scenarioId = scenarioId;
        this.deviceEntity = deviceEntity;
        this.scenarioJson = scenarioJson;
    }

    /**
     * 处理当前业务方法
     */
    public void handleBusiness() {
        Log.info(true, LOG_TAG, "handleBusiness OneStepScenario");
        // Repeats the constructor check because a rejected construction still produces an object.
        if (TextUtils.isEmpty(scenarioId) || deviceEntity == null || scenarioJson == null) {
            Log.warn(true, LOG_TAG, "handleBusiness OneStepScenario: input param invalid");
            return;
        }

        ExecExtData data = new ExecExtData(scenarioId, deviceEntity.getDeviceName());
        // Only the extInfo value of scenarioJson is passed on; its other keys are not read here.
        FGCUtils.INSTANCE.executeVa(scenarioJson.getString(OneStepConstants.ONE_STEP_CUSTOM_NFC_EXT_INFO), EXEC_VA_TYPE,
            data, new BaseCallback<Object>() {
                @Override
                public void onFailure(int errorCode, String errorMsg) {
                    Log.warn(true, LOG_TAG, "handleBusiness OneStepScenario: failure ", errorCode);
                }

                @Override
                public void onSuccess(Object o) {
                    Log.info(true, LOG_TAG, "handleBusiness OneStepScenario: success");
                }
            });
    }
}
