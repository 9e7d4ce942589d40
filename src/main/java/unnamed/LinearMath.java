package unnamed;

/**
 * 数学计算辅助类
 */
public final class LinearMath {
    /**
     * 通过计算差值值来计算结果
     *
     * @param value 值
     * @param start 起始值
     * @param encode 乘数
     * @param base 偏移量
     * @return 计算后的结果值
     */
    public static int scaleOffset(int value, int start, int encode, int base) {
        // Example: value 7, start 2, encode 3 and base 10 give (7 - 2)·3 + 10 = 25. Overflow wraps
        // as int.
        return (value - start) * encode + base;
    }
}
