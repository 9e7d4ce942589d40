package unnamed;

import java.util.LinkedHashMap;

/**
 * Fields of one analytics (HA) event of the UCS credential component, handed to
 * HACapability.onEvent.
 */
public class HAEventData extends LinkedHashMap<String, String> {
    private static final long serialVersionUID = 1L;
}
