/*
 * Pairs a random source with the given integer parameters for key generation, passing the parent a
 * strength taken from the generator's bit length.
 */
package unnamed;

import java.security.SecureRandom;

public class DsaKeyGenParams extends KeyGenerationParameters
{
    public BigIntegerParams parameters;

    public DsaKeyGenParams(SecureRandom random, BigIntegerParams parameters)
    {
        // For example, a 1024-bit generator gives a strength of 1023.
        super(random, parameters.getGenerator().bitLength() - 1);
        this.parameters = parameters;
    }

    public BigIntegerParams getParameters()
    {
        return parameters;
    }
}
