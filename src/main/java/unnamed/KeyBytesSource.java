package unnamed;

import com.huawei.wisesecurity.ucs.common.exception.UcsKeyStoreException;

/**
 * Key bytes source
 *
 */
public interface KeyBytesSource {
    /**
     * Load key bytes
     *
     * @param alias key alias
     * @param identifier key store identifier
     * @return key bytes
     * @throws UcsKeyStoreException ucs keyStore exception.
     */
    byte[] loadKeyBytes(String alias, String identifier) throws UcsKeyStoreException;
}
