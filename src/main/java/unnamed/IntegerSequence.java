/*
 * Holds a pair of ASN.1 integers, r and s. It is built either from a sequence whose first two
 * elements are integers or from two `BigInteger` values, and it encodes back as a DER sequence in
 * the order r, s.
 */
package unnamed;

import java.math.BigInteger;
import java.util.Enumeration;

public class IntegerSequence
        extends AbstractEncodable {
    public Asn1Integer rValue;
    public Asn1Integer sValue;

    /**
     * Returns an existing instance as is and parses any other non-null object through
     * `Asn1Sequence.getInstance`. A null argument gives null.
     */
    public static IntegerSequence getInstance(Object object) {
        if (object instanceof IntegerSequence) {
            return (IntegerSequence) object;
        }
        if (object != null) {
            return new IntegerSequence(Asn1Sequence.getInstance(object));
        }
        return null;
    }

    /**
     * Reads the first element as r and the second as s, and ignores any later elements. A sequence
     * with fewer than two elements, or with a non-integer element, fails in `nextElement` or in
     * the cast.
     */
    public IntegerSequence(Asn1Sequence paramASN1Sequence) {
        Enumeration localEnumeration = paramASN1Sequence.getObjects();
        this.rValue = ((Asn1Integer) localEnumeration.nextElement());
        this.sValue = ((Asn1Integer) localEnumeration.nextElement());
    }

    public IntegerSequence(BigInteger bigIntegerR, BigInteger bigIntegerS) {
        this.rValue = new Asn1Integer(bigIntegerR);
        this.sValue = new Asn1Integer(bigIntegerS);
    }

    public BigInteger getR() {
        return this.rValue.getValue();
    }

    public BigInteger getS() {
        return this.sValue.getValue();
    }

    @Override
    public Asn1Primitive toAsn1Primitive() {
        // r is added before s to match the order the sequence constructor reads.
        Asn1EncodableVector localASN1EncodableVector = new Asn1EncodableVector(2);
        localASN1EncodableVector.add(this.rValue);
        localASN1EncodableVector.add(this.sValue);
        return new DerSequence(localASN1EncodableVector);
    }
}
