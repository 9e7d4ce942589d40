/*
 * Reads a certificate body from an ASN.1 sequence by position into typed fields and keeps the
 * sequence itself, which toAsn1Primitive returns. The constructor reads an optional tagged version
 * first, then six fixed fields, then any trailing tagged elements chosen by tag number. fromObject
 * and fromTagged return an existing instance unchanged or wrap a sequence.
 */
package unnamed;

public class TbsCertificate
        extends Asn1Object
        implements Asn1Element3, Asn1Convertible
{
    public Asn1Sequence sequence;
    public ASN1Integer version;
    public ASN1Integer serialNumber;
    public EncodedParams signature;
    public X500NameArray issuer;
    public Asn1Time startTime;
    public Asn1Time endTime;
    public X500NameArray subject;
    public ParametersTag subjectPublicKeyInfo;
    public Extensions extensions;
    public SignatureValue subjectUniqueId;
    public SignatureValue issuerUniqueId;

    public static TbsCertificate fromTagged(Asn1Tagged tagged, boolean declaredExplicit) {
        return TbsCertificate.fromObject(Asn1Sequence.getInstance(tagged, declaredExplicit));
    }

    /**
     * Null input gives null; any other non-TbsCertificate object must convert to a sequence.
     */
    public static TbsCertificate fromObject(Object obj) {
        if (obj instanceof TbsCertificate) {
            return (TbsCertificate) obj;
        } else if (obj != null) {
            return new TbsCertificate(Asn1Sequence.getInstance(obj));
        }

        return null;
    }

    public TbsCertificate(Asn1Sequence seq) {
        this.sequence = seq;

        int seqStart = 0;

        // the version is optional and tagged; it defaults to 0 when absent
        Asn1Element o = seq.getObjectAt(seqStart);
        if (o instanceof Asn1Tagged) {
            this.version = ASN1Integer.getInstance((Asn1Tagged)o, true);
        } else {
            // Setting seqStart to -1 shifts every later index down one, so serialNumber is read
            // from index 0 when no version is present and from index 1 when one is.
            --seqStart;
            this.version = new ASN1Integer(0L);
        }

        this.serialNumber = ASN1Integer.getInstance(seq.getObjectAt(seqStart + 1));
        this.signature = EncodedParams.getInstance(seq.getObjectAt(seqStart + 2));
        this.issuer = X500NameArray.getInstance(seq.getObjectAt(seqStart + 3));

        // The cast throws ClassCastException if this element is not a sequence; its first two
        // entries are read as start and end.
        Asn1Sequence dates = (Asn1Sequence)seq.getObjectAt(seqStart + 4);
        this.startTime = Asn1Time.getInstance(dates.getObjectAt(0));
        this.endTime = Asn1Time.getInstance(dates.getObjectAt(1));

        this.subject = X500NameArray.getInstance(seq.getObjectAt(seqStart + 5));

        this.subjectPublicKeyInfo = ParametersTag.getInstance(seq.getObjectAt(seqStart + 6));

        // extras counts the elements after subjectPublicKeyInfo and reads them from last to first.
        // With a version and size 10, seqStart is 0 and extras is 10 - 6 - 1 = 3, reading indices
        // 9, 8, 7. Without a version and size 7, seqStart is -1 and extras is 1, reading index 6.
        for (int extras = seq.size() - (seqStart + 6) - 1; extras > 0; --extras) {
            Asn1Tagged extra = Asn1Tagged.getInstance(seq.getObjectAt(seqStart + 6 + extras));

            // Tag numbers other than 1 to 3 are ignored; if a tag repeats, the earlier element
            // wins because it is read later.
            switch (extra.getTagNo()) {
                case 1:
                    // The false flag reads the unique ids as implicitly tagged.
                    this.issuerUniqueId = SignatureValue.getInstance(extra, false);
                    break;
                case 2:
                    this.subjectUniqueId = SignatureValue.getInstance(extra, false);
                    break;
                case 3:
                    this.extensions = Extensions.getInstance(extra);
                    break;
            }
        }
    }

    public Extensions getExtensions()
    {
        return this.extensions;
    }

    public X500NameArray getIssuer()
    {
        return this.issuer;
    }

    public SignatureValue getIssuerUniqueId()
    {
        return this.issuerUniqueId;
    }

    public ASN1Integer getSerialNumber()
    {
        return this.serialNumber;
    }

    public EncodedParams getSignature()
    {
        return this.signature;
    }

    public Asn1Time getStartTime()
    {
        return this.startTime;
    }

    public X500NameArray getSubject()
    {
        return this.subject;
    }

    public ParametersTag getSubjectPublicKeyInfo()
    {
        return this.subjectPublicKeyInfo;
    }

    public SignatureValue getSubjectUniqueId()
    {
        return this.subjectUniqueId;
    }

    public int getVersionValue()
    {
        // Adds one to the stored integer, so a stored 0 (also the default when absent) yields 1.
        return this.version.intValue() + 1;
    }

    public ASN1Integer getVersion()
    {
        return this.version;
    }

    public Asn1Time getEndTime()
    {
        return endTime;
    }

    @Override
    public Asn1Primitive toAsn1Primitive()
    {
        return this.sequence;
    }
}
