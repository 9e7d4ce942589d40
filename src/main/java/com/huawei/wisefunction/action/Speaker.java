/*
 * Turns engine action calls into speech and volume changes. The tts overloads hand text to
 * TtsProxy. setVolume reads its inputs from the action parameters and sets the stream volume,
 * either as a clamped level or as a percentage. It may then write a volume-progress value for a
 * chosen user, taken either straight from the inputs or from SpManager storage keyed by scene id
 * and key. setVolumeLevel takes exactly the same path as setVolume, so any change to setVolume
 * applies to both.
 */
package com.huawei.wisefunction.action;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.huawei.android.app.HwMultiDisplayUserEx;
import com.huawei.android.os.UserHandleEx;
import com.huawei.wisefunction.action.bean.ActionMsg;
import com.huawei.wisefunction.action.util.InputParameterParser;
import com.huawei.wisefunction.action.util.TtsProxy;
import com.huawei.wisefunction.engine.AbstractAction;
import com.huawei.wisefunction.engine.Event;
import com.huawei.wisefunction.engine.JSObject;
import com.huawei.wisefunction.util.AndroidUtil;
import com.huawei.wisefunction.util.Logger;
import com.huawei.wisefunction.util.SpManager;
import com.huawei.wisefunction.util.StringUtils;

/**
 * 扬声器的动作
 *
 */
public class Speaker extends AbstractAction {
    public static final String TAG = Speaker.class.getSimpleName();

    /**
     * Flags value passed to both volume setters in setVolume; setTtsVolume passes 1 instead.
     */
    public static final int FLAG_SHOW_UI = 1024;

    /**
     * Stream type passed by setTtsVolume as the first argument of AndroidUtil.setVolumePercent.
     */
    public static final int STREAM_TTS = 9;

    /**
     * 调用TTS的接口
     *
     * @param event event
     * @param actionParams actionParams
     */
    public void tts(Event event, JSObject actionParams) {
        JSObject inputParams = getInputParams(actionParams);
        Object textObject = inputParams.get("text");
        // A missing text or a non-string value such as a number is only logged: nothing is spoken
        // and no exception is raised.
        if (textObject instanceof String) {
            TtsProxy.speak((String)textObject);
        } else {
            Logger.error("FGC_Action", "illegal text");
        }
    }

    /**
     * 调用TTS的接口
     *
     * @param text 文本内容
     * @return 是否成功scene
     */
    public boolean tts(String text) {
        try {
            // The text is first read as a JSON-encoded UI.ResponseToUI and only its details are
            // spoken, so a string holding an object whose details is "hello" speaks hello.
            UI.ResponseToUI responseToUi = JSON.parseObject(text, UI.ResponseToUI.class);
            if (responseToUi == null) {
                Logger.error("FGC_Action", "illegal UI.ResponseToUI");
                return false;
            }
            // Blank details return false, unlike text that is not JSON at all.
            if (StringUtils.isBlank(responseToUi.getDetails())) {
                Logger.error("FGC_Action", "message is blank");
                return false;
            }

            TtsProxy.speak(responseToUi.getDetails());
        } catch (JSONException e) {
            // Text that fails to parse, such as plain words, is spoken as it stands, and this path
            // still returns true.
            Logger.warn("FGC_Action", "parse#JSONException");
            TtsProxy.speak(text);
        }

        Logger.info("FGC_Action", "tts finish");
        return true;
    }

    /**
     * 调节tts音量
     *
     * @param target target
     */
    public void setTtsVolume(
            @ActionMsg.ParametersMatch(key = "target") int target
    ) {
        // target is handed to the percentage setter with flags 1; any range handling is
        // AndroidUtil's.
        AndroidUtil.setVolumePercent(STREAM_TTS, target, 1);
    }

    /**
     * 调节音量大小
     *
     * @param event event
     * @param actionParams actionParams
     */
    public void setVolume(Event event, JSObject actionParams) {
        JSONObject inputParameters = InputParameterParser.parseInputObject(actionParams);
        // Both target and type must be present; missing either logs and returns before any volume
        // is touched.
        if (!inputParameters.containsKey("target")) {
            Logger.error("FGC_Action", TAG + "#target is null!");
            return;
        }
        if (!inputParameters.containsKey("type")) {
            Logger.error("FGC_Action", TAG + "#type is null!");
            return;
        }

        int type = inputParameters.getInteger("type");
        int target = inputParameters.getInteger("target");
        // Kept boxed so an absent key stays null, which the check below treats as false.
        Boolean writeCarVolumeProgress = inputParameters.getBoolean("writeCarVolumeProgress");
        Logger.info("FGC_Action",
                "type#" + type + "&target#" + target + "writeCarVolumeProgress#" + writeCarVolumeProgress);
        // Only the presence of a level key matters, not its value: with it, target goes to
        // setVolumeClamped; without it, to setVolumePercent.
        if (inputParameters.containsKey("level")) {
            AndroidUtil.setVolumeClamped(type, target, FLAG_SHOW_UI);
        } else {
            AndroidUtil.setVolumePercent(type, target, FLAG_SHOW_UI);
        }

        // 是否需要同步座舱音量条
        if (writeCarVolumeProgress == null || !writeCarVolumeProgress) {
            return;
        }

        // Progress sync needs volumeProgressSource to be exactly input or storage; any other
        // value, or none, logs and returns after the volume has already been changed.
        String volumeProgressSource = inputParameters.getString("volumeProgressSource");
        int volumeProgress;
        if ("input".equals(volumeProgressSource)) {
            Object volumeProgressInput = inputParameters.get("volumeProgress");
            // Only an Integer is accepted, so a string such as "50" or a decimal number is
            // rejected.
            if (!(volumeProgressInput instanceof Integer)) {
                Logger.error("FGC_Action", TAG + "#volumeProgressInput:volumeProgress is illegal");
                return;
            }
            volumeProgress = (Integer) volumeProgressInput;
        } else if ("storage".equals(volumeProgressSource)) {
            String sceneId = inputParameters.getString("sceneId");
            String key = inputParameters.getString("key");
            if (StringUtils.isBlank(sceneId) || StringUtils.isBlank(key)) {
                Logger.error("FGC_Action", TAG + "#volumeProgressStoraged:sceneId or key is illegal!");
                return;
            }
            // The stored value is looked up by scene id and key and must already be an Integer.
            Object storedVolumeProgress = SpManager.getInstance().getStorageValue(sceneId, key);
            if (!(storedVolumeProgress instanceof Integer)) {
                Logger.error("FGC_Action", TAG + "#volumeProgressStoraged is illegal!");
                return;
            }
            volumeProgress = (Integer) storedVolumeProgress;
        } else {
            Logger.error("FGC_Action", TAG + "#volumeProgressSource is illegal!");
            return;
        }

        // 多屏用户开启时，使用显示类型1的顶层用户
        int userId = UserHandleEx.myUserId();
        if (HwMultiDisplayUserEx.isMultiDisplayUserEnable()) {
            userId = HwMultiDisplayUserEx.getTopUserIdByDisplayType(1);
        }

        InfoLogger.logInfoWithNumber("getTopUserIdByDisplayType#userId=", userId, "FGC_TAG");
        // A negative user id stops the progress write; the volume set earlier stays in place.
        if (userId < 0) {
            Logger.error("FGC_Action", "writeCarVolumeProgress#illegal userId");
            return;
        }

        // Writes the progress for the same stream type under the chosen user.
        AndroidUtil.setVolumeProgress(type, volumeProgress, userId);
    }

    /**
     * 调节音量
     *
     * @param event event
     * @param actionParams actionParams
     */
    public void setVolumeLevel(Event event, JSObject actionParams) {
        // Delegates wholesale, so level calls still need target and type, and they use the clamped
        // setter only when a level key is present.
        setVolume(event, actionParams);
    }
}
