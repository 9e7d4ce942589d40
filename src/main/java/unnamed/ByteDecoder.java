package unnamed;

import org.apache.commons.codec.DecoderException;

public interface ByteDecoder extends BaseDecoder {

    /**
     * DecoderException is the declared way to report input that cannot be decoded.
     */
    byte[] decode(byte[] sourceBytes) throws DecoderException;
}
