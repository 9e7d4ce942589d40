/*
 * Pairs a public, mutable BigInteger with the parameter object handed to the superclass
 * constructor.
 */
package unnamed;

import java.math.BigInteger;

public class BigIntegerValue
    extends DiffieHellmanKey
{
    public BigInteger value;

    public BigIntegerValue(BigInteger value, DiffieHellmanParams params)
    {
        super(params);
        this.value = value;
    }

    public BigInteger getValue()
    {
        return value;
    }
}
