/*
 * Lazily creates a process-wide instance under the class lock and declares a callback interface
 * with a string result and an integer error code.
 */
package unnamed;

public final class SharedInstanceHolder {
    public static SharedInstanceHolder instance;

    public static SharedInstanceHolder getInstance() {
        // Locking makes concurrent first calls create only one instance.
        synchronized (SharedInstanceHolder.class) {
            if (instance == null) {
                instance = new SharedInstanceHolder();
            }
            return instance;
        }
    }

    public interface ResultCallback2 {
        void onResult(String result);

        void onError(int code);
    }
}
