/*
 * Forwards each string-result callback to HotSpotService.dispatchReply, together with the owning
 * service and the listener captured at construction, so the service handles every reply in one
 * place.
 */
package unnamed;

import com.huawei.iotplatform.appcommon.base.openapi.callback.BaseCallback;

public class CallbackAdapter implements BaseCallback<String>
{
    public final HotSpotService owner;
    public final CommCallback listener;

    public CallbackAdapter(HotSpotService hotSpotService, CommCallback commCallback)
    {
        this.owner = hotSpotService;
        this.listener = commCallback;
    }

    @Override
    public void onResult(int statusCode, String errorMsg, String data)
    {
        HotSpotService.dispatchReply(this.owner, this.listener, statusCode, errorMsg, data);
    }
}
