package unnamed;

import java.math.BigInteger;
import java.util.Enumeration;

/**
 * Class used for triple integer sequence
 *
 */
public class TripleIntegerSequence extends AbstractEncodable {
    /**
     * Get data from Asn1Sequence
     *
     * @param sequence sequence holding exactly three integers
     */
    public TripleIntegerSequence(Asn1Sequence sequence) {
        // Exactly three elements are required. A shorter or longer sequence is rejected before any
        // element is read.
        if (sequence.size() != 3) {
            throw new IllegalArgumentException(Asn1Messages.appendSize(sequence, new StringBuilder(
                    "Bad sequence size: ")));
        }
        Enumeration enumeration = sequence.getObjects();
        // Elements are read in encoding order, so first, second and third keep their positions
        // from the sequence.
        this.first = Asn1Integer.getInstance(enumeration.nextElement());
        this.second = Asn1Integer.getInstance(enumeration.nextElement());
        this.third = Asn1Integer.getInstance(enumeration.nextElement());
    }

    /**
     * Construct triple integer sequence based on 3 input integers
     *
     * @param first first integer
     * @param second second integer
     * @param third third integer
     */
    public TripleIntegerSequence(BigInteger first, BigInteger second, BigInteger third) {
        this.first = new Asn1Integer(first);
        this.second = new Asn1Integer(second);
        this.third = new Asn1Integer(third);
    }

    /**
     * Get an instance of TripleIntegerSequence
     *
     * @param tag tag
     * @param flag flag
     * @return TripleIntegerSequence
     */
    public static TripleIntegerSequence getInstance(TaggedObject tag, boolean flag) {
        return getInstance(Asn1Sequence.getInstance(tag, flag));
    }

    /**
     * Get an instance of TripleIntegerSequence
     *
     * @param obj obj
     * @return TripleIntegerSequence, or null when obj is null
     */
    public static TripleIntegerSequence getInstance(Object obj) {
        // An existing instance is returned as it is. Null maps to null, and anything else is
        // parsed as a sequence that must hold three integers.
        if (obj instanceof TripleIntegerSequence) {
            return (TripleIntegerSequence) obj;
        } else {
            return obj != null ? new TripleIntegerSequence(Asn1Sequence.getInstance(obj)) : null;
        }
    }

    /**
     * Get first Asn1Integer
     *
     * @return BigInteger
     */
    public BigInteger getFirst() {
        return first.getValue();
    }

    /**
     * Get second Asn1Integer
     *
     * @return BigInteger
     */
    public BigInteger getSecond() {
        return second.getValue();
    }

    /**
     * Get third Asn1Integer
     *
     * @return BigInteger
     */
    public BigInteger getThird() {
        return third.getValue();
    }

    @Override
    public Asn1Primitive toAsn1Primitive() {
        // The write order matches the read order in the constructor, so encoding and parsing again
        // keeps each value in its place.
        Asn1EncodableVector vector = new Asn1EncodableVector(3);
        vector.add(first);
        vector.add(second);
        vector.add(third);
        return new DerSequence(vector);
    }

    /**
     * This member is for hold 1st integer
     */
    public Asn1Integer first;

    /**
     * This member is for hold 2nd integer
     */
    public Asn1Integer second;

    /**
     * This member is for hold 3rd integer
     */
    public Asn1Integer third;
}
