/*
 * Exposes a string key and a string value through getters.
 */
package unnamed;

public interface KeyValue {
    String getKey();

    String getValue();
}
