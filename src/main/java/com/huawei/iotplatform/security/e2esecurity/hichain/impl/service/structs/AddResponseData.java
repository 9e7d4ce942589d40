package com.huawei.iotplatform.security.e2esecurity.hichain.impl.service.structs;

import com.huawei.iotplatform.security.common.util.CommonUtil;

import org.json.JSONException;
import org.json.JSONObject;

import androidx.annotation.NonNull;

/**
 * This class describes the response data of add
 *
 */
public class AddResponseData {
    private byte[] mEncAddResult;

    /**
     * Extract AddResponseData from the JSON object
     *
     * @param addResponseJsonObj JSON object to be operated
     * @return extracted AddResponseData
     */
    public static AddResponseData extractAddResponseData(@NonNull JSONObject addResponseJsonObj)
            throws JSONException {
        // A null JSON object yields an instance with no result, whose getter then returns an empty
        // array.
        final AddResponseData addResponseData = new AddResponseData();
        if (addResponseJsonObj != null) {
            // getString throws JSONException when "addReturn" is absent.
            addResponseData
                    .setEncAddResult(CommonUtil.toBytesFromHex(addResponseJsonObj.getString("addReturn")));
        }

        return addResponseData;
    }

    /**
     * Translate member structure to JSON object
     *
     * @return JSON object translated
     * @throws JSONException exception of JSON operation
     */
    public JSONObject getAddResponseJsonObj() throws JSONException {
        final JSONObject authAckJsonObj = new JSONObject();
        // The key name must match the one read in extractAddResponseData so the bytes survive a
        // round trip.
        authAckJsonObj.put("addReturn", CommonUtil.toHexString(mEncAddResult));
        return authAckJsonObj;
    }

    /**
     * Returns a copy, or an empty array when never set.
     */
    public byte[] getEncAddResult() {
        if (mEncAddResult == null) {
            return new byte[0];
        }

        return mEncAddResult.clone();
    }

    public void setEncAddResult(@NonNull byte[] encAddResult) {
        if (encAddResult != null) {
            mEncAddResult = encAddResult.clone();
        }
    }

}
