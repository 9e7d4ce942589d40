package unnamed;

/**
 * Marker class without members.
 */
public class NoopMarker {
}
