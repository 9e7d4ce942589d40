/*
 * Appends code, message, alert id and the last string to the builder with no separators; for
 * example, 5, "x", 7, "y" gives "5x7y". It then passes the builder's whole text to j.h.
 */
package unnamed;

public final class LogBuilder2 {
    public static void appendLog(StringBuilder builder, int ret, String errorMessage,
                           int alertId, String OtaLtgRefReset) {
        builder.append(ret);
        builder.append(errorMessage);
        builder.append(alertId);
        builder.append(OtaLtgRefReset);
        org.apache.commons.compress.harmony.pack200.j.h(builder.toString());
    }
}
