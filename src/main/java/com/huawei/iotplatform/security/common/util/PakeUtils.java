/*
 * Diffie-Hellman-style modular arithmetic over one of two fixed hex moduli: computeSharedBase
 * squares a value, computePublicParameter and computeSharedKey raise a base to a private exponent,
 * and isPublicKeyValid range-checks a peer value. All byte inputs are read as unsigned big-endian
 * numbers through their hex form. The modulus and the output and private lengths are instance
 * state, shared by every method and switched together by setPakeType. So setPakeType must run
 * before the computations whose results depend on the chosen group.
 */
package com.huawei.iotplatform.security.common.util;

import java.math.BigInteger;

import androidx.annotation.NonNull;

public class PakeUtils {
    private static final String MOD_POW =
            "FFFFFFFFFFFFFFFFC90FDAA22168C234C4C6628B80DC1CD129024E088A67CC74020BBEA63B139B22514A08798E3404DDEF9519"
                    + "B3CD3A431B302B0A6DF25F14374FE1356D6D51C245E485B576625E7EC6F44C42E9A637ED6B0BFF5CB6F406B7EDEE386BFB5A899FA5AE9F24117C4B1FE649"
                    + "286651ECE45B3DC2007CB8A163BF0598DA48361C55D39A69163FA8FD24CF5F83655D23DCA3AD961C62F356208552BB9ED529077096966D670C354E4ABC98"
                    + "04F1746C08CA18217C32905E462E36CE3BE39E772C180E86039B2783A2EC07A28FB5C55DF06F4C52C9DE2BCBF6955817183995497CEA956AE515D226189"
                    + "8FA051015728E5A8AAAC42DAD33170D04507A33A85521ABDF1CBA64ECFB850458DBEF0A8AEA71575D060C7DB3970F85A6E1E4C7ABF5AE8CDB0933D71E8"
                    + "C94E04A25619DCEE3D2261AD2EE6BF12FFA06D98A0864D87602733EC86A64521F2B18177B200CBBE117577A615D6C770988C0BAD946E208E24FA074E5A"
                    + "B3143DB5BFCE0FD108E4B82D120A93AD2CAFFFFFFFFFFFFFFFF";

    private static final String MOD_POW_256 =
        "FFFFFFFFFFFFFFFFC90FDAA22168C234C4C6628B80DC1CD129024E088A67CC74020BBEA63B139B22514A08798E3404DDEF9519"
            + "B3CD3A431B302B0A6DF25F14374FE1356D6D51C245E485B576625E7EC6F44C42E9A637ED6B0BFF5CB6F406B7EDEE386BFB5A899FA5AE9F24117C4B1FE649"
            + "286651ECE45B3DC2007CB8A163BF0598DA48361C55D39A69163FA8FD24CF5F83655D23DCA3AD961C62F356208552BB9ED529077096966D670C354E4ABC98"
            + "04F1746C08CA18217C32905E462E36CE3BE39E772C180E86039B2783A2EC07A28FB5C55DF06F4C52C9DE2BCBF6955817183995497CEA956AE515D226189"
            + "8FA051015728E5A8AACAA68FFFFFFFFFFFFFFFF";

    private static final int RADIX = 16;

    private static final int HEX_UNIT_LENGTH = 2;

    /**
     * Group modulus used by every modPow call here; it starts as the 384-byte group until
     * setPakeType replaces it.
     */
    private BigInteger mModPowOrder = new BigInteger(MOD_POW, RADIX);

    /**
     * Fixed byte length that public parameters and shared keys are padded or trimmed to.
     */
    private int mParamLen = 384;

    private int mPrivateParameterLen = 32;

    /**
     * Result is base^private mod the current modulus, normalized to exactly mParamLen bytes so
     * both sides exchange equal-length values.
     */
    public byte[] computePublicParameter(@NonNull byte[] sharedBase, @NonNull byte[] privateParameter) {
        BigInteger sharedBaseBigInteger = new BigInteger(CommonUtil.toHexString(sharedBase), RADIX);
        BigInteger privateParameterBigInteger = new BigInteger(CommonUtil.toHexString(privateParameter), RADIX);
        BigInteger resultBigInteger = sharedBaseBigInteger.modPow(privateParameterBigInteger, mModPowOrder);

        byte[] standardResult = new byte[mParamLen];
        // toByteArray is two's complement, so a value whose top bit is set gets an extra leading
        // 0x00 byte, while a small value comes back shorter than mParamLen.
        byte[] originResult = resultBigInteger.toByteArray();
        int originBIgIntegerLen = originResult.length;
        int delta = originBIgIntegerLen - mParamLen;
        // When the length already matches, the BigInteger's own array is returned and is not
        // cleared.
        if (delta == 0) {
            return originResult;
        }
        try {
            if (delta > 0) {
                // Example: a 384-byte result with its top bit set arrives as 385 bytes; delta is
                // 1, so copying starts at index 1 and drops the sign byte.
                System.arraycopy(originResult, delta, standardResult, 0, mParamLen);
            } else {
                // Example: a 380-byte result gives delta -4, so four zero bytes are prepended to
                // restore the 384-byte width without changing the value.
                byte[] padding = new byte[-delta];
                standardResult = CommonUtil.concatenateAll(padding, originResult);
            }
        } finally {
            // Clears the intermediate array once its bytes have been copied into the new array.
            CommonUtil.clearBytes(originResult);
        }
        return standardResult;
    }

    /**
     * computeSharedBase: squares the given value modulo the group order
     *
     * @param privateParameter private parameter
     * @return byte[]
     */
    public byte[] computeSharedBase(byte[] privateParameter) {
        BigInteger privatePeriodtBigInteger = new BigInteger(CommonUtil.toHexString(privateParameter), RADIX);
        BigInteger twoBigInteger = new BigInteger("2", RADIX);
        BigInteger resultBigInteger = privatePeriodtBigInteger.modPow(twoBigInteger, mModPowOrder);
        // Unlike the computeSharedKey and computePublicParameter results, this array is not
        // padded, so its length follows the value and may include a sign byte.
        return resultBigInteger.toByteArray();
    }

    /**
     * compute shared key
     *
     * @param privateParameter      Private key
     * @param otherSidePubParameter peer public key
     * @return byte[]
     */
    public byte[] computeSharedKey(@NonNull byte[] privateParameter, @NonNull byte[] otherSidePubParameter) {
        BigInteger otherSidePubBigInteger = new BigInteger(CommonUtil.toHexString(otherSidePubParameter), RADIX);
        BigInteger privatePeriodtBigInteger = new BigInteger(CommonUtil.toHexString(privateParameter), RADIX);
        BigInteger resultBigInteger = otherSidePubBigInteger.modPow(privatePeriodtBigInteger, mModPowOrder);
        // Same normalization as computePublicParameter: trim a leading sign byte or left-pad with
        // zeros to mParamLen.
        byte[] tempResult = resultBigInteger.toByteArray();

        int originBIgIntegerLen = tempResult.length;
        byte[] standardResult = new byte[mParamLen];
        if (originBIgIntegerLen == mParamLen) {
            return tempResult;
        }

        try {
            if (originBIgIntegerLen > mParamLen) {
                System.arraycopy(tempResult, originBIgIntegerLen - mParamLen, standardResult, 0, mParamLen);
            } else {
                byte[] padding = new byte[mParamLen - originBIgIntegerLen];
                standardResult = CommonUtil.concatenateAll(padding, tempResult);
            }
        } finally {
            CommonUtil.clearBytes(tempResult);
        }

        return standardResult;
    }

    /**
     * get private param length
     *
     * @return int
     */
    public int getPrivateParamLen() {
        return this.mPrivateParameterLen;
    }

    /**
     * is public key valid
     *
     * @param publicKey public key
     * @return boolean
     */
    public boolean isPublicKeyValid(@NonNull byte[] publicKey) {
        BigInteger pubBigInteger = new BigInteger(CommonUtil.toHexString(publicKey), RADIX);
        BigInteger twoBigInteger = new BigInteger("2", RADIX);
        BigInteger maxBigInteger = mModPowOrder.subtract(twoBigInteger);

        // Accepts only values from 2 through modulus minus 2, so 0, 1, modulus minus 1 and
        // anything at or above the modulus are rejected.
        if (pubBigInteger.compareTo(twoBigInteger) < 0) {
            return false;
        } else {
            return pubBigInteger.compareTo(maxBigInteger) <= 0;
        }
    }

    /**
     * mod pow with the current group order
     *
     * @param base   pow base
     * @param module pow exponent
     * @return byte[]
     */
    public byte[] modPow(byte[] base, byte[] module) {
        BigInteger baseBigInteger = new BigInteger(CommonUtil.toHexString(base), RADIX);
        BigInteger moduleBigInteger = new BigInteger(CommonUtil.toHexString(module), RADIX);
        BigInteger resultBigInteger = baseBigInteger.modPow(moduleBigInteger, mModPowOrder);
        // Returned unpadded, like computeSharedBase.
        return resultBigInteger.toByteArray();
    }

    /**
     * set pake type: selects the group order and the parameter lengths
     */
    public void setPakeType(PakeType pakeType) {
        // The modulus and both lengths change together; any unlisted type falls back to the
        // 384-byte settings, and a null type throws NullPointerException from the enum switch.
        switch (pakeType) {
            case PAKE_256:
                mModPowOrder = new BigInteger(MOD_POW_256, RADIX);
                mParamLen = 256;
                mPrivateParameterLen = 28;
                break;
            case PAKE_384:
                mModPowOrder = new BigInteger(MOD_POW, RADIX);
                mParamLen = 384;
                mPrivateParameterLen = 32;
                break;
            default:
                mModPowOrder = new BigInteger(MOD_POW, RADIX);
                mParamLen = 384;
                mPrivateParameterLen = 32;
                break;
        }
    }
}
