package com.huawei.iotplatform.security.e2esecurity.hichain.impl.service.utils;

import com.huawei.iotplatform.security.common.util.CommonUtil;
import com.huawei.iotplatform.security.e2esecurity.hichain.impl.service.structs.AddInfo;
import com.huawei.iotplatform.security.e2esecurity.hichain.impl.service.structs.PublicKeyInfo;
import com.huawei.iotplatform.security.e2esecurity.hichain.impl.service.structs.RemoveInfo;

import org.json.JSONException;
import org.json.JSONObject;

import androidx.annotation.NonNull;

/**
 * hichain Serialize tool
 *
 */
public class Serializer {
    private Serializer() {
    }

    /**
     * Serialize AddInfo to byte[]
     *
     * @param addInfo object of addInfo
     * @return add Info in Json String, byte[]
     * @throws JSONException custom exception
     */
    public static byte[] serializeToBytes(@NonNull AddInfo addInfo) throws JSONException {
        JSONObject jsonObject = new JSONObject();
        // A null argument yields "{}", which deserializeAddInfo rejects because its required keys
        // are missing.
        if (addInfo != null) {
            // The key names must match Deserializer. "permission" is always written here, although
            // reading treats it as optional.
            jsonObject.put("addType", addInfo.getAddType());
            jsonObject.put("addId", CommonUtil.toHexString(addInfo.getAddId()));
            jsonObject.put("addKey", CommonUtil.toHexString(addInfo.getAddPublicKey()));
            jsonObject.put("permission", addInfo.isAccepted());
        }
        // Deserializer decodes these bytes with CommonUtil.bytesToString, so both directions must
        // stay on the CommonUtil conversions.
        return CommonUtil.stringToBytes(jsonObject.toString());
    }

    /**
     * Serialize RemoveInfo to byte[]
     *
     * @param removeInfo object of removeInfo
     * @return removeInfo in Json String, byte[]
     * @throws JSONException custom exception
     */
    public static byte[] serializeToBytes(@NonNull RemoveInfo removeInfo) throws JSONException {
        JSONObject jsonObject = new JSONObject();
        // A null argument yields "{}", which deserializeRemoveInfo cannot read back.
        if (removeInfo != null) {
            jsonObject.put("rmvType", removeInfo.getRemoveType());
            jsonObject.put("rmvId", CommonUtil.toHexString(removeInfo.getRemoveId()));
        }
        return CommonUtil.stringToBytes(jsonObject.toString());
    }

    /**
     * Serialize public Info object to byte[]
     *
     * @param pubKeyInfo PublicKeyInfo object
     * @return public key in Json String, byte[]
     * @throws JSONException custom exception
     */
    public static byte[] serializeToBytes(@NonNull PublicKeyInfo pubKeyInfo) throws JSONException {
        JSONObject jsonObject = new JSONObject();
        // A null argument yields "{}". The "authId" and "authPk" names must match
        // deserializePubKeyInfo.
        if (pubKeyInfo != null) {
            jsonObject.put("authId", CommonUtil.toHexString(pubKeyInfo.getAuthId()));
            jsonObject.put("authPk", CommonUtil.toHexString(pubKeyInfo.getPublicKey()));
        }
        return CommonUtil.stringToBytes(jsonObject.toString());
    }
}
