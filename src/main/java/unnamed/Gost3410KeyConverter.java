/*
 * Turns JCE GOST 3410 keys into library parameter objects. Each method first checks the key
 * against the GOST3410 private or public interface, then copies the private X or public Y together
 * with the three domain values read from the key's parameters. Any other key type raises
 * InvalidKeyException.
 */
package unnamed;

import java.security.InvalidKeyException;
import java.security.PrivateKey;
import java.security.PublicKey;

import org.bouncycastle.jce.interfaces.GOST3410PrivateKey;
import org.bouncycastle.jce.interfaces.GOST3410PublicKey;

public class Gost3410KeyConverter
{
    public static BooleanParameter toPrivateParams(PrivateKey key)
        throws InvalidKeyException
    {
        if (!(key instanceof GOST3410PrivateKey))
        {
            throw new InvalidKeyException("can't identify GOST3410 private key.");
        }

        GOST3410PrivateKey k = (GOST3410PrivateKey)key;
        // Domain values come from getPublicKeyParameters for the private key too, so a matching
        // key pair yields equal domain values.
        SignatureTriple p = k.getParameters().getPublicKeyParameters();

        return new Gost3410PrivateParams(k.getX(),
            new Gost3410DomainParams(p.getFirst(), p.getSecond(), p.getThird()));
    }

    public static BooleanParameter toPublicParams(PublicKey key)
        throws InvalidKeyException
    {
        if (!(key instanceof GOST3410PublicKey))
        {
            throw new InvalidKeyException("can't identify GOST3410 public key: " + key.getClass().getName());
        }

        GOST3410PublicKey k = (GOST3410PublicKey)key;
        SignatureTriple p = k.getParameters().getPublicKeyParameters();

        return new Gost3410PublicParams(k.getY(),
            new Gost3410DomainParams(p.getFirst(), p.getSecond(), p.getThird()));
    }
}
