package unnamed;

import java.math.BigInteger;
import java.security.SecureRandom;

public class DhParametersGenerator
{
    public int certainty; 
    public SecureRandom random;
    public int size;

    /**
     * p : safe prime
     * g : p's generator with order (p-1)/2
     * @param size size of p
     * @param certainty probability that p is prime
     * @param random used random device
     */
    public void init(int size, int certainty, SecureRandom random)
    {
        this.size = size;
        this.certainty = certainty;
        this.random = random;
    }

    public SpekeSessionKeys generateParameters()
    {
        BigInteger[] safePrimes = SafePrimeGenerator.generateSafePrime(size, certainty, random);
        BigInteger p = safePrimes[0];
        BigInteger g = SafePrimeGenerator.generateGenerator(p, random);

        // g1 is drawn again until it differs from g.
        BigInteger g1;
        do
        {
            g1 = SafePrimeGenerator.generateGenerator(p, random);
        }
        while (g.equals(g1));

        return new SpekeSessionKeys(p, g, g1, SessionKeyDefaults.create());
    }

    /**
     * p and g come from the given parameters; only g1 is random.
     */
    public SpekeSessionKeys generateParameters(DhDomainParameters protocolParameters)
    {
        BigInteger p = protocolParameters.getP();
        BigInteger g = protocolParameters.getG();
                
        BigInteger g1;
        do
        {
            g1 = SafePrimeGenerator.generateGenerator(p, random);
        }
        while (g.equals(g1));

        return new SpekeSessionKeys(p, g, g1, SessionKeyDefaults.create());
    }

    /**
     * SafePrime[0] : p , safePrime
     * SafePrime[1] : q
     * p = 2*q + 1
     */
    public static class SafePrimeGenerator
    {
        public static final BigInteger TWO = BigInteger.valueOf(2);

        /**
         * Safe prime p shold be prime(generate BigInteger)
         * @param size size of p (bitLength)
         * @param certainty probability that p is prime
         * @param random used random device
         *
         * @return BigInteger[Safe prime]. Safe primer = BigInteger[0]
         */
        public static BigInteger[] generateSafePrime(int size, int certainty, SecureRandom random)
        {
            BigInteger p;
            BigInteger q;

            // With q one bit shorter, p = 2q + 1 has exactly size bits. For size 8: q = 83 has 7
            // bits, and p = 167 has 8.
            int qLength = size - 1;
            for (;;)
            {
                q = RandomBigIntegers2.createRandomPrime(qLength, 2, random);
                p = q.shiftLeft(1).add(getOne());

                // q is tested again only when certainty is above 2.
                if (p.isProbablePrime(certainty)
                    && (certainty <= 2 || q.isProbablePrime(certainty)))
                {
                    break;
                }
            }

            return new BigInteger[] { p, q };
        }

        public static BigInteger generateGenerator(BigInteger p, SecureRandom random)
        {
            BigInteger g;

            // Squaring a random h in [2, p-2] modulo p gives a quadratic residue. For p = 167, h =
            // 5 gives g = 25. A result of 1 is rejected and drawn again.
            do
            {
                BigInteger pSub2 =  p.subtract(TWO);
                g = RandomBigIntegers2.createRandomInRange(TWO, pSub2, random);
                g = g.modPow(TWO, p);
            }
            while (g.equals(getOne()));

            return g;
        }
    }

    public static BigInteger getOne() { return ONE; }

    public static final BigInteger ONE = BigInteger.valueOf(1);
}
