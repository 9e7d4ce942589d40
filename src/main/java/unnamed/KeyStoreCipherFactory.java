package unnamed;

import com.huawei.wisesecurity.kfs.crypto.cipher.CipherAlg;
import com.huawei.wisesecurity.kfs.crypto.key.KeyStoreProvider;
import com.huawei.wisesecurity.kfs.exception.CryptoException;

import java.security.Key;
import java.security.spec.AlgorithmParameterSpec;

/**
 * Cipher Factory
 *
 */
public class KeyStoreCipherFactory {
    /**
     * Create cipher with the Android keystore provider
     *
     * @param algorithm cipher algorithm
     * @param key key
     * @param aad additional authentication data
     * @param param alg param spec
     * @return cipher
     * @throws CryptoException crypto exception
     */
    public static CipherHandle createCipher(CipherAlg algorithm, Key key, byte[] aad, AlgorithmParameterSpec param)
        throws CryptoException {
        // The provider is always the Android keystore.
        return createCipherWithProvider(KeyStoreProvider.ANDROID_KEYSTORE, algorithm, key, aad, param);
    }

    /**
     * Create cipher with keystore provider
     *
     * @param keyStoreProvider keystore provider
     * @param algorithm cipher algorithm
     * @param key key
     * @param aad additional authentication data
     * @param params alg param spec
     * @return crypto cipher
     * @throws CryptoException crypto exception
     */
    public static CipherHandle createCipherWithProvider(KeyStoreProvider keyStoreProvider, CipherAlg algorithm,
                                                          Key key, byte[] aad, AlgorithmParameterSpec params) throws CryptoException {
        // The three symmetric algorithms share one builder, which receives the AAD but not params.
        // RSA_OAEP receives params but not the AAD. Any other algorithm throws, naming its
        // transformation.
        switch (algorithm) {
            case AES_CBC:
            case KEY_STORE_AES_CBC:
            case AES_GCM:
                SymmetricCipherImpl.Builder symmetricBuilder = new SymmetricCipherImpl.Builder(keyStoreProvider);
                symmetricBuilder.algorithm = algorithm;
                symmetricBuilder.key = key;
                return symmetricBuilder.withAad(aad).build();
            case RSA_OAEP:
                AsymmetricCipherImpl.Builder asymmetricCipherBuilder = new AsymmetricCipherImpl.Builder(keyStoreProvider);
                asymmetricCipherBuilder.algorithm = algorithm;
                return (CipherHandle) asymmetricCipherBuilder.withKey(key).withParams(params).build();
            default:
                throw new CryptoException("unsupported alg : " + algorithm.getTransformation());
        }
    }
}
