/*
 * Revocation checker that checks each certificate against CRLs through
 * CertPathUtilities.checkCrls, using the path parameters and the shared trust store. initialize
 * must come before check, because check reads params directly. setForwardChecking(false) clears
 * params, so initialize has to run again after it.
 */
package unnamed;

import java.security.cert.CertPathValidatorException;
import java.security.cert.Certificate;
import java.security.cert.X509Certificate;
import java.util.Date;

import org.bouncycastle.jce.provider.AnnotatedException;

public class PkixCertChecker
        implements RevocationChecker {
    public final TrustStore trustStore;
    public CertPathInfo params;
    /**
     * Reset to the current time by initialize and by setForwardChecking(false), then passed to
     * checkCrls next to params.getDate().
     */
    public Date validationDate = null;
    
    public PkixCertChecker(TrustStore jNtrustStore) {
        trustStore = jNtrustStore;
    }
    
    @Override
    public void initialize(final CertPathInfo params) {
        this.params = params;
        this.validationDate = new Date();
    }
    
    public void setForwardChecking(final boolean b) throws CertPathValidatorException {
        // Only reverse checking is accepted; true raises an exception.
        if (b) {
            throw new CertPathValidatorException("forward checking not supported");
        }
        params = null;
        validationDate = new Date();
    }
    
    @Override
    public void check(final Certificate data) throws CertPathValidatorException {
        try {
            CertPathUtilities.checkCrls(params, params.getAnchor(), validationDate, params.getDate(), (X509Certificate) data, params.getCertificate(), params.getPublicKey(), params.getCertPath().getCertificates(), trustStore);
        } catch (AnnotatedException se) {
            // Keeps the underlying cause when there is one. The rethrown exception carries the
            // cert path and the index from params.
            final Throwable cause = (se.getCause() != null) ? se.getCause() : se;
            throw new CertPathValidatorException(se.getMessage(), cause, params.getCertPath(), params.getIndex());
        }
    }
    
    @Override
    public void setParameter(final String s, final Object o) {
    }
}
