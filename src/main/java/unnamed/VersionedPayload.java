/*
 * Pairs a number with a payload element and encodes them as a two-element structure with the
 * number first. fromObject rebuilds an instance from that same structure.
 */
package unnamed;

public class VersionedPayload
    extends AbstractEncodable
{
    public final vf number;
    public final Asn1Element2          payload;
    
    public VersionedPayload(q2 seq)
    {
        // Element order matters: index 0 is read as the number and index 1 as the payload, the
        // same order toPrimitive writes them.
        number = vf.fromObject(seq.get(0));
        payload = Asn1Element2.fromObject(seq.get(1));
    }

    public VersionedPayload(vf number, byte[] payload)
    {
        this.number = number;
        this.payload = new Asn1SequenceImpl(ByteUtils4.copy(payload), 0);
    }

    public static VersionedPayload fromObject(Object obj)
    {
        if (obj instanceof VersionedPayload)
        {
            return (VersionedPayload)obj;
        }
        else if (obj != null)
        {
            return new VersionedPayload(q2.fromObject(obj));
        }

        // A null input yields null rather than an exception.
        return null;
    }

    public vf getNumber()
    {
        return number;
    }

    @Override
    public n2 toPrimitive()
    {
        t1 v = new t1(2);

        v.add(number);
        v.add(payload);

        return new lj1(v);
    }

    public byte[] getPayloadBytes()
    {
        return ByteUtils4.copy(payload.getBytes());
    }
}
