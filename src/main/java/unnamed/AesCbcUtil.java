/*
 * Encrypts and decrypts strings with AES-CBC under a key fetched once from SecretKeyUtils and
 * cached for the life of the class. getKey supplies the Base64 key text to both encrypt and
 * decrypt. encrypt turns UTF-8 bytes into hex cipher text, and decrypt turns that hex back into a
 * string. Both return the empty string on empty input, on a null key or on any caught crypto
 * failure, so callers cannot tell failure from an empty result.
 */
package unnamed;

import android.text.TextUtils;
import android.util.Base64;

import com.huawei.iotplatform.appcommon.base.openapi.log.Log;
import com.huawei.iotplatform.appcommon.base.openapi.utils.SecretKeyUtils;
import com.huawei.iotplatform.appcommon.base.openapi.utils.StringUtil;

import java.io.UnsupportedEncodingException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

/**
 * AES-CBC 加解密工具类
 */
public final class AesCbcUtil {
    public static final String CHARSET_NAME = "UTF-8";
    public static final String TAG = "fna";
    public static final Object LOCK = new Object();
    /**
     * Volatile is what makes the double-checked locking in getKey work: a thread that skips the
     * lock still sees the fully written key.
     */
    public static volatile String cachedKey;

    /**
     * 获取密钥
     */
    public static String getKey() {
        if (cachedKey == null) {
            synchronized (LOCK) {
                // The second check inside the lock stops two threads that both passed the first
                // check from fetching the key twice; if the fetch yields null, the cache stays
                // null and the next call tries again.
                if (cachedKey == null) {
                    cachedKey = SecretKeyUtils.getAesCbcKey();
                }
            }
        }
        return cachedKey;
    }

    /**
     * encrypt the data
     *
     * @param value plain data
     */
    public static String encrypt(String value) {
        if (TextUtils.isEmpty(value)) {
            return "";
        }
        String key = getKey();
        // A missing key short-circuits before any cipher work, giving the same empty result as a
        // failure.
        if (key == null) {
            return "";
        }
        String encryptedValue = "";
        try {
            byte[] plainBytes = getUtfBytes(value);
            // The stored key is Base64 text; flag 2 is Base64.NO_WRAP. The cipher text (IV first) is
            // stored as hex. Every caught exception is only logged, so a failure also returns the
            // empty string.
            encryptedValue = HexUtils.toHexString(AesCbcIvCipher.encrypt(plainBytes, 0, Base64.decode(key, 2), 0));
        } catch (InvalidKeyException e) {
            Log.error(true, TAG, "encrypter Cbc InvalidKeyException");
        } catch (BadPaddingException e) {
            Log.error(true, TAG, "encrypter Cbc BadPaddingException");
        } catch (IllegalBlockSizeException e) {
            Log.error(true, TAG, "encrypter Cbc IllegalBlockSizeException");
        } catch (NoSuchAlgorithmException e) {
            Log.error(true, TAG, "encrypter Cbc NoSuchAlgorithmException");
        } catch (NoSuchPaddingException e) {
            Log.error(true, TAG, "encrypter Cbc NoSuchPaddingException");
        } catch (IllegalArgumentException e) {
            Log.error(true, TAG, "decrypter Cbc IllegalArgumentException");
        }

        return encryptedValue;
    }

    /**
     * Expects hex text as produced by encrypt under the same cached key; the decrypted bytes
     * become a string through StringUtil.newStringDefaultCharset.
     */
    public static String decrypt(String value) {
        if (TextUtils.isEmpty(value)) {
            return "";
        }
        String key = getKey();
        if (key == null) {
            return "";
        }
        String decryptedValue = "";
        try {
            byte[] decryptedNext = AesCbcIvCipher.decrypt(HexUtils.hexStringToBytes(value), 0, Base64.decode(key, 2), 0);
            decryptedValue = StringUtil.newStringDefaultCharset(decryptedNext);
        } catch (InvalidKeyException e) {
            Log.error(true, TAG, "decrypter Cbc InvalidKeyException");
        } catch (BadPaddingException e) {
            Log.error(true, TAG, "decrypter Cbc BadPaddingException");
        } catch (IllegalBlockSizeException e) {
            Log.error(true, TAG, "decrypter Cbc IllegalBlockSizeException");
        } catch (NoSuchAlgorithmException e) {
            Log.error(true, TAG, "decrypter Cbc NoSuchAlgorithmException");
        } catch (NoSuchPaddingException e) {
            Log.error(true, TAG, "decrypter Cbc NoSuchPaddingException");
        } catch (IllegalArgumentException e) {
            Log.error(true, TAG, "decrypter Cbc IllegalArgumentException");
        }

        return decryptedValue;
    }

    /**
     * get the data of the string type  byte
     *
     * @param value string
     */
    public static byte[] getUtfBytes(String value) {
        // Null or empty input yields a zero-length array; null comes back only if the UTF-8 lookup
        // throws, which encrypt does not guard against, but its own empty check means it never
        // passes empty text here.
        byte[] bytes = null;
        if (!TextUtils.isEmpty(value)) {
            try {
                bytes = value.getBytes("UTF-8");
            } catch (UnsupportedEncodingException e) {
                Log.error(true, TAG, "get UtfBytes Exception");
            }
        } else {
            bytes = new byte[0];
        }
        return bytes;
    }
}
