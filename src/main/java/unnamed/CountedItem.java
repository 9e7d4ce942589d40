package unnamed;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.json.JSONObject;

/**
 * One event of an EventEnvelope: a header (namespace, name) and a payload of named values.
 */
public class CountedItem {
    public JsonObject header = new JsonObject();

    public JsonObject payload = new JsonObject();

    public void putHeader(String key, String value) {
        header.addProperty(key, value);
    }

    public void putPayload(String key, String value) {
        payload.addProperty(key, value);
    }

    public void putPayloadBoolean(String key, boolean value) {
        payload.addProperty(key, value);
    }

    public void putPayloadJson(String key, JSONObject value) {
        payload.add(key, value == null ? null : JsonParser.parseString(value.toString()));
    }
}
