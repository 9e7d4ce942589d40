/*
 * Wraps a CRLSelector and adds checks on two X.509 CRL extensions, the CRL number and the issuing
 * distribution point. These checks run before the wrapped selector gets the final say. Options are
 * gathered in the nested builder, which clones the selector it is given, and the constructor
 * copies them into final fields. matches rejects a CRL on a failed parse or any unmet option, then
 * defers to the selector; non-X.509 CRLs go straight to the selector. FilterCrlSelector wraps a
 * filter as an X509CRLSelector so getCrls can pass it to CertStore.getCRLs.
 */
package unnamed;

import java.math.BigInteger;
import java.security.cert.CRL;
import java.security.cert.CRLSelector;
import java.security.cert.CertStore;
import java.security.cert.CertStoreException;
import java.security.cert.X509CRL;
import java.security.cert.X509CRLSelector;
import java.security.cert.X509Certificate;
import java.util.Arrays;
import java.util.Collection;

/**
 * A filter for CRLs with extra checks on the extensions of X.509 CRLs.
 *
 * @param <T> The type of CRL to match on.
 */
public class CrlFilter<T extends CRL>
        implements CloneableMatcher<T> {

    /**
     * Final decider in matches; when built through the builder it is a clone, so later changes to
     * the caller's selector do not reach it.
     */
    public final CRLSelector selector;
    /**
     * If both this and crlNumberForbidden are true, no X509CRL can pass, since every CRL either
     * has a CRL number or lacks one.
     */
    public final boolean crlNumberRequired;
    public final boolean crlNumberForbidden;
    /**
     * Inclusive upper bound on the CRL number; null disables the bound, and a CRL without a number
     * is never rejected by it.
     */
    public final BigInteger maxCrlNumber;
    /**
     * Expected bytes of the issuing distribution point extension in the form getExtensionValue
     * returns; null means the CRL must lack the extension, and it is consulted only when
     * issuingDistPointChecked is true.
     */
    public final byte[] issuingDistPointValue;
    public final boolean issuingDistPointChecked;

    public CrlFilter(CrlFilterBuilder builder) {
        selector = builder.selector;
        crlNumberRequired = builder.crlNumberRequired;
        crlNumberForbidden = builder.crlNumberForbidden;
        maxCrlNumber = builder.maxCrlNumber;
        issuingDistPointValue = builder.issuingDistPointValue;
        issuingDistPointChecked = builder.issuingDistPointChecked;
    }

    @Override
    public Object clone() {
        // Returns the same instance rather than a copy, so a clone shares every field, the byte
        // array included, with the original.
        return this;
    }

    public X509Certificate getCertificate() {
        if (selector instanceof X509CRLSelector) {
            return ((X509CRLSelector) selector).getCertificateChecking();
        }
        return null;
    }

    public byte[] getIssuingDistPointValue() {
        return ByteUtils4.clone(issuingDistPointValue);
    }

    public BigInteger getMaxCrlNumber() {
        return maxCrlNumber;
    }

    public boolean isCrlNumberForbidden() {
        return crlNumberForbidden;
    }

    public boolean isCrlNumberRequired() {
        return crlNumberRequired;
    }

    public boolean isIssuingDistPointChecked() {
        return issuingDistPointChecked;
    }

    @Override
    public boolean matches(CRL candidate) {

        // Non-X.509 CRLs skip every extension option, so only the selector decides for them.
        if (!(candidate instanceof X509CRL)) {

            return selector.match(candidate);

        }

        X509CRL crl = (X509CRL) candidate;

        Asn1Integer crlNumber = null;

        try {
            // getExtensionValue returns the DER OCTET STRING that wraps the extension, so the
            // octets are unwrapped before being parsed as an integer; an absent extension leaves
            // crlNumber null.
            byte[] bytes = crl.getExtensionValue(Extensions.crlNumber.getId());
            if (bytes != null) {
                crlNumber = Asn1Integer.getInstance(Asn1Element2.getInstance(bytes).getOctets());
            }

        } catch (Exception e) {
            // A CRL number that is present but fails to parse rejects the CRL rather than counting
            // as absent.
            return false;
        }

        if (isCrlNumberRequired() && (crlNumber == null)) {
            return false;
        }

        if (isCrlNumberForbidden() && (crlNumber != null)) {
            return false;

        }

        if ((crlNumber != null) && (maxCrlNumber != null)) {

            // BigInteger.compareTo returns only -1, 0 or 1, so only numbers above the bound fail:
            // with maxCrlNumber 10, number 11 is rejected and number 10 continues.
            if (crlNumber.getValue().compareTo(maxCrlNumber) == 1) {
                return false;

            }

        }

        if (issuingDistPointChecked) {

            // Compared as raw extension bytes still wrapped in the OCTET STRING, so
            // issuingDistPointValue must be held in that same form.
            byte[] idp = crl.getExtensionValue(Extensions.issuingDistributionPoint.getId());


            if (issuingDistPointValue == null) {

                if (idp != null) {
                    return false;

                }

            } else {

                // Arrays.equals treats a null idp as unequal to the non-null expected value, so a
                // CRL lacking the extension is rejected here.
                if (!Arrays.equals(idp, issuingDistPointValue)) {
                    return false;
                }

            }

        }

        return selector.match(candidate);

    }

    /**
     * Options live in mutable public fields; only the two boolean flag setters return the builder
     * for chaining, and build copies the current values into a new filter.
     */
    public static class CrlFilterBuilder {

        public final CRLSelector selector;
        public boolean crlNumberRequired = false;
        public boolean crlNumberForbidden = false;
        public BigInteger maxCrlNumber = null;
        public byte[] issuingDistPointValue = null;
        public boolean issuingDistPointChecked = false;

        public CrlFilterBuilder(CRLSelector seletor) {
            // A null selector throws NullPointerException here; cloning freezes the criteria as
            // they were when the builder was made.
            this.selector = (CRLSelector) seletor.clone();
        }

        public CrlFilter<? extends CRL> build() {

            return new CrlFilter<CRL>(this);

        }

        public CrlFilterBuilder setCrlNumberForbidden(boolean crlNumberForbidden) {
            this.crlNumberForbidden = crlNumberForbidden;
            return this;
        }

        public CrlFilterBuilder setCrlNumberRequired(boolean crlNumberRequired) {

            this.crlNumberRequired = crlNumberRequired;
            return this;

        }

        public void setIssuingDistPointValue(byte[] issuingDistPointValue) {
            this.issuingDistPointValue = ByteUtils4.clone(issuingDistPointValue);
        }

        public void setIssuingDistPointChecked(boolean isChecked) {
            this.issuingDistPointChecked = isChecked;
        }

        public void setMaxCrlNumber(BigInteger maxCrlNumber) {
            this.maxCrlNumber = maxCrlNumber;
        }


    }

    /**
     * Inherited X509CRLSelector criteria are copied from the wrapped selector so they can be read
     * through the usual getters, while match hands the decision to the filter.
     */
    public static class FilterCrlSelector
            extends X509CRLSelector {

        public final CrlFilter filter;

        public FilterCrlSelector(CrlFilter filter) {
            super();
            this.filter = filter;
            // Criteria are copied only from an X509CRLSelector; any other selector leaves the
            // inherited fields at their defaults.
            if (filter.selector instanceof X509CRLSelector) {

                X509CRLSelector selector = (X509CRLSelector) filter.selector;

                setCertificateChecking(selector.getCertificateChecking());

                setDateAndTime(selector.getDateAndTime());
                setIssuers(selector.getIssuers());

                setMinCRLNumber(selector.getMinCRL());
                setMaxCRLNumber(selector.getMaxCRL());
            }

        }

        @Override
        public boolean match(CRL crl) {
            // Without a filter any non-null CRL passes; otherwise the inherited criteria play no
            // part here and matches decides.
            return filter == null ? crl != null : filter.matches(crl);
        }


    }

    public static Collection<? extends CRL> getCrls(CrlFilter crlFilter, CertStore certStore)
            throws CertStoreException {
        // A null crlFilter throws NullPointerException in the FilterCrlSelector constructor before
        // the store is queried.
        return certStore.getCRLs(new FilterCrlSelector(crlFilter));
    }

    public static CRLSelector getSelector(CrlFilter crlFilter) {
        return crlFilter.selector;
    }
}
