/*
 * Maps a fastjson JSONObject to its nested "extension" object.
 */
package unnamed;

import com.alibaba.fastjson.JSONObject;

import java.util.function.Function;

public final class JsonFunction implements Function {
    public JsonFunction() {
    }

    @Override
    public final Object apply(Object json) {
        // Any input that is not a JSONObject fails the cast with ClassCastException.
        return ((JSONObject) json).getJSONObject("extension");
    }

    public JsonFunction(int i) {
    }
}
