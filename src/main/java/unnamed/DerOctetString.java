/*
 * Wraps a byte array as an encodable object, converting to and from a one-element sequence whose
 * element 0 holds the bytes.
 */
package unnamed;

public class DerOctetString
    extends AbstractEncodable
{
    public byte[] octets;

    /**
     * 从Asn1Sequence构建八位字节字符串实例。
     */
    public DerOctetString(Asn1Sequence seq) {
        // Read octets by index
        this.octets = ProtoUtils.readBytes(seq, 0);
    }

    /**
     * 从字节数组的基础创建一个八位字节字符串。
     */
    public DerOctetString(byte[] octets)
    {
        this.octets = octets;
    }

    /**
     * Returns the same instance when given one, wraps any other non-null object via
     * Asn1Sequence.getInstance, and returns null for null.
     */
    public static DerOctetString getInstance(Object obj)
    {
        if (obj instanceof DerOctetString)
        {
            return (DerOctetString)obj;
        }
        else if (obj != null)
        {
            return new DerOctetString(Asn1Sequence.getInstance(obj));
        }

        return null;
    }

    @Override
    public Asn1Primitive toAsn1Primitive()
    {
        Asn1EncodableVector v = new Asn1EncodableVector();

        // write octets
        v.add(new Asn1SequenceImpl(this.octets, 0));

        return new DerSequence(v);
    }

    /**
     * Returns the stored array itself, so changes to it affect this object.
     */
    public byte[] getOctets()
    {
        return octets;
    }
}
