package com.huawei.hiscenario.common.audio;

import android.content.Intent;
import android.os.RemoteException;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.huawei.hiscenario.common.audio.bean.GenericResponse;
import com.huawei.hiscenario.common.gson.GsonUtilException;
import com.huawei.hiscenario.common.gson.GsonUtils;
import com.huawei.hiscenario.common.newlog.FastLogger;
import com.huawei.hiscenario.common.push.bean.Params;
import com.huawei.hiscenario.common.push.bean.PushMsg;
import com.huawei.hiscenario.core.IHiscenarioServiceCallback;

import java.util.List;
import java.util.UUID;

/**
 * Helpers of the audio plug-in strategy.
 */
public final class AudioUtils {
    private static final String CITY_NAME = "name";

    private static final String LOCAL_ACTION_TYPE = "Local.Java";

    private static final String SETTING_ENDPOINT = "Settings.systemSetting";

    private AudioUtils() {
    }

    /**
     * Adds the name of every entry of the reply to cities, in reply order. Entries without a
     * string name are skipped; a reply without entries adds nothing.
     */
    public static void getCities(GenericResponse response, List<String> cities) {
        if (response == null || response.getData() == null) {
            return;
        }
        for (JsonObject entry : response.getData()) {
            if (entry == null) {
                continue;
            }
            JsonElement name = entry.get(CITY_NAME);
            if (name != null && name.isJsonPrimitive()) {
                cities.add(name.getAsString());
            }
        }
    }

    /**
     * Builds the push message that sets the text-to-speech setting on this device. The input holds
     * the setting's params (settingMode, key, value); the message runs Settings.systemSetting with
     * them, like a local action pushed from the cloud.
     */
    public static PushMsg getTtsParams(String inputJson) {
        Params params = null;
        try {
            params = GsonUtils.fromJson(inputJson, Params.class);
        } catch (GsonUtilException e) {
            FastLogger.error("parse tts params error");
        }
        PushMsg pushMsg = new PushMsg();
        pushMsg.setPushAction(true);
        pushMsg.setType(LOCAL_ACTION_TYPE);
        pushMsg.setActionType(LOCAL_ACTION_TYPE);
        pushMsg.setEndpoint(SETTING_ENDPOINT);
        pushMsg.setTraceId(UUID.randomUUID().toString());
        pushMsg.setParams(params == null ? new Params() : params);
        return pushMsg;
    }

    /**
     * Tells the caller that the request succeeded; a RemoteException is only logged.
     */
    public static void onResponseOk(IHiscenarioServiceCallback callback) {
        if (callback == null) {
            return;
        }
        try {
            Intent intent = new Intent();
            intent.putExtra("result", true);
            callback.callback(intent);
        } catch (RemoteException e) {
            FastLogger.error("callback failed");
        }
    }
}
