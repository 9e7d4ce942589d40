/*
 * Receives the outcome of a profile-clearing call and hands its code, message and result unchanged
 * to the device scan manager's static handler.
 */
package unnamed;

import com.huawei.hilink.framework.controlcenter.data.scandevice.DeviceScanManager;
import com.huawei.iotplatform.appcommon.base.openapi.callback.BaseCallback;

public final class ClearProfileCallback implements BaseCallback<String>
{
    public ClearProfileCallback()
    {
    }

    /**
     * The int argument is ignored, so this constructor behaves exactly like the no-argument one.
     */
    public ClearProfileCallback(int variant)
    {
    }

    @Override
    public final void onResult(final int resultCode, final String message, final String result)
    {
        DeviceScanManager.onClearProfileResult(resultCode, message, result);
    }
}
