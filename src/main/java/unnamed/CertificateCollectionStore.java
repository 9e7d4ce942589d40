package unnamed;

import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import org.bouncycastle.util.StoreException;

public class CertificateCollectionStore
    extends BaseCollector
{
    public LookupHelper selector;

    /**
     * Returns a collection of certificates for the passed in selector.
     *
     * @param matcher the criteria used to select them.
     * @return a collection of matching certificates.
     * @throws StoreException if there is a problem in collecting the certificates.
     */
    @Override
    public Collection getMatches(CloneableMatcher matcher)
        throws StoreException
    {
        // Any other matcher type returns the immutable empty set rather than an error. selector
        // must have been set by configure, or this throws NullPointerException.
        if (!(matcher instanceof CertificateSelector))
        {
            return Collections.EMPTY_SET;
        }
        else
        {
            CertificateSelector certSelector = (CertificateSelector)matcher;
            // The three lookups are merged into a HashSet, so a certificate found by more than one
            // lookup appears once, as judged by its equals.
            Set matcherSet = new HashSet();
            matcherSet.addAll(selector.lookupByIssuer(certSelector));
            matcherSet.addAll(selector.lookupBySubject(certSelector));
            matcherSet.addAll(selector.lookupBySerialNumber(certSelector));
            return matcherSet;
        }
    }

    /**
     * Only CertificateStoreParameters are accepted. Any other type is rejected before selector is
     * replaced.
     */
    @Override
    public void configure(QueryConfig params)
    {
        if (!(params instanceof CertificateStoreParameters))
        {
            throw new IllegalArgumentException("Initialization parameters must be an instance of " + CertificateStoreParameters.class.getName() + ".");
        }

        selector = new LookupHelper((CertificateStoreParameters)params);
    }
}
