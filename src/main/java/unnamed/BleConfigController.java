/*
 * Runs the app side of a BLE network-configuration session. connect stores the config info and
 * callback and starts fetching a registration message. GATT and MTU events report onInit to the
 * callback, and configuration packets go out through a BleConfigDataSender only once gattReady,
 * mtuReady, sender and secret are all set. Device notifications stop that sending and reach the
 * callback as UTF-8 text and raw bytes, while onSessionStart writes Base64-decoded messages and
 * onCharacteristicWrite reports their status. The static helpers let holders of the controller set
 * fields and run its steps, and stop cancels the fetch, releases the sender and clears session
 * data.
 */
package unnamed;

import androidx.annotation.NonNull;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;

import com.huawei.iotplatform.appcommon.base.openapi.log.Log;
import com.huawei.iotplatform.appcommon.deviceadd.ble.entity.BleConfigInfo;
import com.huawei.iotplatform.appcommon.deviceadd.ble.entity.BleNetConfig;

import java.nio.charset.Charset;

import org.json.JSONException;
import org.json.JSONObject;

public class BleConfigController extends BleConnectionHandler {

  public static final String TAG = "m0b";

  /**
   * deviceId is the device code from index 11 onward, so a 20-character code yields its last 9
   * characters; codes of 11 characters or fewer leave deviceId unset.
   */
  public static final int DEVICE_ID_OFFSET = 11;

  /**
   * deviceKey is derived only when the device code is longer than this, that is 16 characters or
   * more.
   */
  public static final int DEVICE_KEY_OFFSET = 15;

  public static final String CLOUD_URL = "cloudUrl";

  /**
   * Assigned only in connect, and only when the params object implements BleConfigCallback; stop
   * does not clear it, and every use checks it for null.
   */
  public BleConfigCallback callback;

  public BleConfigInfo bleConfigInfo;

  /**
   * Fetches the registration message; doDiscoverServices starts it and doReconnect cancels it.
   */
  public VoiceSessionFetcher regMessageHelper = new VoiceSessionFetcher(0);

  /**
   * sender and secret must both be non-null before startSendBleData builds its task, and stop
   * clears both.
   */
  public String secret;

  public BleConfigDeviceInfo sender;

  /**
   * Set by onMtuChanged and not reset by stop.
   */
  public boolean mtuReady;

  /**
   * Set through setGattReady; while it is true, connect skips starting the registration fetch.
   */
  public boolean gattReady;

  /**
   * The sending task. startSendBleData builds it lazily, and stopSendBleData releases it and sets
   * it to null.
   */
  public BleConfigDataSender timer;

  /**
   * The last callback passed to onSessionStart; onCharacteristicWrite reports the write status to
   * it.
   */
  public BleConfigResponseCallback writeCallback;

  public BleConfigController(Context context) {
    super(context);
  }

  /**
   * Each static setter here returns the value it stored, so the caller can assign and use it in
   * one expression.
   */
  public static boolean setGattReady(BleConfigController controller, boolean gattReady) {
    controller.gattReady = gattReady;
    return gattReady;
  }

  public static BleConfigDeviceInfo buildDeviceInfo(BleConfigController controller, RegisterEntity registerEntity) {
    return controller.buildConfig(registerEntity);
  }

  public static void triggerSendBleData(BleConfigController controller) {
    controller.startSendBleData();
  }

  public static String getTag() {
    return TAG;
  }

  public static BleConfigDeviceInfo setSender(BleConfigController controller, BleConfigDeviceInfo sender) {
    controller.sender = sender;
    return sender;
  }

  public static BleConfigCallback getCallback(BleConfigController controller) {
    return controller.callback;
  }

  public static String createConfigJson(BleConfigController controller, RegisterEntity registerEntity) {
    return controller.buildConfigJson(registerEntity);
  }

  public static String setSecret(BleConfigController controller, String secret) {
    controller.secret = secret;
    return secret;
  }

  /**
   * A null device, config info or net config aborts before the base connect. A null
   * bleConfigParams leaves callback as it was. bleConfigInfo is stored before doDiscoverServices
   * because the fetch reads that field.
   */
  @Override
  public void connect(
      BleDevice bleDevice,
      BleConfigInfo bleConfigInfo,
      BleConfigParams bleConfigParams,
      BleNetConfig bleNetConfig) {
    BleConfigLog.logVerbose(TAG, " connect");
    if (bleDevice == null || bleConfigInfo == null || bleNetConfig == null) {
      BleConfigLog.logError(TAG, "param is null");
      return;
    }
    super.connect(bleDevice, bleConfigInfo, bleConfigParams, bleNetConfig);
    this.bleConfigInfo = bleConfigInfo;

    if (bleConfigParams instanceof BleConfigCallback) {
      this.callback = (BleConfigCallback) bleConfigParams;
    }

    boolean val = !this.gattReady;
    if (val) {
      doDiscoverServices();
    }
  }

  /**
   * Cancels the fetch and releases the sending task before dropping sender, secret and
   * bleConfigInfo; callback and both ready flags are kept.
   */
  @Override
  public void stop() {
    BleConfigLog.logVerbose(TAG, " stop");
    super.stop();
    doReconnect();
    stopSendBleData();
    sender = null;
    secret = null;
    bleConfigInfo = null;
  }

  /**
   * Reports init as failed (false), and only while running.
   */
  @Override
  public void onConnectionReady() {
    boolean val = callback != null && this.running;
    if (val) {
      BleConfigLog.logInfo(TAG, "onInit -> handleConnectOvertime onInitBle");
      callback.onInit(false);
    }
  }

  @Override
  public void onNotifyEnabled(boolean isSuccess) {
    boolean val = callback != null && this.running;
    if (val) {
      BleConfigLog.logInfo(TAG, "onInit -> bleGattCallback");
      callback.onInit(isSuccess);
    }
  }

  /**
   * mtuReady is set before the running check, so the flag holds even when not running. The final
   * startSendBleData still returns early until gattReady, sender and secret are also set.
   */
  @Override
  public void onMtuChanged() {
    super.onMtuChanged();
    mtuReady = true;
    if (!this.running) {
      return;
    }
    BleConfigLog.logVerbose(TAG, " doSetMtuSuccess");
    boolean val = callback != null && this.running;

    if (val) {
      BleConfigLog.logInfo(TAG, " onInit -> doSetMtuSuccess");
      callback.onInit(true);
    }
    startSendBleData();
  }

  /**
   * Writes msg, Base64-decoded, to readCharacteristic without a response. A null callback or an
   * empty msg returns early, and an empty msg reports -1. The later exits (no characteristic or
   * gatt manager, bad Base64, no BluetoothGatt) only log a warning. A sent write is reported
   * through onCharacteristicWrite.
   */
  @Override
  public void onSessionStart(
      BleDevice bleDevice, String msg, BleConfigResponseCallback callback) {
    if (callback == null) {
      Log.warn(true,
          TAG, new Object[] {"send msg fail for callback is null."});
      return;
    }

    if (TextUtils.isEmpty(msg)) {
      Log.warn(true,
          TAG, new Object[] {"send msg fail for msg is null."});
      callback.onResponse("msg is null", -1);
      return;
    }
    writeCallback = callback;

    if (readCharacteristic == null || gattManager == null) {
      Log.warn(true,
          TAG,
          new Object[] {"characteristic or gatt operation is null, send msg fail."});
      return;
    }
    readCharacteristic.setWriteType(BluetoothGattCharacteristic.WRITE_TYPE_NO_RESPONSE);
    try {
      readCharacteristic.setValue(Base64.decode(msg, Base64.DEFAULT));
    } catch (IllegalArgumentException e) {
      Log.warn(true, TAG,
          new Object[] {"input contains incorrect padding. decode error"});
      return;
    }
    BluetoothGatt bluetoothGatt = gattManager.getGatt();
    if (bluetoothGatt == null) {
      Log.warn(true, TAG, new Object[] {"get bluetoothGatt null"});
      return;
    }
    bluetoothGatt.writeCharacteristic(readCharacteristic);
    Log.info(true, TAG, new Object[] {"send msg finish."});
  }

  /**
   * Ignored unless running. Reading the value stops packet sending; the text then goes to
   * onMessage and the raw bytes to onBytes.
   */
  @Override
  public void onCharacteristicChanged(BluetoothGattCharacteristic characteristic) {
    Log.info(true, TAG, new Object[] {"doDeviceNotify"});
    if (!this.running) {
      return;
    }

    if (characteristic == null) {
      return;
    }

    String message = readCharacteristic(characteristic);
    if (callback != null) {
      callback.onMessage(message);
    }
    notifyCallback(characteristic.getValue());
  }

  /**
   * GATT_SUCCESS maps to 0 and any other status maps to -1, always with an empty message.
   */
  @Override
  public void onCharacteristicWrite(BluetoothGattCharacteristic characteristic, int i) {
    Log.info(true, TAG, new Object[] {"doCharacteristicWrite status: ", i});
    if (writeCallback == null) {
      return;
    }
    writeCallback.onResponse("", (i == BluetoothGatt.GATT_SUCCESS) ? 0 : -1);
  }

  public final void notifyCallback(byte[] characteristic) {
    if (callback != null) {
      callback.onBytes(characteristic);
    }
  }


  /**
   * Starts the registration-message fetch over the connection with the current bleConfigInfo;
   * GattRegisterCallback gets the result along with this controller.
   */
  public final void doDiscoverServices() {
    BleConfigLog.logWarn(TAG, " startGetRegMessage");
    regMessageHelper.startGet(connection, bleConfigInfo, new GattRegisterCallback(this));
  }

  public final void doReconnect() {
    BleConfigLog.logVerbose(TAG, " stopGetRegMessage");
    regMessageHelper.cancelGet();
  }

  /**
   * Copies product id, type and version from the entity. For example, a 16-character device code
   * gives a 5-character deviceId and, being longer than 15, also a deviceKey from
   * DeviceKeyUtil.combine. A null or empty code sets neither.
   */
  public final BleConfigDeviceInfo buildConfig(@NonNull RegisterEntity registerEntity) {
    BleConfigDeviceInfo deviceInfo = new BleConfigDeviceInfo(0);
    deviceInfo.productId = registerEntity.getProductId();
    deviceInfo.deviceType = registerEntity.getDeviceType();

    String deviceCode = registerEntity.getDeviceCode();
    if (!TextUtils.isEmpty(deviceCode) && deviceCode.length() > DEVICE_ID_OFFSET) {
      deviceInfo.deviceId = deviceCode.substring(DEVICE_ID_OFFSET);
    }

    deviceInfo.deviceVersion = registerEntity.getDeviceVersion();

    String key = registerEntity.getKey();
    if (!TextUtils.isEmpty(deviceCode) && deviceCode.length() > DEVICE_KEY_OFFSET) {
      deviceInfo.deviceKey = DeviceKeyUtil.combine(deviceCode, DEVICE_KEY_OFFSET, StringBuilders.fromString(key));
    }
    return deviceInfo;
  }

  /**
   * Stops packet sending before decoding the bytes as UTF-8, so any device notification ends
   * dispatch.
   */
  @NonNull
  public final String readCharacteristic(BluetoothGattCharacteristic characteristic) {
    stopSendBleData();
    byte[] data = characteristic.getValue();
    return new String(data, Charset.forName("utf-8"));
  }

  /**
   * Synchronized so concurrent callers create at most one task. The task is built once and reused
   * on later calls until sending is stopped.
   */
  public final synchronized void startSendBleData() {
    BleConfigLog.logVerbose(TAG, " startSendBleData");

    // Each missing precondition returns without logging; a later onMtuChanged or
    // triggerSendBleData call runs the checks again.
    if (!gattReady) {
      return;
    }
    if (!mtuReady) {
      return;
    }
    if (sender == null) {
      return;
    }
    if (secret == null) {
      return;
    }
    if (timer == null) {
      // The task takes the BluetoothGatt and readCharacteristic current at creation.
      // dispatchPackets runs on every call, whether the task is new or reused.
      timer = new BleConfigDataSender(sender, secret, gattManager.getGatt(), readCharacteristic, 1);
    }
    timer.dispatchPackets();
  }

  public final void stopSendBleData() {
    BleConfigLog.logVerbose(TAG, " stopSendBleData");
    // Releases the task and drops the reference, so the next startSendBleData builds a new one.
    if (timer != null) {
      timer.release();
      timer = null;
    }
  }

  /**
   * appData is a nested object serialized to a string inside the outer JSON. serverUrl falls back
   * to the client manager's voice server URL when the entity has none. registerCode is added only
   * when non-empty, and session only when the connection reports one. The primary and standby URL
   * keys get the same value.
   */
  public final String buildConfigJson(RegisterEntity registerEntity) {
    JSONObject jsonObject = new JSONObject();
    String code = registerEntity.getCode();
    String psk = registerEntity.getPsk();
    String devId = registerEntity.getDevId();

    try {
      jsonObject.put("code", code);
      jsonObject.put("devId", devId);
      jsonObject.put("psk", psk);
      jsonObject.put("mode", 0);
      jsonObject.put("cloudUrl", CloudHttpClientManager.getInstance().getIomUrl());
      JSONObject bodyObject = new JSONObject();
      String serverKey = TextUtils.isEmpty(registerEntity.getServerUrl())
          ? CloudHttpClientManager.getInstance().getVoiceServerUrl()
          : registerEntity.getServerUrl();
      bodyObject.put("serverUrl", serverKey);

      if (!TextUtils.isEmpty(registerEntity.getRegisterCode())) {
        bodyObject.put("registerCode", registerEntity.getRegisterCode());
      }

      if (connection != null && connection.hasSession()) {
        bodyObject.put("session", registerEntity.getSession());
      }
      bodyObject.put("urlType", registerEntity.getUrlType());
      bodyObject.put("uid", registerEntity.getUid());

      jsonObject.put("appData", bodyObject.toString());
      jsonObject.put("appName", registerEntity.getAppName());
      jsonObject.put("serviceName", registerEntity.getServiceName());
      jsonObject.put("cloudPrimaryUrlKey", registerEntity.getCloudUrlKey());
      jsonObject.put("cloudStandbyUrlKey", registerEntity.getCloudUrlKey());
      jsonObject.put("countryCode", CloudHttpClientManager.getInstance().getCountryCode());
      BleConfigLog.logInfo(TAG, "configDataWithEntity");
    } catch (JSONException e) {
      BleConfigLog.logError(TAG, "configDataWithEntity error.");
    }
    return jsonObject.toString();
  }

}
