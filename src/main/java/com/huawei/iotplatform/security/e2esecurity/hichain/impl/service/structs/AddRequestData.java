package com.huawei.iotplatform.security.e2esecurity.hichain.impl.service.structs;

import com.huawei.iotplatform.security.common.util.CommonUtil;

import org.json.JSONException;
import org.json.JSONObject;

import androidx.annotation.NonNull;

/**
 * This class describes the data structure for add request.
 *
 */
public class AddRequestData {
    private byte[] mAddInfo;

    /**
     * Extract AddRequestData from json object.
     *
     * @param addRequestJsonObj json object to be operated
     * @return AddRequestData extracted
     */
    public static AddRequestData extractAddRequestData(@NonNull JSONObject addRequestJsonObj)
            throws JSONException {
        // A null JSON object yields an instance with no info, whose getter then returns an empty
        // array.
        final AddRequestData addRequestData = new AddRequestData();
        if (addRequestJsonObj != null) {
            // getString throws JSONException when "addAuthInfo" is absent.
            addRequestData
                    .setAddInfo(CommonUtil.toBytesFromHex(addRequestJsonObj.getString("addAuthInfo")));
        }
        return addRequestData;
    }

    /**
     * Returns a copy, or an empty array when never set.
     */
    public byte[] getAddInfo() {
        if (mAddInfo == null) {
            return new byte[0];
        }

        return mAddInfo.clone();
    }

    /**
     * Translate member structure to JSON object
     *
     * @return JSON object translated
     * @throws JSONException exception of JSON operation
     */
    public JSONObject getAddRequestJsonObj() throws JSONException {
        final JSONObject addRequestJsonObj = new JSONObject();
        // The key name must match the one read in extractAddRequestData so the bytes survive a
        // round trip.
        addRequestJsonObj.put("addAuthInfo", CommonUtil.toHexString(mAddInfo));
        return addRequestJsonObj;
    }

    public void setAddInfo(@NonNull byte[] addInfo) {
        if (addInfo != null) {
            mAddInfo = addInfo.clone();
        }
    }

}
