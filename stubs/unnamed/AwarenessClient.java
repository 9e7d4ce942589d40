// Stand-in for the older awareness service SDK's client callbacks (outside code): the callback a
// fence request answers through.
package unnamed;

import com.huawei.hiai.awareness.service.RequestResult;

public final class AwarenessClient {
    private AwarenessClient() {
    }

    /**
     * Receives the service's answer to one fence request.
     */
    public interface ResultCallback {
        void onRequestResult(RequestResult requestResult);
    }
}
