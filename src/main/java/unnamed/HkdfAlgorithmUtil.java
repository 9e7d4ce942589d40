/*
 * Derives a fixed 32-byte key with HKDF over HMAC-SHA256. In the extract step, HMAC keyed with the
 * salt digests the shared key into a pseudorandom key. In the expand step, the same Mac is rekeyed
 * with that result and chains blocks over the expand info. derivedKeyByHkdf validates the inputs,
 * then calls getHmacInstance and expandHkdf in that order; the Mac object they share carries the
 * current key between them.
 */
package unnamed;

import com.huawei.iotplatform.security.common.util.LogUtil;
import com.huawei.iotplatform.security.trustconnalg.internal.pin.errorcode.ErrorEnum;
import com.huawei.iotplatform.security.trustconnalg.internal.pin.exception.PinException;

import java.nio.ByteBuffer;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * HKDF derivation algorithm class
 */
public class HkdfAlgorithmUtil {
    public static final String TAG = "HkdfAlgorithmUtil";

    public static final String HMAC_ALGORITHM = "HmacSHA256";

    public static final int OUTPUT_LENGTH = 32;

    /**
     * Generate key using HKDF algorithm
     *
     * @param shareKey share key
     * @param salt salt
     * @param expandInfo expand information
     * @return output key
     * @throws PinException pincode exception
     */
    public static byte[] derivedKeyByHkdf(byte[] shareKey, byte[] salt, byte[] expandInfo)
            throws PinException {
        LogUtil.info(TAG, "derivedKeyByHkdf: start to derived key.");
        // Salt, shared key and expand info that PinCodeUtil.isNullOrEmpty flags are all rejected
        // with ERROR_INVALID_PARAM before any Mac is created.
        if (PinCodeUtil.isNullOrEmpty(shareKey) || PinCodeUtil.isNullOrEmpty(salt)) {
            LogUtil.error(TAG, "derivedKeyByHkdf: the param share key or salt is empty.");
            throw new PinException(ErrorEnum.ERROR_INVALID_PARAM);
        }
        if (PinCodeUtil.isNullOrEmpty(expandInfo)) {
            LogUtil.error(TAG, "derivedKeyByHkdf: the param expand info is empty.");
            throw new PinException(ErrorEnum.ERROR_INVALID_PARAM);
        }
        // getHmacInstance returns null instead of throwing when the algorithm is unavailable or
        // the salt is refused as a key, so this check turns either case into ERROR_HMAC_INSTANCE.
        Mac mac = getHmacInstance(salt);
        if (mac == null) {
            LogUtil.error(TAG, "derivedKeyByHkdf: hmac instance is null.");
            throw new PinException(ErrorEnum.ERROR_HMAC_INSTANCE);
        }
        // Generate pseudorandom keys using key 'salt'
        byte[] pseudoShareKey = mac.doFinal(shareKey);
        if (PinCodeUtil.isNullOrEmpty(pseudoShareKey)) {
            LogUtil.error(TAG, "derivedKeyByHkdf: pseudo random key is null.");
            throw new PinException(ErrorEnum.ERROR_PSEUDO_SHARE_KEY);
        }
        try {
            // Reinitializing replaces the salt key with the pseudorandom key; expandHkdf depends
            // on the Mac it receives already carrying this key.
            mac.init(new SecretKeySpec(pseudoShareKey, HMAC_ALGORITHM));
            return expandHkdf(mac, expandInfo);
        } catch (InvalidKeyException e) {
            LogUtil.error(TAG, "derivedKeyByHkdf: init pseudo random key have a exception : "
                    + e.getMessage());
            throw new PinException(ErrorEnum.ERROR_EXPAND_SHARE_KEY);
        }
    }

    /**
     * Computes ceil(32 / macLen) blocks, each HMAC(previous block, info, counter byte), with the
     * first previous block empty and the counter starting at 1, and copies at most 32 bytes in
     * total. With HmacSHA256, macLen is 32, so macNum is 1 and that single block fills the buffer
     * exactly. A Mac length of zero returns an empty array.
     */
    public static byte[] expandHkdf(Mac mac, byte[] expandInfo) {
        byte[] output = new byte[0];
        int macLen = mac.getMacLength();
        if (macLen == 0) {
            LogUtil.error(TAG, "expandHkdf: mac length is 0.");
            return new byte[0];
        }
        int remain = OUTPUT_LENGTH;
        int macNum = OUTPUT_LENGTH / macLen;
        if (OUTPUT_LENGTH % macLen > 0) {
            macNum++;
        }
        ByteBuffer buffer = ByteBuffer.allocate(OUTPUT_LENGTH);
        int toCopy = 0;
        for (int i = 0; i < macNum; i++) {
            // remain shrinks by the bytes copied on the previous pass, so the last block is cut to
            // whatever space is left in the 32-byte buffer.
            remain = remain - toCopy;
            mac.update(output);
            mac.update(expandInfo);
            // The block counter is written as a single byte holding i + 1.
            mac.update(Integer.valueOf(i + 1).byteValue());
            output = mac.doFinal();
            toCopy = Math.min(remain, output.length);
            buffer.put(output, 0, toCopy);
        }
        return buffer.array();
    }

    public static Mac getHmacInstance(byte[] salt) {
        Mac result = null;
        try {
            SecretKeySpec key = new SecretKeySpec(salt, HMAC_ALGORITHM);
            result = Mac.getInstance(HMAC_ALGORITHM);
            result.init(key);
        } catch (NoSuchAlgorithmException e) {
            LogUtil.error(TAG, "getHmacInstacne: no such algorithm.");
        } catch (InvalidKeyException e) {
            LogUtil.error(TAG, "getHmacInstacne: invalid key exception.");
        }
        return result;
    }
}
