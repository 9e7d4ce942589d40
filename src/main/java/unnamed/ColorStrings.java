package unnamed;

import java.util.Locale;

/**
 * Writes a colour int as eight hex digits (alpha, red, green, blue) after the builder's prefix.
 */
public final class ColorStrings {
    private ColorStrings() {
    }

    public static String build(int color, StringBuilder builder) {
        return builder.append(String.format(Locale.ROOT, "%08X", color)).toString();
    }
}
