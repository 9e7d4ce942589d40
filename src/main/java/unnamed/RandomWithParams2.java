/*
 * Key-generation parameters that carry a random source and a KeyParamType, passing -1 as the
 * strength to the superclass.
 */
package unnamed;

import java.security.SecureRandom;

public class RandomWithParams2 extends KeyGenerationParameters {

    public final KeyParamType params;

    public RandomWithParams2(SecureRandom random, KeyParamType params) {
        super(random, -1);
        this.params = params;
    }

    public KeyParamType getParams() {
        return params;
    }
}
