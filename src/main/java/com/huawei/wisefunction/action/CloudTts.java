/*
 * Turns a flow action's "text" input into speech through TtsProxy, accepting either a plain value
 * or a JSObject in several shapes. startCloudTts reads toneColor and requestAudioFocusOnCar,
 * falling back to 0 and false, then dispatches: a primitive value is converted to a string, and a
 * JSObject goes through speakJsObject. speakJsObject tries, in order, a "data" key, a "response"
 * key, a wrapped String value, and finally a two-level nested "object" path. The one-argument
 * overload speaks a string bound from the "res" parameter with TtsProxy's own defaults.
 */
package com.huawei.wisefunction.action;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.huawei.wisefunction.action.bean.ActionMsg;
import com.huawei.wisefunction.action.util.TtsProxy;
import com.huawei.wisefunction.engine.AbstractAction;
import com.huawei.wisefunction.engine.Event;
import com.huawei.wisefunction.engine.JSObject;
import com.huawei.wisefunction.exception.FgcActionArgsException;
import com.huawei.wisefunction.util.Logger;

/**
 * the action plugin for tts based on cloud service.
 *
 */
public class CloudTts extends AbstractAction {
    /**
     * Prepended to every log and exception message in this class.
     */
    public static final String LOG_PREFIX = "TTS->";

    /**
     * build cloud tts flow action
     *
     * @param event flow event, not used
     * @param action action param from flow
     */
    public void startCloudTts(Event event, JSObject action) {
        AbstractAction.checkIllegalArgument(action, LOG_PREFIX + "illegal args");

        final Object inputParam = action.get("inputParameter");
        // Confirms the input is a JSObject, which makes the later casts of inputParam hold.
        AbstractAction.checkIllegalArgument(JSObject.class, inputParam, LOG_PREFIX + "illegal inputArgs");
        int inToneColor = 0;
        try {
            // A non-numeric value such as "loud" raises NumberFormatException, which is a subclass
            // of IllegalArgumentException, so inToneColor stays 0 and speech still goes ahead.
            inToneColor = Integer.parseInt(((JSObject) inputParam).getString("toneColor"));
        } catch (IllegalArgumentException e) {
            Logger.warn("FGC_Action", LOG_PREFIX + "illegal toneColor");
        }

        boolean autoDisableSwitch = false;
        try {
            autoDisableSwitch = ((JSObject) inputParam).getBoolean("requestAudioFocusOnCar");
            Logger.info("FGC_Action", LOG_PREFIX + "requestAudioFocusOnCar#" + autoDisableSwitch);
        } catch (IllegalArgumentException ignore) {
            // nothing to do, requestAudioFocusOnCar param not exist
        }

        Object textObj = ((JSObject) inputParam).get("text");
        // Primitive values are spoken as their string form: for example Boolean true becomes
        // "true", the number 3 becomes "3", and the character 'A' becomes "A".
        if (isPrimitiveValue(textObj)) {
            TtsProxy.speak(String.valueOf(textObj), inToneColor, autoDisableSwitch);
        } else if (textObj instanceof JSObject) {
            speakJsObject((JSObject) textObj, inToneColor, autoDisableSwitch);
        } else {
            Logger.error("FGC_Action", LOG_PREFIX + "illegal type");
            throw new FgcActionArgsException(-401, LOG_PREFIX + "illegal type" + "textObj");
        }
    }

    public final boolean isPrimitiveValue(Object value) {
        return value instanceof Boolean
                || value instanceof Number
                || value instanceof Character
                || value instanceof String;
    }

    public final void speakJsObject(JSObject textObj, int inToneColor, boolean autoDisableSwitch) {
        JSONObject jsonObject = textObj.toJSONObject();
        AbstractAction.checkIllegalArgument(jsonObject, LOG_PREFIX + "illegal text");
        // The order of checks decides priority: when both "data" and "response" are present, only
        // "data" is spoken.
        if (jsonObject.containsKey("data")) {
            TtsProxy.speak(jsonObject.getString("data"), inToneColor, autoDisableSwitch);
            return;
        }
        if (jsonObject.containsKey("response")) {
            speakResponse(jsonObject, inToneColor, autoDisableSwitch);
            return;
        }
        Object result = textObj.getObject();
        if (result instanceof String) {
            TtsProxy.speak(result.toString(), inToneColor, autoDisableSwitch);
            return;
        }
        // Reached only when there is no "data" or "response" key and the wrapped value is not a
        // String. The nested path then requires the expected structure or fails argument checks.
        speakNestedObject(jsonObject, inToneColor, autoDisableSwitch);
    }

    public final void speakNestedObject(JSONObject jsonObject, int inToneColor, boolean autoDisableSwitch) {
        // Expected shape: {"object":{"object":"{\"response\":{\"results\":\"hi\"}}"}}. The inner
        // string is parsed again, and "hi" is spoken.
        JSONObject object = jsonObject.getJSONObject("object");
        AbstractAction.checkIllegalArgument(object, LOG_PREFIX + "illegal object in the 1 level");
        String innerObject = object.getString("object");
        AbstractAction.checkIllegalArgument(innerObject, LOG_PREFIX + "illegal object in the 2 level");
        try {
            JSONObject innerObjJson = JSON.parseObject(innerObject);
            AbstractAction.checkIllegalArgument(innerObjJson, LOG_PREFIX + "illegal object's type");
            JSONObject response = innerObjJson.getJSONObject("response");
            AbstractAction.checkIllegalArgument(response, LOG_PREFIX + "has not response");
            TtsProxy.speak(response.getString("results"), inToneColor, autoDisableSwitch);
        } catch (JSONException e) {
            TtsProxy.speak(innerObject, inToneColor, autoDisableSwitch);
        }

    }

    public final void speakResponse(JSONObject jsonObject, int inToneColor, boolean autoDisableSwitch) {
        try {
            JSONObject response = jsonObject.getJSONObject("response");
            AbstractAction.checkIllegalArgument(response, LOG_PREFIX + "illegal response");
            TtsProxy.speak(response.getString("results"), inToneColor, autoDisableSwitch);
        } catch (JSONException e) {
            throw ActionExceptionFactory.logAndCreateActionException("FGC_Action", LOG_PREFIX + "JSONException",
                    -266, LOG_PREFIX + "JSONException");
        }
    }

    /**
     * start cloud tts action
     *
     * @param text word to be read
     */
    public void startCloudTts(@ActionMsg.ParametersMatch(key = "res") String text) {
        // Uses TtsProxy's single-argument form, so no tone color or audio-focus flag from the flow
        // is applied.
        TtsProxy.speak(text);
    }
}
