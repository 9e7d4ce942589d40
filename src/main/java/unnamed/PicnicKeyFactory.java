/*
 * Key factory for Picnic keys that converts between encoded key specs and BouncyCastle Picnic key
 * objects. engineGeneratePrivate and engineGeneratePublic parse PKCS#8 and X.509 encodings into
 * key info structures. They then pass these to decodePrivateKey and decodePublicKey.
 * engineGetKeySpec goes the other way by wrapping getEncoded output, and engineTranslateKey
 * accepts only keys that are already Picnic key objects.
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

import org.bouncycastle.pqc.jcajce.provider.picnic.BCPicnicPrivateKey;
import org.bouncycastle.pqc.jcajce.provider.picnic.BCPicnicPublicKey;

public class PicnicKeyFactory extends KeyFactorySpi implements KeyDecoder {
    public PicnicKeyFactory() {
    }

    @Override
    public PublicKey decodePublicKey(SubjectPublicKeyInfo keyInfo)
        throws IOException {
        return new BCPicnicPublicKey(keyInfo);
    }

    @Override
    public PrivateKey decodePrivateKey(PrivateKeyInfo keyInfo)
        throws IOException {
        return new BCPicnicPrivateKey(keyInfo);
    }

    @Override
    public PrivateKey engineGeneratePrivate(KeySpec keySpec)
        throws InvalidKeySpecException {
        // Only PKCS#8 specs are handled; any parse or decode failure is rethrown as
        // InvalidKeySpecException carrying the cause's toString as its message.
        if (keySpec instanceof PKCS8EncodedKeySpec) {
            try {
                return decodePrivateKey(PrivateKeyInfo.getInstance(Asn1Primitive.fromByteArray(
                    ((PKCS8EncodedKeySpec) keySpec).getEncoded())));
            } catch (Exception e) {
                throw new InvalidKeySpecException(e.toString());
            }
        }
        throw new InvalidKeySpecException(KeySpecUtil.appendSpecClass(keySpec,
            new StringBuilder("Unsupported key specification: "), "."));
    }

    @Override
    public PublicKey engineGeneratePublic(KeySpec keySpec) throws InvalidKeySpecException {
        if (!(keySpec instanceof X509EncodedKeySpec)) {
            throw new InvalidKeySpecException("Unknown key specification: " + keySpec + ".");
        }

        try {
            // The X.509 bytes go straight to SubjectPublicKeyInfo.getInstance; failures are
            // wrapped the same way as on the private path.
            return decodePublicKey(
                SubjectPublicKeyInfo.getInstance(((X509EncodedKeySpec) keySpec).getEncoded()));
        } catch (Exception e) {
            throw new InvalidKeySpecException(e.toString());
        }
    }

    @Override
    public final KeySpec engineGetKeySpec(Key key, Class keySpecClass)
        throws InvalidKeySpecException {
        // isAssignableFrom requires the requested class to be the encoded spec class or a subclass
        // of it. A Picnic key asked for any other spec falls through to the final throw, while a
        // key of another type is rejected at once.
        if (key instanceof BCPicnicPrivateKey) {
            if (PKCS8EncodedKeySpec.class.isAssignableFrom(keySpecClass)) {
                return new PKCS8EncodedKeySpec(key.getEncoded());
            }
        } else if (key instanceof BCPicnicPublicKey) {
            if (X509EncodedKeySpec.class.isAssignableFrom(keySpecClass)) {
                return new X509EncodedKeySpec(key.getEncoded());
            }
        } else {
            throw new InvalidKeySpecException(KeyErrorMessageBuilder.appendKeyClass(key,
                new StringBuilder("Unsupported key type: "), "."));
        }
        throw new InvalidKeySpecException(ClassMessageBuilder.buildMessage("Unknown key specification: ",
            keySpecClass,
            "."));
    }

    @Override
    public final Key engineTranslateKey(Key key) throws InvalidKeyException {
        // Picnic keys are returned unchanged; keys of any other type are rejected rather than
        // converted.
        if (key instanceof BCPicnicPrivateKey || key instanceof BCPicnicPublicKey) {
            return key;
        }
        throw new InvalidKeyException("Unsupported key type");
    }

    public PicnicKeyFactory(int unused) {
    }
}
