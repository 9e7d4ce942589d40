/*
 * Scalar multiplication of curve points with the sign handled here: subclasses only implement
 * multiplyPositive, and multiply routes each nonzero case through it and then through normalize.
 */
package unnamed;

import java.math.BigInteger;

public abstract class AbstractPointMultiplier implements FieldFactory {
    public AbstractPointMultiplier() {}

    public AbstractPointMultiplier(int i) {}

    public abstract CurvePoint multiplyPositive(CurvePoint curvePoint, BigInteger bigInteger);

    @Override
    public CurvePoint multiply(CurvePoint curvePoint, BigInteger bigInteger) {
        int signum = bigInteger.signum();
        if (signum == 0 || curvePoint.isInfinity()) {
            return curvePoint.getCurve().getInfinity();
        }
        curvePoint = multiplyPositive(curvePoint, bigInteger.abs());
        // For a negative scalar such as -3, the point was multiplied by 3 above and is negated
        // here, giving -3P.
        if (signum <= 0) {
            curvePoint = curvePoint.negate();
        }
        return normalize(curvePoint);
    }

    public CurvePoint normalize(CurvePoint curvePoint) {
        return ECAlgorithms.validatePoint(curvePoint);
    }
}
