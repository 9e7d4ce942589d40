/*
 * Holds a byte array and moves it to and from a sequence form. One constructor reads element 0 of
 * a sequence, and toAsn1Primitive wraps the bytes back as the only element of a DerSequence.
 */
package unnamed;

public class Asn1OctetString
        extends AbstractEncodable {
    public byte[] octets;

    public Asn1OctetString(Asn1Sequence seq) {
        octets = ProtoUtils.readBytes(seq, 0);
    }

    public Asn1OctetString(byte[] octets) {
        this.octets = octets;
    }

    public static Asn1OctetString getInstance(Object obj) {
        // Returns an object of this type as is, null for null, and anything else after converting
        // it through Asn1Sequence.getInstance.
        if ((obj instanceof Asn1OctetString)) {
            return (Asn1OctetString) obj;
        }
        if (obj != null) {
            return new Asn1OctetString(Asn1Sequence.getInstance(obj));
        }
        return null;
    }

    public byte[] getOctets() {
        return ByteUtils4.copy(octets);
    }

    @Override
    public Asn1Primitive toAsn1Primitive() {
        Asn1EncodableVector v = new Asn1EncodableVector();
        v.add(new Asn1SequenceImpl(octets, 0));
        return new DerSequence(v);
    }
}
