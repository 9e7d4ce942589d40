/*
 * JCA key factory for Bouncy Castle NTRU keys. It turns PKCS#8 bytes into BCNTRUPrivateKey and
 * X.509 bytes into BCNTRUPublicKey, and encodes those keys back into the matching spec. The
 * generate methods parse the bytes into encoded key-info objects and hand them to the decode
 * methods, which also serve the KeyDecoder interface.
 */
package unnamed;

import java.io.IOException;
import java.security.InvalidKeyException;
import java.security.Key;
import java.security.KeyFactorySpi;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.KeySpec;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;

import org.bouncycastle.pqc.jcajce.provider.ntru.BCNTRUPrivateKey;
import org.bouncycastle.pqc.jcajce.provider.ntru.BCNTRUPublicKey;

public class NtruKeyFactory extends KeyFactorySpi implements KeyDecoder {
    public NtruKeyFactory() {
    }

    public NtruKeyFactory(int i) {
    }

    @Override
    public PublicKey decodePublicKey(EncodedPublicKeyInfo info) throws IOException {
        return new BCNTRUPublicKey(info);
    }

    @Override
    public PrivateKey decodePrivateKey(EncodedPrivateKeyInfo info) throws IOException {
        return new BCNTRUPrivateKey(info);
    }

    /**
     * Any parse or construction failure is rethrown as InvalidKeySpecException carrying only the
     * cause's text; other spec types are rejected outright.
     */
    public PrivateKey engineGeneratePrivate(KeySpec keySpec) throws InvalidKeySpecException {
        if (keySpec instanceof PKCS8EncodedKeySpec) {
            byte[] encoded = ((PKCS8EncodedKeySpec) keySpec).getEncoded();
            try {
                return decodePrivateKey(EncodedPrivateKeyInfo.fromAsn1(Asn1Value.fromBytes(encoded)));
            } catch (Exception e) {
                throw new InvalidKeySpecException(e.toString());
            }
        } else {
            throw new InvalidKeySpecException(KeySpecUtil.appendSpecClass(keySpec, new StringBuilder("Unsupported key specification: "), "."));
        }
    }

    public PublicKey engineGeneratePublic(KeySpec keySpec) throws InvalidKeySpecException {
        if (keySpec instanceof X509EncodedKeySpec) {
            byte[] encoded = ((X509EncodedKeySpec) keySpec).getEncoded();
            try {
                return decodePublicKey(EncodedPublicKeyInfo.fromEncoded(encoded));
            } catch (Exception e) {
                throw new InvalidKeySpecException(e.toString());
            }
        } else {
            throw new InvalidKeySpecException("Unknown key specification: " + keySpec + ".");
        }
    }

    /**
     * Each key class pairs with a single spec: a private key with PKCS8EncodedKeySpec and a public
     * key with X509EncodedKeySpec. A mismatch, such as a private key asked for an X.509 spec,
     * falls through to the final exception.
     */
    public final KeySpec engineGetKeySpec(Key key, Class klass) throws InvalidKeySpecException {
        if (key instanceof BCNTRUPrivateKey) {
            if (PKCS8EncodedKeySpec.class.isAssignableFrom(klass)) {
                return new PKCS8EncodedKeySpec(key.getEncoded());
            }
        } else if (!(key instanceof BCNTRUPublicKey)) {
            throw new InvalidKeySpecException(KeyErrorMessageBuilder.appendKeyClass(key, new StringBuilder("Unsupported key type: "), "."));
        } else if (X509EncodedKeySpec.class.isAssignableFrom(klass)) {
            return new X509EncodedKeySpec(key.getEncoded());
        }
        throw new InvalidKeySpecException(ClassMessageBuilder.concat("Unknown key specification: ", klass, "."));
    }

    /**
     * Returns the same instance without conversion, and only for the two NTRU key classes.
     */
    public final Key engineTranslateKey(Key key) throws InvalidKeyException {
        if ((key instanceof BCNTRUPrivateKey) || (key instanceof BCNTRUPublicKey)) {
            return key;
        }
        throw new InvalidKeyException("Unsupported key type");
    }
}
