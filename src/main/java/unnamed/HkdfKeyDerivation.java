/*
 * Derives key material of a requested length from an input key and a salt, using HMAC in two
 * stages. derivedKeyByHkdf first validates the arguments with checkParam. It then builds a Mac
 * keyed with the salt through getHmacInstance and computes a pseudo-random key as the MAC of the
 * input key. The same Mac object is re-keyed with that pseudo-random key and passed to expandHkdf,
 * which chains MAC blocks through updateBlock and copies them into the output buffer. Failures are
 * logged and rethrown as HkdfAlgorithmException.
 */
package unnamed;

import com.huawei.iotplatform.security.common.util.LogUtil;
import com.huawei.iotplatform.security.trustconnalg.openapi.crypto.HkdfAlgorithmException;

import java.nio.ByteBuffer;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * HKDF(hash-based key derivation function) implements, consists of extract
 * and expand, which usually applies for deriving multiple pseudo-random keys
 * from a single key.
 */
public class HkdfKeyDerivation {
    public static final String TAG = "HkdfAlgorithmImpl";

    /**
     * Upper bound on expand blocks, because the block counter is fed to the MAC as a single byte
     * running from 1 to 255.
     */
    public static final int MAX_BLOCK_COUNT = 255;

    /**
     * checkParam rejects salts shorter than this many bytes.
     */
    public static final int MIN_SALT_LENGTH = 8;

    /**
     * Supported MAC names; isValidAlgorithm accepts a name only if it equals one of these exactly,
     * including case.
     */
    public enum HmacAlgorithm {
        HMAC_SHA_256("HmacSHA256"),
        HMAC_SHA_384("HmacSHA384"),
        HMAC_SHA_512("HmacSHA512");

        public String algorithmName;

        HmacAlgorithm(String algorithmName) {
            this.algorithmName = algorithmName;
        }

        public String getAlgorithmName() {
            return algorithmName;
        }
    }

    /**
     * use hkdf to derive key
     * @param key original string
     * @param saltValue salt
     * @param macAlgorithm mac algorithm
     * @param derivedKeyLength length of derived key
     * @return derived key
     * @throws HkdfAlgorithmException excetion
     */
    public static byte[] derivedKeyByHkdf(byte[] key,
                                         byte[] saltValue,
                                         String macAlgorithm,
                                         int derivedKeyLength)
            throws HkdfAlgorithmException {
        checkParam(key, saltValue, macAlgorithm, derivedKeyLength);
        // do hkdf: pseudo random key = HMAC(salt, key)
        Mac hmac = getHmacInstance(saltValue, macAlgorithm);
        // The salt acts as the HMAC key and the input key as the message, so the pseudo-random key
        // is as long as the MAC output.
        byte[] pseudoRandomKey = hmac.doFinal(key);
        if (isEmpty(pseudoRandomKey)) {
            LogUtil.error(TAG, "derivedKeyByHkdf: pseudo random key is null.");
            throw new HkdfAlgorithmException("pseudo random key is null.");
        }
        // Re-initializing the same Mac replaces the salt key, so every later doFinal in expandHkdf
        // is keyed by the pseudo-random key.
        try {
            // do hkdf: init key is pseudo random key
            hmac.init(new SecretKeySpec(pseudoRandomKey, macAlgorithm));
        } catch (InvalidKeyException e) {
            LogUtil.error(TAG, "derivedKey: init pseudo random key have a exception : " + e.getMessage());
            throw new HkdfAlgorithmException("expand hkdf failed.");
        }
        return expandHkdf(hmac, derivedKeyLength);
    }

    public static void checkParam(byte[] key,
                                        byte[] saltValue,
                                        String macAlgorithm,
                                        int derivedKeyLength)
            throws HkdfAlgorithmException {
        LogUtil.info(TAG, "checkParam: start to check param.");
        // Null and zero-length arrays both count as empty.
        if (isEmpty(key) || isEmpty(saltValue)) {
            LogUtil.error(TAG, "checkParam: param key or salt value is empty.");
            throw new HkdfAlgorithmException("param key or salt value is empty.");
        }
        if (saltValue.length < MIN_SALT_LENGTH) {
            LogUtil.error(TAG, "checkParam: salt value length less than " + MIN_SALT_LENGTH + ".");
            throw new HkdfAlgorithmException("salt value length less than " + MIN_SALT_LENGTH + ".");
        }
        if (!isValidAlgorithm(macAlgorithm)) {
            LogUtil.error(TAG, "checkParam: " + macAlgorithm + " is invalid.");
            throw new HkdfAlgorithmException("invalid mac algorithm.");
        }
        // Zero is rejected as well, so expandHkdf always receives a positive length.
        if (derivedKeyLength <= 0) {
            LogUtil.error(TAG, "checkParam: out length bytes less than 0.");
            throw new HkdfAlgorithmException("out length bytes less than 0.");
        }
    }

    public static boolean isEmpty(byte[] binaryBytes) {
        return null == binaryBytes || binaryBytes.length == 0;
    }

    public static boolean isValidAlgorithm(String macAlgorithm) {
        for (HmacAlgorithm hkdfHmacAlgorithm : HmacAlgorithm.values()) {
            if (hkdfHmacAlgorithm.getAlgorithmName().equals(macAlgorithm)) {
                return true;
            }
        }
        return false;
    }

    public static byte[] expandHkdf(Mac hmacInstance, int derivedKeyLength)
            throws HkdfAlgorithmException {
        byte[] extraInfoBytes = new byte[0];
        byte[] hkdfNBytes = new byte[0];
        int macLength = hmacInstance.getMacLength();
        if (macLength == 0) {
            LogUtil.error(TAG, "expandHkdf: mac length is 0.");
            throw new HkdfAlgorithmException("mac length is 0.");
        }
        // Ceiling division: with HmacSHA256 (32-byte MAC) and 70 requested bytes, 70/32 is 2 with
        // remainder 6, so 3 blocks are computed.
        int circleTimes = derivedKeyLength / macLength;
        int remainLength = derivedKeyLength % macLength;
        if (remainLength > 0) {
            circleTimes++;
        }
        // With HmacSHA256 the largest accepted length is 255 * 32 = 8160 bytes.
        if (circleTimes > MAX_BLOCK_COUNT) {
            LogUtil.error(TAG, "expandHkdf: outLengthBytes is too big than mac length * 255.");
            throw new HkdfAlgorithmException("outLengthBytes is too big than mac length * 255.");
        }
        int outLength = derivedKeyLength;
        ByteBuffer outBuffer = ByteBuffer.allocate(derivedKeyLength);
        // Each block is HMAC(previous block, info, counter); the first block starts from an empty
        // previous block, and each later pass feeds in the block just produced.
        for (int i = 0; i < circleTimes; i++) {
            updateBlock(hmacInstance, hkdfNBytes, extraInfoBytes, i);
            hkdfNBytes = hmacInstance.doFinal();
            int hkdfNLength = hkdfNBytes.length;
            // Only the last block is truncated: in the 70-byte example the copies are 32, 32 and 6
            // bytes, which fills the buffer exactly.
            int copyLength = Math.min(outLength, hkdfNLength);
            outBuffer.put(hkdfNBytes, 0, copyLength);
            outLength = outLength - copyLength;
        }
        // The buffer was allocated at exactly the requested length and is fully written, so its
        // backing array is the result.
        return outBuffer.array();
    }

    public static Mac getHmacInstance(byte[] saltValue, String macAlgorithm)
            throws HkdfAlgorithmException {
        try {
            // The salt becomes the HMAC key for the extract step; a missing algorithm or a refused
            // key is converted to HkdfAlgorithmException.
            SecretKeySpec pseudoRandomSecret = new SecretKeySpec(saltValue, macAlgorithm);
            Mac hmac = Mac.getInstance(macAlgorithm);
            hmac.init(pseudoRandomSecret);
            return hmac;
        } catch (NoSuchAlgorithmException e) {
            LogUtil.error(TAG, "get hmac instance: no such algorithm " + macAlgorithm);
            throw new HkdfAlgorithmException("no such algorithm.");
        } catch (InvalidKeyException e) {
            LogUtil.error(TAG, "get hmac instance: invalid key exception.");
            throw new HkdfAlgorithmException("invalid key exception.");
        }
    }

    public static void updateBlock(Mac hmacInstance, byte[] blockBytes, byte[] expandInfoBytes, int iterations) {
        hmacInstance.update(blockBytes);
        hmacInstance.update(expandInfoBytes);
        // The zero-based loop index plus one gives the counters 1, 2, 3 and so on, each appended
        // as a single byte.
        hmacInstance.update(Integer.valueOf(iterations + 1).byteValue());
    }
}
