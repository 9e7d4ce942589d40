package unnamed;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

/**
 * Builds GsonUtils's configured Gson: HTML characters in uploaded metadata (URLs, names) are
 * written as they are rather than as unicode escapes.
 */
public class GsonBuilderHelper {
    public final GsonBuilder builder = new GsonBuilder();

    public GsonBuilderHelper configure() {
        builder.disableHtmlEscaping();
        return this;
    }

    public Gson build() {
        return builder.create();
    }
}
