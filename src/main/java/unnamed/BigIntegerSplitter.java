package unnamed;

import java.math.BigInteger;

/**
 * Interface defining a splitter which decomposes a BigInteger into several values.
 */
public interface BigIntegerSplitter extends Connection
{
    /**
     * The length and order of the returned values are set by each implementation.
     */
    BigInteger[] split(BigInteger input);
}
