/*
 * Registers an algorithm name, built by appending an OID to the caller's buffer, under
 * baseAlgorithm. It then returns a new buffer seeded with defaultAlgorithm for the next name.
 */
package unnamed;
import org.bouncycastle.asn1.ASN1ObjectIdentifier;
import org.bouncycastle.jcajce.provider.config.ConfigurableProvider;

public final class AlgorithmAppender
{
    public static StringBuilder appendAlgorithm(StringBuilder scratchBuffer, ASN1ObjectIdentifier oid, ConfigurableProvider params, String baseAlgorithm, String defaultAlgorithm)
    {
        scratchBuffer.append(oid);
        params.addAlgorithm(scratchBuffer.toString(),
                baseAlgorithm);
        // The caller's builder still holds the appended OID; only the returned builder starts
        // fresh.
        scratchBuffer = new StringBuilder(defaultAlgorithm);
        return scratchBuffer;
    }
}
