/*
 * Receives the result of a local control request. HiLinkControlResponse data is turned into a
 * ControlResponse by the owning LocalControlChannel, and any other data gives an empty
 * ControlResponse. The code, message and response go to the request's callback when one is set,
 * and any non-zero code then clears the local device state of the current environment through
 * LocalControlApi.
 */
package unnamed;

import com.huawei.iotplatform.appcommon.base.openapi.callback.BaseCallback;
import com.huawei.iotplatform.appcommon.base.openapi.log.Log;
import com.huawei.iotplatform.appcommon.devicemanager.entity.ControlResponse;
import com.huawei.iotplatform.appcommon.devicemanager.openapi.ControlRequestEntity;
import com.huawei.iotplatform.appcommon.localcontrol.openapi.LocalControlApi;
import com.huawei.iotplatform.appcommon.localcontrol.openapi.entity.HiLinkControlResponse;

public class LocalControlCallback implements BaseCallback<Object> {
    public final LocalControlChannel owner;
    public final ControlRequestEntity request;

    public LocalControlCallback(LocalControlChannel owner, ControlRequestEntity request) {
        this.owner = owner;
        this.request = request;
    }

    @Override
    public void onResult(int errorCode, String errorMsg, Object data) {
        Log.info(true, LocalControlChannel.getLogTag(), "local control result:", errorCode);
        ControlResponse controlResponse;
        if (data instanceof HiLinkControlResponse) {
            controlResponse = owner.reportDeviceData((HiLinkControlResponse) data);
        } else {
            controlResponse = new ControlResponse();
        }

        if (request.getCallback() != null) {
            request.getCallback().onResult(errorCode, errorMsg, controlResponse);
        }

        // Clearing runs only after the request's callback has been notified.
        if (errorCode != 0) {
            LocalControlApi.getInstance().cleanCurrentEnvLocalDevice();
        }
    }
}
