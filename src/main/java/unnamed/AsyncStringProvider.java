/*
 * Interface for fetching a String result as a Task3, given one boolean flag.
 */
package unnamed;

public interface AsyncStringProvider {
    Task3<String> fetch(boolean flag);
}
