package unnamed;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;

import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Optional;

/**
 * JSON helpers of the decision SDK, on gson: text to a tree, a map, a list or a bean, and back.
 * Unparsable text gives null, an empty Optional or an empty map rather than an exception.
 */
public final class DecisionJsonUtil {
    private static final String TAG = "JsonUtil";

    private static final Gson GSON = new Gson();

    private DecisionJsonUtil() {
    }

    public static String toJson(Object object) {
        return GSON.toJson(object);
    }

    /**
     * The text as a JSON object; null when it is no object or does not parse.
     */
    public static JsonObject parseElement(String json) {
        try {
            JsonElement element = JsonParser.parseString(json);
            return element != null && element.isJsonObject() ? element.getAsJsonObject() : null;
        } catch (JsonParseException | IllegalStateException e) {
            AwLog.error(TAG, "parse json element failed");
            return null;
        }
    }

    public static <T> Optional<T> parseOptional(String json, Class<T> clazz) {
        try {
            return Optional.ofNullable(GSON.fromJson(json, clazz));
        } catch (JsonParseException e) {
            AwLog.error(TAG, "parse json to " + clazz.getSimpleName() + " failed");
            return Optional.empty();
        }
    }

    /**
     * Nested objects come back as maps and arrays as lists; unparsable text gives an empty map.
     */
    public static Map<String, Object> parseMap(String json) {
        try {
            Map<String, Object> map = GSON.fromJson(json, new TypeToken<Map<String, Object>>() { }.getType());
            return map != null ? map : Collections.emptyMap();
        } catch (JsonParseException e) {
            AwLog.error(TAG, "parse json to map failed");
            return Collections.emptyMap();
        }
    }

    public static <T> List<T> parseList(String json, Class<T> clazz) {
        try {
            List<T> list = GSON.fromJson(json, TypeToken.getParameterized(List.class, clazz).getType());
            return list != null ? list : Collections.emptyList();
        } catch (JsonParseException e) {
            AwLog.error(TAG, "parse json to list failed");
            return Collections.emptyList();
        }
    }
}
