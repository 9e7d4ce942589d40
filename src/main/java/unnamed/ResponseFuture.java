/*
 * Keeps the newest response the parent handle accepts and lets other threads block until one
 * arrives. Both onResponse and acceptResponse leave acceptance to the parent's onResponse, then
 * store the response and call notifyAll under the instance lock that awaitResponse waits on.
 * Cancelling also unregisters any observer set earlier.
 */
package unnamed;

import java.util.concurrent.ScheduledThreadPoolExecutor;

/**
 * Observe handle that keeps the latest accepted response and lets callers wait for it.
 */
public class ResponseFuture extends ObserveHandle {
    public volatile ObservedResponse response = null;
    public volatile NotificationObserver observer;

    @Override
    public void setCanceled(boolean canceled) {
        super.setCanceled(canceled);
        // Only cancelling removes the observer, not clearing the flag, and only when setObserver
        // has already run.
        if (canceled && this.observer != null) {
            endpoint.removeObserver(this.observer);
        }
    }

    @Override
    public boolean onResponse(org.eclipse.californium.core.coap.Response received) {
        if (super.onResponse(received)) {
            synchronized (this) {
                this.response = new ObservedResponse(received);
                notifyAll();
            }
            return true;
        }
        return false;
    }

    public ObservedResponse getResponse() {
        return this.response;
    }

    public boolean acceptResponse(ObservedResponse observedResponse) {
        // A null response is rejected without asking the parent.
        boolean accepted = observedResponse != null ? super.onResponse(observedResponse.getResponse()) : false;
        if (observedResponse != null && accepted) {
            synchronized (this) {
                this.response = observedResponse;
                notifyAll();
            }
        }
        return accepted;
    }

    public void setObserver(NotificationObserver observer) {
        this.observer = observer;
    }

    public synchronized ObservedResponse awaitResponse(long timeout) {
        // Waits at most once, so a timeout or spurious wakeup with nothing stored returns null. A
        // timeout of 0 waits with no limit.
        if (this.response == null) {
            try {
                wait(timeout);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        return this.response;
    }

    public ResponseFuture(org.eclipse.californium.core.coap.Request message, MessageEndpoint messageEndpoint, ScheduledThreadPoolExecutor scheduledThreadPoolExecutor) {
        super(message, messageEndpoint, scheduledThreadPoolExecutor);
    }
}
