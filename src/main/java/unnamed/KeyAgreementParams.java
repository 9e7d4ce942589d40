/*
 * Holds the inputs for a key agreement: this side's public key, which may be null, its ephemeral
 * private key, the other party's ephemeral public key, and optional user keying material. Every
 * constructor hands off to the four-argument one, and only that one checks its arguments. The
 * KeyPair variants supply both halves of the pair. The PrivateKey-only variants leave the self
 * public key null. The keying material goes through Arrays.clone both when it is stored and each
 * time it is read.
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

    /**
     * keyPair must not be null, because both of its halves are read before any check runs.
     */
    public KeyAgreementParams(KeyPair keyPair, PublicKey publicKey) {
        this(keyPair.getPublic(), keyPair.getPrivate(), publicKey, null);
    }

    public KeyAgreementParams(KeyPair keyPair, PublicKey publicKey, byte[] bArr) {
        this(keyPair.getPublic(), keyPair.getPrivate(), publicKey, bArr);
    }

    public KeyAgreementParams(PrivateKey privateKey, PublicKey publicKey) {
        this(null, privateKey, publicKey, null);
    }

    public KeyAgreementParams(PrivateKey privateKey, PublicKey publicKey, byte[] bArr) {
        this(null, privateKey, publicKey, bArr);
    }

    public KeyAgreementParams(PublicKey publicKey, PrivateKey privateKey, PublicKey publicKey2) {
        this(publicKey, privateKey, publicKey2, null);
    }

    public KeyAgreementParams(PublicKey publicKey, PrivateKey privateKey, PublicKey publicKey2, byte[] bArr) {
        // Only the ephemeral private key and the other party's key are required. The self public
        // key and the keying material may be null.
        if (privateKey == null) {
            throw new IllegalArgumentException("ephemeral private key cannot be null");
        } else if (publicKey2 != null) {
            this.selfPublicKey = publicKey;
            this.ephemeralPrivateKey = privateKey;
            this.otherEphemeralPublicKey = publicKey2;
            this.userKeyingMaterial = Arrays.clone(bArr);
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
