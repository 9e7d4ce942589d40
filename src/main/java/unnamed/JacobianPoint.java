/*
 * Point arithmetic for an elliptic curve stored in a projective form with one Z coordinate, where
 * the stored y becomes an affine y only in getAffineY. negate, twice, add and addMixed each return
 * early for infinity and for a zero x. Otherwise they build new points instead of changing this
 * one, and a Z equal to one lets them skip multiplications. add falls back to twice when both
 * inputs are the same point, and to normalize when the other point's x is zero.
 */
package unnamed;

public class JacobianPoint extends CurvePoint.AbstractECPoint {
    public JacobianPoint(EcCurve curve, FieldElement x, FieldElement y) {
        super(curve, x, y, 0);
    }

    public JacobianPoint(EcCurve curve, FieldElement x, FieldElement y, FieldElement[] zs) {
        super(curve, x, y, zs, 0);
    }

    @Override
    public CurvePoint negate() {
        // Infinity and a point with zero x are returned as their own negatives; otherwise only the
        // stored y changes, by adding Z, while x and Z are kept.
        if (isInfinity()) {
            return this;
        }

        FieldElement x = this.x;
        if (x.isZero()) {
            return this;
        }

        FieldElement y = this.y, z = this.zs[0];
        return new JacobianPoint(this.curve, x, y.add(z), new FieldElement[] {z}, 0);
    }

    @Override
    public CurvePoint twice() {
        if (isInfinity()) {
            return this;
        }

        EcCurve curve = this.getCurve();

        FieldElement x1 = this.x;
        // A point with zero x doubles to infinity.
        if (x1.isZero()) {
            return curve.getInfinity();
        }

        FieldElement y1 = this.y, z1 = this.zs[0];

        // When Z is one, Z squared and Z to the fourth are also one, so the squarings are skipped.
        boolean z1One = z1.isOne();
        FieldElement z1z1 = z1One ? z1 : z1.square();

        FieldElement t = z1One ? y1.square().add(y1) : y1.add(z1).multiply(y1);
        // A zero t yields a point with zero x, whose y is supplied by the curve's getYForZeroX.
        if (t.isZero()) {
            return new JacobianPoint(curve, t, curve.getYForZeroX(), 0);
        }

        FieldElement x3 = t.square();
        FieldElement z3 = z1One ? t : t.multiply(z1z1);

        FieldElement x1PlusY1Squared = y1.add(x1).square();
        FieldElement z1Pow4 = z1One ? z1 : z1z1.square();
        FieldElement y3 = x1PlusY1Squared.add(t).add(z1z1).multiply(x1PlusY1Squared)
                .add(z1Pow4).add(x3).add(z3);

        return new JacobianPoint(curve, x3, y3, new FieldElement[] {z3}, 0);
    }

    @Override
    public CurvePoint addMixed(CurvePoint pf) {
        if (isInfinity()) {
            return pf;
        }
        if (pf.isInfinity()) {
            return twice();
        }

        EcCurve curve = this.getCurve();

        FieldElement X1 = this.x;
        if (X1.isZero()) {
            return pf;
        }

        // The shortcut formula applies only when the other point has a nonzero x and Z equal to
        // one, that is, when it is stored in affine form; every other case falls through to
        // twice().add(pf).
        FieldElement X2 = pf.getRawX();
        FieldElement T1 = pf.getZ(0);
        if (!X2.isZero() && T1.isOne()) {
            FieldElement Y1 = this.y, Z1 = this.zs[0];

            FieldElement Y2 = pf.getRawY();
            FieldElement X1Squared = X1.square();
            FieldElement Y1Squared = Y1.square();
            FieldElement Z1Squared = Z1.square();
            FieldElement T2 = Y1Squared.add(Y1.multiply(Z1));

            FieldElement Y2PlusOne = Y2.addOne();
            FieldElement A = Y2PlusOne.multiply(Z1Squared).add(Y1Squared)
                    .multiplyPlusProduct(T2, X1Squared, Z1Squared);
            FieldElement X2Z1Squared = X2.multiply(Z1Squared);
            FieldElement B = X2Z1Squared.add(T2).square();

            // B zero means the x values match after scaling: if A is also zero the inputs are
            // equal and pf is doubled, otherwise the result is infinity.
            if (B.isZero()) {
                if (A.isZero()) {
                    return pf.twice();
                }
                return curve.getInfinity();
            }

            if (A.isZero()) {
                return new JacobianPoint(curve, A, curve.getYForZeroX(), 0);
            }

            FieldElement X3 = A.square().multiply(X2Z1Squared);
            FieldElement Z3 = A.multiply(B).multiply(Z1Squared);
            FieldElement Y3 = A.add(B).square().multiplyPlusProduct(T2, Y2PlusOne, Z3);

            return new JacobianPoint(curve, X3, Y3, new FieldElement[] {Z3}, 0);
        }
        return twice().add(pf);
    }

    @Override
    public CurvePoint add(CurvePoint pf) {
        if (isInfinity()) {
            return pf;
        }
        if (pf.isInfinity()) {
            return this;
        }

        EcCurve curve = this.getCurve();

        FieldElement X1 = this.x;
        FieldElement X2 = pf.getRawX();

        // When this point's x is zero but the other's is not, the operands are swapped so that the
        // point with nonzero x drives the formulas.
        if (X1.isZero()) {
            if (X2.isZero()) {
                return curve.getInfinity();
            }
            // Standardize the format of a P later addition
            return pf.add(this);
        }

        FieldElement Y1 = this.y, Z1 = this.zs[0];
        FieldElement Y2 = pf.getRawY(), Z2 = pf.getZ(0);
        boolean Z1IsOne = Z1.isOne();

        FieldElement U2, S2;
        // U2 and S2 scale the other point by this Z, and X1 and S1 scale this point by the other
        // Z, so both points are compared at a common scale; a Z of one skips its multiply.
        if (Z1IsOne) {
            U2 = X2;
            S2 = Y2;
        } else {
            U2 = X2.multiply(Z1);
            S2 = Y2.multiply(Z1);
        }

        boolean Z2IsOne = Z2.isOne();
        FieldElement S1;
        if (Z2IsOne) {
            S1 = Y1;
        } else {
            X1 = X1.multiply(Z2);
            S1 = Y1.multiply(Z2);
        }

        FieldElement A = S1.add(S2);
        FieldElement B = X1.add(U2);

        // B zero with A zero means the two points are equal, so doubling is used; B zero alone
        // gives infinity.
        if (B.isZero()) {
            if (A.isZero()) {
                return twice();
            }
            return curve.getInfinity();
        }

        FieldElement X3, Y3, Z3;
        // With X2 zero the general branch is not used: this point is normalized to affine form,
        // the sum is computed with divisions by its x, and the result has Z set to one.
        if (X2.isZero()) {
            // X2 is zero
            CurvePoint normalized = normalize();
            FieldElement normalizedX = normalized.getAffineX();
            FieldElement normalizedY = normalized.getAffineY();

            FieldElement L = normalizedY.add(Y2).divide(normalizedX);
            X3 = ECAlgorithms2.squarePlus(L, L, normalizedX);
            if (X3.isZero()) {
                return new JacobianPoint(curve, X3, curve.getYForZeroX(), 0);
            }
            Y3 = L.multiply(normalizedX.add(X3)).add(X3).add(normalizedY).divide(X3).add(X3);

            Z3 = curve.fromBigInteger(BigConstants.ONE);
        } else {
            FieldElement BSquared = B.square();
            FieldElement AU1 = A.multiply(X1);
            FieldElement AU2 = A.multiply(U2);

            X3 = AU1.multiply(AU2);
            if (X3.isZero()) {
                return new JacobianPoint(curve, X3, curve.getYForZeroX(), 0);
            }

            FieldElement ABZ2 = A.multiply(BSquared);
            if (!Z2IsOne) {
                ABZ2 = ABZ2.multiply(Z2);
            }

            Y3 = AU2.add(BSquared).squarePlusProduct(ABZ2, Y1.add(Z1));

            Z3 = Z1IsOne ? ABZ2 : ABZ2.multiply(Z1);
        }

        return new JacobianPoint(curve, X3, Y3, new FieldElement[] {Z3}, 0);
    }

    @Override
    public CurvePoint copy() {
        return new JacobianPoint(null, getNormalizedX(), getNormalizedY(), 0);
    }

    /**
     * Returns false for a zero x; otherwise compares the lowest bits of the raw y and x, so the
     * answer depends on the stored y together with x.
     */
    @Override
    public boolean isOddY() {
        FieldElement x = getRawX();
        if (x.isZero()) {
            return false;
        }
        return getRawY().testBitZero() != x.testBitZero();
    }

    /**
     * Converts the stored lambda value into the y coordinate.
     */
    @Override
    public FieldElement getAffineY() {
        FieldElement x = this.x, y = this.y;
        if (isInfinity() || x.isZero()) {
            return y;
        }

        // The affine y is (y + x) * x, divided by Z unless Z is one; infinity and zero-x points
        // return y as stored.
        FieldElement S1 = y.add(x).multiply(x);
        FieldElement Z1 = zs[0];
        if (!Z1.isOne()) {
            return S1.divide(Z1);
        }
        return S1;
    }

    public JacobianPoint(EcCurve curve, FieldElement x, FieldElement y, int variant) {
        super(curve, x, y, 0);
    }

    public JacobianPoint(EcCurve curve, FieldElement x, FieldElement y, FieldElement[] zs, int variant) {
        super(curve, x, y, zs, 0);
    }
}
