/*
 * Encodes an ordered set of ASN.1 elements with a tag, a length and each element's own tagged
 * encoding. The content length is the sum of the elements' encoded lengths, and it is cached in
 * cachedLength. The value -1 means not yet computed. Both encode and encodedLength read or fill
 * that cache, so whichever runs first computes it.
 */
package unnamed;

import java.io.IOException;

public class DerSet extends DerCollection {
    public int cachedLength;

    /**
     * Returns true when given true and throws otherwise, so callers receive the flag only when it
     * confirms sorted input.
     */
    public static boolean checkSorted(boolean needsSorting) {
        if (needsSorting) {
            return needsSorting;
        }
        throw new IllegalStateException("DERSet elements should always be in sorted order");
    }

    public static DerSet getInstance(DerCollection collection) {
        return (DerSet) collection.toPrimitive();
    }

    @Override
    public void encode(Asn1OutputStream out, boolean withTag) throws IOException {
        out.writeTag(withTag, 49);
        EncodingBuffer buffer = out.getEncodingBuffer();
        int count = this.elements.length;
        // When the length is already cached, or there are more than 16 elements, the length is
        // written first and each element is converted again while writing. Otherwise each element
        // is converted once, kept in an array, summed and cached, so a small set converts its
        // elements only once.
        if (this.cachedLength >= 0 || count > 16) {
            out.writeLength(calculateEncodedLength());
            for (int i = 0; i < count; i++) {
                this.elements[i].toAsn1Object().toPrimitive().encode(buffer, true);
            }
            return;
        }
        Asn1Primitive[] primitives = new Asn1Primitive[count];
        int contentLength = 0;
        for (int i2 = 0; i2 < count; i2++) {
            Asn1Primitive derObject = this.elements[i2].toAsn1Object().toPrimitive();
            primitives[i2] = derObject;
            contentLength += derObject.encodedLength(true);
        }
        // Caching here lets a later encodedLength or encode reuse the sum without walking the
        // elements again.
        this.cachedLength = contentLength;
        out.writeLength(contentLength);
        for (int i3 = 0; i3 < count; i3++) {
            primitives[i3].encode(buffer, true);
        }
    }

    @Override
    public int encodedLength(boolean withTag) throws IOException {
        return Asn1OutputStream.encodedLength(withTag, calculateEncodedLength());
    }

    /**
     * Sums every element's tagged encoded length when the cache holds a negative value, then
     * stores the sum. For example, two elements of 5 and 7 bytes cache 12, and later calls return
     * 12 directly.
     */
    private int calculateEncodedLength() throws IOException {
        int cached = this.cachedLength;
        if (cached < 0) {
            int length = this.elements.length;
            int totalLength = 0;
            for (int i = 0; i < length; i++) {
                totalLength += this.elements[i].toAsn1Object().toPrimitive().encodedLength(true);
            }
            this.cachedLength = totalLength;
            return totalLength;
        }
        return cached;
    }

    /**
     * Each constructor sets -1 so the first length request computes the sum instead of trusting a
     * zero.
     */
    public DerSet() {
        this.cachedLength = -1;
    }

    public DerSet(Asn1Encodable element) {
        super(element);
        this.cachedLength = -1;
    }

    public DerSet(Asn1EncodableVector vector) {
        super(vector, true);
        this.cachedLength = -1;
    }

    public DerSet(Asn1Encodable[] elements) {
        super(elements, true);
        this.cachedLength = -1;
    }

    /**
     * checkSorted runs before the superclass constructor, so a false flag throws before any
     * element is stored.
     */
    public DerSet(boolean needsSorting, Asn1Encodable[] elements) {
        super(checkSorted(needsSorting), elements);
        this.cachedLength = -1;
    }

    @Override
    public Asn1Primitive toDLObject() {
        return this;
    }

    @Override
    public Asn1Primitive toPrimitive() {
        // Returns this object when vector is non-null and defers to the superclass conversion
        // otherwise.
        return this.vector != null ? this : super.toPrimitive();
    }
}
