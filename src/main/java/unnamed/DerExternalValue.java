/*
 * An ASN.1 reference object that is its own primitive and encodes as a sequence built from its
 * optional object identifier, integer and descriptor, followed by a tagged element that carries
 * the content.
 */
package unnamed;

public class DerExternalValue extends Asn1ReferenceObject {
    @Override
    public Asn1Sequence toEncodedSequence() {
        Asn1EncodableVector v = new Asn1EncodableVector(4);
        ObjectIdentifier objectIdentifier = this.objectId;
        // Null parts are left out, so the sequence holds between one and four elements; the
        // capacity of 4 matches that maximum.
        if (objectIdentifier != null) {
            v.add(objectIdentifier);
        }
        Asn1Integer asn1Integer = this.integerValue;
        if (asn1Integer != null) {
            v.add(asn1Integer);
        }
        Asn1Primitive asn1Primitive = this.descriptor;
        if (asn1Primitive != null) {
            // The descriptor goes in as its DER form rather than as the object held.
            v.add(asn1Primitive.toDerObject());
        }
        int tagNo = this.tagNumber;
        // tag number 0 is encoded explicitly
        v.add(new EncodedTaggedObject(tagNo == 0, tagNo, this.content, 0));
        return new CachedEncodableSequence(v);
    }

    public DerExternalValue(Asn1Sequence sequence) {
        super(sequence);
    }

    public DerExternalValue(CachedEncodableSequence cached) {
        super(cached);
    }

    public DerExternalValue(Asn1EncodableVector v) {
        super(SequenceFactory.createSequence(v));
    }

    public DerExternalValue(ObjectIdentifier algorithm, Asn1Integer version, Asn1Primitive ikey, int privateKeyLength, Asn1Primitive attributes) {
        super(algorithm, version, ikey, privateKeyLength, attributes);
    }

    public DerExternalValue(ObjectIdentifier algorithm, Asn1Integer version, Asn1Primitive ikey, TaggedElement taggedAttrs) {
        super(algorithm, version, ikey, taggedAttrs);
    }

    /**
     * Returns this object unchanged, since the class already is the primitive form it encodes to.
     */
    @Override
    public Asn1Primitive toDerObject() {
        return this;
    }
}
