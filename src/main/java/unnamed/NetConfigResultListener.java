/*
 * Completion listener for a network config cancel sent by CommandSendThread; it only logs whether
 * the device acknowledged it and changes no state.
 */
package unnamed;

import com.huawei.iotplatform.appcommon.base.openapi.log.Log;

/**
 * Logs how sending the network config cancel ended.
 */
public class NetConfigResultListener implements CommandSendThread.ResultListener {
    public final NanSessionManager manager;

    public NetConfigResultListener(NanSessionManager manager) {
        this.manager = manager;
    }

    @Override
    public void onSendFinished(boolean isAcked) {
        Log.info(true, NanSessionManager.TAG, "send cancel finished, acked ", isAcked);
    }
}
