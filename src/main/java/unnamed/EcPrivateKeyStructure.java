/*
 * Holds an ASN.1 sequence whose first element is version 1 and whose second is built from the
 * unsigned bytes of an integer, followed by optional explicitly tagged elements [0] and [1]. The
 * sequence is either wrapped as given or assembled by the BigInteger constructors. getTagged scans
 * that sequence for a tag number, and getSerialNumber decodes the second element back into a
 * non-negative integer.
 */
package unnamed;

import java.math.BigInteger;
import java.util.Enumeration;

public class EcPrivateKeyStructure extends AbstractEncodable
{
    public Asn1Sequence sequence;

    public EcPrivateKeyStructure(Asn1Sequence seq)
    {
        // The wrapped sequence is not checked; the accessors below expect the layout the other
        // constructors build.
        this.sequence = (Asn1Sequence)seq;
    }

    public EcPrivateKeyStructure(BigInteger number)
    {
        byte bytes[] = RandomBigIntegers2.asUnsignedBytes(number);

        Asn1EncodableVector v = new Asn1EncodableVector(2);
        v.add(new Asn1Integer(1L));
        v.add(new Asn1SequenceImpl(bytes, 0));
        sequence = new DerSequence(v);
    }

    public EcPrivateKeyStructure(BigInteger number, SignatureValue sig, Asn1Encodable thing)
    {
        byte bytes[] = RandomBigIntegers2.asUnsignedBytes(number);

        Asn1EncodableVector v = new Asn1EncodableVector(4);
        v.add(new Asn1Integer(1L));
        v.add(new Asn1SequenceImpl(bytes, 0));
        // Tag [0] is added before [1], and each is added only when non-null, so element positions
        // after index 1 vary.
        if (thing != null) v.add(new TaggedElement(true, 0, thing, 0));
        if (sig != null) v.add(new TaggedElement(true, 1, sig, 0));
        sequence = new DerSequence(v);
    }

    public EcPrivateKeyStructure(BigInteger number, Asn1Encodable thing)
    {
        this(number, null, thing);
    }

    public final Asn1Primitive getTagged(int tag)
    {
        Enumeration items = sequence.getObjects();
        while (items.hasMoreElements())
        {
            Asn1Encodable x = (Asn1Encodable)items.nextElement();
            // Returns the first element with a matching tag number, or null when none matches.
            if (x instanceof TaggedObject && ((TaggedObject)x).getTagNo() == tag)
                return ((TaggedObject)x).getBaseObject().toAsn1Primitive();
        }
        return null;
    }

    public Asn1Primitive getTagZero()
    {
        return getTagged(0);
    }

    public SignatureValue getTagOne()
    {
        // The cast throws ClassCastException if tag [1] holds anything other than a
        // SignatureValue.
        return (SignatureValue)getTagged(1);
    }

    @Override
    public Asn1Primitive toAsn1Primitive()
    {
        return sequence;
    }

    public BigInteger getSerialNumber()
    {
        Asn1Element element = (Asn1Element)sequence.getObjectAt(1);
        byte[] bytes = element.getOctets();
        // Signum 1 keeps the result non-negative, so a leading byte 0x80 reads as 128 rather than
        // -128.
        return new BigInteger(1, bytes);
    }
}
