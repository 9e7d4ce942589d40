package unnamed;

import com.huawei.iotplatform.appcommon.base.openapi.callback.BaseCallback;

/**
 * Receives the result of the cloud delete that HiBeaconRegisterHandler.resetConnection starts for
 * a device left half-registered, and hands it to HiBeaconRegisterHandler.onDisconnectDelete.
 */
public class DisconnectDeleteCallback implements BaseCallback<Object> {
    public final int flag;

    public DisconnectDeleteCallback(int flag) {
        this.flag = flag;
    }

    @Override
    public void onResult(int code, String desc, Object data) {
        HiBeaconRegisterHandler.onDisconnectDelete(code, desc, data);
    }
}
