/*
 * Performs RSA key encapsulation. encapsulate rejects private keys and draws a random r between
 * ZERO and n minus one. It raises r to the public exponent mod n to form the ciphertext, derives
 * the shared key from r through deriveSecret and the supplied KDF, and returns both together.
 */
package unnamed;

import java.math.BigInteger;
import java.security.SecureRandom;

import org.bouncycastle.crypto.CryptoServicePurpose;

public class RsaKemEncapsulator
    implements KeyEncapsulator
{
    public static final BigInteger ZERO = BigInteger.valueOf(0);
    public static final BigInteger ONE = BigInteger.valueOf(1);

    public final int outputLength;

    public BaseProvider         kdf;
    public SecureRandom random;

    public RsaKemEncapsulator(int outputLength, BaseProvider kdf, SecureRandom random)
    {
        this.outputLength = outputLength;
        this.kdf = kdf;
        this.random = random;
    }

    @Override
    public KemResult encapsulate(BooleanParameter rsaKey)
    {
        RsaKey             key = (RsaKey)rsaKey;

        if (key.isPrivate())
        {
            throw new IllegalArgumentException("public key required for encryption");
        }

        CryptoServicesRegistrar.checkConstraints(new AlgorithmSpec(
            "RSAKem", SecurityStrengthUtils.getStrengthFromInteger(key.getModulus()), key, CryptoServicePurpose.ENCRYPTION));

        BigInteger          n = key.getModulus();
        BigInteger          e = key.getExponent();

        BigInteger          r = RandomBigIntegers2.createRandomInRange(ZERO, n.subtract(ONE), random);

        BigInteger          c = r.modPow(e, n);

        // The ciphertext and the KDF input both use the modulus byte length, so a 2048-bit n gives
        // (2048+7)/8 = 256 bytes whatever the size of c or r.
        byte[]  C = RandomBigIntegers2.asUnsignedByteArray((n.bitLength() + 7) / 8, c);
        byte[]  K = deriveSecret(kdf, n, r, outputLength);

        return new DestroyableSecret(K, C);
    }

    /**
     * The result depends only on the KDF, n, r and outputLength, so the same r yields the same key
     * bytes.
     */
    public static byte[] deriveSecret(BaseProvider kdf, BigInteger n, BigInteger r, int outputLength)
    {
        byte[]  data = RandomBigIntegers2.asUnsignedByteArray((n.bitLength() + 7) / 8, r);

        kdf.init(new KdfParameters2(data, null));

        byte[]  keyValue = new byte[outputLength];

        kdf.generateBytes(keyValue, 0, keyValue.length);

        return keyValue;
    }
}
