/*
 * Renders one action as a single JavaScript statement that calls callAction with the endpoint, ids
 * and input parameter, and stores the outcome under a result property named after the uid.
 */
package com.huawei.hiscenario.scenarioservice.bean.jsbean;

import java.util.Locale;

public class Action {
    public String actionId;

    public String actionUid;

    public String endpoint;

    public String inputParameter;

    public Action(String endpoint, String actionId, String actionUid, String inputParameter) {
        this.endpoint = endpoint;
        this.actionId = actionId;
        this.actionUid = actionUid;
        this.inputParameter = inputParameter;
    }

    @Override
    public String toString() {
        // An empty uid yields an empty string, so the action adds nothing to the handler body.
        if (actionUid.isEmpty()) {
            return "";
        }
        StringBuilder stringBuilder = new StringBuilder();
        // Only hyphens are rewritten, so uid "a-b-c" targets result.var_a_b_c.
        String replace = actionUid.replace("-", "_");
        stringBuilder
                .append("result.var_")
                .append(replace)
                .append(" = callAction(\"")
                .append(escapeJs(this.endpoint))
                .append("\",event,{\"actionId\":\"")
                .append(escapeJs(this.actionId))
                .append("\",\"actionUid\":\"")
                .append(escapeJs(this.actionUid))
                .append("\",\"inputParameter\":");
        // inputParameter is appended without escaping, so it must already be a JavaScript
        // expression; for "{}" the statement ends in :{}});
        stringBuilder.append(this.inputParameter).append("});");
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
