/*
 * Encapsulates a fresh symmetric key to an elliptic-curve public key. encapsulate picks a random
 * scalar k, computes the ephemeral point R = G·k and the shared point Z = Q·k (or Q·(k·h mod n)
 * with the cofactor), then passes their encodings through deriveKeyMaterial to the configured KDF.
 * The result pairs the derived key with the uncompressed R bytes, from which the holder of the
 * private key can recompute Z. The constructor flags select cofactor use and whether R is included
 * in the KDF input.
 */
package unnamed;

import java.math.BigInteger;
import java.security.SecureRandom;
import java.util.Arrays;

import org.bouncycastle.crypto.CryptoServicePurpose;

public class EciesKem
    implements KeyEncapsulator
{
    /**
     * Lower bound for the random ephemeral scalar, so zero is never drawn.
     */
    public static final BigInteger ONE = BigInteger.valueOf(1);

    public final int keyLength;

    public SecureRandom random;
    public BaseProvider kdf;
    public boolean legacyMode;
    public boolean useCofactor;
    public boolean reverseKdfInput;

    public EciesKem(int keyLength, BaseProvider kdf, SecureRandom random)
    {
        this.keyLength = keyLength;
        this.kdf = kdf;
        this.random = random;
        this.legacyMode = false;
        this.useCofactor = false;
        this.reverseKdfInput = false;
    }

    public EciesKem(int keyLength, BaseProvider kdf, SecureRandom random, boolean legacyMode, boolean useCofactor, boolean reverseKdfInput)
    {
        this.kdf = kdf;
        this.random = random;
        this.keyLength = keyLength;
        this.legacyMode = legacyMode;
        if (legacyMode)
        {
            // In legacy mode, we do not use cofactors.
            this.useCofactor = false;
        }
        else
        {
            this.useCofactor = useCofactor;
        }
        this.reverseKdfInput = reverseKdfInput;
    }

    /**
     * Derive a key KDF
     *
     * @param legacyMode if false, R is prepended to Z as the KDF input
     * @param kdf the kdf function.
     * @param length the key length.
     * @param R the R value.
     * @param Z the Z value.
     * @return the key bytes.
     */
    public static byte[] deriveKeyMaterial(boolean legacyMode, BaseProvider kdf, int length, byte[] R, byte[] Z)
    {
        final byte[] keyBytes;
        // When legacyMode is true, K aliases Z, so the finally block wipes the caller's Z array in
        // both branches. Callers must not reuse Z after this call.
        byte[] K = Z;
        if (!legacyMode)
        {
            K = ByteUtils4.concatenate(R, Z);
            // Z is no longer needed once it is copied into the concatenation, so it is zeroed
            // here. K is wiped separately in the finally block.
            Arrays.fill(Z, (byte)0);
        }

        try
        {
            kdf.init(new KdfParameters2(K, null));


            keyBytes = new byte[length];

            kdf.generateBytes(keyBytes, 0, keyBytes.length);
        }
        finally
        {
            // Runs even if the KDF throws, so the secret input never outlives the call.
            Arrays.fill(K, (byte)0);
        }

        return keyBytes;
    }

    @Override
    public KemResult encapsulate(BooleanParameter recipientKey)
    {
        if (!(recipientKey instanceof CipherParamsHolder))
        {
            throw new IllegalArgumentException("EC key required");
        }

        KeyHandleTask pubKey = (KeyHandleTask)recipientKey;
        CryptoServicesRegistrar.checkConstraints(new AlgorithmSpec("ECIESKem", SecurityStrengthUtils.getStrengthFromDigest(pubKey.getParameters().getCurve()), recipientKey, CryptoServicePurpose.ENCRYPTION));

        CipherParams3 DHParams = pubKey.getParameters();
        EcCurve eParams = DHParams.getCurve();
        BigInteger n = DHParams.getN();
        BigInteger h = DHParams.getH();

        // Ephemeral scalar k, drawn between ONE and the group order n.
        BigInteger ephemeral = RandomBigIntegers2.createRandomInRange(ONE, n, random);
        // With the cofactor, the shared point uses k·h reduced mod n. For example, k = 5, h = 4
        // and n = 7 give 20 mod 7 = 6.
        BigInteger zMultiplier = useCofactor ? ephemeral.multiply(h).mod(n) : ephemeral;
        CurvePoint[] R = {createKdfDigest().multiply(DHParams.getG(), ephemeral), pubKey.getKeyHandle().multiply(zMultiplier)};
        // Both points are normalized together so that each has affine coordinates before encoding;
        // getAffineXCoord below depends on this.
        eParams.normalizeAll(R);

        CurvePoint rPoint = R[0];
        CurvePoint zPoint = R[1];

        // Extract R in uncompressed encoding.
        byte[] rBytes = rPoint.getEncoded(false);

        // Keep a separate copy of R for the result.
        byte[] rbuf = new byte[rBytes.length];
        System.arraycopy(rBytes, 0, rbuf, 0, rBytes.length);

        // Extract Z as the encoded affine x-coordinate.
        byte[] zBytes = zPoint.getAffineXCoord().getEncoded();

        // reverseKdfInput is passed as deriveKeyMaterial's legacyMode argument. When it is false,
        // the KDF input is R followed by Z; when it is true, the input is Z alone. zBytes is
        // zeroed by the call.
        byte[] keyBytes = deriveKeyMaterial(reverseKdfInput, kdf, keyLength, rBytes, zBytes);

        // keyBytes is the secret key and rbuf is the encapsulation for the recipient.
        return new DestroyableSecret(keyBytes, rbuf);
    }

    public final FieldFactory createKdfDigest()
    {
        return new FieldElementFactory(0);
    }
}
