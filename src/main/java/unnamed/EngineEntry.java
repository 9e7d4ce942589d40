package unnamed;

/**
 * Marks a method through which the engine is started, stopped or set up.
 */
public @interface EngineEntry {
}
