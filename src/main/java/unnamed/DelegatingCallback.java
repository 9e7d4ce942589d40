/*
 * Forwards every result code, message and attachment unchanged to
 * ThirdPartyActivateProcess.onActivateThirdDevice; both constructors do nothing.
 */
package unnamed;

import com.huawei.iotplatform.appcommon.base.openapi.callback.BaseCallback;

public final class DelegatingCallback
    implements BaseCallback
{
    public DelegatingCallback()
    {
    }

    @Override
    public final void onResult(int code, String message, Object attach)
    {
        ThirdPartyActivateProcess.onActivateThirdDevice(code, message, attach);
    }

    public DelegatingCallback(int ignored)
    {
    }
}
