package unnamed;

import com.google.gson.reflect.TypeToken;

import java.util.Map;

/**
 * Gson type token for a String-to-String map. The int argument is ignored.
 */
public final class StringMapResult
        extends TypeToken<Map<String, String>> {
    public StringMapResult() {}

    public StringMapResult(int i) {}
}
