package unnamed;

import com.huawei.hilink.framework.iotplatform.utils.CommonUtils;
import com.huawei.iotplatform.appcommon.base.openapi.callback.BaseCallback;

/**
 * Common callback adapter that forwards channel disconnection results to the common utility
 */
public final class NanDisconnectLogCallback implements BaseCallback<String> {
    @Override
    public final void onResult(int code, String message, String result) {
        CommonUtils.writeDisconnectNanChannelLog(code, message, result);
    }
}
