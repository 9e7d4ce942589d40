package unnamed;

import com.huawei.iotplatform.appcommon.base.openapi.callback.BaseCallback;
import com.huawei.iotplatform.appcommon.base.openapi.log.Log;

/**
 * Stands in for a bond callback until the caller hands in its own: results are only logged.
 */
public class DefaultBondCallback implements BaseCallback<String> {
    private static final String TAG = "DefaultCallback2";

    public DefaultBondCallback(int i) {
    }

    @Override
    public void onResult(int code, String msg, String data) {
        Log.info(true, TAG, "[createBond]result without callback: ", code, " ", msg);
    }
}
