/*
 * Point arithmetic on an elliptic curve over a 256-bit prime field in Jacobian coordinates (x, y
 * and one z), each coordinate held as eight 32-bit words in a Mod256FieldElement. add and
 * doublePoint do the field work through Mod256Field helpers on scratch arrays; addWithDoubling and
 * twice are built from those two. Sixteen-word buffers hold full 512-bit products before
 * reduction.
 */
package unnamed;

public class EcPoint3 extends CurvePoint.Base {
    public EcPoint3(EcCurve curve, FieldElement x, FieldElement y) {
        super(curve, x, y, 0);
    }

    public EcPoint3(EcCurve curve, FieldElement x, FieldElement y, FieldElement[] zs) {
        super(curve, x, y, zs, 0);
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
            return doublePoint();
        }
        EcCurve ecCurve = getCurve();
        Mod256FieldElement x1 = (Mod256FieldElement) this.x;
        Mod256FieldElement y1 = (Mod256FieldElement) this.y;
        Mod256FieldElement x2 = (Mod256FieldElement) other.getRawXCoord();
        Mod256FieldElement y2 = (Mod256FieldElement) other.getRawYCoord();
        Mod256FieldElement z1 = (Mod256FieldElement) this.zs[0];
        Mod256FieldElement z2 = (Mod256FieldElement) other.getZCoord(0);
        int[] tt1 = new int[16];
        int[] tt2 = new int[16];
        int[] t1 = new int[8];
        int[] t2 = new int[8];
        int[] t3 = new int[8];
        boolean z1IsOne = z1.isOne();
        int[] u2;
        int[] s2;
        // Scales the other point to u2 = x2·z1² and s2 = y2·z1³ so both points share a
        // denominator. When z1 is one, these four multiplications are skipped.
        if (z1IsOne) {
            u2 = x2.words;
            s2 = y2.words;
        } else {
            Mod256Field.squareModTemp(z1.words, t2, tt1);
            Mod256Field.mulModTemp(t2, x2.words, t1, tt1);
            Mod256Field.mulModTemp(t2, z1.words, t2, tt1);
            Mod256Field.mulModTemp(t2, y2.words, t2, tt1);
            u2 = t1;
            s2 = t2;
        }
        boolean z2IsOne = z2.isOne();
        int[] u1;
        int[] s1;
        // Mirror step: u1 = x1·z2², s1 = y1·z2³.
        if (z2IsOne) {
            u1 = x1.words;
            s1 = y1.words;
        } else {
            Mod256Field.squareModTemp(z2.words, t3, tt1);
            Mod256Field.mulModTemp(t3, x1.words, tt2, tt1);
            Mod256Field.mulModTemp(t3, z2.words, t3, tt1);
            Mod256Field.mulModTemp(t3, y1.words, t3, tt1);
            u1 = tt2;
            s1 = t3;
        }
        int[] h = new int[8];
        Mod256Field.subMod(u1, u2, h);
        Mod256Field.subMod(s1, s2, t1);
        // With h = u1 − u2 and t1 = s1 − s2, equal scaled x means equal points when t1 is also
        // zero, so the point is doubled. Otherwise the points are negatives of each other and the
        // sum is infinity.
        if (FieldUtil.isZero(h)) {
            return FieldUtil.isZero(t1) ? doublePoint() : ecCurve.getInfinity();
        }
        // t2 becomes u1·h² and g becomes h³, which is then negated, and tt2 receives the unreduced
        // product s1·(−h³). Adding 2·t2 turns g into 2·u1·h² − h³, so x3 = t1² − g.
        Mod256Field.squareModTemp(h, t2, tt1);
        int[] g = new int[8];
        Mod256Field.mulModTemp(t2, h, g, tt1);
        Mod256Field.mulModTemp(t2, u1, t2, tt1);
        Mod256Field.subFromModulus(g, g);
        FieldUtil.mulWide(s1, g, tt2);
        Mod256Field.reduceCarry(FieldUtil.addBothTo(t2, t2, g), g);
        Mod256FieldElement x3 = new Mod256FieldElement(t3);
        Mod256Field.squareModTemp(t1, x3.words, tt1);
        Mod256Field.subMod(x3.words, g, x3.words);
        // y3 = t1·(u1·h² − x3) − s1·h³, combining with the wide s1 term in tt2 and reducing once
        // with reduceWide.
        Mod256FieldElement y3 = new Mod256FieldElement(g);
        Mod256Field.subMod(t2, x3.words, y3.words);
        Mod256Field.mulReduce(y3.words, t1, tt2);
        Mod256Field.reduceWide(tt2, y3.words);
        // z3 = h·z1·z2, again skipping any factor that is one.
        Mod256FieldElement z3 = new Mod256FieldElement(h);
        if (!z1IsOne) {
            Mod256Field.mulModTemp(z3.words, z1.words, z3.words, tt1);
        }
        if (!z2IsOne) {
            Mod256Field.mulModTemp(z3.words, z2.words, z3.words, tt1);
        }
        return new EcPoint3(ecCurve, x3, y3, new FieldElement[]{z3}, 0);
    }

    // Computes 2 * this + other.
    @Override
    public CurvePoint addWithDoubling(CurvePoint other) {
        if (this == other) {
            return twice();
        }
        if (isInfinity()) {
            return other;
        }
        if (other.isInfinity()) {
            return doublePoint();
        }
        // A y of zero makes 2·this infinity, so the sum is just other.
        return this.y.isZero() ? other : doublePoint().add(other);
    }

    // Copy with the affine coordinates and no curve.
    @Override
    public CurvePoint copy() {
        return new EcPoint3(null, getAffineX(), getAffineY(), 0);
    }

    /**
     * Uses the a = −3 doubling: m = 3·(x − z²)(x + z²) equals 3x² − 3z⁴ without squaring z² again.
     * A y of zero marks a point of order two, whose double is infinity.
     */
    @Override
    public CurvePoint doublePoint() {
        if (isInfinity()) {
            return this;
        }
        EcCurve ecCurve = getCurve();
        Mod256FieldElement y1 = (Mod256FieldElement) this.y;
        if (y1.isZero()) {
            return ecCurve.getInfinity();
        }
        Mod256FieldElement x1 = (Mod256FieldElement) this.x;
        Mod256FieldElement z1 = (Mod256FieldElement) this.zs[0];
        int[] tt1 = new int[16];
        int[] t1 = new int[8];
        int[] t2 = new int[8];
        int[] ySquared = new int[8];
        int[] yFourth = new int[8];
        Mod256Field.squareModTemp(y1.words, ySquared, tt1);
        Mod256Field.squareModTemp(ySquared, yFourth, tt1);
        boolean z1IsOne = z1.isOne();
        int[] zSquared = z1.words;
        if (!z1IsOne) {
            Mod256Field.squareModTemp(zSquared, t2, tt1);
            zSquared = t2;
        }
        Mod256Field.subMod(x1.words, zSquared, t1);
        Mod256Field.addModP(x1.words, zSquared, t2);
        Mod256Field.mulModTemp(t2, t1, t2, tt1);
        // addBothTo adds t2 twice into t2, giving m = 3·(x² − z⁴), and reduceCarry handles the
        // overflow of the sum.
        Mod256Field.reduceCarry(FieldUtil.addBothTo(t2, t2, t2), t2);
        Mod256Field.mulModTemp(ySquared, x1.words, ySquared, tt1);
        // Shifting left by 2 makes s = 4·x·y², and shifting y⁴ left by 3 gives 8·y⁴ in t1.
        Mod256Field.reduceCarry(BigIntegerConverter.shiftUpBits(8, ySquared, 2, 0), ySquared);
        Mod256Field.reduceCarry(BigIntegerConverter.shiftUpBitsTo(8, yFourth, 3, 0, t1), t1);
        // x3 = m² − 2s by subtracting s twice; y3 then becomes m·(s − x3) − 8·y⁴.
        Mod256FieldElement x3 = new Mod256FieldElement(yFourth);
        Mod256Field.squareModTemp(t2, x3.words, tt1);
        Mod256Field.subMod(x3.words, ySquared, x3.words);
        Mod256Field.subMod(x3.words, ySquared, x3.words);
        Mod256FieldElement y3 = new Mod256FieldElement(ySquared);
        Mod256Field.subMod(ySquared, x3.words, y3.words);
        Mod256Field.mulModTemp(y3.words, t2, y3.words, tt1);
        Mod256Field.subMod(y3.words, t1, y3.words);
        Mod256FieldElement z3 = new Mod256FieldElement(t2);
        Mod256Field.incrementMod(y1.words, z3.words);
        if (!z1IsOne) {
            int[] z3Words = z3.words;
            Mod256Field.mulModTemp(z3Words, z1.words, z3Words, tt1);
        }
        return new EcPoint3(ecCurve, x3, y3, new FieldElement[]{z3}, 0);
    }

    @Override
    public CurvePoint negate() {
        // Only y changes sign; infinity is its own negative.
        return isInfinity() ? this : new EcPoint3(this.curve, this.x, this.y.negate(), this.zs, 0);
    }

    // Computes 3 * this as 2 * this + this.
    @Override
    public CurvePoint twice() {
        // When y is zero, 2·this is infinity and 3·this is this itself.
        return (isInfinity() || this.y.isZero()) ? this : doublePoint().add(this);
    }

    public EcPoint3(EcCurve curve, FieldElement x, FieldElement y, int flags) {
        super(curve, x, y, 0);
    }

    public EcPoint3(EcCurve curve, FieldElement x, FieldElement y, FieldElement[] zs, int flags) {
        super(curve, x, y, zs, 0);
    }
}
