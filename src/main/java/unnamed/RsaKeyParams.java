/*
 * Pairs an RSA key with a BigInteger exponent, throwing IllegalArgumentException for a key that is
 * a PrivateKeyParams.
 */
package unnamed;

import java.math.BigInteger;

public class RsaKeyParams implements CipherParameters {
    public RsaKey key;
    public BigInteger exponent;

    public RsaKeyParams(RsaKey rsaKey, BigInteger bigInteger) {
        // Only a PrivateKeyParams instance is rejected; a null key passes the instanceof check and
        // is stored.
        if (!(rsaKey instanceof PrivateKeyParams)) {
            this.key = rsaKey;
            this.exponent = bigInteger;
            return;
        }
        throw new IllegalArgumentException("RSA parameters should be for a public key");
    }

    public BigInteger getExponent() {
        return this.exponent;
    }

    public RsaKey getKey() {
        return this.key;
    }
}
