/*
 * Base64 encoding output stream that only builds a CodecConfig and passes it to BaseEncoderStream,
 * together with the target stream and the doEncode flag. The constructors differ only in what they
 * set: the one-argument form sets doEncode to true, and the others add line length, line separator
 * and a CodecPolicy.
 */
package unnamed;

import java.io.OutputStream;

import org.apache.commons.codec.CodecPolicy;

public class Base64EncoderStream extends BaseEncoderStream {

    public Base64EncoderStream(OutputStream outputStream) {
        this(outputStream, true);
    }

    public Base64EncoderStream(OutputStream outputStream, boolean doEncode) {
        super(outputStream, new CodecConfig(false), doEncode);
    }

    public Base64EncoderStream(OutputStream outputStream, boolean doEncode, int lineLength, byte[] lineSeparator) {
        super(outputStream, new CodecConfig(lineLength, lineSeparator, false), doEncode);
    }

    public Base64EncoderStream(OutputStream outputStream, boolean doEncode, int lineLength, byte[] lineSeparator, CodecPolicy codecPolicy) {
        super(outputStream, new CodecConfig(lineLength, lineSeparator, false, codecPolicy), doEncode);
    }
}
