/*
 * Handles the reply to a device registration status query, acting on the owning
 * AddSoftApDeviceManager. A failed call or a response of another type is only logged. A status
 * entity can abort the device adding, replace the stored device id with the one in the reply, or
 * post message 9 to the owner's work handler when the device is activated.
 */
package unnamed;

import android.text.TextUtils;

import com.huawei.iotplatform.appcommon.base.openapi.callback.BaseCallback;
import com.huawei.iotplatform.appcommon.base.openapi.log.Log;
import com.huawei.iotplatform.appcommon.base.openapi.utils.CommonLibUtil;
import com.huawei.iotplatform.appcommon.deviceadd.entity.GetDeviceActiveStatusEntity;

public class SoftApRegisterStatusCallback implements BaseCallback<Object> {
    public final AddSoftApDeviceManager owner;

    public SoftApRegisterStatusCallback(AddSoftApDeviceManager manager) {
        this.owner = manager;
    }

    @Override
    public void onResult(int errorCode, String msg, Object response) {
        if (errorCode != 0) {
            Log.warn(true, AddSoftApDeviceManager.getTag(), new Object[]{"checkDeviceRegisterStatusByDeviceId failed, errorCode: ", Integer.valueOf(errorCode)});
        } else if (response instanceof GetDeviceActiveStatusEntity) {
            GetDeviceActiveStatusEntity getDeviceActiveStatusEntity = (GetDeviceActiveStatusEntity) response;
            AddSoftApDeviceManager.getTag();
            CommonLibUtil.fuzzyHalfData(this.owner.addDeviceInfo.getDeviceId());
            CommonLibUtil.fuzzyHalfData(getDeviceActiveStatusEntity.getVerifyCodeDeviceId());
            CommonLibUtil.fuzzyHalfData(getDeviceActiveStatusEntity.getDeviceId());
            // Either error code aborts the adding through the manager, and the rest of the reply
            // is not examined.
            if (getDeviceActiveStatusEntity.getErrCode() == 15069 || getDeviceActiveStatusEntity.getErrCode() == 15070) {
                AddSoftApDeviceManager.abortAddDeviceFromHandler(this.owner);
                return;
            }
            // The stored id is replaced only when the reply carries a device id and the stored id
            // equals the reply's verify-code device id.
            if (!TextUtils.isEmpty(getDeviceActiveStatusEntity.getDeviceId())) {
                if (TextUtils.equals(this.owner.addDeviceInfo.getDeviceId(), getDeviceActiveStatusEntity.getVerifyCodeDeviceId())) {
                    Log.warn(true, AddSoftApDeviceManager.LOG_TAG, new Object[]{"checkDeviceRegisterStatusByDeviceId use old device id"});
                    this.owner.addDeviceInfo.setDeviceId(getDeviceActiveStatusEntity.getDeviceId());
                }
            }
            // An inactive device is only logged; this callback neither retries nor aborts.
            if (getDeviceActiveStatusEntity.isActivated()) {
                this.owner.workHandler.sendEmptyMessage(9);
                Log.info(true, AddSoftApDeviceManager.LOG_TAG, new Object[]{"checkDeviceRegisterStatusByDeviceId register device success"});
                return;
            }
            Log.warn(true, AddSoftApDeviceManager.LOG_TAG, new Object[]{"checkDeviceRegisterStatusByDeviceId register device fail"});
        } else {
            Log.warn(true, AddSoftApDeviceManager.getTag(), new Object[]{"checkDeviceRegisterStatusByDeviceId deviceEntity is error"});
        }
    }
}
