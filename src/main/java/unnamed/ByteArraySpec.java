package unnamed;

import java.security.spec.AlgorithmParameterSpec;

public class ByteArraySpec implements AlgorithmParameterSpec {
    public final byte[] bytes;
    public final boolean legacy;

    /**
     * Same as passing false for legacy.
     */
    public ByteArraySpec(byte[] bytes) {
        this(bytes, false);
    }

    public ByteArraySpec(byte[] bytes, boolean legacy) {
        this.bytes = ByteArrayUtil.copy(bytes);
        this.legacy = legacy;
    }

    /**
     * Returns the result of ByteArrayUtil.copy rather than the field itself.
     */
    public byte[] getBytes() {
        return ByteArrayUtil.copy(this.bytes);
    }

    public boolean isLegacy() {
        return legacy;
    }
}
