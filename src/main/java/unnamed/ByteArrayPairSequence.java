/*
 * ASN.1 structure that holds two byte arrays and encodes them as a DER sequence: a version integer
 * 0, then two octet strings. getInstance returns existing instances as they are, parses any other
 * non-null object as a sequence and returns null for null. The sequence constructor accepts only
 * version 0, which is what toAsn1Primitive writes.
 */
package unnamed;

public class ByteArrayPairSequence extends Asn1Object {

    public final byte[] first;

    public final byte[] second;

    public static ByteArrayPairSequence getInstance(Object obj) {
        if (obj instanceof ByteArrayPairSequence) {
            return (ByteArrayPairSequence) obj;
        }
        if (obj != null) {
            return new ByteArrayPairSequence(Asn1Sequence.getInstance(obj));
        }
        return null;
    }

    public byte[] getFirst() {
        return ByteUtils.clone(this.first);
    }

    public byte[] getSecond() {
        return ByteUtils.clone(this.second);
    }

    @Override
    public Asn1Primitive toAsn1Primitive() {
        Asn1Vector v = new Asn1Vector();
        // The version goes first, at index 0, where the sequence constructor looks for it.
        v.add(new Asn1Integer(0L));
        v.add(new Asn1OctetString(this.first, 0));
        v.add(new Asn1OctetString(this.second, 0));
        return new DerSequence(v);
    }

    public ByteArrayPairSequence(Asn1Sequence sequence) {
        // Element 0 must be the integer 0; any other value throws IllegalArgumentException before
        // elements 1 and 2 are read.
        if (Asn1Integer.getInstance(sequence.getObjectAt(0)).hasValue(0)) {
            this.first = OctetStringReader.readOctets(sequence, 1);
            this.second = OctetStringReader.readOctets(sequence, 2);
            return;
        }
        throw new IllegalArgumentException("unknown version of sequence");
    }

    public ByteArrayPairSequence(byte[] first, byte[] second) {
        this.first = ByteUtils.clone(first);
        this.second = ByteUtils.clone(second);
    }
}
