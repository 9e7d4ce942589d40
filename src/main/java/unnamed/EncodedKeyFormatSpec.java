/*
 * EncodedKeySpec whose format is chosen from the key's first byte: 48 gives ASN.1, 111 gives
 * OpenSSH, and any other value is rejected with IllegalArgumentException.
 */
package unnamed;

import java.security.spec.EncodedKeySpec;

public class EncodedKeyFormatSpec extends EncodedKeySpec {
    public final String format;

    public EncodedKeyFormatSpec(byte[] encodedKey) {
        super(encodedKey);
        // An empty array fails here with ArrayIndexOutOfBoundsException before the format check.
        byte firstByte = encodedKey[0];
        if (firstByte == 48) {
            this.format = "ASN.1";
        } else if (firstByte == 111) {
            this.format = "OpenSSH";
        } else {
            throw new IllegalArgumentException("unknown byte encoding");
        }
    }

    @Override
    public String getFormat() {
        return this.format;
    }
}
