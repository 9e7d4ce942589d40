/*
 * JCA key factory for SPHINCS+ keys. It accepts only PKCS#8 specs for private keys and X.509 specs
 * for public keys, parses them into key-info structures, and wraps those in the Bouncy Castle key
 * classes. Any failure while parsing becomes an InvalidKeySpecException that carries the cause's
 * text. engineGetKeySpec goes the other way, placing a key's getEncoded bytes into the matching
 * spec, and engineTranslateKey passes those two key types through unchanged.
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

import org.bouncycastle.pqc.jcajce.provider.sphincsplus.BCSPHINCSPlusPrivateKey;
import org.bouncycastle.pqc.jcajce.provider.sphincsplus.BCSPHINCSPlusPublicKey;

public class SphincsPlusKeyFactory extends KeyFactorySpi
        implements KeyDecoder {
    public SphincsPlusKeyFactory() {
    }

    @Override
    public PublicKey decodePublicKey(SubjectPublicKeyInfo subjectPublicKeyInfo) throws IOException {
        return new BCSPHINCSPlusPublicKey(subjectPublicKeyInfo);
    }

    @Override
    public PrivateKey decodePrivateKey(PrivateKeyInfo privateKeyInfo) throws IOException {
        return new BCSPHINCSPlusPrivateKey(privateKeyInfo);
    }

    @Override
    public PrivateKey engineGeneratePrivate(KeySpec keySpec) throws InvalidKeySpecException {
        if (keySpec instanceof PKCS8EncodedKeySpec) {
            // The private path first parses the bytes as an ASN.1 primitive and then reads
            // PrivateKeyInfo from it.
            byte[] encoded = ((PKCS8EncodedKeySpec) keySpec).getEncoded();
            try {
                return this.decodePrivateKey(PrivateKeyInfo.getInstance(Asn1Primitive.fromByteArray(encoded)));
            } catch (Exception exception) {
                throw new InvalidKeySpecException(exception.toString());
            }
        }
        throw new InvalidKeySpecException(KeySpecUtil.appendSpecClass(keySpec, new StringBuilder("Unsupported key specification: "), "."));
    }

    @Override
    public PublicKey engineGeneratePublic(KeySpec keySpec) throws InvalidKeySpecException {
        if (keySpec instanceof X509EncodedKeySpec) {
            byte[] encoded = ((X509EncodedKeySpec) keySpec).getEncoded();
            try {
                // Public key bytes go straight to SubjectPublicKeyInfo.getInstance, without the
                // separate primitive step used on the private path.
                return this.decodePublicKey(SubjectPublicKeyInfo.getInstance(encoded));
            } catch (Exception exception) {
                throw new InvalidKeySpecException(exception.toString());
            }
        }
        throw new InvalidKeySpecException("Unknown key specification: " + keySpec + ".");
    }

    @Override
    public final KeySpec engineGetKeySpec(Key key, Class specClass) throws InvalidKeySpecException {
        if (key instanceof BCSPHINCSPlusPrivateKey) {
            // isAssignableFrom accepts PKCS8EncodedKeySpec or any subclass of it as the requested
            // class; for example, asking a private key for X509EncodedKeySpec falls through to the
            // final throw.
            if (PKCS8EncodedKeySpec.class.isAssignableFrom(specClass)) {
                return new PKCS8EncodedKeySpec(key.getEncoded());
            }
        } else if (key instanceof BCSPHINCSPlusPublicKey) {
            if (X509EncodedKeySpec.class.isAssignableFrom(specClass)) {
                return new X509EncodedKeySpec(key.getEncoded());
            }
        } else {
            throw new InvalidKeySpecException(KeyErrorMessageBuilder.build(key, new StringBuilder("Unsupported key type: "), "."));
        }
        // Reached only when the key type is supported but the requested spec class does not match
        // it.
        throw new InvalidKeySpecException(ClassMessageBuilder.build("Unknown key specification: ", specClass, "."));
    }

    @Override
    public final Key engineTranslateKey(Key key) throws InvalidKeyException {
        if (!(key instanceof BCSPHINCSPlusPrivateKey) && !(key instanceof BCSPHINCSPlusPublicKey)) {
            throw new InvalidKeyException("Unsupported key type");
        }
        // No conversion happens: a supported key is returned as the same object.
        return key;
    }
}
