package unnamed;

import java.math.BigInteger;
import java.util.Enumeration;

public class RsaPublicKey
        extends AbstractEncodable {
    public BigInteger modulus;
    public BigInteger publicExponent;

    /**
     * Returns an existing instance unchanged, parses anything else as a sequence, and returns null
     * for null.
     */
    public static RsaPublicKey getInstance(Object obj) {
        if (obj instanceof RsaPublicKey) {
            return (RsaPublicKey) obj;
        } else if (obj != null) {
            return new RsaPublicKey(Asn1Sequence.getInstance(obj));
        }

        return null;
    }

    /**
     * Create a RsaPublicKey structure from a tagged object holding a sequence.
     *
     * @param obj the tagged object.
     * @param isExplicit whether the tagging is explicit.
     * @return a RsaPublicKey instance.
     */
    public static RsaPublicKey getInstanceTagged(
            TaggedObject obj,
            boolean isExplicit) {
        return getInstance(Asn1Sequence.getInstance(obj, isExplicit));
    }

    public RsaPublicKey(
            BigInteger modulus,
            BigInteger publicExponent) {
        this.modulus = modulus;
        this.publicExponent = publicExponent;
    }

    public RsaPublicKey(Asn1Sequence seq) {
        // Exactly two elements are allowed; any other count is rejected before reading.
        if (seq.size() != 2) {
            throw new IllegalArgumentException("Bad sequence size: " + seq.size());
        }

        Enumeration en = seq.getObjects();

        // Order matters. The first integer is the modulus and the second the exponent, the same
        // order toAsn1Primitive writes.
        this.modulus = Asn1Integer.getInstance(en.nextElement()).getValue();
        this.publicExponent = Asn1Integer.getInstance(en.nextElement()).getValue();
    }

    public BigInteger getModulus() {
        return modulus;
    }

    public BigInteger getPublicExponent() {
        return publicExponent;
    }

    /**
     * This outputs the key as a sequence of two integers.
     * <pre>
     *      RsaPublicKey ::= Sequence {
     *                          modulus Integer, -- n
     *                          publicExponent Integer, -- e
     *                      }
     * </pre>
     */
    @Override
    public Asn1Primitive toAsn1Primitive() {
        Asn1EncodableVector v = new Asn1EncodableVector(2);

        v.add(new Asn1Integer(getModulus()));
        v.add(new Asn1Integer(getPublicExponent()));

        // DER gives the one canonical encoding of this sequence.
        return new DerSequence(v);
    }
}
