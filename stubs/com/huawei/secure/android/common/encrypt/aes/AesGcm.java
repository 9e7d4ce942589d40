// Stand-in for the secure SDK's AesGcm (outside code): AES/GCM with a random 12-byte IV; the
// result is the hex text of IV followed by the cipher text. Failures give "".
package com.huawei.secure.android.common.encrypt.aes;

import com.huawei.secure.android.common.encrypt.utils.EncryptUtil;
import com.huawei.secure.android.common.encrypt.utils.HexUtil;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;

import javax.crypto.Cipher;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public final class AesGcm {
    private static final String TRANSFORMATION = "AES/GCM/NoPadding";

    private static final int IV_LENGTH = 12;

    private static final int TAG_BITS = 128;

    private AesGcm() {
    }

    /**
     * @param content plain text
     * @param hexKey key as hex text (16, 24 or 32 bytes)
     */
    public static String encrypt(String content, String hexKey) {
        return encrypt(content, HexUtil.hexStr2ByteArray(hexKey));
    }

    public static String encrypt(String content, byte[] key) {
        if (content == null || !isValidKey(key)) {
            return "";
        }
        try {
            byte[] iv = EncryptUtil.generateSecureRandom(IV_LENGTH);
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"), new GCMParameterSpec(TAG_BITS, iv));
            byte[] sealed = cipher.doFinal(content.getBytes(StandardCharsets.UTF_8));
            return HexUtil.byteArray2HexStr(iv) + HexUtil.byteArray2HexStr(sealed);
        } catch (GeneralSecurityException e) {
            return "";
        }
    }

    public static String decrypt(String content, String hexKey) {
        return decrypt(content, HexUtil.hexStr2ByteArray(hexKey));
    }

    public static String decrypt(String content, byte[] key) {
        if (content == null || !isValidKey(key)) {
            return "";
        }
        // Text read back through FileUtil ends with a line separator.
        byte[] all = HexUtil.hexStr2ByteArray(content.trim());
        if (all.length <= IV_LENGTH) {
            return "";
        }
        try {
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, "AES"),
                    new GCMParameterSpec(TAG_BITS, all, 0, IV_LENGTH));
            byte[] plain = cipher.doFinal(all, IV_LENGTH, all.length - IV_LENGTH);
            return new String(plain, StandardCharsets.UTF_8);
        } catch (GeneralSecurityException e) {
            return "";
        }
    }

    private static boolean isValidKey(byte[] key) {
        return key != null && (key.length == 16 || key.length == 24 || key.length == 32);
    }
}
