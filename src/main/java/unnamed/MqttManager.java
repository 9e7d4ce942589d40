/*
 * Keeps one shared registry of device callbacks and two mirrored subscription maps (device to
 * services, service to devices), and drives the MQTT connection from them on the main looper.
 * Registering a device stores its callback, applies the difference between its old and new service
 * lists to both maps and requests a connect. Unregistering removes services; once no service has a
 * subscriber, every callback is dropped and a disconnect is scheduled thirty seconds later.
 * Connect and disconnect requests each cancel any queued task before posting their own. Device
 * data reports are wrapped as a deviceDataChanged response and handed to DeviceControlImpl, while
 * result helpers deliver outcomes to remote callbacks.
 */
package unnamed;

import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.RemoteCallbackList;
import android.os.RemoteException;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.huawei.hilink.framework.aidl.ICommCallback;
import com.huawei.iotplatform.appcommon.base.openapi.callback.EventCallback;
import com.huawei.iotplatform.appcommon.base.openapi.log.Log;
import com.huawei.iotplatform.appcommon.base.openapi.utils.CommonLibUtil;
import com.huawei.iotplatform.appcommon.base.openapi.utils.JsonUtil;
import com.huawei.iotplatform.appcommon.devicemanager.entity.ControlResponse;
import com.huawei.iotplatform.appcommon.devicemanager.entity.MqttResHeaderEntity;
import com.huawei.iotplatform.appcommon.devicemanager.openapi.DeviceMgrOpenApi;
import com.huawei.iotplatform.appcommon.devicemanager.openapi.entity.DeviceDataChangeEntity;
import com.huawei.iotplatform.appcommon.homebase.openapi.entity.device.ServiceEntity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class MqttManager {
    public static final int INITIAL_CAPACITY = 10;
    public static final long DISCONNECT_DELAY_MS = 30000;
    /**
     * Serializes broadcastResult callers, because a RemoteCallbackList cannot start a second
     * beginBroadcast before finishBroadcast has been called.
     */
    public static final Object LOCK = new Object();
    public static final String TAG = "MqttManager";
    /**
     * Created eagerly, so the constructor's registration of eventCallback with three event sources
     * happens when the class is first loaded.
     */
    public static final MqttManager INSTANCE = new MqttManager();
    /**
     * Bound to the main looper, so the connect and disconnect tasks always run on the main thread,
     * whatever thread made the request.
     */
    public Handler mainHandler;
    // device id -> registered callback
    public Map<String, CallbackEntry> callbacks;
    // service -> ids of the devices subscribed to it
    public Map<String, List<String>> serviceSubscribers;
    // device id -> services it is subscribed to
    public Map<String, List<String>> deviceSubscriptions;
    public EventCallback<Object> emptyCallback;
    /**
     * One forwarder instance is shared by the device manager, the security UI and the
     * child-account source, so their events all reach this manager through the same object.
     */
    public EventCallback<Object> eventCallback;
    public ConnectionListener connectionListener;
    public Runnable connectTask;
    public Runnable disconnectTask;

    public MqttManager() {
        this.mainHandler = new Handler(Looper.getMainLooper());
        this.callbacks = new ConcurrentHashMap<>(INITIAL_CAPACITY);
        this.serviceSubscribers = new ConcurrentHashMap<>(INITIAL_CAPACITY);
        this.deviceSubscriptions = new ConcurrentHashMap<>(INITIAL_CAPACITY);
        this.emptyCallback = new HiLinkEventCallback();
        this.eventCallback = new MqttEventForwarder(this);
        this.connectTask = new MqttConnectTask(this);
        this.disconnectTask = new MqttDisconnectTask(this);
        DeviceMgrOpenApi.registerEventCallback(this.eventCallback);
        SecurityUiManager.getInstance().setEventCallback(this.eventCallback);
        HomeManager.InstanceHolder.getInstance().setChildAccountCallback(this.eventCallback);
    }

    public static MqttManager getInstance() {
        return INSTANCE;
    }

    /**
     * Lets a new request replace any still queued; for example, a register during a pending 30 s
     * delayed disconnect cancels it through connectMqtt.
     */
    public final void cancelPendingTasks() {
        mainHandler.removeCallbacks(connectTask);
        mainHandler.removeCallbacks(disconnectTask);
    }

    /**
     * Null becomes an empty string, and a String is returned unchanged rather than being quoted as
     * JSON; any other object is serialized with JsonUtil.
     */
    public final String toJsonText(Object obj) {
        if (obj == null) {
            return "";
        }
        if (obj instanceof String) {
            return (String) obj;
        }
        return JsonUtil.toJsonString(obj);
    }

    public void setConnectionListener(ConnectionListener connectionListener) {
        this.connectionListener = connectionListener;
    }

    public void connectMqtt() {
        Log.info(true, TAG, "connectMqtt");
        cancelPendingTasks();
        mainHandler.post(connectTask);
    }

    /**
     * Only the two exact status strings report a change; an empty or unknown status, or no
     * listener set, is ignored.
     */
    public final void handleLoginEvent(String status) {
        if (TextUtils.isEmpty(status)) {
            return;
        }

        ConnectionListener listener = this.connectionListener;
        if (listener == null) {
            return;
        }

        if (TextUtils.equals(status, "LOGIN/TOPIC/CONNECTED")) {
            listener.onConnectionChanged(true);
        } else if (TextUtils.equals(status, "LOGIN/TOPIC/PAHO_DISCONNECT")) {
            listener.onConnectionChanged(false);
        }
    }

    public void disconnectMqtt() {
        Log.info(true, TAG, "disconnectMqtt");
        cancelPendingTasks();
        mainHandler.post(disconnectTask);
    }

    /**
     * If a device registers again within 30 s, connectMqtt removes this pending task and the
     * connection is kept.
     */
    public void disconnectMqttDelay() {
        Log.info(true, TAG, "disconnectMqttDelay");
        cancelPendingTasks();
        mainHandler.postDelayed(disconnectTask, DISCONNECT_DELAY_MS);
    }

    public boolean isConnected() {
        boolean connected = DeviceMgrOpenApi.isConnected();
        Log.info(true, TAG, "isConnected:", connected);
        return connected;
    }

    public boolean hasNoSubscribers() {
        return this.serviceSubscribers.isEmpty();
    }

    /**
     * Disconnects immediately, unlike unregisterCallback, which uses the delayed path.
     */
    public void clearAll() {
        this.serviceSubscribers.clear();
        this.callbacks.clear();
        this.deviceSubscriptions.clear();
        disconnectMqtt();
    }

    /**
     * Returns without changing any state on an empty id, a null or empty service list, or an entry
     * without a callback. A later call for the same id replaces both its callback and its whole
     * service list.
     */
    public void registerCallback(String deviceId, List<String> services, CallbackEntry entry) {
        List<String> subscribers;
        if (TextUtils.isEmpty(deviceId) || services == null || services.isEmpty() || entry == null || entry.callback == null) {
            return;
        }
        this.callbacks.put(deviceId, entry);

        // Example: old [a, b], new [b, c]: removedServices is [a], so the device leaves a's
        // subscriber list and a is removed if that list empties; addedServices is [c]; b is left
        // as it is.
        List<String> oldServices = this.deviceSubscriptions.get(deviceId);
        if (oldServices != null) {
            ArrayList<String> removedServices = new ArrayList<>(oldServices);
            removedServices.removeAll(services);
            for (String service : removedServices) {
                if (!TextUtils.isEmpty(service) && (subscribers = this.serviceSubscribers.get(service)) != null) {
                    subscribers.remove(deviceId);
                    if (subscribers.isEmpty()) {
                        this.serviceSubscribers.remove(service);
                    }
                }
            }
        }

        // Stores a copy, so later changes to the caller's list do not alter the registry.
        this.deviceSubscriptions.put(deviceId, new CopyOnWriteArrayList<>(services));
        ArrayList<String> addedServices = new ArrayList<>(services);
        if (oldServices != null) {
            addedServices.removeAll(oldServices);
        }
        for (String service : addedServices) {
            if (!TextUtils.isEmpty(service)) {
                // computeIfAbsent creates the list atomically on the ConcurrentHashMap, and the
                // contains check keeps each device id at most once per service.
                List<String> deviceList = this.serviceSubscribers.computeIfAbsent(service, key -> new CopyOnWriteArrayList<>());
                if (!deviceList.contains(deviceId)) {
                    deviceList.add(deviceId);
                }
            }
        }
        // Requested on every accepted registration, even when the service set is unchanged.
        connectMqtt();
        Log.info(true, TAG, "registerEventCallback:", deviceId);
    }

    public void unregisterCallback(String deviceId, List<String> services) {
        List<String> subscribers;
        if (TextUtils.isEmpty(deviceId) || services == null || services.isEmpty()) {
            return;
        }

        List<String> deviceServiceList = this.deviceSubscriptions.get(deviceId);
        if (deviceServiceList != null) {
            // Mutates the stored list in place; the callback is dropped only when no services
            // remain, so removing [a] from [a, b] keeps it.
            deviceServiceList.removeAll(services);
            if (deviceServiceList.isEmpty()) {
                this.deviceSubscriptions.remove(deviceId);
                this.callbacks.remove(deviceId);
            }
        }

        // Walks the services passed in, so a service the device never held is only looked up and
        // left unchanged.
        for (String service : services) {
            if (!TextUtils.isEmpty(service) && (subscribers = this.serviceSubscribers.get(service)) != null) {
                subscribers.remove(deviceId);
                if (subscribers.isEmpty()) {
                    this.serviceSubscribers.remove(service);
                }
            }
        }

        // The last subscriber leaving clears every callback and schedules the disconnect 30 s
        // later instead of at once.
        if (this.serviceSubscribers.isEmpty()) {
            this.callbacks.clear();
            disconnectMqttDelay();
            Log.info(true, TAG, "unregisterEventCallback:", deviceId, ", all clear");
            return;
        }
        Log.info(true, TAG, "unregisterEventCallback:", deviceId);
    }

    /**
     * Accepts JSON text holding either a "services" array or a single service object; unparsable,
     * empty or null input sends nothing.
     */
    public void reportDeviceDataChanged(String deviceId, String services) {
        if (TextUtils.isEmpty(services)) {
            return;
        }

        JSONObject json = JsonUtil.parseObject(services);
        if (json == null) {
            return;
        }

        List<ServiceEntity> serviceList = null;
        if (json.containsKey("services")) {
            serviceList = JsonUtil.parseArray(json.getString("services"), ServiceEntity.class);
        } else {
            // Text without a "services" key is parsed whole as one ServiceEntity and wrapped in a
            // one-item list.
            ServiceEntity singleService = JsonUtil.parseObject(services, ServiceEntity.class);
            if (singleService == null) {
                return;
            }
            serviceList = new ArrayList<>();
            serviceList.add(singleService);
        }

        if (serviceList == null || serviceList.isEmpty()) {
            return;
        }

        DeviceDataChangeEntity dataChangeEntity = new DeviceDataChangeEntity();
        dataChangeEntity.setDeviceId(deviceId);
        dataChangeEntity.setServices(serviceList);

        String currentTime = CommonLibUtil.getCurrentFormateTime();
        MqttResHeaderEntity header = new MqttResHeaderEntity();
        header.setCategory("device");
        header.setNotifyType("deviceDataChanged");
        header.setRequestId("");
        header.setDeviceId(dataChangeEntity.getDeviceId());
        header.setFrom("ble-control");
        header.setTo("app");
        header.setTimestamp(currentTime);

        // The entity is serialized into the body string, and the whole response is serialized
        // again below, so the body travels as an embedded JSON string.
        String bodyString = JsonUtil.toJsonString(dataChangeEntity);
        ControlResponse controlResponse = new ControlResponse();
        controlResponse.setHeader(header);
        controlResponse.setBody(bodyString);

        // Passes both the serialized response and the entity object itself.
        DeviceControlImpl.getInstance().sendMqttMessage("deviceDataChanged", JsonUtil.toJsonString(controlResponse), dataChangeEntity);
    }

    /**
     * A RemoteException from one callback is logged and the loop continues to the rest;
     * finishBroadcast runs in finally so the list is released even if an unchecked exception
     * escapes.
     */
    public final void broadcastResult(RemoteCallbackList<ICommCallback> callbackList, int resultCode, String message, String extras) {
        synchronized (LOCK) {
            int count = callbackList.beginBroadcast();
            try {
                for (int i = 0; i < count; i++) {
                    ICommCallback callback = callbackList.getBroadcastItem(i);
                    if (callback != null) {
                        try {
                            callback.onResult(TAG, resultCode, message, extras);
                        } catch (RemoteException e) {
                            Log.warn(TAG, "broadcast, RemoteException happen");
                        }
                    }
                }
            } finally {
                callbackList.finishBroadcast();
            }
        }
    }

    /**
     * Always reports result code 0. On a RemoteException, a binder that is no longer alive or
     * fails a ping causes the device to be unregistered, which may clear all callbacks and
     * schedule the delayed disconnect.
     */
    public final void sendResultTo(ICommCallback callback, String message, String extras, String deviceId) {
        try {
            callback.onResult(TAG, 0, message, extras);
        } catch (RemoteException e) {
            Log.warn(TAG, "broadcast, RemoteException happen: ", deviceId);
            IBinder binder = callback.asBinder();
            if (!binder.isBinderAlive() || !binder.pingBinder()) {
                unregisterDevice(deviceId);
            }
        }
    }

    public void unregisterDevice(String deviceId) {
        List<String> services = this.deviceSubscriptions.get(deviceId);
        if (services != null) {
            // Passes a copy because unregisterCallback first removes these services from the
            // stored list; handing it that same list would leave nothing to iterate, and the
            // service-to-device map would keep stale entries.
            unregisterCallback(deviceId, new ArrayList<>(services));
        }
    }

    public static class CallbackEntry {
        public ICommCallback callback;
        public boolean keepAlive;

        public CallbackEntry(ICommCallback callback, boolean keepAlive) {
            this.callback = callback;
            this.keepAlive = keepAlive;
        }
    }

    /**
     * Called from handleLoginEvent with true for the connected status and false for the disconnect
     * status.
     */
    public interface ConnectionListener {
        void onConnectionChanged(boolean connected);
    }
}
