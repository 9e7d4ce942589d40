/*
 * Maps up to four integers to and from an ASN.1 sequence. The encoding holds the first integer
 * followed either by the second alone or, when third is nonzero, by a nested sequence of second,
 * third and fourth. Parsing accepts the same two shapes, so a zero third is what separates them.
 */
package unnamed;

public class QuadIntSequence extends Asn1Object {

    public int first;

    public int third;

    public int second;

    public int fourth;

    public QuadIntSequence(int first, int second) {
        // third and fourth default to 0, which selects the short form when encoded.
        this(first, second, 0, 0);
    }

    public QuadIntSequence(int first, int second, int third, int fourth) {
        this.first = first;
        this.second = second;
        this.third = third;
        this.fourth = fourth;
    }

    /**
     * Returns the same object if it already is one, parses anything else non-null as a sequence,
     * and returns null for null.
     */
    public static QuadIntSequence getInstance(Object obj) {
        if (obj instanceof QuadIntSequence) {
            return (QuadIntSequence) obj;
        }
        if (obj != null) {
            return new QuadIntSequence(Asn1Sequence.getInstance(obj));
        }
        return null;
    }

    public int getSecond() {
        return this.second;
    }

    public int getThird() {
        return this.third;
    }

    public int getFourth() {
        return this.fourth;
    }

    public int getFirst() {
        return this.first;
    }

    @Override
    public Asn1Primitive toAsn1Primitive() {
        // The outer sequence always holds exactly two elements.
        Asn1EncodableVector asn1EncodableVector = new Asn1EncodableVector(2);
        asn1EncodableVector.add(new Asn1Integer(this.first));
        // A zero third value means only the second value is encoded
        if (this.third == 0) {
            asn1EncodableVector.add(new Asn1Integer(this.second));
        } else {
            Asn1EncodableVector innerVector = new Asn1EncodableVector(3);
            innerVector.add(new Asn1Integer(this.second));
            innerVector.add(new Asn1Integer(this.third));
            innerVector.add(new Asn1Integer(this.fourth));
            asn1EncodableVector.add(new DerSequence(innerVector));
        }
        return new DerSequence(asn1EncodableVector);
    }

    public QuadIntSequence(Asn1Sequence asn1Sequence) {
        this.first = Asn1Integer.getInstance(asn1Sequence.getObjectAt(0)).getValue();
        // The second element's type decides which form is read; any other type is rejected.
        if (asn1Sequence.getObjectAt(1) instanceof Asn1Integer) {
            this.second = ((Asn1Integer) asn1Sequence.getObjectAt(1)).getValue();
        } else if (asn1Sequence.getObjectAt(1) instanceof Asn1Sequence) {
            Asn1Sequence instance = Asn1Sequence.getInstance(asn1Sequence.getObjectAt(1));
            this.second = Asn1Integer.getInstance(instance.getObjectAt(0)).getValue();
            this.third = Asn1Integer.getInstance(instance.getObjectAt(1)).getValue();
            this.fourth = Asn1Integer.getInstance(instance.getObjectAt(2)).getValue();
        } else {
            throw new IllegalArgumentException("object parse error");
        }
    }
}
