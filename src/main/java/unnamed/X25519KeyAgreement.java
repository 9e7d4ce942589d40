/*
 * Wraps a KeyAgreementSpec128 as an X25519 RawKeyAgreement. init stores the key and checks
 * constraints on an X25519 agreement built from it, and it must precede computeSecret, which
 * writes the secret into buf at offset.
 */
package unnamed;

public final class X25519KeyAgreement implements RawKeyAgreement {
    public KeyAgreementSpec128 agreement;

    public X25519KeyAgreement() {
    }

    @Override
    public void init(KeyParams privateKey) {
        agreement = ((KeyAgreementSpec128) privateKey);
        ConstraintChecker.checkConstraints(KeyAgreementFactory.createAgreement128("X25519", agreement));
    }

    @Override
    public void computeSecret(KeyParams publicKey, byte[] buf, int offset) {
        agreement.generateSecret((X25519PublicKey) publicKey, buf, offset);
    }

    @Override
    public int getKeySize() {
        return 32;
    }

    public X25519KeyAgreement(int unused) {
    }
}
