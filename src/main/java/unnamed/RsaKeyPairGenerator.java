/*
 * Generates an RSA key pair from the RsaKeyParameters saved by setListener, which must run first
 * because every other instance method reads params. getProvider draws p and q through
 * generatePrime, rejects pairs by closeness, modulus length and NAF weight, then derives d and the
 * CRT values and returns public and private keys in a SlotPair. passesPrimeTests sizes its
 * Miller-Rabin rounds with millerRabinRounds.
 */
package unnamed;

import java.math.BigInteger;

import org.bouncycastle.crypto.CryptoServicePurpose;

public class RsaKeyPairGenerator
        implements AuthProvider {
    public static final BigInteger ONE = BigInteger.valueOf(1);

    public RsaKeyParameters params;

    /**
     * Larger numbers get fewer Miller-Rabin rounds; above each band's certainty threshold the
     * count comes from MathUtils.scaleOffset. Example: 1024 bits at certainty 100 gives 4, at 112
     * gives 5.
     */
    public static int millerRabinRounds(int bitLength, int certainty) {
        if (bitLength >= 1536) {
            if (certainty <= 100) {
                return 3;
            } else {
                return (certainty <= 128) ? 4
                        : MathUtils.scaleOffset(certainty, 127, 2, 4);
            }
        } else if (bitLength >= 1024) {
            if (certainty <= 100) {
                return 4;
            } else {
                return (certainty <= 112) ? 5
                        : MathUtils.scaleOffset(certainty, 111, 2, 5);
            }
        } else if (bitLength >= 512) {
            if (certainty <= 80) {
                return 5;
            } else {
                return (certainty <= 100) ? 7
                        : MathUtils.scaleOffset(certainty, 99, 2, 7);
            }
        } else {
            if (certainty <= 80) {
                return 40;
            } else {
                return MathUtils.scaleOffset(certainty, 79, 2, 40);
            }
        }
    }

    @Override
    public SlotPair getProvider() {
        int bits = params.getStrength();
        // For 2048 bits: p and q get 1024 bits each, mindiffbits is 924 (above 2048/3 = 682),
        // minWeight is 512 and dLowerBound is 2^1024; an odd 2049 splits 1025 and 1024.
        int pbitlength = (bits + 1) / 2;
        int qbitlength = bits - pbitlength;
        int mindiffbits = (bits / 2) - 100;

        if (mindiffbits < bits / 3) {
            mindiffbits = bits / 3;
        }

        int minWeight = bits >> 2;
        BigInteger dLowerBound = BigInteger.valueOf(2).pow(bits / 2);

        SlotPair result = null;

        // Each prime must square to at least 2^(bits-1), so the product of two such primes is at
        // least 2^(bits-1) and never falls short of the modulus length.
        BigInteger squaredBound = ONE.shiftLeft(bits - 1);
        BigInteger minDiff = ONE.shiftLeft(mindiffbits);

        boolean generated = false;
        outer:
        while (!generated) {
            // Each outer pass starts again from a fresh p; only a d above dLowerBound sets
            // generated and ends the loop.
            RsaKeyParameters edParams = params;
            BigInteger e = edParams.getPublicExponent();

            while (true) {
                BigInteger p = generatePrime(pbitlength, e, squaredBound);

                while (true) {
                    BigInteger q = generatePrime(qbitlength, e, squaredBound);

                    BigInteger diff = q.subtract(p).abs();
                    // Factors no more than 2^mindiffbits apart are rejected, and only q is
                    // redrawn.
                    if (diff.bitLength() < mindiffbits
                            || diff.compareTo(minDiff) <= 0) {
                        continue;
                    }

                    BigInteger n = p.multiply(q);

                    if (n.bitLength() != bits) {
                        // Keep the larger factor and draw a new q
                        p = p.max(q);
                        continue;
                    }

                    // Modulus weight too low: draw a new p
                    if (BigIntUtil.getNafWeight(n) < minWeight) {
                        break;
                    }

                    // p is the bigger factor.
                    if (p.compareTo(q) < 0) {
                        BigInteger tmp = p;
                        p = q;
                        q = tmp;
                    }

                    BigInteger pSub1 = p.subtract(ONE);
                    BigInteger qSub1 = q.subtract(ONE);
                    // phi is lcm(p-1, q-1), built as (q-1) times (p-1)/gcd; generatePrime keeps
                    // gcd(e, p-1) at 1, so modInverse below has an inverse to find.
                    BigInteger phi = qSub1.multiply(pSub1.divide(pSub1.gcd(qSub1)));

                    //
                    // calculate the private exponent
                    //
                    BigInteger d = e.modInverse(phi);

                    //
                    // If d is not big enough fail, restart.
                    //
                    if (d.compareTo(dLowerBound) > 0) {
                        generated = true;

                        // dP, dQ and qInv are the CRT values stored in the private key next to n,
                        // e, d, p and q.
                        BigInteger dP = d.remainder(pSub1);
                        BigInteger dQ = d.remainder(qSub1);
                        BigInteger qInv = RandomBigIntegers2.modOddInverse(p, q);

                        result = new SlotPair(
                                new RsaKey(false, n, e, true),
                                new PrivateKeyParams(n, e, d, p, q, dP, dQ, qInv, true)
                        );
                    }
                    // Reached whether d passed or not: a failing d loops back for new primes, a
                    // passing one exits because generated is now true.
                    continue outer;
                }
            }
        }

        return result;
    }

    @Override
    public void setListener(KeyGenParams keyGenerationParameters) {
        // The cast throws ClassCastException for any other parameter type, before the strength
        // check runs.
        this.params = (RsaKeyParameters) keyGenerationParameters;
        CryptoServiceRegistry.checkConstraints(new AlgorithmSpec("RSAKeyGen", SecurityStrengthUtils.getStrengthFromBitLength(keyGenerationParameters.getStrength()), null, CryptoServicePurpose.KEYGEN));
    }

    public BigInteger generatePrime(int bitLength, BigInteger publicExponent, BigInteger squaredPrimeBound) {
        BigInteger p;
        // Tries at most 5 * bitLength candidates, 5120 for a 1024-bit prime, then throws
        // IllegalStateException.
        for (int iterations = 0; iterations != 5 * bitLength; iterations++) {
            p = RandomBigIntegers2.createRandomPrime(bitLength, 1, params.getRandom());

            if (p.mod(publicExponent).equals(ONE)) {
                continue;
            }

            if (p.multiply(p).compareTo(squaredPrimeBound) < 0) {
                continue;
            }

            if (!passesPrimeTests(p)) {
                continue;
            }

            if (!publicExponent.gcd(p.subtract(ONE)).equals(ONE)) {
                continue;
            }

            return p;
        }
        throw new IllegalStateException("unable to generate prime number for RSA key");
    }

    public boolean passesPrimeTests(BigInteger p) {
        int bitLength = p.bitLength();
        // The parameters' bit strength is passed as the certainty for the round count.
        int e = params.getBitStrength();
        int rounds = millerRabinRounds(bitLength, e);
        return !PrimeTests.hasAnySmallFactors(p) && PrimeTests.isProbablePrime(p, params.getRandom(), rounds);
    }
}
