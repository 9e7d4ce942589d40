/*
 * Models an ASN.1 structure of an algorithm identifier, optional tagged parameters and a byte
 * payload. It is built either from fields or by parsing a two- or three-element sequence, and
 * toAsn1Primitive writes the same element order back as a DER sequence. The payload goes through
 * ByteUtils4.clone both on construction from fields and in getBytes.
 */
package unnamed;

public class AlgorithmParamsSequence extends AbstractEncodable {
    public final ObjectIdentifier algorithm;
    public final ParamsInfo parameters;
    public final byte[] bytes;

    public AlgorithmParamsSequence(
        ObjectIdentifier algorithm, ParamsInfo parameters, byte[] bytes) {
        this.algorithm = algorithm;
        this.parameters = parameters;
        this.bytes = ByteUtils4.clone(bytes);
    }

    /**
     * Two elements mean algorithm then payload with no parameters; three put tagged parameters in
     * slot 1 and the payload in slot 2; any other size throws IllegalArgumentException.
     */
    public AlgorithmParamsSequence(Asn1Sequence asn1Sequence) {
        if (asn1Sequence.size() == 2) {
            this.algorithm = ObjectIdentifier.getInstance(asn1Sequence.getObjectAt(0));
            this.bytes = AsnBytesHelper.extractBytes(asn1Sequence, 1);
            this.parameters = null;
            return;
        } else if (asn1Sequence.size() == 3) {
            this.algorithm = ObjectIdentifier.getInstance(asn1Sequence.getObjectAt(0));
            this.parameters =
                ParamsInfo.getInstance(TaggedObject.getInstance(asn1Sequence.getObjectAt(1)), false);
            this.bytes = AsnBytesHelper.extractBytes(asn1Sequence, 2);
        } else {
            throw new IllegalArgumentException(
                Asn1Messages.withSize(asn1Sequence, new StringBuilder("unknown sequence length: ")));
        }
    }

    public static AlgorithmParamsSequence getInstance(TaggedObject taggedObject, boolean z) {
        return new AlgorithmParamsSequence(Asn1Sequence.getInstance(taggedObject, z));
    }

    /**
     * Returns the same instance when given one and null for null; anything else is parsed as a
     * sequence.
     */
    public static AlgorithmParamsSequence getInstance(Object obj) {
        if (obj instanceof AlgorithmParamsSequence) {
            return (AlgorithmParamsSequence) obj;
        } else if (obj != null) {
            return new AlgorithmParamsSequence(Asn1Sequence.getInstance(obj));
        } else {
            return null;
        }
    }

    public ParamsInfo getParameters() {
        return this.parameters;
    }

    public byte[] getBytes() {
        return ByteUtils4.clone(this.bytes);
    }

    @Override
    public Asn1Primitive toAsn1Primitive() {
        Asn1EncodableVector v = new Asn1EncodableVector(3);
        v.add(this.algorithm);
        if (this.parameters != null) {
            // Parameters are written only when present, so a null-parameter object re-parses as
            // the two-element form.
            v.add(new TaggedElement(false, 0, this.parameters, 0));
        }
        // The payload always goes last, matching index 1 or 2 in the parsing constructor.
        v.add(new Asn1SequenceImpl(this.bytes, 0));
        return new DerSequence(v);
    }

    public ObjectIdentifier getAlgorithm() {
        return this.algorithm;
    }
}
