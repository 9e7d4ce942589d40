package unnamed;

import android.app.PendingIntent;

import com.huawei.hiai.awareness.client.AwarenessFence;
import com.huawei.hiai.awareness.client.AwarenessSnapshot;
import com.huawei.hiai.awareness.client.QueryObject;

/**
 * A fence request for the awareness service: register a fence whose events go to a service of this
 * app or to a PendingIntent, or unregister the fence with an identifier. The result of the request
 * is reported to the callback set with setCallback.
 */
public final class AwarenessRequest {
    private final AwarenessFence fence;

    private final String serviceName;

    private final PendingIntent pendingIntent;

    private final String identifier;

    private final RequestInfo requestInfo;

    private FenceResultListener callback;

    private AwarenessRequest(AwarenessFence fence, String serviceName, PendingIntent pendingIntent,
        String identifier, String description) {
        this.fence = fence;
        this.serviceName = serviceName;
        this.pendingIntent = pendingIntent;
        this.identifier = identifier;
        this.requestInfo = new RequestInfo(description);
    }

    /**
     * Registers the fence; its events start the named service of this app.
     */
    public static AwarenessRequest ofService(AwarenessFence fence, String serviceName) {
        return new AwarenessRequest(fence, serviceName, null, fence == null ? null : fence.b,
            "register service#" + serviceName);
    }

    /**
     * Registers the fence; its events are sent with the pendingIntent.
     */
    public static AwarenessRequest ofPendingIntent(AwarenessFence fence, PendingIntent pendingIntent) {
        return new AwarenessRequest(fence, null, pendingIntent, fence == null ? null : fence.b,
            "register pendingIntent");
    }

    /**
     * Unregisters the fence registered under the identifier.
     */
    public static AwarenessRequest ofUnregister(String identifier) {
        return new AwarenessRequest(null, null, null, identifier, "unregister");
    }

    /**
     * The listener that receives the service's result; returns this request.
     */
    public AwarenessRequest setCallback(FenceResultListener callback) {
        this.callback = callback;
        return this;
    }

    /**
     * Registers the fence; its events start the named service of this app.
     */
    public static AwarenessRequest create(AwarenessFence fence, String serviceName) {
        return ofService(fence, serviceName);
    }

    /**
     * Same as setCallback.
     */
    public AwarenessRequest setResultListener(FenceResultListener callback) {
        return setCallback(callback);
    }

    public FenceResultListener getCallback() {
        return callback;
    }

    public AwarenessFence getFence() {
        return fence;
    }

    public String getServiceName() {
        return serviceName;
    }

    public PendingIntent getPendingIntent() {
        return pendingIntent;
    }

    public String getIdentifier() {
        return identifier;
    }

    public boolean isUnregister() {
        return fence == null;
    }

    public RequestInfo getRequestInfo() {
        return requestInfo;
    }

    private QueryObject query;

    private AwarenessService2.AwarenessCallback envelopeCallback;

    /**
     * Queries the named awareness service; the answering envelope goes to callback.
     */
    public static AwarenessRequest create(String serviceName, QueryObject query,
        AwarenessService2.AwarenessCallback callback) {
        AwarenessRequest request = new AwarenessRequest(null, serviceName, null, null, "query#" + serviceName);
        request.query = query;
        request.envelopeCallback = callback;
        return request;
    }

    public QueryObject getQuery() {
        return query;
    }

    public AwarenessService2.AwarenessCallback getEnvelopeCallback() {
        return envelopeCallback;
    }

    private AwarenessSnapshot snapshot;

    /**
     * Queries a snapshot of the awareness data; the answering envelope goes to callback.
     */
    public static AwarenessRequest create(AwarenessSnapshot snapshot, AwarenessService2.AwarenessCallback callback) {
        AwarenessRequest request = new AwarenessRequest(null, null, null, null, "snapshot");
        request.snapshot = snapshot;
        request.envelopeCallback = callback;
        return request;
    }

    public AwarenessSnapshot getSnapshot() {
        return snapshot;
    }

    /**
     * The listener told whether the request was dispatched; same as setCallback.
     */
    public AwarenessRequest setWaiter(FenceResultListener waiter) {
        return setCallback(waiter);
    }

    /**
     * Same as setWaiter.
     */
    public AwarenessRequest withResultWaiter(FenceResultListener waiter) {
        return setCallback(waiter);
    }

    /**
     * What kind of request this is, for logs.
     */
    public static final class RequestInfo {
        private final String description;

        RequestInfo(String description) {
            this.description = description;
        }

        public String getDescription() {
            return description;
        }
    }
}
