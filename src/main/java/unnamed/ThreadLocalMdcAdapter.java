/*
 * Keeps a per-thread string map for diagnostic context, plus one deque store per adapter for
 * queued values. The map lives in an InheritableThreadLocal, so a child thread starts with a copy
 * of its parent's map taken when the child is created, and later changes on either side stay
 * apart. put creates the map lazily, and reads on a thread with no map return null. The deque
 * methods only delegate to DequeStore, which is not per thread.
 */
package unnamed;

import java.util.Deque;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class ThreadLocalMdcAdapter implements KeyValueStore {
    public final DequeStore store = new DequeStore();
    public final InheritableThreadLocal<Map<String, String>> contextMap = new InheritableThreadLocal<Map<String, String>>() {

        @Override
        public Map<String, String> childValue(Map<String, String> parentValue) {
            // Copying the parent map keeps a child thread's puts out of the parent's context.
            if (parentValue == null) {
                return null;
            }
            return new HashMap<String, String>(parentValue);
        }

    };

    @Override
    public void put(String key, String val) {
        if (key == null) {
            throw new IllegalArgumentException("key cannot be null");
        }

        Map<String, String> current = contextMap.get();
        if (current == null) {
            current = new HashMap<>();
            contextMap.set(current);
        }
        current.put(key, val);
    }

    @Override
    public String get(String key) {
        final Map<String, String> map = contextMap.get();
        if ((map != null) && (key != null)) {
            return map.get(key);
        } else {
            return null;
        }
    }



    @Override
    public void remove(String key) {
        final Map<String, String> map = contextMap.get();
        if (map != null) {
            map.remove(key);
        }
    }



    @Override
    public void clear() {
        Map<String, String> map = contextMap.get();
        if (map != null) {
            map.clear();
            // Dropping the thread-local entry after clearing lets the next put start a fresh map.
            contextMap.remove();
        }
    }


    public Set<String> getKeys() {
        final Map<String, String> map = contextMap.get();
        if (map != null) {
            // Returns the live key set, so it follows later puts and removals on this thread;
            // getAll returns a copy instead.
            return map.keySet();
        } else {
            return null;
        }
    }
    
    @Override
    public Map<String, String> getAll() {
        final Map<String, String> map = contextMap.get();
        if (map != null) {
            return new HashMap<>(map);
        } else {
            return null;
        }
    }

    @Override
    public void putAll(Map<String, String> map) {
        // Replaces the whole context with a copy; a null map leaves no context, so gets return
        // null until the next put.
        final Map<String, String> copiedMap = (map != null) ? new HashMap<>(map) : null;
        contextMap.set(copiedMap);
    }

    @Override
    public String getValue(String key) {
        return store.getValue(key);
    }

    @Override
    public void clearKey(String key) {
        store.clearKey(key);
    }

    @Override
    public void addValue(String key, String value) {
        store.addValue(key, value);
    }

    @Override
    public Deque<String> getQueue(String key) {
        return store.getQueue(key);
    }
}
