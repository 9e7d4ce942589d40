/*
 * ASN.1 pair of an object identifier and an optional second element, either built directly or
 * parsed from a sequence, and encoded back as a DER sequence of one or two entries.
 */
package unnamed;

import java.util.Enumeration;

public class PairSequence extends AbstractEncodable implements OidRegistry, OidConstants {
    public ObjectIdentifier first;
    public Asn1Encodable second;

    public PairSequence(ObjectIdentifier objectIdentifier) {
        this.first = objectIdentifier;
        this.second = null;
    }

    public PairSequence(ObjectIdentifier objectIdentifier, Asn1Encodable parameters) {
        this.first = objectIdentifier;
        this.second = parameters;
    }

    /**
     * The first element becomes the identifier and the second, if present, is taken as-is.
     * Elements after the second are ignored, and an empty sequence makes nextElement throw.
     */
    public PairSequence(Asn1Sequence asn1Sequence) {
        Enumeration objects = asn1Sequence.getObjects();
        this.first = ObjectIdentifier.getInstance(objects.nextElement());
        if (objects.hasMoreElements()) {
            this.second = (Asn1Encodable) objects.nextElement();
        }
    }

    public ObjectIdentifier getFirst() {
        return this.first;
    }

    public Asn1Encodable getSecond() {
        return this.second;
    }

    /**
     * Returns an existing instance unchanged, parses any other non-null object as a sequence, and
     * maps null to null.
     */
    public static PairSequence getInstance(Object obj) {
        if (obj instanceof PairSequence) {
            return (PairSequence) obj;
        }
        if (obj != null) {
            return new PairSequence(Asn1Sequence.getInstance(obj));
        }
        return null;
    }

    @Override
    public Asn1Primitive toAsn1Primitive() {
        Asn1EncodableVector asn1EncodableVector = new Asn1EncodableVector(2);
        asn1EncodableVector.add(this.first);
        Asn1Encodable asn1Encodable = this.second;
        // A null second element is left out, so the encoding then holds only the identifier.
        if (asn1Encodable != null) {
            asn1EncodableVector.add(asn1Encodable);
        }
        return new DerSequence(asn1EncodableVector);
    }
}
