package unnamed;

import java.security.InvalidKeyException;
import java.security.PrivateKey;
import java.security.PublicKey;

import javax.crypto.interfaces.DHPrivateKey;
import javax.crypto.interfaces.DHPublicKey;

/**
 * Turns JCA Diffie-Hellman keys into the library's key parameter objects.
 */
public class DhKeyConverter {
    public static AsymmetricKeyParams convertPrivateKey(PrivateKey key) throws InvalidKeyException {
        // Keys that are not DH fail with InvalidKeyException rather than a cast error.
        if (!(key instanceof DHPrivateKey)) {
            throw new InvalidKeyException("can't identify DH private key.");
        }
        DHPrivateKey dhPrivKey = (DHPrivateKey) key;

        // The third domain argument is null because the JCA parameter spec supplies only p, g and
        // l.
        return new DHPrivateKey2(dhPrivKey.getX(),
            new DHDomainParams(dhPrivKey.getParams().getP(), dhPrivKey.getParams().getG(),
                null, dhPrivKey.getParams().getL()));
    }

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
