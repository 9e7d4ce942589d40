/*
 * Curve domain description that also reports its order as a BigInteger.
 */
package unnamed;

import java.math.BigInteger;

public interface OrderedCurveParams extends CurveDomain {
    BigInteger getOrder();
}
