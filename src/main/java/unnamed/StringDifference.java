/*
 * Holds string helpers: one strips non-letters and upper-cases the rest, and one encodes two
 * strings and counts how many positions match.
 */
package unnamed;

import java.util.Locale;

import org.apache.commons.codec.EncoderException;

/**
 * Utility class for String.
 */
public final class StringDifference {
    public static String toUpperLetters(String str) {
        if (isEmpty(str)) {
            return str;
        }
        int count = str.length();
        char[] letters = new char[count];
        int pos = 0;
        for (int i = 0; i < count; i++) {
            if (Character.isLetter(str.charAt(i))) {
                letters[pos++] = str.charAt(i);
            }
        }
        // If every character was a letter the original string is upper-cased directly; for example
        // "a1b" instead keeps "ab" and returns "AB".
        if (pos == count) {
            return str.toUpperCase(Locale.ENGLISH);
        }

        return new String(letters, 0, pos).toUpperCase(Locale.ENGLISH);
    }

    public static int difference(StringEncoder encoder, String s1, String s2) throws EncoderException {
        return countSameChars(encoder.encode(s1), encoder.encode(s2));
    }

    public static int countSameChars(String str1, String str2) {
        if (str1 == null || str2 == null) {
            return 0;
        }
        int same = 0;
        int min = Math.min(str1.length(), str2.length());
        // Only the shorter length is compared, so "ABC" and "ABD" give 2 and "AB" against "ABC"
        // also gives 2.
        for (int i = 0; i < min; ++i) {
            if (str1.charAt(i) == str2.charAt(i)) {
                same++;
            }
        }
        return same;
    }

    public static boolean isEmpty(CharSequence cs) {
        return cs == null || cs.length() == 0;
    }
}
