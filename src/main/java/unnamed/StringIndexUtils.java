package unnamed;

/**
 * Index-based substring helpers.
 */
public final class StringIndexUtils {
    private StringIndexUtils() {
    }

    /**
     * The part of str that starts offset characters after the first ch (the whole string when ch is absent
     * and offset is 1).
     */
    public static String substringAfter(String str, char ch, int offset) {
        return str.substring(str.indexOf(ch) + offset);
    }
}
