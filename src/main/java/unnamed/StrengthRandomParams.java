/*
 * Key generation parameters whose strength is the spec's tag, or the bit length of its first value
 * when the tag is 0.
 */
package unnamed;
import org.bouncycastle.crypto.KeyGenerationParameters;

import java.security.SecureRandom;

public class StrengthRandomParams extends KeyGenerationParameters
{
    public BigIntTagPair spec;


    public StrengthRandomParams(SecureRandom random, BigIntTagPair spec)
    {
        super(random, strengthOf(spec));
        this.spec = spec;
    }

    public static int strengthOf(BigIntTagPair spec)
    {
        // For example, tag 0 with first value 65537 gives a strength of 17.
        return spec.getTag() != 0 ? spec.getTag() : spec.getFirstValue().bitLength();
    }

    public BigIntTagPair getSpec()
    {
        return spec;
    }
}
