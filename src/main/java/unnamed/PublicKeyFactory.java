/*
 * Acts as a JCA key-factory engine for SABER keys: encoded key specs are parsed into key-info
 * structures and wrapped as Bouncy Castle SABER key objects, and those objects can be turned back
 * into encoded specs. engineGeneratePrivate accepts only PKCS#8 specs and engineGeneratePublic
 * only X.509 specs; each parses the bytes and then delegates to decodePrivateKey or
 * decodePublicKey. Any failure during parsing or decoding is rethrown as InvalidKeySpecException
 * carrying the original exception's text. Translation converts nothing; it only passes through
 * keys that are already SABER key objects.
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

import org.bouncycastle.pqc.jcajce.provider.saber.BCSABERPrivateKey;
import org.bouncycastle.pqc.jcajce.provider.saber.BCSABERPublicKey;

public class PublicKeyFactory extends KeyFactorySpi implements KeyDecoder {

    public PublicKeyFactory() {
    }

    /**
     * The int argument is not used; this builds the same factory as the no-argument constructor.
     */
    public PublicKeyFactory(int ignored) {
    }

    @Override
    public PublicKey decodePublicKey(SubjectPublicKeyInfo sbj) throws IOException {
        return new BCSABERPublicKey(sbj);
    }

    @Override
    public PrivateKey decodePrivateKey(PrivateKeyInfo pri) throws IOException {
        return new BCSABERPrivateKey(pri);
    }

    @Override
    public PrivateKey engineGeneratePrivate(KeySpec keySpec)
            throws InvalidKeySpecException {
        if (keySpec instanceof PKCS8EncodedKeySpec) {
            try {
                // The PKCS#8 bytes are first parsed as a generic ASN.1 object and then wrapped as
                // private-key info, unlike the public-key path, which hands the raw bytes to
                // getInstance directly.
                return this.decodePrivateKey(PrivateKeyInfo.getInstance(Asn1Primitive.fromByteArray(((PKCS8EncodedKeySpec)keySpec).getEncoded())));
            } catch (Exception exception) {
                // Catching Exception folds parse errors and decode IOExceptions into the one
                // checked exception the engine method may throw; only the message text is kept,
                // not the cause.
                throw new InvalidKeySpecException(exception.toString());
            }
        }
        // Every other spec type, including null, falls through to this exception.
        throw new InvalidKeySpecException(KeySpecUtil.appendSpecClass(keySpec, new StringBuilder("Unsupported key specification: "), "."));
    }

    @Override
    public PublicKey engineGeneratePublic(KeySpec keySpec)
            throws InvalidKeySpecException {
        if (keySpec instanceof X509EncodedKeySpec) {
            try {
                return this.decodePublicKey(SubjectPublicKeyInfo.getInstance(((X509EncodedKeySpec)keySpec).getEncoded()));
            } catch (Exception exception) {
                throw new InvalidKeySpecException(exception.toString());
            }
        }
        // The message embeds the spec's toString, so a null spec yields "Unknown key
        // specification: null.".
        throw new InvalidKeySpecException("Unknown key specification: " + keySpec + ".");
    }

    @Override
    public final KeySpec engineGetKeySpec(Key key, Class keySpec)
            throws InvalidKeySpecException {
        // A SABER key paired with an unsupported spec class leaves this if chain and reaches the
        // final throw, so a wrong spec and a wrong key type get different messages.
        if (key instanceof BCSABERPrivateKey) {
            if (PKCS8EncodedKeySpec.class.isAssignableFrom(keySpec)) {
                return new PKCS8EncodedKeySpec(key.getEncoded());
            }
        } else if (key instanceof BCSABERPublicKey) {
            if (X509EncodedKeySpec.class.isAssignableFrom(keySpec)) {
                return new X509EncodedKeySpec(key.getEncoded());
            }
        } else {
            // Any key that is neither SABER type, null included, is rejected before the spec class
            // is looked at.
            throw new InvalidKeySpecException(KeyErrorMessageBuilder.build(key, new StringBuilder("Unsupported key type: "), "."));
        }
        throw new InvalidKeySpecException(ClassMessageBuilder.build("Unknown key specification: ", keySpec, "."));
    }

    @Override
    public final Key engineTranslateKey(Key key)
            throws InvalidKeyException {
        // Both SABER key types are returned as they are, without copying or re-encoding.
        if (key instanceof BCSABERPrivateKey) {
            return key;
        }
        if (key instanceof BCSABERPublicKey) {
            return key;
        }
        throw new InvalidKeyException("Unsupported key type");
    }
}
