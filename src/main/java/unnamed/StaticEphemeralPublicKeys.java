/*
 * Pairs a static and an ephemeral fl1 public key, which the constructor accepts only when both are
 * non-null and their f() values are equal.
 */
package unnamed;

/**
 * 静态公钥与临时公钥参数
 *
 */
public class StaticEphemeralPublicKeys implements cv0 {
    public fl1 a;

    public fl1 b;

    /**
     * 初始化公钥参数
     * @param keys 静态公钥
     * @param ephemeralPublicKey 临时公钥
     */
    public StaticEphemeralPublicKeys(fl1 keys, fl1 ephemeralPublicKey) {
        if (keys == null) {
            throw new NullPointerException("staticPublicKey cannot be null");
        }
        if (ephemeralPublicKey == null) {
            throw new NullPointerException("ephemeralPublicKey cannot be null");
        }
        if (!(keys.f().equals(ephemeralPublicKey.f()))) {
            throw new IllegalArgumentException("Static and ephemeral public keys have different domain parameters");
        }
        this.a = keys;
        this.b = ephemeralPublicKey;
    }

    /**
     * Cross-mapped: a() gives the ephemeral key held in field b.
     */
    public fl1 a() {
        return b;
    }

    /**
     * b() gives the static key held in field a.
     */
    public fl1 b() {
        return a;
    }
}
