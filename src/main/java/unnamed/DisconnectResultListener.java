package unnamed;

import com.huawei.iotplatform.appcommon.base.openapi.log.Log;

/**
 * Ends the network config at once when the device acknowledged none of its tries.
 */
public class DisconnectResultListener implements CommandSendThread.ResultListener {
    public final NanSessionManager manager;

    public DisconnectResultListener(NanSessionManager manager) {
        this.manager = manager;
    }

    @Override
    public void onSendFinished(boolean isAcked) {
        Log.info(true, NanSessionManager.TAG, "send network config finished, acked ", isAcked);
        if (!isAcked) {
            manager.handleNetConfigTimeout();
        }
    }
}
