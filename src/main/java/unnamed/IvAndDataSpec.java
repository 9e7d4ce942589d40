package unnamed;

import java.security.spec.AlgorithmParameterSpec;

import org.bouncycastle.util.Arrays;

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
        // The arrays are stored through Arrays.clone. The getters use it too, while the
        // public final fields give direct access to the stored arrays.
        this.iv = Arrays.clone(iv);
        this.additionalData = Arrays.clone(additionalData);
    }

    /**
     * construction with initialization vector (iv)
     * @param iv initialization vector
     */
    public IvAndDataSpec(byte[] iv) {
        // With only an IV, additionalData is whatever Arrays.clone returns for null.
        this(iv, null);
    }

    /**
     * get additional data
     * @return additional data
     */
    public byte[] getAdditionalData() {
        return Arrays.clone(additionalData);
    }

    /**
     * get initialization vector
     * @return initialization vector
     */
    public byte[] getIv() {
        return Arrays.clone(iv);
    }
}
