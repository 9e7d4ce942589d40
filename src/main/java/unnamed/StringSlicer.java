package unnamed;

/**
 * The text between start and the given number of characters before the end.
 */
public final class StringSlicer {
    private StringSlicer() {
    }

    public static String slice(String text, int dropFromEnd, int start) {
        return text.substring(start, text.length() - dropFromEnd);
    }

    public static String substringRange(String text, int dropFromEnd, int start) {
        return slice(text, dropFromEnd, start);
    }
}
