/*
 * Converts JCA Diffie-Hellman keys into parameter objects in two parallel forms: one pair yields
 * BooleanParameter values built from DhPrivateKey, DhPublicKey and DhDomainParameters, the other
 * yields AsymmetricKeyParams built from DHPrivateKey2, DHPublicKey2 and DHDomainParams. Each
 * method copies the private x or public y value together with the key's p, g and l, and rejects
 * keys of any other type with InvalidKeyException.
 */
package unnamed;

import java.security.InvalidKeyException;
import java.security.PrivateKey;
import java.security.PublicKey;

import javax.crypto.interfaces.DHPrivateKey;
import javax.crypto.interfaces.DHPublicKey;

import org.bouncycastle.jcajce.provider.asymmetric.dh.BCDHPublicKey;

public class DhKeyConverter {
  
  public static BooleanParameter createDhPrivateKeyParameters(PrivateKey aKey) throws InvalidKeyException {
    if (!(aKey instanceof DHPrivateKey)) {
      throw new InvalidKeyException("can't identify DH private key.");
    }
    DHPrivateKey priK = (DHPrivateKey) aKey;
    // The third domain argument is passed as null; only p, g and l are taken from the key's
    // DHParameterSpec.
    return new DhPrivateKey(priK.getX(), new DhDomainParameters(priK.getParams().getP(), priK.getParams().getG(), null, priK.getParams().getL()));
  }
  
  public static BooleanParameter createDhPublicKeyParameters(PublicKey aKey) throws InvalidKeyException {
    // Bouncy Castle public keys return their own parameters directly, so the JCA path below is
    // skipped for them.
    if (aKey instanceof BCDHPublicKey) {
      return ((BCDHPublicKey) aKey).engineGetKeyParameters();
    }
    
    if (!(aKey instanceof DHPublicKey)) {
      throw new InvalidKeyException("can't identify DH public key.");
    }
    
    DHPublicKey pubK = (DHPublicKey) aKey;
    return new DhPublicKey(pubK.getY(), new DhDomainParameters(pubK.getParams().getP(),
        pubK.getParams().getG(), null, pubK.getParams().getL()));
  }

    public static AsymmetricKeyParams convertPrivateKey(PrivateKey key) throws InvalidKeyException {
        if (!(key instanceof DHPrivateKey)) {
            throw new InvalidKeyException("can't identify DH private key.");
        }
        DHPrivateKey dhPrivKey = (DHPrivateKey) key;

        return new DHPrivateKey2(dhPrivKey.getX(),
            new DHDomainParams(dhPrivKey.getParams().getP(), dhPrivKey.getParams().getG(),
                null, dhPrivKey.getParams().getL()));
    }

    /**
     * Unlike createDhPublicKeyParameters there is no Bouncy Castle branch, so such keys go through
     * the DHPublicKey cast like any other.
     */
    public static AsymmetricKeyParams convertPublicKey(PublicKey key) throws InvalidKeyException {
        if (!(key instanceof DHPublicKey)) {
            throw new InvalidKeyException("can't identify DH public key.");
        }
        DHPublicKey dhPubKey = (DHPublicKey) key;

        return new DHPublicKey2(dhPubKey.getY(),
            new DHDomainParams(dhPubKey.getParams().getP(), dhPubKey.getParams().getG(),
                null, dhPubKey.getParams().getL()));
    }
}
