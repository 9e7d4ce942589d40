package com.huawei.hiscenario.common.string;

import java.util.IllegalFormatException;
import java.util.Locale;
import java.util.regex.Pattern;

/**
 * String helpers of the scenario code.
 */
public final class StringUtils {
    /**
     * A char other than a letter, a digit, a space or round parentheses (ASCII or full-width); a
     * line break counts as special.
     */
    private static final Pattern SPECIAL_CHAR = Pattern.compile("[^\\p{L}\\p{N} ()\uff08\uff09]");

    private static final Pattern NUM_AND_CHARACTERS = Pattern.compile("[A-Za-z0-9]*");

    private StringUtils() {
    }

    /**
     * Whether the text holds a special char (see SPECIAL_CHAR); null and empty text give false.
     */
    public static boolean isContainsSpecialCharacters(String text) {
        return text != null && SPECIAL_CHAR.matcher(text).find();
    }

    /**
     * Whether the text holds anything besides ASCII digits and letters; null and empty text give
     * false.
     */
    public static boolean isNotOnlyContainsNumAndCharacters(String text) {
        return text != null && !NUM_AND_CHARACTERS.matcher(text).matches();
    }

    /**
     * The title cut to at most maxLength chars; null stays null.
     */
    public static String getECATitle(String title, int maxLength) {
        if (title == null || title.length() <= maxLength) {
            return title;
        }
        return title.substring(0, maxLength);
    }

    public static String toLowerCase(String text) {
        return text == null ? null : text.toLowerCase(Locale.ROOT);
    }

    /**
     * The template filled with args; a template that does not fit them is returned as is.
     */
    public static String format(String template, Object... args) {
        if (template == null) {
            return "";
        }
        try {
            return String.format(Locale.ROOT, template, args);
        } catch (IllegalFormatException e) {
            return template;
        }
    }
}
