/*
 * Serves certificate and CRL lookups from an in-memory collection supplied through
 * CollectionCertStoreParameters. The constructor rejects any other parameter type. Each lookup
 * then walks the whole collection, keeps only elements of the requested kind, and filters them
 * through the selector when one is given.
 */
package unnamed;

import java.security.InvalidAlgorithmParameterException;
import java.security.cert.CRL;
import java.security.cert.CRLSelector;
import java.security.cert.CertSelector;
import java.security.cert.CertStoreException;
import java.security.cert.CertStoreParameters;
import java.security.cert.CertStoreSpi;
import java.security.cert.Certificate;
import java.security.cert.CollectionCertStoreParameters;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

/**
 * This class is an implementation of CertStoreSpi that allows search for
 * Certificates and CRLs in a Collection.
 * 
 */

public class CollectionCertStoreSpi extends CertStoreSpi {
	/**
	 * Source of the searched collection; each lookup calls getCollection() again rather than
	 * keeping a snapshot here.
	 */
	public CollectionCertStoreParameters collectionParams;

	public CollectionCertStoreSpi(CertStoreParameters params)
			throws InvalidAlgorithmParameterException {
		super(params);

		// Both lookups depend on getCollection(), so any other parameter type is refused, with the
		// parameters' toString() appended to the message.
		if (!(params instanceof CollectionCertStoreParameters)) {
			throw new InvalidAlgorithmParameterException(
					"org.bouncycastle.jce.provider.CertStoreCollectionSpi: parameter must be a CollectionCertStoreParameters object\n"
							+ params.toString());
		}

		this.collectionParams = (CollectionCertStoreParameters) params;
	}

	@Override
	public Collection engineGetCRLs(CRLSelector selector)
			throws CertStoreException {
		ArrayList list = new ArrayList();
		Iterator iter = collectionParams.getCollection().iterator();

		// A null selector returns every CRL; elements of any other type are skipped in both
		// branches, and the certificate lookup below follows the same pattern.
		if (selector == null) {
			while (iter.hasNext()) {
				Object obj = iter.next();

				if (obj instanceof CRL) {
					list.add(obj);
				}
			}
		} else {
			while (iter.hasNext()) {
				Object obj = iter.next();

				if (obj instanceof CRL) {
					if (selector.match(((CRL) obj))) {
						list.add(obj);
					}
				}
			}
		}

		// A new list on each call, empty when nothing matches.
		return list;
	}

	@Override
	public Collection engineGetCertificates(CertSelector selector)
			throws CertStoreException {
		ArrayList list = new ArrayList();
		Iterator iter = collectionParams.getCollection().iterator();

		if (selector == null) {
			while (iter.hasNext()) {
				Object obj = iter.next();

				if (obj instanceof Certificate) {
					list.add(obj);
				}
			}
		} else {
			while (iter.hasNext()) {
				Object obj = iter.next();

				if (obj instanceof Certificate) {
					if (selector.match((Certificate) obj)) {
						list.add(obj);
					}
				}
			}
		}

		return list;
	}
}
