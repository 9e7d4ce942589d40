package unnamed;

public final class StringConcatUtil {
    public static String concat(String prefix, Object value) {
        // A null value appends "null", but a null prefix throws NullPointerException.
        return new StringBuilder(prefix).append(value).toString();
    }
}
