/*
 * Options for a filter applied to 4-byte aligned data that build matching decoding and encoding
 * streams. Reading wraps the input in a DecodingInputStream with a decoding AlignedFilter. Writing
 * wraps the output in a DeflatorStream with an encoding AlignedFilter. Both filters use the same
 * startOffset, so encoded data decodes with matching settings.
 */
package unnamed;

import java.io.InputStream;

/**
 * Codec options that wrap streams with the filter, using a start offset of 4 by default.
 */
public class PowerPcOptions  extends AlignedFilterOptions {

    public static final int BLOCK_LENGTH = 4;

    public PowerPcOptions() {
        super(BLOCK_LENGTH);
    }

    @Override
    public int getInputSize() {
        // Buffer sizes come from the stream classes that this object creates.
        return DecodingInputStream.getBufferSize();
    }

    @Override
    public int getOutputSize() {
        return DeflatorStream.getBufferSize();
    }

    @Override
    public CodecFactory getCodecFactory() {
        return new FilterCodecFactory(this, 5L);
    }

    @Override
    public InputStream wrapStream(InputStream in, BufferAllocator allocator) {
        // The false flag selects decoding and the true flag below selects encoding.
        return new DecodingInputStream(in, new AlignedFilter(false, startOffset));
    }

    @Override
    public BufferedOutputStreamBase transform(BufferedOutputStreamBase out, BufferAllocator allocator) {
        return new DeflatorStream(out, new AlignedFilter(true, startOffset));
    }

    @Override
    public int getStartOffset() {
        return startOffset;
    }

    /**
     * Passes a caller-chosen value to the parent instead of BLOCK_LENGTH.
     */
    public PowerPcOptions(int i) {
        super(i);
    }
}
