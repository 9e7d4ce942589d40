/*
 * Carries a byte array and a legacy flag as a java.security parameter spec. The one-argument
 * constructor sets the flag to false, and the array goes through ByteArrayUtil.copyBytes when it
 * is stored.
 */
package unnamed;

import java.security.spec.AlgorithmParameterSpec;

public class ByteArraySpec implements AlgorithmParameterSpec {
    public final byte[] bytes;
    public final boolean legacy;

    public ByteArraySpec(byte[] bytes) {
        this(bytes, false);
    }

    public ByteArraySpec(byte[] bytes, boolean legacy) {
        this.bytes = ByteArrayUtil.copyBytes(bytes);
        this.legacy = legacy;
    }

    /**
     * Returns the result of ByteArrayUtil.copyBytes rather than the field itself.
     */
    public byte[] getBytes() {
        return ByteArrayUtil.copyBytes(this.bytes);
    }

    public boolean isLegacy() {
        return legacy;
    }
}
