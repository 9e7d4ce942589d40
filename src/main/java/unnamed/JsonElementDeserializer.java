/*
 * Contract for turning a Gson JsonElement into a value of type T, with the signature of Gson's own
 * deserializer callback.
 */
package unnamed;

import com.google.gson.JsonParseException;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonElement;
import java.lang.reflect.Type;

public interface JsonElementDeserializer<T> {
    T deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException;
}
