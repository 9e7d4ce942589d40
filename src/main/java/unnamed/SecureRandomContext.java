/*
 * Bundles a SecureRandom, passed to the superclass with the fixed value 8448, together with a
 * DigestSpec config.
 */
package unnamed;

import java.security.SecureRandom;

public class SecureRandomContext extends RandomKeyParameters {
    public final DigestSpec config;
    public SecureRandomContext(SecureRandom random, DigestSpec config) {
        super(random, 8448);
        this.config = config;
    }

    public DigestSpec getConfig() {
        return config;
    }
}
