/*
 * Wraps a CaverphoneAlgorithm built with argument 0 behind a string encoder interface. Both encode
 * overloads and sameCode all route through encodeCaverphone, so every path yields the same code.
 * The Object overload rejects anything that is not a String.
 */
package unnamed;

import org.apache.commons.codec.EncoderException;

@Deprecated
public class CaverphoneEncoder implements StringEncoder {

    public final CaverphoneAlgorithm encoder =
             new CaverphoneAlgorithm(0);

    public String encodeCaverphone(final String source) {
        return encoder.encode(source);
    }

    @Override
    public String encode(final String source) {
        return encodeCaverphone(source);
    }

    public boolean sameCode(final String source1, final String source2) {
        // Two inputs count as a match only when their encoded forms are exactly equal.
        return encodeCaverphone(source1).equals(encodeCaverphone(source2));
    }

    @Override
    public Object encode(final Object obj) throws EncoderException {
        if (!(obj instanceof String)) {
            throw new EncoderException("Parameter supplied to Caverphone encode is not of type java.lang.String");
        }
        return encodeCaverphone((String) obj);
    }
}
