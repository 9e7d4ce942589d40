/*
 * Delegates to VarargAppender.appendAndToString with the builder and both strings, returning its
 * result.
 */
package com.huawei.wisefunction.action.util;

import unnamed.VarargAppender;

public final class StringAppender {
    public static String appendTemplate(StringBuilder builder, String first, String second) {
        return VarargAppender.appendAndToString(builder, first, second);
    }
}
