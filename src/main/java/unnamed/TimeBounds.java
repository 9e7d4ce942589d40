/*
 * Exposes a start time and a total count as long values.
 */
package unnamed;

public interface TimeBounds {
    long getStartTime();

    long getTotalCount();
}
