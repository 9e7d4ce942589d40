/*
 * Holds one lazily created shared instance with a settable name. getInstance builds it on first
 * use with double-checked locking on lock, and volatile makes the finished object visible to every
 * thread.
 */
package unnamed;

public class SingletonStore {
    public String name;
    public static final Object lock = new Object();

    public static volatile SingletonStore instance;

    public SingletonStore() {}

    public static SingletonStore getInstance() {
        if (instance == null) {
            // Contention only occurs at the first invocation of `getInstance()`
            synchronized (lock) {
                // Checked again inside the lock because another thread may have created the
                // instance while this one waited.
                if (instance == null)
                    instance = new SingletonStore(0);
            }
        }
        return instance;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public SingletonStore(int i) {}
}
