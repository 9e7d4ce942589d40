/*
 * Keeps CacheEntry objects by string key in one shared instance. Getters return null, or
 * Long.MAX_VALUE for expiry, when a key is absent, and each setter changes the stored entry in
 * place only if the key already exists, so a key must be put before it can be updated.
 */
package unnamed;

import java.util.HashMap;
import java.util.Set;

public class PropertyStore {

    public static final PropertyStore sharedInstance = new PropertyStore();

    public HashMap<String, CacheEntry> entries = new HashMap<String, CacheEntry>();

    public static PropertyStore getInstance() {
        return sharedInstance;
    }

    public String getLabel(String key) {
        CacheEntry entry = entries.get(key);
        return entry != null ? entry.getLabel() : null;
    }

    public String getDescription(String key) {
        CacheEntry entry = entries.get(key);
        return entry != null ? entry.getDescription() : null;
    }

    public long getExpiry(String key) {
        CacheEntry entry = entries.get(key);
        // A missing key reports the largest long, so its expiry time is never reached.
        return entry != null ? entry.getExpiry() : Long.MAX_VALUE;
    }

    public Set<String> getKeys() {
        // Returns the map's live key view, so later puts and removes show through it.
        return entries.keySet();
    }

    public void put(String key, CacheEntry entry) {
        entries.put(key, entry);
    }

    /**
     * Silently does nothing for an unknown key; no entry is created.
     */
    public void setPriority(String key, int priority) {
        CacheEntry entry = entries.get(key);
        if (entry != null) {
            entry.setPriority(priority);
        }
    }

    public void setStatus(String key, int status) {
        CacheEntry entry = entries.get(key);
        if (entry != null) {
            entry.setStatus(status);
        }
    }

    /**
     * The entry argument is ignored; removal goes by key alone.
     */
    public void remove(String key, CacheEntry entry) {
        entries.remove(key);
    }

    public void setLabel(String key, String label) {
        CacheEntry entry = entries.get(key);
        if (entry != null) {
            entry.setLabel(label);
        }
    }

    public void setSize(String key, int width, int height) {
        CacheEntry entry = entries.get(key);
        if (entry != null) {
            entry.setSize(width, height);
        }
    }

    public void setScale(String key, float scale) {
        CacheEntry entry = entries.get(key);
        if (entry != null) {
            entry.setScale(scale);
        }
    }
}
