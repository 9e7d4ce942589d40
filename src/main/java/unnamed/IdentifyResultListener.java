/*
 * Completion listener for sending identify through CommandSendThread; it logs whether the send was
 * acknowledged and changes no state.
 */
package unnamed;

import com.huawei.iotplatform.appcommon.base.openapi.log.Log;

/**
 * Logs how sending identify ended.
 */
public class IdentifyResultListener implements CommandSendThread.ResultListener {
    public final NanSessionManager manager;

    public IdentifyResultListener(NanSessionManager manager) {
        this.manager = manager;
    }

    @Override
    public void onSendFinished(boolean isAcked) {
        Log.info(true, NanSessionManager.TAG, "send identify finished, acked ", isAcked);
    }
}
