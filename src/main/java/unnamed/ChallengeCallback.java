/*
 * Handles the reply to a device challenge request for the owning BleAdvDeviceRegister, for the
 * device id given at construction. onResult hands off to handleChallengeResult, which logs the
 * reply with the data masked by fuzzyData. It then either posts message 1002 to the owner's
 * handler or passes the extracted challenge to onChallengeReceived.
 */
package unnamed;

import android.text.TextUtils;

import com.huawei.iotplatform.appcommon.base.openapi.callback.BaseCallback;
import com.huawei.iotplatform.appcommon.base.openapi.log.Log;
import com.huawei.iotplatform.appcommon.base.openapi.utils.CommonLibUtil;

public class ChallengeCallback implements BaseCallback<String> {
    public final BleAdvDeviceRegister owner;

    public final String deviceId;

    public ChallengeCallback(BleAdvDeviceRegister owner, String deviceId) {
        this.owner = owner;
        this.deviceId = deviceId;
    }

    public void handleChallengeResult(int resultCode, String msg, String data) {
        Log.info(true, BleAdvDeviceRegister.getTag(), "get device challenge result: ", resultCode,
                " msg: ", msg,
                " data ", CommonLibUtil.fuzzyData(data));
        // A nonzero result code and an empty extracted challenge both end in the same message
        // 1002, so the owner's handler cannot tell the two cases apart.
        if (resultCode != 0) {
            Log.warn(true, BleAdvDeviceRegister.TAG, "get device challenge fail!");
            owner.handler.sendEmptyMessage(1002);
            return;
        }

        String code = BleAdvDeviceRegister.extractChallenge(owner, data);
        if (TextUtils.isEmpty(code)) {
            Log.warn(true, BleAdvDeviceRegister.TAG, "parse challenge from rsp is null!");
            owner.handler.sendEmptyMessage(1002);
            return;
        }

        BleAdvDeviceRegister.onChallengeReceived(owner, deviceId, code);
    }

    @Override
    public void onResult(int resultCode, String msg, String data) {
        handleChallengeResult(resultCode, msg, data);
    }
}
