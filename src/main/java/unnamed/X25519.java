/*
 * Implements X25519 over Curve25519 with 32-byte keys, scalars and coordinates. generatePrivateKey
 * clamps random bytes, calculatePublicKey multiplies the base point through Edwards25519 and maps
 * the result to a Montgomery u-coordinate, and scalarMult runs a Montgomery ladder on a given u.
 * scalarMultChecked adds a zero-output test, and all field arithmetic is delegated to Field25519.
 */
package unnamed;

import java.security.SecureRandom;

public abstract class X25519 {
    public static final int KEY_SIZE = 32;
    public static final int SCALAR_SIZE = 32;
    public static final int CURVE_A = 486662;
    public static final int CURVE_A24 = 121666;

    public static class DefaultHolder {
        public static final DefaultHolder INSTANCE = new DefaultHolder();

        public DefaultHolder() {
        }

        public static DefaultHolder getInstance() {
            return INSTANCE;
        }
    }

    public static class FieldElement extends Field25519 {
        public FieldElement() {
            super(0);
        }
    }

    /**
     * Returns false when the 32 bytes written at rOff are all zero; r is written either way.
     */
    public static boolean scalarMultChecked(
            byte[] k, int kOff, byte[] u, int uOff, byte[] r, int rOff) {
        scalarMult(k, kOff, u, uOff, r, rOff);
        return !ByteUtils4.isAllZero(r, rOff, 32);
    }

    public static int decode32(byte[] buf, int off) {
        return buf[off] & 255
                | ((buf[off + 1] & 255) << 8)
                | ((buf[off + 2] & 255) << 16)
                | (buf[off + 3] << 24);
    }

    /**
     * Reads eight little-endian words and then clamps them: & -8 clears bits 0 to 2, the
     * Integer.MAX_VALUE mask clears bit 255, and 1073741824 (2^30) sets bit 7 * 32 + 30 = 254.
     */
    public static void decodeScalar(byte[] k, int kOff, int[] n) {
        for (int i = 0; i < 8; i++) {
            n[i] = decode32(k, kOff + (i * 4));
        }
        n[0] = n[0] & (-8);
        int top = n[7] & Integer.MAX_VALUE;
        n[7] = top;
        n[7] = top | 1073741824;
    }

    /**
     * Needs exactly 32 bytes; the masks 248, 127 and 64 apply the same clamping as decodeScalar to
     * bytes 0 and 31.
     */
    public static void generatePrivateKey(SecureRandom secureRandom, byte[] k) {
        if (k.length != 32) {
            throw new IllegalArgumentException("k");
        }
        secureRandom.nextBytes(k);
        k[0] = (byte) (k[0] & 248);
        byte top = (byte) (k[31] & Byte.MAX_VALUE);
        k[31] = top;
        k[31] = (byte) (top | 64);
    }

    public static void calculatePublicKey(byte[] k, int kOff, byte[] r, int rOff) {
        scalarMultBase(k, kOff, r, rOff);
    }

    /**
     * Doubles a projective point in place. With AA = (x+z)^2 and BB = (x-z)^2, x becomes AA*BB and
     * z becomes (AA-BB)*(121666*(AA-BB) + BB), where 121666 is (486662 + 2) / 4.
     */
    public static void invertStep(int[] x, int[] z) {
        int[] t0 = Field25519.create();
        int[] t1 = new int[10];
        Field25519.addSubtract(x, z, t0, t1);
        Field25519.square(t0, t0);
        Field25519.square(t1, t1);
        Field25519.multiply(t0, t1, x);
        Field25519.subtract(t0, t1, t0);
        Field25519.multiplyByInt(t0, 121666, z);
        Field25519.add(z, t1, z);
        Field25519.multiply(z, t0, z);
    }

    public static void precomputeBase() {
        Edwards25519.precompute();
    }

    /**
     * Starts from (u:1) and (1:0) with swap 1, which is the state right after the swap for bit
     * 254; clamping always sets that bit.
     */
    public static void scalarMult(
            byte[] k, int kOff, byte[] u, int uOff, byte[] r, int rOff) {
        int[] n = new int[8];
        decodeScalar(k, kOff, n);
        int[] x1 = Field25519.create();
        Field25519.decode(u, uOff, x1);
        int[] x2 = new int[10];
        Field25519.copy(x1, 0, x2, 0);
        int[] z2 = new int[10];
        z2[0] = 1;
        int[] x3 = new int[10];
        x3[0] = 1;
        int[] z3 = new int[10];
        int[] t1 = new int[10];
        int[] t2 = new int[10];
        int swap = 1;
        int bit = 254;
        // Montgomery ladder over the scalar bits, from the top down
        while (true) {
            Field25519.addSubtract(x3, z3, t1, x3);
            Field25519.addSubtract(x2, z2, z3, x2);
            Field25519.multiply(t1, x2, t1);
            Field25519.multiply(x3, z3, x3);
            Field25519.square(z3, z3);
            Field25519.square(x2, x2);
            Field25519.subtract(z3, x2, t2);
            Field25519.multiplyByInt(t2, 121666, z2);
            Field25519.add(z2, x2, z2);
            Field25519.multiply(z2, t2, z2);
            Field25519.multiply(x2, z3, x2);
            Field25519.addSubtract(t1, x3, x3, z3);
            Field25519.square(x3, x3);
            Field25519.square(z3, z3);
            Field25519.multiply(z3, x1, z3);
            int nextBit = bit - 1;
            // For example, bit 253 is word 253 >>> 5 = 7, bit 253 & 31 = 29.
            int scalarBit = (n[nextBit >>> 5] >>> (nextBit & 31)) & 1;
            int swapFlag = scalarBit ^ swap;
            Field25519.conditionalSwap(swapFlag, x2, x3);
            Field25519.conditionalSwap(swapFlag, z2, z3);
            // Ends after the swap for bit 2, so ladder steps cover bits 254 down to 3. Bits 0 to 2
            // are zero after clamping and are handled by the three doublings below.
            if (nextBit < 3) {
                break;
            }
            swap = scalarBit;
            bit = nextBit;
        }
        for (int i = 0; i < 3; i++) {
            invertStep(x2, z2);
        }
        Field25519.invert(z2, z2);
        Field25519.multiply(x2, z2, x2);
        Field25519.normalize(x2);
        Field25519.encode(x2, r, rOff);
    }

    /**
     * Maps Edwards Y and Z to the Montgomery u = (Z + Y) / (Z - Y), the projective form of (1 + y)
     * / (1 - y).
     */
    public static void scalarMultBase(byte[] k, int kOff, byte[] r, int rOff) {
        int[] y = Field25519.create();
        int[] z = new int[10];
        Edwards25519.scalarMultBaseYZ(DefaultHolder.getInstance(), k, kOff, y, z);
        Field25519.addSubtract(z, y, y, z);
        Field25519.invert(z, z);
        Field25519.multiply(y, z, y);
        Field25519.normalize(y);
        Field25519.encode(y, r, rOff);
    }
}
