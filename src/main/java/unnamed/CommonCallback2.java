package unnamed;

import com.huawei.hilink.framework.iotplatform.utils.CommonUtils;
import com.huawei.iotplatform.appcommon.base.openapi.callback.BaseCallback;

/**
 * Common callback adapter that forwards channel disconnection results to the common utility
 */
public final class CommonCallback2 implements BaseCallback<Object> {
    @Override
    public final void onResult(int code, String message, Object result) {
        // The result is cast to String, so any other non-null result type throws
        // ClassCastException here.
        CommonUtils.writeDisconnectNanChannelLog(code, message, (String) result);
    }
}
