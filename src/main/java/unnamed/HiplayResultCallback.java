/*
 * Forwards every result unchanged to HiplayManager.onSignPrivacyResult; the object keeps no state,
 * and the int constructor ignores its argument.
 */
package unnamed;

import com.huawei.hilink.framework.controlcenter.HiplayManager;
import com.huawei.iotplatform.appcommon.base.openapi.callback.BaseCallback;

public final class HiplayResultCallback implements BaseCallback {
    public HiplayResultCallback() {}

    /**
     * 将结果转交给HiplayManager
     *
     * @param code 代码
     * @param msg 信息
     * @param data 数据
     */
    @Override
    public final void onResult(int code, String msg, Object data) {
        HiplayManager.onSignPrivacyResult(code, msg, data);
    }

    public HiplayResultCallback(int ignored) {}
}
