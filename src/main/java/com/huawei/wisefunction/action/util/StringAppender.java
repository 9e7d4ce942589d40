/*
 * Passes a builder and two strings to StringUtil4.appendAndToString and returns its result
 * unchanged.
 */
package com.huawei.wisefunction.action.util;

import unnamed.StringUtil4;

public final class StringAppender {
    public static String appendTemplate(StringBuilder builder, String first, String second) {
        return StringUtil4.appendAndToString(builder, first, second);
    }
}
