/*
 * Contract for producing Gson JsonElement trees from objects, with one variant that takes a target
 * Type.
 */
package unnamed;

import com.google.gson.JsonElement;
import java.lang.reflect.Type;

public interface JsonAdapter {
    JsonElement fromJson(Object src, Type typeOfT);
    JsonElement toJsonTree(Object src);
}
