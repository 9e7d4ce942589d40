package unnamed;

import com.huawei.iotplatform.appcommon.base.openapi.callback.BaseCallback;

/**
 * Reports the disconnect command's end to the caller: 0 when the device acknowledged it, else -1.
 */
public class DisconnectCommandListener implements CommandSendThread.ResultListener {
    public final NanSessionManager manager;

    public final BaseCallback<String> callback;

    public DisconnectCommandListener(NanSessionManager manager, BaseCallback<String> callback) {
        this.manager = manager;
        this.callback = callback;
    }

    @Override
    public void onSendFinished(boolean isAcked) {
        if (callback != null) {
            callback.onResult(isAcked ? 0 : -1, "", "");
        }
    }
}
