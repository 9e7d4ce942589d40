/*
 * Abstract hook that acts on a Gson JsonReader, with one static INSTANCE slot for an
 * implementation.
 */
package unnamed;

import com.google.gson.stream.JsonReader;

import java.io.IOException;

public abstract class NameValuePromoter {
    public static NameValuePromoter INSTANCE;

    public abstract void promoteNameToValue(JsonReader jsonReader) throws IOException;
}
