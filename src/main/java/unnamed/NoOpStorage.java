/*
 * Implements KeyValueStore with every method doing nothing: writes, removes and clears are
 * discarded, and every read returns null rather than an empty map, queue or string.
 */
package unnamed;

import java.util.Deque;
import java.util.Map;

public class NoOpStorage implements KeyValueStore {
    public NoOpStorage() {
    }

    @Override
    public String getValue(String key) {
        return null;
    }

    @Override
    public void put(String key, String value) {
    }

    @Override
    public Map<String, String> getAll() {
        return null;
    }

    @Override
    public void clear() {
    }

    @Override
    public void putAll(Map<String, String> values) {
    }

    @Override
    public Deque<String> getQueue(String key) {
        return null;
    }

    @Override
    public void clearKey(String key) {

    }

    @Override
    public void addValue(String key, String value) {

    }

    @Override
    public String get(String native_js) {
        return null;
    }

    @Override
    public void remove(final String native_js) {
    }

    /**
     * The int argument is ignored, and the instance built is the same as the no-argument one.
     */
    public NoOpStorage(int ignored) {
    }
}
