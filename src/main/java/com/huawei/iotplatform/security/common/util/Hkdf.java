package com.huawei.iotplatform.security.common.util;

import java.security.InvalidKeyException;
import java.security.Key;
import java.security.NoSuchAlgorithmException;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import androidx.annotation.NonNull;

/**
 * key derivation algorithm
 */
public class Hkdf {
    private static final String TAG = "Hkdf";

    private Hkdf() {
    }

    /**
     * obtain Mac object according to specify key
     *
     * @param key HKDF key
     * @return Mac
     * @throws InvalidKeyException
     */
    private static Mac getMacObject(@NonNull byte[] key)
        throws NoSuchAlgorithmException, InvalidKeyException {
        // A fresh Mac keyed with the given bytes. The caller owns it, and it is not shared between
        // calls.
        Mac mac = Mac.getInstance(GlobalParams.HMAC_ALGORITHM);
        Key hkdfkey = new SecretKeySpec(key, GlobalParams.HMAC_ALGORITHM);
        mac.init(hkdfkey);
        return mac;
    }

    /**
     * Hkdf expand operation
     *
     * @param pseudoRandomKey pseudoRandomKey(Use hmacExtract for details).
     * @param info            The context and application specific information.
     * @param nbits           Length of output keying material in bytes(cannot be greater than GlobalParams.MAX_KEY_LEN)
     * @return derived output keying material(OKM).
     * @throws InvalidKeyException NoSuchAlgorithmException
     */
    public static byte[] hkdfExpand(@NonNull byte[] pseudoRandomKey, @NonNull byte[] info, int nbits)
        throws NoSuchAlgorithmException, InvalidKeyException {
        // The length is in bytes despite the name nbits. Zero or negative gives an empty array.
        if (nbits <= 0) {
            LogUtil.error(TAG, "invalid key length");
            return new byte[0];
        }
        // The key block size and the block count use length, which is nbits limited to
        // MAX_KEY_LEN.
        int length = GlobalParams.MAX_KEY_LEN;
        if (nbits <= GlobalParams.MAX_KEY_LEN) {
            length = nbits;
        }
        byte[] t = new byte[]{};
        byte[] okm = new byte[]{};
        byte[] keyBlock = new byte[length];
        Mac hmac = getMacObject(pseudoRandomKey);
        // Rounds up to whole 32-byte HMAC blocks. length 48 gives 2 blocks, 64 bytes are produced,
        // and the first 48 are kept.
        int numBlocks = (length / GlobalParams.HMAC_BLOCK_SIZE);
        if (length % GlobalParams.HMAC_BLOCK_SIZE != 0) {
            numBlocks++;
        }
        try {
            for (int i = 0; i < numBlocks; i++) {
                // The block counter becomes one byte. i + 1 = 1 gives hex "1", padded to "01",
                // which gives {0x01}.
                byte[] iBytes = CommonUtil.toBytesFromHex(CommonUtil.intToHex(i + 1));
                // Each block MACs the previous block, then info, then the counter. The first block
                // starts from an empty array.
                t = hmacMessage(CommonUtil.concatenateAll(t, info, iBytes), hmac);
                okm = CommonUtil.concatenateAll(okm, t);
            }
            System.arraycopy(okm, 0, keyBlock, 0, length);
        } finally {
            // The concatenated output is zeroed even if the copy throws.
            CommonUtil.clearBytes(okm);
        }
        return keyBlock;
    }

    /**
     * Extract a pseudorandom key of fixed length (namely HashLen, in bytes) from keying material,
     * whose distribution may be non-uniform
     *
     * @param salt Optional salt value (a non-secret random value).
     *             if not provided it is set to a string of HashLen zeros
     * @param ikm  Input keying material(e.g. 32 bytes randomly generated).
     * @return pseudoRandomKey A pseudorandom key.
     * @throws InvalidKeyException NoSuchAlgorithmException
     */
    public static byte[] hkdfExtract(@NonNull byte[] salt, @NonNull byte[] ikm)
        throws NoSuchAlgorithmException, InvalidKeyException {
        // The HMAC is keyed with ikm and computed over salt. Both sides must use this same order
        // to derive equal keys.
        Mac mac = getMacObject(ikm);
        return hmacMessage(salt, mac);
    }

    private static byte[] hmacMessage(byte[] message, Mac mac) {
        // The reset clears any leftover state, so the same Mac can be reused for every block.
        mac.reset();
        mac.update(message);
        return mac.doFinal();
    }
}
