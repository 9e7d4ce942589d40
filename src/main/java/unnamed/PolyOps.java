/*
 * Works on polynomials of 1024 short coefficients whose canonical values lie below 12289. It
 * covers coefficient-wise addition and products, conversion into and out of a transform domain,
 * and 14-bit packing to and from bytes. It also samples coefficients from seed bytes expanded
 * through KeyStream or Digest256. toBytes normalizes each coefficient before packing, so fromBytes
 * reads canonical values.
 */
package unnamed;

public class PolyOps {
    public static void add(short[] sArr, short[] sArr2, short[] sArr3) {
        for (int i = 0; i < 1024; i++) {
            sArr3[i] = ModQArithmetic.reduce((short) (sArr[i] + sArr2[i]));
        }
    }

    // Unpacks 14-bit coefficients: every 7 bytes hold 4 coefficients.
    public static void fromBytes(short[] sArr, byte[] bArr) {
        for (int i = 0; i < 256; i++) {
            // The input needs at least 256 * 7 = 1792 bytes. Bytes 1, 3 and 5 are shared by two
            // coefficients, so they are masked with 255 before the unsigned shifts to keep sign
            // bits out.
            int i2 = i * 7;
            int b0 = bArr[i2] & 255;
            byte b1 = bArr[i2 + 1];
            int b2 = bArr[i2 + 2] & 255;
            byte b3 = bArr[i2 + 3];
            int b4 = bArr[i2 + 4] & 255;
            byte b5 = bArr[i2 + 5];
            int b6 = bArr[i2 + 6] & 255;
            int i3 = i * 4;
            sArr[i3] = (short) ((b1 & 63) << 8 | b0);
            sArr[i3 + 1] = (short) ((b2 << 2) | ((b1 & 255) >>> 6) | ((b3 & 15) << 10));
            sArr[i3 + 2] = (short) (((b3 & 255) >>> 4) | (b4 << 4) | ((b5 & 3) << 12));
            sArr[i3 + 3] = (short) ((b6 << 6) | ((b5 & 255) >>> 2));
        }
    }

    public static void toTransformDomain(short[] sArr) {
        PolyTransform.multiplyByTable(sArr, TransformTables.forwardFactors);
        PolyTransform.transform(sArr, TransformTables.forwardRoots);
    }

    public static void sampleNoise(short[] sArr, byte[] bArr, byte b) {
        byte[] bArr2 = new byte[8];
        bArr2[0] = b;
        byte[] bArr3 = new byte[4096];
        // The 4096 stream bytes give 4 bytes per coefficient.
        KeyStream.generate(bArr, bArr2, bArr3, 0, 4096);
        for (int i = 0; i < 1024; i++) {
            int a = ByteReader.readInt(bArr3, i * 4);
            int i2 = 0;
            for (int i3 = 0; i3 < 8; i3++) {
                i2 += (a >> i3) & 16843009;
            }
            // The four bytes of i2 are summed pairwise and one pair is subtracted from the other,
            // each masked to 255, so the difference is at least -255. Adding 12289 keeps the
            // stored value positive.
            sArr[i] = (short) (((((i2 >>> 24) + i2) & 255) - (((i2 >>> 8) + (i2 >>> 16)) & 255)) + 12289);
        }
    }

    // Reduces a coefficient to its canonical value below 12289.
    public static short normalize(short s) {
        short reduced = ModQArithmetic.reduce(s);
        int a = reduced - 12289;
        // a >> 31 is all ones when reduced < 12289, selecting reduced, and zero otherwise,
        // selecting a, with no branch. For example, reduced 12300 gives a = 11, which is returned.
        return (short) (((reduced ^ a) & (a >> 31)) ^ a);
    }

    public static void pointwiseMultiply(short[] sArr, short[] sArr2, short[] sArr3) {
        for (int i = 0; i < 1024; i++) {
            // Masking with 65535 reads both shorts as unsigned. The second operand is multiplied
            // by 3186 and reduced before its product with the first.
            sArr3[i] = ModQArithmetic.reduceProduct((sArr[i] & 65535) * (65535 & ModQArithmetic.reduceProduct((sArr2[i] & 65535) * 3186)));
        }
    }

    public static void toBytes(byte[] bArr, short[] sArr) {
        for (int i = 0; i < 256; i++) {
            short g = normalize(sArr[i * 4]);
            short g2 = normalize(sArr[(i * 4) + 1]);
            short g3 = normalize(sArr[(i * 4) + 2]);
            short g4 = normalize(sArr[(i * 4) + 3]);
            int i2 = i * 7;
            bArr[i2] = (byte) g;
            bArr[i2 + 1] = (byte) ((g2 << 6) | (g >> 8));
            bArr[i2 + 2] = (byte) (g2 >> 2);
            bArr[i2 + 3] = (byte) ((g3 << 4) | (g2 >> 10));
            bArr[i2 + 4] = (byte) (g3 >> 4);
            bArr[i2 + 5] = (byte) ((g4 << 2) | (g3 >> 12));
            bArr[i2 + 6] = (byte) (g4 >> 6);
        }
    }

    public static void fromTransformDomain(short[] sArr) {
        PolyTransform.permute(sArr);
        PolyTransform.transform(sArr, TransformTables.inverseRoots);
        PolyTransform.multiplyByTable(sArr, TransformTables.inverseFactors);
    }

    // Rejection sampling: only 16-bit values below 61445 are accepted.
    public static void sampleUniform(short[] sArr, byte[] bArr) {
        Digest256 digest256 = new Digest256(128);
        digest256.update(bArr, 0, bArr.length);
        int i = 0;
        while (true) {
            byte[] bArr2 = new byte[256];
            digest256.output(bArr2, 0, 256);
            for (int i2 = 0; i2 < 256; i2 += 2) {
                // Each 256-byte output gives 128 little-endian candidates; for example, bytes
                // 0x34, 0x12 give 4660. Accepted values are stored unreduced, so any above 32767
                // become negative shorts.
                int i3 = (bArr2[i2] & 255) | ((bArr2[i2 + 1] & 255) << 8);
                if (i3 < 61445) {
                    int i4 = i + 1;
                    sArr[i] = (short) i3;
                    if (i4 == 1024) {
                        return;
                    }
                    i = i4;
                }
            }
        }
    }
}
