/*
 * Key-generation parameters that pair a SecureRandom with KyberParameters; the parent
 * KeyGenerationParameters always receives the fixed value 256.
 */
package unnamed;

import java.security.SecureRandom;

public class SecureKeyGenParams
    extends KeyGenerationParameters
{
    public final KyberParameters keyParameters;

    public SecureKeyGenParams(SecureRandom random, KyberParameters keyParameters)
    {
        super(random, 256);
        this.keyParameters = keyParameters;
    }

    public KyberParameters getKeyParameters()
    {
        return keyParameters;
    }
}
