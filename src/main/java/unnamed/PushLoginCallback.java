package unnamed;

import com.huawei.iotplatform.appcommon.base.openapi.callback.BaseCallback;

/**
 * Result of logging this phone in to the cloud message center with its push token.
 */
public class PushLoginCallback implements BaseCallback<Object> {
    public final HomeManager homeManager;

    public PushLoginCallback(HomeManager homeManager) {
        this.homeManager = homeManager;
    }

    @Override
    public void onResult(int result, String msg, Object obj) {
        HomeManager.logPushTokenResult(result, msg, obj);
    }
}
