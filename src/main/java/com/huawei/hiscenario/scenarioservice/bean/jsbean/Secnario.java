/*
 * Holds a scenario's title, device id and revision id, and renders them through toJsFormat rather
 * than toString as a scenario assignment. JsModel calls toJsFormat to write the first block of its
 * script.
 */
package com.huawei.hiscenario.scenarioservice.bean.jsbean;

import java.util.Locale;

public class Secnario {
    public String deviceId;

    public String revisionId;

    public String title;

    public Secnario(String title, String deviceId, String revisionId) {
        this.title = title;
        this.deviceId = deviceId;
        this.revisionId = revisionId;
    }

    public String toJsFormat() {
        StringBuilder stringBuilder = new StringBuilder();
        // All three values are escaped and quoted, so a title such as Say "hi" appears as Say
        // \"hi\" in the output.
        stringBuilder
                .append("scenario = {\n")
                .append("title: \"")
                .append(escapeJs(this.title))
                .append("\",\n")
                .append("deviceId: \"")
                .append(escapeJs(this.deviceId))
                .append("\",\n")
                .append("revisionId: \"")
                .append(escapeJs(this.revisionId))
                .append("\"\n}\n");
        return stringBuilder.toString();
    }

    /**
     * Null input returns null. U+2028 and U+2029 are escaped because older JavaScript treats them
     * as line breaks inside string literals.
     */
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
