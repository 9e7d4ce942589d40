package unnamed;

/**
 * Shared constants for the brace strings and the four arithmetic operator characters.
 */
public class ProtocolSymbols {
    public static final String OPEN_BRACE = "{";
    public static final String CLOSE_BRACE = "}";

    public static final char PLUS = '+';
    public static final char MINUS = '-';
    public static final char MULTIPLY = '*';
    public static final char DIVIDE = '/';
}
