package unnamed;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The bond in progress for each Bluetooth address, one dispatcher an address.
 */
public class BondCallbackRegistry {
    private static final BondCallbackRegistry INSTANCE = new BondCallbackRegistry();

    private final Map<String, BondCallbackDispatcher> dispatchers = new ConcurrentHashMap<>();

    public static BondCallbackRegistry getInstance() {
        return INSTANCE;
    }

    public BondCallbackDispatcher getDispatcher(String address) {
        return dispatchers.computeIfAbsent(address == null ? "" : address, BondCallbackDispatcher::new);
    }

    /**
     * Drops the address's dispatcher and stops its listening.
     */
    public void remove(String address) {
        BondCallbackDispatcher dispatcher = dispatchers.remove(address == null ? "" : address);
        if (dispatcher != null) {
            dispatcher.release();
        }
    }
}
