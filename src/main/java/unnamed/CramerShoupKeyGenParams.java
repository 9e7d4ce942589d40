/*
 * Key generation settings that carry session key parameters and take their strength from the bit
 * length of the parameters' modulus; for example, a 2048-bit modulus gives strength 2048.
 */
package unnamed;

import java.security.SecureRandom;

public class CramerShoupKeyGenParams extends KeyGenerationParameters {
    public SpekeSessionKeys keyParams;

    public CramerShoupKeyGenParams(SecureRandom random, SpekeSessionKeys spekeSessionKeys) {
        super(random, getStrength(spekeSessionKeys));
        this.keyParams = spekeSessionKeys;
    }

    public static int getStrength(SpekeSessionKeys spekeSessionKeys) {
        return spekeSessionKeys.getModulus().bitLength();
    }

    public SpekeSessionKeys getKeyParams() {
        return this.keyParams;
    }
}
