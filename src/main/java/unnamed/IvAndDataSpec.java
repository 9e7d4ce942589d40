package unnamed;

import java.security.spec.AlgorithmParameterSpec;

/**
 * parameter spec for initialization vectors and additional data
 */
public class IvAndDataSpec implements AlgorithmParameterSpec {

    public final byte[] iv;
    public final byte[] additionalData;

    /**
     * construction with initialization vector (iv) and authentication data
     * @param iv initialization vector
     * @param additionalData authentication data
     */
    public IvAndDataSpec(byte[] iv, byte[] additionalData) {
        // The arrays are stored through ArraysUtil.cloneArray. The getters use it too, while the
        // public final fields give direct access to the stored arrays.
        this.iv = ArraysUtil.cloneArray(iv);
        this.additionalData = ArraysUtil.cloneArray(additionalData);
    }

    /**
     * construction with initialization vector (iv)
     * @param iv initialization vector
     */
    public IvAndDataSpec(byte[] iv) {
        // With only an IV, additionalData is whatever ArraysUtil.cloneArray returns for null.
        this(iv, null);
    }

    /**
     * get additional data
     * @return additional data
     */
    public byte[] getAdditionalData() {
        return ArraysUtil.cloneArray(additionalData);
    }

    /**
     * get initialization vector
     * @return initialization vector
     */
    public byte[] getIv() {
        return ArraysUtil.cloneArray(iv);
    }
}
