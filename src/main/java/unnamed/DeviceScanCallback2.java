/*
 * Forwards the result of an asynchronous string-valued callback to
 * DeviceScanManager.onClearProfileResult, passing the result code, message and payload through
 * unchanged.
 */
package unnamed;

import com.huawei.hilink.framework.controlcenter.data.scandevice.DeviceScanManager;
import com.huawei.iotplatform.appcommon.base.openapi.callback.BaseCallback;

public final class DeviceScanCallback2 implements BaseCallback<String>
{
    public DeviceScanCallback2()
    {
    }

    public DeviceScanCallback2(int variant)
    {
    }

    @Override
    public final void onResult(final int resultCode, final String message, final String result)
    {
        DeviceScanManager.onClearProfileResult(resultCode, message, result);
    }
}
