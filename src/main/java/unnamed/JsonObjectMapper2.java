/*
 * Function that casts its input to a fastjson JSONObject and returns its "source" value as a
 * string; the int constructor ignores its argument.
 */
package unnamed;

import com.alibaba.fastjson.JSONObject;

import java.util.function.Function;

public final class JsonObjectMapper2 implements Function {
    public JsonObjectMapper2() {}

    @Override // java.util.function.Function
    public final Object apply(Object obj) {
        return ((JSONObject) obj).getString("source");
    }

    public JsonObjectMapper2(int i) {}
}
