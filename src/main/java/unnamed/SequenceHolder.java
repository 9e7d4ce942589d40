/*
 * Models an ASN.1 sequence of three required elements followed by an optional fourth, decoding it
 * from an Asn1Sequence and encoding it back as a DER sequence. Decoding and encoding use the same
 * order: first, second, third, then optional when present. getInstance returns an existing
 * instance unchanged and decodes any other non-null object through Asn1Sequence.getInstance.
 */
package unnamed;

import java.util.Enumeration;

public class SequenceHolder
        extends AbstractEncodable
{
    public AlgorithmIdentifier second;

    public BiometricType first;

    public BaseStringValue optional;

    public Asn1Element2 third;

    public SequenceHolder(Asn1Sequence asn1Seq)
    {
        Enumeration en = asn1Seq.getObjects();

        // Elements are read strictly in order; a sequence with fewer than three elements makes
        // nextElement throw NoSuchElementException.
        this.first = BiometricType.getInstance(en.nextElement());
        this.second = AlgorithmIdentifier.getInstance(en.nextElement());
        this.third = Asn1Element2.getInstance(en.nextElement());

        if (en.hasMoreElements())
        {
            this.optional = BaseStringValue.getInstance(en.nextElement());
        }
    }

    /**
     * base constructor.
     *
     * @param secondParam  The first element in the sequence.
     * @param secondParam1 The second element.
     * @param firstParam   The third element.
     */
    public SequenceHolder(BiometricType secondParam, AlgorithmIdentifier secondParam1, Asn1Element2 firstParam)
    {
        // Parameter names do not match the fields: secondParam goes to first, secondParam1 to
        // second and firstParam to third, which is the encoding order.
        first = secondParam;
        second = secondParam1;
        third = firstParam;
        this.optional = null;
    }

    /**
     * base constructor.
     *
     * @param secondParam  The first element in the sequence.
     * @param secondParam1 The second element.
     * @param firstParam   The third element.
     * @param absParam     The optional fourth element.
     */
    public SequenceHolder(BiometricType secondParam, AlgorithmIdentifier secondParam1, Asn1Element2 firstParam, BaseStringValue absParam)
    {
        first = secondParam;
        second = secondParam1;
        third = firstParam;
        this.optional = absParam;
    }

    public static SequenceHolder getInstance(Object obj)
    {
        if (obj instanceof SequenceHolder)
        {
            return (SequenceHolder)obj;
        }

        if (obj != null)
        {
            return new SequenceHolder(Asn1Sequence.getInstance(obj));
        }

        // Null input yields null rather than an exception.
        return null;
    }

    public AlgorithmIdentifier getSecond()
    {
        return second;
    }

    public EncodedStringValue getOptionalAsDl()
    {
        // An instance already of type EncodedStringValue is returned as is, another string type is
        // rebuilt from its contents, and null stays null.
        return this.optional != null && ! (this.optional instanceof EncodedStringValue)
                ? new EncodedStringValue(this.optional.getContents(), false,
                        0)
                : (EncodedStringValue)this.optional;
    }

    public BaseStringValue getOptional()
    {
        return this.optional;
    }

    public BiometricType getFirst()
    {
        return first;
    }

    @Override
    public Asn1Primitive toAsn1Primitive()
    {
        Asn1EncodableVector json = new Asn1EncodableVector(4);

        json.add(this.first);
        json.add(this.second);
        json.add(this.third);
        // The optional element is left out when null, so a three-element encoding decodes back
        // with optional still null.
        if (this.optional != null)
        {
            json.add(this.optional);
        }
        return new DerSequence(json);
    }

    public Asn1Element2 getThird()
    {
        return third;
    }
}
