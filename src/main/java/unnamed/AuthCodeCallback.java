/*
 * Reports a device authcode update result to the owning DeviceControlSyncTask, with onResult
 * casting the data to a list before handing off to handleResult.
 */
package unnamed;

import com.huawei.iotplatform.appcommon.base.openapi.callback.BaseCallback;
import com.huawei.iotplatform.appcommon.base.openapi.log.Log;

import java.util.List;

public class AuthCodeCallback implements BaseCallback {
    public final DeviceControlSyncTask owner;

    public AuthCodeCallback(DeviceControlSyncTask owner) {
        this.owner = owner;
    }

    public void handleResult(int code, String description, List<String> list) {
        // The done flag and the code are recorded first so both are already set when
        // notifyIfFinished runs.
        DeviceControlSyncTask.setAuthDone(owner, true);
        owner.authResult = code;
        owner.notifyIfFinished();

        Log.info(true, DeviceControlSyncTask.TAG, new Object[]{"device update authcode finish", " code:", Integer.valueOf(code)});
    }

    @Override
    public void onResult(int code, String description, Object data) {
        handleResult(code, description, (List) data);
    }
}
