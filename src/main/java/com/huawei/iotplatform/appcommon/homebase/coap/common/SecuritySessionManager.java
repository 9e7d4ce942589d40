/*
 * Holds the keys for one secured session and encrypts and decrypts payloads with them. The
 * constructor picks how keys are derived from the protocol version. Versions 3 to 99 go through
 * getKeyByHiChain, which splits a 32-byte secret. Other versions go through generateKeyByAuthCode,
 * which derives keys from an auth code salted with two serial numbers. pskKey, hmacDigest and
 * sessionId are filled by these derivations and read by the cipher methods. The securityType fixed
 * at construction decides whether the CBC or the GCM methods run; calling the other family is
 * logged and returns "" or an empty array.
 */
package com.huawei.iotplatform.appcommon.homebase.coap.common;

import android.text.TextUtils;

import com.huawei.iotplatform.appcommon.base.openapi.log.Log;
import com.huawei.iotplatform.appcommon.base.openapi.utils.AesCbcCryptUtils;
import com.huawei.iotplatform.appcommon.base.openapi.utils.CommonLibUtil;
import com.huawei.iotplatform.appcommon.base.openapi.utils.CompatUtil;

import java.nio.charset.StandardCharsets;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;

import unnamed.AesGcmCipher;
import unnamed.BleReadCallback;
import unnamed.BleSessionInfo;
import unnamed.Pbkdf2Util;

public class SecuritySessionManager implements BleReadCallback {
    public static final int AES_KEY_LENGTH = 16;

    public static final int SESSION_ID_LENGTH = 32;

    public static final int MAC_KEY_LENGTH = 2 * AES_KEY_LENGTH;

    public static final String TAG = SecuritySessionManager.class.getSimpleName();

    public static final int CBC_IV_LENGTH = 16;

    public static final int GCM_IV_LENGTH = 12;

    public static final int ZERO_VALUE = 0;

    public static final int VERSION_TWO = 2;

    public static final int FLAG_NONE = 0;

    public static final int RESERVED_ZERO = 0;

    public static final byte NULL_BYTE = 0;

    public static final int KDF_ITERATIONS = 1;

    public static final int DIGEST_LENGTH = 32;

    public static final int SALT_LENGTH = 16;

    public enum SecurityType {
        TYPE_CBC,
        TYPE_GCM
    }

    /**
     * The AES key for both CBC and GCM. It is pre-sized to 16 bytes, and getKeyByHiChain and
     * generateKeyByAuthCode copy into it in place.
     */
    public byte[] pskKey = new byte[AES_KEY_LENGTH];

    /**
     * The key for calculateHmac. getKeyByHiChain copies 32 bytes into this array, while
     * generateKeyByAuthCode replaces the array with the value it derives.
     */
    public byte[] hmacDigest = new byte[DIGEST_LENGTH];

    /**
     * Loaded only in GCM mode from a 64-character hex session id, which is 32 bytes.
     * encryptDataByGcm appends it to its output, and decryptDataByGcm requires the trailing 32
     * bytes of its input to match it.
     */
    public byte[] sessionId = new byte[SESSION_ID_LENGTH];

    public SecurityType securityType = SecurityType.TYPE_CBC;

    /**
     * Stays 0 when the constructor receives a null entity.
     */
    public int protocolVersion;

    public SecuritySessionManager(BleSessionInfo entity, SecurityType encryptionType) {
        // Assigned before key derivation because both derivation methods read securityType to
        // decide whether to load sessionId.
        securityType = encryptionType;
        if (null == entity) {
            Log.warn(true, TAG, "SecuritySessionManager entity is null");
            return;
        }
        protocolVersion = entity.getVersion();
        if (isHichainSupportVersion(protocolVersion)) {
            getKeyByHiChain(entity);
        } else {
            generateKeyByAuthCode(entity);
        }
    }

    @Override
    public byte[] calculateHmac(byte[] lightBulbRand2) {
        if (null == hmacDigest || hmacDigest.length == 0) {
            Log.warn(true, TAG, "hmac digest1 is null!");
            return CompatUtil.emptyByte();
        }
        byte[] mac = Pbkdf2Util.hmacSha256(hmacDigest, lightBulbRand2);
        if (null == mac) {
            Log.warn(true, TAG, "mac is null!");
            return CompatUtil.emptyByte();
        }
        return mac;
    }

    /**
     * Expects the layout that encryptDataByGcm produces: a 12-byte IV, then ciphertext plus tag,
     * then the 32-byte sessionId. The minimum is 44 bytes. For a 100-byte input, bytes 0–11 are
     * the IV, bytes 12–67 are the 56 bytes decrypted, and bytes 68–99 are the session id. Unlike
     * the AppendIv variant, aad is required here.
     */
    public String decryptDataByGcm(byte[] encryptData, String aad) {
        if (securityType != SecurityType.TYPE_GCM) {
            Log.warn(true, TAG, "decryptData fail, init security type is not gcm!");
            return "";
        }
        if ((null == encryptData) || (encryptData.length < (GCM_IV_LENGTH + SESSION_ID_LENGTH))) {
            Log.warn(true, TAG, "decryptDataByGcm data is null or length error!");
            return "";
        }
        if (null == pskKey || 0 == pskKey.length) {
            Log.warn(true, TAG, "decryptDataByGcm mPskKey is null!");
            return "";
        }
        byte[] iv = new byte[GCM_IV_LENGTH];
        // 不含IV和sessionId
        byte[] data = new byte[encryptData.length - GCM_IV_LENGTH - SESSION_ID_LENGTH];
        byte[] recvSessionId = new byte[SESSION_ID_LENGTH];
        System.arraycopy(encryptData, 0, iv, 0, GCM_IV_LENGTH);
        System.arraycopy(encryptData, GCM_IV_LENGTH, data, 0, encryptData.length - GCM_IV_LENGTH - SESSION_ID_LENGTH);
        System.arraycopy(encryptData, encryptData.length - SESSION_ID_LENGTH, recvSessionId, 0, SESSION_ID_LENGTH);
        // The session id is compared before any decryption, so a packet from another session is
        // rejected without running the cipher.
        if (!Arrays.equals(sessionId, recvSessionId)) {
            Log.warn(true, TAG, "decryptDataByGcm fail, session not equal.");
            return "";
        }
        // 转换成AAD
        byte[] byteAad = CommonLibUtil.getBytes(aad, "UTF-8");
        if (null == byteAad) {
            Log.warn(true, TAG, "decryptDataByGcm byteAad is null");
            return "";
        }
        byte[] decryptResult = AesGcmCipher.decrypt(data, pskKey, iv, byteAad);
        if (null == decryptResult) {
            Log.warn(true, TAG, "decryptDataByGcm fail, decryptResult is null");
            return "";
        }
        // trim() removes leading and trailing characters up to U+0020, so such bytes at either end
        // of the plaintext are dropped.
        return new String(decryptResult, StandardCharsets.UTF_8).trim();
    }

    /**
     * The IV is passed in separately, whereas encryptDataByCbc appends its IV after the
     * ciphertext. Callers must split the last 16 bytes off before calling.
     */
    public String decryptDataByCbc(byte[] encryptData, byte[] iv) {
        if (securityType != SecurityType.TYPE_CBC) {
            Log.warn(true, TAG, "decryptData fail, init security type is not cbc!");
            return "";
        }
        if (null == pskKey || 0 == pskKey.length) {
            Log.warn(true, TAG, "decryptData mPskKey is null!");
            return "";
        }
        if ((null == encryptData) || (0 == encryptData.length)) {
            Log.warn(true, TAG, "decryptData data is null!");
            return "";
        }
        if ((null == iv) || (0 == iv.length)) {
            Log.warn(true, TAG, "decryptData iv is null!");
            return "";
        }
        return AesCbcCryptUtils.decryptPkcs5Padding(encryptData, pskKey, iv);
    }

    /**
     * Counterpart of encryptDataByGcmAppendIv, whose output ends with the 12-byte IV. The caller
     * separates that IV and passes it here, and it must be exactly 12 bytes. A null or empty aad
     * decrypts with no AAD, so both sides must agree on whether one was used.
     */
    public String decryptDataByGcmAppendIv(byte[] encryptData, byte[] iv, String aad) {
        if (securityType != SecurityType.TYPE_GCM) {
            Log.warn(true, TAG, "decryptDataByGcmAppendIv fail, init security type is not gcm!");
            return "";
        }
        if ((null == encryptData) || (null == iv) || (GCM_IV_LENGTH != iv.length)) {
            Log.warn(true, TAG, "decryptDataByGcmAppendIv data is null or iv length error!");
            return "";
        }
        if (null == pskKey || 0 == pskKey.length) {
            Log.warn(true, TAG, "decryptDataByGcmAppendIv mPskKey is null!");
            return "";
        }
        // 转换成AAD
        byte[] byteAad = null;
        if (!TextUtils.isEmpty(aad)) {
            byteAad = CommonLibUtil.getBytes(aad, "UTF-8");
        }
        byte[] decryptResult = AesGcmCipher.decrypt(encryptData, pskKey, iv, byteAad);
        if (null == decryptResult) {
            Log.warn(true, TAG, "decryptDataByGcmAppendIv fail, decryptResult is null");
            return "";
        }
        String content = new String(decryptResult, StandardCharsets.UTF_8).trim();
        // The plaintext and AAD byte arrays are overwritten once the String is built, so those
        // copies are not left in memory.
        Arrays.fill(decryptResult, NULL_BYTE);
        if (null != byteAad) {
            Arrays.fill(byteAad, NULL_BYTE);
        }
        return content;
    }

    /**
     * True for versions 3 through 99 inclusive. For example, 2 gives false, 3 gives true and 100
     * gives false.
     */
    public final boolean isHichainSupportVersion(int version) {
        Log.info(true, TAG, "isHichainSupportVersion version ", version);
        int minVersion = 0x0003;
        if (version >= minVersion && version < 100) {
            return true;
        }
        return false;
    }

    /**
     * Each serial must be exactly 16 hex characters. Both are parsed to bytes and joined as sn1
     * then sn2. Two 16-character serials give 8 bytes each, a 16-byte salt. Any check that fails
     * returns an empty array, which generateKeyByAuthCode treats as failure.
     */
    public final byte[] generateSalt(BleSessionInfo entity) {
        if (null == entity) {
            Log.warn(true, TAG, "generateSalt entity is null");
            return CompatUtil.emptyByte();
        }
        String sn1 = entity.getSn1();
        String sn2 = entity.getSn2();
        boolean check1 = TextUtils.isEmpty(sn1) || sn1.length() != 16;
        boolean check2 = TextUtils.isEmpty(sn2) || sn2.length() != 16;
        if (check1 || check2) {
            Log.warn(true, TAG, "sn1 or sn2 is not right!");
            return CompatUtil.emptyByte();
        }
        // sn 转成 byte
        byte[] bytesSn1 = CommonLibUtil.parseHexStr2Byte(sn1);
        byte[] bytesSn2 = CommonLibUtil.parseHexStr2Byte(sn2);
        if (bytesSn1.length == 0 || bytesSn2.length == 0) {
            Log.warn(true, TAG, "bytesSn1 or bytesSn2 is null! ");
            return CompatUtil.emptyByte();
        }
        // 合并sn1， sn2
        byte[] salt = new byte[bytesSn1.length + bytesSn2.length];
        System.arraycopy(bytesSn1, 0, salt, 0, bytesSn1.length);
        System.arraycopy(bytesSn2, 0, salt, bytesSn1.length, bytesSn2.length);
        return salt;
    }

    /**
     * Uses a fresh random 16-byte IV for each call and places it after the ciphertext. For
     * example, a 20-byte plaintext pads to 32 bytes under PKCS#5, giving 48 bytes in total.
     * decryptDataByCbc expects these two parts passed separately.
     */
    public byte[] encryptDataByCbc(String data) {
        if (securityType != SecurityType.TYPE_CBC) {
            Log.warn(true, TAG, "encryptData fail, init security type is not cbc!");
            return CompatUtil.emptyByte();
        }
        if (null == pskKey || 0 == pskKey.length) {
            Log.warn(true, TAG, "encryptData mPskKey is null!");
            return CompatUtil.emptyByte();
        }
        // 128 bit随机数
        byte[] iv = CommonLibUtil.generateRandomNumber(AES_KEY_LENGTH);
        byte[] encryptResult = AesCbcCryptUtils.encryptPkcs5Padding(data, pskKey, iv);
        if (null == encryptResult) {
            Log.warn(true, TAG, "encryptResult is null!");
            return CompatUtil.emptyByte();
        }
        // iv附加到密文后
        byte[] encryptData = new byte[encryptResult.length + CBC_IV_LENGTH];
        System.arraycopy(encryptResult, 0, encryptData, 0, encryptResult.length);
        System.arraycopy(iv, 0, encryptData, encryptResult.length, CBC_IV_LENGTH);
        return encryptData;
    }

    /**
     * Builds the output as IV, ciphertext plus tag, then sessionId, the layout decryptDataByGcm
     * takes apart. If the cipher returns 30 bytes, the result is 12 + 30 + 32 = 74 bytes. A new
     * random IV is drawn on every call because GCM must not reuse an IV under the same key. aad is
     * required here.
     */
    public byte[] encryptDataByGcm(String data, String aad) {
        if (securityType != SecurityType.TYPE_GCM) {
            Log.warn(true, TAG, "encryptDataByGcm fail, init security type is not gcm!");
            return CompatUtil.emptyByte();
        }
        if (null == pskKey || 0 == pskKey.length) {
            Log.warn(true, TAG, "encryptDataByGcm mPskKey is null!");
            return CompatUtil.emptyByte();
        }
        byte[] byteContent = CommonLibUtil.getBytes(data, "UTF-8");
        if (null == byteContent) {
            Log.warn(true, TAG, "encryptDataByGcm byteContent is null");
            return CompatUtil.emptyByte();
        }
        // 转换成AAD
        byte[] byteAad = CommonLibUtil.getBytes(aad, "UTF-8");
        if (null == byteAad) {
            Log.warn(true, TAG, "encryptDataByGcm byteAad is null");
            return CompatUtil.emptyByte();
        }
        // 96 bit随机数
        byte[] iv = CommonLibUtil.generateRandomNumber(GCM_IV_LENGTH);
        byte[] encryptResult = AesGcmCipher.encrypt(byteContent, pskKey, iv, byteAad);
        if (null == encryptResult) {
            Log.warn(true, TAG, "encryptDataByGcm fail, encryptResult is null");
            return CompatUtil.emptyByte();
        }
        // iv, 密文， GCM认证标签，sessionId
        byte[] encryptData = new byte[encryptResult.length + GCM_IV_LENGTH + SESSION_ID_LENGTH];
        System.arraycopy(iv, 0, encryptData, 0, GCM_IV_LENGTH);
        System.arraycopy(encryptResult, 0, encryptData, GCM_IV_LENGTH, encryptResult.length);
        System.arraycopy(sessionId, 0, encryptData, GCM_IV_LENGTH + encryptResult.length, SESSION_ID_LENGTH);
        return encryptData;
    }

    /**
     * The sessionId is loaded only in GCM mode and only from a 64-character string. sn1 is parsed
     * as a 16-byte salt. The 32-byte secret is then split: the first half becomes pskKey, and the
     * second half goes through Pbkdf2Util.deriveKeyManual with one iteration and that salt to give
     * the 32-byte hmacDigest. A bad salt or secret returns before either key is touched. pskKey is
     * written before the HMAC step, so a failure there leaves a new pskKey with the old
     * hmacDigest.
     */
    public final void getKeyByHiChain(BleSessionInfo entity) {
        if (null == entity) {
            Log.warn(true, TAG, "getKeyByHiChain entity is null");
            return;
        }
        if (securityType == SecurityType.TYPE_GCM && !TextUtils.isEmpty(entity.getSessionId())
                && entity.getSessionId().length() == 64) {
            Log.info(true, TAG, "init security SessionId.");
            System.arraycopy(CommonLibUtil.parseHexStringToByte(entity.getSessionId()), 0, sessionId, 0,
                    SESSION_ID_LENGTH);
        }
        byte[] salt = CommonLibUtil.parseHexStringToByte(entity.getSn1());
        if (null == salt || salt.length != SALT_LENGTH) {
            Log.warn(true, TAG, "salt is error!");
            return;
        }
        byte[] masterKey = entity.getSecret();
        if (null == masterKey || masterKey.length != MAC_KEY_LENGTH) {
            Log.warn(true, TAG, "secret is error!");
            return;
        }
        // BC密钥取前16个字节
        byte[] psk = Arrays.copyOf(masterKey, masterKey.length / 2);
        System.arraycopy(psk, 0, pskKey, 0, pskKey.length);
        // AK-appkey 取后16个字节
        byte[] ak = Arrays.copyOfRange(masterKey, masterKey.length / 2, masterKey.length);
        // Starts empty so that a caught exception leaves a zero-length result, which the length
        // check below rejects.
        byte[] hmacKey = new byte[ZERO_VALUE];
        try {
            hmacKey = Pbkdf2Util.deriveKeyManual(ak, salt, KDF_ITERATIONS, DIGEST_LENGTH);
        } catch (NoSuchAlgorithmException ex) {
            Log.error(true, TAG, "NoSuchAlgorithmException");
        } catch (InvalidKeyException invalidKeyException) {
            Log.error(true, TAG, "InvalidKeyException");
        }
        if (null == hmacKey || hmacKey.length != DIGEST_LENGTH) {
            Log.warn(true, TAG, "ak is invalid!");
            return;
        }
        System.arraycopy(hmacKey, 0, hmacDigest, 0, hmacDigest.length);
    }

    /**
     * Unlike encryptDataByGcm, the output is ciphertext plus tag followed by the 12-byte IV, with
     * no sessionId. aad is optional. The plaintext, IV and AAD buffers are cleared only after they
     * have been copied, so clearing the IV does not change the returned bytes.
     */
    public byte[] encryptDataByGcmAppendIv(String data, String aad) {
        if (securityType != SecurityType.TYPE_GCM) {
            Log.warn(true, TAG, "encryptDataByGcmAppendIv fail, init security type is not gcm!");
            return CompatUtil.emptyByte();
        }
        if (null == pskKey || 0 == pskKey.length) {
            Log.warn(true, TAG, "encryptDataByGcmAppendIv mPskKey is null!");
            return CompatUtil.emptyByte();
        }
        byte[] byteContent = CommonLibUtil.getBytes(data, "UTF-8");
        if (null == byteContent) {
            Log.warn(true, TAG, "encryptDataByGcmAppendIv byteContent is null");
            return CompatUtil.emptyByte();
        }
        // 转换成AAD
        byte[] byteAad = null;
        if (!TextUtils.isEmpty(aad)) {
            byteAad = CommonLibUtil.getBytes(aad, "UTF-8");
        }
        // 96 bit随机数
        byte[] iv = CommonLibUtil.generateRandomNumber(GCM_IV_LENGTH);
        byte[] encryptResult = AesGcmCipher.encrypt(byteContent, pskKey, iv, byteAad);
        if (null == encryptResult) {
            Log.warn(true, TAG, "encryptDataByGcmAppendIv fail, encryptResult is null");
            return CompatUtil.emptyByte();
        }
        // 密文、 GCM认证标签，iv
        byte[] encryptData = new byte[encryptResult.length + GCM_IV_LENGTH];
        System.arraycopy(encryptResult, 0, encryptData, 0, encryptResult.length);
        System.arraycopy(iv, 0, encryptData, encryptResult.length, GCM_IV_LENGTH);
        Arrays.fill(byteContent, NULL_BYTE);
        Arrays.fill(iv, NULL_BYTE);
        if (null != byteAad) {
            Arrays.fill(byteAad, NULL_BYTE);
        }
        return encryptData;
    }

    /**
     * The hex auth code is the input to Pbkdf2Util.deriveKeyManual, using the 16-byte salt from
     * generateSalt and one iteration. The first 16 of the 32 derived bytes become pskKey.
     * hmacDigest is then derived from pskKey with the same salt, so pskKey must be set first. A
     * missing auth code or a bad salt returns before any key changes.
     */
    public final void generateKeyByAuthCode(BleSessionInfo entity) {
        if (null == entity) {
            Log.warn(true, TAG, "generateKeyByAuthCode entity is null");
            return;
        }
        String authCode = entity.getAuthCode();
        if (TextUtils.isEmpty(authCode)) {
            Log.warn(true, TAG, "authCode is not right!");
            return;
        }
        if (securityType == SecurityType.TYPE_GCM && !TextUtils.isEmpty(entity.getSessionId())
                && entity.getSessionId().length() == 64) {
            Log.info(true, TAG, "init security SessionId.");
            System.arraycopy(CommonLibUtil.parseHexStringToByte(entity.getSessionId()), 0, sessionId, 0,
                    SESSION_ID_LENGTH);
        }
        // 生成盐值
        byte[] salt = generateSalt(entity);
        if (null == salt || salt.length == 0) {
            Log.warn(true, TAG, "salt is null! ");
            return;
        }
        // Starts empty so that a caught exception is turned into the length failure checked below.
        byte[] digest = new byte[ZERO_VALUE];
        try {
            digest = Pbkdf2Util.deriveKeyManual(CommonLibUtil.parseHexStr2Byte(authCode), salt, KDF_ITERATIONS,
                    DIGEST_LENGTH);
        } catch (NoSuchAlgorithmException e) {
            Log.error(true, TAG, "generate key NoSuchAlgorithmException");
        } catch (InvalidKeyException invalidKeyException) {
            Log.error(true, TAG, "generate key InvalidKeyException");
        }
        if (null == digest || digest.length != DIGEST_LENGTH) {
            Log.warn(true, TAG, "get digest error! ");
            return;
        }
        System.arraycopy(digest, 0, pskKey, 0, pskKey.length);
        // 生成Hmac Key
        try {
            // Replaces the hmacDigest array instead of copying into it. If an exception is thrown,
            // the previous array is kept. The check that follows only logs and does not stop the
            // method.
            hmacDigest = Pbkdf2Util.deriveKeyManual(pskKey, salt, KDF_ITERATIONS, DIGEST_LENGTH);
        } catch (NoSuchAlgorithmException ae) {
            Log.error(true, TAG, "generate hmac no such algorithm exception");
        } catch (InvalidKeyException invalidKeyException) {
            Log.error(true, TAG, "generate hmac invalid key exception");
        }
        if (null == hmacDigest || hmacDigest.length == 0) {
            Log.warn(true, TAG, "hmac digest is null!");
        }
    }
}
