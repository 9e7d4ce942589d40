/*
 * Connects a BLE device, runs a SPEKE key negotiation over that link and then reads the device's
 * register info. startDeviceAdd fills a BleDevice from the AddDeviceInfo and configInfo, then
 * connects it through bleSpekeConfigApi with a BleCallbackListener. The listener passes the link's
 * events to the handlers in this class. A secure-connect result of 0 starts CipherUtil.negotiate
 * with a SpekeCallback, which relays peer data to the device and stores the outcome in
 * speekeResult. Delayed messages 1010 and 1014 arm time limits, and resetState tears the link down
 * when autoReconnect is set.
 */
package unnamed;

import android.text.TextUtils;

import com.huawei.iotplatform.appcommon.base.openapi.callback.BaseCallback;
import com.huawei.iotplatform.appcommon.base.openapi.log.Log;
import com.huawei.iotplatform.appcommon.base.openapi.utils.SecretKeyUtils;
import com.huawei.iotplatform.appcommon.deviceadd.ble.api.BleSpekeConfigApi;
import com.huawei.iotplatform.appcommon.deviceadd.ble.entity.BleConfigInfo;
import com.huawei.iotplatform.appcommon.deviceadd.device.AddDeviceInfo;

import java.util.Locale;

import androidx.annotation.Nullable;

import org.json.JSONObject;

public class BleSpekeConfigTask extends SpeakerBleRegister {

  public static final String TAG = "e7b";
  
  /**
   * Set by startDeviceAdd and cleared by resetState when it disconnects.
   */
  public BaseCallback<String> connectCallback;

  public BleSpekeConfigTask(int mode) {
    super(mode);
    bleSpekeConfigApi = new BleSpekeConfigApi(mode);
  }

  /**
   * Empty hook; startDeviceAdd calls it when state is already 2.
   */
  public void reportLocationInfo() {
  }

  /**
   * Empty hook; called once a SPEKE result exists, from both onSuccess and sendPeerData.
   */
  public void stopAndReconnect() {
  }

  /**
   * Empty hook; receives the register info from a successful onComplete.
   */
  public void onRegisterCodeReceived(RegisterEntity registerEntity) {
  }

  public String getExtraInfo() {
    return "";
  }
  
  public void onConfigStart() {
  }
  
  public void onConfigEnd() {
  }

  /**
   * A null deviceInfo returns before the callback is stored. When state is 2, only the location
   * hook runs. Otherwise the info is kept, autoReconnect is set so that resetState will
   * disconnect, state becomes 3, and a reused or new BleDevice is filled before connecting.
   */
  @Override
  public void startDeviceAdd(AddDeviceInfo deviceInfo,
                             @Nullable BaseCallback<String> mCallback) {
    Log.info(true, TAG, "connectDevice in");

    if (deviceInfo == null) {
      Log.warn(true, TAG, "connect device fail, input is null.");
      return;
    }

    connectCallback = mCallback;

    if (state == 2) {
      Log.info(true, TAG, "device ", deviceInfo.getDeviceIndexNum(), " has connected.");
      reportLocationInfo();
    }
    else {
      this.deviceInfo = deviceInfo;
      autoReconnect = true;
      state = 3;

      if (device == null) {
        device = new BleDevice();
      }

      String mac = this.deviceInfo.getMac();

      // Upper-casing with Locale.ENGLISH keeps the MAC independent of the phone's locale. An empty
      // MAC leaves any earlier MAC on a reused device.
      if (!TextUtils.isEmpty(mac)) {
        device.setMac(mac.toUpperCase(Locale.ENGLISH));
      }

      device.setDeviceSn(this.deviceInfo.getDeviceSn());
      device.setProductId(this.deviceInfo.getProductId());
      BleConfigInfo configInfo = this.configInfo;

      // Without configInfo, the config type and pin on the device stay as they were.
      if (configInfo != null) {
        device.setConfigType(configInfo.getConfigType());
        device.setDevicePin(this.configInfo.getDevicePin());
      }

      device.setSpeaker(DeviceScanHelper.isSpeakerTypeAndManufacturer(this.deviceInfo.getDeviceTypeId(),
                                                                       this.deviceInfo.getFactoryId()));
      device.setReserved(this.deviceInfo.getReserved());

      // The listener is reused across calls; resetState nulls it, so the next add creates a new
      // one.
      if (bleListener == null) {
        bleListener = new BleCallbackListener();
      }

      device.setMode(mode);
      Log.info(true, TAG, "device ", mode, " has connected.", deviceInfo.getDeviceIndexNum());
      bleSpekeConfigApi.connectDevice(device, bleListener);
    }
  }

  /**
   * Its constructor clears speekeResult, so each new negotiation starts without an earlier result.
   */
  public class SpekeCallback implements NegotiateResultListener {

    public String sessionId;

    @Override
    public void onFailure(int errorCode, String errorMsg) {
      Log.warn(true, TAG, "speke on failure.");

      // The given errorCode and errorMsg are not forwarded; the callback always receives 812.
      if (callback != null) {
        callback.onFailure("812");
      }

      autoReconnect = true;
      stopSpeakerRegister();
    }

    @Override
    public void onSuccess(Object object) {
      // A null result is ignored, so speekeResult stays null and no reconnect hook runs.
      if (object == null) {
        Log.warn(true, TAG, "speke fail, object is null.");
        return;
      }

      Log.info(true, TAG, "speke success");
      speekeResult = object;
      stopAndReconnect();
    }

    @Override
    public void sendPeerData(JSONObject input) {
      if (input == null) {
        Log.warn(true, TAG, "toPeerData input is null");
        return;
      }

      String requestBody = input.toString();

      if (TextUtils.isEmpty(requestBody)) {
        Log.warn(true, TAG, "toPeerData requestBody is empty");
        return;
      }

      // Once a result exists, peer data is no longer sent to the device and the reconnect hook
      // runs instead.
      Object object = speekeResult;

      if (object != null) {
        Log.info(true, TAG, "speke has finished, send net config info again.");
        stopAndReconnect();
      }
      else {
        Log.info(true, TAG, "toPeerData speke request len: ", requestBody.length());
        bleSpekeConfigApi.sendSpekeData(requestBody, new SpekeResponseHandler(this));
      }
    }

    public SpekeCallback(String sessionId) {
      this.sessionId = sessionId;
      speekeResult = null;
    }
  }

  public class BleCallbackListener implements BleConfigCallback {

    @Override
    public void onInit(boolean isSuccess) {
      Log.info(true, TAG, "onInitBle: ", isSuccess);
      setSecureConnectMode(isSuccess);
    }

    @Override
    public void onSecureConnectResult(int result) {
      Log.info(true, TAG, "onSecureConnectResult: ", result);
      handleSecureConnectResult(result);
    }

    @Override
    public void onMessage(String stateCode) {
      if (!TextUtils.isEmpty(stateCode)) {
        onStateCode(stateCode);
      }
    }

    @Override
    public void onComplete(boolean isSuccess, RegisterEntity registerEntity) {
      Log.info(true, TAG, "get register info result: ", isSuccess);
      // Cancels the 1014 time limit armed by startDeviceConfig before the answer is handled.
      removeMessages(1014);

      if (isSuccess) {
        onRegisterCodeReceived(registerEntity);
      }
      else {
        Log.warn(true, TAG, "get registerCode fail.");
        handleErrorStateCode("304");
      }
    }

    @Override
    public void onBytes(byte[] data) {
      if (data != null) {
        onDataProcess(data);
      }
    }
  }

  /**
   * Result of the secure connection: 0 starts the speke negotiation, anything else fails the
   * config with 808.
   */
  public void handleSecureConnectResult(int result) {
    onSecureConnectResult(result);
    if (result == 0) {
      removeMessages(1009);
      startSpeke();
    } else {
      handleErrorStateCode("808");
    }
  }

  /**
   * Reads the register info from the connected device. onComplete gets it; without an answer
   * message 1014 fails the config with 304.
   */
  public void startDeviceConfig() {
    // The time limit is armed before the request, so even an immediate answer can cancel it in
    // onComplete.
    sendDelayedMessage(1014, WAIT_TIMEOUT);
    bleSpekeConfigApi.getBleRegisterData(device, configInfo);
  }

  /**
   * Needs both device and configInfo; if either is null it only logs a warning, and no messages
   * are sent or removed.
   */
  public void startSpeke() {
    speekeResult = null;

    if (device != null) {
      BleConfigInfo configInfo = this.configInfo;

      if (configInfo != null) {
        int devicePinType = configInfo.getDevicePinType();
        String devicePin;

        // Pin type 2 without a configured pin falls back to the default device pin
        if (TextUtils.isEmpty(this.configInfo.getDevicePin()) && devicePinType == 2) {
          devicePin = SecretKeyUtils.getDefaultDevicePin();
        }
        else {
          devicePin = this.configInfo.getDevicePin();
        }

        // The device token feeds the negotiation and also becomes the callback's sessionId.
        String token = device.getToken();
        CipherUtil.negotiate(0, devicePin, token, new SpekeCallback(token));
        // Replaces any pending 1015 message with a 1010 message due after 15000 ms.
        removeMessages(1015);
        sendDelayedMessage(1010, 15000);
        return;
      }
    }

    Log.warn(true, TAG, "ble device or config info is null.");
  }

  @Override
  public void init(AddDeviceInfo deviceInfo, BleConfigInfo configInfo,
                   SubsystemListener listener) {
    super.init(deviceInfo, configInfo, listener);
  }

  /**
   * Treats command as a MAC to reconnect to. It is skipped when state is 2 or when resetState has
   * cleared the listener. device is used without a null check, so startDeviceAdd must have run
   * first.
   */
  @Override
  public void sendData(String command) {
    if (TextUtils.isEmpty(command)) {
      Log.warn(true, TAG, "reconnect device but scan mac is null.");
    }
    else {
      if (state == 2) {
        return;
      }

      if (bleListener == null) {
        return;
      }

      Log.info(true, TAG, "reconnect device.");
      device.setMac(command);
      bleSpekeConfigApi.connectDevice(device, bleListener);
    }
  }

  @Override
  public void queryDeviceStatus(String command, BaseCallback<String> callback) {
    // Sends nothing unless both command and callback are present, and in that case the callback is
    // never invoked.
    if (!TextUtils.isEmpty(command) && callback != null) {
      bleSpekeConfigApi.sendNormalMsg(command, callback);
    }
  }

  @Override
  public void resetState() {
    super.resetState();

    // Disconnects and clears the connection fields only when a device exists and autoReconnect is
    // set; autoReconnect itself stays true.
    if (device != null) {
      if (autoReconnect) {
        Log.warn(true, TAG, "stopBleDeviceConfig");
        bleSpekeConfigApi.disconnectDevice();
        state = 0;
        connecting = false;
        bleListener = null;
        connectCallback = null;
        speekeResult = null;
      }
    }
  }

  public BleCallbackListener bleListener;

  /**
   * Null until a SPEKE negotiation succeeds; startSpeke, SpekeCallback's constructor and
   * resetState reset it.
   */
  public Object speekeResult = null;

  public BleSpekeConfigApi bleSpekeConfigApi;
}
