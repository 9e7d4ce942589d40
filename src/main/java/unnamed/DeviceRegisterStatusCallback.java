/*
 * Handles the result of a register-status check for a NanDeviceProvisioner and updates the
 * provisioner's state. A non-zero error code, or a result that is not a
 * GetDeviceActiveStatusEntity, is only logged. Two specific entity error codes report failure. A
 * matching verify-code device ID makes the provisioner adopt the ID returned in the entity. For an
 * activated device, that ID is copied to the provisioner's device object and message 3 is sent to
 * the provisioner's handler.
 */
package unnamed;

import android.text.TextUtils;

import com.huawei.iotplatform.appcommon.base.openapi.callback.BaseCallback;
import com.huawei.iotplatform.appcommon.base.openapi.log.Log;
import com.huawei.iotplatform.appcommon.base.openapi.utils.CommonLibUtil;
import com.huawei.iotplatform.appcommon.deviceadd.entity.GetDeviceActiveStatusEntity;

public class DeviceRegisterStatusCallback implements BaseCallback<Object> {

    public final NanDeviceProvisioner provisioner;

    public DeviceRegisterStatusCallback(final NanDeviceProvisioner nanDeviceProvisioner) {
        this.provisioner = nanDeviceProvisioner;
    }

    @Override
    public void onResult(int errorCode, String s, Object deviceEntity) {
        if (errorCode != 0) {
            Log.warn(true, NanDeviceProvisioner.getTag(),
                    new Object[] { "checkDeviceRegisterStatusByDeviceId failed, errorCode = ", Integer.valueOf(errorCode) });
            return;
        }
        if (deviceEntity instanceof GetDeviceActiveStatusEntity) {
            final GetDeviceActiveStatusEntity deviceActiveStatusEntity = (GetDeviceActiveStatusEntity) deviceEntity;

            // results are not used
            NanDeviceProvisioner.getTag();
            CommonLibUtil.fuzzyHalfData(provisioner.deviceId);
            CommonLibUtil.fuzzyHalfData(deviceActiveStatusEntity.getVerifyCodeDeviceId());
            CommonLibUtil.fuzzyHalfData(deviceActiveStatusEntity.getDeviceId());

            // These two codes end the check through reportFailureInternal before any device ID is
            // changed.
            if (deviceActiveStatusEntity.getErrCode() == 15069 || deviceActiveStatusEntity.getErrCode() == 15070) {
                provisioner.reportFailureInternal();
                return;
            }
            // The ID swap runs before the activation check, so it takes effect even when the
            // device then turns out not to be activated; it needs a non-empty returned ID and a
            // verify-code ID equal to the current one.
            if (!TextUtils.isEmpty(deviceActiveStatusEntity.getDeviceId()) && TextUtils.equals(provisioner.deviceId, deviceActiveStatusEntity.getVerifyCodeDeviceId())) {
                Log.info(true, NanDeviceProvisioner.TAG, new Object[] { "checkDeviceRegisterStatusByDeviceId use old device id" });
                provisioner.deviceId = deviceActiveStatusEntity.getDeviceId();
            }
            if (!deviceActiveStatusEntity.isActivated()) {
                Log.info(true, NanDeviceProvisioner.TAG, new Object[] { "checkDeviceRegisterStatusByDeviceId register device fail" });
                return;
            }
            // The device object is updated only when present, and it gets the ID as possibly
            // replaced above.
            if (provisioner.hiLinkDevice != null) {
                Log.info(true, NanDeviceProvisioner.TAG, new Object[] { "checkDeviceRegisterStatusByDeviceId update Nan Device" });
                provisioner.hiLinkDevice.setDeviceId(provisioner.deviceId);
            }
            provisioner.handler.sendEmptyMessage(3);
            Log.info(true, NanDeviceProvisioner.TAG, new Object[] { "checkDeviceRegisterStatusByDeviceId register device success" });
            return;
        }
        Log.warn(true, NanDeviceProvisioner.getTag(), new Object[] { "checkDeviceRegisterStatusByDeviceId deviceEntity is error" });
    }
}
