/*
 * Maps a fastjson JSONObject to its "name" string. Any other input fails the cast with
 * ClassCastException.
 */
package unnamed;

import com.alibaba.fastjson.JSONObject;

import java.util.function.Function;

public final class JsonObjectFunction implements Function {
    public JsonObjectFunction() {
    }

    @Override
    public final Object apply(Object json) {
        return ((JSONObject) json).getString("name");
    }

    /**
     * The int argument is ignored.
     */
    public JsonObjectFunction(int unused) {
    }
}
