/*
 * Runs a speaker's network setup over a BLE pairing flow on top of BleSpekeConfigTask, adding a
 * random pin code to the setup data. init runs the parent setup and then configDevice, which
 * either starts configuration when state is 2 or reports failure "812" and stops registration.
 * startSpeke builds the Wi-Fi JSON through getExtraInfo, which creates a fresh pinCode, and sends
 * it to the device. That same pinCode is later stored encrypted by onConfigStart and placed,
 * encrypted, in the register result's reserved info, until resetState clears it.
 */
package unnamed;

import android.text.TextUtils;

import com.huawei.iotplatform.appcommon.base.openapi.callback.BaseCallback;
import com.huawei.iotplatform.appcommon.base.openapi.log.Log;
import com.huawei.iotplatform.appcommon.base.openapi.utils.CommonLibUtil;
import com.huawei.iotplatform.appcommon.base.openapi.utils.JsonUtil;
import com.huawei.iotplatform.appcommon.base.openapi.utils.SharedPreferencesUtil;
import com.huawei.iotplatform.appcommon.deviceadd.api.entity.DeviceRegisterResult;
import com.huawei.iotplatform.appcommon.deviceadd.ble.entity.BleConfigInfo;
import com.huawei.iotplatform.appcommon.deviceadd.device.AddDeviceInfo;
import com.huawei.iotplatform.appcommon.homebase.openapi.utils.HomeBaseUtils;

import java.util.TimeZone;

import org.json.JSONException;
import org.json.JSONObject;

public class SpeakerNetConfigTask extends BleSpekeConfigTask {

    public static final String TAG = "hhb";

    public static final String OVERSEA = "OVERSEA";

    public static final String OVERSEA_CODE = "11";

    public String pinCode;

    static {
        // Runs once when the class is loaded, so the security library is initialised before any
        // instance is constructed.
        initSecuritySdk();
    }

    /**
     * SpeakerNetConfigTask 构造方法
     *
     * @param wifiWaitTimerLen wifi重连等待时长
     */
    public SpeakerNetConfigTask(int wifiWaitTimerLen) {
        super(wifiWaitTimerLen);
    }

    public SpeakerNetConfigTask(int wifiWaitTimerLen, int marker) {
        super(wifiWaitTimerLen);
    }

    public static String getTag() {
        return TAG;
    }

    /**
     * 初始化sec lib
     */
    public static void initSecuritySdk() {
        // 获取SDK相关参数
        String appId = BaseDeviceEnvironment.getAppId();
        String proDeviceId = BaseDeviceEnvironment.getDeviceId();
        // When no environment device id is set, the Android ID hash replaces both the device id
        // and the app id, so the two values passed to the SDK are then equal.
        if (TextUtils.isEmpty(proDeviceId)) {
            proDeviceId = PhoneIdUtil.getAndroidIdHash();
            appId = PhoneIdUtil.getAndroidIdHash();
        }

        // 调用SDK init接口
        HomeBaseUtils.initSecuritySdk(proDeviceId, appId, 3);
    }

    @Override
    public void stopAndReconnect() {
        // Saves the current pin code under the device key before the parent stop-and-reconnect
        // runs.
        onConfigStart();
        super.stopAndReconnect();
    }

    @Override
    public void handleConfigFail(String errorCode) {
        // The parent's failure handling runs for every code before the reconnect check below.
        super.handleConfigFail(errorCode);

        // 如果失败错误码是100，需要重连设备
        if (TextUtils.equals("100", errorCode)) {
            stopAndReconnect();
        }
    }

    /**
     * 上报手机位置信息
     */
    @Override
    public void reportLocationInfo() {
        BaseCallback<String> connectCallback = this.connectCallback;
        if (connectCallback!=null){
            // Reports success (code 0) at once without sending any location; nothing happens when
            // no connect callback is set.
            connectCallback.onResult(0,"","");
        }
    }

    @Override
    public void startSpeke() {
        Log.info(true, TAG, new Object[]{"speakerNum", Integer.valueOf(this.mode), "startNetConfig in"});
        // The device must answer within RESULT_WAIT_TIMEOUT, else 1010 fails the config with 812.
        sendDelayedMessage(1010, RESULT_WAIT_TIMEOUT);
        String netConfigInfo = this.getExtraInfo();
        // The device's reply is handled by ConfigDataCallback, which is given this task.
        bleSpekeConfigApi.sendConfigData(netConfigInfo, configInfo, new ConfigDataCallback(this));
    }

    /**
     * 获取配网信息
     *
     * @return json
     */
    @Override
    public String getExtraInfo() {
        BleConfigInfo infos = this.configInfo;
        if (infos == null) {
            Log.warn(true, TAG, new Object[]{"create config info fail, infos is null."});
            // Callers get an empty string, not null, when no config info is set.
            return "";
        }

        JSONObject net = new JSONObject();
        //配网增加pin码
        pinCode = CommonLibUtil.generateRandom(16);
        try {
            net.put("ssid", infos.getWifiName());
            net.put("pwd", infos.getWifiPsd());
            net.put("locale", infos.getMcc());
            net.put("pinCode", pinCode);
            net.put("country", getCountryCode());
            net.put("timeZone", TimeZone.getDefault().getID());
        } catch (JSONException exception) {
            // If a put fails, the error is logged and the JSON keeps only the fields added before
            // it, which is still returned.
            Log.error(true, TAG, new Object[]{"createNetConfigInfo exception."});
        }

        return net.toString();
    }

    @Override
    public void onConfigStart() {
        BleDevice device = this.device;
        if (device == null) {
            Log.warn(true, TAG, new Object[]{"ble device is null, save prep code fail."});
        } else {
            // For a device id "abc" the key is "devicePinabc", so each device has its own stored
            // pin.
            String key = "devicePin" + device.getDeviceId();
            SharedPreferencesUtil.setString(key, AesCbcUtil.encrypt(pinCode));
        }
    }

    public final void sendSpeakPin(SecureConnectParam speakInfo, BaseCallback<String> callback) {
        // 安全接入参数为null， 停止安全接入并通知上层
        if (speakInfo == null) {
            Log.warn(true, TAG, new Object[]{"speak info is null, speak pin fail"});
            if (callback != null) {
                // A null parameter is reported as code -4 without contacting the device.
                callback.onResult(-4, "", "");
            }
            return;
        }

        // The adapter is given this task and the caller's callback, so results from the device
        // reach that callback.
        bleSpekeConfigApi.sendSpeakPin(speakInfo, new SpeechCallbackAdapter(this,callback));
    }


    public final void configDevice() {
        Log.info(true, TAG, new Object[]{"configDevice in"});

        // Only state 2 goes on to startDeviceConfig; any other state fails the add with "812".
        if (state != 2) {
            Log.warn(true, TAG, new Object[]{"device is not connected."});

            AddCallback callback = this.callback;
            if (callback != null) {
                callback.onFailure("812");
            }

            // autoReconnect is set before the stop, so the clear also disconnects the device.
            autoReconnect = true;
            stopSpeakerRegister();
            return;
        }

        startDeviceConfig();
    }

    public final String getCountryCode() {
        String countryCode = DeviceScanHelper.getSimCountryCode(BaseDeviceEnvironment.getAppContext());
        if (TextUtils.isEmpty(countryCode)) {
            // configInfo must be set here, as it is read without a null check; for example an
            // empty SIM country and an MCC of "OVERSEA" give "11".
            countryCode = configInfo.getMcc();
            if (TextUtils.equals(OVERSEA, countryCode)) {
                countryCode = OVERSEA_CODE;
            }
        }
        return countryCode;
    }

    @Override
    public DeviceRegisterResult buildRegisterResult(AddDeviceInfo addDeviceInfo) {

        SpeakerReservedInfo deviceInfo = new SpeakerReservedInfo();
        if (addDeviceInfo != null) {
            deviceInfo.productId = addDeviceInfo.getProductId();
            deviceInfo.mac = addDeviceInfo.getMac();
            deviceInfo.sn = addDeviceInfo.getDeviceSn();
        }

        // With a null addDeviceInfo only the encrypted pin is set; the parent result is built
        // afterwards and only its reserved info is replaced with this JSON.
        deviceInfo.reserved = AesCbcUtil.encrypt(pinCode);
        String json = JsonUtil.toJsonString(deviceInfo);
        DeviceRegisterResult result = super.buildRegisterResult(addDeviceInfo);
        result.setReservedInfo(json);
        return result;
    }


    @Override
    public void startSecureConnect(SecureConnectParam speakInfo, BaseCallback<String> callback) {
        // Outside state 2 the pin is not sent, only logged, and the callback is never called.
        if (state == 2) {
            sendSpeakPin(speakInfo, callback);
        } else {
            Log.info(true, TAG, new Object[]{"not send speak pin in current state: ", state});
        }
    }

    @Override
    public void init(AddDeviceInfo addDeviceInfo, BleConfigInfo bleInfo, SubsystemListener listener) {
        super.init(addDeviceInfo, bleInfo, listener);

        // Configuration starts immediately after the parent init, so configDevice sees the state
        // that init left.
        configDevice();
    }

    /**
     * 销毁
     */
    public void destroy(boolean isBackGround) {
        stopDeviceRegisterDirectly();

        BaseCallback<String> callback = connectCallback;
        if (callback == null) {
            return;
        }

        // After registration stops, the connect callback gets 0 in state 2, -1 in STATE_FAILED,
        // and nothing in any other state.
        if (state == 2) {
            callback.onResult(0, "", "");
        } else if (state == STATE_FAILED) {
            callback.onResult(-1, "", "");
        }
    }

    @Override
    public void resetState() {
        // The pin is cleared before the parent reset, so later register results encrypt a null pin
        // until getExtraInfo runs again.
        pinCode = null;
        super.resetState();
    }

}
