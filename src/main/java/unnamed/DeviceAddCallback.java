/*
 * Forwards each BaseCallback result unchanged to DeviceAddDialogActivity.forwardGetDevicesResult,
 * with its payload cast to List, so a payload that is not a List throws ClassCastException.
 */
package unnamed;

import com.huawei.hilink.framework.deviceaddui.activity.DeviceAddDialogActivity;
import com.huawei.iotplatform.appcommon.base.openapi.callback.BaseCallback;

import java.util.List;

public final class DeviceAddCallback implements BaseCallback {
    @Override // com.huawei.iotplatform.appcommon.base.openapi.callback.BaseCallback
    public final void onResult(int i, String str, Object obj) {
        DeviceAddDialogActivity.forwardGetDevicesResult(i, str, (List) obj);
    }
}
