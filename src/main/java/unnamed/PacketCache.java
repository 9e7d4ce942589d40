/*
 * Holds one process-wide map from a message's iv to the PacketAssembler collecting its fragments;
 * callers get, put and remove by that key, and clear drops all pending reassemblies at once.
 */
package unnamed;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Process-wide cache of the fragmented Wi-Fi Aware messages being reassembled, keyed by the
 * message's iv.
 */
public class PacketCache {
    private static final PacketCache INSTANCE = new PacketCache();

    /**
     * A ConcurrentHashMap, so several threads can use it without locking; put on an existing key
     * replaces that assembler.
     */
    private final Map<String, PacketAssembler> assemblers = new ConcurrentHashMap<>();

    private PacketCache() {
    }

    public static PacketCache getInstance() {
        return INSTANCE;
    }

    public PacketAssembler get(String key) {
        return assemblers.get(key);
    }

    public void put(String key, PacketAssembler assembler) {
        assemblers.put(key, assembler);
    }

    public void remove(String key) {
        assemblers.remove(key);
    }

    public void clear() {
        assemblers.clear();
    }
}
