package unnamed;

/**
 * Prepares JSON text for parsing.
 */
public final class JsonTextNormalizer {
    private JsonTextNormalizer() {
    }

    /**
     * The text as given, or "" for null, so that a missing text parses to nothing rather than
     * throwing.
     */
    public static String normalize(String json) {
        return json == null ? "" : json;
    }
}
