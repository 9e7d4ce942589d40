package unnamed;

import java.util.List;

/**
 * Runs every queued callback and then clears the queue.
 */
public class CallbackFlushTask implements Runnable {
    public final CallbackOwner owner;
    /**
     * The list of callbacks to be flushed.
     */
    public final List callbacks;

    public CallbackFlushTask(CallbackOwner owner, List list) {
        this.owner = owner;
        this.callbacks = list;
    }

    /**
     * Elements that are not DeviceScanner throw ClassCastException. If a callback throws, the rest
     * are skipped and the list is not cleared.
     */
    @Override
    public void run() {
        for (DeviceScanner callback : (List<DeviceScanner>) this.callbacks) {
            callback.execute();
        }

        this.callbacks.clear();
    }
}
