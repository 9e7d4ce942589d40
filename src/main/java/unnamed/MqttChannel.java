/*
 * Acts as a device control channel that publishes JSON messages to per-device topics through a
 * Paho MQTT client and routes answers and events through one MqttDispatcher. controlDevice builds
 * a header and a JSON body, publishes them, and only then registers the caller's callback with the
 * dispatcher under the request id. The dispatcher is created on first use and set as the Paho
 * client's listener. connect creates it before connecting, so link events always have a receiver.
 * isAvailable reports true only while the client is connected.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.iotplatform.appcommon.base.openapi.callback.BaseCallback;
import com.huawei.iotplatform.appcommon.base.openapi.callback.EventCallback;
import com.huawei.iotplatform.appcommon.base.openapi.log.Log;
import com.huawei.iotplatform.appcommon.base.openapi.utils.CommonLibUtil;
import com.huawei.iotplatform.appcommon.base.openapi.utils.JsonUtil;
import com.huawei.iotplatform.appcommon.devicemanager.control.ControlChannelInterface;
import com.huawei.iotplatform.appcommon.devicemanager.entity.ControlResponse;
import com.huawei.iotplatform.appcommon.devicemanager.entity.MqttResHeaderEntity;
import com.huawei.iotplatform.appcommon.devicemanager.openapi.ControlRequestEntity;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/**
 * Cloud control over MQTT. The Paho client subscribes to the user's topic and hands link events
 * and arrived messages to MqttDispatcher, which matches command responses to the callbacks
 * registered here by request id.
 */
public class MqttChannel implements ControlChannelInterface {
    public static final String TAG = "MqttChannel";

    /**
     * getChannelType returns this value to tell this channel apart from other control channels.
     */
    public static final int CHANNEL_TYPE = 1;

    /**
     * Topic path parts: with user "u1", device "d1" and service "s1", a command goes from
     * "/users/u1" to "/devices/d1/services/s1" and is published on "/devices/d1".
     */
    public static final String USER_PATH = "/users/";

    public static final String DEVICE_PATH = "/devices/";

    public static final String SERVICE_PATH = "/services/";

    /**
     * Every publish and command uses this QoS level.
     */
    public static final int QOS = 1;

    /**
     * Passed as the timeout argument of each pahoClient.publish call.
     */
    public static final int PUBLISH_TIMEOUT = 5000;

    private final PahoMqttClient pahoClient = new PahoMqttClient();

    /**
     * Volatile so that the double-checked creation in getDispatcher publishes a fully built
     * dispatcher to other threads.
     */
    private volatile MqttDispatcher dispatcher;

    /**
     * The dispatcher starts its own thread and handlers, so it is built on first use.
     */
    public MqttDispatcher getDispatcher() {
        if (dispatcher == null) {
            synchronized (this) {
                // The second check under the lock stops two racing threads from each building a
                // dispatcher and registering both as listeners.
                if (dispatcher == null) {
                    dispatcher = new MqttDispatcher(this);
                    pahoClient.setIntentListener(dispatcher);
                }
            }
        }
        return dispatcher;
    }

    @Override
    public int getChannelType() {
        return CHANNEL_TYPE;
    }

    @Override
    public boolean isAvailable(String deviceId, String serviceId, Map<String, ?> commandExtraMap) {
        // commandExtraMap is not consulted; empty ids or a dropped link make the channel
        // unavailable.
        return !TextUtils.isEmpty(deviceId) && !TextUtils.isEmpty(serviceId) && isConnected();
    }

    @Override
    public void controlDevice(ControlRequestEntity request) {
        // Without a callback no error code can be returned, so the request is only logged and
        // dropped.
        if (request == null || request.getCallback() == null) {
            Log.warn(true, TAG, "controlDevice input is null");
            return;
        }
        BaseCallback<Object> callback = request.getCallback();
        if (TextUtils.isEmpty(request.getDeviceId()) || TextUtils.isEmpty(request.getServiceId())) {
            callback.onResult(-4, "invalid parameter", null);
            return;
        }
        Map<String, Object> body = new HashMap<>();
        body.put("mode", "ACK");
        body.put("requestId", request.getRequestId());
        body.put("devId", request.getDeviceId());
        body.put("sid", request.getServiceId());
        Map<String, ? extends Object> characteristics = request.getCharacteristicMap();
        // A non-empty characteristic map makes this a write, and the map is sent as the body's
        // data.
        boolean isWrite = characteristics != null && !characteristics.isEmpty();
        if (isWrite) {
            body.put("data", characteristics);
        }
        // The request's own method wins. Otherwise, for example with an empty method and no
        // characteristics, the method is "GET".
        String method = TextUtils.isEmpty(request.getMethod()) ? (isWrite ? "POST" : "GET") : request.getMethod();
        MqttResHeaderEntity header = buildHeader(request.getDeviceId(), request.getServiceId(), request.getRequestId());
        header.setMethod(method);
        header.setNotifyType("command");
        ControlResponse message = new ControlResponse();
        message.setHeader(header);
        // The body is serialized first and then stored as a string, so the published JSON carries
        // the body as an embedded JSON string.
        message.setBody(JsonUtil.toJsonString(body));
        // When the publish fails the caller gets -1 and no callback is registered with the
        // dispatcher.
        if (!publish(request.getDeviceId(), JsonUtil.toJsonString(message))) {
            callback.onResult(-1, "mqtt publish fail", null);
            return;
        }
        getDispatcher().addCallback(request.getRequestId(), callback);
    }

    private MqttResHeaderEntity buildHeader(String deviceId, String serviceId, String requestId) {
        MqttResHeaderEntity header = new MqttResHeaderEntity();
        header.setCategory("device");
        header.setRequestId(requestId);
        header.setDeviceId(deviceId);
        // The sender is the currently signed-in user, read at build time.
        header.setFrom(USER_PATH + BaseDeviceEnvironment.getUserId());
        header.setTo(DEVICE_PATH + deviceId + SERVICE_PATH + serviceId);
        header.setTimestamp(CommonLibUtil.getCurrentFormateTime());
        return header;
    }

    /**
     * Publishes a message for a device; a message that is no String goes out as its JSON.
     */
    public void sendMessage(String deviceId, String service, Object message) {
        if (TextUtils.isEmpty(deviceId) || message == null) {
            Log.warn(true, TAG, "sendMessage invalid parameter");
            return;
        }
        String payload = message instanceof String ? (String) message : JsonUtil.toJsonString(message);
        if (!publish(deviceId, payload)) {
            Log.warn(true, TAG, "sendMessage fail, service:", service);
        }
    }

    private boolean publish(String deviceId, String payload) {
        // An empty payload is reported as a failed publish without reaching the client.
        if (TextUtils.isEmpty(payload)) {
            return false;
        }
        // The payload is sent as UTF-8 bytes on the device's own topic.
        return pahoClient.publish(PUBLISH_TIMEOUT, payload.getBytes(StandardCharsets.UTF_8), DEVICE_PATH + deviceId,
            QOS);
    }

    /**
     * Starts a connect for the signed-in user. The callback tells whether the connect was
     * started; the link result arrives later as a dispatcher event.
     */
    public void connect(OperationResultCallback callback) {
        Context context = BaseDeviceEnvironment.getAppContext();
        String userId = BaseDeviceEnvironment.getUserId();
        // Without an app context or a user id nothing is started and the callback gets -1.
        if (context == null || TextUtils.isEmpty(userId)) {
            notify(callback, -1, "mqtt connect fail, no user");
            return;
        }
        // Creates the dispatcher and installs it as listener before connecting, so that early link
        // events are not lost.
        getDispatcher();
        boolean isStarted = pahoClient.connect(context, USER_PATH + userId);
        // A code of 0 only means the connect was started.
        notify(callback, isStarted ? 0 : -1, isStarted ? "mqtt connecting" : "mqtt connect fail");
    }

    private static void notify(OperationResultCallback callback, int code, String msg) {
        if (callback != null) {
            callback.onResult(code, msg);
        }
    }

    public boolean isConnected() {
        return pahoClient.isConnected();
    }

    public String getClientId() {
        return pahoClient.getClientId();
    }

    public void disconnect() {
        pahoClient.disconnect(null);
    }

    /**
     * Disconnects and stops the daily rebuild and the event reports.
     */
    public void destroy() {
        disconnect();
        // A null dispatcher was never created, so there is no timer or callback to stop.
        if (dispatcher != null) {
            dispatcher.stopRebuildTimer();
            dispatcher.clearEventCallback();
        }
    }

    public void registerCallback(BaseCallback<ControlResponse> callback) {
        // Like the methods below, this goes through getDispatcher, so it creates the dispatcher if
        // it does not exist yet.
        getDispatcher().setE2eCallback(callback);
    }

    public void dispatchResponse(ControlResponse response) {
        getDispatcher().onControlResponse(response);
    }

    public void addEventCallback(EventCallback<Object> callback) {
        getDispatcher().setEventCallback(callback);
    }
}
