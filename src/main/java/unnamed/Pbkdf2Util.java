/*
 * Derives key bytes from a password and salt with PBKDF2 over HMAC-SHA256, either by a
 * hand-written loop (deriveKeyManual) or through the "BC" provider's SecretKeyFactory
 * (deriveKeyBc). The manual path builds each block's input as the salt followed by a 4-byte
 * big-endian block index from writeInt32BE. It then chains HMAC outputs and folds each one into
 * the output buffer with xorInto. The provider path and hmacSha256 log their crypto failures and
 * return an empty or unset array, while deriveKeyManual throws them to the caller.
 */
package unnamed;

import com.huawei.iotplatform.appcommon.base.openapi.log.Log;

import java.nio.charset.StandardCharsets;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.spec.InvalidKeySpecException;

import javax.crypto.Mac;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.SecretKeySpec;

public class Pbkdf2Util {
    public static final String TAG = "Pbkdf2CipherUtil";

    /**
     * Writes value big-endian into dest[offset..offset+3], e.g. 1 becomes 00 00 00 01; dest needs
     * at least offset+4 bytes.
     */
    public static void writeInt32BE(byte[] dest, int offset, int value) {
        dest[offset] = (byte) (value >> LEN_24);
        dest[offset + COUNT_1] = (byte) (value >> LEN_16);
        dest[offset + COUNT_2] = (byte) (value >> LEN_8);
        dest[offset + COUNT_3] = (byte) value;
    }

    public static final int FLAG_NONE = 0x0;
    public static final int MODE_NONE = 0;
    public static final int STATE_INIT = 0;
    public static final int COUNT_1 = 1;
    public static final int COUNT_2 = 2;
    public static final int COUNT_3 = 3;

    /**
     * XORs length bytes of source, from index 0, into dest starting at destStart, changing dest in
     * place; both arrays must be long enough.
     */
    public static void xorInto(byte[] dest, int destStart, byte[] source, int length) {
        for (int i = 0; i < length; i += COUNT_1) {
            dest[i + destStart] = (byte) (dest[i + destStart] ^ source[i]);
        }
    }

    public static final String HMAC_ALGORITHM = "HmacSHA256";
    /**
     * The first argument is the MAC key and the second is the message being MACed; on a missing
     * algorithm or a rejected key it logs and returns an empty array.
     */
    public static byte[] hmacSha256(byte[] data, byte[] secret) {
        try {
            Mac mac = Mac.getInstance(HMAC_ALGORITHM);
            mac.init(new SecretKeySpec(data, "HMACSHA256"));
            return mac.doFinal(secret);
        } catch (NoSuchAlgorithmException ex) {
            Log.error(true, TAG, "NoSuchAlgorithmException");
        } catch (InvalidKeyException ex2) {
            Log.error(true, TAG, "InvalidKeyException");
        }

        return new byte[0];
    }

    /**
     * 自实现PBKDF2算法
     */
    public static byte[] deriveKeyManual(byte[] data, byte[] salt, int drvtTime, int derivedKeyLen)
            throws NoSuchAlgorithmException, InvalidKeyException {
        // Null inputs, a non-positive output length or a zero iteration count give an empty array
        // instead of an exception.
        if (data == null
                || salt == null
                || derivedKeyLen <= 0
                || drvtTime == 0) {
            return new byte[0];
        }

        SecretKeySpec keySpec = new SecretKeySpec(data, HMAC_ALGORITHM);
        Mac prf = Mac.getInstance(HMAC_ALGORITHM);
        prf.init(keySpec);

        // For HmacSHA256 this is 32 bytes, the size of each output block.
        int hLen = prf.getMacLength();
        if (hLen == 0) {
            return new byte[0];
        }

        // Ceiling division for the number of blocks, e.g. derivedKeyLen 40 with hLen 32 gives
        // (39+32)/32 = 2 blocks, so 64 bytes.
        int l = ((derivedKeyLen - COUNT_1) + hLen) / hLen;
        byte[] dk = new byte[l * hLen];

        int off = MODE_NONE;
        for (int i = COUNT_1; i <= l; i++) {
            // Each block starts from salt plus its 1-based index, so every block gets a distinct
            // first HMAC input.
            byte[] block = new byte[salt.length + COUNT_4];
            System.arraycopy(salt, STATE_INIT, block, STATE_INIT, salt.length);
            writeInt32BE(block, salt.length, i);

            // dk starts zeroed, so the first XOR stores U1; each later round MACs the previous
            // output and XORs it into the same hLen-byte slice.
            for (int j = MODE_NONE; j < drvtTime; j++) {
                byte[] res = prf.doFinal(block);
                block = res;
                xorInto(dk, off, block, hLen);
            }

            off += hLen;
        }

        // Only trims when the length is not a whole number of blocks, e.g. 64 bytes cut to 40;
        // exact multiples return dk as built.
        if (derivedKeyLen % hLen != 0) {
            byte[] dkTrunc = new byte[derivedKeyLen];
            System.arraycopy(dk, STATE_INIT, dkTrunc, STATE_INIT, derivedKeyLen);
            dk = dkTrunc;
        }

        return dk;
    }

    /**
     * Stays an empty array if the provider or algorithm is unavailable or the spec is rejected,
     * since those errors are only logged.
     */
    public static byte[] deriveKeyBc(byte[] password, byte[] nonce, int count, int derivedKeyLen){
        byte[] key = new byte[0];
        String pwd = new String(password, StandardCharsets.UTF_8);
        // The password bytes are read as UTF-8 text for PBEKeySpec, and the key length is given in
        // bits, hence the factor of 8.
        PBEKeySpec spec = new PBEKeySpec(pwd.toCharArray(), nonce, count, derivedKeyLen*8);
        try {
            // Needs a provider registered under the name "BC"; if none is registered,
            // NoSuchProviderException is thrown and only logged.
            SecretKeyFactory skf = SecretKeyFactory.getInstance("PBKDF2WITHHMACSHA256", "BC");
            key = skf.generateSecret(spec).getEncoded();
        } catch (NoSuchAlgorithmException | NoSuchProviderException e) {
            Log.error(true, TAG, "No such algorithm exception.");
        } catch (InvalidKeySpecException e2){
            Log.error(true, TAG, "Invalid key spec exception.");
        }
        return key;
    }

    public static final int LEN_8 = 8;
    public static final int LEN_16 = 16;
    public static final int LEN_24 = 24;
    public static final int COUNT_4 = 4;
    public static final int OFFSET_ZERO = 0;

}
