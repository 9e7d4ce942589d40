/*
 * Appends string to the builder and registers algorithmName with the full accumulated text. It
 * then returns a new builder that starts with suffix, so calls can be chained.
 */
package unnamed;
import org.bouncycastle.jcajce.provider.config.ConfigurableProvider;

public final class ChainingAlgorithmHelper {

    public static StringBuilder appendAlgorithm(StringBuilder input, String string, ConfigurableProvider registry,
            String algorithmName, String suffix) {
        input.append(string);
        registry.addAlgorithm(algorithmName, input.toString());
        return new StringBuilder().append(suffix);
    }
}
