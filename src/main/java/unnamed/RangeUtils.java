/*
 * Zero-based IntStream shortcuts: range(3) yields 0,1,2, rangeClosed(3) yields 0,1,2,3, and a
 * negative end yields nothing.
 */
package unnamed;

import java.util.stream.IntStream;

/**
 * 生成从0开始的整数区间流
 *
 */

public class RangeUtils {

    public static IntStream range(int end) {
        return IntStream.range(0, end);
    }

    public static IntStream rangeClosed(int end) {
        return IntStream.rangeClosed(0, end);
    }

}
