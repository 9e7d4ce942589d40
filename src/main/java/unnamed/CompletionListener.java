/*
 * Callback with a single hook that is called when some piece of work finishes.
 */
package unnamed;

public interface CompletionListener {
    void onFinished();
}
