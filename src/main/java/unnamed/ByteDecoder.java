/*
 * Adds to Commons Codec's Decoder a byte-array decode that can throw DecoderException.
 */
package unnamed;

import org.apache.commons.codec.Decoder;
import org.apache.commons.codec.DecoderException;

public interface ByteDecoder extends Decoder {

    byte[] decode(byte[] sourceBytes) throws DecoderException;
}
