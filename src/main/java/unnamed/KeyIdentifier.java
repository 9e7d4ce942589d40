/*
 * ASN.1 structure of two elements: an AlgorithmIdentifier followed by octets. It can be built from
 * a parsed sequence, a tagged object or its two fields. toAsn1Primitive encodes it as a DER
 * sequence of the version and an Asn1SequenceImpl wrapping the bytes. The field constructor and
 * getKeyIdentifierBytes pass the bytes through ByteUtils4.clone.
 */
package unnamed;

import java.util.Enumeration;

public class KeyIdentifier
        extends AbstractEncodable {
    public AlgorithmIdentifier version;
    public byte[] keyIdentifier;

    /**
     * Reads the first two elements in order and ignores any beyond them. Fewer than two makes
     * nextElement throw NoSuchElementException.
     */
    public KeyIdentifier(Asn1Sequence sequence) {
        super();
        Enumeration objects = sequence.getObjects();
        this.version = AlgorithmIdentifier.fromObject(objects.nextElement());
        this.keyIdentifier = Asn1Element2.fromObject(objects.nextElement()).getOctets();
    }

    public KeyIdentifier(AlgorithmIdentifier version, byte[] keyIdentifier) {
        super();
        this.keyIdentifier = ByteUtils4.clone(keyIdentifier);
        this.version = version;
    }

    public static KeyIdentifier fromTagged(TaggedObject tagged, boolean explicit) {
        return KeyIdentifier.fromObject(Asn1Sequence.fromTagged(tagged, explicit));
    }

    /**
     * Returns the same instance for a KeyIdentifier and null for null. Anything else is parsed as
     * a sequence.
     */
    public static KeyIdentifier fromObject(Object obj) {
        KeyIdentifier result;
        if ((obj instanceof KeyIdentifier)) {
            result = ((KeyIdentifier) obj);
        } else if (obj != null) {
            result = new KeyIdentifier(Asn1Sequence.fromObject(obj));
        } else {
            result = null;
        }
        return result;
    }

    public byte[] getKeyIdentifierBytes() {
        return ByteUtils4.clone(this.keyIdentifier);
    }

    @Override
    public Asn1Primitive toAsn1Primitive() {
        Asn1EncodableVector vector = new Asn1EncodableVector(2);
        vector.add(this.version);
        vector.add(new Asn1SequenceImpl(this.keyIdentifier, 0));
        return new DerSequence(vector);
    }

    public AlgorithmIdentifier getVersion() {
        return this.version;
    }
}
