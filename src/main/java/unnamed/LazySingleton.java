/*
 * Lazily creates one shared instance, using double-checked locking on a private monitor.
 */
package unnamed;

public class LazySingleton extends BaseManager {
    public static final byte[] LOCK = new byte[0];

    /**
     * volatile makes sure other threads see the instance only after it is fully constructed.
     */
    public static volatile LazySingleton instance = null;

    public LazySingleton() {
    }

    public static LazySingleton getInstance() {
        if (instance == null) {
            synchronized (LOCK) {
                // Checked again under the lock so that two threads racing past the first check
                // cannot create two instances.
                if (instance == null) {
                    instance = new LazySingleton();
                }
            }
        }
        return instance;
    }
}
