package unnamed;

public final class TwoStringBuilderConcat {
    /**
     * A null first throws NullPointerException; a null second appends "null".
     */
    public static String concat(String first, String second) {
        StringBuilder sb = new StringBuilder(first);
        sb.append(second);
        return sb.toString();
    }
}
