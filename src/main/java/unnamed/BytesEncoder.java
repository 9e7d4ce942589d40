/*
 * Extends the Commons Codec Encoder with a byte-array-to-byte-array encode method.
 */
package unnamed;

import org.apache.commons.codec.Encoder;
import org.apache.commons.codec.EncoderException;

public interface BytesEncoder extends Encoder
{
    byte[] encode(final byte[] p0) throws EncoderException;
}
