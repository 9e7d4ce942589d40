/*
 * Registers a Bluetooth advertising device on top of BleDeviceAdder. A step notification picks a
 * SPEKE protocol type and starts negotiation. startRegister then queries device data over the
 * negotiated channel, stores the parsed result and moves on to the register-info query. The type
 * chosen in notifyStep decides whether requestAuthCodeFetch skips the parent's fetch, so
 * notifyStep must run first.
 */
package unnamed;

import android.content.Context;

import com.huawei.hilink.framework.kit.entity.deviceadd.BleAdvDeviceInfoEntity;
import com.huawei.iotplatform.appcommon.base.openapi.log.Log;
import com.huawei.iotplatform.appcommon.base.openapi.utils.CommonLibUtil;
import com.huawei.iotplatform.appcommon.base.openapi.utils.JsonUtil;
import com.huawei.iotplatform.appcommon.deviceadd.api.entity.DeviceBindEntity;

/**
 * @descrpition 蓝牙注册、绑定
 **/
public class AdvBleRegistration extends BleDeviceAdder {
    public static final String logTag = AdvBleRegistration.class.getSimpleName()+"-da-reg-advBle";

    /**
     * Static, so every instance shares it. The last notifyStep call sets it.
     */
    public static int protocolType;

    /**
     * Protocol type set by this instance's notifyStep call; requestAuthCodeFetch reads it.
     */
    private int instanceProtocolType;

    public AdvBleRegistration(Context context, DeviceBindEntity addDeviceInfo) {
        super(context, addDeviceInfo);
    }

    public AdvBleRegistration(Context context, DeviceBindEntity addDeviceInfo, int type) {
        super(context, addDeviceInfo);
    }

    @Override
    public void notifyStep(int step) {
        Log.info(true, logTag, "handleDeviceVersionFinish, to speke negotiate.");
        // The step value is turned into a protocol type by getSpekeProtocolType, and that type is
        // stored before negotiation starts so later calls can read it.
        instanceProtocolType = getSpekeProtocolType(step);
        protocolType = instanceProtocolType;
        startSpekeNegotiate(addDeviceInfo, instanceProtocolType);
    }

    @Override
    public void requestAuthCode() {
        super.requestAuthCode();
    }

    @Override
    public void startRegister() {
        Log.info(true, logTag, "speke success, get register info");
        // The callback runs dispatchDeviceData, which continues the chain after the query answers.
        DeviceAuthApi.queryDeviceVersion(deviceMac, (byte) 1, spekeNegotiator,
                (errorCode, msg, data) -> dispatchDeviceData(errorCode, msg, data));
    }

    private void dispatchDeviceData(int errorCode, String msg, String data) {
        Log.info(true, logTag, "errorCode: ", errorCode, " ,msg: ", msg,
            " ,query device info finish, data: ", CommonLibUtil.fuzzyData(data));
        // advBleInfo is filled before startRegisterInfoQuery runs, so the next stage reads the
        // freshly parsed device info.
        advBleInfo = JsonUtil.parseObject(data, BleAdvDeviceInfoEntity.class);
        startRegisterInfoQuery();
    }

    @Override
    public void requestAuthCodeFetch() {
        Log.info(true, logTag, "onDeviceRegisterCompleted, protocolType ", instanceProtocolType);
        // Type 1 reports result 0 at once. Any other value, including the default 0 when
        // notifyStep never ran, falls through to the parent's fetch.
        if (instanceProtocolType == 1) {
            handleAuthCodeResult(0);
            return;
        }
        super.requestAuthCodeFetch();
    }

}
