/*
 * Holds SPEKE session parameters: a modulus, a generator, a secret and a digest. The constructor
 * stores a reset duplicate of the given digest, and getSession hands out a further duplicate, so
 * callers cannot advance the stored digest state. Equality and hashing use only the three numbers.
 */
package unnamed;

import java.math.BigInteger;

/**
 * @descrpition 构建speke密钥
 **/
public class SpekeSessionKeys implements CipherParameters {

    /**
     * 大质数
     */
    public BigInteger modulus;

    /**
     * 基数
     */
    public BigInteger generator;

    /**
     * 会话密钥
     */
    public BigInteger secret;

    /**
     * session
     */
    public Digest2 session;

    public SpekeSessionKeys(BigInteger modulus, BigInteger generator, BigInteger secret,
        Digest2 session) {
        this.modulus = modulus;
        this.generator = generator;
        this.secret = secret;
        // The digest must implement Duplicable or this cast throws ClassCastException; duplicating
        // first keeps the caller's own digest untouched by the reset below.
        this.session = (Digest2) ((Duplicable) session).duplicate();
        this.session.reset();
    }

    public BigInteger getGenerator() {
        return generator;
    }

    public BigInteger getSecret() {
        return secret;
    }

    public Digest2 getSession() {
        return (Digest2) ((Duplicable) session).duplicate();
    }

    public BigInteger getModulus() {
        return modulus;
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof SpekeSessionKeys)) {
            return false;
        }

        SpekeSessionKeys sessionKeys = (SpekeSessionKeys) obj;
        // The session digest plays no part in equality, so two instances that differ only in
        // digest compare equal.
        return sessionKeys.getModulus().equals(this.modulus) && sessionKeys.getGenerator()
            .equals(this.generator) && sessionKeys.getSecret().equals(this.secret);
    }

    @Override
    public int hashCode() {
        // XORs the same three values that equals compares, keeping hashCode consistent with
        // equals.
        return this.getModulus().hashCode() ^ this.getGenerator().hashCode() ^ getSecret()
            .hashCode();
    }
}
