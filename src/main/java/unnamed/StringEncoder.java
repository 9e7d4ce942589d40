/*
 * Encoder that turns one string into another and reports failure as EncoderException.
 */
package unnamed;

import org.apache.commons.codec.Encoder;
import org.apache.commons.codec.EncoderException;

public interface StringEncoder extends Encoder {
    String encode(String source) throws EncoderException;
}
