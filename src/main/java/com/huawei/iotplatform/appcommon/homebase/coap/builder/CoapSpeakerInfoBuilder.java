/*
 * Parses a CoAP discovery reply into a SpeakerEntityModel. The constructor fixes the query URI and
 * a 5000 ms timeout. makeRequestStream sends no body, so the whole request is the URI.
 * makeResponseEntity turns the reply text into the model through jsonStrToSpeakerEntityModel,
 * filling each field from the JSON or a default and adding the address held in mDeviceIp. An empty
 * reply, or one that does not parse as a JSON object, gives a new unfilled model instead of null.
 */
package com.huawei.iotplatform.appcommon.homebase.coap.builder;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.huawei.iotplatform.appcommon.base.openapi.log.Log;
import com.huawei.iotplatform.appcommon.base.openapi.utils.JsonUtil;
import com.huawei.iotplatform.appcommon.homebase.coap.model.BaseEntityModel;
import com.huawei.iotplatform.appcommon.homebase.coap.model.SpeakerEntityModel;

import unnamed.DataMaskUtils;
import unnamed.RoleState;

public class CoapSpeakerInfoBuilder extends BaseBuilder {
    private static final String TAG = CoapSpeakerInfoBuilder.class.getSimpleName();

    private static final String KEY_NAME = "name";

    private static final String KEY_CH = "ch";

    private static final String KEY_VERSION = "version";

    private static final String KEY_AGREE = "isAgree";

    private static final String KEY_PORT = "port";

    private static final String KEY_SPEAKERS = "speakers";

    private static final String KEY_DEV_ID = "devId";

    private static final String KEY_FAULT_CODE = "faultCode";

    private static final long serialVersionUID = -2154071061393944583L;

    public CoapSpeakerInfoBuilder() {
        uri = "/.well-known/core?st=homeMusic";
        defaultTimeout = 5000L;
    }

    /**
     * A missing key falls back to "" for text fields and 0 for numeric ones. For example,
     * {"name":"A","ch":2} gives name "A", ch 2, version "", port "", isAgree 0, deviceId "" and
     * faultCode 0. The address comes from the builder's mDeviceIp field, not from the JSON.
     */
    private SpeakerEntityModel jsonStrToSpeakerEntityModel(String jsonStr) {
        JSONObject jsonObject = JsonUtil.parseObject(jsonStr);
        if (null == jsonObject) {
            return new SpeakerEntityModel();
        }
        Log.info(true, TAG, "device ip address: ", DataMaskUtils.fuzzyData(mDeviceIp));
        SpeakerEntityModel speakerEntityModel = new SpeakerEntityModel();
        speakerEntityModel.setVersion(
                jsonObject.containsKey(KEY_VERSION) ? JsonUtil.getString(jsonObject, KEY_VERSION) : "");
        speakerEntityModel.setName(jsonObject.containsKey(KEY_NAME) ? JsonUtil.getString(jsonObject, KEY_NAME) : "");
        speakerEntityModel.setCh(jsonObject.containsKey(KEY_CH) ? JsonUtil.getInteger(jsonObject, KEY_CH) : 0);
        speakerEntityModel
                .setIsAgree(jsonObject.containsKey(KEY_AGREE) ? JsonUtil.getInteger(jsonObject, KEY_AGREE) : 0);
        speakerEntityModel.setIpAddress(mDeviceIp);
        speakerEntityModel.setPort(jsonObject.containsKey(KEY_PORT) ? JsonUtil.getString(jsonObject, KEY_PORT) : "");
        Object speakersObj = jsonObject.containsKey(KEY_SPEAKERS) ? JsonUtil.getJsonArray(jsonObject, KEY_SPEAKERS,
                null) : null;
        // speakers is set only when the value is a JSON array, with each element mapped to
        // RoleState. Otherwise the model keeps its own default for that list.
        if (speakersObj instanceof JSONArray) {
            JSONArray speakers = (JSONArray) speakersObj;
            speakerEntityModel.setSpeakers(speakers.toJavaList(RoleState.class));
        }
        speakerEntityModel
                .setDeviceId(jsonObject.containsKey(KEY_DEV_ID) ? JsonUtil.getString(jsonObject, KEY_DEV_ID) : "");
        speakerEntityModel.setFaultCode(
                jsonObject.containsKey(KEY_FAULT_CODE) ? JsonUtil.getInteger(jsonObject, KEY_FAULT_CODE) : 0);
        return speakerEntityModel;
    }

    @Override
    public String makeRequestStream() {
        // Returns an empty body because the discovery query is carried entirely by the URI set in
        // the constructor.
        Log.info(true, TAG, "wrong path, makeRequestStream is called");
        return "";
    }

    @Override
    public BaseEntityModel makeResponseEntity(String message) {
        SpeakerEntityModel speakerEntityModel = new SpeakerEntityModel();
        // A null or empty message returns a blank model rather than null, so callers can read it
        // without a null check.
        if (TextUtils.isEmpty(message)) {
            Log.warn(true, TAG, "stream is empty");
            return speakerEntityModel;
        }
        Log.info(TAG, "makeResponseEntity on response");
        return jsonStrToSpeakerEntityModel(message);
    }
}
