/*
 * Two-argument predicate over one type; each implementation decides what makes the first and
 * second values match.
 */
package unnamed;

public interface ValueComparator<T> {
    boolean compare(T first, T second);
}
