package unnamed;

/**
 * 字符串拼接工具
 *
 */
public final class FourStringConcat {
    /**
     * 按顺序拼接4个字符串
     *
     * @param a 拼接的字符串
     * @param b 拼接的字符串
     * @param c 拼接的字符串
     * @param d 拼接的字符串
     * @return 拼接后的字符串
     */
    public static String concat(String a, String b, String c, String d) {
        // Under Java string concatenation a null argument becomes the text "null".
        return a + b + c + d;
    }
}
