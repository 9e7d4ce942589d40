/*
 * Declares a view over a range of bits that is also an Asn1Encodable and a StreamSource. It offers
 * per-bit tests, length and offset, sub-views, reversal and slices returned as Asn1Encodable.
 */
package unnamed;

import java.io.IOException;

public interface BitRangeView extends Asn1Encodable, StreamSource
{
    boolean testRange(final int p0, final int p1);
    
    Asn1Encodable getSlice() throws IOException;
    
    Asn1Encodable getSliceWithFlag(final boolean p0, final int p1) throws IOException;
    
    int getLength();
    
    boolean isEmpty();
    
    BitRangeView subView(final int p0, final int p1) throws IOException;
    
    BitRangeView getReversed() throws IOException;
    
    boolean isSetAt(final int p0);
    
    int getOffset();
    
    boolean isClearAt(final int p0);
}
