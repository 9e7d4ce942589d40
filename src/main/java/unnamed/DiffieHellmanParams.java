/*
 * Holds a Diffie-Hellman prime p and generator g as an algorithm parameter spec; the getters
 * return them unchanged.
 */
package unnamed;

import java.math.BigInteger;
import java.security.spec.AlgorithmParameterSpec;

public class DiffieHellmanParams implements AlgorithmParameterSpec {
    public BigInteger p;
    public BigInteger g;

    public DiffieHellmanParams(BigInteger p, BigInteger g) {
        this.p = p;
        this.g = g;
    }

    public BigInteger getGenerator() {
        return g;
    }

    public BigInteger getPrime() {
        return p;
    }
}
