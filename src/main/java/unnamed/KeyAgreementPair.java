/*
 * Pairs a static and an ephemeral DhPublicKey, accepting only two non-null keys whose
 * getDomainParameters() values are equal.
 */
package unnamed;

public class KeyAgreementPair implements CryptoParams {
    public DhPublicKey ephemeralKey;
    public DhPublicKey staticKey;

    /**
     * Null checks run first, static key before ephemeral, so the message names the first null
     * argument; domain parameters are then compared with equals.
     */
    public KeyAgreementPair(DhPublicKey staticPublicKey, DhPublicKey ephemeralPublicKey) {
        if (staticPublicKey == null) {
            throw new NullPointerException("staticPublicKey cannot be null");
        } else if (ephemeralPublicKey == null) {
            throw new NullPointerException("ephemeralPublicKey cannot be null");
        } else if (staticPublicKey.getDomainParameters().equals(ephemeralPublicKey.getDomainParameters())) {
            this.staticKey = staticPublicKey;
            this.ephemeralKey = ephemeralPublicKey;
        } else {
            throw new IllegalArgumentException("Static and ephemeral public keys have different domain parameters");
        }
    }

    public DhPublicKey getStaticKey() {
        return this.staticKey;
    }

    public DhPublicKey getEphemeralKey() {
        return this.ephemeralKey;
    }
}
