package com.huawei.iotplatform.appcommon.homebase.coap.builder;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.huawei.iotplatform.appcommon.base.openapi.log.Log;
import com.huawei.iotplatform.appcommon.base.openapi.utils.JsonUtil;
import com.huawei.iotplatform.appcommon.homebase.coap.model.BaseEntityModel;

import java.io.Serializable;

import unnamed.CoapClientManager;
import androidx.annotation.NonNull;
import unnamed.CoapResourceIds;

public abstract class BaseBuilder implements Serializable {
    public static final int MILLISECOND = 1000;

    public static final long TIMEOUT_LONG_MAX_NUMBER = 30L;

    public static final long DEFAULT_TIMEOUT_LONG_NUMBER = 5L;

    private static final String ERROR_CODE = "errcode";

    private static final long serialVersionUID = -2536229911637793283L;

    private static final String JSON_PREFIX = "while(1); /*";

    private static final String JSON_SUBFIX = "*/";

    private static final int START_INDEX = 0;

    private static final int END_INDEX = 0;

    private static final String TAG = BaseBuilder.class.getSimpleName();

    public String uri = "";

    /**
     * 5 × 1000 = 5000, the default of 5 scaled by MILLISECOND.
     */
    public long defaultTimeout = DEFAULT_TIMEOUT_LONG_NUMBER * MILLISECOND;

    protected String mPayload;

    protected String mDeviceIp = "";

    /**
     * Each instance starts with the CoAP address from the client manager's resources; setCoapIp
     * replaces it.
     */
    private String mCoapIp = CoapClientManager.getResourceString(CoapResourceIds.string.default_coap_ip);

    private boolean mIsBroadCast = false;

    public BaseBuilder() {
        this(null);
    }

    public BaseBuilder(BaseEntityModel entityModel) {
    }

    public abstract String makeRequestStream();

    public byte[] makeRequestByte() {
        return new byte[0];
    }

    public abstract BaseEntityModel makeResponseEntity(String responseStream);

    public BaseEntityModel makeResponseEntity(String methodName, String publicKey) {
        return null;
    }

    public BaseEntityModel makeResponseEntity(byte[] cmdId) {
        return new BaseEntityModel();
    }

    public BaseEntityModel makeResponseEntity(String ip, String output, int widthRatio) {
        return null;
    }

    /**
     * Any non-null id passes, including an empty string.
     */
    public boolean checkOptSeq(String id) {
        return id != null;
    }

    public void setCoapIp(String coapIp) {
        mCoapIp = coapIp;
    }

    public void setPayLoad(String payLoad) {
        mPayload = payLoad;
    }

    public String getCoapIp() {
        return mCoapIp;
    }

    public String getPayLoad() {
        return mPayload;
    }

    public String getUri() {
        return uri;
    }

    public boolean isBroadCast() {
        return mIsBroadCast;
    }

    public void setBroadcastStatus(boolean isBroadcast) {
        mIsBroadCast = isBroadcast;
    }

    public void setIpAddress(String deviceIp) {
        mDeviceIp = deviceIp;
    }

    @NonNull
    public BaseEntityModel getBaseEntityModel(String responseStream) {
        BaseEntityModel entityModel = new BaseEntityModel();
        // Null or empty input yields a model whose errorCode keeps its default value.
        if (TextUtils.isEmpty(responseStream)) {
            return entityModel;
        }
        try {
            JSONObject jso = JsonUtil.parseObject(responseStream);
            if (jso == null) {
                return entityModel;
            }

            // A missing "errcode" leaves the default in place; a parse failure is logged and the
            // same default model is returned.
            Integer errorCode = JsonUtil.getInteger(jso, ERROR_CODE);
            if (errorCode != null) {
                entityModel.errorCode = errorCode;
            }
        } catch (JSONException exception) {
            Log.error(true, TAG, "getBaseEntityModel exception");
        }
        return entityModel;
    }

    /**
     * delete json pre fix and end fix
     * <p>
     * type String input
     *
     * @return type String onput
     */
    public String parseResponseData(String responseStr) {
        if (responseStr == null) {
            return "";
        }
        final int jsonPerfixLen = 12;
        int startIndex = responseStr.indexOf(JSON_PREFIX);
        int endIndex = responseStr.lastIndexOf(JSON_SUBFIX);
        if (!(endIndex >= 0 && startIndex >= 0 && startIndex < endIndex && (startIndex + jsonPerfixLen)
            <= endIndex)) {
            return responseStr;
        }
        return responseStr.substring(startIndex + jsonPerfixLen, endIndex);
    }

    public void updateMbbData(BaseEntityModel entity) {
    }
}
