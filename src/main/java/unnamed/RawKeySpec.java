package unnamed;

import java.security.spec.EncodedKeySpec;

/**
 * Encoded key spec that reports the RAW format.
 */
public class RawKeySpec
        extends EncodedKeySpec {
    /**
     * The encoded bytes go to EncodedKeySpec as given; only the reported format differs.
     */
    public RawKeySpec(byte[] encodedKey) {
        super(encodedKey);
    }

    @Override
    public String getFormat() {
        return "RAW";
    }

    /**
     * The int argument is ignored.
     */
    public RawKeySpec(byte[] encodedKey, int i) {
        super(encodedKey);
    }
}
