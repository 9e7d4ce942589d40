/*
 * Configures a 16-byte-aligned stream filter that decodes on the reading side and encodes on the
 * writing side, both built from CipherParams that carry the inherited start offset.
 */
package unnamed;

import java.io.InputStream;

public class BlockCipherCodec extends AlignedFilterOptions {
    public static final int ALIGNMENT = 16;

    @Override
    public int getStartOffset() {
        return this.startOffset;
    }

    public BlockCipherCodec() {
        // Passes the ALIGNMENT value 16 to the superclass.
        super(16);
    }

    @Override
    public CodecFactory getSpec() {
        return new AlignedCodecFactory(this, 6L);
    }

    @Override
    public InputStream wrapStream(InputStream inputStream, BufferAllocator bufferAllocator) {
        // Reading wraps with the CipherParams flag false and writing with true; neither path uses
        // the BufferAllocator argument.
        return new DecodingInputStream(inputStream, new CipherParams(false, this.startOffset));
    }

    @Override
    public BufferedOutputStreamBase transform(BufferedOutputStreamBase bufferedOutputStreamBase, BufferAllocator bufferAllocator) {
        return new DeflatorStream(bufferedOutputStreamBase, new CipherParams(true, this.startOffset));
    }

    @Override
    public int getInputSize() {
        return DecodingInputStream.s();
    }

    @Override
    public int getOutputSize() {
        return DeflatorStream.t();
    }
}
