/*
 * Defines the sect239k1 Koblitz curve over the binary field GF(2^239), whose reduction is set by m
 * = 239 and k1 = 158. It fixes coefficient a = 0, coefficient b = 1, cofactor 4 and the group
 * order. Points are JacobianPoint instances in coordinate system 6, the only one it accepts, and
 * field elements are Sect239k1FieldElement values held in four 64-bit words. createLookupTable
 * flattens a run of points into one long array. A point can then be fetched either by a masked
 * scan over every entry or by direct indexing.
 */
package unnamed;

import java.math.BigInteger;

public class Sect239k1Curve extends EcCurve.BinaryCurve
{
    public static final int COORDINATE_SYSTEM = 6;
    /**
     * Point at infinity, built with null coordinates per instance in the constructor; getInfinity
     * returns this same object on every call.
     */
    public JacobianPoint INFINITY;
    /**
     * Shared one-element array holding field value 1, passed as the extra coordinate array
     * whenever table points are rebuilt.
     */
    public static final FieldElement[] CONSTANTS;

    public static FieldElement[] getConstants() {
        return Sect239k1Curve.CONSTANTS;
    }

    @Override
    public boolean supportsCoordinateSystem(final int n) {
        return n == 6;
    }

    @Override
    public boolean hasSpecialForm() {
        return true;
    }

    public int getK2() {
        return 0;
    }

    /**
     * Together with getM this gives the trinomial x^239 + x^158 + 1; K2 and K3 are 0 because there
     * is no pentanomial term.
     */
    public int getK1() {
        return 158;
    }

    public int getK3() {
        return 0;
    }

    public int getM() {
        return 239;
    }

    public boolean isKoblitz() {
        return true;
    }

    @Override
    public EcCurve cloneCurve() {
        return new Sect239k1Curve();
    }

    @Override
    public PointTable createLookupTable(final CurvePoint[] array, final int n, final int n2) {
        // Eight longs per point: x fills the first four and y the next four, since 4 × 64 = 256
        // bits covers 239. For n = 10 and n2 = 3, points array[10..12] land at offsets 0, 8 and
        // 16.
        final long[] table = new long[n2 * 8];
        int n3 = 0;
        for (int i = 0; i < n2; ++i) {
            final CurvePoint curvePoint = array[n + i];
            FieldUtil.copy(((Sect239k1FieldElement)curvePoint.getRawX()).value, 0, table, n3);
            FieldUtil.copy(((Sect239k1FieldElement)curvePoint.getRawY()).value, 0, table, n3 + 4);
            n3 += 8;
        }
        return new AbstractEntryProvider(0) {
            @Override
            public int getSize() {
                return n2;
            }
            
            private CurvePoint makePoint(final long[] array, final long[] array2) {
                return Sect239k1Curve.this.createRawPoint(new Sect239k1FieldElement(array), new Sect239k1FieldElement(array2), getConstants());
            }
            
            // Constant-time lookup: every entry is read, only the matching one is kept by the mask
            @Override
            public CurvePoint getPoint(final int i) {
                final long[] array = new long[4];
                final long[] array2 = new long[4];
                int n = 0;
                for (int j = 0; j < n2; ++j) {
                    // The int result is sign-extended to long, so the mask is all 64 ones only
                    // when j == i: j ^ i = 0, then 0 - 1 = -1, and the shift keeps -1. For j != i,
                    // j ^ i is at least 1, so the result is 0; for example, i = 2 and j = 3 give 1
                    // - 1 = 0. An i outside 0..n2-1 matches nothing and yields zero coordinates.
                    final long n3 = (j ^ i) - 1 >> 31;
                    for (int k = 0; k < 4; ++k) {
                        // XOR into zero-initialised buffers leaves exactly the selected entry,
                        // because every other entry is ANDed down to 0.
                        array[k] ^= (table[n + k] & n3);
                        array2[k] ^= (table[n + 4 + k] & n3);
                    }
                    n += 8;
                }
                return this.makePoint(array, array2);
            }
            
            @Override
            public CurvePoint getPointCopy(final int n) {
                final long[] array = new long[4];
                final long[] array2 = new long[4];
                final int n2 = n * 8;
                for (int i = 0; i < 4; ++i) {
                    array[i] = table[n2 + i];
                    array2[i] = table[n2 + 4 + i];
                }
                return this.makePoint(array, array2);
            }
        };
    }

    @Override
    public FieldFactory createFieldFactory() {
        return new DefaultFieldFactory(0);
    }

    @Override
    public CurvePoint createRawPoint(final FieldElement fieldElement, final FieldElement fieldElement2) {
        return new JacobianPoint(this, fieldElement, fieldElement2, 0);
    }

    @Override
    public CurvePoint createRawPoint(final FieldElement fieldElement, final FieldElement fieldElement2, final FieldElement[] array) {
        return new JacobianPoint(this, fieldElement, fieldElement2, array, 0);
    }

    @Override
    public FieldElement fromBigInteger(final BigInteger bigInteger) {
        return new Sect239k1FieldElement(bigInteger);
    }

    @Override
    public int getFieldSize() {
        return 239;
    }

    @Override
    public CurvePoint getInfinity() {
        return this.INFINITY;
    }

    static {
        CONSTANTS = new FieldElement[] { new Sect239k1FieldElement(BigConstants.ONE) };
    }

    public Sect239k1Curve() {
        super(239, 158, 0, 0);
        // Created per instance, so the fresh curve returned by cloneCurve gets its own infinity
        // point.
        this.INFINITY = new JacobianPoint(this, null, null, 0);
        this.coefficientA = this.fromBigInteger(BigInteger.valueOf(0L));
        this.coefficientB = this.fromBigInteger(BigInteger.valueOf(1L));
        // Group order, decoded from hex and read as an unsigned big-endian magnitude (signum 1).
        this.order = new BigInteger(1, HexUtil2.decode("2000000000000000000000000000005A79FEC67CB6E91F1C1DA800E478A5"));
        this.cofactor = BigInteger.valueOf(4L);
        this.coordinateSystem = 6;
    }
}
