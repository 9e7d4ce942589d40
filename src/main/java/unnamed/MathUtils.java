package unnamed;

/**
 * 常用数学运算。
 *
 */
public final class MathUtils {

    /**
     * 计算 (value - offset) / step + base。
     *
     * @param value  原始数值。
     * @param offset 减去的偏移量。
     * @param step   除数。
     * @param base   结果上加的基数。
     * @return 计算结果。
     */
    public static int scaleOffset(final int value, final int offset,
                                  final int step, final int base) {
        // Integer division truncates toward zero, e.g. (7 - 0) / 2 + 1 = 4; a step of zero throws
        // ArithmeticException.
        return (value - offset) / step + base;
    }
}
