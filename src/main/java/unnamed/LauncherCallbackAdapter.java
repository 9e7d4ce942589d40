/*
 * Adapts BaseCallback by passing every result code, message and data object unchanged to
 * LauncherServiceUtil.onServiceResult. The int constructor argument is ignored.
 */
package unnamed;

import com.huawei.hilink.framework.deviceaddui.utils.LauncherServiceUtil;
import com.huawei.iotplatform.appcommon.base.openapi.callback.BaseCallback;

public final class LauncherCallbackAdapter implements BaseCallback {
    public LauncherCallbackAdapter() {
    }

    public LauncherCallbackAdapter(int ignored) {
    }

    @Override
    public final void onResult(int resultCode, String errorMsg, Object resultData) {
        LauncherServiceUtil.onServiceResult(resultCode, errorMsg, resultData);
    }
}
