/*
 * Holds a certificate's serial number, issuer, validity window, public key and an optional
 * subject, and converts them to and from an ASN.1 sequence. Values arrive in one of two ways. The
 * first constructor takes plain Java values. getInstance and the sequence constructor take an
 * encoded sequence. toAsn1Primitive writes the fields back in the order the parsing constructor
 * reads them: serial, issuer, notBefore, notAfter, key, then subject only when it is present.
 */
package unnamed;

import java.math.BigInteger;
import java.util.Date;

public class CertificateInfo extends AbstractEncodable {
    public final BigInteger serialNumber;
    public final String issuer;
    public final Asn1Time notBefore;
    public final Asn1Time notAfter;
    public final String subject;
    public final Asn1Element2 publicKeyInfo;

    public CertificateInfo(
            BigInteger serialNumber,
            String issuer,
            Date notBefore,
            Date notAfter,
            byte[] certificatePublicKey,
            String subject) {
        this.serialNumber = serialNumber;
        this.issuer = issuer;
        this.notBefore = new DerAnyValue(notBefore, 0);
        this.notAfter = new DerAnyValue(notAfter, 0);
        this.publicKeyInfo = new DerOctetValue(DersSpecial.copyOf(certificatePublicKey), 0);
        this.subject = subject;
    }

    /**
     * Returns the argument itself when it is already an instance, null for null, and otherwise
     * parses it as a sequence.
     */
    public static CertificateInfo getInstance(Object obj) {
        if (obj instanceof CertificateInfo) {
            return (CertificateInfo) obj;
        } else if (obj != null) {
            return new CertificateInfo(Asn1Sequence.getInstance(obj));
        }

        return null;
    }

    public CertificateInfo(Asn1Sequence seq) {
        this.serialNumber = Asn1Integer.getInstance(seq.getObjectAt(0)).getValue();
        this.issuer = Asn1String.getInstance(seq.getObjectAt(1)).getString();
        this.notBefore = Asn1Time.getInstance(seq.getObjectAt(2));
        this.notAfter = Asn1Time.getInstance(seq.getObjectAt(3));
        this.publicKeyInfo = Asn1Element2.getInstance(seq.getObjectAt(4));

        // Subject is read only when the sequence has exactly six elements; any other size leaves
        // it null.
        if (seq.size() == 6) {
            this.subject = Asn1String.getInstance(seq.getObjectAt(5)).getString();
        } else {
            this.subject = null;
        }
    }

    public Asn1Time getNotBefore() {
        return notBefore;
    }

    public byte[] getPublicKeyBytes() {
        return DersSpecial.copyOf(publicKeyInfo.getOctets());
    }

    public String getIssuer() {
        return issuer;
    }

    public Asn1Time getNotAfter() {
        return notAfter;
    }

    public BigInteger getSerialNumber() {
        return serialNumber;
    }

    public String getSubject() {
        return subject;
    }

    @Override
    public Asn1Primitive toAsn1Primitive() {
        Asn1EncodableVector v = new Asn1EncodableVector(6);

        v.add(new Asn1Integer(serialNumber));
        v.add(new DerIa5Value(issuer, 0));

        v.add(notBefore);
        v.add(notAfter);

        v.add(publicKeyInfo);

        // A null subject is left out, giving five elements, which the sequence constructor reads
        // back as a null subject.
        if (subject != null) {
            v.add(new DerIa5Value(subject, 0));
        }

        return new DerSequence(v);
    }
}
