package unnamed;

import com.huawei.iotplatform.appcommon.base.openapi.callback.BaseCallback;
import com.huawei.iotplatform.appcommon.base.openapi.log.Log;

/**
 * Result of sending the network configuration with the verify code to a NAN device: on success the
 * cloud is polled for the device's activation, otherwise the add fails.
 */
public class VerifyCodeConfigCallback implements BaseCallback<String> {
    private final NanDeviceProvisioner provisioner;

    public VerifyCodeConfigCallback(NanDeviceProvisioner provisioner) {
        this.provisioner = provisioner;
    }

    @Override
    public void onResult(int errorCode, String msg, String response) {
        Log.info(true, NanDeviceProvisioner.getTag(), "send config with verify code result ", errorCode);
        if (errorCode == 0) {
            NanDeviceProvisioner.getHandler(provisioner).sendEmptyMessage(NanDeviceProvisioner.MSG_REGISTER_SUCCESS);
        } else {
            NanDeviceProvisioner.reportFailureFor(provisioner);
        }
    }
}
