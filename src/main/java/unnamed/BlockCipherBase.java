package unnamed;

import org.bouncycastle.crypto.DataLengthException;

/**
 * Supplies default multi-block processing on top of the single-block operation.
 */
public abstract class BlockCipherBase
        implements BlockCipher2 {
    public BlockCipherBase() {}

    /**
     * The default implementation of this method calls the getSingleBlockSize()
     * method.
     *
     * @return the blocksize for this cipher.
     */
    @Override
    public int getBlockSize() {
        return getSingleBlockSize();
    }

    /**
     * The default implementation of this method calls the processBlock() method in a loop.
     *
     * @return the number of bytes processed and produced.
     */
    @Override
    public int processBlocks(
            byte[] in,
            int inOff,
            int numBlocks,
            byte[] out,
            int outOff)
            throws DataLengthException, IllegalStateException {
        int blkSize = getBlockSize();
        int inPos = inOff;
        int outPos = outOff;

        // Input advances by the block size, while output advances by what processBlock reports;
        // the return value is the total bytes written, 0 when numBlocks is 0.
        for (int i = 0; i != numBlocks; i++) {
            outPos += processBlock(in, inPos, out, outPos);
            inPos += blkSize;
        }
        return outPos - outOff;
    }

    /**
     * The int argument is ignored.
     */
    public BlockCipherBase(int i) {}
}
