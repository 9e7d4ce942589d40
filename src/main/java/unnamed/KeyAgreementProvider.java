/*
 * Gives CacheItem a factory that calls KeyAgreement.getInstance for the given algorithm on each
 * create, so an unknown algorithm name fails there with a GeneralSecurityException.
 */
package unnamed;

import java.security.GeneralSecurityException;

import javax.crypto.KeyAgreement;

/**
 * 密钥协商Provider
 */
public class KeyAgreementProvider extends CacheItem<KeyAgreement> {
    public KeyAgreementProvider(final String algorithm) {
        super(new CacheItem.Factory<KeyAgreement>() {
            @Override
            public KeyAgreement create() throws GeneralSecurityException {
                return KeyAgreement.getInstance(algorithm);
            }
        });
    }
}
