package unnamed;

public final class StringBuilderUtil {
    /**
     * Appends str, str2, the int, then str3, in that order.
     */
    public static void appendAll(StringBuilder stringBuilder, String str, String str2, int i, String str3) {
        stringBuilder.append(str);
        stringBuilder.append(str2);
        stringBuilder.append(i);
        stringBuilder.append(str3);
    }
}
