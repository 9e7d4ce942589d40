/*
 * Passes the status and message to the callback together with a new ControlResponse; a null
 * callback throws NullPointerException.
 */
package unnamed;

import com.huawei.hilink.framework.kit.callback.BaseCallback;
import com.huawei.hilink.framework.kit.entity.event.ControlResponse;

public final class CallbackUtil {

    public static void sendResult(final BaseCallback callback, final int status, final String message) {
        callback.onResult(status, message, new ControlResponse());
    }
}
