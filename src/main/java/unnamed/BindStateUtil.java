package unnamed;

import com.huawei.iotplatform.appcommon.base.openapi.log.Log;
import com.huawei.iotplatform.appcommon.homebase.openapi.entity.ClientInfoEntity;

/**
 * Which client runs the one device registration and the one device bind that may run at a time.
 * A start (action 1) is refused while another client owns the flow; a stop (action 2) is allowed to
 * the owner, or when no flow runs. A null client stands for the app itself.
 */
public final class BindStateUtil {
    public static final int ACTION_START = 1;
    public static final int ACTION_STOP = 2;

    private static final String TAG = "BindStateUtil";

    private static ClientInfoEntity registerOwner;

    private static ClientInfoEntity bindOwner;

    private BindStateUtil() {
    }

    public static synchronized boolean checkRegistering(ClientInfoEntity client, int action) {
        ClientInfoEntity caller = client == null ? new ClientInfoEntity() : client;
        if (registerOwner != null && !registerOwner.match(caller)) {
            return false;
        }
        registerOwner = action == ACTION_START ? caller : null;
        return true;
    }

    public static synchronized boolean checkBinding(ClientInfoEntity client, String sourceType, int action) {
        ClientInfoEntity caller = client == null ? new ClientInfoEntity() : client;
        if (bindOwner != null && !bindOwner.match(caller)) {
            return false;
        }
        Log.info(true, TAG, "checkBinding action ", action, " sourceType ", sourceType);
        bindOwner = action == ACTION_START ? caller : null;
        return true;
    }

    public static boolean checkBindOwner(ClientInfoEntity client, String sourceType, int action) {
        return checkBinding(client, sourceType, action);
    }

    public static synchronized void markBindFinished() {
        bindOwner = null;
    }

    public static synchronized void resetBindState() {
        bindOwner = null;
        registerOwner = null;
    }
}
