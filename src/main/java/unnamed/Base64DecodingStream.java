/*
 * Input stream that wraps another stream with a Base64Codec inside BaseDecodingInputStream; the
 * doEncode flag passes through unchanged, and the constructors differ only in how the codec is
 * configured.
 */
package unnamed;

import java.io.InputStream;

import org.apache.commons.codec.CodecPolicy;

public class Base64DecodingStream extends BaseDecodingInputStream {
    public Base64DecodingStream(InputStream in) {
        this(in, false);
    }

    public Base64DecodingStream(InputStream in, boolean doEncode) {
        super(in, new Base64Codec(false), doEncode);
    }

    public Base64DecodingStream(InputStream in, boolean doEncode, int lineLength, byte[] lineSeparator) {
        super(in, new Base64Codec(lineLength, lineSeparator), doEncode);
    }

    public Base64DecodingStream(InputStream in, boolean doEncode, int lineLength, byte[] lineSeparator, CodecPolicy decodingPolicy) {
        // 61 is the ASCII code of '='; the caller's decoding policy goes to the codec as given.
        super(in, new Base64Codec(lineLength, lineSeparator, false, (byte) 61, decodingPolicy), doEncode);
    }
}
