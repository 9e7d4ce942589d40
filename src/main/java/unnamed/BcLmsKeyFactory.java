/*
 * Turns encoded LMS keys into Bouncy Castle LMS key objects and back, as a JCA KeyFactory service
 * with no state of its own. Private keys come only from PKCS#8 specs and public keys only from
 * X.509 specs. Both routes parse the bytes into key-info structures and hand them to
 * decodePrivateKey or decodePublicKey, which wrap them in BCLMSPrivateKey or BCLMSPublicKey.
 * engineGetKeySpec goes the other way by wrapping a key's getEncoded bytes, and engineTranslateKey
 * accepts only keys already of those two classes.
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

import org.bouncycastle.pqc.jcajce.provider.lms.BCLMSPrivateKey;
import org.bouncycastle.pqc.jcajce.provider.lms.BCLMSPublicKey;

public class BcLmsKeyFactory extends KeyFactorySpi implements KeyDecoder
{
    public BcLmsKeyFactory()
    {
    }

    @Override
    public PublicKey decodePublicKey(SubjectPublicKeyInfo keyInfo)
        throws IOException
    {
        return new BCLMSPublicKey(keyInfo);
    }

    @Override
    public PrivateKey decodePrivateKey(PrivateKeyInfo keyInfo)
        throws IOException
    {
        return new BCLMSPrivateKey(keyInfo);
    }

    @Override
    public PrivateKey engineGeneratePrivate(KeySpec keySpec)
        throws InvalidKeySpecException
    {
        // Any other spec type, null included, skips this branch and reaches the
        // unsupported-specification exception below.
        if (keySpec instanceof PKCS8EncodedKeySpec)
        {
            PKCS8EncodedKeySpec keySpecPKCS8 = (PKCS8EncodedKeySpec)keySpec;
            try
            {
                // The PKCS#8 bytes are read as an ASN.1 primitive before being viewed as
                // PrivateKeyInfo; the public path passes the raw bytes to getInstance instead.
                return decodePrivateKey(PrivateKeyInfo.getInstance(Asn1Primitive.fromByteArray(keySpecPKCS8.getEncoded())));
            }
            catch (Exception e)
            {
                // Any parse or construction failure, checked or unchecked, is rethrown as
                // InvalidKeySpecException with the cause kept.
                throw new InvalidKeySpecException(e.toString(), e);
            }
        }

        throw new InvalidKeySpecException(KeySpecUtil.appendSpecClass(keySpec, new StringBuilder("unsupported key specification: "), "."));
    }

    @Override
    public PublicKey engineGeneratePublic(KeySpec keySpec)
        throws InvalidKeySpecException
    {
        if (keySpec instanceof X509EncodedKeySpec)
        {
            X509EncodedKeySpec x509EncodedKeySpec = (X509EncodedKeySpec)keySpec;
            try
            {
                return decodePublicKey(SubjectPublicKeyInfo.getInstance(x509EncodedKeySpec.getEncoded()));
            }
            catch (Exception e)
            {
                throw new InvalidKeySpecException(e.toString(), e);
            }
        }
        throw new InvalidKeySpecException("unknown key specification: " + keySpec + ".");
    }

    @Override
    public final KeySpec engineGetKeySpec(Key key, Class spec)
        throws InvalidKeySpecException
    {
        // A known key class paired with an unsupported spec class falls out of its branch to the
        // final unknown-specification exception; only a key of neither class gets the
        // unsupported-key-type message.
        if (key instanceof BCLMSPrivateKey)
        {
            if (PKCS8EncodedKeySpec.class.isAssignableFrom(spec))
            {
                return new PKCS8EncodedKeySpec(key.getEncoded());
            }
        }
        else if (key instanceof BCLMSPublicKey)
        {
            if (X509EncodedKeySpec.class.isAssignableFrom(spec))
            {
                return new X509EncodedKeySpec(key.getEncoded());
            }
        }
        else
        {
            throw new InvalidKeySpecException(KeyErrorMessageBuilder.appendKeyClass(key, new StringBuilder("unsupported key type: "), "."));
        }

        throw new InvalidKeySpecException(ClassMessageBuilder.concat("unknown key specification: ", spec, "."));
    }

    @Override
    public final Key engineTranslateKey(Key key)
        throws InvalidKeyException
    {
        if (key instanceof BCLMSPublicKey || key instanceof BCLMSPrivateKey)
        {
            // Returned as is, since it is already one of the two LMS key classes.
            return key;
        }

        throw new InvalidKeyException("unsupported key type");
    }

    public BcLmsKeyFactory(int i)
    {
    }
}
