/*
 * BaseCallback adapter that forwards each result to DeviceScanManager.onMainHelpResult. It casts
 * the payload to MainHelpEntity, which throws ClassCastException for any other non-null type. The
 * int constructor ignores its argument.
 */
package unnamed;

import com.huawei.hilink.framework.controlcenter.data.scandevice.DeviceScanManager;
import com.huawei.hilink.framework.kit.callback.BaseCallback;
import com.huawei.hilink.framework.kit.entity.MainHelpEntity;

public final class MainHelpResultCallback implements BaseCallback {
    public MainHelpResultCallback() {
    }

    @Override // com.huawei.hilink.framework.kit.callback.BaseCallback
    public final void onResult(int code, String msg, Object obj) {
        DeviceScanManager.onMainHelpResult(code, msg, (MainHelpEntity) obj);
    }

    public MainHelpResultCallback(int ignored) {
    }
}
