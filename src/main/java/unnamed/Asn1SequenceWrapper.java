/*
 * Adapts an Asn1Element2 to the encodable interface, returning that same element as its primitive;
 * it can wrap an existing element or a sequence built from an encoded curve point.
 */
package unnamed;

public class Asn1SequenceWrapper extends AbstractEncodable {
    public Asn1Element2 sequence;

    @Override
    public Asn1Primitive toAsn1Primitive() {
        return this.sequence;
    }

    public Asn1SequenceWrapper(Asn1Element2 sequence) {
        this.sequence = sequence;
    }

    public Asn1SequenceWrapper(CurvePoint point) {
        this.sequence = new Asn1SequenceImpl(Asn1Factory.encode(point), 0);
    }

    /**
     * Passes wrappers through unchanged, maps null to null, and wraps anything else via
     * Asn1Element2.getInstance.
     */
    public static Asn1SequenceWrapper getInstance(Object obj) {
        if (obj instanceof Asn1SequenceWrapper) {
            return (Asn1SequenceWrapper) obj;
        }
        if (obj != null) {
            return new Asn1SequenceWrapper(Asn1Element2.getInstance(obj));
        }
        return null;
    }
}
