/*
 * Keeps everything written through StreamBridge in a ByteArrayOutputStream in memory, and
 * toInputStream turns the bytes written so far into a new stream that can be read.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public final class BytesOutput extends StreamBridge {
    @Override // unnamed.StreamBridge
    public InputStream toInputStream() throws IOException {
        // The byte array is taken when this is called, so bytes written afterwards do not appear
        // in the stream it returns.
        return new ByteArrayInputStream(((ByteArrayOutputStream) this.out).toByteArray());
    }

    public BytesOutput() {
        super(new ByteArrayOutputStream());
    }
}
