/*
 * Extends ProtocolHandler with one accessor that returns a BigInteger value.
 */
package unnamed;

import java.math.BigInteger;

public interface BigIntegerHolder extends ProtocolHandler {
    BigInteger getBigInteger();
}
