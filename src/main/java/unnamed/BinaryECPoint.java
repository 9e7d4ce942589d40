/*
 * Implements group arithmetic for points on a binary-field curve in lambda-projective form: x
 * holds X, y holds L (the lambda value X + Y/X) and zs[0] holds Z. add, twice and twiceAndAdd work
 * on these raw coordinates and build every result as a new point, skipping multiplications where a
 * Z is one. Points with X equal to zero are special: their y field holds Y itself, getYCoord
 * returns it unchanged, and any result whose X comes out zero is built as (0, sqrt(b)) from the
 * curve.
 */
package unnamed;

public class BinaryECPoint extends CurvePoint.AbstractECPoint {
    public BinaryECPoint(EcCurve curve, FieldElement x, FieldElement y) {
        super(curve, x, y, 0);
    }

    public BinaryECPoint(EcCurve curve, FieldElement x, FieldElement y, FieldElement[] zs) {
        super(curve, x, y, zs, 0);
    }

    @Override
    public CurvePoint negate() {
        if (isInfinity()) {
            return this;
        }

        FieldElement X = x;
        if (X.isZero()) {
            // A point with X == 0 is its own additive inverse
            return this;
        }

        FieldElement L = y, Z = zs[0];
        return new BinaryECPoint(curve, X, L.add(Z), new FieldElement[]{Z}, 0);
    }

    @Override
    public CurvePoint twice() {
        if (isInfinity()) {
            return this;
        }

        final EcCurve curve = getCurve();

        FieldElement X1 = x;
        if (X1.isZero()) {
            // A point with X == 0 is its own additive inverse
            return curve.getInfinity();
        }

        FieldElement L1 = y, Z1 = zs[0];

        // With Z1 == 1 the products L1·Z1 and Z1² equal L1 and Z1, so those multiplications are
        // skipped.
        boolean Z1IsOne = Z1.isOne();
        FieldElement L1Z1 = Z1IsOne ? L1 : L1.multiply(Z1);
        FieldElement Z1Sq = Z1IsOne ? Z1 : Z1.square();

        FieldElement T = ECAlgorithms2.computeDoublingT(L1, L1Z1, Z1Sq);
        // T == 0 makes X3 = T² zero, so the result is the X = 0 point, whose Y is the square root
        // of b.
        if (T.isZero()) {
            return new BinaryECPoint(curve, T, curve.getSqrtB(), 0);
        }

        FieldElement X3 = T.square();
        FieldElement Z3 = Z1IsOne ? T : T.multiply(Z1Sq);

        FieldElement L1plusX1Sq = L1.add(X1).square();
        FieldElement L3 = L1plusX1Sq.add(T).add(Z1Sq).multiply(L1plusX1Sq).add(X3);

        return new BinaryECPoint(curve, X3, L3, new FieldElement[]{Z3}, 0);
    }

    @Override
    public CurvePoint twiceAndAdd(CurvePoint point) {
        if (isInfinity()) {
            return point;
        }

        if (point.isInfinity()) {
            return twice();
        }

        final EcCurve curve = getCurve();

        FieldElement X1 = x;
        if (X1.isZero()) {
            // A point with X == 0 is its own additive inverse
            return point;
        }

        FieldElement X2 = point.getRawXCoord();
        FieldElement Z2 = point.getZCoord(0);
        if (X2.isZero() || !Z2.isOne()) {
            // only the case where the other point has Z == 1 is handled directly
            return twice().add(point);
        }

        FieldElement L1 = y;
        FieldElement Z1 = zs[0];
        FieldElement L2 = point.getRawYCoord();

        FieldElement X1Sq = X1.square();
        FieldElement L1Sq = L1.square();
        FieldElement Z1Sq = Z1.square();
        FieldElement L1Z1 = L1.multiply(Z1);
        FieldElement T = Z1Sq.add(L1Sq).add(L1Z1);
        FieldElement A = L2.multiply(Z1Sq).add(L1Sq).multiplyPlusProduct(T, X1Sq, Z1Sq);
        FieldElement X2Z1Sq = X2.multiply(Z1Sq);
        FieldElement B = X2Z1Sq.add(T).square();

        // B == 0 means 2·this and point share x. If A == 0 as well they are equal and point is
        // doubled; otherwise they are negatives and the sum is infinity.
        if (B.isZero()) {
            if (A.isZero()) {
                return point.twice();
            }

            return curve.getInfinity();
        }

        // A == 0 gives X3 = A²·X2Z1Sq = 0, so the result is (0, sqrt(b)).
        if (A.isZero()) {
            return new BinaryECPoint(curve, A, curve.getSqrtB(), 0);
        }

        FieldElement X3 = A.square().multiply(X2Z1Sq);
        FieldElement Z3 = A.multiply(B).multiply(Z1Sq);
        FieldElement L3 = A.add(B).square().multiplyPlusProduct(T, L2.addOne(), Z3);

        return new BinaryECPoint(curve, X3, L3, new FieldElement[]{Z3}, 0);
    }

    @Override
    public CurvePoint add(CurvePoint point) {
        if (isInfinity()) {
            return point;
        }
        if (point.isInfinity()) {
            return this;
        }

        final EcCurve curve = getCurve();

        FieldElement X1 = x;
        FieldElement X2 = point.getRawXCoord();

        // Both X zero means both points are (0, sqrt(b)), the point that is its own inverse, so
        // the sum is infinity. With only this point at X = 0, the operands are swapped so that the
        // X2.isZero branch below handles it.
        if (X1.isZero()) {
            if (X2.isZero()) {
                return curve.getInfinity();
            }
            return point.add(this);
        }

        FieldElement L1 = y;
        FieldElement Z1 = zs[0];
        FieldElement L2 = point.getRawYCoord();
        FieldElement Z2 = point.getZCoord(0);

        // Each point's X and L are scaled by the other point's Z to reach a common denominator: B
        // = U1 + U2 compares x and A = S1 + S2 compares lambda.
        boolean Z1IsOne = Z1.isOne();
        FieldElement U2;
        FieldElement S2;
        if (!Z1IsOne) {
            U2 = X2.multiply(Z1);
            S2 = L2.multiply(Z1);
        } else {
            U2 = X2;
            S2 = L2;
        }

        boolean Z2IsOne = Z2.isOne();
        FieldElement U1 = X1;
        FieldElement S1;
        if (!Z2IsOne) {
            U1 = U1.multiply(Z2);
            S1 = L1.multiply(Z2);
        } else {
            S1 = L1;
        }

        FieldElement A = S1.add(S2);
        FieldElement B = U1.add(U2);

        // The same x with the same lambda means the points are equal and are doubled; the same x
        // alone means they are negatives of each other.
        if (B.isZero()) {
            if (A.isZero()) {
                return twice();
            }

            return curve.getInfinity();
        }

        FieldElement X3;
        FieldElement L3;
        FieldElement Z3;

        if (X2.isZero()) {
            // the other point has X == 0: add using this point's affine coordinates
            CurvePoint p = normalize();

            FieldElement X1Affine = p.getXCoord();
            FieldElement Y1 = p.getYCoord();

            // L2 of an X = 0 point holds Y itself, so (Y1 + Y2)/X1 is the affine chord slope,
            // since X2 is zero.
            FieldElement L = Y1.add(L2).divide(X1Affine);
            X3 = L.square().add(L).add(X1Affine).addOne();
            if (X3.isZero()) {
                return new BinaryECPoint(curve, X3, curve.getSqrtB(), 0);
            }

            FieldElement Y3 = L.multiply(X1Affine.add(X3)).add(X3).add(Y1);
            L3 = Y3.divide(X3).add(X3);
            Z3 = curve.fromBigInteger(BigConstants.ONE);
        } else {
            FieldElement B2 = B.square();

            FieldElement AU1 = A.multiply(U1);
            FieldElement AU2 = A.multiply(U2);

            X3 = AU1.multiply(AU2);
            if (X3.isZero()) {
                return new BinaryECPoint(curve, X3, curve.getSqrtB(), 0);
            }

            // ABZ2 = A·B²·Z2 feeds both L3 and Z3; Z3 gets the extra factor Z1 only when Z1 is not
            // one.
            FieldElement ABZ2 = A.multiply(B2);
            if (!Z2IsOne) {
                ABZ2 = ABZ2.multiply(Z2);
            }

            L3 = AU2.add(B2).squarePlusProduct(ABZ2, L1.add(Z1));
            Z3 = !Z1IsOne ? ABZ2.multiply(Z1) : ABZ2;
        }

        return new BinaryECPoint(curve, X3, L3, new FieldElement[]{Z3}, 0);
    }

    @Override
    public CurvePoint detach() {
        // Builds an affine copy with a null curve, so the copy carries coordinates only.
        return new BinaryECPoint(null, getAffineXCoord(), getAffineYCoord(), 0);
    }

    @Override
    public boolean getCompressionYTilde() {
        // The result is bit zero of L + X, which equals Y/X; field addition is XOR, so this
        // reduces to comparing the two bit-zero tests.
        FieldElement X = getRawXCoord();
        if (X.isZero()) {
            return false;
        }

        FieldElement Y = getRawYCoord();
        return Y.testBitZero() != X.testBitZero();
    }

    @Override
    public FieldElement getYCoord() {
        FieldElement X = x;
        FieldElement L = y;
        if (!isInfinity() && !X.isZero()) {
            // y holds lambda = X + Y/X, so Y = (L + X) * X
            FieldElement Y = L.add(X).multiply(X);
            FieldElement Z = zs[0];
            // With Z ≠ 1, the product is divided by Z once before it is returned.
            return !Z.isOne() ? Y.divide(Z) : Y;
        }
        return L;
    }

    public BinaryECPoint(EcCurve curve, FieldElement x, FieldElement y, int flags) {
        super(curve, x, y, 0);
    }

    public BinaryECPoint(EcCurve curve, FieldElement x, FieldElement y, FieldElement[] zs, int flags) {
        super(curve, x, y, zs, 0);
    }
}
