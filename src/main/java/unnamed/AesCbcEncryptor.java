/*
 * Encrypts bytes with AES in CBC mode and PKCS7 padding, taking the key as a Base64 string that is
 * decoded before use. A rejected input or a caught failure gives an empty array rather than an
 * exception.
 */
package unnamed;

import android.text.TextUtils;
import android.util.Base64;

import com.huawei.iotplatform.appcommon.base.openapi.log.Log;
import com.huawei.iotplatform.appcommon.base.openapi.utils.AesCbcCryptUtils;

/**
 * AES CBC encrypt with PKCS7 padding.
 *
 */
public class AesCbcEncryptor {
    public static final String TAG = "lna";

    /**
     * Encrypt
     *
     * @param data   data
     * @param secret secret
     * @param iv     iv
     * @return byte[]
     */
    public static byte[] encrypt(byte[] data, String secret, byte[] iv) {
        // A null data array, an empty secret, or a null or empty IV returns early without calling
        // the cipher.
        if (data == null || TextUtils.isEmpty(secret) || iv == null || iv.length == 0) {
            return new byte[0];
        }
        try {
            return AesCbcCryptUtils
                    .encryptPkcs7Padding(data, Base64.decode(secret, Base64.DEFAULT), iv);
        } catch (IllegalStateException e) {
            Log.error(true, TAG, "got IllegalStateException");
        } catch (ArrayIndexOutOfBoundsException e) {
            Log.error(true, TAG, "got ArrayIndexOutOfBoundsException");
        } catch (IllegalArgumentException e) {
            // Android's Base64.decode raises this for malformed Base64 text in the secret.
            Log.error(true, TAG, "decode error");
        }
        return new byte[0];
    }
}
