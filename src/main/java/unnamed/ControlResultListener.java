package unnamed;

import com.huawei.iotplatform.appcommon.base.openapi.log.Log;

/**
 * Logs how sending a control command ended; its callback has the result.
 */
public class ControlResultListener implements CommandSendThread.ResultListener {
    public final NanSessionManager manager;

    public ControlResultListener(NanSessionManager manager) {
        this.manager = manager;
    }

    @Override
    public void onSendFinished(boolean isAcked) {
        Log.info(true, NanSessionManager.TAG, "send control finished, acked ", isAcked);
    }
}
