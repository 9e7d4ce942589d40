// Stand-in for the secure SDK's SafeStringBuilder (outside code): StringBuilder.substring that
// gives "" instead of throwing on a null builder or bad indexes.
package com.huawei.secure.android.common.util;

public final class SafeStringBuilder {
    private SafeStringBuilder() {
    }

    public static String substring(StringBuilder builder, int start, int end) {
        if (builder == null || start < 0 || end > builder.length() || start > end) {
            return "";
        }
        return builder.substring(start, end);
    }
}
