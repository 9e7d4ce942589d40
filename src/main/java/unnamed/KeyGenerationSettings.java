/*
 * Pairs a random source with HqcParameters, passing the fixed value 256 to KeyGenerationParameters
 * along with random.
 */
package unnamed;

import java.security.SecureRandom;

public class KeyGenerationSettings extends KeyGenerationParameters {
    public HqcParameters params;

    public KeyGenerationSettings(SecureRandom random, HqcParameters parameters) {
        super(random, 256);
        this.params = parameters;
    }

    public HqcParameters getParams() {
        return this.params;
    }
}
