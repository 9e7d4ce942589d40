/*
 * Models an ASN.1 SEQUENCE of a version integer, two byte strings and an optional ExtraInfo, and
 * converts in both directions. getInstance passes existing instances through and parses any other
 * non-null object as a sequence. toAsn1Primitive writes the fields in the same order that the
 * sequence constructor reads them.
 */
package unnamed;

public class VersionedBytes
    extends AbstractEncodable
{

    public int version;
    public byte[] first;
    public byte[] second;
    public ExtraInfo extra;

    public VersionedBytes(int version, byte[] first, byte[] second)
    {
        this(version, first, second, null);
    }

    public VersionedBytes(int version, byte[] first, byte[] second, ExtraInfo extra)
    {
        this.version = version;
        this.first = first;
        this.second = second;
        this.extra = extra;
    }

    public VersionedBytes(Asn1Sequence seq)
    {
        int index = 0;
        version = IntegerUtil.readInt(seq, index++);
        // Only version 0 is accepted when parsing, although the field constructors accept any
        // version.
        if (version != 0)
        {
            throw new IllegalArgumentException("unrecognized version");
        }
        first = ProtoUtils.readBytes(seq, index++);
        second = ProtoUtils.readBytes(seq, index++);
        // The optional fourth element is read only when the sequence has exactly four elements.
        // With three elements, extra stays null.
        if (seq.size() == 4)
        {
            extra = ExtraInfo.getInstance(seq.getObjectAt(index++));
        }
    }

    public static VersionedBytes getInstance(Object obj)
    {
        if (obj instanceof VersionedBytes)
        {
            return (VersionedBytes)obj;
        }
        else if (obj != null)
        {
            return new VersionedBytes(Asn1Sequence.getInstance(obj));
        }
        return null;
    }

    public ExtraInfo getExtra()
    {
        return extra;
    }

    public byte[] getSecond()
    {
        return ByteUtils4.clone(second);
    }

    public byte[] getFirst()
    {
        return ByteUtils4.clone(first);
    }

    public int getVersion()
    {
        return version;
    }

    @Override
    public Asn1Primitive toAsn1Primitive()
    {
        Asn1EncodableVector v = new Asn1EncodableVector();
        v.add(new Asn1Integer(version));
        v.add(new ProtoX(first, 0));
        v.add(new ProtoX(second, 0));

        if (extra != null)
        {
            // The ExtraInfo is rebuilt from its value and attributes rather than adding the stored
            // object itself.
            v.add(new ExtraInfo(extra.getValue(), extra.getAttributes()));
        }

        return new DerSequence(v);
    }
}
