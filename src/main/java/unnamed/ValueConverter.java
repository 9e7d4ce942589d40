/*
 * Declares one method that turns a typed value into a Gson JsonElement.
 */
package unnamed;

import com.google.gson.JsonElement;
import java.lang.reflect.Type;

public interface ValueConverter<T> {
    JsonElement convert(T value, Type type, JsonAdapter jsonAdapter);
}
