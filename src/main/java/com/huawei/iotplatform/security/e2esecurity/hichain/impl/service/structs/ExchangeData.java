package com.huawei.iotplatform.security.e2esecurity.hichain.impl.service.structs;

import com.huawei.iotplatform.security.common.util.CommonUtil;

import org.json.JSONException;
import org.json.JSONObject;

import androidx.annotation.NonNull;

/**
 * This class describes the structure of exchange data.
 *
 */
public class ExchangeData {
    private byte[] mExAuthInfo;

    /**
     * Extract ExchangeData from JSON object
     *
     * @param exchangeDataJsonObj JSON object to be operated
     * @return extracted ExchangeData
     */
    public static ExchangeData extractExchangeData(@NonNull JSONObject exchangeDataJsonObj)
            throws JSONException {
        // A null JSON object yields an instance with no info, whose getter then returns an empty
        // array.
        final ExchangeData exchangeData = new ExchangeData();
        if (exchangeDataJsonObj != null) {
            // getString throws JSONException when "exAuthInfo" is absent.
            exchangeData
                    .setExAuthInfo(CommonUtil.toBytesFromHex(exchangeDataJsonObj.getString("exAuthInfo")));
        }

        return exchangeData;
    }

    /**
     * Returns a copy, or an empty array when never set.
     */
    public byte[] getExAuthInfo() {
        if (mExAuthInfo == null) {
            return new byte[0];
        }

        return mExAuthInfo.clone();
    }

    /**
     * Translate member structure to JSON object
     *
     * @return JSON object translated
     * @throws JSONException exception of JSON operation
     */
    public JSONObject getExchangeDataJsonObj() throws JSONException {
        final JSONObject exchangeDataJsonObj = new JSONObject();
        // The key name must match the one read in extractExchangeData so the bytes survive a round
        // trip.
        exchangeDataJsonObj.put("exAuthInfo", CommonUtil.toHexString(mExAuthInfo));
        return exchangeDataJsonObj;
    }

    public void setExAuthInfo(@NonNull byte[] exAuthInfo) {
        if (exAuthInfo != null) {
            mExAuthInfo = exAuthInfo.clone();
        }
    }

}
