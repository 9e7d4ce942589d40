/*
 * Key generation parameters built from RSA parameters, with the strength derived from the modulus.
 */
package unnamed;

import java.security.SecureRandom;

public class RsaKeyGenParams extends KeyGenParams {
    public RsaParams rsaParams;

    public RsaKeyGenParams(SecureRandom secureRandom, RsaParams params) {
        // The strength is the modulus bit length minus one, so a 2048-bit modulus gives 2047.
        super(secureRandom, params.getModulus().bitLength() - 1);
        this.rsaParams = params;
    }

    public RsaParams getRsaParams() {
        return this.rsaParams;
    }
}
