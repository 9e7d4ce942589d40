/*
 * Point arithmetic on a binary-field elliptic curve in lambda-projective form: x holds X, y holds
 * the lambda value L, and zs[0] holds Z. A point whose x is zero is special and keeps its affine y
 * in the y slot instead of a lambda value. Operations build new points rather than change this
 * one. add and twicePlus hand special cases to twice, normalize or the other point's own methods,
 * and getAffineY turns L back into y.
 */
package unnamed;

public class BinaryCurvePointA extends CurvePoint.AbstractECPoint {
    public BinaryCurvePointA(EcCurve curve, FieldElement x, FieldElement y) {
        super(curve, x, y);
    }

    public BinaryCurvePointA(EcCurve curve, FieldElement x, FieldElement y, FieldElement[] zs) {
        super(curve, x, y, zs);
    }

    /**
     * The x = 0 point reports false, since its y slot holds affine y and not a lambda value.
     */
    @Override
    public boolean isOppositeY() {
        FieldElement x = getRawX();

        if (x.isZero()) {
            return false;
        }

        return getRawY().testBitZero() != x.testBitZero();
    }

    /**
     * Negation keeps X and Z and adds Z to L. Infinity and the x = 0 point are their own
     * negatives, so they come back unchanged.
     */
    @Override
    public CurvePoint negate() {
        if (isInfinity()) {
            return this;
        }

        FieldElement x = this.x;

        if (x.isZero()) {
            return this;
        }

        FieldElement lambda = y;
        FieldElement z = zs[0];

        return new BinaryCurvePointA(curve, x, lambda.add(z), new FieldElement[]{z});
    }

    @Override
    public CurvePoint twice() {
        if (isInfinity()) {
            return this;
        }

        EcCurve curve = getCurve();
        FieldElement x = this.x;

        // The x = 0 point is its own negative, so doubling it gives infinity.
        if (x.isZero()) {
            return curve.getInfinity();
        }

        FieldElement lambda = y;
        FieldElement z = zs[0];
        boolean zIsOne = z.isOne();
        FieldElement lambdaZ = zIsOne ? lambda : lambda.multiply(z);
        FieldElement zSquared = zIsOne ? z : z.square();
        // When Z is one, the products with Z are skipped because they equal their inputs. The new
        // X is t squared and the new Z is t times Z squared.
        FieldElement t = ECAlgorithms2.squarePlusSum(lambda, lambdaZ, zSquared);

        // A zero t means the double has x = 0. That point is returned in affine form with y set to
        // the square root of the curve's b.
        if (t.isZero()) {
            return new BinaryCurvePointA(curve, t, curve.getB().sqrt());
        }

        FieldElement x3 = t.square();
        FieldElement z3 = zIsOne ? t : t.multiply(zSquared);
        FieldElement xz = zIsOne ? x : x.multiply(z);
        FieldElement lambda3 = xz.multiplyPlusProduct(t, lambdaZ).add(x3).add(z3);

        return new BinaryCurvePointA(curve, x3, lambda3, new FieldElement[]{z3});
    }

    /**
     * Computes 2*this + other in one pass when other is affine (Z of one) and neither point is
     * special; otherwise it returns other, twice(), or twice().add(other).
     */
    @Override
    public CurvePoint twicePlus(CurvePoint other) {
        if (isInfinity()) {
            return other;
        }
        if (other.isInfinity()) {
            return twice();
        }

        EcCurve curve = getCurve();
        FieldElement x1 = x;

        // Doubling an x = 0 point gives infinity, so the sum is just other.
        if (x1.isZero()) {
            return other;
        }

        FieldElement x2 = other.getRawX();
        FieldElement z2 = other.getZ(0);
        // The fused formula needs other as an affine lambda point. An x = 0 other holds affine y
        // instead, so these cases double and add separately.
        if (x2.isZero() || !z2.isOne()) {
            return twice().add(other);
        }

        FieldElement lambda1 = y;
        FieldElement z1 = zs[0];
        FieldElement lambda2 = other.getRawY();

        FieldElement x1Squared = x1.square();
        FieldElement lambda1Squared = lambda1.square();
        FieldElement z1Squared = z1.square();
        FieldElement lambda1Z1 = lambda1.multiply(z1);
        FieldElement t = z1Squared.add(lambda1Squared).add(lambda1Z1);
        FieldElement termA = lambda2.multiply(z1Squared).add(lambda1Squared).squarePlusProduct(t, x1Squared, z1Squared);

        FieldElement x2Z1Squared = x2.multiply(z1Squared);
        FieldElement termB = x2Z1Squared.add(t).square();

        // A zero termB with a zero termA means 2*this equals other, so the result is other
        // doubled. A zero termB alone gives infinity.
        if (termB.isZero()) {
            if (termA.isZero()) {
                return other.twice();
            }

            return curve.getInfinity();
        }

        if (termA.isZero()) {
            return new BinaryCurvePointA(curve, termA, curve.getB().sqrt());
        }

        FieldElement x3 = termA.square().multiply(x2Z1Squared);
        FieldElement z3 = termA.multiply(termB).multiply(z1Squared);
        FieldElement lambda3 = termA.add(termB).square().squarePlusProduct(t, lambda2.addOne(), z3);

        return new BinaryCurvePointA(curve, x3, lambda3, new FieldElement[]{z3});
    }

    /**
     * Each point's X and L are scaled by the other point's Z (u and s), so the coordinates can be
     * compared even when the Z values differ.
     */
    @Override
    public CurvePoint add(CurvePoint other) {
        if (isInfinity()) {
            return other;
        }
        if (other.isInfinity()) {
            return this;
        }

        EcCurve curve = getCurve();

        FieldElement x1 = x;
        FieldElement x2 = other.getRawX();

        // Two x = 0 points sum to infinity. Otherwise the order is swapped so that the x = 0 point
        // is handled in the branch below as the argument.
        if (x1.isZero()) {
            if (x2.isZero()) {
                return curve.getInfinity();
            }

            return other.add(this);
        }

        FieldElement lambda1 = y;
        FieldElement z1 = zs[0];
        FieldElement lambda2 = other.getRawY();
        FieldElement z2 = other.getZ(0);
        boolean z1IsOne = z1.isOne();
        FieldElement u2 = z1IsOne ? x2 : x2.multiply(z1);
        FieldElement s2 = z1IsOne ? lambda2 : lambda2.multiply(z1);

        boolean z2IsOne = z2.isOne();
        FieldElement u1 = z2IsOne ? x1 : x1.multiply(z2);
        FieldElement s1 = z2IsOne ? lambda1 : lambda1.multiply(z2);

        FieldElement termA = s1.add(s2);
        FieldElement termB = u1.add(u2);

        // Equal x and lambda means the same point, so the point is doubled. Equal x with a
        // different lambda means negatives, so the sum is infinity.
        if (termB.isZero()) {
            if (termA.isZero()) {
                return twice();
            }
            return curve.getInfinity();
        }

        FieldElement x3;
        FieldElement lambda3;
        FieldElement z3;

        // other is the x = 0 point and holds affine y, so this point is normalized and the sum
        // uses affine chord formulas. The result has Z of one.
        if (x2.isZero()) {
            CurvePoint normalized = normalize();

            FieldElement normX = normalized.getXCoord();
            FieldElement normY = normalized.getAffineY();

            FieldElement slope = normY.add(lambda2).divide(normX);
            x3 = slope.square().add(slope).add(normX).addOne();

            if (x3.isZero()) {
                return new BinaryCurvePointA(curve, x3, curve.getB().sqrt());
            }

            lambda3 = slope.multiply(normX.add(x3)).add(x3).add(normY).divide(x3).add(x3);
            z3 = curve.fromBigInteger(CurveParams.ONE);
        } else {
            // Here both points have nonzero x. The new Z is termA*termB² times each Z that is not
            // one.
            FieldElement termBSquared = termB.square();
            FieldElement au1 = termA.multiply(u1);
            FieldElement au2 = termA.multiply(u2);
            x3 = au1.multiply(au2);

            if (x3.isZero()) {
                return new BinaryCurvePointA(curve, x3, curve.getB().sqrt());
            }

            FieldElement abz2 = termA.multiply(termBSquared);
            if (!z2IsOne) {
                abz2 = abz2.multiply(z2);
            }

            lambda3 = au2.add(termBSquared).multiplyPlusProduct(abz2, lambda1.add(z1));

            z3 = z1IsOne ? abz2 : abz2.multiply(z1);
        }

        return new BinaryCurvePointA(curve, x3, lambda3, new FieldElement[]{z3});
    }

    @Override
    public CurvePoint copy() {
        return new BinaryCurvePointA(null, getNormalizedX(), getNormalizedY());
    }

    @Override
    public FieldElement getAffineY() {
        FieldElement x = this.x;
        FieldElement lambda = this.y;

        // For the x = 0 point the slot already holds affine y, so it is returned as stored.
        if (isInfinity() || x.isZero()) {
            return lambda;
        }

        // y = (lambda + x) * x, divided by z unless z is one
        FieldElement result = lambda.add(x).multiply(x);
        FieldElement z = zs[0];
        if (!z.isOne()) {
            return result.divide(z);
        }

        return result;
    }
}
