package unnamed;

/**
 * Marks a method kept for compatibility with older callers.
 */
public @interface CompatMarker {
}
