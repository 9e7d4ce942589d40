package unnamed;

import java.math.BigInteger;
import java.security.SecureRandom;

/**
 * Curve over a binary field where each field element is held as five ints, with a = 0, b = 7 and
 * cofactor 1.
 */
public class BinaryFieldCurve extends EcCurve.ECCurveBase {
    public static final int COORD_SYSTEM = 2;
    public static final BigInteger FIELD_ORDER = BinaryFieldElement.MODULUS;
    public static final FieldElement[] B_ELEMENTS = {new BinaryFieldElement(CurveParams.ONE)};
    /**
     * The point at infinity has null coordinates.
     */
    public BinaryECPoint infinity = new BinaryECPoint(this, (FieldElement) null, (FieldElement) null, 0);

    public static FieldElement[] getBElements() {
        return B_ELEMENTS;
    }

    @Override
    public FieldElement randomFieldElement(SecureRandom secureRandom) {
        int[] values = new int[5];
        BinaryFieldRandom.random(secureRandom, values);
        return new BinaryFieldElement(values);
    }

    @Override
    public FieldElement randomFieldElementMult(SecureRandom secureRandom) {
        int[] values = new int[5];
        BinaryFieldRandom.randomMult(secureRandom, values);
        return new BinaryFieldElement(values);
    }

    @Override
    public boolean supportsCoordinateSystem(int coordSystem) {
        // Only coordinate system 2 is accepted.
        return coordSystem == COORD_SYSTEM;
    }

    public BigInteger getOrder() {
        return FIELD_ORDER;
    }

    @Override
    public EcCurve cloneCurve() {
        return new BinaryFieldCurve();
    }

    @Override
    public FixedPointTable createLookupTable(ECPoint2[] points, int offset, int count) {
        // Each entry takes 10 ints: x in the first five, y in the next five. For count 3 the table
        // holds 30 ints and entry 2 starts at 20.
        int[] table = new int[(count * 10)];
        int pos = 0;
        for (int i = 0; i < count; i++) {
            ECPoint2 point = points[offset + i];
            IntArrays.copy(((BinaryFieldElement) point.getRawX()).values, 0, table, pos);
            IntArrays.copy(((BinaryFieldElement) point.getRawY()).values, 0, table, pos + 5);
            pos += 10;
        }
        return new AbstractFixedPointTable(0) {
            private ECPoint2 createPoint(int[] x, int[] y) {
                // Z coordinates always come from the shared B_ELEMENTS array.
                return BinaryFieldCurve.this.createRawPoint(new BinaryFieldElement(x), new BinaryFieldElement(y), BinaryFieldCurve.getBElements());
            }

            @Override
            public ECPoint2 getPoint(int index) {
                int[] x = new int[5];
                int[] y = new int[5];
                int entryOffset = 0;
                // Every entry is visited whatever the index, so the work done does not depend on
                // which point is requested.
                for (int i = 0; i < count; i++) {
                    // mask is all ones only for the requested entry, so every entry is read in constant time
                    int mask = ((i ^ index) - 1) >> 31;
                    for (int j = 0; j < 5; j++) {
                        // XOR into zeroed arrays means only the masked-in entry contributes; an
                        // index outside 0..count-1 yields all-zero coordinates.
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
                // Direct indexed read, not constant time; an index outside the table throws
                // ArrayIndexOutOfBoundsException.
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
        // Field size is the bit length of the field modulus.
        return FIELD_ORDER.bitLength();
    }

    @Override
    public ECPoint2 getInfinity() {
        return this.infinity;
    }

    public BinaryFieldCurve() {
        super(FIELD_ORDER);
        this.coeffA = fromBigInteger(CurveParams.ZERO);
        this.coeffB = fromBigInteger(BigInteger.valueOf(7));
        this.order = new BigInteger(1, HexUtil2.decode("0100000000000000000001B8FA16DFAB9ACA16B6B3"));
        this.cofactor = BigInteger.valueOf(1);
        this.coordSystem = COORD_SYSTEM;
    }
}
