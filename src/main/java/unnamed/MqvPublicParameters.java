/*
 * Holds a static and an ephemeral public key for an MQV exchange. It rejects a null key, or two
 * keys whose domain parameters differ.
 */
package unnamed;

public class MqvPublicParameters implements CipherParameters {

    public MqvPublicParameters(KeyHandleTask staticPublicKey, KeyHandleTask ephemeralPublicKey) {
        if (staticPublicKey == null) {
            throw new NullPointerException("staticPublicKey cannot be null");
        }

        if (ephemeralPublicKey == null) {
            throw new NullPointerException("ephemeralPublicKey cannot be null");
        }

        // Parameters are compared with equals, so both keys must report equal domain parameter
        // objects, not necessarily the same instance.
        if (!staticPublicKey.getParameters().equals(ephemeralPublicKey.getParameters())) {
            throw new IllegalArgumentException("Static and ephemeral public keys have different domain parameters");
        }

        this.staticKey = staticPublicKey;
        this.ephemeralKey = ephemeralPublicKey;
    }

    public KeyHandleTask getEphemeralKey() {
        return ephemeralKey;
    }

    public KeyHandleTask getStaticKey() {
        return staticKey;
    }


    public KeyHandleTask staticKey;
    public KeyHandleTask ephemeralKey;
}
