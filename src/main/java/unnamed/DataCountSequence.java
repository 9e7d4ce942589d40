/*
 * Wraps a two-element ASN.1 sequence, holding element 0 as the data and element 1 as an integer
 * count. Instances come from a parsed sequence or from raw bytes plus an int. toAsn1Primitive
 * writes them back out as a DER sequence in the same order. getInstance returns an existing
 * instance unchanged and returns null for null input.
 */
package unnamed;

/**
 * ASN.1 <code>DataCountSequence</code>.
 */
public class DataCountSequence
        extends AbstractEncodable {

    public Asn1Element2 data;
    public Asn1Integer count;

    /**
     * Both elements are cast directly, so an element of the wrong type fails with
     * ClassCastException.
     */
    public DataCountSequence(Asn1Sequence seq) {
        data = (Asn1Element2) seq.getObjectAt(0);
        count = (Asn1Integer) seq.getObjectAt(1);
    }

    public DataCountSequence(byte[] data, int count) {
        this.data = new Asn1SequenceImpl(ByteUtils4.cloneBytes(data), 0);
        this.count = new Asn1Integer(count);
    }

    public static DataCountSequence getInstance(Object obj) {
        if (obj instanceof DataCountSequence) {
            return (DataCountSequence) obj;
        } else if (obj != null) {
            return new DataCountSequence(Asn1Sequence.getInstance(obj));
        }

        return null;
    }

    public int getCount() {
        return count.intValue();
    }

    @Override
    public Asn1Primitive toAsn1Primitive() {
        // Data must come first and count second, because the parsing constructor reads them back
        // by position.
        Asn1EncodableVector v = new Asn1EncodableVector(2);
        v.add(data);
        v.add(count);
        return new DerSequence(v);
    }

    /**
     * Gets a copy of the data bytes.
     *
     * @return the data bytes
     */
    public byte[] getDataBytes() {
        return ByteUtils4.cloneBytes(data.getOctets());
    }
}
