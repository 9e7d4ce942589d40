// Stand-in for the older awareness service SDK's client (outside code). The context awareness
// service is a system service of the device; none runs here, so connect reports false and every
// fence request is answered with RESULT_NO_SERVICE.
package unnamed;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.huawei.hiai.awareness.service.AwarenessFence;
import com.huawei.hiai.awareness.service.RequestResult;

public class ContextAwarenessClient {
    /** Code of every answer: the awareness service is not present. */
    public static final int RESULT_NO_SERVICE = -1;

    /** Fence state of a query: no such fence is registered. */
    public static final int FENCE_STATE_NONE = 0;

    public ContextAwarenessClient(Context context) {
    }

    /**
     * Binds the awareness service; false when the device has none, and the listener is not called.
     */
    public boolean connect(ServiceStateListener listener) {
        return false;
    }

    public boolean setClientInfo(Object clientInfo) {
        return false;
    }

    /**
     * The state of the given fence, as the result's code.
     */
    public RequestResult queryFence(AwarenessFence fence, PendingIntent pendingIntent) {
        return new RequestResult(FENCE_STATE_NONE, "fence not registered");
    }

    public boolean registerFence(AwarenessClient.ResultCallback callback, AwarenessFence fence,
            PendingIntent pendingIntent) {
        return answer(callback);
    }

    public boolean registerBroadcastFence(AwarenessClient.ResultCallback callback, AwarenessFence fence,
            PendingIntent pendingIntent, Intent queryIntent) {
        return answer(callback);
    }

    public boolean registerAppFence(AwarenessClient.ResultCallback callback, AwarenessFence fence,
            PendingIntent pendingIntent, Intent queryIntent) {
        return answer(callback);
    }

    public boolean unregisterFence(AwarenessClient.ResultCallback callback, AwarenessFence fence,
            PendingIntent pendingIntent) {
        return answer(callback);
    }

    private boolean answer(AwarenessClient.ResultCallback callback) {
        if (callback != null) {
            callback.onRequestResult(new RequestResult(RESULT_NO_SERVICE, "context awareness service unavailable"));
        }
        return false;
    }
}
