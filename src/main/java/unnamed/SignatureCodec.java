/*
 * Converts a signature between its encoded bytes and its r and s integers.
 */
package unnamed;

import java.io.IOException;
import java.math.BigInteger;

public interface SignatureCodec {
    BigInteger[] decodeSignature(byte[] signature) throws IOException;

    byte[] encodeSignature(BigInteger r, BigInteger s) throws IOException;
}
