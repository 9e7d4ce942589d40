/*
 * Forwards the result of an asynchronous query through the BaseCallback interface to a
 * ConfigManager3, logging the error code on the way.
 */
package unnamed;

import com.huawei.iotplatform.appcommon.base.openapi.callback.BaseCallback;
import com.huawei.iotplatform.appcommon.base.openapi.log.Log;

public class CheckResultCallback implements BaseCallback {
    public final ConfigManager3 target;

    public CheckResultCallback(ConfigManager3 configManager3) {
        this.target = configManager3;
    }

    public void handleTmsResult(int errCode, String str, final UserQueryResult val) {
        Log.info(true, ConfigManager3.getTag(), "checkFromTms errCode = ", Integer.valueOf(errCode));
        this.target.handleSignQueryResponse(errCode, str, val);
    }

    @Override // com.huawei.iotplatform.appcommon.base.openapi.callback.BaseCallback
    public void onResult(int i, String str, Object obj) {
        // The untyped result is cast before forwarding, so any object that is not a
        // UserQueryResult throws ClassCastException, while a null result passes through as null.
        handleTmsResult(i, str, (UserQueryResult) obj);
    }
}
