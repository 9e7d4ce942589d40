/*
 * Callback adapter that passes each onResult code, message and payload unchanged to
 * HomeAndRoomSelectDialogActivity.invokeLogSpeakerStartResult. The int constructor ignores its
 * argument.
 */
package unnamed;

import com.huawei.hilink.framework.deviceaddui.activity.HomeAndRoomSelectDialogActivity;
import com.huawei.iotplatform.appcommon.base.openapi.callback.BaseCallback;

public final class HomeSelectCallback implements BaseCallback {
    public HomeSelectCallback() {
    }

    @Override // com.huawei.iotplatform.appcommon.base.openapi.callback.BaseCallback
    public final void onResult(int code, String msg, Object obj) {
        HomeAndRoomSelectDialogActivity.invokeLogSpeakerStartResult(code, msg, obj);
    }

    public HomeSelectCallback(int ignored) {
    }
}
