/*
 * Generates X25519 key pairs, and setListener must run first. It stores the random source and
 * calls checkConstraints for 128-bit key generation; getProvider then builds a KeyAgreementSpec128
 * from that random and pairs its public key with the spec.
 */
package unnamed;

import java.security.SecureRandom;

import org.bouncycastle.crypto.CryptoServicePurpose;

public class X25519KeyGen implements AuthProvider {

    public SecureRandom random;

    @Override
    public SlotPair getProvider() {
        KeyAgreementSpec128 keyAgreementSpec128 = new KeyAgreementSpec128(random);
        X25519PublicKey x25519PublicKey = keyAgreementSpec128.generatePublicKey();
        return new SlotPair(x25519PublicKey, keyAgreementSpec128);
    }

    @Override
    public void setListener(KeyGenSettings param) {
        this.random = param.getRandom();
        ServiceRegistry.checkConstraints(new AlgorithmSpec("X25519KeyGen", 128, null,
               CryptoServicePurpose.KEYGEN));
    }
}
