package com.huawei.iotplatform.security.e2esecurity.hichain.impl.service.structs;

import com.huawei.iotplatform.security.common.util.CommonUtil;

import org.json.JSONException;
import org.json.JSONObject;

import androidx.annotation.NonNull;

/**
 * This class describes the structure of deleted data.
 *
 */
public class RemoveRequestData {
    private byte[] mRemoveInfo;

    /**
     * Extract RemoveRequestData from the JSON object
     *
     * @param rmvRequestJsonObj JSON object to be operated
     * @return extracted RemoveRequestData
     */
    public static RemoveRequestData extractRmvRequestData(@NonNull JSONObject rmvRequestJsonObj)
            throws JSONException {
        // A null JSON object yields an instance with no info, whose getter then returns an empty
        // array.
        final RemoveRequestData rmvRequestData = new RemoveRequestData();
        if (rmvRequestJsonObj != null) {
            // getString throws JSONException when "rmvAuthInfo" is absent.
            rmvRequestData
                    .setRemoveInfo(CommonUtil.toBytesFromHex(rmvRequestJsonObj.getString("rmvAuthInfo")));
        }

        return rmvRequestData;
    }

    /**
     * Returns a copy, or an empty array when never set.
     */
    public byte[] getRemoveInfo() {
        if (mRemoveInfo == null) {
            return new byte[0];
        }

        return mRemoveInfo.clone();
    }

    /**
     * Translate member structure to JSON object
     *
     * @return JSON object translated
     * @throws JSONException exception of JSON operation
     */
    public JSONObject getRmvRequestJsonObj() throws JSONException {
        final JSONObject rmvRequestJsonObj = new JSONObject();
        // The key name must match the one read in extractRmvRequestData so the bytes survive a
        // round trip.
        rmvRequestJsonObj.put("rmvAuthInfo", CommonUtil.toHexString(mRemoveInfo));
        return rmvRequestJsonObj;
    }

    public void setRemoveInfo(@NonNull byte[] removeInfo) {
        if (removeInfo != null) {
            mRemoveInfo = removeInfo.clone();
        }
    }

}
