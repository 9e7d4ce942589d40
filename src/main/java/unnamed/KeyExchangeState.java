/*
 * Holds a modulus, a generator and a digest, and derives a value from two nonces and a shared
 * secret. One of the init methods must run first, since computeSecret uses all three fields.
 */
package unnamed;

import java.math.BigInteger;

public class KeyExchangeState
{

    public BigInteger modulus;
    public BigInteger generator;
    public DigestAlgorithm digest;

    public BigInteger computeSecret(byte[] localNonce, byte[] remoteNonce, byte[] sharedSecret)
    {
        BigInteger hashed = AgreementUtils.hashWithSeparator(digest, modulus, localNonce, remoteNonce, sharedSecret);
        // The result is the generator raised to the hashed value, reduced modulo the modulus.
        return generator.modPow(hashed, modulus);
    }

    public void initFromParameters(BigIntegerPair params, DigestAlgorithm digest)
    {
        modulus = params.getLeft();
        generator = params.getRight();
        this.digest = digest;
    }

    public void init(BigInteger modulus, BigInteger generator, DigestAlgorithm digest)
    {
        this.modulus = modulus;
        this.generator = generator;
        this.digest = digest;
    }


}
