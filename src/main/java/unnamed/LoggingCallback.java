/*
 * BaseCallback that passes each result's code, message and data to ResultLogger.log; the int
 * constructor ignores its argument.
 */
package unnamed;

import com.huawei.iotplatform.appcommon.base.openapi.callback.BaseCallback;

public final class LoggingCallback implements BaseCallback {
    public LoggingCallback() {
    }

    @Override
    public final void onResult(int i, String str, Object obj) {
        ResultLogger.log(i, str, obj);
    }

    public LoggingCallback(int i) {
    }
}
