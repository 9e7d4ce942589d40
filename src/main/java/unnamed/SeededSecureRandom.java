/*
 * Key-generation parameters that keep a TypedPair. They pass the SecureRandom and
 * DigestUtil3.getNodeCount(seedSource) to the superclass constructor.
 */
package unnamed;

import java.security.SecureRandom;

public class SeededSecureRandom extends KeyGenerationParameters
{
    public final TypedPair seedSource;

    public SeededSecureRandom(final TypedPair seedSource, final SecureRandom random) {
        super(random, DigestUtil3.getNodeCount(seedSource));
        this.seedSource = seedSource;
    }

    public TypedPair getSeedSource() {
        return this.seedSource;
    }
}
