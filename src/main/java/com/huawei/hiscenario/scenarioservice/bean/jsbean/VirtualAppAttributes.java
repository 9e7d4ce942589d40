/*
 * Describes a virtual app for the flow script and renders it through toJsFormat as a
 * virtualAppAttributes assignment. The output carries the app id, a certification flag and a
 * nested extension object. The constructor sets only the app id and the scenario id. The other
 * fields start with fixed defaults and can be overwritten directly, since they are public.
 */
package com.huawei.hiscenario.scenarioservice.bean.jsbean;

import java.util.Locale;

public class VirtualAppAttributes {
    /**
     * Written unquoted and unescaped, so it must hold a JavaScript literal such as the default 0.
     */
    public String certificationFlag = "0";

    public String extDisableOngoing = "0";

    public String extEnableConfirm = "0";

    /**
     * Default source tag, written as the extension's from value.
     */
    public String extFrom = "smarthome";

    public String extScenarioId;

    /**
     * The empty default renders as an empty quoted targetDeviceId.
     */
    public String extTargetDeviceId = "";

    public String virtualAppId;

    public VirtualAppAttributes(String virtualAppId, String extScenarioId) {
        this.virtualAppId = virtualAppId;
        this.extScenarioId = extScenarioId;
    }

    public String toJsFormat() {
        StringBuilder stringBuilder = new StringBuilder();
        // Extension keys are emitted as targetDeviceId, enableConfirm, disableOngoing, from,
        // scenarioId. Every extension value is escaped and quoted, including the flags whose
        // default is 0.
        stringBuilder
                .append("virtualAppAttributes = {\n")
                .append("virtualAppId: \"")
                .append(escapeJs(this.virtualAppId))
                .append("\",\n")
                .append("certificationFlag: ")
                .append(this.certificationFlag)
                .append(",\n")
                .append("extension: {\"targetDeviceId\": \"")
                .append(escapeJs(this.extTargetDeviceId))
                .append("\",")
                .append("\"enableConfirm\": \"")
                .append(escapeJs(this.extEnableConfirm))
                .append("\",")
                .append("\"disableOngoing\": \"")
                .append(escapeJs(this.extDisableOngoing))
                .append("\",")
                .append("\"from\": \"")
                .append(escapeJs(this.extFrom))
                .append("\",")
                .append("\"scenarioId\": \"")
                .append(escapeJs(this.extScenarioId))
                .append("\"}")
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
