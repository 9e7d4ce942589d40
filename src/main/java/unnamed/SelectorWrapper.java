/*
 * Adapts a CertSelector to CloneableMatcher and lets a CertStore be searched through it.
 * getCertificates wraps the wrapper in a CertificateInterceptor, an X509CertSelector subclass that
 * copies the criteria of an X509 base selector and sends every match call back to the wrapped
 * selector. The store therefore sees the copied X509 criteria, while the final decision still
 * comes from the original selector. Builder clones the given selector first, so later changes to
 * the caller's selector do not reach the wrapper it builds.
 */
package unnamed;

import java.io.IOException;
import java.security.cert.CertSelector;
import java.security.cert.CertStore;
import java.security.cert.CertStoreException;
import java.security.cert.Certificate;
import java.security.cert.X509CertSelector;
import java.util.Collection;

/**
 * 证书选择器 {@link CertSelector} 包装类
 */
public class SelectorWrapper<T extends Certificate> implements CloneableMatcher<T> {

    public final CertSelector selector;

    public SelectorWrapper(CertSelector certSelector) {
        this.selector = certSelector;
    }

    public static CertSelector getSelector(SelectorWrapper wrapper) {
        return wrapper.selector;
    }

    public static Collection<? extends Certificate> getCertificates(SelectorWrapper wrapper, CertStore certStore) throws CertStoreException {
        return certStore.getCertificates(new CertificateInterceptor(wrapper));
    }

    @Override
    public boolean matches(Certificate certificate) {
        return this.selector.match(certificate);
    }

    /**
     * Only an X509CertSelector exposes a target certificate; other selectors give null.
     */
    public Certificate getCertificate() {
        CertSelector selectorTemp = this.selector;
        if (selectorTemp instanceof X509CertSelector) {
            return ((X509CertSelector) selectorTemp).getCertificate();
        }
        return null;
    }

    @Override
    public Object clone() {
        // The new wrapper shares the same selector instance; it is not cloned here, unlike in
        // Builder.
        return new SelectorWrapper<>(this.selector);
    }

    public static class Builder {

        public final CertSelector selector;

        public Builder(CertSelector CertSelector) {
            this.selector = (CertSelector) CertSelector.clone();
        }

        public SelectorWrapper<? extends Certificate> build() {
            return new SelectorWrapper<>(this.selector);
        }
    }

    public static class CertificateInterceptor extends X509CertSelector {

        public final SelectorWrapper owner;

        public CertificateInterceptor(SelectorWrapper wrapper) {
            this.owner = wrapper;

            // For a selector that is not an X509CertSelector, no criteria are copied and the
            // inherited X509 fields stay unset, but match still delegates to the owner.
            CertSelector selectorTemp = wrapper.selector;
            if (selectorTemp instanceof X509CertSelector) {
                X509CertSelector certSelector = (X509CertSelector) selectorTemp;
                setAuthorityKeyIdentifier(certSelector.getAuthorityKeyIdentifier());
                setBasicConstraints(certSelector.getBasicConstraints());
                setCertificate(certSelector.getCertificate());
                setCertificateValid(certSelector.getCertificateValid());
                setKeyUsage(certSelector.getKeyUsage());
                setMatchAllSubjectAltNames(certSelector.getMatchAllSubjectAltNames());
                setPrivateKeyValid(certSelector.getPrivateKeyValid());
                setSerialNumber(certSelector.getSerialNumber());
                setSubjectKeyIdentifier(certSelector.getSubjectKeyIdentifier());
                setSubjectPublicKey(certSelector.getSubjectPublicKey());
                // These setters declare IOException, and a failure is rethrown as
                // IllegalStateException carrying the original message and cause.
                try {
                    setExtendedKeyUsage(certSelector.getExtendedKeyUsage());
                    setIssuer(certSelector.getIssuerAsBytes());
                    setNameConstraints(certSelector.getNameConstraints());
                    setPathToNames(certSelector.getPathToNames());
                    setPolicy(certSelector.getPolicy());
                    setSubject(certSelector.getSubjectAsBytes());
                    setSubjectAlternativeNames(certSelector.getSubjectAlternativeNames());
                    setSubjectPublicKeyAlgID(certSelector.getSubjectPublicKeyAlgID());
                } catch (IOException e) {
                    throw new IllegalStateException(
                        ExceptionMessages.appendMessage(e, new StringBuilder("base selector invalid: ")), e);
                }
            }
        }

        @Override
        public boolean match(Certificate certificate) {
            SelectorWrapper selectorWrapper = this.owner;
            if (selectorWrapper == null) {
                return certificate != null;
            }
            // match itself checks none of the copied criteria; the result comes from the wrapped
            // selector alone.
            return selectorWrapper.matches(certificate);
        }
    }
}
