/*
 * Elliptic-curve point arithmetic on points stored as x, y and a single Z coordinate, where the
 * stored y is not the affine y: getYCoord recovers it as (y + x)·x / Z. negate, twice, twicePlus
 * and add each build a new point and never change this one. A point whose X is zero is handled
 * first in every operation, because it is its own inverse. Results whose X comes out zero are
 * rebuilt with Y set to the square root of the curve's b. Every constructor passes 0 to the
 * superclass whatever flag it receives.
 */
package unnamed;

public class ECPointProjective2 extends CurvePoint.AbstractECPoint {

    public ECPointProjective2(EcCurve curve, FieldElement x, FieldElement y)
    {
        super(curve, x, y, 0);
    }

    /**
     * zs[0] holds the Z coordinate that every operation below reads.
     */
    public ECPointProjective2(EcCurve curve, FieldElement x, FieldElement y, FieldElement[] zs)
    {
        super(curve, x, y, zs, 0);
    }

    // the int argument is not used
    public ECPointProjective2(EcCurve curve, FieldElement x, FieldElement y, int flag)
    {
        super(curve, x, y, 0);
    }

    // the int argument is not used
    public ECPointProjective2(EcCurve curve, FieldElement x, FieldElement y, FieldElement[] zs, int flag)
    {
        super(curve, x, y, zs, 0);
    }

    @Override
    public CurvePoint negate()
    {
        if (isInfinity())
        {
            return this;
        }

        FieldElement X1 = x;
        // The X = 0 point is its own negation, so it is returned unchanged.
        if (X1.isZero())
        {
            return this;
        }

        FieldElement Y1 = y, Z1 = zs[0];
        // Negation keeps X and Z and adds Z to the stored y.
        return new ECPointProjective2(curve, X1, Y1.add(Z1), new FieldElement[]{ Z1 }, 0);
    }

    @Override
    public CurvePoint twice()
    {
        if (isInfinity())
        {
            return this;
        }

        EcCurve curve = getCurve();
        FieldElement X1 = x;
        if (X1.isZero())
        {
            // A point with X == 0 is its own additive inverse.
            return curve.getInfinity();
        }

        FieldElement Y1 = y, Z1 = zs[0];

        boolean Z1IsOne = Z1.isOne();
        // When Z is one these products are skipped, because Y·Z = Y and Z² = Z.
        FieldElement Y1Z1 = Z1IsOne ? Y1 : Y1.multiply(Z1);
        FieldElement Z1Sq = Z1IsOne ? Z1 : Z1.square();
        FieldElement T = ECAlgorithms2.combine(Y1, Y1Z1, Z1Sq);
        // A zero T gives a result with X = 0, which is rebuilt using sqrt(b) as its Y.
        if (T.isZero())
        {
            return new ECPointProjective2(curve, T, curve.getB().sqrt(), 0);
        }

        FieldElement X3 = T.square();
        FieldElement Z3 = Z1IsOne ? T : T.multiply(Z1Sq);
        FieldElement Y3 = (Z1IsOne ? X1 : X1.multiply(Z1)).squarePlusProduct(T, Y1Z1).add(X3).add(Z3);

        return new ECPointProjective2(curve, X3, Y3, new FieldElement[]{ Z3 }, 0);
    }

    @Override
    public CurvePoint twicePlus(CurvePoint pf)
    {
        if (isInfinity())
        {
            return pf;
        }
        if (pf.isInfinity())
        {
            return twice();
        }

        EcCurve curve = getCurve();
        FieldElement X1 = x;
        if (X1.isZero())
        {
            // twice this point is the point at infinity
            return pf;
        }

        FieldElement X2 = pf.getRawXCoord(), Z2 = pf.getZCoord(0);
        // The combined formula below works only for a pf with Z = 1 and a nonzero X; any other pf
        // falls back to doubling followed by a general add.
        if (X2.isZero() || !Z2.isOne())
        {
            return twice().add(pf);
        }

        FieldElement Y1 = y, Z1 = zs[0];
        FieldElement Y2 = pf.getRawYCoord();

        FieldElement X1Sq = X1.square();
        FieldElement Y1Sq = Y1.square();
        FieldElement Z1Sq = Z1.square();
        FieldElement Y1Z1 = Y1.multiply(Z1);

        FieldElement H = Z1Sq.add(Y1Sq).add(Y1Z1);
        FieldElement L = Y2.multiply(Z1Sq).add(Y1Sq).multiplyPlusProduct(H, X1Sq, Z1Sq);
        FieldElement X2Z1Sq = X2.multiply(Z1Sq);
        FieldElement B = X2Z1Sq.add(H).square();
        // A zero B means that twice this point and pf share X: if L is also zero they are equal,
        // giving pf.twice(); otherwise they are inverses, giving infinity.
        if (B.isZero())
        {
            if (L.isZero())
            {
                return pf.twice();
            }

            return curve.getInfinity();
        }

        // A zero L yields the X = 0 point, rebuilt with sqrt(b).
        if (L.isZero())
        {
            return new ECPointProjective2(curve, L, curve.getB().sqrt(), 0);
        }

        FieldElement X3 = L.square().multiply(X2Z1Sq);
        FieldElement Z3 = L.multiply(B).multiply(Z1Sq);
        FieldElement Y3 = L.add(B).square().multiplyPlusProduct(H, Y2.addOne(), Z3);

        return new ECPointProjective2(curve, X3, Y3, new FieldElement[]{ Z3 }, 0);
    }

    @Override
    public CurvePoint add(CurvePoint pf)
    {
        if (isInfinity())
        {
            return pf;
        }
        if (pf.isInfinity())
        {
            return this;
        }

        EcCurve curve = getCurve();

        FieldElement X1 = this.x;
        FieldElement X2 = pf.getRawXCoord();

        // If both X values are zero, both operands are the self-inverse point and the sum is
        // infinity. If only this one is zero, the operands are swapped so that the X2 = 0 branch
        // below handles it.
        if (X1.isZero())
        {
            if (X2.isZero())
            {
                return curve.getInfinity();
            }

            return pf.add(this);
        }

        FieldElement Y1 = this.y, Z1 = this.zs[0];
        FieldElement Y2 = pf.getRawYCoord(), Z2 = pf.getZCoord(0);

        // Cross-multiplying by the other point's Z puts both points over a common denominator; a Z
        // of one skips the multiply.
        FieldElement u2, s2;
        boolean Z1IsOne = Z1.isOne();
        if (!Z1IsOne)
        {
            u2 = X2.multiply(Z1);
            s2 = Y2.multiply(Z1);
        }
        else
        {
            u2 = X2;
            s2 = Y2;
        }

        FieldElement u1, s1;
        boolean Z2IsOne = Z2.isOne();
        if (!Z2IsOne)
        {
            u1 = X1.multiply(Z2);
            s1 = Y1.multiply(Z2);
        }
        else
        {
            u1 = X1;
            s1 = Y1;
        }

        FieldElement A = s1.add(s2);
        FieldElement B = u1.add(u2);

        // Equal scaled X values mean the points are equal (A also zero, so double) or inverses of
        // each other (infinity).
        if (B.isZero())
        {
            if (A.isZero())
            {
                return twice();
            }

            return curve.getInfinity();
        }

        FieldElement Z3, X3, Y3;
        // When pf is the X = 0 point, this point is normalized and the sum is computed in affine
        // form, so Z3 is one.
        if (X2.isZero())
        {
            CurvePoint Q1 = this.normalize();
            FieldElement qx = Q1.getXCoord(), qy = Q1.getYCoord();
            FieldElement H = qy.add(Y2).divide(qx);
            X3 = H.square().add(H).add(qx).addOne();
            if (X3.isZero())
            {
                return new ECPointProjective2(curve, X3, curve.getB().sqrt(), 0);
            }
            Y3 = H.multiply(qx.add(X3)).add(X3).add(qy).divide(X3).add(X3);
            Z3 = curve.fromBigInteger(BigConstants.ONE);
        }
        else
        {
            FieldElement BSq = B.square();
            FieldElement AU1 = A.multiply(u1);
            FieldElement AU2 = A.multiply(u2);

            X3 = AU1.multiply(AU2);
            // A zero X3 gives the X = 0 point, rebuilt with sqrt(b) instead of the projective
            // formula.
            if (X3.isZero())
            {
                return new ECPointProjective2(curve, X3, curve.getB().sqrt(), 0);
            }

            FieldElement ABZ2 = A.multiply(BSq);
            if (!Z2IsOne)
            {
                ABZ2 = ABZ2.multiply(Z2);
            }

            Y3 = AU2.add(BSq).squarePlusProduct(ABZ2, Y1.add(Z1));
            Z3 = !Z1IsOne ? ABZ2.multiply(Z1) : ABZ2;
        }

        return new ECPointProjective2(curve, X3, Y3, new FieldElement[]{ Z3 }, 0);
    }

    @Override
    public CurvePoint detach()
    {
        // The detached copy carries affine coordinates and no curve.
        return new ECPointProjective2(null, this.getAffineXCoord(), this.getAffineYCoord(), 0);
    }

    @Override
    public boolean getCompressionYTilde()
    {
        FieldElement X = getRawXCoord(), Y = getRawYCoord();

        // The X = 0 point always reports false; otherwise the bit is set when the low bits of the
        // raw Y and X differ.
        return !X.isZero() && Y.testBitZero() != X.testBitZero();
    }

    @Override
    public FieldElement getYCoord()
    {
        // For infinity and for the X = 0 point the stored y is returned as is, without the
        // conversion below.
        if (isInfinity())
        {
            return y;
        }

        FieldElement X1 = this.x;
        if (X1.isZero())
        {
            return y;
        }

        // Y = (L + X) * X / Z
        FieldElement Y1 = this.y, Z1 = this.zs[0];

        FieldElement T = Y1.add(X1).multiply(X1);
        // With Z equal to one the division is skipped, since T / 1 = T.
        if (!Z1.isOne())
        {
            T = T.divide(Z1);
        }

        return T;
    }
}
