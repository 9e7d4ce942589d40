/*
 * Adapts a generic BaseCallback result into a typed query result, logs the error code, and hands
 * code, message and result to the ConfigManager3 it was built with.
 */
package unnamed;

import com.huawei.iotplatform.appcommon.base.openapi.callback.BaseCallback;
import com.huawei.iotplatform.appcommon.base.openapi.log.Log;

public class CheckResultCallback implements BaseCallback {
    public final ConfigManager3 target;

    public CheckResultCallback(ConfigManager3 configManager3) {
        this.target = configManager3;
    }

    public void handleTmsResult(int errCode, String message, final UserQueryResult val) {
        Log.info(true, ConfigManager3.getTag(), "checkFromTms errCode = ", Integer.valueOf(errCode));
        this.target.handleSignQueryResponse(errCode, message, val);
    }

    @Override // com.huawei.iotplatform.appcommon.base.openapi.callback.BaseCallback
    public void onResult(int errCode, String message, Object result) {
        // The cast throws ClassCastException if result is not a UserQueryResult, while a null
        // result passes through unchanged.
        handleTmsResult(errCode, message, (UserQueryResult) result);
    }
}
