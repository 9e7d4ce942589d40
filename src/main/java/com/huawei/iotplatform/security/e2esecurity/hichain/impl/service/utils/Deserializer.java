/*
 * Turns byte arrays holding JSON text into AddInfo, PublicKeyInfo and RemoveInfo objects, reading
 * the same keys Serializer writes and decoding hex-string fields back into bytes. Each method
 * starts from an empty object and fills it only when the text parses to a JSON object; any other
 * top-level value leaves it unset. Missing or mistyped required keys throw JSONException to the
 * caller.
 */
package com.huawei.iotplatform.security.e2esecurity.hichain.impl.service.utils;

import com.huawei.iotplatform.security.common.util.CommonUtil;
import com.huawei.iotplatform.security.common.util.LogUtil;
import com.huawei.iotplatform.security.e2esecurity.hichain.impl.service.structs.AddInfo;
import com.huawei.iotplatform.security.e2esecurity.hichain.impl.service.structs.PublicKeyInfo;
import com.huawei.iotplatform.security.e2esecurity.hichain.impl.service.structs.RemoveInfo;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

import androidx.annotation.NonNull;

/**
 * Deserializer
 *
 */
public class Deserializer {
    /** Log tag */
    private static final String TAG = "Deserializer";

    private Deserializer() {
    }

    /**
     * Get addInfo from byte[]
     *
     * @param addInfoBytes addInfo data byte[]
     * @return object of AddInfo
     * @throws JSONException e
     */
    public static AddInfo deserializeAddInfo(@NonNull byte[] addInfoBytes) throws JSONException {
        AddInfo addInfo = new AddInfo();
        // nextValue reads only the first JSON value; a top-level array or string fails the
        // instanceof check below, and the empty AddInfo is returned.
        Object temp = new JSONTokener(CommonUtil.bytesToString(addInfoBytes)).nextValue();
        if (temp instanceof JSONObject) {
            JSONObject addInfoJson = (JSONObject) temp;

            // getInt and getString throw JSONException when the key is absent, so addType, addId
            // and addKey are required, and the exception propagates out of this method.
            addInfo.setAddType(addInfoJson.getInt("addType"));
            addInfo.setAddId(CommonUtil.toBytesFromHex(addInfoJson.getString("addId")));
            addInfo.setAddPublicKey(CommonUtil.toBytesFromHex(addInfoJson.getString("addKey")));

            // permission is the only optional key: when it is absent, the miss is logged and the
            // accepted flag keeps whatever AddInfo defaults to.
            try {
                addInfo.setAccepted(addInfoJson.getBoolean("permission"));
            } catch (JSONException e) {
                LogUtil.error(TAG, "can't find permission in addInfo");
            }
        }
        return addInfo;
    }

    /**
     * Get PublicKeyInfo from Byte[]
     *
     * @param addInfoBytes public key Info Data byte[]
     * @return object of PublicKeyInfo
     * @throws JSONException e
     */
    public static PublicKeyInfo deserializePubKeyInfo(@NonNull byte[] addInfoBytes) throws JSONException {
        PublicKeyInfo publicKeyInfo = new PublicKeyInfo();
        Object temp = new JSONTokener(CommonUtil.bytesToString(addInfoBytes)).nextValue();
        if (temp instanceof JSONObject) {
            JSONObject publicKeyJson = (JSONObject) temp;
            // Both authId and authPk are required hex strings; if either is missing, JSONException
            // is thrown.
            publicKeyInfo.setAuthId(CommonUtil.toBytesFromHex(publicKeyJson.getString("authId")));
            publicKeyInfo.setPublicKey(CommonUtil.toBytesFromHex(publicKeyJson.getString("authPk")));
        }
        return publicKeyInfo;
    }

    /**
     * Get removeInfo from Byte[]
     *
     * @param addInfoBytes remove Info Data byte[]
     * @return object of RemoveInfo
     * @throws JSONException e
     */
    public static RemoveInfo deserializeRemoveInfo(@NonNull byte[] addInfoBytes) throws JSONException {
        RemoveInfo removeInfo = new RemoveInfo();
        Object temp = new JSONTokener(CommonUtil.bytesToString(addInfoBytes)).nextValue();
        if (temp instanceof JSONObject) {
            JSONObject removeInfoJson = (JSONObject) temp;
            // rmvType and rmvId are required; a top-level value that is not an object returns the
            // RemoveInfo unset.
            removeInfo.setRemoveType(removeInfoJson.getInt("rmvType"));
            removeInfo.setRemoveId(CommonUtil.toBytesFromHex(removeInfoJson.getString("rmvId")));
        }
        return removeInfo;
    }
}
