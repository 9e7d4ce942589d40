/*
 * Untyped Function that casts each input to JsonElement and returns its getValue(); any other
 * input throws ClassCastException.
 */
package unnamed;

import java.util.function.Function;

/**
 * Maps a JsonElement to its value.
 */
public final class ResultMapper implements Function {
    public ResultMapper() {
    }

    @Override
    public final Object apply(Object o) {
        return ((JsonElement) o).getValue();
    }

    public ResultMapper(int ignored) {
    }
}
