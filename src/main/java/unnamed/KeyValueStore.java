package unnamed;

import java.util.Deque;
import java.util.Map;

/**
 * Key-value data storage.
 *
 */
public interface KeyValueStore {
    /**
     * Fetch the value by providing the unique identifier or key of the data object.
     *
     * @param key key
     * @return value
     */
    String getValue(String key);

    /**
     * Fetch the value by providing the unique identifier or key of the data object.
     *
     * @param key key
     * @return value
     */
    String get(String key);

    /**
     * Put value
     *
     * @param key key
     * @param value value
     */
    void put(String key, String value);

    /**
     * Delete data.
     *
     * @param key key
     */
    void remove(String key);

    /**
     * Clear all the data objects.
     */
    void clear();

    /**
     * Put all data
     *
     * @param data data
     */
    void putAll(Map<String, String> data);

    /**
     * Fetch all the data objects.
     */
    Map<String, String> getAll();

    /**
     * Fetch the deque of data by key.
     *
     * @param key key
     * @return Deque.
     */
    Deque<String> getQueue(String key);

    /**
     * Clear the data of specified key.
     *
     * @param key key
     */
    void clearKey(String key);

    /**
     * Save data.
     *
     * @param key key
     * @param value value
     */
    void addValue(String key, String value);
}
