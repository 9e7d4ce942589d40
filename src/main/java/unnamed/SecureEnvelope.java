/*
 * Holds an ASN.1 sequence of five elements in order: a version given either as an integer or as an
 * object identifier, an index, a list of keys, a list of nonces and a mac. It is built either by
 * parsing such a sequence or from short arrays, which ShortByteConverter turns into byte arrays.
 * toAsn1Primitive writes it back as a DER sequence, and the getters convert the stored bytes back
 * to shorts.
 */
package unnamed;

public class SecureEnvelope
        extends AbstractEncodable
{
    public Asn1Integer version;
    public ObjectIdentifier versionTagged;
    public Asn1Integer index;
    public byte[][] keys;
    public byte[][] nonces;
    public byte[] mac;

    /**
     * Returns the argument itself when it is already this type, parses any other non-null object
     * as a sequence, and returns null for null.
     */
    public static SecureEnvelope getInstance(Object o)
    {
        if (o instanceof SecureEnvelope)
        {
            return (SecureEnvelope)o;
        }

        if (o != null)
        {
            return new SecureEnvelope(Asn1Sequence.getInstance(o));
        }

        return null;
    }

    public SecureEnvelope(Asn1Sequence seq)
    {
        // Exactly one of version and versionTagged is set; the other stays null, and encoding
        // writes whichever is non-null.
        if(seq.getObjectAt(0) instanceof Asn1Integer){
            this.version = Asn1Integer.getInstance(seq.getObjectAt(0));
        }else{
            this.versionTagged = ObjectIdentifier.getInstance(seq.getObjectAt(0));
        }

        this.index = Asn1Integer.getInstance(seq.getObjectAt(1));

        // Element 2 is read through getInstance, while elements 3 and 4 are cast directly and must
        // already be sequences.
        Asn1Sequence s = Asn1Sequence.getInstance(seq.getObjectAt(2));

        keys = new byte[s.size()][];

        for (int t = 0; t < s.size(); t++)
        {
            keys[t] = AsnBytesHelper.extractBytes(s, t);
        }


        s = (Asn1Sequence)seq.getObjectAt(3);

        nonces = new byte[s.size()][];

        for (int t = 0; t < s.size(); t++)
        {
            nonces[t] = AsnBytesHelper.extractBytes(s, t);
        }

        s = (Asn1Sequence)seq.getObjectAt(4);

        // Only the first entry of element 4 is read as the mac.
        mac = AsnBytesHelper.extractBytes(s, 0);
    }


    public SecureEnvelope(int index, short[][] keys, short[][] nonces, short[] tag)
    {
        // Envelopes built from shorts always get version 0 and never set versionTagged.
        this.version = new Asn1Integer(0L);
        this.index = new Asn1Integer(index);
        this.keys = ShortByteConverter.toByteMatrix(keys);
        this.nonces = ShortByteConverter.toByteMatrix(nonces);
        this.mac = ShortByteConverter.toByteArray(tag);
    }

    @Override
    public Asn1Primitive toAsn1Primitive()
    {
        Asn1EncodableVector v = new Asn1EncodableVector();
        Asn1Primitive ver = version == null ? versionTagged : version;
        v.add(ver);
        v.add(index);

        Asn1EncodableVector e = new Asn1EncodableVector();

        for (int t = 0; t < keys.length; t++)
        {
            e.add(new Asn1SequenceImpl(keys[t], 0));
        }

        e = EncodableVectors.chain(e, v);

        for (int t = 0; t < nonces.length; t++)
        {
            e.add(new Asn1SequenceImpl(nonces[t], 0));
        }

        e = EncodableVectors.chain(e, v);

        e.add(new Asn1SequenceImpl(mac, 0));

        v.add(new DerSequence(e));

        return new DerSequence(v);
    }

    /**
     * Converts the stored bytes to a new array on every call.
     */
    public short[][] getKeyShorts()
    {
        return ShortByteConverter.toShortMatrix(keys);
    }

    public short[][] getNonceShorts()
    {
        return ShortByteConverter.toShortMatrix(nonces);
    }

    public short[] getMacShorts()
    {
        return ShortByteConverter.toShortArray(mac);
    }

    public int getIndex()
    {
        return index.intValue();
    }

    /**
     * Returns null for an envelope parsed with an object-identifier version.
     */
    public Asn1Integer getVersion(){
        return version;
    }
}
