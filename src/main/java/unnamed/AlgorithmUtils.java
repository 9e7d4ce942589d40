/*
 * Adds one algorithm-to-class mapping to a configurable provider, then builds a key string from a
 * prefix and an object identifier.
 */
package unnamed;
import org.bouncycastle.asn1.ASN1ObjectIdentifier;
import org.bouncycastle.jcajce.provider.config.ConfigurableProvider;

public final class AlgorithmUtils
{
    public static String registerAlgorithm(ConfigurableProvider configurer, final String algorithmName, final String className, String prefix, ASN1ObjectIdentifier oid)
    {
        configurer.addAlgorithm(algorithmName, className);
        StringBuilder stringBuilder = new StringBuilder(prefix);
        // Appending the OID object inserts its string form, the dotted identifier, directly after
        // the prefix.
        stringBuilder.append(oid);
        return stringBuilder.toString();
    }
}
