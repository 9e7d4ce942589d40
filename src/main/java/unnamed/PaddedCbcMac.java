package unnamed;

/**
 * standard CBC Block Cipher MAC - if no padding is specified the default of padding the
 * final block with zeroes is used.
 */
public class PaddedCbcMac
    implements ChannelStore

{
    public byte[]              macBlock;
    public int                 macSizeBytes;
    public BlockCipherEngine   cipher;
    public PaddingScheme       padding;

    public byte[]              buffer;
    public int                 bufOff;

    /**
     * create a standard MAC based on a CBC block cipher. This will produce an
     * authentication code half the length of the block size of the cipher.
     *
     * @param cipher the cipher to be used as the basis of the MAC generation.
     */
    public PaddedCbcMac(
        BlockCipherEngine   cipher)
    {
        // The default MAC is half a block. For example, a 16-byte block gives 64 bits, which is 8
        // bytes.
        this(cipher, (cipher.getBlockSize() * 8) / 2, null);
    }

    /**
     * create a standard MAC based on a CBC block cipher. This will produce an
     * authentication code half the length of the block size of the cipher.
     *
     * @param cipher the cipher to be used as the basis of the MAC generation.
     * @param padding the padding to be used to complete the last block.
     */
    public PaddedCbcMac(
        BlockCipherEngine   cipher,
        PaddingScheme       padding)
    {
        this(cipher, (cipher.getBlockSize() * 8) / 2, padding);
    }

    /**
     * create a standard MAC based on a CBC block cipher with the size of the
     * MAC given in bits.
     *
     * @param cipher the cipher to be used as the basis of the MAC generation.
     * @param bitLength the size of the MAC in bits, must be a multiple of 8.
     */
    public PaddedCbcMac(
        BlockCipherEngine   cipher,
        int                 bitLength)
    {
        this(cipher, bitLength, null);
    }

    /**
     * create a standard MAC based on a block cipher with the size of the
     * MAC been given in bits. This class uses CBC mode as the basis for the
     * MAC generation.
     *
     * @param cipher the cipher to be used as the basis of the MAC generation.
     * @param bitLength the size of the MAC in bits, must be a multiple of 8.
     * @param padding the padding to be used as the final block is completed.
     *
     */
    public PaddedCbcMac(
        BlockCipherEngine   cipher,
        int                 bitLength,
        PaddingScheme       padding)
    {
        // The size must also be at most one block, because doFinal copies macSizeBytes out of the
        // block-sized macBlock.
        if ((bitLength % 8) != 0)
        {
            throw new IllegalArgumentException("MAC size must be multiple of 8");
        }

        // blocks are chained through the wrapping cipher
        this.cipher = new ChainedBlockCipher(cipher);
        this.padding = padding;
        this.macSizeBytes = bitLength / 8;

        macBlock = new byte[cipher.getBlockSize()];

        buffer = new byte[cipher.getBlockSize()];
        bufOff = 0;
    }

    @Override
    public void init(CipherParams params)
    {
        // Reset first, so bytes buffered before a re-init do not carry into the new MAC.
        reset();

        cipher.init(true, params);
    }

    @Override
    public String getAlgorithmName()
    {
        return cipher.getAlgorithmName();
    }

    @Override
    public void update(byte in)
    {
        // A full buffer is processed only when another byte arrives. This keeps the last block
        // buffered so doFinal can zero-fill or pad it.
        if (bufOff == buffer.length)
        {
            // process the buffer only once it is full
            cipher.processBlock(buffer, 0, macBlock, 0);
            bufOff = 0;
        }

        buffer[bufOff++] = in;
    }

    @Override
    public void update(byte[] in, int inOff, int len)
    {
        // Other bounds problems are left to System.arraycopy to report.
        if (len < 0)
        {
            throw new IllegalArgumentException("Can't have a negative input length!");
        }

        int blockSize = cipher.getBlockSize();
        int gapLen = blockSize - bufOff;

        // The strict ">" keeps an exact fill buffered. With a 16-byte block, bufOff 0 and len 40:
        // the first 16 bytes are processed, then the next 16, and the last 8 stay in the buffer.
        if (len > gapLen)
        {
            System.arraycopy(in, inOff, buffer, bufOff, gapLen);

            cipher.processBlock(buffer, 0, macBlock, 0);

            bufOff = 0;
            len -= gapLen;
            inOff += gapLen;

            // This also uses ">", so a final full block stays in the buffer for doFinal.
            while (len > blockSize)
            {
                cipher.processBlock(in, inOff, macBlock, 0);

                len -= blockSize;
                inOff += blockSize;
            }
        }

        System.arraycopy(in, inOff, buffer, bufOff, len);

        bufOff += len;
    }

    @Override
    public int doFinal(byte[] out, int outOff)
    {
        int blockSize = cipher.getBlockSize();

        // With no padding, a partial block is zero-filled and a full block is used as is. An empty
        // message gives one all-zero block.
        if (padding == null)
        {
            while (bufOff < blockSize)
            {
                buffer[bufOff] = 0;
                bufOff++;
            }
        }
        else
        {
            // With padding, a full buffer is processed first, so the padding goes into a fresh
            // block. For example, 16 data bytes followed by a block of pure padding.
            if (bufOff == blockSize)
            {
                cipher.processBlock(buffer, 0, macBlock, 0);
                bufOff = 0;
            }

            padding.addPadding(buffer, bufOff);
        }

        cipher.processBlock(buffer, 0, macBlock, 0);

        // Only the first macSizeBytes of the last cipher output are used. The out array must have
        // that much room from outOff.
        System.arraycopy(macBlock, 0, out, outOff, macSizeBytes);

        // Reset here so the next message starts from an empty buffer without a new init call.
        reset();

        return macSizeBytes;
    }

    @Override
    public int getMacSize() {
        return macSizeBytes;
    }

    /**
     * Reset the mac generator.
     */
    @Override
    public void reset()
    {
        /*
         * clean the buffer.
         */
        for (int i = 0; i < buffer.length; i++)
        {
            buffer[i] = 0;
        }

        /*
         * reset the underlying cipher.
         */
        bufOff = 0;
        cipher.reset();
    }
}
