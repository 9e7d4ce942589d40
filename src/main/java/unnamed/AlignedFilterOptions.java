/*
 * Codec options that hold a fixed alignment and a start offset, which must be a multiple of that
 * alignment. Input and output sizes come from static methods on DecodingInputStream and
 * DeflatorStream, and cloning is delegated to the superclass.
 */
package unnamed;

import org.tukaani.xz.UnsupportedOptionsException;

public abstract class AlignedFilterOptions extends CodecOptions {
    public final int alignment;
    public int startOffset = 0;

    public AlignedFilterOptions(int alignment) {
        super(0);
        this.alignment = alignment;
    }

    @Override
    public int getInputSize() {
        return DecodingInputStream.getInputSize();
    }

    @Override
    public int getOutputSize() {
        return DeflatorStream.getOutputSize();
    }

    public void setStartOffset(int startOffset) throws UnsupportedOptionsException {
        // When alignment is a power of two, alignment-1 masks the low bits. For example, alignment
        // 4 gives mask 3, so offset 8 passes and offset 6 is rejected because 6&3 is 2.
        int alignMask = this.alignment - 1;
        if ((startOffset & alignMask) != 0) {
            throw new UnsupportedOptionsException("Start offset must be a multiple of " + this.alignment);
        }
        this.startOffset = startOffset;
    }

    public int getStartOffset() {
        return this.startOffset;
    }

    @Override
    public Object clone() {
        try {
            return super.clone();
        } catch (CloneNotSupportedException e) {
            // CloneNotSupportedException is turned into an unchecked RuntimeException, so callers
            // of clone need no catch.
            throw new RuntimeException();
        }
    }
}
