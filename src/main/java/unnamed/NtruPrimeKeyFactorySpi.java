/*
 * JCA key factory backend for Bouncy Castle NTRU LPRime keys, turning PKCS#8 and X.509 encodings
 * into key objects and keys back into those specs. engineGeneratePrivate and engineGeneratePublic
 * parse the encoded bytes into key-info structures and pass them to decodePrivateKey or
 * decodePublicKey, which also serve the KeyDecoder interface. Any parse or construction failure
 * surfaces as InvalidKeySpecException carrying the cause's text, and other spec types are
 * rejected.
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

import org.bouncycastle.pqc.jcajce.provider.ntruprime.BCNTRULPRimePrivateKey;
import org.bouncycastle.pqc.jcajce.provider.ntruprime.BCNTRULPRimePublicKey;

public class NtruPrimeKeyFactorySpi extends KeyFactorySpi implements KeyDecoder {
    public NtruPrimeKeyFactorySpi() {}

    @Override
    public PublicKey decodePublicKey(SubjectPublicKeyInfo subjectPublicKeyInfo) throws IOException {
        return new BCNTRULPRimePublicKey(subjectPublicKeyInfo);
    }

    @Override
    public PrivateKey decodePrivateKey(PrivateKeyInfo privateKeyInfo) throws IOException {
        return new BCNTRULPRimePrivateKey(privateKeyInfo);
    }

    @Override
    public PrivateKey engineGeneratePrivate(KeySpec keySpec) throws InvalidKeySpecException {
        if (keySpec instanceof PKCS8EncodedKeySpec) {
            try {
                // The bytes are parsed to an ASN.1 primitive first and then read as
                // PrivateKeyInfo; a malformed encoding fails at either step and is rewrapped
                // below.
                return decodePrivateKey(PrivateKeyInfo.getInstance(Asn1Primitive.fromByteArray(((PKCS8EncodedKeySpec) keySpec).getEncoded())));
            } catch (Exception e) {
                throw new InvalidKeySpecException(e.toString());
            }
        } else {
            throw new InvalidKeySpecException(KeySpecUtil.appendSpecClass(keySpec, new StringBuilder("Unsupported key specification: "), "."));
        }
    }

    @Override
    public PublicKey engineGeneratePublic(KeySpec keySpec) throws InvalidKeySpecException {
        if (keySpec instanceof X509EncodedKeySpec) {
            try {
                // Unlike the private path, the raw bytes go straight to
                // SubjectPublicKeyInfo.getInstance.
                return decodePublicKey(SubjectPublicKeyInfo.getInstance(((X509EncodedKeySpec) keySpec).getEncoded()));
            } catch (Exception e) {
                throw new InvalidKeySpecException(e.toString());
            }
        } else {
            throw new InvalidKeySpecException("Unknown key specification: " + keySpec + ".");
        }
    }

    @Override
    public final KeySpec engineGetKeySpec(Key key, Class cls) throws InvalidKeySpecException {
        // A private key asked for any spec other than PKCS#8, or a public key asked for any spec
        // other than X.509, falls through to the final throw; any other key class fails earlier,
        // with its class named.
        if (key instanceof BCNTRULPRimePrivateKey) {
            if (PKCS8EncodedKeySpec.class.isAssignableFrom(cls)) {
                return new PKCS8EncodedKeySpec(key.getEncoded());
            }
        } else if (!(key instanceof BCNTRULPRimePublicKey)) {
            throw new InvalidKeySpecException(KeyErrorMessageBuilder.appendClassName(key, new StringBuilder("Unsupported key type: "), "."));
        } else if (X509EncodedKeySpec.class.isAssignableFrom(cls)) {
            return new X509EncodedKeySpec(key.getEncoded());
        }
        throw new InvalidKeySpecException(ClassMessageBuilder.concat("Unknown key specification: ", cls, "."));
    }

    @Override
    public final Key engineTranslateKey(Key key) throws InvalidKeyException {
        // Accepts only keys already of these two classes and returns them unchanged; keys from
        // other providers are not converted.
        if ((key instanceof BCNTRULPRimePrivateKey) || (key instanceof BCNTRULPRimePublicKey)) {
            return key;
        }
        throw new InvalidKeyException("Unsupported key type");
    }

    /**
     * The int argument is ignored.
     */
    public NtruPrimeKeyFactorySpi(int i) {}
}
