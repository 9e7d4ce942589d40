/*
 * Bundles a ParameterSet with the random source, always passing a fixed strength of 256 to the
 * superclass.
 */
package unnamed;

import java.security.SecureRandom;

public class KeyGenerationParams
        extends KeyGenerationParameters
{
    public ParameterSet params;

    public KeyGenerationParams(SecureRandom random, ParameterSet params)
    {
        super(random, 256);

        this.params = params;
    }

    public ParameterSet getParams()
    {
        return params;
    }
}
