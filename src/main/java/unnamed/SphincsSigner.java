/*
 * Signs and verifies messages with keys given to setKey. true stores a private signing key and
 * false stores a public verifying key, so one instance can hold both. SignatureScheme signs and
 * the result is encoded; verification parses the signature using the public key's level count.
 * IOExceptions from encoding or decoding are rethrown as IllegalStateException.
 */
package unnamed;

import java.io.IOException;

public class SphincsSigner implements MessageCipher {
    public SigningPrivateKey signer;
    public SigningPublicKey verifier;

    @Override
    public void setKey(boolean forSigning, CipherParameters cipherParameters) {
        if (forSigning) {
            // The cast throws ClassCastException if the parameters do not match the chosen mode.
            this.signer = (SigningPrivateKey) cipherParameters;
        } else {
            this.verifier = (SigningPublicKey) cipherParameters;
        }
    }

    @Override
    public byte[] generateSignature(byte[] message) {
        try {
            return SignatureScheme.sign(this.signer, message).getEncoded();
        }
        catch (IOException iOException) {
            throw new IllegalStateException("unable to encode signature: " + iOException.getMessage());
        }
    }

    @Override
    public boolean verifySignature(byte[] message, byte[] signature) {
        try {
            // Parsing needs the verifier's level count, so setKey(false, ...) must come before any
            // verification.
            return SignatureScheme.verify(this.verifier, SignatureData.parse(signature, this.verifier.getLevelCount()), message);
        }
        catch (IOException iOException) {
            throw new IllegalStateException("unable to decode signature: " + iOException.getMessage());
        }
    }
}
