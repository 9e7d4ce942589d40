package unnamed;

import java.io.IOException;
import java.util.Enumeration;

public class SubjectPublicKeyInfo
        extends AbstractEncodable
{
    public AlgorithmIdentifier algorithm;
    public SignatureValue publicKey;

    /**
     * Accepts only a two-element sequence, with the algorithm first and the key bits second. Any
     * other size throws, and the message includes the sequence.
     */
    public SubjectPublicKeyInfo(Asn1Sequence obj)
    {
        if (obj.size() != 2)
        {
            throw new IllegalArgumentException(SequenceMessage.finish(obj, new StringBuilder("Bad sequence size: ")));
        }

        Enumeration e = obj.getObjects();

        // The read order follows the SEQUENCE layout, so these two lines must not be swapped.
        this.algorithm = AlgorithmIdentifier.getInstance(e.nextElement());
        this.publicKey = SignatureValue.getInstance(e.nextElement());
    }

    public SubjectPublicKeyInfo(
            AlgorithmIdentifier algId,
            Asn1Encodable publicKey)
            throws IOException
    {
        // Encoding the key object into the bit string can throw IOException, which this
        // constructor passes on.
        this.publicKey = new EncodedBitString(publicKey);
        this.algorithm = algId;
    }

    public SubjectPublicKeyInfo(
            AlgorithmIdentifier algId,
            SignatureValue publicKey)
    {
        this.publicKey = publicKey;
        this.algorithm = algId;
    }

    public SubjectPublicKeyInfo(
            AlgorithmIdentifier algId,
            byte[] publicKey)
    {
        this.publicKey = new EncodedBitString(publicKey, 0, 0);
        this.algorithm = algId;
    }

    public static SubjectPublicKeyInfo getInstance(
            TaggedObject obj,
            boolean explicit)
    {
        return getInstance(Asn1Sequence.getInstance(obj, explicit));
    }

    /**
     * Returns an existing instance unchanged and null for null. Anything else must convert to a
     * sequence, or the parsing constructor throws.
     */
    public static SubjectPublicKeyInfo getInstance(
            Object obj)
    {
        if (obj instanceof SubjectPublicKeyInfo)
        {
            return (SubjectPublicKeyInfo)obj;
        }
        else if (obj != null)
        {
            return new SubjectPublicKeyInfo(Asn1Sequence.getInstance(obj));
        }

        return null;
    }

    public AlgorithmIdentifier getAlgorithm()
    {
        return algorithm;
    }

    /**
     * @return An AlgorithmIdentifier representing the algorithm of the public key.
     */
    public AlgorithmIdentifier getAlgorithmIdentifier()
    {
        return algorithm;
    }

    /**
     * Parses the bytes of the public key as an ASN.1 object.
     *
     * @return the public key as an ASN.1 primitive.
     * @throws IOException on an encoding issue.
     */
    public Asn1Primitive parsePublicKey()
            throws IOException
    {
        // The key bits are expected to hold a complete ASN.1 encoding. IOException is thrown if
        // they do not.
        return Asn1Primitive.fromByteArray(publicKey.getBytes());
    }

    /**
     * for when the public key is a raw bit string...
     *
     * @return the public key as a BIT STRING primitive.
     */
    public SignatureValue getPublicKey()
    {
        return publicKey;
    }


    /**
     * Parses the bytes of the public key as an ASN.1 object.
     *
     * @return the public key as an ASN.1 primitive.
     * @throws IOException on an encoding issue.
     */
    public Asn1Primitive parsePublicKeyObject() throws IOException
    {
        return Asn1Primitive.fromByteArray(publicKey.getBytes());
    }

    /**
     * Produce a sequence of the algorithm and the public key.
     * <pre>
     *  SubjectPublicKeyInfo ::= SEQUENCE {
     *                       algorithm AlgorithmIdentifier,
     *                       publicKey BIT STRING }
     * </pre>
     */
    @Override
    public Asn1Primitive toAsn1Primitive()
    {
        // The algorithm must be added before the key so the output matches the SEQUENCE layout
        // above.
        Asn1EncodableVector v = new Asn1EncodableVector(2);
        v.add(algorithm);
        v.add(publicKey);

        return new DerSequence(v);
    }
}
