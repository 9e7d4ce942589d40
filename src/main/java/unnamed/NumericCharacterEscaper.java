/*
 * Writes a code point as a decimal character reference when it falls inside, or outside, an
 * inclusive range, and otherwise writes nothing and returns false.
 */
package unnamed;

import java.io.IOException;
import java.io.Writer;

/**
 * Writes selected code points as decimal character references; for example, 233 becomes "&#233;".
 * Both bounds are inclusive.
 */
@Deprecated
public class NumericCharacterEscaper extends CharTranslator {
    public final int lowerBound;
    public final int upperBound;
    // true: escape code points inside the range; false: escape those outside it
    public final boolean between;

    public NumericCharacterEscaper(int lowerBound, int upperBound, boolean between) {
        super(0);
        this.lowerBound = lowerBound;
        this.upperBound = upperBound;
        this.between = between;
    }

    /**
     * Covers 0 to Integer.MAX_VALUE with between set, so every non-negative code point is escaped.
     */
    public NumericCharacterEscaper() {
        this(0, Integer.MAX_VALUE, true);
    }

    /**
     * Escapes everything outside 0..codePoint: forCodePointsAbove(127) leaves 127 and escapes 128.
     */
    public static NumericCharacterEscaper forCodePointsAbove(int codePoint) {
        return forCodePointsOutside(0, codePoint);
    }

    /**
     * Escapes everything outside codePoint..Integer.MAX_VALUE, so forCodePointsBelow(32) escapes
     * 31 but leaves 32.
     */
    public static NumericCharacterEscaper forCodePointsBelow(int codePoint) {
        return forCodePointsOutside(codePoint, Integer.MAX_VALUE);
    }

    public static NumericCharacterEscaper forCodePointsBetween(int rangeBegin, int rangeEnd) {
        return new NumericCharacterEscaper(rangeBegin, rangeEnd, true);
    }

    public static NumericCharacterEscaper forCodePointsOutside(int rangeBegin, int rangeEnd) {
        return new NumericCharacterEscaper(rangeBegin, rangeEnd, false);
    }

    @Override
    public boolean escape(int codePoint, Writer out) throws IOException {
        // With between false the range is a set to skip, so a code point inside it returns false
        // without writing.
        if (this.between) {
            if (codePoint < this.lowerBound || codePoint > this.upperBound) {
                return false;
            }
        } else if (codePoint >= this.lowerBound && codePoint <= this.upperBound) {
            return false;
        }
        out.write("&#");
        out.write(Integer.toString(codePoint, 10));
        out.write((int) ';');
        return true;
    }
}
