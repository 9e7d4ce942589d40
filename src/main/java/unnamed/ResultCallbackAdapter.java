/*
 * Passes each callback result to HiBeaconRegisterHandler.onAllServiceFinish. returnObj is cast to
 * String, so any other object type throws ClassCastException. The int constructor ignores its
 * argument.
 */
package unnamed;

import com.huawei.iotplatform.appcommon.base.openapi.callback.BaseCallback;

public final class ResultCallbackAdapter implements BaseCallback
{
    public ResultCallbackAdapter()
    {
    }

    @Override
    public final void onResult(int resultCode, String resultDesc, Object returnObj)
    {
        HiBeaconRegisterHandler.onAllServiceFinish(resultCode, resultDesc, (String)returnObj);
    }

    public ResultCallbackAdapter(int i)
    {
    }
}
