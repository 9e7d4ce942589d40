package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.huawei.iotplatform.appcommon.base.openapi.log.Log;
import com.huawei.iotplatform.appcommon.base.openapi.utils.JsonUtil;

/**
 * Runs the register steps of a NAN device add: get a verify code, poll the cloud until the device
 * is activated, then report the device; the queued failure ends it after the register timeout.
 */
public class ProvisionHandler extends Handler {
    private final NanDeviceProvisioner provisioner;

    public ProvisionHandler(NanDeviceProvisioner provisioner, Looper looper) {
        super(looper);
        this.provisioner = provisioner;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg == null) {
            return;
        }
        switch (msg.what) {
            case NanDeviceProvisioner.MSG_START_REGISTER:
                provisioner.netConfigManager.getVerifyCode(NanDeviceProvisioner.getHomeId(provisioner),
                        NanDeviceProvisioner.getListener(provisioner));
                break;
            case NanDeviceProvisioner.MSG_REGISTER_SUCCESS:
                // The device has its configuration: ask the cloud until it reports the device
                // activated (MSG_REGISTER_STEP) or the register timeout fires.
                NanDeviceProvisioner.startRegisterFor(provisioner);
                sendEmptyMessageDelayed(NanDeviceProvisioner.MSG_REGISTER_SUCCESS,
                        NanDeviceProvisioner.RETRY_INTERVAL_MS);
                break;
            case NanDeviceProvisioner.MSG_REGISTER_STEP:
                removeMessages(NanDeviceProvisioner.MSG_REGISTER_SUCCESS);
                removeMessages(NanDeviceProvisioner.MSG_REGISTER_FAILURE);
                reportRegistered();
                break;
            case NanDeviceProvisioner.MSG_REGISTER_FAILURE:
                Log.warn(true, NanDeviceProvisioner.getTag(), "register failure ", msg.obj);
                NanDeviceProvisioner.reportFailureFor(provisioner);
                break;
            default:
                Log.warn(true, NanDeviceProvisioner.getTag(), "unknown message ", msg.what);
                break;
        }
    }

    private void reportRegistered() {
        String device = JsonUtil.toJsonString(provisioner.buildHiLinkDevice());
        if (provisioner.callback != null) {
            provisioner.callback.onResult(0, "nan_device_register_success", device);
        }
        if (NanDeviceProvisioner.globalRegisterCallback != null) {
            NanDeviceProvisioner.globalRegisterCallback.onResult(0, "nan_device_register_success", device);
        }
    }
}
