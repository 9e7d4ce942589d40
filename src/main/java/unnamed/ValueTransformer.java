/*
 * Maps a value to a new value of the same type, given an int epoch.
 */
package unnamed;

public interface ValueTransformer<T> {
    T transform(T value, int epoch);
}
