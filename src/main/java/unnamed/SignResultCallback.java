package unnamed;

import com.huawei.iotplatform.appcommon.base.openapi.callback.BaseCallback;
import com.huawei.iotplatform.appcommon.base.openapi.log.Log;

/**
 * Result of pushing the sign (or its withdrawal) to TMS. Once TMS holds the sign, the stored
 * claim flag says so; resetAuthorizeAgree and updateSignState read it.
 */
public class SignResultCallback implements BaseCallback<UserQueryResult> {
    public final ConfigManager3 manager;

    public final boolean isSign;

    public SignResultCallback(ConfigManager3 manager, boolean isSign) {
        this.manager = manager;
        this.isSign = isSign;
    }

    @Override
    public void onResult(int errorCode, String errorInfo, UserQueryResult result) {
        Log.info(true, ConfigManager3.TAG, "signToTms result ", errorCode, ", isSign ", isSign);
        if (errorCode != 0) {
            return;
        }
        manager.privacyConfig.setClaim(isSign);
    }
}
