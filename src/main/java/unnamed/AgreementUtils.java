/*
 * Static helpers for key agreement that hash big integers into non-negative BigIntegers, draw a
 * random value below a bound, and reduce a peer's public value modulo p. Most hash methods first
 * left-pad each integer with zero bytes to the byte length of a modulus argument, so that every
 * value enters the digest as a field of the same width. Each hash method feeds the shared Digest2
 * and then calls doFinal, so calls on one digest instance must not interleave.
 */
package unnamed;

import java.math.BigInteger;
import java.security.SecureRandom;

import org.bouncycastle.crypto.CryptoException;

/**
 * Utilities for key agreement.
 */
public class AgreementUtils
{
    /**
     * Hash {@code g} together with {@code pr}, both padded to the byte length of {@code g}.
     * 
     * @param digest the digest to be used
     * @param g the base value
     * @param pr the private value
     * @return the hash as a positive integer.
     */
    public static BigInteger hashPairSelf(Digest2 digest, BigInteger g, BigInteger pr)
    {
        // The base g also sets the padding width, so g is hashed first and then pr, both padded to
        // g's byte length.
        return digestPair(digest, g, g, pr);
    }

    public static BigInteger hashSingle(Digest2 digest, BigInteger p, BigInteger z)
    {
        // Adding 7 before dividing by 8 rounds the bit length up to whole bytes: a 2048-bit p
        // gives 256 bytes and a 2049-bit p gives 257.
        byte[] zBytes = toFixedBytes(z, (p.bitLength() + 7) / 8);

        digest.update(zBytes, 0, zBytes.length);
        byte[] output = new byte[digest.getDigestSize()];
        digest.doFinal(output, 0);
        // Signum 1 reads the digest bytes as an unsigned magnitude, so the result stays
        // non-negative even when the first output byte has its top bit set.
        return new BigInteger(1, output);
    }

    /**
     * Hashes z, x and y in that order, each padded to the byte length of p.
     */
    public static BigInteger hashTripleA(Digest2 digest, BigInteger p, BigInteger z, BigInteger x, BigInteger y)
    {
        return digestTriple(digest, p, z, x, y);
    }

    /**
     * Performs the same computation as hashTripleA.
     */
    public static BigInteger hashTripleB(Digest2 digest, BigInteger p, BigInteger z, BigInteger x, BigInteger y)
    {
        return digestTriple(digest, p, z, x, y);
    }

    public static BigInteger hashPair(Digest2 digest, BigInteger p, BigInteger x, BigInteger y)
    {
        return digestPair(digest, p, x, y);
    }

    public static BigInteger hashWithSeparator(Digest2 digest, BigInteger p, byte[] H, byte[] A, byte[] B)
    {
        int digestSize = digest.getDigestSize();
        byte[] tmp = new byte[digestSize];

        /*
         * result = H(H || H(A || ':' || B))
         */
        digest.update(A, 0, A.length);
        digest.update((byte)':');
        digest.update(B, 0, B.length);
        digest.doFinal(tmp, 0);

        // The outer pass hashes H followed by the inner digest. tmp can serve as both input and
        // output because update consumes it before doFinal overwrites it.
        digest.update(H, 0, H.length);
        digest.update(tmp, 0, digestSize);
        digest.doFinal(tmp, 0);

        return new BigInteger(1, tmp);
    }

    public static BigInteger ZERO = BigInteger.valueOf(0), ONE = BigInteger.valueOf(1);

    public static BigInteger randomInRange(Digest2 digest, BigInteger n, BigInteger g, SecureRandom random)
    {
        // The lower bound has half the bits of n, capped at 256. For example, a 2048-bit n gives
        // 256 and a 300-bit n gives 150.
        int minBits = Math.min(256, n.bitLength() / 2);

        // The bounds passed on are 2^(minBits-1) and n-1, so the drawn value has roughly minBits
        // bits or more.
        return RandomBigIntegers2.createRandomInRange(ONE.shiftLeft(minBits - 1), n.subtract(ONE), random);
    }

    public static byte[] toFixedBytes(BigInteger x, int expected)
    {
        // Values longer than expected are returned at full length, not truncated.
        byte[] xBytes = RandomBigIntegers2.asUnsignedByteArray(x);

        // Shorter arrays are right-aligned in a zeroed buffer. For example, 0x1234 with expected 4
        // becomes 00 00 12 34.
        if (xBytes.length < expected)
        {
            byte[] tmp = new byte[expected];
            System.arraycopy(xBytes, 0, tmp, expected - xBytes.length, xBytes.length);
            xBytes = tmp;
        }
        return xBytes;
    }

    public static BigInteger digestPair(Digest2 digest, BigInteger p, BigInteger x, BigInteger y)
    {
        int expectedBytesLength = (p.bitLength() + 7) / 8;

        byte[] xBytes = toFixedBytes(x, expectedBytesLength);
        byte[] yBytes = toFixedBytes(y, expectedBytesLength);

        digest.update(xBytes, 0, xBytes.length);
        digest.update(yBytes, 0, yBytes.length);

        byte[] output = new byte[digest.getDigestSize()];
        digest.doFinal(output, 0);

        return new BigInteger(1, output);
    }

    public static BigInteger digestTriple(Digest2 digest, BigInteger p, BigInteger g, BigInteger x, BigInteger y)
    {
        int expectedBytesLength = (p.bitLength() + 7) / 8;

        byte[] gBytes = toFixedBytes(g, expectedBytesLength);
        byte[] xBytes = toFixedBytes(x, expectedBytesLength);
        byte[] yBytes = toFixedBytes(y, expectedBytesLength);

        digest.update(gBytes, 0, gBytes.length);
        digest.update(xBytes, 0, xBytes.length);
        digest.update(yBytes, 0, yBytes.length);

        byte[] output = new byte[digest.getDigestSize()];
        digest.doFinal(output, 0);

        return new BigInteger(1, output);
    }

    public static BigInteger validatePublicValue(BigInteger p, BigInteger y) throws CryptoException
    {
        // mod returns a value in the range 0 to p-1 even for negative y. For example, y = p+5
        // becomes 5, while y = p or y = 0 becomes 0 and is rejected.
        y = y.mod(p);

        // Reject values congruent to zero mod p
        if (y.equals(ZERO))
        {
            throw new CryptoException("Invalid public value: 0");
        }

        return y;
    }
}
