/*
 * RSA key generation parameters. They add a public exponent and a separate bit strength to the
 * random source and strength kept by the base class, and check them on construction.
 */
package unnamed;
import org.bouncycastle.crypto.KeyGenerationParameters;

import java.math.BigInteger;
import java.security.SecureRandom;

public class RsaKeyParameters
        extends KeyGenerationParameters
{
    public BigInteger publicExponent;
    public int bitStrength;

    public RsaKeyParameters(BigInteger publicExponent, SecureRandom random, int strength, int bitStrength)
    {
        super(random, strength);
        // These checks run after the base constructor, because Java requires the super call first.
        // A strength below 12 is rejected.
        if (strength < 12) {
            throw new IllegalArgumentException("key strength too small");
        }
        // A clear bit 0 means the exponent is even: 65537 passes and 4 is rejected.
        if (!publicExponent.testBit(0)) {
            throw new IllegalArgumentException("public exponent cannot be even");
        }
        this.publicExponent = publicExponent;
        // bitStrength is stored without any check.
        this.bitStrength = bitStrength;
    }

    public int getBitStrength()
    {
        return bitStrength;
    }

    public BigInteger getPublicExponent()
    {
        return publicExponent;
    }
}
