/*
 * A JCA key factory for Frodo keys. PKCS#8 specs are decoded into BCFrodoPrivateKey and X.509
 * specs into BCFrodoPublicKey. Existing Frodo keys are exported back to those same encodings. Any
 * other spec or key type is rejected with InvalidKeySpecException or InvalidKeyException.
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

import org.bouncycastle.pqc.jcajce.provider.frodo.BCFrodoPrivateKey;
import org.bouncycastle.pqc.jcajce.provider.frodo.BCFrodoPublicKey;

public class FrodoKeyFactorySpi
    extends KeyFactorySpi
    implements KeyDecoder
{
    public FrodoKeyFactorySpi()
    {
        
    }

    @Override
    public PublicKey decodePublicKey(SubjectPublicKeyInfo keyInfo)
        throws IOException
    {
        return new BCFrodoPublicKey(keyInfo);
    }

    @Override
    public PrivateKey decodePrivateKey(PrivateKeyInfo keyInfo)
        throws IOException
    {
        return new BCFrodoPrivateKey(keyInfo);
    }

    @Override
    public PrivateKey engineGeneratePrivate(
        KeySpec keySpec)
        throws InvalidKeySpecException
    {
        if (keySpec instanceof PKCS8EncodedKeySpec)
        {
            try
            {
                byte[] encKey = ((PKCS8EncodedKeySpec)keySpec).getEncoded();
                // The raw bytes are parsed into an ASN.1 structure first and then read as
                // PrivateKeyInfo. Any failure, including one from the key constructor, is rethrown
                // carrying only the cause's toString text.
                return decodePrivateKey(PrivateKeyInfo.getInstance(Asn1Primitive.fromByteArray(encKey)));
            }
            catch (Exception e)
            {
                throw new InvalidKeySpecException(e.toString());
            }
        }
        
        throw new InvalidKeySpecException(KeySpecUtil.appendSpecClass(keySpec, 
            new StringBuilder("Unsupported key specification: "), "."));
    }

    @Override
    public PublicKey engineGeneratePublic(KeySpec keySpec)
        throws InvalidKeySpecException
    {
        if (keySpec instanceof X509EncodedKeySpec)
        {
            try
            {
                byte[] encKey = ((X509EncodedKeySpec)keySpec).getEncoded();
                // Unlike the private path, the bytes go straight to
                // SubjectPublicKeyInfo.getInstance without a separate ASN.1 parse step.
                return decodePublicKey(SubjectPublicKeyInfo.getInstance(encKey));
            }
            catch (Exception e)
            {
                throw new InvalidKeySpecException(e.toString());
            }
        }

        throw new InvalidKeySpecException("Unknown key specification: " + keySpec
            + ".");
    }

    @Override
    public final KeySpec engineGetKeySpec(Key key, Class keySpec)
        throws InvalidKeySpecException
    {
        if (key instanceof BCFrodoPrivateKey)
        {
            // isAssignableFrom is true when the requested class is PKCS8EncodedKeySpec or a
            // subclass of it.
            if (PKCS8EncodedKeySpec.class.isAssignableFrom(keySpec))
            {
                return new PKCS8EncodedKeySpec(key.getEncoded());
            }
        }
        else if (key instanceof BCFrodoPublicKey)
        {
            if (X509EncodedKeySpec.class.isAssignableFrom(keySpec))
            {
                return new X509EncodedKeySpec(key.getEncoded());
            }
        }
        else
        {
            throw new InvalidKeySpecException(KeyErrorMessageBuilder.appendKeyClass(key, 
                new StringBuilder("Unsupported key type: "), "."));
        }

        // Reached when a Frodo key is paired with the wrong spec class, for example a private key
        // with X509EncodedKeySpec.
        throw new InvalidKeySpecException(ClassMessageBuilder.build("Unknown key specification: ", keySpec,
            "."));
    }

    @Override
    public final Key engineTranslateKey(Key key)
        throws InvalidKeyException
    {
        // No conversion is attempted: only keys already of the two Frodo classes pass, and they
        // come back as the same object.
        if (key instanceof BCFrodoPrivateKey || key instanceof BCFrodoPublicKey)
        {
            return key;
        }

        throw new InvalidKeyException("Unsupported key type");
    }

    public FrodoKeyFactorySpi(int i)
    {
    }
}
