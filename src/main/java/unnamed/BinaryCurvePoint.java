/*
 * Adds, doubles and negates elliptic-curve points in Jacobian coordinates, where the affine point
 * is (X/Z², Y/Z³), using the int-array routines of P384FieldOps and FieldArithmetic on
 * P384FieldElement values. add and twice hold the arithmetic, and threeTimes and twiceAdd are
 * built from them. add falls back to twice when both inputs are the same point. Computed results
 * wrap newly allocated arrays, and the inputs' coordinate arrays are only read.
 */
package unnamed;

public class BinaryCurvePoint extends CurvePoint.Base {
  public BinaryCurvePoint(EcCurve curve, FieldElement x, FieldElement y) {
    super(curve, x, y, 0);
  }

  public BinaryCurvePoint(EcCurve curve, FieldElement x, FieldElement y, FieldElement[] zs) {
    super(curve, x, y, zs, 0);
  }

  public BinaryCurvePoint(EcCurve curve, FieldElement x, FieldElement y, int flag) {
    super(curve, x, y, 0);
  }

  public BinaryCurvePoint(EcCurve curve, FieldElement x, FieldElement y, FieldElement[] zs, int flag) {
    super(curve, x, y, zs, 0);
  }

  @Override
  public CurvePoint detach() {
    // The copy keeps the raw stored X and Y but has no curve, and it is built through the
    // constructor that takes no z array.
    return new BinaryCurvePoint((EcCurve)null, this.getRawXCoord(), this.getRawYCoord(), 0);
  }

  /**
   * If either input is at infinity, the other is returned. Only the identical object goes straight
   * to twice; equal points held in different objects are caught later, when h and r are both zero.
   * Both points need P384FieldElement coordinates, or the casts throw.
   */
  @Override
  public CurvePoint add(CurvePoint curvePoint) {
    if (this.isInfinity()) {
      return curvePoint;
    } else if (curvePoint.isInfinity()) {
      return this;
    } else if (this == curvePoint) {
      return this.twice();
    } else {
      EcCurve ecCurve = this.getCurve();
      P384FieldElement x1 = (P384FieldElement)this.x;
      P384FieldElement y1 = (P384FieldElement)this.y;
      P384FieldElement x2 = (P384FieldElement)curvePoint.getXCoord();
      P384FieldElement y2 = (P384FieldElement)curvePoint.getYCoord();
      P384FieldElement z1 = (P384FieldElement)this.zs[0];
      P384FieldElement z2 = (P384FieldElement)curvePoint.getZCoord(0);
      int[] tt0 = new int[24];
      int[] tt1 = new int[24];
      int[] tt2 = new int[24];
      int[] t3 = new int[12];
      int[] t4 = new int[12];
      boolean z1IsOne = z1.isOne();
      int[] u2;
      int[] s2;
      // When Z1 is one, the other point's arrays are used directly and are only read. Otherwise u2
      // = x2·Z1² and s2 = y2·Z1³, which puts both points over the same denominator.
      if (z1IsOne) {
        u2 = x2.value;
        s2 = y2.value;
      } else {
        P384FieldOps.square(z1.value, t3, tt0);
        P384FieldOps.multiply(t3, x2.value, tt2, tt0);
        P384FieldOps.multiply(t3, z1.value, t3, tt0);
        P384FieldOps.multiply(t3, y2.value, t3, tt0);
        u2 = tt2;
        s2 = t3;
      }

      boolean z2IsOne = z2.isOne();
      int[] u1;
      int[] s1;
      // Likewise u1 = x1·Z2² and s1 = y1·Z2³. u1 may live in tt1, which stays valid until tt1 is
      // overwritten with s1·h³.
      if (z2IsOne) {
        u1 = x1.value;
        s1 = y1.value;
      } else {
        P384FieldOps.square(z2.value, t4, tt0);
        P384FieldOps.multiply(t4, x1.value, tt1, tt0);
        P384FieldOps.multiply(t4, z2.value, t4, tt0);
        P384FieldOps.multiply(t4, y1.value, t4, tt0);
        u1 = tt1;
        s1 = t4;
      }

      int[] h = new int[12];
      P384FieldOps.subtract(u1, u2, h);
      int[] r = new int[12];
      P384FieldOps.subtract(s1, s2, r);
      // h = 0 means equal x. In that case r = 0 means the same point, so it is doubled; any other
      // r means opposite points, whose sum is infinity.
      if (BigIntegerConverter.isZero(12, h)) {
        if (BigIntegerConverter.isZero(12, r)) {
          return this.twice();
        } else {
          return ecCurve.getInfinity();
        }
      } else {
        // t3 becomes h², gTerm becomes h³, and then t3 becomes u1·h². u2 and s2 may sit in tt2 and
        // t3, but they are no longer needed once h and r exist.
        P384FieldOps.square(h, t3, tt0);
        int[] gTerm = new int[12];
        P384FieldOps.multiply(t3, h, gTerm, tt0);
        P384FieldOps.multiply(t3, u1, t3, tt0);
        // s1 times h^3, kept unreduced in tt1. s1 may live in t4, which x3 takes over, so this
        // product must be formed first.
        FieldArithmetic.multiply(s1, gTerm, tt1);
        // gTerm becomes 2·u1·h² − h³, so x3 = r² + h³ − 2·u1·h². Then y3 = r·(u1·h² − x3) − s1·h³,
        // and its last subtraction runs on unreduced products before a single reduce.
        P384FieldOps.negate(gTerm, gTerm);
        P384FieldOps.reduce32(BigIntegerConverter.addBothTo(12, t3, t3, gTerm), gTerm);
        P384FieldElement x3 = new P384FieldElement(t4);
        P384FieldOps.square(r, x3.value, tt0);
        P384FieldOps.subtract(x3.value, gTerm, x3.value);
        P384FieldElement y3 = new P384FieldElement(gTerm);
        P384FieldOps.subtract(t3, x3.value, y3.value);
        FieldArithmetic.multiply(y3.value, r, tt2);
        P384FieldOps.subtractExt(tt2, tt1, tt1);
        P384FieldOps.reduce(tt1, y3.value);
        // Z3 = h·Z1·Z2, skipping each factor whose Z is one.
        P384FieldElement z3 = new P384FieldElement(h);
        if (!z1IsOne) {
          P384FieldOps.multiply(z3.value, z1.value, z3.value, tt0);
        }

        if (!z2IsOne) {
          P384FieldOps.multiply(z3.value, z2.value, z3.value, tt0);
        }

        FieldElement[] zs = new FieldElement[]{z3};
        return new BinaryCurvePoint(ecCurve, x3, y3, zs, 0);
      }
    }
  }

  /**
   * In Jacobian form only Y changes sign; the same X and z array are passed on.
   */
  @Override
  public CurvePoint negate() {
    if (this.isInfinity()) {
      return this;
    } else {
      return new BinaryCurvePoint(this.curve, this.x, this.y.negate(), this.zs, 0);
    }
  }

  /**
   * Returns infinity when Y is zero, because the tangent is vertical there. The slope term 3·(X −
   * Z²)·(X + Z²) equals 3X² − 3Z⁴, which is the form for a curve coefficient a = −3.
   */
  @Override
  public CurvePoint twice() {
    if (this.isInfinity()) {
      return this;
    } else {
      EcCurve ecCurve = this.getCurve();
      P384FieldElement y1 = (P384FieldElement)this.y;
      if (y1.isZero()) {
        return ecCurve.getInfinity();
      } else {
        P384FieldElement x1 = (P384FieldElement)this.x;
        P384FieldElement z1 = (P384FieldElement)this.zs[0];
        int[] tt0 = new int[24];
        int[] t1 = new int[12];
        int[] t2 = new int[12];
        int[] y1Squared = new int[12];
        P384FieldOps.square(y1.value, y1Squared, tt0);
        int[] t = new int[12];
        P384FieldOps.square(y1Squared, t, tt0);
        boolean z1IsOne = z1.isOne();
        int[] z1Squared = z1.value;
        if (!z1IsOne) {
          P384FieldOps.square(z1Squared, t2, tt0);
          z1Squared = t2;
        }

        // t2 becomes M = 3(X − Z²)(X + Z²). y1Squared becomes S = 4·X·Y², and t1 gets 8·Y⁴ from t
        // before t is reused as x3's storage.
        P384FieldOps.subtract(x1.value, z1Squared, t1);
        P384FieldOps.add(x1.value, z1Squared, t2);
        P384FieldOps.multiply(t2, t1, t2, tt0);
        P384FieldOps.reduce32(BigIntegerConverter.addBothTo(12, t2, t2, t2), t2);
        P384FieldOps.multiply(y1Squared, x1.value, y1Squared, tt0);
        P384FieldOps.reduce32(BigIntegerConverter.shiftLeft(12, y1Squared, 2, 0), y1Squared);
        P384FieldOps.reduce32(BigIntegerConverter.shiftLeftWith(12, t, 3, 0, t1), t1);
        // x3 = M² − 2S, y3 = M·(S − x3) − 8Y⁴, and z3 = 2·Y·Z, where the Z factor is skipped when
        // Z is one.
        P384FieldElement x3 = new P384FieldElement(t);
        P384FieldOps.square(t2, x3.value, tt0);
        P384FieldOps.subtract(x3.value, y1Squared, x3.value);
        P384FieldOps.subtract(x3.value, y1Squared, x3.value);
        P384FieldElement y3 = new P384FieldElement(y1Squared);
        P384FieldOps.subtract(y1Squared, x3.value, y3.value);
        P384FieldOps.multiply(y3.value, t2, y3.value, tt0);
        P384FieldOps.subtract(y3.value, t1, y3.value);
        P384FieldElement z3 = new P384FieldElement(t2);
        P384FieldOps.twice(y1.value, z3.value);
        if (!z1IsOne) {
          P384FieldOps.multiply(z3.value, z1.value, z3.value, tt0);
        }

        return new BinaryCurvePoint(ecCurve, x3, y3, new FieldElement[]{z3}, 0);
      }
    }
  }

  @Override
  public CurvePoint threeTimes() {
    // When Y is zero, doubling gives infinity, so 3P = P and this point is returned.
    return !this.isInfinity() && !this.y.isZero() ? this.twice().add(this) : this;
  }

  /**
   * Computes 2P + Q. When Y is zero, 2P is infinity and Q is returned unchanged.
   */
  @Override
  public CurvePoint twiceAdd(CurvePoint curvePoint) {
    if (this == curvePoint) {
      return this.threeTimes();
    } else if (this.isInfinity()) {
      return curvePoint;
    } else if (curvePoint.isInfinity()) {
      return this.twice();
    } else {
      return this.y.isZero() ? curvePoint : this.twice().add(curvePoint);
    }
  }
}
