/*
 * ASN.1 wrapper around an optional single element. It is parsed from a sequence of at most one
 * item or built from raw bytes, and it is re-encoded as a DER sequence that is empty when the
 * element is absent.
 */
package unnamed;

public class OptionalOctets extends AbstractEncodable {
    public Asn1Element2 value;

    public OptionalOctets(Asn1Sequence sequence) {
            // A sequence of any size other than one leaves value null.
            this.value = sequence.size() == 1 ? (Asn1Element2) sequence.getElementAt(0) : null;
    }

    public OptionalOctets(byte[] bArr) {
        this.value = new Asn1SequenceImpl(ByteUtils4.copyOf(bArr), 0);
    }

    public static OptionalOctets getInstance(Object obj) {
        if (obj instanceof OptionalOctets) {
            return (OptionalOctets) obj;
        } else if (obj != null) {
            return new OptionalOctets(Asn1Sequence.getInstance(obj));
        } else {
            return null;
        }
    }

    @Override
    public Asn1Primitive toAsn1Primitive() {
        Asn1EncodableVector v = new Asn1EncodableVector(1);
        if (this.value != null) {
            v.add(this.value);
        }
        return new DerSequence(v);
    }

    public byte[] getValueBytes() {
        if (this.value != null) {
            return ByteUtils4.copyOf(this.value.getBytes());
        }
        return null;
    }
}
