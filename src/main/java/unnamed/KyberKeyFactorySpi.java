/*
 * Key factory for Kyber keys built on the j20 base class: it turns decoded public and private key
 * info into BouncyCastle Kyber key objects, exports them as X.509 or PKCS#8 specs, and in
 * translation accepts only keys already of those types. The no-argument constructor passes the
 * shared set of six identifiers filled by the static block, while each nested subclass binds the
 * factory to one identifier.
 */
package unnamed;

import java.io.IOException;
import java.security.InvalidKeyException;
import java.security.Key;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.KeySpec;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;
import java.util.HashSet;
import java.util.Set;

import org.bouncycastle.pqc.jcajce.provider.kyber.BCKyberPrivateKey;
import org.bouncycastle.pqc.jcajce.provider.kyber.BCKyberPublicKey;

public class KyberKeyFactorySpi extends j20 {
    /**
     * Shared mutable set, filled once in the static initializer with the six uw identifiers.
     */
    public static final Set<j2> c = new HashSet();

    public KyberKeyFactorySpi() {
        super(c);
    }

    public KyberKeyFactorySpi(j2 objectIdentifier) {
        super(objectIdentifier);
    }

    @Override
    public PublicKey a(do8 subjectPublicKeyInfo) throws IOException {
        return new BCKyberPublicKey(subjectPublicKeyInfo);
    }

    @Override
    public PrivateKey b(sz6 privateKeyInfo) throws IOException {
        return new BCKyberPrivateKey(privateKeyInfo);
    }

    @Override
    public final KeySpec engineGetKeySpec(Key key, Class cls) throws InvalidKeySpecException {
        if (key instanceof BCKyberPrivateKey) {
            // Private keys export only as PKCS#8; isAssignableFrom also accepts a request for a
            // supertype such as KeySpec itself.
            if (PKCS8EncodedKeySpec.class.isAssignableFrom(cls)) {
                return new PKCS8EncodedKeySpec(key.getEncoded());
            }
            throw new InvalidKeySpecException(ClassMessageBuilder.build("Unknown key specification: ", cls, "."));
        } else if (key instanceof BCKyberPublicKey) {
            // Public keys export only as X.509; any other requested spec class throws.
            if (X509EncodedKeySpec.class.isAssignableFrom(cls)) {
                return new X509EncodedKeySpec(key.getEncoded());
            }
            throw new InvalidKeySpecException(ClassMessageBuilder.build("Unknown key specification: ", cls, "."));
        } else {
            throw new InvalidKeySpecException(KeyErrorMessageBuilder.build(key, new StringBuilder("Unsupported key type: "), "."));
        }
    }

    @Override
    public final Key engineTranslateKey(Key key) throws InvalidKeyException {
        // Returns the same object without re-encoding; any other Key implementation is refused.
        if ((key instanceof BCKyberPrivateKey) || (key instanceof BCKyberPublicKey)) {
            return key;
        }
        throw new InvalidKeyException("Unsupported key type");
    }

    /**
     * The int argument is ignored; this acts like the single-identifier constructor and is the one
     * the nested classes call.
     */
    public KyberKeyFactorySpi(j2 objectIdentifier, int i) {
        super(objectIdentifier);
    }

    static {
        c.add(uw.P2);
        c.add(uw.Q2);
        c.add(uw.R2);
        c.add(uw.S2);
        c.add(uw.T2);
        c.add(uw.U2);
    }

    /**
     * Each nested subclass fixes one identifier from uw, P2 through U2 in turn.
     */
    public static class c extends KyberKeyFactorySpi {
        public c() {
            super(uw.P2, 0);
        }
    }

    public static class e extends KyberKeyFactorySpi {
        public e() {
            super(uw.Q2, 0);
        }
    }

    public static class a extends KyberKeyFactorySpi {
        public a() {
            super(uw.R2, 0);
        }
    }

    public static class d extends KyberKeyFactorySpi {
        public d() {
            super(uw.S2, 0);
        }
    }

    public static class f extends KyberKeyFactorySpi {
        public f() {
            super(uw.T2, 0);
        }
    }

    public static class b extends KyberKeyFactorySpi {
        public b() {
            super(uw.U2, 0);
        }
    }
}
