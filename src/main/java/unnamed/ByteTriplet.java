/*
 * Holds two or three byte arrays and converts them to and from an ASN.1 sequence. Parsing accepts
 * two elements (first, last) or three (first, a tagged middle element, last). Encoding writes the
 * same order and leaves the middle out when it is null, so a two-element input encodes back to two
 * elements.
 */
package unnamed;

public class ByteTriplet
    extends AbstractEncodable
{
    public final byte[] first;
    public final byte[] middle;
    public final byte[] last;

    public ByteTriplet(Asn1Sequence obj)
    {
        // A two-element sequence has no middle part, so middle stays null and the encoder treats
        // it as absent.
        if (obj.size() == 2)
        {
            this.first = ProtoUtils.readBytes(obj, 0);
            this.last = ProtoUtils.readBytes(obj, 1);
            this.middle = null;
        }
        else if (obj.size() == 3)
        {
            this.first = ProtoUtils.readBytes(obj, 0);
            // The middle element is read through a tagged wrapper with flag false, matching the
            // TaggedElement with tag 0 and flag false that toAsn1Primitive writes.
            ProtoReader octSeq = ProtoReader.getInstance(Asn1Element2.getInstance(obj.getObjectAt(1)), false);
            this.middle = ByteUtils4.copyBytes(octSeq.getOctets());
            this.last = ProtoUtils.readBytes(obj, 2);
        }
        else
        {
            throw new IllegalArgumentException(
                SequenceMessages.appendSize(obj, new StringBuilder("unknown sequence length: ")));
        }
    }

    public ByteTriplet(byte[] first, byte[] last)
    {
        this(first, null, last);
    }

    public ByteTriplet(byte[] first, byte[] middle, byte[] last)
    {
        this.first = ByteUtils4.copyBytes(first);
        this.middle = ByteUtils4.copyBytes(middle);
        this.last = ByteUtils4.copyBytes(last);
    }

    /**
     * Returns an existing instance unchanged and null for null. Any other argument is parsed as a
     * sequence, which throws for sizes other than two or three.
     */
    public static ByteTriplet getInstance(Object obj)
    {
        if (obj instanceof ByteTriplet)
        {
            return (ByteTriplet)obj;
        }
        else if (obj != null)
        {
            return new ByteTriplet(Asn1Sequence.getInstance(obj));
        }
        return null;
    }

    public byte[] getFirst()
    {
        return ByteUtils4.copyBytes(this.first);
    }

    public byte[] getMiddle()
    {
        return ByteUtils4.copyBytes(this.middle);
    }

    public byte[] getLast()
    {
        return ByteUtils4.copyBytes(this.last);
    }

    @Override
    public Asn1Primitive toAsn1Primitive()
    {
        Asn1EncodableVector v = new Asn1EncodableVector(3);

        v.add(new Asn1SequenceImpl(this.first, 0));
        if (middle != null)
        {
            v.add(new TaggedElement(false, 0, new Asn1SequenceImpl(this.middle, 0), 0));
        }
        v.add(new Asn1SequenceImpl(this.last, 0));

        return new DerSequence(v);
    }
}
