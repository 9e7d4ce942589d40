// Stand-in for the secure SDK's SafeString (outside code): String operations that give "" instead
// of throwing on null text or bad indexes.
package com.huawei.secure.android.common.util;

public final class SafeString {
    private SafeString() {
    }

    public static String substring(String text, int start) {
        if (text == null || start < 0 || start > text.length()) {
            return "";
        }
        return text.substring(start);
    }

    public static String substring(String text, int start, int end) {
        if (text == null || start < 0 || end > text.length() || start > end) {
            return "";
        }
        return text.substring(start, end);
    }

    /**
     * Null text gives ""; a null target or replacement leaves the text as is.
     */
    public static String replace(String text, CharSequence target, CharSequence replacement) {
        if (text == null) {
            return "";
        }
        if (target == null || replacement == null) {
            return text;
        }
        return text.replace(target, replacement);
    }
}
