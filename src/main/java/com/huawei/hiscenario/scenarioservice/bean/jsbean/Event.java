/*
 * Renders one event as an "event: {...}" property holding type, id, args, source and an empty
 * sourceHandler. The text has no trailing comma, so the caller can append further properties after
 * it.
 */
package com.huawei.hiscenario.scenarioservice.bean.jsbean;

import java.util.Locale;

public class Event {
    public String args;

    public String id;

    public String source;

    public String type;

    public Event(String type, String id, String args, String source) {
        this.type = type;
        this.id = id;
        this.args = args;
        this.source = source;
    }

    public String getId() {
        return id;
    }

    public String getType() {
        return type;
    }

    @Override
    public String toString() {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("event: {\ntype: \"").append(escapeJs(this.type));
        stringBuilder.append("\",\nid: \"").append(escapeJs(this.id)).append("\",\n");
        // Empty args become the empty string literal, and any other value is inserted verbatim.
        // The value must therefore already be valid JavaScript, for example {"on":1}.
        if (this.args.isEmpty()) {
            stringBuilder.append("args:\"\"");
        } else {
            stringBuilder.append("args:").append(this.args);
        }
        stringBuilder.append(",\nsource: \"").append(escapeJs(this.source)).append("\",\nsourceHandler: {}\n}");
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
