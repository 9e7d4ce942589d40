/*
 * Runs the device-registration steps for a device added over BLE advertising, on top of fields
 * inherited from AdvBleRegistration (deviceMac, spekeNegotiator, handler, addCallback,
 * addDeviceInfo). sendControlInfo turns a JSON command into a BleCommand and handles one command
 * type, which requests account sync info through DeviceAuthApi. handleAuthCodeResult reports the
 * outcome of sending the auth code to addCallback, first clearing pending handler work.
 */
package unnamed;

import android.content.Context;

import com.huawei.iotplatform.appcommon.base.openapi.callback.BaseCallback;
import com.huawei.iotplatform.appcommon.base.openapi.log.Log;
import com.huawei.iotplatform.appcommon.base.openapi.utils.JsonUtil;
import com.huawei.iotplatform.appcommon.deviceadd.api.entity.DeviceBindEntity;
import com.huawei.iotplatform.appcommon.deviceadd.api.entity.DeviceRegisterResult;

public class BleAdvDeviceAdd extends AdvBleRegistration {
    public static final String TAG = BleAdvDeviceAdd.class.getSimpleName() + "-da-reg-advBle";

    public static String getTag() {
        return TAG;
    }

    public BleAdvDeviceAdd(Context mContext, DeviceBindEntity mDeviceBindEntity) {
        super(mContext, mDeviceBindEntity, 0);
        Log.info(true, TAG, new Object[]{"create ble adv hms auth manager."});
    }

    @Override
    public void sendControlInfo(String eventDataJson, final BaseCallback<String> rspCallback) {
        // With no callback there is nowhere to send a result, so the call returns without even
        // parsing the JSON.
        if (rspCallback == null) {
            return;
        }

        BleCommand entity = JsonUtil.parseObject(eventDataJson, BleCommand.class);
        // A command that parses to null gets the same code -4 reply as an unsupported type.
        if (entity == null) {
            Log.warn(true, TAG, new Object[]{"sendAdvBleMsg fail, msg entity is null."});
            rspCallback.onResult(-4, "invalid params", "");
            return;
        }

        Log.info(true, TAG, new Object[]{"sendAdvBleMsg, type: ", Integer.valueOf(entity.getType())});
        // Only the account sync request (type 2) is supported
        if (entity.getType() == 2) {
            // The caller's callback is not answered here; it is handed to a
            // DeviceAccountSyncCallback together with this instance.
            syncAccountInfo(rspCallback);
            return;
        } else {
            Log.info(true, TAG, new Object[]{"sendAdvBleMsg fail, not support the type"});
            rspCallback.onResult(-4, "invalid params", "");
        }
    }

    private void syncAccountInfo(BaseCallback<String> rspCallback) {
        Log.info(true, TAG, new Object[]{"to get device account sync info."});
        DeviceAuthApi.getDeviceAccountSyncInfo(deviceMac, "", spekeNegotiator, new DeviceAccountSyncCallback(this, rspCallback));
    }

    @Override
    public void handleAuthCodeResult(int result) {
        Log.info(true, TAG, new Object[]{"send authcode finish, code: ", Integer.valueOf(result)});
        // Without addCallback the result is only logged, and anything queued on handler stays
        // queued.
        if (addCallback == null) {
            Log.warn(true, TAG, new Object[]{"addCallback is null"});
            return;
        }

        // Clear everything still queued on handler so nothing posted earlier runs after the
        // outcome is reported.
        handler.removeCallbacksAndMessages(null);
        // On any nonzero result, failure code 1011 is reported before resetConnection runs.
        if (result != 0) {
            addCallback.onFailure(1011);
            resetConnection();
        } else {
            Log.info(true, TAG, new Object[]{"deviceAddSuccess, wait to sync account info."});
            DeviceRegisterResult createDeviceResult = new DeviceRegisterResult();
            // Success is still reported when addDeviceInfo is null, with an empty device id.
            String devId = "";
            if (this.addDeviceInfo != null) {
                devId = this.addDeviceInfo.getDeviceId();
            }
            createDeviceResult.setDeviceId(devId);
            addCallback.onSuccess(createDeviceResult);
        }
    }
}
