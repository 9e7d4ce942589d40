/*
 * Holds one certificate from a certification path together with its path, its index, its public
 * key, the validation date and the PKIX parameters used as anchor. The constructor sets every
 * field once, and getters return them.
 */
package unnamed;

import java.security.PublicKey;
import java.security.cert.CertPath;
import java.security.cert.X509Certificate;
import java.util.Date;

public class CertPathInfo {

    public final PkixCertPathParameters anchor;

    public final Date date;

    public final CertPath certPath;

    public final int index;

    public final X509Certificate certificate;

    public final PublicKey publicKey;

    public CertPathInfo(PkixCertPathParameters anchor, Date date,
                        CertPath certPath, int index, X509Certificate certificate, PublicKey publicKey) {
        this.anchor = anchor;
        this.date = date;
        this.certPath = certPath;
        this.index = index;
        this.certificate = certificate;
        this.publicKey = publicKey;
    }

    public CertPath getCertPath() {
        return certPath;
    }

    public int getIndex() {
        return index;
    }

    public PkixCertPathParameters getAnchor() {
        return anchor;
    }

    public X509Certificate getCertificate() {
        return certificate;
    }

    public Date getDate() {
        // Builds a new Date from the stored time, so changing the returned value leaves this
        // object's date unchanged. A null date makes this throw NullPointerException.
        return new Date(this.date.getTime());
    }

    public PublicKey getPublicKey() {
        return publicKey;
    }
}
