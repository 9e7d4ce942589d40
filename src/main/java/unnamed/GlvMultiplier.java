package unnamed;

import java.math.BigInteger;

/**
 * Class implementing the GLV (Gallant - Lambert - Vanstone) endomorphism speedup for curves with an efficiently-computable endomorphism.
 *
 */
public class GlvMultiplier extends AbstractPointMultiplier {
    public final EcCurve curve;
    public final BigIntegerSplitter endomorphism;

    public GlvMultiplier(EcCurve curve, BigIntegerSplitter endomorphism) {
        super(0);
        // The scalar is reduced mod the group order before splitting, so a curve with no known
        // order is refused.
        if (curve == null || (curve.getOrder() == null)) {
            throw new IllegalArgumentException("Need curve with known group order");
        }

        this.curve = curve;
        this.endomorphism = endomorphism;
    }

    @Override
    public CurvePoint multiplyPositive(CurvePoint p, BigInteger integer) {
        // A point from another curve is rejected because the split uses this curve's order.
        if (!curve.isSameCurve(p.getCurve())) {
            throw new IllegalStateException();
        }

        BigInteger order = p.getCurve().getOrder();

        // Split the scalar (reduced mod the group order) into two parts
        BigInteger[] normalizedScalars = this.endomorphism.split(integer.mod(order));

        // k0 goes with p and k1 with the endomorphism image of p, giving k0*P + k1*phi(P).
        BigInteger k0 = normalizedScalars[0], k1 = normalizedScalars[1];

        // Can the endomorphism map points efficiently?
        if (endomorphism.hasEfficientPointMap()){
            return PointAlgorithms.shamirsTrickWithEndomorphism(this.endomorphism, p, k0, k1);
        } else {
            // Map the point through the endomorphism first
            CurvePoint q = EndoUtils.withEndomorphism(endomorphism, p);
            return PointAlgorithms.shamirsTrick(p, k0, q, k1);
        }
    }
}
