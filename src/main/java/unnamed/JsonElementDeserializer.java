package unnamed;

import com.google.gson.JsonParseException;

import java.lang.reflect.Type;

public interface JsonElementDeserializer<T> {
    /**
     * Throws JsonParseException when json cannot become a T.
     */
    T deserialize(JsonElement json, Type typeOfT, DeserializationContext context) throws JsonParseException;
}
