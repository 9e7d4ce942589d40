package unnamed;

/**
 * Derives key material from one digest output: salt, then password, hashed once, then re-hashed. A
 * single call can never yield more bytes than the digest size.
 */
public class DigestKdfGenerator
    extends PbeParametersGenerator
{
    public Digest digest;

    /**
     * construct a KDF Parameters generator.
     * <p>
     *
     * @param digest the digest to be used as the source of derived keys.
     */
    public DigestKdfGenerator(Digest digest)
    {
        super(0);
        this.digest = digest;
    }

    /**
     * generate a key parameter derived from the password, salt, and iteration
     * count we are currently initialised with.
     *
     * @param keySize the size of the key we want (in bits)
     * @return a KeyParameter object.
     * @exception IllegalArgumentException if the key length larger than the base hash size.
     */
    @Override
    public CipherParameters deriveKeyParameters(int keySize)
    {
        return deriveMacParameters(keySize);
    }

    /**
     * generate a key parameter derived from the password, salt, and iteration
     * count we are currently initialised with.
     *
     * @param keySize the size of the key we want (in bits)
     * @return a KeyParameter object.
     * @exception IllegalArgumentException if the key length larger than the base hash size.
     */
    @Override
    public CipherParameters deriveMacParameters(int keySize)
    {
        // Sizes are in bits and rounded down to whole bytes, so a keySize of 130 gives 16 bytes.
        int macKeyLength = keySize / 8;
        if (macKeyLength > digest.getDigestSize())
        {
            throw new IllegalArgumentException(
                Messages.format("Can't generate a derived key ", macKeyLength, " bytes long.") );
        }

        // The size check comes before any hashing, so an oversize request fails without touching
        // the digest.
        byte[] dig = computeKeyBlock();

        return new KeyParameter(dig, 0, macKeyLength);
    }

    /**
     * generate a key with initialisation vector parameter derived from
     * the password, salt, and iteration count we are currently initialised
     * with.
     *
     * @param keySize the size of the key we want (in bits)
     * @param ivSize the size of the iv we want (in bits)
     * @return a ByteDataWrapper holding the key and the iv.
     * @exception IllegalArgumentException if keySize + ivSize > base hash size.
     */
    @Override
    public CipherParameters deriveKeyAndIvParameters(int keySize, int ivSize)
    {
        int keyLength = keySize / 8;
        int ivLength = ivSize / 8;
        // Key and IV share one digest block: the key takes the first keyLength bytes and the IV
        // the next ivLength. With a 32-byte digest, 128 + 128 bits fills it exactly.
        int totalLength = keyLength + ivLength;
        if (totalLength > digest.getDigestSize())
        {
            throw new IllegalArgumentException(
                Messages.format("Can't generate a derived key ", totalLength, " bytes long.") );
        }

        byte[] dig = computeKeyBlock();

        return new ByteDataWrapper(
            new KeyParameter(dig, 0, keyLength),
            dig, keyLength, ivLength);
    }

    /**
     * Salt is fed before password; swapping them changes every derived key.
     */
    public final byte[] computeKeyBlock()
    {
        int MAXV = digest.getDigestSize();
        byte[] dig = new byte[MAXV];

        // hash both inputs once, then re-hash the result for the remaining iterations
        digest.update(salt, 0, salt.length);
        digest.update(password, 0, password.length);
        digest.doFinal(dig, 0);

        // The first hash counts as iteration one, so an iterationCount of 0 or 1 gives a single
        // hash. Each pass re-hashes the full previous output.
        for (int count = 1; count < iterationCount; count++)
        {
            digest.update(dig, 0, MAXV);
            digest.doFinal(dig, 0);
        }

        return dig;
    }
}
