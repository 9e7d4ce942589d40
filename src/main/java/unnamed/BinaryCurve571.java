/*
 * Defines an elliptic curve over a 571-bit binary field, with a = 0, b = 1, a fixed group order
 * and cofactor 4, and builds its points as BinaryCurvePointB objects. Coordinates are
 * BinaryFieldElement values stored as nine 64-bit words each. createLookupTable packs a run of
 * points into one flat long array. Its getPoint scans every entry, while getPointCopy reads one
 * entry directly. Each rebuilt point gets the shared PRECOMPUTED array as its zs.
 */
package unnamed;

import java.math.BigInteger;

public class BinaryCurve571 extends EcCurve.AbstractCurve {
    public static final int DEFAULT_COORDS = 6;
    /**
     * One static array for the class; the lookup table passes this same array reference to every
     * point it rebuilds.
     */
    public static final FieldElement[] PRECOMPUTED = {new BinaryFieldElement(BigConstants.CURVE_B)};
    public BinaryCurvePointB infinity;

    public BinaryCurve571() {
        super(571, 2, 5, 10);
        this.infinity = new BinaryCurvePointB(this, null, null);
        this.coefficientA = fromBigInteger(BigInteger.valueOf(0L));
        this.coefficientB = fromBigInteger(BigInteger.valueOf(1L));
        // The sign argument 1 reads the bytes as an unsigned big-endian number, so a leading set
        // bit cannot make the order negative.
        this.order = new BigInteger(1, HexUtil2.hexToBytes("020000000000000000000000000000000000000000000000000000000000000000000000131850E1F19A63E4B391A8DB917F4138B630D84BE5D639381E91DEB45CFE778F637C1001"));
        this.cofactor = BigInteger.valueOf(4L);
        this.coordinateSystem = 6;
    }

    @Override
    public EcCurve cloneCurve() {
        return new BinaryCurve571();
    }

    @Override
    public PointTable createLookupTable(CurvePoint[] points, final int offset, final int count) {
        // Each entry takes 18 longs, nine for x and then nine for y, so entry k starts at 18k and
        // its y at 18k + 9; for example, entry 2 fills slots 36 to 53.
        final long[] table = new long[count * 18];
        int pos = 0;
        for (int i = 0; i < count; i++) {
            CurvePoint point = points[offset + i];
            LongArrays.copy(((BinaryFieldElement) point.getX()).values, 0, table, pos);
            LongArrays.copy(((BinaryFieldElement) point.getY()).values, 0, table, pos + 9);
            pos += 18;
        }
        return new AbstractEntryProvider(0) {
            @Override
            public int getSize() {
                return count;
            }

            @Override
            public CurvePoint getPoint(int index) {
                // Both arrays start at zero, and every non-matching entry is masked to zero, so
                // the XORs leave exactly the chosen entry's words.
                long[] x = new long[9];
                long[] y = new long[9];
                int entryPos = 0;
                for (int i = 0; i < count; i++) {
                    // constant-time selection: the mask is all ones only for the requested entry
                    long mask = ((i ^ index) - 1) >> 31;
                    for (int j = 0; j < 9; j++) {
                        x[j] = x[j] ^ (table[entryPos + j] & mask);
                        y[j] = y[j] ^ (table[entryPos + 9 + j] & mask);
                    }
                    entryPos += 18;
                }
                return createPoint(x, y);
            }

            @Override
            public CurvePoint getPointCopy(int index) {
                long[] x = new long[9];
                long[] y = new long[9];
                // Reads only the requested entry, so its memory access depends on index; an index
                // outside 0 to count - 1 throws ArrayIndexOutOfBoundsException.
                int entryPos = index * 18;
                for (int i = 0; i < 9; i++) {
                    x[i] = table[entryPos + i];
                    y[i] = table[entryPos + 9 + i];
                }
                return createPoint(x, y);
            }

            private CurvePoint createPoint(long[] x, long[] y) {
                // BinaryCurve571.this makes each rebuilt point belong to the curve that built the
                // table.
                return BinaryCurve571.this.createPointWithZs(new BinaryFieldElement(x), new BinaryFieldElement(y), BinaryCurve571.getPrecomputed());
            }
        };
    }

    public static FieldElement[] getPrecomputed() {
        return PRECOMPUTED;
    }

    @Override
    public boolean supportsCoordinates(int coord) {
        return coord == 6;
    }

    @Override
    public boolean isProjectiveSupported() {
        return true;
    }

    public int getReductionTerm1() {
        return 2;
    }

    public int getReductionTerm2() {
        return 5;
    }

    public int getReductionTerm3() {
        return 10;
    }

    public int getFieldSize() {
        return 571;
    }

    @Override
    public int getDimension() {
        return 571;
    }

    public boolean isTrinomial() {
        return false;
    }

    @Override
    public FieldFactory createDefaultMultiplier() {
        return new DefaultFieldFactory(0);
    }

    @Override
    public FieldElement fromBigInteger(BigInteger value) {
        return new BinaryFieldElement(value);
    }

    @Override
    public CurvePoint createRawPoint(FieldElement x, FieldElement y) {
        return new BinaryCurvePointB(this, x, y);
    }

    @Override
    public CurvePoint createPointWithZs(FieldElement x, FieldElement y, FieldElement[] zs) {
        return new BinaryCurvePointB(this, x, y, zs);
    }

    @Override
    public CurvePoint getInfinity() {
        return this.infinity;
    }
}
