/*
 * Holds an AEAD cipher's IV, tag length and optional additional data, extending IvParameterSpec so
 * getNonce simply returns getIV.
 */
package unnamed;

import javax.crypto.spec.IvParameterSpec;

public class AeadParams extends IvParameterSpec {
    public final int tagLength;
    public final byte[] additionalData;

    public AeadParams(byte[] iv, int tagLength) {
        this(iv, tagLength, null);
    }

    public AeadParams(byte[] iv, int tagLength, byte[] additionalData) {
        super(iv);
        this.tagLength = tagLength;
        // The additional data is copied here and again in getAdditionalData, so the getter never
        // hands out the stored array; null stays null.
        this.additionalData = org.bouncycastle.util.Arrays.clone(additionalData);
    }

    public byte[] getAdditionalData() {
        return org.bouncycastle.util.Arrays.clone(this.additionalData);
    }

    public int getTagLength() {
        return tagLength;
    }

    public byte[] getNonce() {
        return getIV();
    }
}
