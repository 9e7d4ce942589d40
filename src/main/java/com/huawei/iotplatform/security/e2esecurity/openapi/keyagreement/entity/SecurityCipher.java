/*
 * Holds one agreed session key as two keystore-wrapped parts, an AES key and an HMAC-SHA256 key,
 * split in the constructor from a keystore-encrypted blob. Each encrypt, decrypt and hmac call
 * unwraps the key it needs through KeyStoreManager, uses it once, and zeroes the plain copy in a
 * finally block. Two message formats are built on these calls. generateSensitiveCommand and
 * parseSensitiveCommandRsp sign the timestamp followed by the Base64 data. signCommand and
 * verifyCommand sign the JSON text of puuid, seqNum and data, and take or record sequence numbers
 * in SessionManager per authId and uuid.
 */
package com.huawei.iotplatform.security.e2esecurity.openapi.keyagreement.entity;

import android.text.TextUtils;
import android.util.Base64;

import com.huawei.iotplatform.security.common.crypto.Cipher;
import com.huawei.iotplatform.security.common.crypto.exception.CipherException;
import com.huawei.iotplatform.security.common.util.CommonUtil;
import com.huawei.iotplatform.security.common.util.LogUtil;
import com.huawei.iotplatform.security.e2esecurity.hichain.adapter.utils.KeyVersion;
import com.huawei.iotplatform.security.e2esecurity.local.keystore.IotKeyStoreException;
import com.huawei.iotplatform.security.e2esecurity.local.keystore.KeyStoreManager;
import com.huawei.iotplatform.security.e2esecurity.openapi.keyagreement.SessionManager;
import com.huawei.iotplatform.security.e2esecurity.openapi.keyagreement.exception.SessionException;

import java.nio.charset.StandardCharsets;
import java.security.InvalidKeyException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;

import javax.crypto.Mac;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONException;
import org.json.JSONObject;

import androidx.annotation.NonNull;

public class SecurityCipher {
    private static final String TAG = "SecurityCipher";
    private static final String DATA = "data";
    private static final String HMAC = "hmac";
    private static final String TIMESTAMP = "timestamp";
    private static final String PHONE_UUID = "puuid";
    private static final String SEQUENCE_NUM = "seqNum";

    // the encrypted session key
    private byte[] mSessionKeyEncrypted;
    /**
     * Keystore-wrapped HMAC key, set right after mSessionKeyEncrypted; if construction stops
     * early, both fields stay null.
     */
    private byte[] mHmacKeyEncrypted;

    /**
     * Takes the session key still wrapped by the keystore. Once unwrapped, the blob is either
     * exactly the default derived length with no prefix, or a version byte followed by at least
     * that version's derived length. For example, with derived length L, an L-byte blob uses the
     * default version from offset 0, while an (L+3)-byte blob reads byte 0 as the version and the
     * keys from offset 1. Any failure is logged and the constructor returns normally without
     * throwing.
     */
    public SecurityCipher(@NonNull byte[] sessionKey) {
        byte[] sessionKeyPlain = null;
        byte[] sessionKeyRaw = null;
        byte[] hmacKeyRaw = null;

        try {
            if (CommonUtil.isEmpty(sessionKey)) {
                LogUtil.error(TAG, "the encrypted session key is empty");
                return;
            }
            sessionKeyPlain = KeyStoreManager.getInstance().decrypt(sessionKey);
            if (CommonUtil.isEmpty(sessionKeyPlain)) {
                LogUtil.error(TAG, "the decrypted session key is empty");
                return;
            }

            // Rejects a blob too short even for the default layout before any version byte is
            // read.
            if (sessionKeyPlain.length < KeyVersion.VERSION_DEFAULT.getDerivedKeyLen()) {
                LogUtil.error(TAG, "the decrypted session key length is invalid");
                return;
            }

            KeyVersion keyVersion = KeyVersion.VERSION_DEFAULT;
            int offset = 0;
            // Only a blob longer than the default length carries a version prefix; an exact-length
            // blob keeps VERSION_DEFAULT and offset 0.
            if (sessionKeyPlain.length > KeyVersion.VERSION_DEFAULT.getDerivedKeyLen()) {
                keyVersion = KeyVersion.getKeyVersion(sessionKeyPlain[0]);
                if (keyVersion == KeyVersion.UNKNOWN) {
                    LogUtil.error(TAG, "the key version is unknown");
                    return;
                }

                // The plus one accounts for the version byte. readBytes checks the bounds again,
                // in case a version's encryption and HMAC lengths together exceed its derived
                // length.
                if (sessionKeyPlain.length < keyVersion.getDerivedKeyLen() + 1) {
                    LogUtil.error(TAG, "the session key length is invalid");
                    return;
                }
                offset = 1;
            }

            // The encryption key comes first and the HMAC key follows it directly: with offset 1
            // and encryption length E, the HMAC key starts at byte 1+E.
            sessionKeyRaw = readBytes(sessionKeyPlain, offset, keyVersion.getEncryptionKeyLen());
            hmacKeyRaw = readBytes(sessionKeyPlain, offset + keyVersion.getEncryptionKeyLen(), keyVersion.getHmacKeyLen());
            // Each part is wrapped on its own, so encrypt/decrypt and hmac each unwrap only the
            // key they use.
            this.mSessionKeyEncrypted = KeyStoreManager.getInstance().encrypt(sessionKeyRaw);
            this.mHmacKeyEncrypted = KeyStoreManager.getInstance().encrypt(hmacKeyRaw);
        } catch (IotKeyStoreException e) {
            LogUtil.error(TAG, "build SecurityCipher IotKeyStoreException, " + e.getMessage());
        } catch (CipherException e) {
            LogUtil.error(TAG, "build SecurityCipher CipherException, " + e.getMessage());
        } finally {
            // Runs on every path, including the early returns, so no plain key material stays in
            // these arrays.
            CommonUtil.clearBytes(sessionKeyRaw);
            CommonUtil.clearBytes(hmacKeyRaw);
            CommonUtil.clearBytes(sessionKeyPlain);
        }
    }

    /**
     * Returns a copy of lenBytes bytes starting at offset. It throws CipherException when the
     * range runs past the end, and the constructor catches that and logs it.
     */
    private byte[] readBytes(@NonNull byte[] sessionKey, int offset, int lenBytes) throws CipherException {
        if (sessionKey.length < offset + lenBytes) {
            throw new CipherException("readBytes invalid parameters");
        }

        return Arrays.copyOfRange(sessionKey, offset, offset + lenBytes);
    }

    /**
     * Unwraps the session key for this call only. A keystore failure is rethrown as
     * CipherException, and the finally block zeroes the key even when aesDecrypt throws.
     */
    public byte[] decrypt(@NonNull byte[] cipherData) throws CipherException {
        byte[] sessionKeyRaw = null;
        try {
            // 使用KeyStore解密得到会话密钥
            sessionKeyRaw = KeyStoreManager.getInstance().decrypt(mSessionKeyEncrypted);

            // 使用会话密钥对数据进行AES解密
            return Cipher.aesDecrypt(cipherData, sessionKeyRaw);
        } catch (IotKeyStoreException e) {
            LogUtil.error(TAG, "keystore decrypt session key error");
            throw new CipherException("keystore decrypt session key error");
        } finally {
            CommonUtil.clearBytes(sessionKeyRaw);
        }
    }

    /**
     * Zeroes the wrapped key arrays in place without nulling the fields, so any later call would
     * hand zeroed bytes to the keystore.
     */
    public void destroy() {
        CommonUtil.clearBytes(mSessionKeyEncrypted);
        CommonUtil.clearBytes(mHmacKeyEncrypted);
    }

    /**
     * Mirrors decrypt: unwrap, AES-encrypt with the raw key, and zero the raw key whatever the
     * outcome.
     */
    public byte[] encrypt(@NonNull byte[] plainData) throws CipherException {
        // 使用KeyStore解密得到会话密钥
        byte[] sessionKeyRaw = null;
        try {
            sessionKeyRaw = KeyStoreManager.getInstance().decrypt(mSessionKeyEncrypted);

            // 使用会话密钥对数据进行AES加密
            return Cipher.aesEncrypt(plainData, sessionKeyRaw);
        } catch (IotKeyStoreException e) {
            LogUtil.error(TAG, "keystore encrypt session key error");
            throw new CipherException("keystore encrypt session key error");
        } finally {
            CommonUtil.clearBytes(sessionKeyRaw);
        }
    }

    /**
     * Builds JSON with puuid, timestamp, data (the Base64 AES ciphertext of the UTF-8 command
     * text) and hmac. Only the phone UUID and the timestamp are checked for emptiness here.
     */
    public String generateSensitiveCommand(@NonNull SensitiveCommand command) throws CipherException {
        if (command == null) {
            LogUtil.error(TAG, "generateSensitiveCommand param command is null");
            throw new CipherException("param command is null");
        }
        if (TextUtils.isEmpty(command.getPhoneUuid()) || TextUtils.isEmpty(command.getTimestamp())) {
            LogUtil.error(TAG, "generateSensitiveCommand param command is invalid");
            throw new CipherException("param command is invalid");
        }

        String encodedCommandData = null;
        String encodedHmacData = null;
        try {
            byte[] commandCipher = encrypt(command.getCommandData().getBytes(StandardCharsets.UTF_8));

            JSONObject sensitiveCommand = new JSONObject();
            sensitiveCommand.put(PHONE_UUID, command.getPhoneUuid());
            sensitiveCommand.put(TIMESTAMP, command.getTimestamp());

            // NO_WRAP keeps the Base64 on one line, so the string that is signed matches the value
            // stored under data exactly.
            encodedCommandData = Base64.encodeToString(commandCipher, Base64.NO_WRAP);
            sensitiveCommand.put(DATA, encodedCommandData);

            // The signed bytes are the timestamp immediately followed by the Base64 text, with no
            // separator: timestamp "100" and data "Ab==" sign "100Ab==". parseSensitiveCommandRsp
            // rebuilds the same string.
            byte[] signMsg = CommonUtil.concatenateAll(command.getTimestamp().getBytes(StandardCharsets.UTF_8), encodedCommandData.getBytes(StandardCharsets.UTF_8));
            encodedHmacData = Base64.encodeToString(hmac(signMsg), Base64.NO_WRAP);
            sensitiveCommand.put(HMAC, encodedHmacData);

            return sensitiveCommand.toString();

        } catch (JSONException e) {
            LogUtil.error(TAG, "generateSensitiveCommand generate sensitive json command error");
            throw new CipherException("generateSensitiveCommand generate sensitive json command error");
        }
    }

    /**
     * Creates a new Mac on each call and keys it with the unwrapped HMAC key, which is zeroed
     * afterwards. Empty input is refused before the keystore is touched, and every checked failure
     * becomes a CipherException.
     */
    public byte[] hmac(byte[] signMsg) throws CipherException {
        if (CommonUtil.isEmpty(signMsg)) {
            LogUtil.error(TAG, "input message is empty");
            throw new CipherException("input message is empty");
        }

        byte[] hmacKeyRaw = null;
        try {
            Mac hmacInstance = Mac.getInstance("hmacSHA256");

            hmacKeyRaw = KeyStoreManager.getInstance().decrypt(mHmacKeyEncrypted);
            SecretKey signKey = new SecretKeySpec(hmacKeyRaw, "hmacSHA256");
            hmacInstance.init(signKey);

            return hmacInstance.doFinal(signMsg);
        } catch (NoSuchAlgorithmException e) {
            LogUtil.error(TAG, "wrong algorithm");
            throw new CipherException("wrong algorithm");
        } catch (InvalidKeyException e) {
            LogUtil.error(TAG, "wrong hmac key");
            throw new CipherException("wrong hmac key");
        } catch (IotKeyStoreException e) {
            LogUtil.error(TAG, "keystore decrypt hmac key error");
            throw new CipherException("keystore decrypt hmac key error");
        } finally {
            CommonUtil.clearBytes(hmacKeyRaw);
        }
    }

    /**
     * Reverses generateSensitiveCommand. It reads timestamp, hmac and data, recomputes the HMAC
     * over timestamp plus data text, and decrypts the data only after that HMAC matches.
     */
    public String parseSensitiveCommandRsp(@NonNull String rspCommand) throws CipherException {
        if (rspCommand == null) {
            LogUtil.error(TAG, "parseSensitiveCommandRsp response is null");
            throw new CipherException("parseSensitiveCommandRsp response is null");
        }

        String timestamp = null;
        String hmac = null;
        String encodedCmdRsp = null;
        try {
            JSONObject sensitiveCommand = new JSONObject(rspCommand);
            timestamp = sensitiveCommand.getString(TIMESTAMP);
            hmac = sensitiveCommand.getString(HMAC);
            encodedCmdRsp = sensitiveCommand.getString(DATA);
            // getString already throws JSONException for missing keys, so this check catches
            // fields that are present but empty.
            if (TextUtils.isEmpty(timestamp)
                    || TextUtils.isEmpty(hmac)
                    || TextUtils.isEmpty(encodedCmdRsp)) {
                LogUtil.error(TAG, "parseSensitiveCommandRsp invalid response");
                throw new CipherException("parseSensitiveCommandRsp invalid response");
            }

            byte[] signMsg = CommonUtil.concatenateAll(timestamp.getBytes(StandardCharsets.UTF_8),
                    encodedCmdRsp.getBytes(StandardCharsets.UTF_8));
            byte[] hmacExpected = hmac(signMsg);

            // MessageDigest.isEqual compares the whole arrays instead of stopping at the first
            // differing byte. Base64.DEFAULT also accepts line breaks in the received value.
            if (!MessageDigest.isEqual(hmacExpected, Base64.decode(hmac, Base64.DEFAULT))) {
                LogUtil.error(TAG, "parseSensitiveCommandRsp check hmac failed");
                throw new CipherException("parseSensitiveCommandRsp check hmac failed");
            }

            byte[] commandRspCipher = Base64.decode(encodedCmdRsp, Base64.DEFAULT);
            byte[] commandRspPlain = decrypt(commandRspCipher);

            return new String(commandRspPlain, StandardCharsets.UTF_8);
        }catch (JSONException e) {
            LogUtil.error(TAG, "parseSensitiveCommandRsp parse response json error");
            throw new CipherException("parseSensitiveCommandRsp parse response json error");
        }
    }

    /**
     * Same shape as generateSensitiveCommand, but the timestamp is replaced by the next send
     * sequence number for this authId and uuid. The HMAC covers the JSON text itself rather than a
     * concatenation.
     */
    public String signCommand(@NonNull String authId, String uuid, @NonNull SensitiveCommand command) throws CipherException {
        LogUtil.info(TAG, "signCommand");
        if (command == null) {
            LogUtil.error(TAG, "signCommand param command is null");
            throw new CipherException("signCommand param command is null");
        }
        if (TextUtils.isEmpty(command.getCommandData()) || TextUtils.isEmpty(command.getPhoneUuid())) {
            LogUtil.error(TAG, "signCommand param command is invalid");
            throw new CipherException("signCommand param command is invalid");
        }

        String encodedCommandData;
        try {
            byte[] commandCipher = encrypt(command.getCommandData().getBytes(StandardCharsets.UTF_8));

            JSONObject sensitiveCommand = new JSONObject();
            sensitiveCommand.put(PHONE_UUID, command.getPhoneUuid());
            // The number is stored as a string, so verifyCommand on the other side reads it back
            // with getString.
            sensitiveCommand.put(SEQUENCE_NUM, SessionManager.getInstance().getSendSequenceNumber(authId, uuid) + "");

            encodedCommandData = Base64.encodeToString(commandCipher, Base64.NO_WRAP);
            sensitiveCommand.put(DATA, encodedCommandData);

            // Signs the JSON text as it stands before hmac is added, with every backslash removed.
            // Android's JSONObject writes "/" as "\/", so removing backslashes makes the signed
            // text match an unescaped form. The key order puuid, seqNum, data must match the order
            // verifyCommand uses when it rebuilds the object.
            byte[] hmacIn = sensitiveCommand.toString().replaceAll("\\\\","").getBytes(StandardCharsets.UTF_8);
            String hmac = Base64.encodeToString(hmac(hmacIn), Base64.NO_WRAP);
            sensitiveCommand.put(HMAC, hmac);
            return sensitiveCommand.toString();
        } catch (JSONException e) {
            LogUtil.error(TAG, "generate sensitive json command error");
            throw new CipherException("generate sensitive json command error");
        } catch (SessionException e) {
            LogUtil.error(TAG, "get sequence number error : " + e.getMessage());
            throw new CipherException("get sequence number error : " + e.getMessage());
        }
    }

    /**
     * Checks a reply from signCommand's counterpart. The phone UUID is not checked for emptiness,
     * but it is still part of the signed text.
     */
    public String verifyCommand(@NonNull String authId, String uuid, @NonNull String response) throws CipherException {
        LogUtil.info(TAG, "verifyCommand");
        if (response == null) {
            LogUtil.error(TAG, "verifyCommand response is null");
            throw new CipherException("verifyCommand response is null");
        }
        try {
            JSONObject sensitiveCommand = new JSONObject(response);
            String sequenceNumber = sensitiveCommand.getString(SEQUENCE_NUM);
            String phoneUuid = sensitiveCommand.getString(PHONE_UUID);
            String hmac = sensitiveCommand.getString(HMAC);
            String encodedCmdRsp = sensitiveCommand.getString(DATA);
            if (TextUtils.isEmpty(sequenceNumber)
                    || TextUtils.isEmpty(hmac)
                    || TextUtils.isEmpty(encodedCmdRsp)) {
                LogUtil.error(TAG, "verifyCommand invalid response");
                throw new CipherException("verifyCommand invalid response");
            }
            // Rebuilds the object with only the three signed fields, in the same insertion order
            // as signCommand, so that toString reproduces the signed text without the hmac field.
            JSONObject sensetivieCommand = new JSONObject();
            sensetivieCommand.put(PHONE_UUID, phoneUuid);
            sensetivieCommand.put(SEQUENCE_NUM, sequenceNumber);
            sensetivieCommand.put(DATA, encodedCmdRsp);

            if (!MessageDigest.isEqual(hmac(sensetivieCommand.toString().replaceAll("\\\\","").getBytes(StandardCharsets.UTF_8)), Base64.decode(hmac, Base64.DEFAULT))) {
                LogUtil.error(TAG, "check hmac failed");
                throw new CipherException("check hmac failed");
            }

            // The sequence number is recorded only after the HMAC passes, but before decryption,
            // so it is stored even when decrypt then fails. Non-numeric text ends in the
            // NumberFormatException branch.
            long receiveSequenceNum = Long.parseLong(sequenceNumber);
            SessionManager.getInstance().setReceiveSequenceNumber(authId, uuid, receiveSequenceNum);

            byte[] commandRspCipher = Base64.decode(encodedCmdRsp, Base64.DEFAULT);
            byte[] commandRspPlain = decrypt(commandRspCipher);

            return new String(commandRspPlain, StandardCharsets.UTF_8);
        } catch (JSONException e) {
            LogUtil.error(TAG, "parse response json error");
            throw new CipherException("parse response json error");
        } catch (NumberFormatException e) {
            LogUtil.error(TAG, "parse sequenceNumber string to long error");
            throw new CipherException("parse sequenceNumber string to long error");
        } catch (SessionException e) {
            LogUtil.error(TAG, "session exception : " + e.getMessage());
            throw new CipherException("session exception : " + e.getMessage());
        }
    }
}
