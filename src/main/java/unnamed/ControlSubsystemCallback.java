/*
 * Handles the success reply of a subsystem control call as a stub of IControlSubsystemCallback. It
 * logs the fuzzed device id and cancels the pending timeout task on SubsystemManager3's shared
 * handler so that task cannot fire after success. It then passes code 0, "success" and the reply
 * data to the callback if one was given.
 */
package unnamed;

import android.os.RemoteException;

import com.huawei.iotplatform.appcommon.base.openapi.callback.BaseCallback;
import com.huawei.iotplatform.appcommon.base.openapi.log.Log;
import com.huawei.iotplatform.appcommon.base.openapi.utils.CommonLibUtil;

public class ControlSubsystemCallback extends IControlSubsystemCallback.ControlSubsystemStub {

    public final SubsystemManager3 manager;
    public final Runnable timeoutTask;
    public final BaseCallback callback;

    public ControlSubsystemCallback(SubsystemManager3 manager, Runnable timeoutTask, BaseCallback callback) {
        super();
        this.manager = manager;
        this.timeoutTask = timeoutTask;
        this.callback = callback;
    }

    @Override
    public void onSuccess(String deviceId, String data) throws RemoteException {
        Log.info(true, SubsystemManager3.getTag(), "controlSubsystem success:", CommonLibUtil.fuzzyData(deviceId));
        SubsystemManager3.handler.removeCallbacks(timeoutTask);
        BaseCallback baseCallback = this.callback;
        if (baseCallback != null) {
            baseCallback.onResult(0, "success", data);
        }

    }
}
