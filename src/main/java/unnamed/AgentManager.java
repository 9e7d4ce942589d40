package unnamed;

import com.huawei.iotplatform.appcommon.base.openapi.log.Log;
import com.huawei.iotplatform.appcommon.base.openapi.utils.SyncCloudApiUtil;

import java.util.Map;

/**
 * The headers with which the app, as the user's agent, calls the cloud. They are built anew for
 * each request, so an expired agent leaves nothing cached: the next request is built afresh.
 */
public final class AgentManager {
    public static final String TAG = "AgentManager";

    private AgentManager() {
    }

    /**
     * A new, mutable map of the common cloud headers.
     */
    public static Map<String, String> getAgentHeaders() {
        return SyncCloudApiUtil.genAiLifeHeaders();
    }

    public static Map<String, String> createHeaders() {
        return getAgentHeaders();
    }

    public static Map<String, String> getSession() {
        return getAgentHeaders();
    }

    public static void onAgentExpired() {
        Log.info(true, TAG, "agent expired, headers are rebuilt on the next request");
    }

    public static void invalidate() {
        onAgentExpired();
    }
}
