package unnamed;
import org.bouncycastle.asn1.ASN1ObjectIdentifier;
import org.bouncycastle.jcajce.provider.config.ConfigurableProvider;

public final class AlgorithmRegistrar {

  /**
   * Register a algorithm with an OID and variants.
   * 
   * @param prefix    the prefix
   * @param postfix   the postfix
   * @param registry  where the algorithm names will be added
   * @param algorithm algorithm name
   * @param oid       oid of the algorithm
   */
  public static void registerAlgorithm(final String prefix, final String postfix, final ConfigurableProvider registry, final String algorithm,
          final ASN1ObjectIdentifier oid) {
    // The registered name is prefix and postfix joined with nothing between; a null part becomes
    // the text "null".
    registry.addAlgorithm(algorithm, oid, prefix + postfix);
  }
}
