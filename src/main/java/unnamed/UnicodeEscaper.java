/*
 * Writes a backslash-u escape for a code point and returns true, or returns false to leave the
 * code point for other handling. With inverted true, only code points within min..max inclusive
 * are escaped; with it false, only those outside that range are. The no-argument constructor
 * escapes every code point from 0 up, ofMax(max) escapes those above max, and ofMin(min) escapes
 * those below min.
 */
package unnamed;

import java.io.IOException;
import java.io.Writer;

/**
 * Escapes Unicode characters.
 */
@Deprecated
public class UnicodeEscaper extends CharTranslator {
    public final int min;
    public final int max;
    public final boolean inverted;

    public UnicodeEscaper(final int min, final int max, final boolean inverted) {
        super(0);
        this.min = min;
        this.max = max;
        this.inverted = inverted;
    }

    public UnicodeEscaper() {
        this(0, Integer.MAX_VALUE, true);
    }

    public static UnicodeEscaper ofMax(final int max) {
        return exclusiveRange(0, max);
    }

    public static UnicodeEscaper ofMin(final int min) {
        return exclusiveRange(min, Integer.MAX_VALUE);
    }

    public static UnicodeEscaper inclusiveRange(final int from, final int to) {
        return new UnicodeEscaper(from, to, true);
    }

    public static UnicodeEscaper exclusiveRange(final int from, final int to) {
        return new UnicodeEscaper(from, to, false);
    }

    @Override
    public boolean translate(final int codepoint, final Writer out) throws IOException {
        if (inverted) {
            if (codepoint < min) {
                return false;
            }
            if (codepoint > max) {
                return false;
            }
        } else {
            if (codepoint >= min && codepoint <= max) {
                return false;
            }
        }

        // Code points above 0xFFFF go through toUnicodeEscape; the rest get exactly four hex
        // digits taken nibble by nibble from bits 12-15 down to 0-3, so 233 (0x00E9) indexes
        // HEX_DIGITS with 0, 0, 14 and 9.
        if (codepoint > 65535) {
            out.write(toUnicodeEscape(codepoint));
        } else {
            out.write("\\u");
            final char[] HEX_DIGITS = HexUtils2.HEX_DIGITS;
            out.write(HEX_DIGITS[(codepoint >> 12) & 15]);
            out.write(HEX_DIGITS[(codepoint >> 8) & 15]);
            out.write(HEX_DIGITS[(codepoint >> 4) & 15]);
            out.write(HEX_DIGITS[(codepoint) & 15]);
        }
        return true;
    }

    public String toUnicodeEscape(final int codepoint) {
        return "\\u" + HexUtils2.hex(codepoint);
    }
}
