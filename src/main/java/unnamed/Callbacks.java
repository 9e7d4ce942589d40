/*
 * Callback types for a single result value and for progress reports.
 */
package unnamed;

public interface Callbacks {

    public interface ValueCallback {
        void onValue(Object ret);
    }

    public interface ProgressCallback {
        void onProgress(Object curVale, int max);
    }
}
