/*
 * Offers one static initialize method whose body does nothing.
 */
package unnamed;

public final class NoOpHelper {
    /**
     * Does nothing.
     */
    public static void initialize() {
    }
}
