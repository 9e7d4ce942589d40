/*
 * Maps a fastjson JSONObject to its "source" value as a string.
 */
package unnamed;

import com.alibaba.fastjson.JSONObject;

import java.util.function.Function;

public final class SourceFieldFunction implements Function {
    public SourceFieldFunction() {}

    @Override // java.util.function.Function
    public final Object apply(Object json) {
        // Input that is not a JSONObject fails the cast with ClassCastException, and null input
        // throws NullPointerException.
        return ((JSONObject) json).getString("source");
    }

    public SourceFieldFunction(int i) {}
}
