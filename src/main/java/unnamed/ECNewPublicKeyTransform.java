/*
 * Transforms an EC ElGamal ciphertext with a fresh random scalar under a configured key. handle
 * must run first to store the key and a random source, and transform throws IllegalStateException
 * until it has. transform picks k below the curve order n and returns the normalised pair k·G and
 * k·Q plus the point decoded from the ciphertext, where Q is the key handle point.
 */
package unnamed;

import java.math.BigInteger;
import java.security.SecureRandom;

/**
 * Re-randomises an EC ElGamal ciphertext under the configured public key.
 */
public class ECNewPublicKeyTransform
    implements ProtocolHandler
{
    public KeyHandleTask key;
    public SecureRandom    random;

    @Override
    public void handle(
        CipherParameters params)
    {
        // A random source passed together with the key is used as is, and a bare key falls back to
        // the registrar's SecureRandom. Any other input throws IllegalArgumentException.
        if (params instanceof ParametersWithRandom)
        {
            ParametersWithRandom rParam = (ParametersWithRandom)params;
            if (rParam.getParameters() instanceof KeyHandleTask)
            {
                this.key = (KeyHandleTask)rParam.getParameters();
                this.random = rParam.getRandom();
            }
            else
            {
                throw new IllegalArgumentException("ECPublicKeyParameters are required for new public key transform.");
            }
        }
        else if (params instanceof KeyHandleTask)
        {
            this.key = (KeyHandleTask)params;
            this.random = CryptoServicesRegistrar.getSecureRandom();
        }
        else
        {
            throw new IllegalArgumentException("ECPublicKeyParameters are required for new public key transform.");
        }
    }

    @Override
    public ElGamalCiphertext transform(
        ElGamalCiphertext   cipherText)
    {
        if (key == null)
        {
            throw new IllegalStateException("ECNewPublicKeyTransform not initialised");
        }

        CipherParams3   ecParams = key.getParameters();

        BigInteger  n = ecParams.getOrder();
        FieldFactory    basePointMultiplier = createMultiplier();

        BigInteger k = RandomBigIntegers.randomBelow(n, random);

        CurvePoint[] gamma = new CurvePoint[]{
            basePointMultiplier.multiply(ecParams.getG(), k),
            key.getKeyHandle().multiply(k).add(ECAlgorithms.decodePoint(ecParams.getCurve(), cipherText.getEncodedPoint()))
        };

        // Normalises both result points together before they are wrapped.
        ecParams.getCurve().normalizeAll(gamma);

        return new ElGamalCiphertext(gamma[0], gamma[1]);
    }

    /**
     * This method is public and not final, so a subclass can supply a different multiplier for the
     * k·G step.
     */
    public FieldFactory createMultiplier()
    {
        return new FieldElementFactory(0);
    }
}
