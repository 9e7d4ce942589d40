/*
 * Chooses display text: without an edited display name, it returns TwoStringConcat.concat of the
 * package name and the template; with one, it returns the template unchanged.
 */
package com.huawei.wisefunction.util;

import android.text.TextUtils;

import unnamed.TwoStringConcat;

public class StringResolver {
    public StringResolver() {
    }

    public static final class StringResolverHolder {
        public static final StringResolver INSTANCE = new StringResolver();

        public static StringResolver getInstance() {
            return INSTANCE;
        }
    }

    public static StringResolver getInstance() {
        return StringResolverHolder.getInstance();
    }

    public String resolveString(String editedDisPlayName, String pkgName, String templateString) {
        // TextUtils.isEmpty treats null as empty too.
        if (TextUtils.isEmpty(editedDisPlayName)) {
            return TwoStringConcat.concat(pkgName, templateString);
        } else {
            return templateString;
        }
    }
}
