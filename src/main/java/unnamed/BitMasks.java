/*
 * Integer constants: 2-bit masks at bits 0–1, 2–3, 6–7 and 10–11, a low 4-bit mask, bit 7 as a
 * flag, and sizes 32, 256, 2048 and 4096.
 */
package unnamed;

public class BitMasks {
    public static final int VALUE_32 = 32;
    public static final int MASK_LOW2 = 3;
    public static final int MASK_BITS2_3 = 3 << 2;
    public static final int MASK_LOW4 = 0xF;
    public static final int FLAG_128 = 0x80;
    public static final int MASK_TOP2 = 0xC0;
    public static final int SIZE_256 = 256;
    public static final int SIZE_2048 = 0x800;
    public static final int MASK_BITS10_11 = 3 << 10;

    public static final int SIZE_4096 = 0x1000;
    public static final int SIZE_256_LIMIT = 256;
}
