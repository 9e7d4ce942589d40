package com.huawei.hiscenario.common.string;

import java.util.IllegalFormatException;
import java.util.Locale;

/**
 * String helpers of the scenario code.
 */
public final class StringUtils {
    private StringUtils() {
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
