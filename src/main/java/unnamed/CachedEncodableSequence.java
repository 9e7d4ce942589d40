/*
 * ASN.1 sequence that writes a definite-length encoding and keeps the summed content length of its
 * elements in cachedEncodedLength. The field starts at -1, meaning "not yet computed".
 * computeEncodedLength fills it lazily, and encode may fill it on its first call. Nothing in this
 * class resets the field, so it reflects the elements as they were when first measured.
 */
package unnamed;

import java.io.IOException;

/**
 * 缓存编码长度的序列
 */
public class CachedEncodableSequence
    extends Asn1Sequence
{
    public int cachedEncodedLength = -1;

    public CachedEncodableSequence(Asn1EncodableVector encodableVector)
    {
        super(encodableVector);
    }

    public CachedEncodableSequence(Asn1Encodable[] encodables)
    {
        super(encodables);
    }

    @Override
    public Asn1Set2 toOctetString()
    {
        return new Asn1SetImpl(Asn1Dump.flattenOctets(getOctetStrings()), 0);
    }

    @Override
    public DerCollection toSet()
    {
        return new EncodableSet(false, toElementArray());
    }

    @Override
    public ExternalValue toExternal()
    {
        return new DerExternalValue(this);
    }

    @Override
    public SignatureValue toBitString()
    {
        return new DerBitString(BitStringUtil.flatten(getBitStrings()), false, 0);
    }

    public CachedEncodableSequence()
    {
    }

    private int computeEncodedLength() throws IOException
    {
        if (cachedEncodedLength < 0)
        {
            int encodedLength = 0;

            for (int i = 0, count = elements.length; i < count; i++)
            {
                // Each element's length includes its own tag and length header
                // (encodedLength(true)); for example, elements of 3 and 5 bytes give a content
                // length of 8.
                encodedLength += elements[i].toPrimitive().toDefiniteLengthObject().encodedLength(true);
            }

            cachedEncodedLength = encodedLength;
        }

        return cachedEncodedLength;
    }

    @Override
    public void encode(Asn1OutputStream s, boolean withTag) throws IOException
    {
        // 48 = 0x30，构造型SEQUENCE标签
        s.writeIdentifier(withTag, 48);

        ElementStreamWriter s1 = s.getSubStream();

        int count = elements.length;

        // For up to 16 elements with no cached length, each element is converted to its
        // definite-length form once and kept, so the length pass and the write pass share the same
        // objects. Larger sequences, or a length already cached, take the else branch, which
        // converts the elements again while writing.
        if (cachedEncodedLength < 0 &&
            count <= 16)
        {
            Asn1Primitive[] primitives = new Asn1Primitive[count];

            int encodedLength = 0;

            for (int i = 0; i < count; i++)
            {
                Asn1Primitive element = elements[i].toPrimitive().toDefiniteLengthObject();

                primitives[i] = element;

                encodedLength += element.encodedLength(true);
            }

            cachedEncodedLength = encodedLength;

            s.writeLength(encodedLength);

            for (int i = 0; i < count; i++)
            {
                s1.writePrimitive(primitives[i], true);
            }
        }
        else
        {
            s.writeLength(computeEncodedLength());

            for (int i = 0; i < count; i++)
            {
                s1.writePrimitive(elements[i].toPrimitive(), true);
            }
        }
    }

    @Override
    public int encodedLength(boolean withTag) throws IOException
    {
        return Asn1OutputStream.getLengthOfEncoding(withTag, computeEncodedLength());
    }

    @Override
    public Asn1Primitive toDefiniteLengthObject()
    {
        // Returns itself because its own encoding already uses definite lengths.
        return this;
    }

    public CachedEncodableSequence(Asn1Encodable s)
    {
        super(s);
    }

    public CachedEncodableSequence(Asn1Encodable[] ss, boolean clone)
    {
        super(ss, clone);
    }

}
