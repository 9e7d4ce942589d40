/*
 * Pairs a static and an ephemeral elliptic-curve public key. It rejects null keys and keys whose
 * domain parameters are not equal, so later code can assume both keys share one set of parameters.
 */
package unnamed;

public class MQVPublicParameters
    implements CipherParameters
{
    public ECPublicKey2 staticPublicKey;
    public ECPublicKey2 ephemeralPublicKey;

    public MQVPublicParameters(
        ECPublicKey2 staticPublicKey,
        ECPublicKey2 ephemeralPublicKey)
    {
        // Nulls are checked first because the parameter comparison below calls getParameters on
        // both keys.
        if (staticPublicKey == null)
        {
            throw new NullPointerException("staticPublicKey cannot be null");
        }
        if (ephemeralPublicKey == null)
        {
            throw new NullPointerException("ephemeralPublicKey cannot be null");
        }
        if (!staticPublicKey.getParameters().equals(ephemeralPublicKey.getParameters()))
        {
            throw new IllegalArgumentException("static and ephemeral public keys have different domain parameters");
        }

        this.staticPublicKey = staticPublicKey;
        this.ephemeralPublicKey = ephemeralPublicKey;
    }

    public ECPublicKey2 getEphemeralPublicKey()
    {
        return ephemeralPublicKey;
    }

    public ECPublicKey2 getStaticPublicKey()
    {
        return staticPublicKey;
    }
}
