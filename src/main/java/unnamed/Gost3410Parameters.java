/*
 * Holds the six integers of a GOST 3410 parameter set and converts it to and from an ASN.1
 * sequence. getInstance and getInstanceTagged accept an existing instance, null or a sequence. A
 * sequence's elements must appear in the fixed order read by the sequence constructor, and
 * toAsn1Primitive writes them back as a DER sequence in that same order, so the two must change
 * together.
 */
package unnamed;

import java.math.BigInteger;
import java.util.Enumeration;

/**
 * GOST 3410 parameters:
 * 
 * <pre>
 * 	   Gost3410ValidationParameters ::= SEQUENCE {
 * 			p   INTEGER,
 * 			q   INTEGER,
 * 			a   INTEGER,
 * 			b   INTEGER,
 * 			c   INTEGER,
 * 			x0  INTEGER
 * 	  }
 * </pre>
 */
public class Gost3410Parameters
    extends AbstractEncodable
{

    public Asn1Integer     prime;
    public Asn1Integer     subgroupOrder;
    public Asn1Integer     curveA;
    public Asn1Integer     curveB;
    public Asn1Integer     cofactor;
    public Asn1Integer     seed;

    /**
     * Reads the first six elements in order. A shorter sequence makes nextElement fail, an element
     * that is not an integer fails the cast, and extra elements are ignored.
     */
    public Gost3410Parameters(
        Asn1Sequence  seq)
    {
        Enumeration         e = seq.getObjects();

        prime = (Asn1Integer) e.nextElement();
        subgroupOrder = (Asn1Integer) e.nextElement();
        curveA = (Asn1Integer) e.nextElement();
        curveB = (Asn1Integer) e.nextElement();
        cofactor = (Asn1Integer) e.nextElement();
        seed = (Asn1Integer) e.nextElement();
    }

    public static Gost3410Parameters getInstanceTagged(TaggedObject obj, boolean explicit)
    {
        return getInstance(Asn1Sequence.getTagged(obj, explicit));
    }

    public static Gost3410Parameters getInstance(
        Object  obj)
    {
        // Null maps to null, and an existing instance is returned unchanged rather than copied.
        if (obj instanceof Gost3410Parameters || obj == null)
        {
            return (Gost3410Parameters)obj;
        }

        if (obj instanceof Asn1Sequence)
        {
            return new Gost3410Parameters((Asn1Sequence)obj);
        }

        throw new IllegalArgumentException(ErrorMessages.format(obj, "Invalid GOST3410Parameter: "));
    }

    /**
     * Wraps each value in a new Asn1Integer, and takes the cofactor as an int.
     */
    public Gost3410Parameters(
        BigInteger  prime,
        BigInteger  subgroupOrder,
        BigInteger  a,
        BigInteger  b,
        int         cofactor,
        BigInteger  seed)
    {
        this.prime = new Asn1Integer(prime);
        this.subgroupOrder = new Asn1Integer(subgroupOrder);
        this.curveA = new Asn1Integer(a);
        this.curveB = new Asn1Integer(b);
        this.cofactor = new Asn1Integer(cofactor);
        this.seed = new Asn1Integer(seed);
    }

    public BigInteger getPrime()
    {
        return prime.getValue();
    }

    public BigInteger getCurveA()
    {
        return curveA.getValue();
    }

    public BigInteger getCurveB()
    {
        return curveB.getValue();
    }

    /**
     * <pre>
     * Gost3410ValidationParameters ::= SEQUENCE {
     * 		p   INTEGER,
     * 		q   INTEGER,
     * 		a   INTEGER,
     * 		b   INTEGER,
     * 		c   INTEGER,
     * 		x0  INTEGER
     *    }
     * </pre>
     */
    @Override
    public Asn1Primitive toAsn1Primitive()
    {
        // Capacity 6 matches the six fields added below.
        Asn1EncodableVector v = new Asn1EncodableVector(6);

        v.add(prime);
        v.add(subgroupOrder);
        v.add(curveA);
        v.add(curveB);
        v.add(cofactor);
        v.add(seed);

        return new DerSequence(v);
    }
}
