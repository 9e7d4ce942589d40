/*
 * Key-generation parameters that pair a SecureRandom with EC domain parameters, and always pass -1
 * as the strength to the superclass.
 */
package unnamed;

import java.security.SecureRandom;

public class RandomWithParams extends KeyGenerationParameters {
    public final EcDomainParameters keyParams;

    public RandomWithParams(SecureRandom secureRandom, EcDomainParameters ecDomainParameters) {
        super(secureRandom, -1);
        this.keyParams = ecDomainParameters;
    }

    public EcDomainParameters getKeyParams() {
        return this.keyParams;
    }
}
