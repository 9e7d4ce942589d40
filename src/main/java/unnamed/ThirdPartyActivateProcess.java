/*
 * Drives pairing of a third-party device over BLE. The vendor string fetched by
 * requestDeviceVendor is kept on addDeviceInfo. A registration-info result then sends the Wi-Fi
 * credentials, a fresh random key and vendor JSON to the device, and starts listening for device
 * reports. Reports arriving over BLE (Base64 JSON under "data") or through the event dispatcher
 * (JSON under "thirdPartyDevId") both store the third-party ID and call the activation API with
 * that ID and the stored key. The online query then confirms activation by matching the ID and
 * reading the active flag.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;

import com.alibaba.fastjson.JSONObject;
import com.huawei.iotplatform.appcommon.base.openapi.log.Log;
import com.huawei.iotplatform.appcommon.base.openapi.utils.CommonLibUtil;
import com.huawei.iotplatform.appcommon.base.openapi.utils.JsonUtil;
import com.huawei.iotplatform.appcommon.base.openapi.utils.SecretKeyUtils;
import com.huawei.iotplatform.appcommon.deviceadd.api.entity.DeviceBindEntity;
import com.huawei.iotplatform.appcommon.deviceadd.device.AddDeviceInfo;
import com.huawei.iotplatform.appcommon.deviceadd.entity.GetVerifyCodeEntity;

import java.nio.charset.StandardCharsets;

public class ThirdPartyActivateProcess extends AdvBleRegistration {
    public static final String TAG = "efa";

    public static final String VENDOR = "cloudVendor";

    public static final String DEVICE_VENDOR = "deviceVendor";

    public static final String DATA = "data";

    public static final int LENGTH = 16;

    /**
     * Registered with the event dispatcher right after the credentials are sent, and unregistered
     * in resetConnection.
     */
    public PriorityTask deviceReportListener = new MqttActionListener(this, 1);

    /**
     * Set by either report path before each activation call. startOnlineQuery sends it, and
     * handleQueryOnlineResult accepts only results whose ID equals it.
     */
    public String thirdDeviceId;

    /**
     * Generated anew on each handleRegisterInfoSuccess and sent both to the device and to the
     * activation and online-query calls. It stays null if those calls run before the first
     * registration-info result.
     */
    public String randomKey;

    public ThirdPartyActivateProcess(Context context, DeviceBindEntity deviceBindEntity) {
        super(context, deviceBindEntity, 0);
    }

    /**
     * 解析设备上报的Base64编码vendor信息
     */
    @Override
    public void handleBleDeviceReport(String subDevice) {
        // The superclass sees the raw report first, even when it is empty or not valid Base64.
        super.handleBleDeviceReport(subDevice);
        if (TextUtils.isEmpty(subDevice)) {
            Log.warn(true, TAG, "handleBleDeviceReport: vendor is empty");
            return;
        }

        try {
            // Base64.decode throws IllegalArgumentException on malformed input, and the catch
            // below turns that into a log line.
            String decodeString = new String(Base64.decode(subDevice, Base64.DEFAULT),
                StandardCharsets.UTF_8);
            if (TextUtils.isEmpty(decodeString)) {
                Log.warn(true, TAG, "handleBleDeviceReport: vendor decodeString is empty");
                return;
            }
            // Calls the override below, which also hands the decoded text to the superclass before
            // it extracts the device ID.
            processNetConfigStatus(decodeString);
        } catch (IllegalArgumentException e) {
            Log.error(true, TAG, "decode vendor error");
        }
    }

    @Override
    public void requestAuthCodeFetch() {
        startRegisterInfoQuery();
    }

    /**
     * 解析配网状态中的第三方设备ID并激活设备
     */
    @Override
    public void processNetConfigStatus(String info) {
        super.processNetConfigStatus(info);
        if (TextUtils.isEmpty(info)) {
            Log.warn(true, TAG, "netConfigStatusProcess: vendor is empty");
            return;
        }
        JSONObject jsonObject = JsonUtil.parseObject(info);
        if (jsonObject == null) {
            Log.warn(true, TAG, "netConfigStatusProcess: parse failed");
            return;
        }
        if (!jsonObject.containsKey(DATA)) {
            Log.warn(true, TAG, "netConfigStatusProcess: no data");
            return;
        }
        // For example, {"data":"abc"} stores "abc" as thirdDeviceId and requests activation at
        // once. A missing or empty value stops here and leaves the previous ID in place.
        String thirdDevId = jsonObject.getString(DATA);
        if (TextUtils.isEmpty(thirdDevId)) {
            Log.warn(true, TAG, "netConfigStatusProcess: thirdDevId is empty");
            return;
        }
        thirdDeviceId = thirdDevId;
        activateThirdDevice();
    }

    @Override
    public void onConfigure(String type, String apSSID, String password, AddDeviceInfo addDevice, AddCallback callback) {
        // The default PIN is set before delegating, so the superclass receives addDevice with the
        // PIN already filled in.
        addDevice.setDevicePin(SecretKeyUtils.getDefaultDevicePin());
        super.onConfigure(type, apSSID, password, addDevice, callback);
    }

    @Override
    public void handleRegisterInfoSuccess(Object object) {
        // instanceof is also false for null, so a null result ends here as well.
        if (!(object instanceof GetVerifyCodeEntity)) {
            Log.warn(true, TAG, "handGetRegisterInfoSuccess: entity is null");
            return;
        }

        DeviceBindEntity deviceBindEntity = this.deviceBindEntity;
        if (deviceBindEntity == null || addDeviceInfo == null || advBleInfo == null) {
            Log.warn(true, TAG, "handGetRegisterInfoSuccess: device is null");
            return;
        }
        WifiConfigBean wifiConfigBean = new WifiConfigBean(0);
        wifiConfigBean.ssid = deviceBindEntity.getSsid();
        wifiConfigBean.password = this.deviceBindEntity.getPassword();
        // The same random value is kept in randomKey and reused by the later activation and
        // online-query calls for this configuration round.
        String random = CommonLibUtil.generateRandom(LENGTH);
        randomKey = random;
        wifiConfigBean.random = random;
        wifiConfigBean.psk = ((GetVerifyCodeEntity) object).getPsk();
        // 给设备发送信息 params为自定义json
        JSONObject vendorData = new JSONObject();
        // cloudVendor carries the vendor JSON stored on addDeviceInfo, which handleVendorResult
        // sets when its call succeeds. deviceVendor is the vendor taken from the advertised BLE
        // info.
        vendorData.put(VENDOR, JsonUtil.parseObject(addDeviceInfo.getVendor()));
        vendorData.put(DEVICE_VENDOR, advBleInfo.getVendor());
        wifiConfigBean.vendorData = vendorData.toJSONString();

        configNetworkDevice(addDeviceInfo, JsonUtil.toJsonString(wifiConfigBean));
        // Device reports are listened for only after the configuration payload has been handed to
        // configNetworkDevice.
        handleOnlineMessage();
    }

    /**
     * 查询设备在线状态，并在5秒后发送消息1009。
     */
    @Override
    public void startOnlineQuery() {
        // The query carries the same home, third-party ID, device ID and random key as the
        // activation request.
        new ThirdDeviceActiveResultTask(homeId, addDeviceInfo.getThirdPartyId(), thirdDeviceId, randomKey,
            (resultCode, param, data) -> {
                handleQueryOnlineResult(resultCode, param, data);
            }).executeParallel();
        // Posted independently of the query's result, so it is scheduled even when the query later
        // succeeds and posts 1008.
        handler.sendEmptyMessageDelayed(1009, 5000);
    }

    @Override
    public void requestDeviceVendor() {
        // Without a connection manager or device info, nothing is requested and no failure message
        // is posted.
        if (bleConnectManager != null && addDeviceInfo != null) {
            bleConnectManager.startThirdDeviceRegister(addDeviceInfo, (resultCode, param, data) -> {
                handleVendorResult(resultCode, param, data);
            });
        }
    }

    @Override
    public void resetConnection() {
        super.resetConnection();
        // Undoes the listener registration made after the credentials were sent.
        unregisterDeviceReport();
    }

    @Override
    public void onDeviceDisconnect() {
        spekeNegotiator = null;
        bleConnected = false;
        // The session is released only when a MAC is known. The MAC is cleared afterwards in every
        // case, so a second disconnect skips the release.
        if (!TextUtils.isEmpty(deviceMac)) {
            bleClient.releaseSession(deviceMac);
            sendReleaseCommands();
        }
        deviceMac = null;
    }

    public final void handleVendorResult(int resultCode, String param, Object data) {
        // On success the returned vendor string is stored before registration, so
        // handleRegisterInfoSuccess can later send it as cloudVendor. A non-zero code or
        // non-string data posts 1012 instead.
        if (resultCode == 0 && data instanceof String) {
            addDeviceInfo.setVendor((String) data);
            bleConnectManager.registerDevice(homeId, addDeviceInfo, connectListener);
        } else {
            Log.warn(true, TAG, "get vendor failed");
            handler.sendEmptyMessage(1012);
        }
    }

    private void handleQueryOnlineResult(int resultCode, String param, Object data) {
        if (resultCode == 0 && data instanceof String) {
            OnlineStatusEntity onlineResult = JsonUtil.parseObject((String) data, OnlineStatusEntity.class);
            if (onlineResult == null) {
                Log.warn(true, TAG, "queryDeviceOnline: parse failed");
                return;
            }
            // Results for a different third-party ID are dropped, so only the device currently
            // being activated can complete.
            if (!TextUtils.equals(thirdDeviceId, onlineResult.getThirdPartyDevId())) {
                Log.warn(true, TAG, "queryDeviceOnline: not current device");
                return;
            }
            // An inactive result posts nothing. Only an active, matching result copies the
            // platform device ID onto addDeviceInfo and posts 1008.
            if (onlineResult.isActive()) {
                Log.info(true, TAG, "queryDeviceOnline: device is active");
                addDeviceInfo.setDeviceId(onlineResult.getDeviceId());
                handler.sendEmptyMessage(1008);
            } else {
                Log.warn(true, TAG, "queryDeviceOnline: device is not active");
            }
        } else {
            Log.warn(true, TAG, "queryDeviceOnline failed");
        }
    }

    private void handleOnlineMessage() {
        EventDispatcher.getInstance().register(deviceReportListener);
    }

    private void unregisterDeviceReport() {
        EventDispatcher.getInstance().unregister(deviceReportListener);
    }

    public final void handleDeviceReport(TaskPayload msg) {
        // Non-string data, including null, is ignored without logging.
        if (!(msg.getData() instanceof String)) {
            return;
        }
        Log.info(true, TAG, "handleDeviceReport");
        JSONObject jsonObject = JsonUtil.parseObject((String) msg.getData());
        if (jsonObject == null) {
            Log.warn(true, TAG, "handleDeviceReport: parse failed");
            return;
        }
        if (!jsonObject.containsKey("thirdPartyDevId")) {
            Log.warn(true, TAG, "handleDeviceReport: no thirdPartyDevId");
            return;
        }
        String thirdDevId = jsonObject.getString("thirdPartyDevId");
        if (TextUtils.isEmpty(thirdDevId)) {
            Log.warn(true, TAG, "handleDeviceReport: thirdDevId is empty");
            return;
        }
        thirdDeviceId = thirdDevId;
        activateThirdDevice();
    }

    /**
     * The random key sent here is the one given to the device in handleRegisterInfoSuccess.
     */
    private void activateThirdDevice() {
        ApiClient.activateThirdDevice(homeId, addDeviceInfo.getThirdPartyId(), thirdDeviceId, randomKey,
            new DelegatingCallback(0));
    }

    private static void logActivateResult(int resultCode, String param, Object data) {
        Log.info(true, TAG, "activateThirdDevice result ", resultCode);
    }

    /**
     * Only the result code is logged; param and data are ignored.
     */
    public static void onActivateThirdDevice(int resultCode, String param, Object data) {
        logActivateResult(resultCode, param, data);
    }

    /**
     * Static entry point that forwards a payload to the given instance's handleDeviceReport.
     */
    public static void dispatchDeviceReport(ThirdPartyActivateProcess process, TaskPayload payload) {
        process.handleDeviceReport(payload);
    }

    public static String getTag() {
        return TAG;
    }
}
