/*
 * Truncates and pads text, then writes it into a Formatter as one "%s" argument, as a
 * Formattable.formatTo implementation would. The three shorter padAndFormat variants fill in a
 * default pad character or ellipsis and delegate to padAndFormatWithEllipsis.
 */
package unnamed;

import java.util.Formattable;
import java.util.Formatter;

import org.apache.commons.lang3.ObjectUtils;

@Deprecated
public class FormatPadUtil {
    public static final String FORMAT_SPEC = "%s";

    public static Formatter padAndFormat(CharSequence text, Formatter formatter, int flags, int width, int precision) {
        return padAndFormatWithEllipsis(text, formatter, flags, width, precision, ' ', null);
    }

    public static Formatter padAndFormatWithChar(CharSequence text, Formatter formatter, int flags, int width, int precision, char padChar) {
        return padAndFormatWithEllipsis(text, formatter, flags, width, precision, padChar, null);
    }

    public static Formatter padAndFormatWithEllipsis(CharSequence text, Formatter formatter, int flags, int width, int precision, char padChar, CharSequence ellipsis) {
        // A negative precision means no truncation; a non-negative precision shorter than the
        // ellipsis is rejected, since the ellipsis could not fit.
        Preconditions2.checkArgument(ellipsis == null || precision < 0 || ellipsis.length() <= precision, "Specified ellipsis '%1$s' exceeds precision of %2$s", ellipsis, precision);
        StringBuilder sb = new StringBuilder(text);
        // Truncation keeps precision characters in total, ellipsis included: "abcdefgh" with
        // precision 5 and ellipsis "..." becomes "ab...".
        if (precision >= 0 && precision < text.length()) {
            CharSequence actualEllipsis = ObjectUtils.u(ellipsis, "");
            sb.replace(precision - actualEllipsis.length(), text.length(), actualEllipsis.toString());
        }
        // flag bit 1 means left-justified, so padding goes on the right
        boolean leftJustify = (flags & 1) == 1;
        // Each pad character is inserted at the end when left-justified, otherwise at the front,
        // until width is reached: "ab" with width 5 becomes "ab   " or "   ab"; a width at or
        // below the length adds nothing.
        for (int length = sb.length(); length < width; length++) {
            sb.insert(leftJustify ? length : 0, padChar);
        }
        formatter.format(FORMAT_SPEC, sb.toString());
        return formatter;
    }

    public static Formatter padAndFormatWithSpaceEllipsis(CharSequence text, Formatter formatter, int flags, int width, int precision, CharSequence ellipsis) {
        return padAndFormatWithEllipsis(text, formatter, flags, width, precision, ' ', ellipsis);
    }

    public static String toFormattedString(Formattable formattable) {
        return String.format("%s", formattable);
    }
}
