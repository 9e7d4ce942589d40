/*
 * Produces the parts of an AES/GCM key descriptor sent to a server: a random initialization
 * vector, and a JSON object holding the Base64 forms of the transformation name, the key bytes and
 * the IV. A caller generates the IV with genRandomBytesIv and passes it, with the key, to
 * createJsonStringToServer.
 */
package com.huawei.hilink.framework.hiview.logupload.utils;

import android.util.Base64;

import com.huawei.hilink.framework.hiview.utils.LogManager;
import com.huawei.iotplatform.appcommon.base.openapi.log.Log;

import java.io.UnsupportedEncodingException;

import javax.crypto.spec.SecretKeySpec;

import org.json.JSONException;
import org.json.JSONObject;

public class LogManagerUtils {
    public static final String CIPHER_TRANSFORMATION = "AES/GCM/NoPadding";
    public static final String ALGORITHM_KEY = "algorithm";
    public static final String KEY_KEY = "key";
    public static final String IV_KEY = "iv";
    public static final int IV_LENGTH = 16;
    public static final String logTag = "LogManagerUtils";
    public static final Object LOCK = new Object();

    public static byte[] genRandomBytesIv() {
        byte[] iv;
        // LOCK serializes IV generation across threads. The result is the UTF-8 bytes of a
        // 16-character random string; if the encoding lookup fails, the 16-byte array allocated
        // below is returned instead.
        synchronized (LOCK) {
            String ivString = LogManager.getRandomString(16);
            iv = new byte[16];
            try {
                iv = ivString.getBytes("UTF-8");
            } catch (UnsupportedEncodingException e) {
                Log.error(logTag, new Object[]{"genRandomBytesIv fail"});
            }
        }
        return iv;
    }

    public static String createJsonStringToServer(SecretKeySpec secretKey, byte[] iv) {
        // An empty string is the result both for a null key and for an encoding or JSON error, so
        // callers must treat "" as no descriptor.
        String jsonString = "";
        if (secretKey == null) {
            return jsonString;
        }
        JSONObject json = new JSONObject();
        String ivString = "";
        try {
            // Flag 0 is Base64.DEFAULT, which adds line breaks to the output; a null IV leaves the
            // "iv" field as an empty string.
            String algorithmBase64 = Base64.encodeToString(CIPHER_TRANSFORMATION.getBytes("UTF-8"), 0);
            String secretKeyBase64 = Base64.encodeToString(secretKey.getEncoded(), 0);
            if (iv != null) {
                ivString = Base64.encodeToString(iv, 0);
            }
            json.put("algorithm", algorithmBase64);
            json.put("key", secretKeyBase64);
            json.put("iv", ivString);
            return json.toString();
        } catch (JSONException | UnsupportedEncodingException e) {
            Log.error(logTag, new Object[]{"createJsonStringToServer fail"});
            return jsonString;
        }
    }
}
