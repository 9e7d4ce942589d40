/*
 * Registers an algorithm under a key formed from the caller's builder text plus an OID, then
 * returns a new builder seeded with the given prefix.
 */
package unnamed;
import org.bouncycastle.asn1.ASN1ObjectIdentifier;
import org.bouncycastle.jcajce.provider.config.ConfigurableProvider;

public final class OidAliasAlgorithmHelper {
  public static StringBuilder appendAlgorithm(
      final StringBuilder oidBuilder,
      final ASN1ObjectIdentifier oid,
      final ConfigurableProvider registry,
      final String name,
      final String append) {
    oidBuilder.append(oid);
    // The key includes whatever the builder held before the OID was appended, and the caller's
    // builder remains modified.
    registry.addAlgorithm(oidBuilder.toString(), name);
    return new StringBuilder().append(append);
  }
}
