/*
 * Wraps one permissions string and renders it as a permissions object whose single value property
 * holds the escaped string.
 */
package com.huawei.hiscenario.scenarioservice.bean.jsbean;

import java.util.Locale;

public class Permissions {
    public String permissions;

    public Permissions(String permissions) {
        this.permissions = permissions;
    }

    @Override
    public String toString() {
        // A null permissions value is written as the text null inside the quotes, because escapeJs
        // passes null through and StringBuilder appends it as "null".
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder
                .append("permissions = {\n")
                .append("value: \"")
                .append(escapeJs(this.permissions))
                .append("\"\n}\n");
        return stringBuilder.toString();
    }

    private static String escapeJs(String value) {
        if (value == null) {
            return null;
        }
        StringBuilder escaped = new StringBuilder(value.length());
        for (int i = 0; i < value.length(); i++) {
            char c = value.charAt(i);
            if (c == '"' || c == '\\') {
                escaped.append('\\').append(c);
            } else if (c < 0x20 || c == 0x2028 || c == 0x2029) {
                escaped.append(String.format(Locale.ROOT, "\\u%04x", (int) c));
            } else {
                escaped.append(c);
            }
        }
        return escaped.toString();
    }
}
