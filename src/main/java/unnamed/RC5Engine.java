package unnamed;

/**
 * RC5 with 32-bit words and an 8-byte block. Only init sets up state, and reset keeps the expanded
 * key.
 */
public class RC5Engine
    implements BlockCipher
{
    public static final int Q = -1640531527;
    public static final int P = -1209970333;

    /*
     * the number of rounds to perform
     */
    public int _noRounds = 12;
    /*
     * the expanded key array of size 2*(rounds + 1)
     */
    public int _S[] = null;

    /*
     * our "magic constants" for 32-bit words: P = 0xb7e15163 = Odd((e-2) * 2^32),
     * Q = 0x9e3779b9 = Odd((o-1) * 2^32)
     * 
     * (e)2.7182818284590452353602874713526624977572... (o)1.6180339887498948482045868343656381177203...
     */

    public boolean encrypting;

    /**
     * Create an instance of the RC5 encryption algorithm and set some defaults
     */
    public RC5Engine()
    {
    }

    @Override
    public String getAlgorithmName()
    {
        return "RC5-32";
    }

    @Override
    public int getBlockSize()
    {
        return 2*4;   // two 32-bit words
    }

    /**
     * initialise a RC5 cipher.
     *
     * @param forEncryption whether or not we are for encryption.
     * @param params the parameters required to set up the cipher.
     * @exception IllegalArgumentException if the params argument is inappropriate.
     */
    @Override
    public void init(
        boolean           forEncryption,
        CipherParameters  params)
    {
        byte[]  key;

        if (params instanceof RC5Parameters)
        {
            RC5Parameters p = (RC5Parameters)params;
            // The round count must be set before expandKey, because the key table size depends on
            // it.
            _noRounds = p.getRounds();
            key = p.getKey();
            this.expandKey(key);

        }
        else if (params instanceof KeyParameter)
        {
            // A plain key keeps the current round count: 12, unless an earlier RC5Parameters init
            // changed it.
            key = ((KeyParameter)params).getKey();
            this.expandKey(key);
        }
        else
        {
            throw new IllegalArgumentException("invalid parameter passed to RC532 init - " + params.getClass().getName());
        }

        encrypting = forEncryption;
        CryptoServicesRegistrar.checkConstraints(new AlgorithmSpec(this.getAlgorithmName(), key.length * 8, params, Utils.getPurpose(forEncryption)));
    }

    private int rotateLeft(
        int     x,
        int     y)
    {
        // Masking keeps the shift in 0..31. For y == 0 the second shift is by 32, which Java
        // treats as 0, so x comes back unchanged.
        y = y & 31;

        return (x << y) | (x >>> (32 - y));
    }

    private int rotateRight(
        int     x,
        int     y)
    {
        y = y & 31;

        return (x >>> y) | (x << (32 - y));
    }

    private int bytesToWord(
        byte[] src,
        int    srcOff)
    {
        int word = 0;

        for (int i = 3; i >= 0; i--)
        {
            // Little-endian: bytes 01 02 03 04 give 0x04030201.
            word = (word << 8) + (src[i + srcOff] & 255);
        }

        return word;
    }

    private void wordToBytes(
        int    word,
        byte[] dst,
        int    dstOff)
    {
        for (int i = 0; i < 4; i++)
        {
            dst[i + dstOff] = (byte)word;
            // Only the low byte is stored on each pass, so the sign-extending shift does no harm.
            word = (word >> 8);
        }
    }

    /**
     * Expand a user-supplied key into the expanded key array.
     * 
     * @param key the user-key
     */
    private void expandKey(
        byte[] key)
    {
        // Rounds up to whole words, so a 5-byte key gives 2 words. The key needs at least one
        // byte, or the mixing loop indexes an empty array.
        int tokenCount = (key.length+3) / 4;
        int[]  temp = new int[tokenCount];

        int byteCount;
        for (byteCount = 0; byteCount != key.length; byteCount++)
        {
            temp[byteCount / 4] += (key[byteCount] & 0xff) << (8 * (byteCount % 4));
        }

        // With the default 12 rounds this is 26 words.
        _S = new int[2*(_noRounds+1)];

        _S[0] = P;
        for (int i = 1; i < _S.length; i++)
        {
            _S[i] = (_S[i-1] + Q);
        }

        int iter;

        // Mixes three times over the longer array, so a short key with 12 rounds takes 3 * 26 = 78
        // steps.
        if (tokenCount > _S.length)
        {
            iter = 3 * tokenCount;
        }
        else
        {
            iter = 3 * _S.length;
        }

        int ii = 0;
        int jj = 0;

        int A = 0;
        int B = 0;
        for (int k = 0; k < iter; k++)
        {
            A = _S[ii] = this.rotateLeft(_S[ii] + A + B, 3);
            B = temp[jj] = this.rotateLeft(temp[jj] + A + B, A + B);
            ii = (ii+1) % _S.length;
            jj = (jj+1) % tokenCount;
        }
    }

    /**
     * Encrypt the given block starting at the given offset and place
     * the result in the provided buffer starting at the given offset.
     * 
     * @param in in byte buffer containing data to encrypt
     * @param inOff offset into input buffer
     * @param out destination buffer for encrypted data
     * @param outOff offset into destination buffer
     */
    private int encryptBlock(
        byte[]      in,
        int         inOff,
        byte[]      out,
        int         outOff)
    {
        int A = this.bytesToWord(in, inOff) + _S[0];
        int B = this.bytesToWord(in, inOff + 4) + _S[1];

        for (int i = 1; i <= _noRounds; i++)
        {
            // Rounds use _S[2] to _S[2r+1]; _S[0] and _S[1] were added to the input words above.
            A = this.rotateLeft(A ^ B, B) + _S[2 * i];
            B = this.rotateLeft(B ^ A, A) + _S[2 * i + 1];
        }

        this.wordToBytes(A, out, outOff);
        this.wordToBytes(B, out, outOff + 4);

        return 8;
    }

    /**
     * Decrypt the given block starting at the given offset and place
     * the result in the provided buffer starting at the given offset.
     *
     * @param in in byte buffer containing data to decrypt
     * @param inOff offset into input buffer
     * @param out destination buffer for decrypted data
     * @param outOff offset into destination buffer
     */
    private int decryptBlock(
        byte[]      in,
        int         inOff,
        byte[]      out,
        int         outOff)
    {
        int A = this.bytesToWord(in, inOff);
        int B = this.bytesToWord(in, inOff + 4);

        // Undoes each encryption step in reverse order: subtract, rotate right, then xor.
        for (int i = _noRounds; i >= 1; i--)
        {
            B = this.rotateRight(B - _S[2 * i + 1], A) ^ A;
            A = this.rotateRight(A - _S[2 * i], B) ^ B;
        }

        this.wordToBytes(A - _S[0], out, outOff);
        this.wordToBytes(B - _S[1], out, outOff + 4);

        return 8;
    }

    @Override
    public int processBlock(
        byte[]      in,
        int         inOff,
        byte[]      out,
        int         outOff)
    {
        // Reads and writes 8 bytes at the given offsets with no bounds check. init must run first,
        // or _S is null.
        return (encrypting)
            ?   this.encryptBlock(in, inOff, out, outOff)
            :   this.decryptBlock(in, inOff, out, outOff);
    }

    @Override
    public void reset()
    {
    }
}
