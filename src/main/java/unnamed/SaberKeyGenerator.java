/*
 * Key generator that works only through an algorithm parameter spec: engineInit picks
 * encapsulation or decapsulation mode, and engineGenerateKey then produces a
 * SecretKeyWithEncapsulation. In encapsulation mode, a new shared secret and its encapsulation are
 * made from a public key. In decapsulation mode, the secret is recovered from the given
 * encapsulation bytes with a private key.
 */
package unnamed;

import java.security.InvalidAlgorithmParameterException;
import java.security.SecureRandom;
import java.security.spec.AlgorithmParameterSpec;

import javax.crypto.KeyGeneratorSpi;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;
import javax.security.auth.DestroyFailedException;

import org.bouncycastle.jcajce.SecretKeyWithEncapsulation;
import org.bouncycastle.pqc.jcajce.provider.saber.BCSABERPrivateKey;
import org.bouncycastle.pqc.jcajce.provider.saber.BCSABERPublicKey;

public class SaberKeyGenerator
    extends KeyGeneratorSpi
{
    public SecureRandom random;

    public KeyParameterSpec encapsulationSpec;
    public PrivateKeyParameterSpec decapsulationSpec;

    @Override
    public void engineInit(int keySize, SecureRandom random)
    {
        throw new UnsupportedOperationException("Operation not supported");
    }

    @Override
    public void engineInit(SecureRandom random)
    {
        throw new UnsupportedOperationException("Operation not supported");
    }

    /**
     * Setting one spec clears the other, so the last call decides the mode; any other spec type is
     * rejected.
     */
    @Override
    public void engineInit(AlgorithmParameterSpec params, SecureRandom random)
        throws InvalidAlgorithmParameterException
    {
        this.random = random;
        if (params instanceof KeyParameterSpec)
        {
            this.encapsulationSpec = (KeyParameterSpec)params;
            this.decapsulationSpec = null;
        }
        else if (params instanceof PrivateKeyParameterSpec)
        {
            this.encapsulationSpec = null;
            this.decapsulationSpec = (PrivateKeyParameterSpec)params;
        }
        else
        {
            throw new InvalidAlgorithmParameterException("unknown spec");
        }
    }

    @Override
    public SecretKey engineGenerateKey()
    {
        // When encapsulationSpec is null, the decapsulation branch runs, which requires a prior
        // init with a PrivateKeyParameterSpec.
        if (encapsulationSpec != null)   // Encapsulation Path.
        {
            // The key must be a BCSABERPublicKey; anything else fails with a ClassCastException.
            BCSABERPublicKey k = (BCSABERPublicKey) encapsulationSpec.getPublicKey();

            SaberKemGenerator kemGen = new SaberKemGenerator(random);

            KemResult encapsulated = kemGen.generateEncapsulated(k.getKeyParams());

            SecretKeyWithEncapsulation result = new SecretKeyWithEncapsulation(
                new SecretKeySpec(encapsulated.getSharedSecret(), encapsulationSpec.getAlgorithm()),
                encapsulated.getEncapsulation());

            try
            {
                // SecretKeySpec keeps its own copy of the key bytes, so the KEM result can be
                // destroyed once the returned key is built. A failed destroy becomes an
                // IllegalStateException.
                encapsulated.destroy();
            }
            catch (DestroyFailedException e)
            {
                throw new IllegalStateException("key cleanup failed");
            }

            return result;
        }
        else  // Decapsulation Path.
        {
            BCSABERPrivateKey k = (BCSABERPrivateKey) decapsulationSpec.getPrivateKey();

            SaberKemExtractor c = new SaberKemExtractor(k.getKeyParams());
            byte[] encapsulation = decapsulationSpec.getData();
            byte[] secret = c.process(encapsulation);

            SecretKeyWithEncapsulation result
                = new SecretKeyWithEncapsulation(new SecretKeySpec(secret, decapsulationSpec.getLabel()),
                encapsulation);

            // The returned key holds its own copy of these bytes, so wiping the local secret does
            // not change it.
            ByteUtils4.clear(secret);

            return result;
        }
    }

}
