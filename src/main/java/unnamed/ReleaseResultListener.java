package unnamed;

import com.huawei.iotplatform.appcommon.base.openapi.callback.BaseCallback;

/**
 * Once the package's device is disconnected, whatever the result, every Wi-Fi Aware resource is
 * released.
 */
public class ReleaseResultListener implements BaseCallback<String> {
    public final NanSessionManager manager;

    public ReleaseResultListener(NanSessionManager manager) {
        this.manager = manager;
    }

    @Override
    public void onResult(int code, String msg, String data) {
        manager.releaseAll();
    }
}
