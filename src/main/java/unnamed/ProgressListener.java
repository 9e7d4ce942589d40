package unnamed;

/**
 * Listener interface for receiving progress event updates
 *
 *
 * ProgressListener interface
 */
public interface ProgressListener {
    /**
     * onProgress event received
     *
     * @param progress update progress
     */
    void onProgress(int progress);
}
