/*
 * Holds a version-0 key bundle of public key, nonce, tag and optional parameters. It is built
 * either from values or from an ASN.1 sequence, and written back out as a DER sequence. Every
 * constructor rejects any version other than 0. getInstance returns an existing bundle as is and
 * parses anything else.
 */
package unnamed;

public class KeyBundle
    extends AbstractEncodable
{
    public int version;
    public byte[] publicKey;
    public byte[] nonce;
    public byte[] tag;

    public BundleParameters params;

    public KeyBundle(int version, byte[] publicKey, byte[] nonce, byte[] tag)
    {
        this.version = version;

        // The field is set before the check, but a non-zero version throws before the byte arrays
        // are stored.
        if (version != 0)
        {
            throw new IllegalArgumentException("unrecognized version");
        }

        this.publicKey = publicKey;
        this.nonce = nonce;
        this.tag = tag;
    }

    public KeyBundle(int version, byte[] publicKey, byte[] nonce, byte[] tag, BundleParameters vParams)
    {
        this.version = version;

        if (version != 0)
        {
            throw new IllegalArgumentException("unrecognized version");
        }

        this.publicKey = publicKey;
        this.nonce = nonce;
        this.tag = tag;
        this.params = vParams;
    }

    public KeyBundle(Asn1Sequence seq)
    {
        // Elements are read by fixed position: 0 version, 1 public key, 2 nonce, 3 parameters, 4
        // tag.
        version = IntegerUtil.readInt(seq, 0);

        if (version != 0)
        {
            throw new IllegalArgumentException("unrecognized version");
        }

        publicKey = ProtoUtils.readBytes(seq, 1);
        nonce = ProtoUtils.readBytes(seq, 2);
        params = BundleParameters.getInstance(seq.getObjectAt(3));
        tag = ProtoUtils.readBytes(seq, 4);
    }

    public static KeyBundle getInstance(Object o)
    {
        if (o instanceof KeyBundle)
        {
            return (KeyBundle)o;
        }

        if (o != null)
        {
            return new KeyBundle(Asn1Sequence.getInstance(o));
        }

        // Null input yields null rather than an exception.
        return null;
    }

    public BundleParameters getParams()
    {
        return this.params;
    }

    public byte[] getNonce()
    {
        return nonce;
    }

    public int getVersion()
    {
        return version;
    }

    public byte[] getPublicKey()
    {
        return publicKey;
    }

    @Override
    public Asn1Primitive toAsn1Primitive()
    {
        // Writes version, publicKey, nonce, params (when set), tag, in the order the
        // sequence constructor reads them.
        Asn1EncodableVector v = new Asn1EncodableVector();

        v.add(new Asn1Integer(version));
        v.add(new Asn1SequenceImpl(publicKey, 0));
        v.add(new Asn1SequenceImpl(nonce, 0));
        // Without params the element is left out, so the tag follows the nonce directly.
        if (params != null)
        {
            v.add(params);
        }
        v.add(new Asn1SequenceImpl(tag, 0));

        return new DerSequence(v);
    }

    public byte[] getTag()
    {
        return tag;
    }
}
