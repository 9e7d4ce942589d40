/*
 * Gives the home hub client's log calls to the shared Log. Each of the four levels passes true and
 * TopoManager's current tag, then the message and its parameters packed into one array by parts.
 */
package unnamed;

import com.huawei.iotplatform.appcommon.base.openapi.log.Log;

/**
 * Log sink handed to the home hub client: writes its lines through the tree's Log under TopoManager's tag.
 */
public class DefaultHubServiceListener implements HubLogSink {
    public DefaultHubServiceListener(int unused) {
    }

    /**
     * Puts the message first and the parameters after it, in order. For example, "a" with (1, 2)
     * gives ["a", 1, 2], and a null parameter array gives just [message].
     */
    public static Object[] parts(String message, Object... params) {
        Object[] parts = new Object[(params == null ? 0 : params.length) + 1];
        parts[0] = message;
        if (params != null) {
            System.arraycopy(params, 0, parts, 1, params.length);
        }
        return parts;
    }

    @Override
    public void debug(String message, Object... params) {
        Log.debug(true, TopoManager.getTag(), parts(message, params));
    }

    @Override
    public void error(String message, Object... params) {
        Log.error(true, TopoManager.getTag(), parts(message, params));
    }

    @Override
    public void info(String message, Object... params) {
        Log.info(true, TopoManager.getTag(), parts(message, params));
    }

    @Override
    public void warn(String message, Object... params) {
        Log.warn(true, TopoManager.getTag(), parts(message, params));
    }
}
