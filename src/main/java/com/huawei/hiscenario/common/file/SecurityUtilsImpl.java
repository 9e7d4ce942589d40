/*
 * Keeps two work keys in the security preferences store, masks identifiers, and hashes strings
 * into names that are safe to use on disk. getWorkKey and getWorkKeyT create a random value on
 * their first call. They store it encrypted with AesGcmKS and decrypt it on later calls. The clear
 * methods delete the stored entry, so the next get creates a new value. The masking and hashing
 * methods keep no state.
 */
package com.huawei.hiscenario.common.file;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.hiscenario.common.appgallery.base.HEX;
import com.huawei.hiscenario.common.storage.PLSharedPreferences;
import com.huawei.hiscenario.common.util.SpUtils;
import com.huawei.secure.android.common.anonymization.Anonymizer;
import com.huawei.secure.android.common.encrypt.keystore.aes.AesGcmKS;
import com.huawei.secure.android.common.encrypt.utils.EncryptUtil;
import com.huawei.secure.android.common.encrypt.utils.HexUtil;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class SecurityUtilsImpl {
    private static final int CARDID_SENSITIVE_START_INDEX = 9;

    private static final int SNOW_SCENARIO_ID_SENSITIVE_START_INDEX = 6;

    private static final int SNOW_SCENARIO_ID_SENSITIVE_END_INDEX = 7;

    /**
     * Used as the preference key of the first work key. It is also the AesGcmKS alias under which
     * both stored keys are encrypted and decrypted.
     */
    private static final String WORK_VALUE = "HiScenario_WORK";

    private static final String WORK_VALUE_T = "HiScenario_WORK_T";

    private static String bytesToHexString(byte[] bytes) {
        return HexUtil.byteArray2HexStr(bytes);
    }

    /**
     * Once the entry is removed, the next getWorkKey generates a fresh value, so anything derived
     * from the old value no longer matches.
     */
    public static void clearWorkKey(Context parseContext) {
        PLSharedPreferences preferences = SpUtils.getSecurityInfo(parseContext);
        preferences.remove(WORK_VALUE);
    }

    public static void clearWorkKeyT(Context parseContext) {
        PLSharedPreferences preferences = SpUtils.getSecurityInfo(parseContext);
        preferences.remove(WORK_VALUE_T);
    }

    public static String fuzzyData(String cardId) {
        return Anonymizer.maskCommonString(cardId, CARDID_SENSITIVE_START_INDEX, 0);
    }

    public static String fuzzySnowflakeScenarioID(String scenarioId) {
        return Anonymizer.maskCommonString(scenarioId, SNOW_SCENARIO_ID_SENSITIVE_START_INDEX, SNOW_SCENARIO_ID_SENSITIVE_END_INDEX);
    }

    /**
     * Both work keys share this path. The key name selects only the preference entry, while
     * encryption and decryption always use the WORK_VALUE alias. An empty or missing entry counts
     * as no key, so 16 secure random bytes are hex-encoded by HEX, stored encrypted, and the plain
     * value is returned without being read back.
     */
    private static String getKeyByGivenName(Context context, final String key) {
        PLSharedPreferences preferences = SpUtils.getSecurityInfo(context);
        String content = preferences.getString(key);
        if (TextUtils.isEmpty(content)) {
            String workValue = HEX.encodeString(EncryptUtil.generateSecureRandom(16));
            String encryptedWorkValue = AesGcmKS.encrypt(WORK_VALUE, workValue);
            preferences.putString(key, encryptedWorkValue);
            return workValue;
        }
        return AesGcmKS.decrypt(WORK_VALUE, content);
    }

    public static String getWorkKey(Context context) {
        return getKeyByGivenName(context, WORK_VALUE);
    }

    public static String getWorkKeyT(Context context) {
        return getKeyByGivenName(context, WORK_VALUE_T);
    }

    /**
     * Returns the SHA-256 digest of the UTF-8 bytes as hex text. If the runtime lacks SHA-256, it
     * returns the decimal String.hashCode instead, which is shorter and can collide. A null key
     * throws NullPointerException.
     */
    public static String hashKeyForDisk(String key) {
        try {
            MessageDigest messageDigest = MessageDigest.getInstance("SHA-256");
            messageDigest.update(key.getBytes(StandardCharsets.UTF_8));
            return bytesToHexString(messageDigest.digest());
        } catch (NoSuchAlgorithmException e) {
            return String.valueOf(key.hashCode());
        }
    }
}
