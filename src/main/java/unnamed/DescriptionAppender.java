package unnamed;

import java.util.Map;

/**
 * Builds a description piece by piece: each step appends a value and the label that follows it,
 * and hands back the value of the next slot.
 */
public final class DescriptionAppender {
    private DescriptionAppender() {
    }

    /**
     * Appends value and then label to builder, and returns the entry of slots under nextIndex.
     */
    public static String appendAndGet(StringBuilder builder, String value, String label, int nextIndex,
        Map<Integer, String> slots) {
        builder.append(value).append(label);
        return slots.get(nextIndex);
    }
}
