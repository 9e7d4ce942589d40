/*
 * Lifecycle callbacks for a task: a start notice, progress reported as a long, and an end notice.
 */
package unnamed;

public interface BleTaskListener {
    void onStart();

    void onProgress(long progress);

    void onEnd();
}
