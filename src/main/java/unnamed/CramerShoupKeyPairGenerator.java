/*
 * Generates key pairs whose public values are built from modular powers of two group elements.
 * setListener must run first: it stores the parameters and passes a security check sized from the
 * modulus. getProvider then draws five random exponents in [1, p-1] as the private part, derives
 * alpha = g1^a·g2^b, beta = g1^c·g2^d and gamma = g1^e, attaches the public key to the private one
 * and returns both.
 */
package unnamed;

import java.math.BigInteger;
import java.security.SecureRandom;

import org.bouncycastle.crypto.CryptoServicePurpose;

public class CramerShoupKeyPairGenerator
    implements AuthProvider
{
    public static final BigInteger ONE = BigInteger.valueOf(1);

    /**
     * Null until setListener is called; getProvider dereferences it without a check.
     */
    public CramerShoupKeyGenParams params;

    /**
     * Each call draws fresh random exponents, so successive calls yield unrelated key pairs.
     */
    @Override
    public SlotPair getProvider()
    {
        SpekeSessionKeys cParams = params.getKeyParams();

        DomainPublicKeyParameters x = computePrivateKey(params.getRandom(), cParams);
        EcKeyParameters pub = computePublicKey(cParams, x);
        // Links the private key to its public counterpart before the pair is returned.
        x.setPublicKey(pub);

        return new SlotPair(pub, x);
    }

    @Override
    public void setListener(KeyGenerationParameters params)
    {
        // The cast throws ClassCastException unless params is a CramerShoupKeyGenParams. The constraint
        // check is sized from the modulus.
        this.params = (CramerShoupKeyGenParams)params;
        CryptoServicesRegistrar.checkConstraints(
            new AlgorithmSpec("CramerShoupKeyGen", CryptoUtils.bitsOfSecurityFor(this.params.getKeyParams().getModulus()),
                this.params.getKeyParams(), CryptoServicePurpose.KEYGEN));
    }

    /**
     * Each modPow is reduced mod p, but the two products are formed with plain multiply and are
     * not reduced again.
     */
    public final EcKeyParameters computePublicKey(SpekeSessionKeys cParams, DomainPublicKeyParameters x)
    {
        BigInteger g1 = cParams.getGenerator();
        BigInteger g2 = cParams.getSecret();
        BigInteger p = cParams.getModulus();

        BigInteger alpha = g1.modPow(x.getPrime(), p).multiply(g2.modPow(x.getSubgroupOrder(), p));
        BigInteger beta = g1.modPow(x.getGenerator(), p).multiply(g2.modPow(x.getPublicValue(), p));
        // gamma uses only g1, raised to the fifth private exponent.
        BigInteger gamma = g1.modPow(x.getCofactor(), p);

        return new EcKeyParameters(cParams, alpha, beta, gamma);
    }

    public final DomainPublicKeyParameters computePrivateKey(SecureRandom random, SpekeSessionKeys cParams)
    {
        BigInteger p = cParams.getModulus();

        // The five exponents are drawn independently from the same source, in the order the
        // constructor takes them.
        return new DomainPublicKeyParameters(cParams,
            randomElement(p, random),
            randomElement(p, random),
            randomElement(p, random),
            randomElement(p, random),
            randomElement(p, random));
    }

    // random value in [1, p - 1]
    public final BigInteger randomElement(BigInteger p, SecureRandom random)
    {
        // Example: with p = 11 the result is one of 1 through 10, so zero is never chosen as an
        // exponent.
        return RandomBigIntegers2.createRandomInRange(ONE, p.subtract(ONE), random);
    }
}
