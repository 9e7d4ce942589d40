package unnamed;

/**
 * Marks a method that puts a service in the foreground.
 */
public @interface ForegroundMarker {
}
