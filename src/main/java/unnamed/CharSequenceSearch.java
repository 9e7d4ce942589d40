/*
 * Offers indexOf, lastIndexOf, region-compare and char-array helpers that accept any CharSequence.
 * Each method hands String inputs, and for string searches StringBuilder and StringBuffer inputs,
 * to the JDK's own methods, and only scans with charAt for other sequence types. Supplementary
 * code points are matched as their two-char surrogate pair. The methods share no state, and misses
 * are reported as -1.
 */
package unnamed;

public class CharSequenceSearch {
    public static final int STRING_SEARCH_LIMIT = 16;
    public static final int NOT_FOUND = -1;

    public static int indexOfCodePoint(final CharSequence chars, final int codePoint, int start) {
        // Strings go to String.indexOf, which handles negative starts and surrogate pairs itself.
        if (chars instanceof String) {
            return ((String) chars).indexOf(codePoint, start);
        }
        final int len = chars.length();
        // A negative start is treated as 0, so -5 searches from the beginning.
        if (start < 0) {
            start = 0;
        }
        if (codePoint < 65536) {
            for (int i = start; i < len; i++) {
                if (chars.charAt(i) == codePoint) {
                    return i;
                }
            }
        } else if (codePoint <= 1114111) {
            final char[] surrogatePair = Character.toChars(codePoint);
            // The pair needs two chars, so the last index cannot begin a match.
            for (int i = start; i < len - 1; i++) {
                final char high = chars.charAt(i);
                final char low = chars.charAt(i + 1);
                if (high == surrogatePair[0] && low == surrogatePair[1]) {
                    return i;
                }
            }
        }
        return -1;
    }


    public static int indexOfString(final CharSequence cs, final CharSequence searchChar, final int start) {
        if (cs instanceof String) {
            return ((String) cs).indexOf(searchChar.toString(), start);
        }
        if (cs instanceof StringBuilder) {
            return ((StringBuilder) cs).indexOf(searchChar.toString(), start);
        }
        if (cs instanceof StringBuffer) {
            return ((StringBuffer) cs).indexOf(searchChar.toString(), start);
        }

        // Other sequence types are turned into a String with toString and searched there.
        return cs.toString().indexOf(searchChar.toString(), start);
    }


    public static int lastIndexOfCodePoint(final CharSequence chars, final int codePoint, int start) {
        if (chars instanceof String) {
            return ((String) chars).lastIndexOf(codePoint, start);
        }
        final int len = chars.length();
        if (start < 0) {
            return -1;
        }
        // A start past the end is pulled back to the last index, so len 5 with start 9 begins at
        // 4.
        if (start >= len) {
            start = len - 1;
        }
        if (codePoint < 65536) {
            for (int i = start; i >= 0; i--) {
                if (chars.charAt(i) == codePoint) {
                    return i;
                }
            }
        } else if (codePoint <= 1114111) {
            final char[] surrogatePair = Character.toChars(codePoint);
            // A pair needs i + 1 to exist, so a start on the last char steps back one: len 5 with
            // start 9 checks chars 3 and 4 first.
            if (start == len - 1) {
                start--;
            }
            for (int i = start; i >= 0; i--) {
                final char high = chars.charAt(i);
                final char low = chars.charAt(i + 1);
                if (surrogatePair[0] == high && surrogatePair[1] == low) {
                    return i;
                }
            }
        }
        return -1;
    }


    public static int lastIndexOfString(final CharSequence cs, final CharSequence searchChar, final int start) {
        if (searchChar == null || cs == null) {
            return -1;
        }
        // With a String pattern the three JDK types are searched directly. Other pattern types
        // fall through to the length checks.
        if (searchChar instanceof String) {
            if (cs instanceof String) {
                return ((String) cs).lastIndexOf((String) searchChar, start);
            }
            if (cs instanceof StringBuilder) {
                return ((StringBuilder) cs).lastIndexOf((String) searchChar, start);
            }
            if (cs instanceof StringBuffer) {
                return ((StringBuffer) cs).lastIndexOf((String) searchChar, start);
            }
        }

        final int len1 = cs.length();
        final int len2 = searchChar.length();
        // Starts past the end are clamped to len1, and an empty pattern then returns that clamped
        // start.
        final int start2 = (start > len1) ? len1 : start;

        if (start2 < 0 || len2 > len1) {
            return -1;
        }
        if (len2 == 0) {
            return start2;
        }
        // Patterns of up to STRING_SEARCH_LIMIT chars are turned into a String for the JDK search.
        // Longer ones, and other text types, use the backward scan below.
        if (len2 <= STRING_SEARCH_LIMIT) {
            if (cs instanceof String) {
                return ((String) cs).lastIndexOf(searchChar.toString(), start2);
            }
            if (cs instanceof StringBuilder) {
                return ((StringBuilder) cs).lastIndexOf(searchChar.toString(), start2);
            }
            if (cs instanceof StringBuffer) {
                return ((StringBuffer) cs).lastIndexOf(searchChar.toString(), start2);
            }
        }
        // A match cannot begin later than len1 - len2. With len1 10, len2 4 and start 8, the scan
        // starts at 6.
        final int firstIdx = (start2 + len2 > len1) ? (len1 - len2) : start2;
        final char firstChar = searchChar.charAt(0);
        int i = firstIdx;
        while (true) {
            // Moves left until the first pattern char lines up, then checks the rest of the
            // pattern at that offset.
            while (cs.charAt(i) != firstChar) {
                if (--i < 0) {
                    return -1;
                }
            }
            if (matchesBothEnds(cs, searchChar, len2, i)) {
                return i;
            }
            if (--i < 0) {
                return -1;
            }
        }

    }

    /**
     * Compares the search sequence with the text at offset i, checking from both ends inward.
     * The first character is assumed to be already matched.
     */
    public static boolean matchesBothEnds(CharSequence cs, CharSequence searchChar, final int len2, int i) {
        int lastOffset = len2;
        // lastOffset drops before each test, so for len2 5 the pairs checked are (1,4) and then
        // (2,3). For len2 1 the loop never runs and the result is true.
        for (int j = 1; j <= --lastOffset; j++) {
            if (cs.charAt(i + j) != searchChar.charAt(j) || cs.charAt(i + lastOffset) != searchChar
                    .charAt(lastOffset)) {
                return false;
            }
        }
        return true;
    }


    public static boolean regionMatches2(final CharSequence cs, final boolean ignoreCase, final int thisStart,
                                         final CharSequence substring, final int start, final int length) {
        if (cs instanceof String && substring instanceof String) {
            return ((String) cs).regionMatches(ignoreCase, thisStart, (String) substring, start, length);
        }
        int index1 = thisStart;
        int index2 = start;
        int tmpLen = length;

        // Region lengths are worked out before the negative-argument check. The check still
        // rejects any negative start or length before any char is read.
        final int srcLen = cs.length() - thisStart;
        final int otherLen = substring.length() - start;

        // Check for invalid parameters
        if (thisStart < 0 || start < 0 || length < 0) {
            return false;
        }

        // Check that the regions are long enough
        if (srcLen < length || otherLen < length) {
            return false;
        }

        while (tmpLen-- > 0) {
            final char c1 = cs.charAt(index1++);
            final char c2 = substring.charAt(index2++);

            if (c1 == c2) {
                continue;
            }

            if (!ignoreCase) {
                return false;
            }

            // Comparing the upper-case and then the lower-case forms also matches letters whose
            // upper-case forms differ but whose lower-case forms agree.
            final char upper1 = Character.toUpperCase(c1);
            final char upper2 = Character.toUpperCase(c2);
            if (upper1 != upper2
                    && Character.toLowerCase(upper1) != Character.toLowerCase(upper2)) {
                return false;
            }
        }

        return true;
    }

    public static CharSequence subSequenceFrom(final CharSequence cs, final int start) {
        // A null input gives null. Otherwise the result runs from start to the end of the
        // sequence.
        return cs == null ? null : cs.subSequence(start, cs.length());
    }

    public static char[] toCharArray2(final CharSequence source) {
        final int len = CharSequenceUtils.length(source);
        if (len == 0) {
            // An empty length returns EMPTY_CHAR_ARRAY instead of a new array.
            return ArrayConstants.EMPTY_CHAR_ARRAY;
        }
        if (source instanceof String) {
            return ((String) source).toCharArray();
        }
        final char[] array = new char[len];
        for (int i = 0; i < len; i++) {
            array[i] = source.charAt(i);
        }
        return array;
    }
}
