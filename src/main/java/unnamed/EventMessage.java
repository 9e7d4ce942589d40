package unnamed;

/**
 * A message to the awareness service: a header and the envelope of its events.
 */
public class EventMessage {
    public DeviceHeader header;

    public EventEnvelope content;
}
