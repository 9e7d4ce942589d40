package com.huawei.iotplatform.security.e2esecurity.hichain.impl.service.structs;

import com.huawei.iotplatform.security.common.util.CommonUtil;

import org.json.JSONException;
import org.json.JSONObject;

import androidx.annotation.NonNull;

/**
 * Response data of remove response
 *
 */
public class RemoveResponseData {
    /**
     * Encrypted remove return value
     */
    byte[] mEncRmvResult;

    /**
     * get Response data of remove response from JSONObject
     * @param rmvResponseJsonObj A Json object
     * @return RemoveResponseData instance
     * @throws JSONException e
     */
    public static RemoveResponseData extractRmvResponseData(@NonNull JSONObject rmvResponseJsonObj) throws JSONException {
        RemoveResponseData removeResponseData = new RemoveResponseData();
        // A null object yields an instance with no result, which getEncRmvResult reports as an
        // empty array. A missing "rmvReturn" key throws JSONException instead.
        if (rmvResponseJsonObj != null) {
            byte[] result = CommonUtil.toBytesFromHex(rmvResponseJsonObj.getString("rmvReturn"));
            removeResponseData.setEncRmvResult(result);
        }

        return removeResponseData;
    }

    /**
     * get encrypted remove return value
     * @return byte[] encrypted remove return value
     */
    public byte[] getEncRmvResult() {
        // Callers get a copy, so changing the returned array never alters the stored result.
        return mEncRmvResult == null ? new byte[0] : this.mEncRmvResult.clone();
    }

    /**
     * get Response JSONObject of result of removal
     * @return A Json object
     * @throws JSONException e
     */
    public JSONObject getRmvResponseJsonObj() throws JSONException {
        JSONObject jsonObject = new JSONObject();
        // The key must match the one read in extractRmvResponseData so the object round-trips.
        jsonObject.put("rmvReturn", CommonUtil.toHexString(this.mEncRmvResult));
        return jsonObject;
    }

    /**
     * set encrypted remove result
     * @param encRmvResult encrypted remove result
     */
    public void setEncRmvResult(@NonNull byte[] encRmvResult) {
        // A null argument keeps the previous value. A copy is stored, so the caller may reuse its
        // own array.
        if (encRmvResult != null) {
            this.mEncRmvResult = encRmvResult.clone();
        }
    }
}
