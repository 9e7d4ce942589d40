/*
 * A callback that passes each result code, message and data, with the data cast to String, to
 * WearEngineProcess.logDeviceInfoResult.
 */
package unnamed;

import com.huawei.hilink.framework.controlcenter.WearEngineProcess;
import com.huawei.iotplatform.appcommon.base.openapi.callback.BaseCallback;

public final class WearEngineCallback implements BaseCallback
{
    public WearEngineCallback() {
    }

    @Override
    public final void onResult(final int n, final String s, final Object o) {
        // Data that is not a String throws ClassCastException at this cast.
        WearEngineProcess.logDeviceInfoResult(n, s, (String)o);
    }

    public WearEngineCallback(int i) {
    }
}
