package unnamed;

import android.text.TextUtils;
import android.util.Base64;

import com.huawei.iotplatform.appcommon.base.openapi.log.Log;
import com.huawei.iotplatform.appcommon.deviceadd.ble.entity.BleConfigInfo;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;

/**
 * The BLE link of one speaker configuration (numbered by the speaker it serves): connects the device
 * through BleConfigManager and writes the speke, speak-pin and network config messages to it.
 */
public class NetReconfigureTags {
    public static final String TAG = "NetReconfigureTags";

    public final int speakerNum;

    public final MessageSender messageSender = new MessageSender();

    public BleDevice device;

    public BleConfigCallback listener;

    public NetReconfigureTags(int speakerNum) {
        this.speakerNum = speakerNum;
    }

    public static String getTag() {
        return TAG;
    }

    public int getSpeakerNum() {
        return speakerNum;
    }

    public MessageSender getMessageSender() {
        return messageSender;
    }

    /**
     * Connects the device; link, secure-connect and message events go to the listener.
     */
    public void connect(BleDevice device, BleConfigCallback listener) {
        this.device = device;
        this.listener = listener;
        BleConfigManager.getInstance().startDeviceConfig(device, listener);
    }

    public void disconnect() {
        BleConfigManager.getInstance().stopConfig(device);
        device = null;
        listener = null;
    }

    /**
     * Starts reading the register info with this config; the result arrives in the listener's
     * onComplete.
     */
    public void sendRegisterData(BleDevice device, BleConfigInfo configInfo) {
        BleConfigManager.getInstance().startNetConfig(device, configInfo, listener);
    }

    public void sendSpekeData(String spekeData, BleConfigResponseCallback callback) {
        messageSender.send(spekeData, new BleSpekeResponseCallback(this, callback));
    }

    public void sendSpeakPin(SecureConnectParam param, BleConfigResponseCallback callback) {
        JSONObject json = new JSONObject();
        try {
            json.put("speakPin", param.getPin());
        } catch (JSONException e) {
            Log.error(true, TAG, "build speak pin fail");
        }
        messageSender.send(json.toString(), new BleSpekeResponseCallback(this, callback));
    }

    /**
     * Sends the network config info (a JSON text) to the device.
     */
    public void sendConfigData(String configData, Object configInfo, BleConfigResponseCallback callback) {
        Log.info(true, TAG, "SpeakerNum", speakerNum, " send config data, has config info ", configInfo != null);
        messageSender.send(configData, new NetReconfigureCallback(this, callback));
    }

    /**
     * Writes one text message to the connected device; the write result goes to the callback.
     */
    public class MessageSender {
        public void send(String msg, MessageResultCallback callback) {
            if (TextUtils.isEmpty(msg) || callback == null) {
                Log.warn(true, TAG, "send msg fail, inputs is null.");
                return;
            }
            String data = Base64.encodeToString(msg.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
            BleConfigManager.getInstance().sendMsg(device, data, new BleConfigResponseCallback() {
                @Override
                public void onResponse(String response, int code) {
                    callback.onResult(code, "", response);
                }
            });
        }
    }
}
