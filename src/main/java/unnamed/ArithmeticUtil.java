package unnamed;

public final class ArithmeticUtil {
    /**
     * multiply add
     *
     * @return paramA * paramB + paramC + reduceBits
     */
    public static int multiplyAdd(final int paramA, final int paramB, final int paramC, final int reduceBits) {
        // Plain int arithmetic that wraps on overflow; for example 2, 3, 4, 1 gives 11.
        return paramA * paramB + paramC + reduceBits;
    }
}
