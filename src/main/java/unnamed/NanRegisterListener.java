package unnamed;

import com.huawei.iotplatform.appcommon.base.openapi.callback.BaseCallback;
import com.huawei.iotplatform.appcommon.base.openapi.log.Log;
import com.huawei.iotplatform.appcommon.deviceadd.entity.GetVerifyCodeEntity;

/**
 * Receives the verify code for a NAN device add: the code goes to the device with its network
 * configuration; a failed request is asked again after the retry interval.
 */
public class NanRegisterListener implements BaseCallback<Object> {
    private final NanDeviceProvisioner provisioner;

    public NanRegisterListener(NanDeviceProvisioner provisioner) {
        this.provisioner = provisioner;
    }

    @Override
    public void onResult(int errorCode, String msg, Object response) {
        if (errorCode != 0 || !(response instanceof GetVerifyCodeEntity)) {
            Log.warn(true, NanDeviceProvisioner.getTag(), "get verify code fail ", errorCode);
            NanDeviceProvisioner.getHandler(provisioner).sendEmptyMessageDelayed(
                    NanDeviceProvisioner.MSG_START_REGISTER, NanDeviceProvisioner.RETRY_INTERVAL_MS);
            return;
        }
        GetVerifyCodeEntity entity = (GetVerifyCodeEntity) response;
        NanDeviceProvisioner.setDeviceId(provisioner, entity.getDeviceId());
        NanDeviceProvisioner.sendVerifyCodeFor(provisioner, entity);
    }
}
