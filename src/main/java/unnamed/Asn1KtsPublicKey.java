/*
 * Holds a public key as an algorithm identifier paired with an ASN.1 integer, and converts it to
 * and from a two-element DER sequence. Objects are built from a key info, an identifier or a
 * parsed sequence; getInstance passes existing instances through unchanged and parses any other
 * non-null object as a sequence.
 */
package unnamed;

import java.math.BigInteger;

public class Asn1KtsPublicKey extends AbstractEncodable {
    public AlgorithmId algorithm;
    public Asn1Integer keyValue;

    public Asn1KtsPublicKey(KeyInfo algorithm, BigInteger publicLattice) {
        this.algorithm = AlgorithmId.getInstance(algorithm.toAsn1Primitive());
        this.keyValue = new Asn1Integer(publicLattice);
    }

    public Asn1KtsPublicKey(KeyInfo algorithm, Asn1Integer publicLattice) {
        this.algorithm = AlgorithmId.getInstance(algorithm.toAsn1Primitive());
        this.keyValue = publicLattice;
    }

    public Asn1KtsPublicKey(AlgorithmId algorithm, BigInteger publicLattice) {
        this.algorithm = algorithm;
        this.keyValue = new Asn1Integer(publicLattice);
    }

    /**
     * Element 0 must resolve to an algorithm identifier and element 1 must already be an
     * Asn1Integer, or the cast throws ClassCastException.
     */
    public Asn1KtsPublicKey(Asn1Sequence seq) {
        this.algorithm = AlgorithmId.getInstance(seq.getObjectAt(0));
        this.keyValue = (Asn1Integer) seq.getObjectAt(1);
    }

    public static Asn1KtsPublicKey getInstance(Object o) {
        if (o instanceof Asn1KtsPublicKey) {
            return (Asn1KtsPublicKey) o;
        }
        if (o != null) {
            return new Asn1KtsPublicKey(Asn1Sequence.getInstance(o));
        }
        return null;
    }

    public AlgorithmId getAlgorithm() {
        return this.algorithm;
    }

    public Asn1Integer getKeyValue() {
        return this.keyValue;
    }

    @Override
    public Asn1Primitive toAsn1Primitive() {
        Asn1EncodableVector v = new Asn1EncodableVector(2);
        v.add(this.algorithm);
        v.add(this.keyValue);
        return new DerSequence(v);
    }
}
