/*
 * Decrypts AES-CBC payloads with a key and IV pair derived from two hex strings. initKeys must run
 * first: it combines the parsed key and IV bytes, derives 32 bytes, and splits them into the key
 * and IV fields. decryptPayload then uses both fields and returns the plaintext only if it parses
 * as a JSON object. getKey and getIv hand out copies, and clearKeys zeroes both arrays in place.
 */
package unnamed;

import android.text.TextUtils;

import com.huawei.iotplatform.appcommon.base.openapi.log.Log;
import com.huawei.iotplatform.appcommon.base.openapi.utils.AesCbcCryptUtils;
import com.huawei.iotplatform.appcommon.base.openapi.utils.CommonLibUtil;
import com.huawei.iotplatform.appcommon.base.openapi.utils.JsonUtil;
import com.huawei.iotplatform.appcommon.base.openapi.utils.SecretKeyUtils;

import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;

/**
 * 保存由十六进制输入派生的AES密钥和IV
 *
 */
public class CipherSession {
    public static final String TAG = "z8a";

    public static final int KEY_LENGTH = 32;

    public static final int DIGEST_LENGTH = 32;

    public static final int IV_LENGTH = 16;

    /**
     * Holds 16 bytes, which is the first half of the 32-byte derived output.
     */
    public byte[] key = new byte[KEY_LENGTH / 2];

    public byte[] iv = new byte[IV_LENGTH];

    public static final int DEFAULT_FLAGS = 0;
    public static final int RETRY_COUNT = 2;

    public CipherSession() {
    }

    /**
     * 用静态的KEY解开报文
     *
     * @param encodeData 密文，末尾32字节不参与解密
     * @return 解密后的JSON字符串，失败时为null
     */
    public String decryptPayload(byte[] encodeData) {
        // Inputs shorter than the 32-byte trailer are rejected, but an input of exactly 32 bytes
        // still passes and yields an empty ciphertext.
        if (encodeData == null || encodeData.length < DIGEST_LENGTH) {
            Log.error(true, TAG,"stream para is not right!");
            return null;
        }
        // The trailing 32 bytes are dropped without being checked. For example, an 80-byte input
        // leaves 48 bytes to decrypt.
        byte[] result = new byte[encodeData.length - DIGEST_LENGTH];
        System.arraycopy(encodeData, 0, result, 0, (encodeData.length - DIGEST_LENGTH));
        // AES解密
        String decodeData = AesCbcCryptUtils.decryptPkcs5Padding(result, key, iv);
        if (JsonUtil.fromJsonObject(decodeData) == null) {
            Log.error(true, TAG, "jsonMap is null!");
            return null;

        }
        return decodeData;
    }

    /**
     * 由两个十六进制字符串派生密钥和IV
     *
     * @param keyBuf 16个字符的十六进制字符串
     * @param ivBuf 16个字符的十六进制字符串
     */
    public void initKeys(String keyBuf, String ivBuf) {
        // Both strings must be exactly 16 characters. On any rejection or derivation failure, the
        // previous key and IV stay unchanged.
        if (TextUtils.isEmpty(keyBuf) || TextUtils.isEmpty(ivBuf) || keyBuf.length() != KEY_LENGTH / 2
                || ivBuf.length() != IV_LENGTH) {
            Log.error(true, TAG,"input is not right!");
            return;
        }
        byte[] pskKey = CommonLibUtil.parseHexStringToByte(keyBuf);
        byte[] iv = CommonLibUtil.parseHexStringToByte(ivBuf);
        byte[] input = new byte[pskKey.length +iv.length];
        System.arraycopy(pskKey, 0, input, 0, pskKey.length);
        System.arraycopy(iv, 0, input, pskKey.length, iv.length);
        // Starting from an empty array means a caught exception falls through to the length check
        // below and returns early.
        byte[] keysAndIV = new byte[0];
        try {
            keysAndIV = SecretKeyUtils.deriveKey(input, 1, KEY_LENGTH);
        } catch (NoSuchAlgorithmException e1) {
            Log.error(true, TAG,"no such algorithm exception");
        } catch (InvalidKeyException e) {
            Log.error(true, TAG,"invalid key exception");
        }
        //取得加密密钥
        if (keysAndIV == null || keysAndIV.length != KEY_LENGTH) {
            Log.error(true, TAG,"get digest error! ");
            return;
        }
        // Bytes 0 to 15 of the derived output become the key, and bytes 16 to 31 become the IV;
        // the temporary buffer is then zeroed.
        System.arraycopy(keysAndIV, 0, this.key, 0, key.length);
        System.arraycopy(keysAndIV, key.length, this.iv, 0, this.iv.length);
        Arrays.fill(keysAndIV, (byte) 0);
    }

    public byte[] getKey() {
        // A clone is returned, so callers cannot alter the session's key.
        return key.clone();
    }

    public byte[] getIv() {
        return iv.clone();
    }

    public void clearKeys() {
        Arrays.fill(iv, (byte) 0);
        Arrays.fill(key, (byte) 0);
    }
}
