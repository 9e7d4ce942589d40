/*
 * Keeps one process-wide key store in a static field and exposes signing, key generation and
 * certificate-chain lookup over it through a single shared instance. getInstance maps the
 * requested provider to ANDROID_KEYSTORE when its name equals that provider's name, and to the
 * other keystore provider otherwise. It builds a new KeyStoreAdapter only when no store exists yet
 * or the mapped provider differs from the current one. getInstance must be called before any other
 * method, because all of them dereference the static keyStore. Signing is serialized on LOCK,
 * while key generation and certificate lookup are not.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import com.huawei.wisesecurity.kfs.crypto.key.KeyStoreProvider;
import com.huawei.wisesecurity.kfs.crypto.key.KfsKeyPurpose;
import com.huawei.wisesecurity.kfs.crypto.signer.SignAlg;
import com.huawei.wisesecurity.kfs.exception.KfsException;
import com.huawei.wisesecurity.ucs.common.exception.UcsKeyStoreException;
import com.huawei.wisesecurity.ucs.credential.entity.UcsKeyStoreProvider;

import java.security.cert.Certificate;

public class UcsKeyStoreManager implements KeyBytesSource {
    /**
     * This is the only instance getInstance returns; initKeyStore is reached through a cast back
     * to this class.
     */
    public static final KeyBytesSource INSTANCE = new UcsKeyStoreManager();

    /**
     * Guards only loadKeyBytes.
     */
    public static final Object LOCK = new Object();

    /**
     * Null until the first getInstance call; replacing it affects every holder of INSTANCE, since
     * they all share it.
     */
    public static KfsKeyStore keyStore;

    public static KeyBytesSource getInstance(UcsKeyStoreProvider provider) throws UcsKeyStoreException {
        if (keyStore != null) {
            KeyStoreProvider currentProvider = keyStore.getProvider();
            KeyStoreProvider destinationProvider = !TextUtils.equals(provider.getName(),
                    KeyStoreProvider.ANDROID_KEYSTORE.getName()) ? KeyStoreProvider.HUAWEI_KEYSTORE : KeyStoreProvider.ANDROID_KEYSTORE;
            // If the mapped provider matches the current store's provider, the existing store is
            // reused; any other provider name replaces the store.
            if (currentProvider != destinationProvider) {
                ((UcsKeyStoreManager) INSTANCE).initKeyStore(provider);
            }
        } else {
            ((UcsKeyStoreManager) INSTANCE).initKeyStore(provider);
        }
        return INSTANCE;
    }

    public void initKeyStore(UcsKeyStoreProvider provider) throws UcsKeyStoreException {
        KeyStoreProvider inProvider = !TextUtils.equals(provider.getName(),
                KeyStoreProvider.ANDROID_KEYSTORE.getName()) ? KeyStoreProvider.HUAWEI_KEYSTORE : KeyStoreProvider.ANDROID_KEYSTORE;
        keyStore = new KeyStoreAdapter(inProvider, 0);
    }

    @SuppressLint("NewApi")
    public void generateKey(String alias) throws UcsKeyStoreException {
        boolean containsAlias;
        try {
            // A failure while checking the alias is logged, then rethrown as UcsKeyStoreException.
            containsAlias = keyStore.containsAlias(alias);
        } catch (KfsException e) {
            AiDataLog.error("KeyStoreManager", ExceptionFormatter.format(e, MessageBuilder.of("containsAlias failed, ")));
            throw new UcsKeyStoreException(ExceptionFormatter.format(e, MessageBuilder.of("containsAlias failed , exception ")));
        }
        // An existing key is kept as it is, so calling generateKey again for the same alias does
        // nothing.
        if (containsAlias) {
            AiDataLog.info("KeyStoreManager", "the alias exists");
            return;
        }
        try {
            KeyGenParameters.KeyGenParametersBuilder builder = new KeyGenParameters.KeyGenParametersBuilder();
            builder.alias = alias;
            builder.purpose = KfsKeyPurpose.PURPOSE_SIGN;
            // Generates a signing key pair of size 256 under the given alias.
            builder.keySize = 256;
            keyStore.generateKeyPair(builder.build());
        } catch (KfsException e) {
            AiDataLog.error("KeyStoreManager", ExceptionFormatter.format(e, MessageBuilder.of("generateKeyPair failed, ")));
            throw new UcsKeyStoreException(ExceptionFormatter.format(e, MessageBuilder.of("generateKeyPair failed , exception ")));
        }
    }

    @Override
    public byte[] loadKeyBytes(String alias, String data) throws UcsKeyStoreException {
        synchronized (LOCK) {
            try {
                // The signer is built for the provider of whichever store is current at the moment
                // of signing.
                SignerFactory.SignerBuilder builder = new SignerFactory.SignerBuilder(keyStore.getProvider());
                builder.signAlg = SignAlg.ECDSA;
                return ((KeySigner) builder.setAlias(alias)
                        .build())
                        .getSignHandler()
                        .from(data)
                        .sign();
            } catch (KfsException e) {
                AiDataLog.error("KeyStoreManager", "doSign failed, " + e.getMessage());
                throw new UcsKeyStoreException("doSign failed , exception " + e.getMessage());
            }
        }
    }

    public Certificate[] getCertificateChain(String alias) throws UcsKeyStoreException {
        try {
            // Delegates to the current store; a KfsException is logged and then wrapped in
            // UcsKeyStoreException.
            return keyStore.getCertificateChain(alias);
        } catch (KfsException e) {
            AiDataLog.error("KeyStoreManager", ExceptionFormatter.format(e, MessageBuilder.of("getCertificateChain failed, ")));
            throw new UcsKeyStoreException(ExceptionFormatter.format(e, MessageBuilder.of("getCertificateChain failed , exception ")));
        }
    }
}
