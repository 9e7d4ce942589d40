package unnamed;

import com.huawei.iotplatform.appcommon.base.openapi.callback.BaseCallback;

/**
 * Hands the privacy-sign query reply of UserQueryTask to the sign manager.
 */
public class QuerySignCallback implements BaseCallback<UserQueryResult> {
    public final ConfigManager3 manager;

    public QuerySignCallback(ConfigManager3 manager) {
        this.manager = manager;
    }

    @Override
    public void onResult(int errorCode, String errorInfo, UserQueryResult result) {
        manager.handleSignQueryResponse(errorCode, errorInfo, result);
    }
}
