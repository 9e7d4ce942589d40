/*
 * Carries the keys for a key agreement as an AlgorithmParameterSpec: our ephemeral private key,
 * optionally our public key, the other party's ephemeral public key and optional user keying
 * material. Every constructor funnels into the four-argument one, which validates and stores the
 * values. The fields are final, so an instance never changes after construction.
 */
package unnamed;

import java.security.KeyPair;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.spec.AlgorithmParameterSpec;

import org.bouncycastle.util.Arrays;

public class KeyAgreementParams implements AlgorithmParameterSpec {
    public final PublicKey selfPublicKey;
    public final PrivateKey ephemeralPrivateKey;
    public final PublicKey otherEphemeralPublicKey;
    public final byte[] userKeyingMaterial;

    public KeyAgreementParams(KeyPair keyPair, PublicKey otherPublicKey) {
        // Splits the pair into its public and private halves; no keying material is stored.
        this(keyPair.getPublic(), keyPair.getPrivate(), otherPublicKey, null);
    }

    public KeyAgreementParams(KeyPair keyPair, PublicKey otherPublicKey, byte[] keyingMaterial) {
        this(keyPair.getPublic(), keyPair.getPrivate(), otherPublicKey, keyingMaterial);
    }

    public KeyAgreementParams(PrivateKey privateKey, PublicKey otherPublicKey) {
        // Without a key pair the self public key stays null, so getSelfPublicKey returns null for
        // instances built this way.
        this(null, privateKey, otherPublicKey, null);
    }

    public KeyAgreementParams(PrivateKey privateKey, PublicKey otherPublicKey, byte[] keyingMaterial) {
        this(null, privateKey, otherPublicKey, keyingMaterial);
    }

    public KeyAgreementParams(PublicKey publicKey, PrivateKey privateKey, PublicKey otherPublicKey) {
        this(publicKey, privateKey, otherPublicKey, null);
    }

    public KeyAgreementParams(PublicKey publicKey, PrivateKey privateKey, PublicKey otherPublicKey, byte[] keyingMaterial) {
        // The private key is checked first, so when both keys are null the caller sees the
        // private-key message.
        if (privateKey == null) {
            throw new IllegalArgumentException("ephemeral private key cannot be null");
        } else if (otherPublicKey != null) {
            this.selfPublicKey = publicKey;
            this.ephemeralPrivateKey = privateKey;
            this.otherEphemeralPublicKey = otherPublicKey;
            // Bouncy Castle's clone copies the array, or yields null for null input, so later
            // changes to the caller's array do not reach this object.
            this.userKeyingMaterial = Arrays.clone(keyingMaterial);
        } else {
            throw new IllegalArgumentException("other party ephemeral key cannot be null");
        }
    }

    public PrivateKey getEphemeralPrivateKey() {
        return this.ephemeralPrivateKey;
    }

    public PublicKey getSelfPublicKey() {
        return this.selfPublicKey;
    }

    public PublicKey getOtherEphemeralPublicKey() {
        return this.otherEphemeralPublicKey;
    }

    /**
     * Returns the value through Arrays.clone, as the constructor stored it.
     */
    public byte[] getUserKeyingMaterial() {
        return Arrays.clone(this.userKeyingMaterial);
    }
}
