/*
 * Handles three system actions invoked by the engine: starting the voice assistant with text to
 * recognize, switching the UI night mode, and making a one-shot vibration. Each reads its inputs
 * through getInputParams and rejects a wrong or missing value with FgcActionException code -401.
 * callHiVoice URL-encodes the text and wraps it with buildDeeplinkParam. It then asks
 * CloudActionInvoker for a deeplink URL for the event and opens that URL through OS.deeplink.
 */
package com.huawei.wisefunction.action;

import android.app.UiModeManager;
import android.content.Context;
import android.media.AudioAttributes;
import android.os.VibrationEffect;
import android.os.Vibrator;

import com.alibaba.fastjson.JSONObject;
import com.huawei.wisefunction.action.util.DeviceInfoUtil;
import com.huawei.wisefunction.engine.AbstractAction;
import com.huawei.wisefunction.engine.Event;
import com.huawei.wisefunction.engine.JSObject;
import com.huawei.wisefunction.exception.FgcActionException;
import com.huawei.wisefunction.framework.invoker.CloudActionInvoker;
import com.huawei.wisefunction.util.AndroidUtil;
import com.huawei.wisefunction.util.Logger;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * 系统接口
 */
public class SystemService extends AbstractAction {

    /**
     * 调起语音
     *
     * @param event 事件
     * @param actionParams 动作信息
     * @throws FgcActionException ActionException
     */
    public void callHiVoice(Event event, JSObject actionParams)
            throws FgcActionException {
        JSObject inputParams = getInputParams(actionParams);
        Object txtObj = inputParams.get("text");
        // Missing or non-string text is rejected before any encoding or cloud query.
        if (!(txtObj instanceof String)) {
            throw ActionExceptionFactory.logAndCreateActionException("FGC_Action",
                    "illegal operation", -401,
                    "illegal input param 'text'");
        }
        String text = (String) txtObj;
        try {
            // Encoded as UTF-8, so spaces become + and non-ASCII characters become percent
            // escapes; for example, "hi there" becomes "hi+there". If the charset is refused, the
            // raw text is sent.
            text = URLEncoder.encode(text, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // 不支持UTF-8编码
            Logger.warn("FGC_Action", "UnsupportedEncodingException");
        }

        JSONObject deeplinkParams = buildDeeplinkParam(text);
        // The URL comes from the cloud query rather than being built locally; the parameters carry
        // the type vassistant, the encoded text under param.recognize, and the device info.
        String deeplinkUrl = CloudActionInvoker.queryDeeplink(event, deeplinkParams);

        OS os = new OS();
        os.deeplink("call vassistant", deeplinkUrl);
    }

    /**
     * Builds an object with deeplinkType, a nested param holding recognize, and device; the device
     * info is gathered afresh on each call.
     */
    public final JSONObject buildDeeplinkParam(String txt) {
        JSONObject deeplinkParam = new JSONObject();
        deeplinkParam.put("deeplinkType", "vassistant");
        JSONObject param = new JSONObject();
        param.put("recognize", txt);

        deeplinkParam.put("param", param);
        deeplinkParam.put("device", DeviceInfoUtil.buildDeviceInfo());
        return deeplinkParam;
    }

    /**
     * 设置夜间模式
     *
     * @param event 事件
     * @param actionParams 动作参数
     * @throws FgcActionException ActionException
     */
    public void setNightMode(Event event, JSObject actionParams)
            throws FgcActionException {
        JSObject inputParams = getInputParams(actionParams);
        Object modeObj = inputParams.get("mode");
        if (!(modeObj instanceof String)) {
            throw ActionExceptionFactory.logAndCreateActionException("FGC_Action",
                    "illegal operation", -401,
                    "illegal input param 'mode'");
        }
        String mode = (String) modeObj;
        UiModeManager uiModeManager = (UiModeManager) AndroidUtil
                .getApplication().getSystemService(Context.UI_MODE_SERVICE);
        int targetMode = 0;
        // Only the exact lowercase strings on and off are accepted; anything else, such as On, is
        // thrown directly rather than through ActionExceptionFactory.
        if ("on".equals(mode)) {
            targetMode = UiModeManager.MODE_NIGHT_YES;
        } else if ("off".equals(mode)) {
            targetMode = UiModeManager.MODE_NIGHT_NO;
        } else {
            //#mode is invalid
            throw new FgcActionException(-401,
                    "illegal input param 'mode'");
        }
        uiModeManager.setNightMode(targetMode);
        // Reads the mode back after setting it, so the log shows what the manager reports.
        Logger.info("FGC_Action",
                "is night mode# " + uiModeManager.getNightMode());
    }

    /**
     * 手机振动
     *
     * @param event 事件
     * @param actionParams 动作参数
     * @throws FgcActionException ActionException
     */
    public void vibrate(Event event, JSObject actionParams)
            throws FgcActionException {
        Object vibratorObj = AndroidUtil.getApplication()
                .getSystemService(Context.VIBRATOR_SERVICE);
        // A missing vibrator service fails with -106 before any input is read.
        if (!(vibratorObj instanceof Vibrator)) {
            throw ActionExceptionFactory.logAndCreateActionException("FGC_Action",
                    "illegal service", -106,
                    "illegal service");
        }
        JSObject inputParams = getInputParams(actionParams);
        Object durationObj = inputParams.get("duration");
        long duration = 0;
        // Duration may be a numeric string or any Number: "500" and 500 both give 500, while 2.9
        // truncates to 2 through longValue.
        if (durationObj instanceof String) {
            try {
                duration = Long.parseLong(String.valueOf(durationObj));
            } catch (NumberFormatException e) {
                //duration值非法
                throw new FgcActionException(-401,
                        "illegal input param 'duration'");
            }
        } else if (durationObj instanceof Number) {
            duration = ((Number) durationObj).longValue();
        } else {
            Logger.error("FGC_Action",
                    "illegal time#" + (durationObj == null ? null : durationObj.getClass()));
            //duration值非法
            throw new FgcActionException(-401,
                    "illegal input param 'duration'");
        }
        // Zero and negative values, including a parsed "-5", are rejected after conversion.
        if (duration <= 0) {
            //duration值非法
            throw new FgcActionException(-401,
                    "illegal input param 'duration'");
        }
        // A single pulse lasting duration milliseconds at the device's default amplitude.
        VibrationEffect vibrationEffect = VibrationEffect
                .createOneShot(duration, VibrationEffect.DEFAULT_AMPLITUDE);
        // The attributes tag the vibration with alarm usage and sonification content type.
        AudioAttributes vibrationAttributes =
                new AudioAttributes.Builder()
                        .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                        .setUsage(AudioAttributes.USAGE_ALARM)
                        .build();
        ((Vibrator) vibratorObj).vibrate(vibrationEffect, vibrationAttributes);
    }
}
