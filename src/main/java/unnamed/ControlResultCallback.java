/*
 * Takes the outcome of a device control command and passes its error code, message and response to
 * ButtonControlActivity.logCommandResult.
 */
package unnamed;

import com.huawei.hilink.framework.kit.callback.BaseCallback;
import com.huawei.hilink.framework.kit.entity.event.ControlResponse;
import com.huawei.hilink.framework.templateui.activity.ButtonControlActivity;

/**
 * 设备控制回调
 */
public final class ControlResultCallback implements BaseCallback {
    public ControlResultCallback() {
    }

    public ControlResultCallback(int i) {
    }

    @Override
    public final void onResult(int errorCode, String errorMsg, Object data) {
        // The cast fails with ClassCastException if data is not a ControlResponse, while a null
        // data passes through the cast.
        ButtonControlActivity.logCommandResult(errorCode, errorMsg, (ControlResponse) data);
    }
}
