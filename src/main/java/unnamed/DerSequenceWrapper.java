/*
 * Sequence type whose encoding writes all its elements under tag 48. It also reports its encoded
 * length and converts itself into the related signature, structure, element and collection forms.
 */
package unnamed;

import java.io.IOException;

/**
 * <p>The DerSequence Object.</p>
 */
public class DerSequenceWrapper extends Asn1Sequence {

    public DerSequenceWrapper(Asn1Encodable obj) {
        super(obj);
    }

    public DerSequenceWrapper(Asn1EncodableVector v) {
        super(v);
    }

    public DerSequenceWrapper(Asn1Encodable[] elements) {
        super(elements);
    }

    public DerSequenceWrapper() {
        super();
    }

    @Override
    public void encode(Asn1OutputStream asn1OutputStream, boolean b) throws IOException {
        // The boolean flag is passed straight through to writeElements together with the element
        // array.
        asn1OutputStream.writeElements(b, 48, elements);
    }

    @Override
    public int encodedLength(boolean b) throws IOException {
        // A fixed overhead of 4 when the flag is true and 3 otherwise; each element then adds its
        // own primitive length, encoded with the flag set.
        int length = (b) ? 4 : 3;

        for (int i = 0, count = elements.length; i < count; ++i) {
            // For example, with the flag false and two elements of 5 and 7 bytes, the total is 3 +
            // 5 + 7 = 15.
            length += elements[i].toPrimitive().encodedLength(true);
        }

        return length;
    }

    @Override
    public SignatureValue toSignatureValue() {
        return new DerSignatureValue(toSignatureValueParts());
    }

    @Override
    public Asn1Structure toAsn1Structure() {
        // Goes through toDerSequence and a cast to Asn1Sequence, so the structure is built from
        // that sequence form rather than directly from this object.
        return ((Asn1Sequence) toDerSequence()).toAsn1Structure();
    }

    @Override
    public Asn1Element2 toAsn1Element2() {
        return new DerElement2(toElement2Parts());
    }

    @Override
    public DerCollection toDerCollection() {
        return new DerParser(false, toElementArray(), 0);
    }

    public DerSequenceWrapper(int i) {
    }

    public DerSequenceWrapper(Asn1Encodable obj, int i) {
        super(obj);
    }

    public DerSequenceWrapper(Asn1EncodableVector v, int i) {
        super(v);
    }

    public DerSequenceWrapper(Asn1Encodable[] elements, int i) {
        super(elements);
    }
}
