/*
 * Holds a tag class and tag number together with a parent source. The test methods compare their
 * arguments with the stored pair, and the reading methods pass the pair or their arguments on to
 * parentFactory. getOffset returns tagClass and getLength returns tagNo unchanged.
 */
package unnamed;

import java.io.IOException;

import org.bouncycastle.asn1.ASN1ParsingException;

public class TaggedObjectParser implements BitRangeView {
    public final int tagClass;
    public final int tagNo;
    public final ByteSource2 parentFactory;
    
    public TaggedObjectParser(final int tagClass, final int tagNo, final ByteSource2 parentFactory) {
        this.tagClass = tagClass;
        this.tagNo = tagNo;
        this.parentFactory = parentFactory;
    }
    
    @Override
    public boolean testRange(final int n, final int n2) {
        return this.tagClass == n && this.tagNo == n2;
    }
    
    @Override
    public Asn1Encodable getSlice() throws IOException {
        return this.parentFactory.readFullSlice();
    }
    
    @Override
    public Asn1Primitive readPrimitive() throws IOException {
        return this.parentFactory.readPrimitiveAt(this.tagClass, this.tagNo);
    }
    
    /**
     * true reads a constructed value with n; false reads a primitive slice with n.
     */
    @Override
    public Asn1Encodable getSliceWithFlag(final boolean b, final int n) throws IOException {
        if (b) {
            return this.parentFactory.readConstructed(n);
        }
        return this.parentFactory.readPrimitiveSlice(n);
    }
    
    @Override
    public int getLength() {
        return this.tagNo;
    }
    
    @Override
    public boolean isEmpty() {
        // True exactly when the tag class is 128, whatever the tag number.
        return this.tagClass == 128;
    }
    
    @Override
    public Asn1Primitive readPrimitiveSafe() {
        // Turns the checked IOException into the unchecked ASN1ParsingException and keeps only its
        // message.
        try {
            return this.readPrimitive();
        }
        catch (IOException ex) {
            throw new ASN1ParsingException(ex.getMessage());
        }
    }
    
    @Override
    public BitRangeView subView(final int n, final int n2) throws IOException {
        // The new view shares this view's parentFactory and uses n and n2 as its class and number.
        return new TaggedObjectParser(n, n2, this.parentFactory);
    }
    
    @Override
    public BitRangeView getReversed() throws IOException {
        return this.parentFactory.readReversedSlice();
    }
    
    @Override
    public boolean isSetAt(final int n) {
        return this.tagClass == n;
    }
    
    @Override
    public int getOffset() {
        return this.tagClass;
    }
    
    @Override
    public boolean isClearAt(final int n) {
        return this.tagClass == 128 && this.tagNo == n;
    }
}
