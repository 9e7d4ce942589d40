/*
 * Implements negation, doubling and addition for an elliptic-curve point that holds x, y and a
 * single z coordinate in zs, leaving the field arithmetic to FieldElement. Each operation first
 * handles the point at infinity and a zero x coordinate as special cases. It then skips
 * multiplications when a z coordinate is one. The receiver's fields are never assigned, and every
 * computed result is a new EcPoint. getAffineY recovers an affine y from the stored coordinates.
 */
package unnamed;

public class EcPoint extends CurvePoint.AbstractECPoint {
    public EcPoint(EcCurve curve, FieldElement x, FieldElement y) {
        super(curve, x, y, 0);
    }

    public EcPoint(EcCurve curve, FieldElement x, FieldElement y, FieldElement[]
            zs) {
        super(curve, x, y, zs, 0);
    }

    /**
     * Infinity and a zero x come back unchanged. Otherwise z is added to y, and x and z are kept.
     */
    @Override
    public CurvePoint negate() {
        if(this.isInfinity()) {
            return this;
        }

        FieldElement x = this.x;
        if(x.isZero()) {
            return this;
        }

        FieldElement y = this.y;
        EcPoint p = new EcPoint(this.curve, x, y.add(this.zs[0]), new FieldElement[]{this
                .zs[0]}, 0);
        return p;
    }

    /**
     * A zero x doubles to infinity. When z is one, a is y itself, aSquared is z, and the new z
     * equals t4, which saves three multiplications.
     */
    @Override
    public CurvePoint twice() {
        if(this.isInfinity()) {
            return this;
        }

        EcCurve curve = this.getCurve();
        FieldElement x1 = this.x;
        if(x1.isZero()) {
            return curve.getInfinity();
        }

        FieldElement y1 = this.y;
        FieldElement z1 = this.zs[0];
        boolean isOne = z1.isOne();
        FieldElement x1Squared = x1;
        FieldElement a = isOne ? y1 : y1.multiply(z1);
        FieldElement aSquared = isOne ? z1 : z1.square();
        FieldElement t4 = ECAlgorithms2.squarePlus(y1, a, aSquared);
        // A zero t4 yields the point with x zero and y the square root of the curve's b
        // coefficient, and no further products are computed.
        if(t4.isZero()) {
            return new EcPoint(curve, t4, curve.getB().sqrt(), 0);
        }

        FieldElement x3 = t4.square();
        FieldElement z3 = isOne ? t4 : t4.multiply(aSquared);
        // With z other than one, x is scaled by z before the final squarePlusProduct.
        if(!isOne) {
            x1Squared = x1.multiply(z1);
        }

        FieldElement v = x1Squared.squarePlusProduct(t4, a).add(x3).add(z3);
        return new EcPoint(curve, x3, v, new FieldElement[]{z3}, 0);
    }

    /**
     * Returns other when this is infinity or has zero x, and this.twice() when other is infinity.
     * The combined formula is used only when other's x is non-zero and its z is one; every other
     * case falls back to twice().add(other).
     */
    @Override
    public CurvePoint addWithDouble(CurvePoint other) {
        CurvePoint thisPoint = this;
        if(thisPoint.isInfinity()) {
            return other;
        }

        if(other.isInfinity()) {
            return this.twice();
        }

        EcCurve curve = this.getCurve();
        FieldElement x1 = this.x;
        if(x1.isZero()) {
            return other;
        }

        // Here z2 holds other's raw x coordinate and z1 holds other's z coordinate.
        FieldElement z2 = other.getRawXCoord();
        FieldElement z1 = other.getZCoord(0);
        if(!z2.isZero()) {
            if(z1.isOne()) {
                FieldElement y2 = this.y;
                FieldElement z1Copy = this.zs[0];
                FieldElement otherY = other.getRawYCoord();
                FieldElement x1SquaredVal = x1.square();
                FieldElement w1 = z1Copy.square().add(y2.square()).add(y2.multiply(z1Copy));
                FieldElement t3 = otherY.multiply(z1Copy.square()).add(y2.square()).multiplyPlusProduct(w1, x1SquaredVal,
                        z1Copy.square());
                FieldElement vNegated = z2.multiply(z1Copy.square());
                FieldElement u1Plus = vNegated.add(w1).square();

                // When u1Plus is zero, a zero t3 returns other.twice() and a non-zero t3 returns
                // infinity.
                if(u1Plus.isZero()) {
                    FieldElement u1Minus = t3;
                    if(u1Minus.isZero()) {
                        return other.twice();
                    }

                    return curve.getInfinity();
                }

                FieldElement u1Minus = t3;
                if(u1Minus.isZero()) {
                    return new EcPoint(curve, u1Minus, curve.getB().sqrt(), 0);
                }

                FieldElement x3 = u1Minus.square().multiply(vNegated);
                FieldElement v2 = u1Minus.multiply(u1Plus).multiply(z1Copy.square());
                FieldElement y3 = u1Minus.add(u1Plus).square()
                        .multiplyPlusProduct(w1, otherY.addOne(), v2);
                return new EcPoint(curve, x3, y3, new FieldElement[]{v2}, 0);
            }
        }

        return thisPoint.twice().add(other);
    }

    /**
     * Infinity on either side returns the other operand. If both x values are zero the result is
     * infinity; if only this one is zero the operands are swapped, so the zero-x case is handled
     * by the x2 branch below.
     */
    @Override
    public CurvePoint add(CurvePoint other) {
        if(this.isInfinity()) {
            return other;
        }

        if(other.isInfinity()) {
            return this;
        }

        EcCurve curve = this.getCurve();
        FieldElement x1 = this.x;
        FieldElement x2 = other.getRawXCoord();
        if(x1.isZero()) {
            if(x2.isZero()) {
                return curve.getInfinity();
            }

            return other.add(this);
        }

        FieldElement y1 = this.y;
        FieldElement z1 = this.zs[0];
        FieldElement y2 = other.getRawYCoord();
        FieldElement z2 = other.getZCoord(0);
        boolean z1Is1 = z1.isOne();
        FieldElement u1 = x2;
        FieldElement v1 = y2;
        // Each x and y is multiplied by the other operand's z to bring both points to a common
        // scale; a z of one skips the multiplication.
        if(!z1Is1) {
            u1 = x2.multiply(z1);
            v1 = y2.multiply(z1);
        }

        boolean z2Is1 = z2.isOne();
        FieldElement u2 = x1;
        FieldElement v2 = y1;
        if(!z2Is1) {
            u2 = x1.multiply(z2);
            v2 = y1.multiply(z2);
        }

        FieldElement v = v2.add(v1);
        FieldElement u2Minus = u2.add(u1);
        // When the scaled x values cancel, cancelling y values send the work to twice(), and
        // anything else returns infinity.
        if(u2Minus.isZero()) {
            if(v.isZero()) {
                return this.twice();
            }

            return curve.getInfinity();
        }

        FieldElement a4;
        FieldElement x3;
        FieldElement y3;
        FieldElement v3;
        // When other's x is zero, this point is normalized first so the formula can divide by an
        // affine x, and the resulting z is the field's one.
        if(x2.isZero()) {
            CurvePoint zeroPoint = this.normalize();
            FieldElement x1OfZero = zeroPoint.getXCoord();
            FieldElement y1OfZero = zeroPoint.getAffineY();
            FieldElement u = y1OfZero.add(y2).divide(x1OfZero);
            a4 = u.square().add(u).add(x1OfZero).addOne();
            if(a4.isZero()) {
                return new EcPoint(curve, a4, curve.getB().sqrt(), 0);
            }

            x3 = u.multiply(x1OfZero.add(a4));
            y3 = x3.add(a4).add(y1OfZero).divide(a4).add(a4);
            v3 = curve.fromBigInteger(BigConstants.ONE);
        } else {
            FieldElement uSquared = u2Minus.square();
            FieldElement aU1 = v.multiply(u2);
            FieldElement uSquaredU2 = v.multiply(u1);
            a4 = aU1.multiply(uSquaredU2);
            if(a4.isZero()) {
                return new EcPoint(curve, a4, curve.getB().sqrt(), 0);
            }

            x3 = v.multiply(uSquared);
            if(!z2Is1) {
                x3 = x3.multiply(z2);
            }

            y3 = uSquaredU2.add(uSquared).squarePlusProduct(x3, y1.add(z1));
            v3 = x3;
            if(!z1Is1) {
                v3 = x3.multiply(z1);
            }
        }

        return new EcPoint(curve, a4, y3, new FieldElement[]{v3}, 0);
    }

    @Override
    public CurvePoint copy() {
        EcPoint p = new EcPoint(null, this.getAffineXCoord(), this.getAffineYCoord(), 0);
        return p;
    }

    /**
     * True when the lowest bits of raw y and raw x differ; a zero x gives false.
     */
    @Override
    public boolean isNegation() {
        FieldElement x_ = this.getRawXCoord();
        boolean isNeg = false;
        if(x_.isZero()) {
            return false;
        }

        FieldElement y_ = this.getRawYCoord();
        if(y_.testBitZero() != x_.testBitZero()) {
            isNeg = true;
        }

        return isNeg;
    }

    /**
     * For a finite point with non-zero x this computes (y + x) * x and divides by z unless z is
     * one; for infinity or zero x, the raw y is returned unchanged.
     */
    @Override
    public FieldElement getAffineY() {
        FieldElement zero;
        FieldElement y = this.y;
        FieldElement x = this.x;
        if(!this.isInfinity() && !x.isZero()) {
            zero = y.add(x).multiply(x);
            FieldElement z = this.zs[0];
            if(!z.isOne()) {
                zero = zero.divide(z);
            }
        }
        else {
            zero = y;
        }

        return zero;
    }

    /**
     * The trailing int is ignored; both of these overloads pass 0 to the superclass.
     */
    public EcPoint(EcCurve curve, FieldElement x, FieldElement y, int unused) {
        super(curve, x, y, 0);
    }

    public EcPoint(EcCurve curve, FieldElement x, FieldElement y, FieldElement[]
            zs, int unused) {
        super(curve, x, y, zs, 0);
    }
}
