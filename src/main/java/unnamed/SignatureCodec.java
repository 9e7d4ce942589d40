/*
 * Converts a signature between a byte encoding and its two BigInteger components in both
 * directions. Either operation may throw IOException.
 */
package unnamed;

import java.io.IOException;
import java.math.BigInteger;

public interface SignatureCodec {
    BigInteger[] decodeSignature(byte[] bArr) throws IOException;

    byte[] encodeSignature(BigInteger bigInteger, BigInteger bigInteger2) throws IOException;
}
