/*
 * Models a two-element ASN.1 sequence that pairs an algorithm identifier with public key bits. It
 * parses that sequence and writes it back as a DER sequence in the same order: algorithm, then
 * key.
 */
package unnamed;

import java.util.Enumeration;

public class AlgorithmPublicKey
        extends AbstractEncodable
        implements Asn1Convertible {

    public AlgorithmWrapper algorithm;

    public PublicKeyBits publicKey;

    public AlgorithmPublicKey(Asn1Sequence seq) {
        Enumeration e = seq.getObjects();

        Asn1Sequence sq = Asn1Sequence.getInstance(((Asn1Encodable) e.nextElement()).toAsn1Primitive());
        // Only element 0 of the inner algorithm sequence is compared. When it equals
        // PARAMETERIZED_ALGORITHM, element 1 is parsed directly as AlgorithmParams instead of
        // going through AlgorithmWrapper.getInstance.
        if (sq.getObjectAt(0).equals(PARAMETERIZED_ALGORITHM)) {
            algorithm = new AlgorithmWrapper(PARAMETERIZED_ALGORITHM, AlgorithmParams.getInstance(sq.getObjectAt(1)));
        } else {
            algorithm = AlgorithmWrapper.getInstance(sq);
        }
        publicKey = PublicKeyBits.getInstance(e.nextElement());
    }

    public AlgorithmPublicKey(AlgorithmWrapper algId, PublicKeyBits publicKeyData) {
        this.algorithm = algId;
        this.publicKey = publicKeyData;
    }

    /**
     * An existing instance is passed through unchanged and null gives null. Any other object is
     * first converted with Asn1Sequence.getInstance and then parsed by the sequence constructor.
     */
    public static AlgorithmPublicKey getInstance(Object obj) {
        if (obj instanceof AlgorithmPublicKey) {
            return (AlgorithmPublicKey) obj;
        }

        if (obj != null) {
            return new AlgorithmPublicKey(Asn1Sequence.getInstance(obj));
        }

        return null;
    }

    public AlgorithmWrapper getAlgorithm() {
        return algorithm;
    }

    public PublicKeyBits getPublicKey() {
        return publicKey;
    }


    @Override
    public Asn1Primitive toAsn1Primitive() {
        Asn1EncodableVector v = new Asn1EncodableVector(2);

        v.add(algorithm);
        v.add(publicKey);

        return new DerSequence(v);
    }
}
