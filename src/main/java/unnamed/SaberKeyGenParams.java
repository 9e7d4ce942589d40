/*
 * Key generation parameters that pass the random source and a fixed 128 to the base class and
 * carry a KeyDerivationParams2 for later retrieval.
 */
package unnamed;

import java.security.SecureRandom;

public class SaberKeyGenParams
    extends KeyGenerationParameters
{
    public KeyDerivationParams2 params;

    public SaberKeyGenParams(SecureRandom random, KeyDerivationParams2 params)
    {
        super(random, 128);

        this.params = params;
    }

    public KeyDerivationParams2 getParams()
    {
        return params;
    }
}
