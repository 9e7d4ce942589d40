package com.huawei.hilink.framework.kit.entity.model;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.huawei.hilink.framework.kit.log.Log;
import com.huawei.hilink.framework.kit.utils.JsonUtil;

import java.io.Serializable;

/**
 * baseBuilder class for build baseEntity request/response classs
 */
public abstract class BaseBuilder implements Serializable {
    /**
     * DEFAULT_HTTP_TIMEOUT
     */
    public static final int DEFAULT_HTTP_TIMEOUT = 10;

    /**
     * DEFAULT_TIMEOUT_LONG_NUMBER
     */
    public static final long DEFAULT_TIMEOUT_LONG_NUMBER = 20;

    /**
     * TIMEOUT_HTTP_NUMBER
     */
    public static final int TIMEOUT_HTTP_NUMBER = 15;

    /**
     * TIMEOUT_LONG_MAX_NUMBER
     */
    public static final long TIMEOUT_LONG_MAX_NUMBER = 30;

    /**
     * SHORT_HTTP_TIMEOUT
     */
    public static final int SHORT_HTTP_TIMEOUT = 5;

    /**
     * TIMEOUT_MIN_NUMBER
     */
    public static final int TIMEOUT_MIN_NUMBER = 3;

    /**
     * MILLISECOND
     */
    public static final int MILLISECOND = 1000;

    /**
     * JSON_PREFIX
     */
    private static final String JSON_PREFIX = "while(1); /*";

    /**
     * JSON_SUBFIX
     */
    private static final String JSON_SUBFIX = "*/";

    /**
     * errcode
     */
    public static final String KEY_ERROR_CODE = "errcode";

    /**
     * TAG
     */
    private static final String TAG = "BaseBuilder";

    /**
     * NOT_CONTAIN
     */
    private static final int NOT_CONTAIN = -1;

    /**
     * LessThan
     */
    private static final String LESS_THAN = "<";

    /**
     * START_INDEX
     */
    private static final int START_INDEX = 0;

    /**
     * END_INDEX
     */
    private static final int END_INDEX = 0;

    /**
     * STRING_SECOND_ELEMENT
     */
    private static final int STRING_SECOND_ELEMENT = 1;

    /**
     * ERROR_CODE
     */
    private static final String ERROR_CODE = "errcode";

    /**
     * SERIAL_VERSION_UID
     */
    private static final long serialVersionUID = -2536229911637793283L;

    /**
     * mURI
     */
    public String mUri = "";

    /**
     * mDefaultTimeout
     */
    public long mDefaultTimeout = DEFAULT_TIMEOUT_LONG_NUMBER * MILLISECOND;

    /**
     * mDefaultHttpTimeout
     */
    public int mDefaultHttpTimeout = DEFAULT_HTTP_TIMEOUT * MILLISECOND;

    /**
     * mShortHttpTimeout
     */
    public int mShortHttpTimeout = SHORT_HTTP_TIMEOUT * MILLISECOND;

    /**
     * mpostEncryptType
     */
    public int mPostEncryptType = 0;

    /**
     * mNeedLocalIp
     */
    public boolean mIsNeedLocalIp = false;

    /**
     * BaseBuilder constructer.
     */
    public BaseBuilder() {
        // The cast gives the null a type for the one-argument constructor. That constructor
        // ignores the model.
        this((BaseEntityModel) null);
    }

    /**
     * BaseBuilder constructer.
     *
     * @param model basemodel
     */
    public BaseBuilder(BaseEntityModel model) {
        return;
    }

    /**
     * update mbb config.
     *
     * @param model basemodel
     */
    public void updateMBBData(BaseEntityModel model) {
        return;
    }

    /**
     * make http Request Structure.
     *
     * @return HttpRequest.
     */
    public abstract String makeRequestStream();

    /**
     * make binary http Request Structure.
     *
     * @return binary HttpRequest.
     */
    public byte[] makeRequestByte() {
        // The default is an empty array, not null, so callers can read the length without a null
        // check.
        return new byte[0];
    }

    /**
     * make http Response Structure.
     *
     * @param body response body.
     * @return HttpResponse Structure.
     */
    public abstract BaseEntityModel makeResponseEntity(String body);

    /**
     * make http Response byte Structure.
     *
     * @return byte HttpResponse Structure.
     */
    public BaseEntityModel makeResponseEntity(byte[] body) {
        return new BaseEntityModel();
    }

    /**
     * make http Response Structure.
     *
     * @return HttpResponse Structure.
     */
    public BaseEntityModel makeResponseEntity(String url, String body) {
        // Unlike the byte[] overload, which returns an empty model, the url overloads return null
        // by default, so callers must check for null.
        return null;
    }

    /**
     * make http Response Structure.
     *
     * @return HttpResponse Structure.
     */
    public BaseEntityModel makeResponseEntity(String url, String body, int type) {
        return null;
    }

    /**
     * getUri.
     *
     * @return uri.
     */
    public String getUri() {
        return mUri;
    }

    /**
     * optSeqCheck.
     *
     * @return whether optSeq is not null.
     */

    public boolean checkOptSeq(String optSeq) {
        // Only null is rejected; an empty string passes.
        return (optSeq != null);
    }

    /**
     * get return Code from the return value .
     *
     * @param responseData return value.
     * @return ret error code.
     */
    public BaseEntityModel getBaseEntityModel(String responseData) {
        // The model starts with errorCode -1. It is returned with that value when the body is
        // empty, is not a JSON object, has no errcode, or fails to parse.
        BaseEntityModel response = new BaseEntityModel();
        if (TextUtils.isEmpty(responseData)) {
            return response;
        }
        try {
            JSONObject jsonObj = JsonUtil.parseObject(responseData);
            if (jsonObj == null) {
                return response;
            }
            Integer errorCode = JsonUtil.getInteger(jsonObj, ERROR_CODE);
            if (errorCode != null) {
                response.setErrorCode(errorCode);
            }
        } catch (JSONException e) {
            Log.error(TAG, "getBaseEntityModel exception");
        } catch (NumberFormatException e) {
            Log.error(TAG, "getBaseEntityModel NumberFormatException");
        }

        return response;
    }

    /**
     * parse original response data.
     *
     * @param originalData original response data.
     * @return parsed response data.
     */
    public String parseResponseData(String originalData) {
        String responseData = originalData;

        // A null input gives "" rather than null, so callers can use the result directly.
        if (responseData == null) {
            return "";
        }

        int start = responseData.indexOf(JSON_PREFIX);
        int end = responseData.lastIndexOf(JSON_SUBFIX);

        boolean isStartContain = false;
        boolean isEndContain = false;
        if (start >= START_INDEX) {
            isStartContain = true;
        }
        if (end >= END_INDEX) {
            isEndContain = true;
        }

        boolean isContain = isStartContain && isEndContain;
        boolean isPosition = start < end;
        int positoinEnd = start + JSON_PREFIX.length();

        if (isContain && (isPosition && positoinEnd <= end)) {
            responseData = responseData.substring(positoinEnd, end);
        }

        return responseData;
    }
}
