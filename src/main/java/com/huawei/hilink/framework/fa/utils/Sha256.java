/*
 * Computes an HMAC-SHA256 of a data string, keyed by an access code, with both strings encoded as
 * UTF-8, and returns the result as lowercase hex. shaEncrypt builds the Mac and passes its raw
 * 32-byte output to toHexString. Empty inputs and every caught exception both give "", so an empty
 * result means no MAC was produced.
 */
package com.huawei.hilink.framework.fa.utils;

import android.text.TextUtils;

import com.huawei.iotplatform.appcommon.base.openapi.log.Log;

import java.io.UnsupportedEncodingException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * Sha256 util class
 */

public class Sha256 {
    // Unified encoding after encryption
    public static final String CHARSET_NAME = "UTF-8";
    public static final String HMAC_ALGORITHM = "HmacSHA256";
    public static final String EMPTY = "";
    public static final int HEX_WIDTH = 2;
    public static final int BYTE_MASK = 0xFF;
    public static final String TAG = Sha256.class.getSimpleName();

    /**
     * Byte to hex
     *
     * @param bytes bytes to be changed to hex.
     * @return changed hex
     */
    public static String toHexString(byte[] bytes) {
        StringBuilder hexValue = new StringBuilder(EMPTY);
        // A null or zero-length array falls through to the else branch and yields "".
        if (bytes != null && bytes.length > 0) {
            for (byte aByte : bytes) {
                // The mask turns the signed byte into 0..255 before formatting, for example -1
                // becomes 255, which is "ff", and 10 becomes "a".
                String hex = Integer.toHexString(aByte & BYTE_MASK);
                // Single-digit values get a leading zero, for example "a" becomes "0a", so each
                // byte always gives exactly two characters and a 32-byte MAC gives 64.
                if (hex.length() < HEX_WIDTH) {
                    hexValue.append(0);
                }
                hexValue.append(hex);
            }
            return hexValue.toString();
        } else {
            return hexValue.toString();
        }
    }

    /**
     * Encrypt data string with accessCode
     *
     * @param accessCode accessCode
     * @param data       data
     * @return encrypted str
     */
    public static String shaEncrypt(String accessCode, String data) {
        // A null or empty key or data returns "" without touching the Mac, because
        // TextUtils.isEmpty treats null and "" alike.
        if (TextUtils.isEmpty(accessCode) || TextUtils.isEmpty(data)) {
            return EMPTY;
        }
        try {
            // Get an algorithm instance
            Mac mac = Mac.getInstance(HMAC_ALGORITHM);

            // Initialize mac
            mac.init(new SecretKeySpec(accessCode.getBytes(CHARSET_NAME), HMAC_ALGORITHM));

            // The key and the data are both encoded as UTF-8, so the same strings always give the
            // same hex digest.
            return toHexString(mac.doFinal(data.getBytes(CHARSET_NAME)));
        } catch (NoSuchAlgorithmException err) {
            // Each failure logs only its exception type, never the key or data, then falls through
            // to the empty return below.
            Log.error(TAG, "---NoSuchAlgorithmException");
        } catch (SecurityException err) {
            Log.error(TAG, "---SecurityException");
        } catch (IllegalArgumentException err) {
            Log.error(TAG, "---IllegalArgumentException");
        } catch (InvalidKeyException err) {
            Log.error(TAG, "---InvalidKeyException");
        } catch (IllegalStateException err) {
            Log.error(TAG, "---IllegalStateException");
        } catch (UnsupportedEncodingException err) {
            Log.error(TAG, "---UnsupportedEncodingException");
        }
        return EMPTY;
    }
}
