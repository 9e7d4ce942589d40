package unnamed;

public class ModQArithmetic {

    public static final int MULTIPLIER = 12287; // -q^(-1) mod 2^18 for q = 12289
    public static final int MASK_BITS = 18;
    public static final int MASK = (1 << MASK_BITS) - 1;

    /**
     * Montgomery reduction modulo q = 12289.
     *
     * @param a The value to reduce.
     * @return A value congruent to a * 2^(-18) modulo q, as a uint16.
     */
    public static short montgomeryReduce(int a) {
        // The low 18 bits of a*MULTIPLIER make a + m*12289 divisible by 2^18, so the shift is
        // exact. The sum must stay below 2^32 for the unsigned shift.
        int result = a * MULTIPLIER;
        result &= MASK;
        result *= 12289;
        result += a;

        return (short) (result >>> MASK_BITS);
    }

    /**
     * Partial reduction of a uint16 value modulo q = 12289.
     *
     * @param in The value, read as an unsigned 16-bit integer.
     * @return A value congruent to in modulo q.
     */
    public static short reduce(short in) {
        int inUnsigned = in & 0xFFFF;
        // 5x>>>16 underestimates x/12289, so the result lies below 2q. Example: 65535 - 4*12289 =
        // 16379.
        return (short) (inUnsigned - (5 * inUnsigned >>> 16) * 12289);
    }

}
