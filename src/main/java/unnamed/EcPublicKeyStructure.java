/*
 * Holds an elliptic-curve description, either a prime or a characteristic-two curve, with optional
 * public key bytes, and turns it into an ASN.1 structure. It is built either from a curve object,
 * whose kind picks the field OID, or from a parsed field identifier and coefficient sequence that
 * are decoded into a new curve. toAsn1Primitive then writes the coefficients a and b and, when a
 * key is present, a bit string.
 */
package unnamed;

import java.math.BigInteger;

public class EcPublicKeyStructure
        extends Asn1Object
        implements X962Oids {

    /**
     * Field-type OID, taken from the curve kind or from the parsed field identifier; it chooses
     * the branch taken in toAsn1Primitive.
     */
    public ObjectIdentifier curveOid = null;
    public EcCurve curveParams = null;
    public byte[] publicKey;

    public EcPublicKeyStructure(EcCurve curveParams) {
        this(curveParams, null);
    }

    public EcPublicKeyStructure(EcCurve curveParams, byte[] publicKey) {
        this.curveParams = curveParams;
        this.publicKey = ByteUtils4.copyBytes(publicKey);

        // Throws IllegalArgumentException for a curve that is neither prime nor binary, so no such
        // structure can be built.
        this.updateCurveOid();
    }

    public EcPublicKeyStructure(FieldId algId, BigInteger encoded, BigInteger order, Asn1Sequence seq) {
        this.curveOid = algId.getIdentifier();

        EcCurve curve;
        if (curveOid.matches(X962Oids.ansiX962PrimeField)) {
            // 素数域：参数为域的模数 p
            BigInteger curveP = ((Asn1Integer) algId.getParameters()).getValue();
            // Signum 1 reads the bytes of sequence elements 0 and 1 as unsigned, so a leading high
            // bit never gives a negative coefficient.
            BigInteger a = new BigInteger(1, AsnBytesHelper.extractBytes(seq, 0));
            BigInteger b = new BigInteger(1, AsnBytesHelper.extractBytes(seq, 1));

            curve = new EcCurve.PrimeCurve(curveP, a, b, encoded, order, false);
        } else if (curveOid.matches(X962Oids.ansiX962CharTwoField)) {
            // 特征二域：参数为域的次数 m、基的类型以及基的参数
            Asn1Sequence params = Asn1Sequence.getInstance(algId.getParameters());
            // Field parameters are read by position: degree m at 0, basis OID at 1, basis
            // parameters at 2.
            int m = ((Asn1Integer) params.getObjectAt(0)).intValue();

            Asn1Primitive representation = (ObjectIdentifier) params.getObjectAt(1);

            // Exponents the basis does not use stay 0; a trinomial sets only k1.
            int k1 = 0;
            int k2 = 0;
            int k3 = 0;
            if (representation.matches(X962Oids.ansiX962CharTwoBasis2)) {
                // 三项式基
                k1 = IntegerUtil.intAt(params, 2);
            } else if (representation.matches(X962Oids.ansiX962CharTwoBasis3)) {
                // and a pentanomial
                Asn1Sequence pentanomial = Asn1Sequence.getInstance(params.getObjectAt(2));
                k1 = IntegerUtil.intAt(pentanomial, 0);
                k2 = IntegerUtil.intAt(pentanomial, 1);
                k3 = IntegerUtil.intAt(pentanomial, 2);
            } else {
                throw new IllegalArgumentException("This type of EC basis is not implemented");
            }

            BigInteger a = new BigInteger(1, AsnBytesHelper.extractBytes(seq, 0));
            BigInteger b = new BigInteger(1, AsnBytesHelper.extractBytes(seq, 1));

            curve = new EcCurve.BinaryCurve(m, k1, k2, k3, a, b, encoded, order);
        } else {
            throw new IllegalArgumentException("This type of ECCurve is not implemented");
        }

        this.curveParams = curve;
        // 序列长度为3时，第三个元素为可选的位串
        if (seq.size() == 3) {
            publicKey = ((BitString) seq.getObjectAt(2)).getBytes();
        }
    }

    public byte[] getPublicKey() {
        return ByteUtils4.copyBytes(publicKey);
    }

    /**
     * Final so that a subclass cannot override a method the constructor calls before the subclass
     * is initialised.
     */
    public final void updateCurveOid() {

        if (CurveKinds.isPrimeCurve(this.curveParams)) {
            this.curveOid = X962Oids.ansiX962PrimeField;
        } else if (CurveKinds.isBinaryCurve(this.curveParams)) {
            this.curveOid = X962Oids.ansiX962CharTwoField;
        } else {
            throw new IllegalArgumentException("This type of ECCurve is not implemented");
        }


    }

    @Override
    public Asn1Primitive toAsn1Primitive() {
        // Both field types emit a, then b; if curveOid matches neither, only the key bit string is
        // added, when there is one.
        Asn1EncodableVector v = new Asn1EncodableVector(3);
        if (this.curveOid.matches(X962Oids.ansiX962PrimeField)) {
            v.add(new EncodedBodyProvider(this.curveParams.getA()).toAsn1Primitive());
            v.add(new EncodedBodyProvider(this.curveParams.getB()).toAsn1Primitive());
        } else if (this.curveOid.matches(X962Oids.ansiX962CharTwoField)) {
            v.add(new EncodedBodyProvider(this.curveParams.getA()).toAsn1Primitive());
            v.add(new EncodedBodyProvider(this.curveParams.getB()).toAsn1Primitive());
        }

        if (publicKey != null) {
            v.add(new BitString(publicKey, 0, 0));
        }

        return new HandledExptHandler(v);
    }

    public EcCurve getCurveParams() {
        return curveParams;
    }
}
