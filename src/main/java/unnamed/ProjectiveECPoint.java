/*
 * Implements curve point arithmetic for points that store x, y and one Z in zs[0]. A Z of one
 * marks an affine point and lets each formula skip multiplications. add, twice and addAffine each
 * return a new ProjectiveECPoint, and degenerate inputs fall back to curve infinity or to one
 * another. A point with x zero is special-cased throughout: it is its own negation and doubles to
 * infinity. affineY turns the stored y back into an affine value.
 */
package unnamed;

/**
 * Curve point kept in projective coordinates with a single Z coordinate.
 */
public class ProjectiveECPoint extends CurvePoint.AbstractECPoint {

    /**
     * Each constructor accepts a trailing int, but the superclass always receives 0.
     */
    public ProjectiveECPoint(Curve curve, FieldElement x, FieldElement y, int withCompression) {
        super(curve, x, y, 0);
    }

    public ProjectiveECPoint(Curve curve, FieldElement x, FieldElement y, FieldElement[] zs, int withCompression) {
        super(curve, x, y, zs, 0);
    }

    public ProjectiveECPoint(Curve curve, FieldElement x, FieldElement y) {
        super(curve, x, y, 0);
    }

    public ProjectiveECPoint(Curve curve, FieldElement x, FieldElement y, FieldElement[] zs) {
        super(curve, x, y, zs, 0);
    }

    @Override
    public CurvePoint negate() {
        // Negation keeps x and Z and adds Z to y. Infinity and the x-zero point come back
        // unchanged.
        if (this.isInfinity()) {
            return this;
        } else {
            FieldElement xaxc = this.x;
            if (xaxc.isZero()) {
                return this;
            } else {
                FieldElement c = this.y;
                FieldElement ra = this.zs[0];
                return new ProjectiveECPoint(this.curve, xaxc, c.add(ra), new FieldElement[]{ra}, 0);
            }
        }
    }

    @Override
    public CurvePoint twice() {
        if (this.isInfinity()) {
            return this;
        } else {
            Curve cc = this.getCurve();
            FieldElement xaxc1 = this.x;
            if (xaxc1.isZero()) {
                return cc.getInfinity();
            } else {
                FieldElement yaxc1 = this.y;
                FieldElement za = this.zs[0];
                // When Z is one, every Z factor is skipped, so yaxz1, za2 and raza2 reuse y, Z and
                // the curve's a unchanged.
                boolean az1 = za.isOne();
                FieldElement yaxz1 = az1 ? yaxc1 : yaxc1.multiply(za);
                FieldElement za2 = az1 ? za : za.square();
                FieldElement ra = cc.getA();
                FieldElement raza2;
                if (az1) {
                    raza2 = ra;
                } else {
                    raza2 = ra.multiply(za2);
                }

                FieldElement t = FieldMath.combine(yaxc1, yaxz1, raza2);
                // A zero t yields the affine point with x zero and y equal to the square root of
                // b.
                if (t.isZero()) {
                    return new ProjectiveECPoint(cc, t, cc.getB().sqrt(), 0);
                }
                FieldElement x3 = t.square();
                FieldElement z3 = az1 ? t : t.multiply(za2);
                FieldElement xz1 = az1 ? xaxc1 : xaxc1.multiply(za);
                FieldElement y3 = xz1.squarePlusProduct(t, yaxz1).add(x3).add(z3);
                return new ProjectiveECPoint(cc, x3, y3, new FieldElement[]{z3}, 0);
            }
        }
    }

    @Override
    public CurvePoint addAffine(CurvePoint p) {
        // An infinite this returns p, and so does a this whose x is zero.
        if (this.isInfinity()) {
            return p;
        } else if (p.isInfinity()) {
            return this.twice();
        } else {
            Curve cc = this.getCurve();
            FieldElement xaxc1 = this.x;
            if (xaxc1.isZero()) {
                return p;
            }
            FieldElement p0ax = p.getRawXCoord();
            FieldElement pz = p.getZCoord(0);
            // Only an affine, non-zero x point takes the combined 2P + Q path
            if (!p0ax.isZero() && pz.isOne()) {
                FieldElement yaxc1 = this.y;
                FieldElement za = this.zs[0];
                FieldElement u = p.getRawYCoord();
                FieldElement xsq = xaxc1.square();
                FieldElement ysq = yaxc1.square();
                FieldElement zsq = za.square();
                FieldElement yz = yaxc1.multiply(za);
                FieldElement t = cc.getA().multiply(zsq).add(ysq).add(yz);
                FieldElement u1 = u.addOne();
                FieldElement a = cc.getA().add(u1).multiply(zsq).add(ysq).multiplyPlusProduct(t, xsq, zsq);
                FieldElement xz = p0ax.multiply(zsq);
                FieldElement b = xz.add(t).square();
                // A zero b means the combination degenerates: if a is also zero, p doubled is
                // returned; otherwise the result is infinity.
                if (b.isZero()) {
                    if (a.isZero()) {
                        return p.twice();
                    }
                    return cc.getInfinity();
                }
                // A zero a gives the x-zero point (0, sqrt b).
                if (a.isZero()) {
                    return new ProjectiveECPoint(cc, a, cc.getB().sqrt(), 0);
                }
                FieldElement x3 = a.square().multiply(xz);
                FieldElement z3 = a.multiply(b).multiply(zsq);
                FieldElement y3 = a.add(b).square().multiplyPlusProduct(t, u1, z3);
                return new ProjectiveECPoint(cc, x3, y3, new FieldElement[]{z3}, 0);
            }
            // Any other p, such as one that is not affine, is handled by a separate doubling
            // followed by an addition.
            return this.twice().add(p);
        }
    }

    @Override
    public CurvePoint add(CurvePoint p) {
        // Infinity on either side returns the other operand.
        if (this.isInfinity()) {
            return p;
        } else if (p.isInfinity()) {
            return this;
        } else {
            Curve cc = this.getCurve();
            FieldElement x1 = this.x;
            FieldElement x2 = p.getRawXCoord();
            // Two x-zero operands give infinity. When only this has x zero, the operands swap, so
            // the formulas below always start from a non-zero x1.
            if (x1.isZero()) {
                if (x2.isZero()) {
                    return cc.getInfinity();
                }
                return p.add(this);
            }
            FieldElement yaxc1 = this.y;
            FieldElement z1 = this.zs[0];
            FieldElement y2 = p.getRawYCoord();
            FieldElement z2 = p.getZCoord(0);
            boolean az1 = z1.isOne();
            FieldElement v2;
            FieldElement u2;
            // Each side is scaled by the other's Z so both sides are compared over a common
            // factor; a Z of one skips that multiplication.
            if (!az1) {
                v2 = x2.multiply(z1);
                u2 = y2.multiply(z1);
            } else {
                v2 = x2;
                u2 = y2;
            }
            boolean az2 = z2.isOne();
            FieldElement u1;
            if (!az2) {
                x1 = x1.multiply(z2);
                u1 = yaxc1.multiply(z2);
            } else {
                u1 = yaxc1;
            }
            FieldElement u = u1.add(u2);
            FieldElement v = x1.add(v2);
            // Equal scaled x with equal scaled y means the same point, which is doubled. Equal x
            // with different y means opposite points, whose sum is infinity.
            if (v.isZero()) {
                if (u.isZero()) {
                    return this.twice();
                }
                return cc.getInfinity();
            }
            FieldElement x3;
            FieldElement y3;
            FieldElement z3;
            // When p has x zero, the sum is computed in affine form from the normalized this,
            // using the slope l = (ny + y2) / nx, and Z is set to one.
            if (x2.isZero()) {
                CurvePoint normalized = this.normalize();
                FieldElement nx = normalized.affineX();
                FieldElement ny = normalized.affineY();
                FieldElement l = ny.add(y2).divide(nx);
                x3 = FieldMath.combine(l, l, nx).add(cc.getA());
                if (x3.isZero()) {
                    return new ProjectiveECPoint(cc, x3, cc.getB().sqrt(), 0);
                }
                y3 = l.multiply(nx.add(x3)).add(x3).add(ny).divide(x3).add(x3);
                z3 = cc.fromBigInteger(CurveConstants.ONE);
            } else {
                FieldElement vsq = v.square();
                FieldElement ux1 = u.multiply(x1);
                FieldElement ux2 = u.multiply(v2);
                x3 = ux1.multiply(ux2);
                // A zero x3 again means the result is the x-zero point, returned in affine form.
                if (x3.isZero()) {
                    return new ProjectiveECPoint(cc, x3, cc.getB().sqrt(), 0);
                }
                FieldElement uv = u.multiply(vsq);
                if (!az2) {
                    uv = uv.multiply(z2);
                }
                y3 = ux2.add(vsq).squarePlusProduct(uv, yaxc1.add(z1));
                z3 = !az1 ? uv.multiply(z1) : uv;
            }
            return new ProjectiveECPoint(cc, x3, y3, new FieldElement[]{z3}, 0);
        }
    }

    @Override
    public CurvePoint copy() {
        return new ProjectiveECPoint(null, this.getXCoord(), this.getYCoord(), 0);
    }

    @Override
    public boolean isReducible() {
        FieldElement XCoord = this.getRawXCoord();
        if (XCoord.isZero()) {
            return false;
        } else {
            FieldElement YCoord = this.getRawYCoord();
            return YCoord.testBitZero() != XCoord.testBitZero();
        }
    }

    @Override
    public FieldElement affineY() {
        FieldElement X = this.x, Y = this.y;
        if (this.isInfinity() || X.isZero()) return Y;

        FieldElement L = Y.add(X).multiply(X), Z = this.zs[0];
        if (!Z.isOne()) L = L.divide(Z);
        return L;
    }
}
