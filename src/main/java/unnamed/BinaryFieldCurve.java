/*
 * Defines a curve over a field whose elements are int arrays, with its coefficients, order,
 * cofactor and coordinate system set in the constructor. Random field elements come from helper
 * classes that fill fresh arrays in place. Each lookup-table method packs the x and y coordinates
 * of a run of points into one flat int array. The returned table either scans every entry under a
 * mask so that the work does not depend on the requested index, or reads one entry directly, and
 * rebuilds points through createRawPoint.
 */
package unnamed;

import java.math.BigInteger;
import java.security.SecureRandom;

public class BinaryFieldCurve extends EcCurve.ECCurveBase {
    /**
     * Only this value passes supportsCoordinateSystem, and the constructor stores it as the
     * curve's coordinate system.
     */
    public static final int COORD_SYSTEM = 2;
    /**
     * Passed to the superclass constructor, and its bit length is what getFieldSize reports.
     */
    public static final BigInteger FIELD_ORDER = BinaryFieldElement.MODULUS;
    /**
     * Passed as the zs argument whenever a lookup table rebuilds a point.
     */
    public static final FieldElement[] B_ELEMENTS = {new BinaryFieldElement(CurveParams.ONE)};
    /**
     * Shared point at infinity returned by getInfinity; both of its coordinates are null.
     */
    public BinaryECPoint infinity = new BinaryECPoint(this, (FieldElement) null, (FieldElement) null, 0);
  public static final int COORDS_PROJECTIVE = 2;
  public static final BigInteger ORDER = BinaryFieldElement.ORDER;
  public static final FieldElement[] CURVE_B = new FieldElement[] {new BinaryFieldElement(BigConstants.CURVE_B)};
  /**
   * Shared point at infinity with null coordinates.
   */
  public BinaryPoint infinityPoint = new BinaryPoint(this, null, null, 0);

    public static FieldElement[] getBElements() {
        return B_ELEMENTS;
    }

  public static FieldElement[] getCurveB() {
    return CURVE_B;
  }

    @Override
    public FieldElement randomFieldElement(SecureRandom secureRandom) {
        // Five ints per element; BinaryFieldRandom fills the array in place before it is wrapped.
        int[] values = new int[5];
        BinaryFieldRandom.random(secureRandom, values);
        return new BinaryFieldElement(values);
    }

    @Override
    public FieldElement randomFieldElementMult(SecureRandom secureRandom) {
        // Same shape as randomFieldElement, but the array is filled by randomMult instead.
        int[] values = new int[5];
        BinaryFieldRandom.randomMult(secureRandom, values);
        return new BinaryFieldElement(values);
    }

    @Override
    public boolean supportsCoordinateSystem(int coordSystem) {
        return coordSystem == COORD_SYSTEM;
    }

    public BigInteger getOrder() {
        // Returns the order assigned in the constructor.
        return this.order;
    }

    @Override
    public EcCurve cloneCurve() {
        // Returns a new instance rather than a copy of this one; the constructor gives every
        // instance the same parameters.
        return new BinaryFieldCurve();
    }

    @Override
    public FixedPointTable createLookupTable(ECPoint2[] points, int offset, int count) {
        // Each entry takes ten ints, five for x at pos and five for y at pos + 5; for a count of 3
        // the table holds 30 ints and entry 2 starts at 20.
        int[] table = new int[(count * 10)];
        int pos = 0;
        for (int i = 0; i < count; i++) {
            ECPoint2 point = points[offset + i];
            // Raw coordinates are cast directly, so every point in the range must carry
            // BinaryFieldElement coordinates.
            IntArrays.copy(((BinaryFieldElement) point.getRawX()).values, 0, table, pos);
            IntArrays.copy(((BinaryFieldElement) point.getRawY()).values, 0, table, pos + 5);
            pos += 10;
        }
        return new AbstractFixedPointTable(0) {
            private ECPoint2 createPoint(int[] x, int[] y) {
                return BinaryFieldCurve.this.createRawPoint(new BinaryFieldElement(x), new BinaryFieldElement(y), BinaryFieldCurve.getBElements());
            }

            @Override
            public ECPoint2 getPoint(int index) {
                int[] x = new int[5];
                int[] y = new int[5];
                int entryOffset = 0;
                for (int i = 0; i < count; i++) {
                    // mask is all ones only for the requested entry, so every entry is read in constant time
                    int mask = ((i ^ index) - 1) >> 31;
                    for (int j = 0; j < 5; j++) {
                        // XOR into zero-filled arrays copies the single unmasked entry, because
                        // every other entry contributes zero.
                        x[j] = x[j] ^ (table[entryOffset + j] & mask);
                        y[j] = y[j] ^ (table[entryOffset + 5 + j] & mask);
                    }
                    entryOffset += 10;
                }
                return createPoint(x, y);
            }

            @Override
            public ECPoint2 getPointCopy(int index) {
                int[] x = new int[5];
                int[] y = new int[5];
                // Direct indexed read with no masking, so timing depends on index; an index
                // outside the table throws ArrayIndexOutOfBoundsException.
                int entryOffset = index * 10;
                for (int j = 0; j < 5; j++) {
                    x[j] = table[entryOffset + j];
                    y[j] = table[entryOffset + 5 + j];
                }
                return createPoint(x, y);
            }

            @Override
            public int getSize() {
                return count;
            }
        };
    }

    @Override
    public ECPoint2 createRawPoint(FieldElement x, FieldElement y) {
        return new BinaryECPoint(this, x, y, 0);
    }

    @Override
    public ECPoint2 createRawPoint(FieldElement x, FieldElement y, FieldElement[] zs) {
        return new BinaryECPoint(this, x, y, zs, 0);
    }

    @Override
    public FieldElement fromBigInteger(BigInteger value) {
        return new BinaryFieldElement(value);
    }

    @Override
    public int getFieldSize() {
        return FIELD_ORDER.bitLength();
    }

    @Override
    public ECPoint2 getInfinity() {
        return this.infinity;
    }

    public BinaryFieldCurve() {
        // The superclass receives the field order before the coefficients are built with
        // fromBigInteger.
        super(FIELD_ORDER);
        this.coeffA = fromBigInteger(CurveParams.ZERO);
        this.coeffB = fromBigInteger(BigInteger.valueOf(7));
        // Signum 1 makes the decoded bytes read as a positive value.
        this.order = new BigInteger(1, HexUtil2.decode("0100000000000000000001B8FA16DFAB9ACA16B6B3"));
        this.cofactor = BigInteger.valueOf(1);
        this.coordSystem = COORD_SYSTEM;
    }

  @Override
  public PointTable createLookupTable(CurvePoint[] points, int off, final int len) {
    // In this table each coordinate uses six ints, so an entry is twelve ints, with x at pos and y
    // at pos + 6.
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
        return BinaryFieldCurve.this.createRawPoint(new BinaryFieldElement(x), new BinaryFieldElement(y), BinaryFieldCurve.getBElements());
      }

      @Override
      public CurvePoint getPoint(int index) {
        int[] x = new int[FE_INTS];
        int[] y = new int[FE_INTS];
        int position = 0;

        // Same masked scan as the table above, over len entries of twelve ints; index must lie in
        // [0, len).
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
        // Unmasked direct read starting at index * 12.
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
    // Builds a point with no zs array, unlike the tables' createPoint, which supplies the B
    // elements.
    return new BinaryPoint(this, x, y, 0);
  }

  @Override
  public FieldElement randomElement(SecureRandom r) {
    // Six-int element filled in place by P192FieldHelper.random.
    int[] x = new int[6];
    P192FieldHelper.random(r, x);
    return new BinaryFieldElement(x);
  }

  @Override
  public FieldElement randomNonZeroElement(SecureRandom r) {
    int[] x = new int[6];
    // Same as randomElement, but filled by randomNonZero.
    P192FieldHelper.randomNonZero(r, x);
    return new BinaryFieldElement(x);
  }
}
