package unnamed;
import org.bouncycastle.jcajce.provider.config.ConfigurableProvider;

/**
 * Provides utility methods for registering algorithms.
 *
 */
public final class AlgorithmHelper {
    /**
     * Helper method for registering algorithm aliases.
     */
    public static void appendAlgorithm(StringBuilder algorithm, String string, ConfigurableProvider
            algorithmRegistry, String name) {
        // The append changes the caller's builder, so reusing it adds this suffix to earlier ones.
        string = algorithm.append(string).toString();
        algorithmRegistry.addAlgorithm(name, string);
    }

}
