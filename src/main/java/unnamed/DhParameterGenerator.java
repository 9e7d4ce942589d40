/*
 * Generates Diffie-Hellman parameters for the JCA. An engineInit call sets the prime size (2048 by
 * default) and, through a DHGenParameterSpec, the private exponent size. engineGenerateParameters
 * then builds a prime and generator with DhParametersBuilder and wraps them in an
 * AlgorithmParameters object. A spec of any other type is rejected with
 * InvalidAlgorithmParameterException.
 */
package unnamed;

import java.security.AlgorithmParameters;
import java.security.InvalidAlgorithmParameterException;
import java.security.SecureRandom;
import java.security.spec.AlgorithmParameterSpec;

import javax.crypto.spec.DHGenParameterSpec;
import javax.crypto.spec.DHParameterSpec;

public class DhParameterGenerator
    extends ParameterGeneratorSpi
{
    public int primeSize = 2048;
    /**
     * Passed as the exponent size of DHParameterSpec. The int-strength engineInit leaves it at its
     * current value, 0 unless a spec set it.
     */
    public int exponentSize = 0;
    public SecureRandom random;

    @Override
    public void engineInit(int strength, SecureRandom random)
    {
        this.primeSize = strength;
        this.random = random;
    }

    @Override
    public void engineInit(AlgorithmParameterSpec genParamSpec, SecureRandom random)
        throws InvalidAlgorithmParameterException
    {
        if (!(genParamSpec instanceof DHGenParameterSpec))
        {
            throw new InvalidAlgorithmParameterException("DH parameter generator requires a DHGenParameterSpec for initialisation");
        }

        DHGenParameterSpec spec = (DHGenParameterSpec)genParamSpec;

        this.primeSize = spec.getPrimeSize();
        this.exponentSize = spec.getExponentSize();
        this.random = random;
    }


    @Override
    public AlgorithmParameters engineGenerateParameters()
    {
        DhParametersBuilder pGen = new DhParametersBuilder(0);

        // The primality certainty is derived from primeSize, so it changes when the strength
        // changes.
        int certainty = PrimeCertaintyCalculator.getDefaultCertainty(primeSize);

        pGen.init(primeSize, certainty, CryptoServicesRegistrar.getSecureRandom(random));

        DhDomainParameters p = pGen.generateParameters();

        try
        {
            AlgorithmParameters params = createParametersInstance("DH");

            params.init(new DHParameterSpec(p.getP(), p.getG(), exponentSize));

            return params;
        }
        catch (Exception e)
        {
            // Any failure creating or initialising the parameters object is rethrown unchecked
            // with only its message, so the original cause is not attached.
            throw new RuntimeException(e.getMessage());
        }
    }
}
