/*
 * Supplies streams that run a BcjX86Filter at the inherited startOffset: reads are wrapped in a
 * DecodingInputStream with the filter flag false, and writes in a DeflatorStream with it true. The
 * BufferAllocator arguments are not used. Memory-usage queries delegate to those stream classes'
 * static getMemoryUsage.
 */
package unnamed;

import java.io.InputStream;

public class CipherStreamCodec extends AlignedFilterOptions {
    public static final int BLOCK_SIZE = 4;

    public CipherStreamCodec() {
        // Passes 4 to the superclass, the same value as BLOCK_SIZE.
        super(4);
    }

    @Override
    public InputStream getInputStream(final InputStream inputStream, final BufferAllocator bufferAllocator) {
        return new DecodingInputStream(inputStream, new BcjX86Filter(false, startOffset));
    }

    @Override
    public BufferedOutputStreamBase getOutputStream(final BufferedOutputStreamBase bufferedOutputStreamBase,
            final BufferAllocator bufferAllocator) {
        return new DeflatorStream(bufferedOutputStreamBase, new BcjX86Filter(true, startOffset));
    }

    @Override
    public CodecFactory getCodecFactory() {
        return new CodecFactoryImpl(this, 0x7L);
    }

    @Override
    public int getStartOffset() {
        return startOffset;
    }

    @Override
    public int getDecoderMemoryUsage() {
        return DecodingInputStream.getMemoryUsage();
    }

    @Override
    public int getEncoderMemoryUsage() {
        return DeflatorStream.getMemoryUsage();
    }

    public CipherStreamCodec(int blockSize) {
        super(blockSize);
    }
}
