/*
 * Renders a flowAttributes assignment from three string fields and two integers. The strings are
 * escaped and quoted, while the integers are written bare.
 */
package com.huawei.hiscenario.scenarioservice.bean.jsbean;

import java.util.Locale;

public class FlowAttributes {
    /**
     * The three string fields default to empty, so an untouched instance renders them as empty
     * quoted strings.
     */
    public String flowEnvironment = "";

    public String flowType = "";

    public String relatedFlowId = "";

    /**
     * eventEnv and flowEnv both default to 2 and, being ints, need no escaping.
     */
    public int eventEnv = 2;
    public int flowEnv = 2;

    @Override
    public String toString() {
        StringBuilder stringBuilder = new StringBuilder();
        // Keys are emitted as flowType, relatedFlowId, flowEnvironment, eventEnv, flowEnv
        // regardless of field declaration order, and the literal ends with a newline after its
        // closing brace.
        stringBuilder
                .append("flowAttributes = {\n")
                .append("flowType: \"")
                .append(escapeJs(this.flowType))
                .append("\",\n")
                .append("relatedFlowId: \"")
                .append(escapeJs(this.relatedFlowId))
                .append("\",\n")
                .append("flowEnvironment: \"")
                .append(escapeJs(this.flowEnvironment))
                .append("\",\n")
                .append("eventEnv: ")
                .append(this.eventEnv)
                .append(",\n")
                .append("flowEnv: ")
                .append(this.flowEnv)
                .append("\n}\n");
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
