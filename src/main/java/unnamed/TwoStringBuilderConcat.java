package unnamed;

public final class TwoStringBuilderConcat {
    /**
     * A null str throws NullPointerException; a null str2 appends "null".
     */
    public static String concat(String str, String str2) {
        StringBuilder sb = new StringBuilder(str);
        sb.append(str2);
        return sb.toString();
    }
}
