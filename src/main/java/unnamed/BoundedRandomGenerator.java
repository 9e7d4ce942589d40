/*
 * Key generation parameters fixed to the given SecureRandom and a strength value of 255.
 */
package unnamed;
import org.bouncycastle.crypto.KeyGenerationParameters;

import java.security.SecureRandom;

public class BoundedRandomGenerator extends KeyGenerationParameters {
    public BoundedRandomGenerator(SecureRandom secureRandom) {
        super(secureRandom, 255);
    }
}
