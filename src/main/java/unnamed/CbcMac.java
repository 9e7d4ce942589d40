package unnamed;

/**
 * A MAC based on a block cipher in CBC mode.
 */
public class CbcMac
        implements ChannelStore {
    public byte[] mac;
    public BlockCipher cipher;
    public byte[] buf;
    public int bufOff;
    public int macSize;

    /**
     * create a standard MAC based on a CBC block cipher. This will produce an
     * authentication code half the length of the block size of the cipher.
     *
     * @param cipher the cipher to be used as the basis of the MAC generation.
     */
    public CbcMac(BlockCipher cipher) {
        // The default tag is half the block size in bits. An 8-byte block gives 64 / 2 = 32 bits,
        // a 4-byte MAC.
        this(cipher, (cipher.getBlockSize() * 8) / 2);
    }

    /**
     * create a standard MAC based on a block cipher with the size of the MAC
     * been given in bits. This class uses CBC mode as the basis for the MAC
     * generation.
     *
     * @param cipher    the cipher to be used as the basis of the MAC generation.
     * @param macSizeInBits the size of the MAC in bits, must be a multiple of 8.
     */
    public CbcMac(
            BlockCipher cipher,
            int macSizeInBits) {
        if ((macSizeInBits % 8) != 0) {
            throw new IllegalArgumentException("MAC size must be multiple of 8");
        }

        // CBC mode chains each block into the next, so mac holds the running chained value after
        // every processBlock call.
        this.cipher = new CbcBlockCipher(cipher);
        this.macSize = macSizeInBits / 8;
        this.mac = new byte[cipher.getBlockSize()];
        this.buf = new byte[cipher.getBlockSize()];
        this.bufOff = 0;
    }

    @Override
    public void update(
            byte in) {
        // A full buffer is encrypted only when another byte arrives, so the last block always
        // stays buffered for doFinal to pad.
        if (bufOff == buf.length) {
            cipher.processBlock(buf, 0, mac, 0);

            bufOff = 0;
        }

        buf[bufOff++] = in;
    }

    @Override
    public void update(
            byte[] in,
            int inOff,
            int len) {
        if (len < 0) {
            throw new IllegalArgumentException("Can't have a negative input length!");
        }

        int blockSize = cipher.getBlockSize();
        int gapLen = blockSize - bufOff;

        // This uses > rather than >= so that input exactly filling the gap stays in buf for
        // doFinal.
        if (len > gapLen) {
            System.arraycopy(in, inOff, buf, bufOff, gapLen);

            cipher.processBlock(buf, 0, mac, 0);

            bufOff = 0;
            len -= gapLen;
            inOff += gapLen;

            // The same rule applies here: a final whole block is copied into buf instead of being
            // processed. With block 16, bufOff 0 and len 32, the first 16 bytes are processed and
            // 16 are left buffered.
            while (len > blockSize) {
                cipher.processBlock(in, inOff, mac, 0);

                len -= blockSize;
                inOff += blockSize;
            }
        }

        System.arraycopy(in, inOff, buf, bufOff, len);

        bufOff += len;
    }

    @Override
    public void init(CipherParameters params) {
        // Reset comes first so no bytes buffered from a previous message leak into the next one.
        reset();

        // Always initialised for encryption; a CBC MAC only runs the cipher forward.
        cipher.init(true, params);
    }

    @Override
    public String getAlgorithmName() {
        return cipher.getAlgorithmName();
    }

    @Override
    public int doFinal(byte[] out, int outOff) {
        int blockSize = cipher.getBlockSize();

        // pad with zeroes
        while (bufOff < blockSize) {
            buf[bufOff] = 0;
            bufOff++;
        }

        cipher.processBlock(buf, 0, mac, 0);

        // Only the first macSize bytes of the last cipher output are written. out needs room for
        // macSize bytes from outOff.
        System.arraycopy(mac, 0, out, outOff, macSize);

        reset();

        return macSize;
    }

    /**
     * Reset the mac generator.
     */
    @Override
    public void reset() {
        for (int i = 0; i < buf.length; i++) {
            buf[i] = 0;
        }
        bufOff = 0;

        /*
         * reset the underlying cipher.
         */
        cipher.reset();
    }

    @Override
    public int getMacSize() {
        return macSize;
    }
}
