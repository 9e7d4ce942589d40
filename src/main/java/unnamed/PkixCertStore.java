/*
 * Answers certificate store queries by routing a selector to a lookup helper and merging the
 * results into one set. init must run first to create the helper from CertificateStoreParameters.
 * getMatches then chooses which helper lookups to combine from the selector's basic constraints
 * value.
 */
package unnamed;

import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import org.bouncycastle.util.StoreException;

public class PkixCertStore extends BaseCollector {

    /**
     * Null until init runs; a getMatches call before that throws NullPointerException when the
     * helper is dereferenced.
     */
    public LookupHelper helper;

    @SuppressWarnings("unchecked")
    @Override
    public Collection getMatches(CloneableMatcher selector)
            throws StoreException {
        // Selectors of any other type get an empty immutable set, not an exception.
        if (!(selector instanceof CertSelectorCopy)) {
            return Collections.EMPTY_SET;
        }

        Collection result;
        Set certificates = new HashSet<>();
        CertSelectorCopy tv = (CertSelectorCopy) selector;

        // Example: a value of 3 gives subject lookups plus collected names; -2 gives only issuer
        // lookups; 0 or -1 gives issuer lookups, subject lookups and names.
        if (tv.getBasicConstraints() > 0) {
            certificates.addAll(helper
                    .findSubjectCertificates(tv));
            result = collectCertificateNames(tv);
        } else if (tv.getBasicConstraints() == -2) {
            result = helper.findIssuerCertificates(tv);
        } else {
            certificates.addAll(helper.findIssuerCertificates(tv));
            certificates.addAll(helper
                    .findSubjectCertificates(tv));
            result = collectCertificateNames(tv);
        }
        // Duplicates across the lookups collapse here because the result is a HashSet.
        certificates.addAll(result);
        return certificates;
    }

    @Override
    public void init(QueryConfig params) {
        if (!(params
                instanceof CertificateStoreParameters)) {
            throw new IllegalArgumentException(
                    "Initialization parameters must be an instance of "
                            + CertificateStoreParameters.class.getName() + ".");
        }
        this.helper = new LookupHelper(
                (CertificateStoreParameters) params);
    }

    /**
     * Queries the helper with the selector as target and a fresh empty selector as criteria. It
     * returns the distinct non-null subject and issuer names of the matching records, not the
     * records themselves.
     */
    @SuppressWarnings("unchecked")
    public final Collection collectCertificateNames(CertSelectorCopy selector)
            throws StoreException {
        Set names = new HashSet<>();
        CertQueryParams params = new CertQueryParams();
        params.target = selector;
        params.criteria = new CertSelectorCopy();

        HashSet<CertificateRecord> possibleCertificates = new HashSet<CertificateRecord>(
                this.helper.query(params));
        HashSet subjectNames = new HashSet<>();
        HashSet issuerNames = new HashSet<>();
        for (CertificateRecord certificateRecord : possibleCertificates) {
            if (certificateRecord.getSubjectName() != null) {
                subjectNames.add(certificateRecord.getSubjectName());
            }
            if (certificateRecord.getIssuerName() != null) {
                issuerNames.add(certificateRecord.getIssuerName());
            }
        }
        names.addAll(subjectNames);
        names.addAll(issuerNames);

        return names;
    }
}
