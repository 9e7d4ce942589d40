/*
 * Extracts a distinguished name from an X.509 certificate or CRL. Each method parses the
 * to-be-signed DER bytes into an ASN.1 object and wraps that in a TBS structure. It then takes one
 * name field and passes it through KeyInfo.getInstance into a DistinguishedName. Any IOException
 * from parsing is rethrown as the checked exception of the matching java.security.cert API,
 * carrying only the original exception's toString text.
 */
package unnamed;

import java.io.IOException;
import java.security.cert.CRLException;
import java.security.cert.CertificateEncodingException;
import java.security.cert.X509CRL;
import java.security.cert.X509Certificate;

public class X509Util {
    /**
     * Returns the certificate's subject name; the only difference from parseCertificate is which
     * name field is read.
     */
    public static DistinguishedName parseCertificateAlt(X509Certificate cert) throws CertificateEncodingException {
        try {
            Asn1Primitive p1 = Asn1Primitive.fromByteArray(cert.getTBSCertificate());
            TbsCertificate x509cert = TbsCertificate.fromObject(p1);
            return new DistinguishedName(KeyInfo.getInstance(x509cert.getSubject()));
        } catch (IOException ex) {
            throw new CertificateEncodingException(ex.toString());
        }
    }
    
    /**
     * Returns the certificate's issuer name, parsed the same way as the subject above.
     */
    public static DistinguishedName parseCertificate(X509Certificate cert) throws CertificateEncodingException {
        try {
            Asn1Primitive p1 = Asn1Primitive.fromByteArray(cert.getTBSCertificate());
            TbsCertificate x509cert = TbsCertificate.fromObject(p1);
            return new DistinguishedName(KeyInfo.getInstance(x509cert.getIssuer()));
        } catch (IOException ex) {
            throw new CertificateEncodingException(ex.toString());
        }
    }
    
    /**
     * Follows the same steps for a CRL, reading the TBSCertList bytes and returning the issuer of
     * the list; failures surface as CRLException.
     */
    public static DistinguishedName parseCrl(X509CRL crl) throws CRLException {
        try {
            Asn1Primitive fromByteArray = Asn1Primitive.fromByteArray(crl.getTBSCertList());
            TbsCertList list = TbsCertList.getInstance(fromByteArray);
            return new DistinguishedName(KeyInfo.getInstance(list.getIssuer()));
        } catch (IOException ex) {
            throw new CRLException(ex.toString());
        }
    }
}
