/*
 * Point on an elliptic curve over a 256-bit field, stored in projective coordinates: x, y and a z
 * array whose slot 0 is the z coordinate and whose slot 1 caches a term built from z and the
 * curve's getOne() element. The arithmetic works on raw 8-int limb arrays through Field256 and
 * FieldUtil, and each result is a new point. add fills slot 1 of every point it computes,
 * doublePoint fills it only when asked, and getScaledTerm otherwise computes and stores it on
 * first use. Infinity operands are returned as they are, or replaced by the other operand, before
 * any limb work.
 */
package unnamed;

public class ECPointProjective extends CurvePoint.Base {
    public ECPointProjective(EcCurve curve, FieldElement x, FieldElement y) {
        super(curve, x, y, 0);
    }

    public ECPointProjective(EcCurve curve, FieldElement x, FieldElement y, FieldElement[] zs) {
        super(curve, x, y, zs, 0);
    }

    @Override
    public CurvePoint negate() {
        // Infinity is its own negation; otherwise x and the z array are reused and only y is
        // negated.
        if (isInfinity()) {
            return this;
        }
        return new ECPointProjective(getCurve(), this.x, this.y.negate(), this.zs, 0);
    }

    @Override
    public CurvePoint twice() {
        if (isInfinity()) {
            return this;
        }
        if (this.y.isZero()) {
            return this;
        }
        return doublePoint(false).add(this);
    }

    @Override
    public CurvePoint threeTimes() {
        if (isInfinity()) {
            return this;
        }
        EcCurve curve = getCurve();
        if (this.y.isZero()) {
            return curve.getInfinity();
        }
        return doublePoint(true);
    }

    @Override
    public CurvePoint subtract(CurvePoint other) {
        if (this == other) {
            return twice();
        }
        if (isInfinity()) {
            return other;
        }
        if (other.isInfinity()) {
            return threeTimes();
        }
        if (this.y.isZero()) {
            return other;
        }
        return doublePoint(false).add(other);
    }

    // Scales the curve's getOne() element by z^4; zSquared is reused when already known.
    public ProjectiveElement calculateScaledTerm(ProjectiveElement z, int[] zSquared) {
        ProjectiveElement curveTerm = (ProjectiveElement) getCurve().getOne();
        // When z is one the scaled term equals the curve term, so that element itself is returned
        // and nothing is allocated.
        if (z.isOne()) {
            return curveTerm;
        }
        ProjectiveElement result = new ProjectiveElement();
        // With no known z squared, result.limbs holds it as scratch; the following square
        // overwrites it with z to the fourth before the multiply by the curve term.
        if (zSquared == null) {
            zSquared = result.limbs;
            Field256.square(z.limbs, zSquared);
        }
        Field256.square(zSquared, result.limbs);
        Field256.multiply(result.limbs, curveTerm.limbs, result.limbs);
        return result;
    }

    // Returns the cached scaled term, computing and caching it on first use.
    public ProjectiveElement getScaledTerm() {
        FieldElement[] zCoords = this.zs;
        ProjectiveElement scaledTerm = (ProjectiveElement) zCoords[1];
        // Slot 1 is null for points made by doublePoint(false); the value computed from slot 0 is
        // written back into the array so later calls reuse it.
        if (scaledTerm == null) {
            scaledTerm = calculateScaledTerm((ProjectiveElement) zCoords[0], null);
            zCoords[1] = scaledTerm;
        }
        return scaledTerm;
    }

    /**
     * Builds a new point with Jacobian-style doubling formulas on limb arrays. When withScaledTerm
     * is true it also derives the next cached term from tt and the current one; otherwise it
     * leaves slot 1 null for getScaledTerm to fill later.
     */
    public ECPointProjective doublePoint(boolean withScaledTerm) {
        ProjectiveElement x1 = (ProjectiveElement) this.x;
        ProjectiveElement y1 = (ProjectiveElement) this.y;
        ProjectiveElement z1 = (ProjectiveElement) this.zs[0];
        ProjectiveElement scaledTerm = getScaledTerm();
        int[] m = new int[8];
        Field256.square(x1.limbs, m);
        // m starts as x squared and becomes the slope numerator by adding itself and the scaled
        // term; the carries from both additions go to reduce32 to bring the value back into the
        // field.
        int carry = FieldUtil.add(m, m, m);
        Field256.reduce32(FieldUtil.addTo(scaledTerm.limbs, m) + carry, m);
        int[] doubledY = new int[8];
        // Intermediates: t = 2y·y, s = 2·t·x and tt = 2·t squared, each reused by the formulas
        // below.
        Field256.twice(y1.limbs, doubledY);
        int[] t = new int[8];
        Field256.multiply(doubledY, y1.limbs, t);
        int[] s = new int[8];
        Field256.multiply(t, x1.limbs, s);
        Field256.twice(s, s);
        int[] tt = new int[8];
        Field256.square(t, tt);
        Field256.twice(tt, tt);
        ProjectiveElement x3 = new ProjectiveElement(t);
        // x3 = m squared minus s, twice.
        Field256.square(m, x3.limbs);
        Field256.subtract(x3.limbs, s, x3.limbs);
        Field256.subtract(x3.limbs, s, x3.limbs);
        ProjectiveElement y3 = new ProjectiveElement(s);
        // y3 = (s − x3)·m − tt.
        Field256.subtract(s, x3.limbs, y3.limbs);
        Field256.multiply(y3.limbs, m, y3.limbs);
        Field256.subtract(y3.limbs, tt, y3.limbs);
        ProjectiveElement z3 = new ProjectiveElement(doubledY);
        // z3 = 2y·z; the multiply is skipped when z is one.
        if (!FieldUtil.isOne(z1.limbs)) {
            Field256.multiply(z3.limbs, z1.limbs, z3.limbs);
        }
        ProjectiveElement scaledTerm3;
        // The next cached term is 2·tt·(current term).
        if (withScaledTerm) {
            scaledTerm3 = new ProjectiveElement(tt);
            Field256.multiply(scaledTerm3.limbs, scaledTerm.limbs, scaledTerm3.limbs);
            Field256.twice(scaledTerm3.limbs, scaledTerm3.limbs);
        } else {
            scaledTerm3 = null;
        }
        return new ECPointProjective(getCurve(), x3, y3, new FieldElement[]{z3, scaledTerm3}, 0);
    }

    @Override
    public CurvePoint add(CurvePoint other) {
        if (isInfinity()) {
            return other;
        }
        if (other.isInfinity()) {
            return this;
        }
        if (this == other) {
            return threeTimes();
        }
        EcCurve curve = getCurve();
        ProjectiveElement x1 = (ProjectiveElement) this.x;
        ProjectiveElement y1 = (ProjectiveElement) this.y;
        ProjectiveElement z1 = (ProjectiveElement) this.zs[0];
        ProjectiveElement x2 = (ProjectiveElement) other.getX();
        ProjectiveElement y2 = (ProjectiveElement) other.getY();
        ProjectiveElement z2 = (ProjectiveElement) other.getFieldAt(0);
        int[] wide = new int[16];
        int[] t1 = new int[8];
        int[] t2 = new int[8];
        int[] t3 = new int[8];
        // When z1 is one, u2 and s2 are x2 and y2 as they stand; otherwise x2 is scaled by z1
        // squared and y2 by z1 cubed, so both points share a denominator.
        boolean z1IsOne = z1.isOne();
        int[] u2;
        int[] s2;
        if (z1IsOne) {
            u2 = x2.limbs;
            s2 = y2.limbs;
        } else {
            Field256.square(z1.limbs, t2);
            Field256.multiply(t2, x2.limbs, t1);
            Field256.multiply(t2, z1.limbs, t2);
            Field256.multiply(t2, y2.limbs, t2);
            u2 = t1;
            s2 = t2;
        }
        // In the same way, u1 and s1 scale this point's coordinates by z2 squared and z2 cubed
        // unless z2 is one.
        boolean z2IsOne = z2.isOne();
        int[] u1;
        int[] s1;
        if (z2IsOne) {
            u1 = x1.limbs;
            s1 = y1.limbs;
        } else {
            Field256.square(z2.limbs, t3);
            Field256.multiply(t3, x1.limbs, wide);
            Field256.multiply(t3, z2.limbs, t3);
            Field256.multiply(t3, y1.limbs, t3);
            u1 = wide;
            s1 = t3;
        }
        int[] h = new int[8];
        // h = u1 − u2 and t1 = s1 − s2; h of zero with t1 nonzero means the points are opposite,
        // so the sum is infinity.
        Field256.subtract(u1, u2, h);
        Field256.subtract(s1, s2, t1);
        if (FieldUtil.isZero(h)) {
            if (FieldUtil.isZero(t1)) {
                return threeTimes();
            }
            return curve.getInfinity();
        }
        int[] hSquared = new int[8];
        Field256.square(h, hSquared);
        int[] g = new int[8];
        // g starts as h cubed and t2 = h squared·u1; after g is negated, s1·g goes into the
        // 16-limb wide buffer, and g becomes 2·t2 − h cubed, reduced with its carry.
        Field256.multiply(hSquared, h, g);
        Field256.multiply(hSquared, u1, t2);
        Field256.negate(g, g);
        FieldUtil.multiply(s1, g, wide);
        Field256.reduce32(FieldUtil.add(t2, t2, g), g);
        ProjectiveElement x3 = new ProjectiveElement(t3);
        // x3 = t1 squared − g.
        Field256.square(t1, x3.limbs);
        Field256.subtract(x3.limbs, g, x3.limbs);
        ProjectiveElement y3 = new ProjectiveElement(g);
        // y3 = (t2 − x3)·t1 is added onto the wide s1·g product, and the sum is reduced only once,
        // at the end.
        Field256.subtract(t2, x3.limbs, y3.limbs);
        Field256.multiplyAddToExt(y3.limbs, t1, wide);
        Field256.reduce(wide, y3.limbs);
        ProjectiveElement z3 = new ProjectiveElement(h);
        // z3 = h·z1·z2, and any factor equal to one is skipped.
        if (!z1IsOne) {
            Field256.multiply(z3.limbs, z1.limbs, z3.limbs);
        }
        if (!z2IsOne) {
            Field256.multiply(z3.limbs, z2.limbs, z3.limbs);
        }
        // When both z values are one, z3 is h and hSquared already holds z3 squared, so
        // calculateScaledTerm does not square again; otherwise it squares z3 itself.
        FieldElement[] zCoords = {z3, calculateScaledTerm(z3, !z1IsOne || !z2IsOne ? null : hSquared)};
        return new ECPointProjective(curve, x3, y3, zCoords, 0);
    }

    @Override
    public CurvePoint detach() {
        // The detached point has no curve and is built from the affine coordinates.
        return new ECPointProjective(null, getAffineX(), getAffineY(), 0);
    }

    @Override
    public FieldElement getFieldAt(int index) {
        // Index 1 goes through getScaledTerm, so callers receive the computed cache value rather
        // than an empty slot.
        if (index == 1) {
            return getScaledTerm();
        }
        return super.getFieldAt(index);
    }

    /**
     * In both marker constructors the int argument is ignored.
     */
    public ECPointProjective(EcCurve curve, FieldElement x, FieldElement y, int marker) {
        super(curve, x, y, 0);
    }

    public ECPointProjective(EcCurve curve, FieldElement x, FieldElement y, FieldElement[] zs, int marker) {
        super(curve, x, y, zs, 0);
    }
}
