package unnamed;

import java.security.SecureRandom;

/**
 * Key generation parameters that carry domain parameters
 *
 */
public class RandomWrapper extends KeyGenerationParameters {
    public final KeyDomainParameters params;

    /**
     * Initializes a RandomWrapper object
     *
     * @param random Secure random generator
     * @param params key parameters
     */
    public RandomWrapper(SecureRandom random, KeyDomainParameters params) {
        // Strength is passed as 0; this class only adds the domain parameters to the random
        // source.
        super(random, 0);
        this.params = params;
    }

    public KeyDomainParameters getParams() {
        return this.params;
    }
}
