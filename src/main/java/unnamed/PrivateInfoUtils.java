/*
 * Turns a private string into a fixed-length masked digest. maskPrivateInfo normalises the input
 * to 16 characters, sha256Hex hashes its UTF-8 bytes and renders them through toHexString, and
 * maskHash overwrites three of the hex characters. sendJumpBroadcast separately builds an Intent
 * from a bundle name, an ability name and optional data, then hands it to BroadcastRegistry.
 * maskPrivateInfo and maskHash return an empty string for null or empty input; sha256Hex returns
 * one only for null input.
 */
package unnamed;

import android.content.Intent;
import android.text.TextUtils;

import com.huawei.iotplatform.appcommon.base.openapi.log.Log;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * 隐私信息不可逆处理
 *
 */
public class PrivateInfoUtils {
    public static final String LOG_TAG = "kpa";

    public static final String ACTION_JUMP_TO_FA = "com.huawei.hilink.framework.action.JUMP_TO_FA";

    public static final String EXTRA_BUNDLE_NAME = "bundleName";

    public static final String EXTRA_ABILITY_NAME = "abilityName";

    public static final String EXTRA_DATA = "data";

    public static final int INITIAL_CAPACITY = 10;

    public static final int PRIVATE_INFO_LENGTH = 16;

    public static final int HEX_CAPACITY = 10;

    public static final String PAD_CHAR = "0";

    /**
     * Together with MASK_END this marks a half-open range of hex characters, indices 31 to 33,
     * that MASK_STRING overwrites.
     */
    public static final int MASK_START = 31;

    public static final int MASK_END = 34;

    public static final int HASH_HEX_LENGTH = 64;

    public static final int BYTE_MASK = 255;

    public static final String MASK_STRING = "***";

    /**
     * 对字符串进行不可逆处理
     *
     * @param privateInfo 不可逆处理的字符串
     */
    public static String maskPrivateInfo(String privateInfo) {
        if (TextUtils.isEmpty(privateInfo)) {
            Log.info(LOG_TAG, "the privateInfo is null, so return");
            return "";
        }
        int privateInfoLength = privateInfo.length();
        // Longer input keeps only its last 16 characters, so 1234567890123456789 becomes
        // 4567890123456789; shorter input is left-padded with '0', so abc becomes 13 zeros
        // followed by abc.
        if (privateInfoLength > PRIVATE_INFO_LENGTH) {
            privateInfo = privateInfo.substring(privateInfoLength - PRIVATE_INFO_LENGTH, privateInfoLength);
        } else if (privateInfoLength < PRIVATE_INFO_LENGTH) {
            StringBuilder tmp = new StringBuilder(HEX_CAPACITY);
            for (int i = 0; i < PRIVATE_INFO_LENGTH - privateInfoLength; i++) {
                tmp.append(PAD_CHAR);
            }
            privateInfo = tmp.append(privateInfo).toString();
        }

        // Hashing the normalised string means two inputs with the same last 16 characters produce
        // identical masked output.
        String hashString = sha256Hex(privateInfo);
        if (!TextUtils.isEmpty(hashString)) {
            return maskHash(hashString);
        }
        return "";
    }

    /**
     * 获取16进制字符串
     *
     * @param bArray 数据
     * */
    public static String toHexString(byte[] bArray) {
        StringBuilder sb = new StringBuilder(HEX_CAPACITY);
        for (int i = 0; i < bArray.length; i++) {
            // Masking gives a value from 0 to 255, and a one-digit result is zero-padded, so each
            // byte yields two lowercase hex digits: 10 gives 0a and -1 gives ff. A 32-byte SHA-256
            // digest therefore gives the 64 characters that maskHash requires.
            String sTemp = Integer.toHexString(BYTE_MASK & bArray[i]);
            if (sTemp.length() == 1) {
                sb.append(PAD_CHAR);
            }
            sb.append(sTemp);
        }
        return sb.toString();
    }

    /**
     * 发送启动FA的跳转广播
     *
     * @param bundleName 包名
     * @param abilityName 组件名
     * @param data data数据
     * */
    public static void sendJumpBroadcast(String bundleName, String abilityName, String data) {
        Log.info(true, LOG_TAG, "send broadcast to jump.");
        // Both names are required; if either is missing, a warning is logged and nothing is sent.
        if (TextUtils.isEmpty(bundleName) || TextUtils.isEmpty(abilityName)) {
            Log.warn(true, LOG_TAG, "notify start FA fail, inputs is null.");
            return;
        }
        Intent intent = new Intent();
        intent.setAction(ACTION_JUMP_TO_FA);
        intent.putExtra(EXTRA_BUNDLE_NAME, bundleName);
        intent.putExtra(EXTRA_ABILITY_NAME, abilityName);
        // data is optional; when it is null or empty, the extra is left out of the Intent.
        if (!TextUtils.isEmpty(data)) {
            intent.putExtra(EXTRA_DATA, data);
        }
        BroadcastRegistry.getInstance(BaseDeviceEnvironment.getAppContext()).sendBroadcast(intent);
    }

    public static String maskHash(String hash) {
        if (TextUtils.isEmpty(hash)) {
            return "";
        }
        if (hash.length() == HASH_HEX_LENGTH) {
            // Swaps three characters for three, so the result is still 64 characters long; input
            // of any other length yields an empty string rather than the input itself.
            return new StringBuilder(hash).replace(MASK_START, MASK_END, MASK_STRING).toString();
        }
        return "";
    }

    public static String sha256Hex(String data) {
        String ret = "";
        if (data == null) {
            return ret;
        }
        try {
            byte[] hash;
            byte[] bytes = data.getBytes(StandardCharsets.UTF_8);
            MessageDigest md = MessageDigest.getInstance("SHA-256");
            md.update(bytes);
            hash = md.digest();
            ret = toHexString(hash);
        } catch (NoSuchAlgorithmException ex) {
            Log.error(true, LOG_TAG, "sha failed");
        }
        return ret;
    }
}
