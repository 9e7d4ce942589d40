package unnamed;

import java.math.BigInteger;
import java.security.SecureRandom;

/**
 * Curve whose points use projective coordinates only, with cofactor 1. coordinateSystem,
 * COORDS_PROJECTIVE and supportsCoordinateSystem must all agree on the value 2.
 */
public class BinaryFieldCurve extends EcCurve.ECCurveBase {
  public static final int COORDS_PROJECTIVE = 2;
  public static final BigInteger ORDER = BinaryFieldElement.ORDER;
  public static final FieldElement[] CURVE_B = new FieldElement[] {new BinaryFieldElement(BigConstants.CURVE_B)};
  /**
   * Shared point at infinity with null coordinates. getInfinity always returns this same instance.
   */
  public BinaryPoint infinityPoint = new BinaryPoint(this, null, null, 0);

  public BinaryFieldCurve() {
    super(ORDER);
    coefA = fromBigInteger(BigConstants.ONE);
    coefB = fromBigInteger(BigInteger.valueOf(3L));
    subgroupOrder = new BigInteger(1, HexUtil2.fromHex("FFFFFFFFFFFFFFFFFFFFFFFE26F2FC170F69466A74DEFD8D"));
    cofactor = BigInteger.valueOf(1L);
    coordinateSystem = 2;
  }

  public static FieldElement[] getCurveB() {
    return CURVE_B;
  }

  @Override
  public EcCurve cloneCurve() {
    return new BinaryFieldCurve();
  }

  @Override
  public PointTable createLookupTable(CurvePoint[] points, int off, final int len) {
    // Each entry holds x and then y, six ints apiece, so entry i starts at i * 12. With len = 4
    // the table has 48 ints and entry 2 starts at 24.
    final int FE_INTS = 6;
    final int[] table = new int[len * FE_INTS * 2];
    int pos = 0;
    for (int i = 0; i < len; ++i) {
      CurvePoint p = points[off + i];
      GfFieldOps.copyCoords(((BinaryFieldElement) p.getAffineXCoord()).value, 0, table, pos);
      GfFieldOps.copyCoords(((BinaryFieldElement) p.getAffineYCoord()).value, 0, table, pos + FE_INTS);
      pos += FE_INTS * 2;
    }

    return new AbstractEntryProvider(0) {
      private CurvePoint createPoint(int[] x, int[] y) {
        return BinaryFieldCurve.this.createRawPoint(new BinaryFieldElement(x), new BinaryFieldElement(y), BinaryFieldCurve.getCurveB());
      }

      @Override
      public CurvePoint getPoint(int index) {
        int[] x = new int[FE_INTS];
        int[] y = new int[FE_INTS];
        int position = 0;

        for (int j = 0; j < len; ++j) {
          // constant-time selection: all ones only for the requested entry
          int MASK = (j ^ index) - 1 >> 31;

          for (int k = 0; k < FE_INTS; ++k) {
            x[k] ^= table[position + k] & MASK;
            y[k] ^= table[position + FE_INTS + k] & MASK;
          }

          position += FE_INTS * 2;
        }

        return this.createPoint(x, y);
      }

      @Override
      public CurvePoint getPointCopy(int index) {
        int[] x = new int[FE_INTS];
        int[] y = new int[FE_INTS];
        // Reads only the requested entry, so the memory touched depends on index.
        int offset = index * FE_INTS * 2;

        for (int i = 0; i < FE_INTS; ++i) {
          x[i] = table[offset + i];
          y[i] = table[offset + FE_INTS + i];
        }

        return this.createPoint(x, y);
      }

      @Override
      public int getSize() {
        return len;
      }
    };
  }


  @Override
  public CurvePoint createPoint(FieldElement x, FieldElement y) {
    return new BinaryPoint(this, x, y, 0);
  }

  @Override
  public CurvePoint createRawPoint(FieldElement x, FieldElement y, FieldElement[] zs) {
    return new BinaryPoint(this, x, y, zs, 0);
  }


  @Override
  public FieldElement fromBigInteger(BigInteger x) {
    return new BinaryFieldElement(x);
  }

  @Override
  public FieldElement randomElement(SecureRandom r) {
    int[] x = new int[6];
    P192FieldHelper.random(r, x);
    return new BinaryFieldElement(x);
  }

  @Override
  public FieldElement randomNonZeroElement(SecureRandom r) {
    int[] x = new int[6];
    P192FieldHelper.randomNonZero(r, x);
    return new BinaryFieldElement(x);
  }

  @Override
  public int getFieldSize() {
    return ORDER.bitLength();
  }

  @Override
  public CurvePoint getInfinity() {
    return infinityPoint;
  }

  public BigInteger getOrder() {
    return ORDER;
  }

  @Override
  public boolean supportsCoordinateSystem(int coord) {
    switch(coord) {
    case 2:
      return true;
    default:
      return false;
    }
  }
}
