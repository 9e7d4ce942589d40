/*
 * Generates elliptic-curve key pairs. setListener must run first: it stores the random source and
 * domain parameters and passes an algorithm description to CryptoServicesRegistrar.check.
 * getProvider then draws a private scalar d by rejection sampling, multiplies the curve generator
 * by d to get the public point, and returns both keys in a SlotPair.
 */
package unnamed;

import java.math.BigInteger;
import java.security.SecureRandom;

import org.bouncycastle.crypto.CryptoServicePurpose;

public class EcKeyPairGenerator
        implements AuthProvider,
                BigConstants {

    public CipherParams3 domainParameters;
    public SecureRandom random;
    public final String algorithmName;

    public EcKeyPairGenerator(String algorithmName) {
        this.algorithmName = algorithmName;
    }

    public EcKeyPairGenerator() {
        this("ECKeyGen");
    }

    @Override
    public void setListener(KeyGenerationParameters param) {
        EcKeyGenParams params = (EcKeyGenParams)param;
        this.random = params.getRandom();
        this.domainParameters = params.getDomainParameters();

        CryptoServicesRegistrar.check(new AlgorithmSpec(
                        this.algorithmName,
                        SecurityStrengthUtils.securityBits(domainParameters.getCurve()),
                        params.getDomainParameters(),
                        CryptoServicePurpose.KEYGEN));
    }

    @Override
    public SlotPair getProvider() {
        BigInteger n = domainParameters.getOrder();
        int nBitLength = n.bitLength();
        // Minimum weight is a quarter of the order's bit length; a 256-bit order gives 64.
        int minWeight = nBitLength >>> 2;
        BigInteger d;
        for (;;) {
            // A value with the order's bit length can still be n or larger, so the range check
            // below is needed.
            d = RandomBigIntegers2.createRandom(nBitLength, random);

            // Keeps only d from 2 to n - 1.
            if (this.isOutOfRange(d, n)) { continue; }
            if (BigIntUtil.weight(d) < minWeight) { continue; }
            break;
        }
        FieldFactory fieldFactory = this.createFieldFactory();
        CurvePoint q = fieldFactory.multiply(domainParameters.getGenerator(), d);
        return new SlotPair(
                new KeyHandleTask(q, this.domainParameters),
                new EcPrivateKeyParams(d, this.domainParameters)
        );
    }

    /**
     * Public and overridable, so a subclass can supply a different point multiplier.
     */
    public FieldFactory createFieldFactory() {
        return new FieldElementFactory(0);
    }

    public boolean isOutOfRange(BigInteger d, BigInteger n) {
        return d.compareTo(TWO) < 0 || d.compareTo(n) >= 0;
    }
}
