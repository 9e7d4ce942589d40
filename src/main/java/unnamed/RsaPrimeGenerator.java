package unnamed;

import java.math.BigInteger;
import java.security.SecureRandom;

/**
 * Generates random values for an RSA public key.
 */
public class RsaPrimeGenerator
{
    public static BigInteger TWO = BigInteger.valueOf(2);

    public RsaKey key;
    public SecureRandom random;

    /**
     * Sets the key and the source of randomness.
     *
     * @param parameters the RSA public key, optionally wrapped together with a SecureRandom
     */
    public void init(CipherParameters parameters)
    {
        SecureRandom prov;
        if (parameters instanceof ParametersWithRandom)
        {
            ParametersWithRandom p = (ParametersWithRandom) parameters;

            key = (RsaKey) p.getParameters();
            prov = p.getRandom();
        } else {
            key = (RsaKey) parameters;
            prov = CryptoServicesRegistrar.getSecureRandom();
        }
        random = prov;
        // The key type is checked only after key and random are assigned, so a rejected private
        // key still leaves both fields set.
        if (key instanceof PrivateKeyParams)
        {
            throw new IllegalArgumentException("generator requires RSA public key");
        }
    }

    /**
     * Draws random values one bit shorter than the modulus until one is at least two
     * and passes the check against the modulus.
     *
     * @return the accepted random value
     */
    public BigInteger generatePrime()
    {
        if (key == null)
        {
            throw new IllegalStateException("generator not initialised");
        }

        BigInteger e = key.getModulus();
        // Draws have one bit fewer than the modulus, e.g. a 2048-bit modulus gives 2047-bit draws.
        int bitLength = e.bitLength() - 1;
        BigInteger R;

        do
        {
            R = RandomBigIntegers2.createRandom(bitLength, random);
            // Values 0 and 1 are redrawn. The loop ends only by returning an accepted value, so it
            // never returns null.
            if (R.compareTo(TWO) < 0)
            {
                continue;
            }
            if (RandomBigIntegers2.isValidPrime(e, R))
            {
                return R;
            }
        }
        while (true);
    }
}
