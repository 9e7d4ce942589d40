/*
 * Writes messages to the Android log. Each call builds a record whose tag carries a fixed prefix,
 * then joins the record's header and body. That text is normalised and stripped of line breaks,
 * then printed under the caller's bare identifier. The two log methods differ only in whether a
 * throwable is attached.
 */
package unnamed;

import android.util.Log;

import java.text.Normalizer;

public final class LiteLogger {

    public LiteLogger(boolean enabled) {
    }

    public LiteLogger() {
    }

    public void logWithThrowable(int logPriority, String identifier, String message, Throwable error) {
        LiteLogRecord record = createLogRecord(logPriority, identifier, message, error);
        Log.println(logPriority, identifier, sanitizeMessage(new StringBuilder().append(record.getHeader()).append(record.getBody()).toString()));
    }

    public final LiteLogRecord createLogRecord(int logPriority, String identifier, String message, Throwable error) {
        // The prefixed tag lives inside the record, while Log.println receives the unprefixed
        // identifier.
        LiteLogRecord record = new LiteLogRecord(logPriority, TwoStringBuilderConcat.concat("LITE_SDK-", identifier), true);
        record.addMessage(message);
        record.addThrowable(error);
        return record;
    }

    /**
     * NFKC first folds compatibility characters into standard forms. Removing CR and LF afterwards
     * keeps each message on one log line. A null input yields an empty string.
     */
    public final String sanitizeMessage(String input) {
        if (input != null) {
            return Normalizer.normalize(input, Normalizer.Form.NFKC)
                    .replace("\n", "")
                    .replace("\r", "");
        }
        return "";
    }

    public void log(int logPriority, String identifier, String message) {
        LiteLogRecord record = createLogRecord(logPriority, identifier, message, null);
        Log.println(logPriority, identifier, sanitizeMessage(new StringBuilder().append(record.getHeader()).append(record.getBody()).toString()));
    }
}
