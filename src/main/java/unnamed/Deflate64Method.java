/*
 * Filter method whose read path wraps input in a DecodingInputStream and whose write path wraps
 * output in a DeflatorStream. Each wrapper gets an ArmBranchConverter built from startOffset. The
 * reported buffer sizes come from those two stream classes.
 */
package unnamed;

import java.io.InputStream;

public class Deflate64Method
        extends AlignedFilterOptions
{
    public static final int METHOD_ID = 4;

    /**
     * The no-argument form passes METHOD_ID to the same superclass constructor that the int form
     * uses for startOffset.
     */
    public Deflate64Method() {
        super(METHOD_ID);
    }

    @Override
    public CodecFactory getSpec() {
        return new CodecFactoryImpl(this, 9L);
    }

    @Override
    public int getInputSize() {
        return DecodingInputStream.getInputSize();
    }

    @Override
    public int getOutputSize() {
        return DeflatorStream.getOutputSize();
    }

    @Override
    public InputStream wrapStream(final InputStream in,
                                  final BufferAllocator allocator)
    {
        // The converter gets false on this read path and true on the write path in transform, and
        // both use startOffset.
        ArmBranchConverter converter = new ArmBranchConverter(false, startOffset);
        return new DecodingInputStream(in, converter);
    }

    @Override
    public BufferedOutputStreamBase transform(final BufferedOutputStreamBase out,
                                            final BufferAllocator allocator) {

        ArmBranchConverter converter = new ArmBranchConverter(true, startOffset);
        return new DeflatorStream(out, converter);
    }

    @Override
    public int getStartOffset() {
        return startOffset;
    }

    public Deflate64Method(int startOffset) {
        super(startOffset);
    }
}
