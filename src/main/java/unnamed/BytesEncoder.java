package unnamed;

import org.apache.commons.codec.EncoderException;

public interface BytesEncoder extends BaseEncoder
{
    /**
     * Maps one byte array to another; failures surface as a commons-codec EncoderException.
     */
    byte[] encode(final byte[] p0) throws EncoderException;
}
