/*
 * Holds a public, mutable BigInteger next to the context that it passes to PointHolderBase, and
 * returns it through getValue.
 */
package unnamed;

import java.math.BigInteger;

public class BigIntegerValue2 extends PointHolderBase
{
    public BigInteger value;

    public BigIntegerValue2(BigInteger value, BaseKeyParameters context)
    {
        super(context);
        this.value = value;
    }

    public BigInteger getValue()
    {
        return value;
    }
}
