/*
 * Wraps the three-element ASN.1 sequence of an X.509 certificate: the to-be-signed part, the
 * signature algorithm and the signature value. Factories turn a tagged or untyped object into an
 * instance, and the constructor splits the sequence into its three parts. Most getters delegate to
 * the to-be-signed part. The original sequence is kept and returned as the encoding.
 */
package unnamed;

public class CertificateStructure
    extends AbstractEncodable
{
    private TbsCertificate tbsCertificate;
    private AlgorithmIdentifier    signatureAlgorithm;
    private SignatureValue    signatureValue;

    private Asn1Sequence     sequence;

    public static CertificateStructure fromTagged(
        Asn1Tagged      obj,
        boolean             explicit)
    {
        return fromObject(Asn1Sequence.getInstance(obj, explicit));
    }

    /**
     * Returns the argument unchanged when it already is an instance and null for null. Anything
     * else is converted by Asn1Sequence.getInstance before parsing.
     */
    public static CertificateStructure fromObject(Object obj)
    {
        if (obj instanceof CertificateStructure)
        {
            return (CertificateStructure)obj;
        }
        else if (obj != null)
        {
            return new CertificateStructure(Asn1Sequence.getInstance(obj));
        }

        return null;
    }

    public CertificateStructure(
        Asn1Sequence  seq)
    {
        this.sequence = seq;

        // Any sequence of other than exactly three elements is refused with
        // IllegalArgumentException before any part is parsed.
        if (seq.size() != 3)
        {
            throw new IllegalArgumentException("sequence wrong size for a certificate");
        }

        //
        // correct x509 certificate
        //
        this.tbsCertificate = TbsCertificate.getInstance(seq.getObjectAt(0));

        this.signatureAlgorithm = AlgorithmIdentifier.getInstance(seq.getObjectAt(1));
        this.signatureValue = SignatureValue.getInstance(seq.getObjectAt(2));
    }


    public TbsCertificate getTbsCertificate()
    {
        return tbsCertificate;
    }

    public Asn1Integer getVersion()
    {
        return tbsCertificate.getVersion();
    }

    public Asn1Integer getSerialNumber()
    {
        return tbsCertificate.getSerialNumber();
    }

    public AlgorithmIdentifier getSignatureAlgorithm()
    {
        return signatureAlgorithm;
    }

    public X500Name getIssuerName()
    {
        return tbsCertificate.getIssuer();
    }

    public Asn1Time getStartDate()
    {
        return tbsCertificate.getStartDate();
    }

    public Asn1Time getEndDate()
    {
        return tbsCertificate.getEndDate();
    }

    public X500Name getSubjectName()
    {
        return tbsCertificate.getSubject();
    }

    public SubjectPublicKeyInfo getSubjectPublicKeyInfo()
    {
        return tbsCertificate.getSubjectPublicKeyInfo();
    }

    public int getVersionNumber()
    {
        return tbsCertificate.getVersionNumber();
    }

    public SignatureValue getSignatureValue()
    {
        return signatureValue;
    }

    @Override
    public Asn1Primitive toAsn1Primitive()
    {
        // Returns the sequence given to the constructor rather than rebuilding one from the parsed
        // parts, so re-encoding yields the input structure.
        return sequence;
    }
}
