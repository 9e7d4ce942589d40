package unnamed;

import java.util.List;

/**
 * The events a message carries, with the version of their format.
 */
public class EventEnvelope {
    public String version;

    public List<CountedItem> events;
}
