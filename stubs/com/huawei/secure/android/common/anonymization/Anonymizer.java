// Stand-in for the secure SDK's Anonymizer (outside code): masks text for logs.
package com.huawei.secure.android.common.anonymization;

public final class Anonymizer {
    private Anonymizer() {
    }

    /**
     * Keeps the first {@code head} and last {@code tail} characters and replaces the rest with
     * '*'. Text no longer than head + tail is masked whole; null gives "".
     */
    public static String maskCommonString(String text, int head, int tail) {
        if (text == null) {
            return "";
        }
        int length = text.length();
        int keepHead = Math.max(head, 0);
        int keepTail = Math.max(tail, 0);
        if (length <= keepHead + keepTail) {
            return repeat('*', length);
        }
        return text.substring(0, keepHead) + repeat('*', length - keepHead - keepTail)
                + text.substring(length - keepTail);
    }

    private static String repeat(char c, int count) {
        StringBuilder builder = new StringBuilder(count);
        for (int i = 0; i < count; i++) {
            builder.append(c);
        }
        return builder.toString();
    }
}
