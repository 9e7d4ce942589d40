/*
 * Byte data with an integer tag, read from and written to an ASN.1 sequence in which a tag of 12
 * is the default and is left out.
 */
package unnamed;

public class TaggedBytes extends AbstractEncodable {
    public int tagValue;
    public byte[] data;

    public TaggedBytes(Asn1Sequence in) {
        this.data = AsnBytesHelper.extractBytes(in, 0);
        // A two-element sequence reads the tag from element 1; any other size gives 12, matching
        // the omission in toAsn1Primitive.
        this.tagValue = in.size() == 2 ? IntegerUtil.readInt(in, 1) : 12;
    }

    public TaggedBytes(byte[] data, int tagValue) {
        this.data = ByteUtils4.cloneBytes(data);
        this.tagValue = tagValue;
    }

    /**
     * An existing instance is returned as is, null gives null, and any other object is parsed as a
     * sequence.
     */
    public static TaggedBytes getInstance(Object in) {
        if (in instanceof TaggedBytes) {
            return (TaggedBytes) in;
        } else {
            return in != null ? new TaggedBytes(Asn1Sequence.fromObject(in)) : null;
        }
    }

    public byte[] getDataCopy() {
        return ByteUtils4.cloneBytes(this.data);
    }

    @Override
    public Asn1Primitive toAsn1Primitive() {
        Asn1EncodableVector v = new Asn1EncodableVector(2);
        v.add(new Asn1SequenceImpl(this.data, 0));
        // 12 is the default tag value and is left out of the encoding.
        if (this.tagValue != 12) {
            v.add(new Asn1Integer(this.tagValue));
        }

        return new DerSequence(v);
    }

    public int getTagValue() {
        return this.tagValue;
    }
}
