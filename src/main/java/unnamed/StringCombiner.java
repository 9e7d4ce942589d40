/*
 * Function that merges two strings into one result string.
 */
package unnamed;

public interface StringCombiner {
    String combine(String first, String second);
}
