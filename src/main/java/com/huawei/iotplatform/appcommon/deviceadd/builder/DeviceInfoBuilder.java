/*
 * Describes the device-info endpoint to the base builder and turns its text reply into a
 * DeviceInfoResponseEntityModel. The constructor sets the path and timeout, and the request body
 * is always empty. makeResponseEntity picks one of three routes: an empty reply gives a default
 * model, a reply containing "errcode" fills only errorCode, and any other reply is mapped as a
 * whole.
 */
package com.huawei.iotplatform.appcommon.deviceadd.builder;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.huawei.iotplatform.appcommon.base.openapi.utils.JsonUtil;
import com.huawei.iotplatform.appcommon.homebase.coap.builder.BaseBuilder;
import com.huawei.iotplatform.appcommon.homebase.coap.model.BaseEntityModel;
import com.huawei.iotplatform.appcommon.homebase.openapi.entity.device.DeviceInfoResponseEntityModel;

public class DeviceInfoBuilder extends BaseBuilder {
    private static final String API_SYSTEM_DEVICE_INFO = "/api/system/deviceinfo";
    private static final int INVALID_INDEX = -1;
    private static final String KEY_ERROR_CODE = "errcode";
    private static final String TAG = "DeviceInfoBuilder";
    private static final int TIMEOUT_MIN_NUMBER = 3;
    private static final long serialVersionUID = 8247856256407039758L;
    private int mDefaultHttpTimeout;

    public DeviceInfoBuilder() {
        this.uri = API_SYSTEM_DEVICE_INFO;
        // 3 * 1000 gives a timeout value of 3000, which getHttpTimeout returns unchanged.
        this.mDefaultHttpTimeout = TIMEOUT_MIN_NUMBER * 1000;
    }

    private boolean isResponseContainsErrorCode(String response) {
        // This is a plain substring search, not a JSON key check, so the text "errcode" anywhere
        // in the reply, even inside a value, sends it down the error route.
        return response != null && response.indexOf("errcode") > INVALID_INDEX;
    }

    public int getHttpTimeout() {
        return this.mDefaultHttpTimeout;
    }

    @Override
    public String makeRequestStream() {
        // The endpoint takes no parameters, so the body is an empty string.
        return "";
    }

    @Override
    public BaseEntityModel makeResponseEntity(String response) {
        BaseEntityModel baseEntity;
        // A null or empty reply still yields a model, holding its default errorCode.
        if (TextUtils.isEmpty(response)) {
            baseEntity = new DeviceInfoResponseEntityModel();
        } else if (isResponseContainsErrorCode(response)) {
            baseEntity = new DeviceInfoResponseEntityModel();
            JSONObject jsonObject = JsonUtil.parseObject(response);
            // Unparseable JSON also returns the default model rather than null.
            if (jsonObject == null) {
                return baseEntity;
            }
            // The model's current errorCode is passed as the third argument. No other field is
            // read on this route.
            baseEntity.errorCode = JsonUtil.getInt(jsonObject, "errcode", baseEntity.errorCode);
        } else {
            baseEntity = JsonUtil.parseObject(response, DeviceInfoResponseEntityModel.class);
        }
        return baseEntity;
    }
}
