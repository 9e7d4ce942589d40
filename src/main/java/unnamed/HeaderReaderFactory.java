/*
 * Reads a fixed-length public key from a stream: when isLarge is true, 32 bytes wrapped as an
 * X25519PublicKey, and otherwise 56 bytes wrapped as an X448PublicKey.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;

public class HeaderReaderFactory implements HeaderReader {
    public final boolean isLarge;

    public HeaderReaderFactory(boolean isLarge) {
        this.isLarge = isLarge;
    }

    @Override
    public BooleanParameter readHeader(InputStream inputStream) throws IOException {
        byte[] buffer = new byte[this.isLarge ? 32 : 56];
        StreamUtils.readFullyAtOffset(inputStream, buffer, 0, buffer.length);
        return this.isLarge ? new X25519PublicKey(buffer, 0) : new X448PublicKey(buffer, 0);
    }
}
