/*
 * Tracks whether data can be reached over the network with a logged-in account, through a local
 * hub, or both, and relays hub events to the app as MQTT-style control responses. On a home panel,
 * init binds the hub service and registers a permission-guarded broadcast receiver; on every
 * device it registers a network callback, and stop undoes these steps. The volatile flags
 * networkValid, huaweiIdLogined and hubValid feed getTopoType, and notifyTopoChanged sends
 * "homeDataChange" whenever the derived type or the hand-over count changes. Outgoing requests
 * park a callback under their request id with a timeout message, and dispatchControlResponse or
 * dispatchBatchControlResponse later removes it. The other dispatch methods parse hub JSON, turn
 * numeric statuses into text, update the local device stores and forward each item through
 * DeviceControlImpl.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.huawei.iotplatform.appcommon.base.openapi.callback.BaseCallback;
import com.huawei.iotplatform.appcommon.base.openapi.log.Log;
import com.huawei.iotplatform.appcommon.base.openapi.utils.CommonLibUtil;
import com.huawei.iotplatform.appcommon.base.openapi.utils.JsonUtil;
import com.huawei.iotplatform.appcommon.base.openapi.utils.NetworkUtil;
import com.huawei.iotplatform.appcommon.devicemanager.entity.ControlResponse;
import com.huawei.iotplatform.appcommon.devicemanager.entity.MqttResHeaderEntity;
import com.huawei.iotplatform.appcommon.devicemanager.openapi.HuaweiIdInterface;
import com.huawei.iotplatform.appcommon.devicemanager.openapi.entity.DeviceDataChangeEntity;
import com.huawei.iotplatform.appcommon.devicemanager.openapi.entity.RoomMemberInfoEntity;
import com.huawei.iotplatform.appcommon.devicemanager.openapi.entity.RoomMqttEntity;
import com.huawei.iotplatform.appcommon.homebase.db.DeviceManager;
import com.huawei.iotplatform.appcommon.homebase.openapi.entity.device.HiLinkDeviceEntity;
import com.huawei.iotplatform.appcommon.homebase.openapi.entity.device.ServiceEntity;
import com.huawei.smarthome.homehub.kit.entity.CentralException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

public class TopoManager {
    /**
     * Log tag passed to every Log call in this class.
     */
    public static final String TAG = "t7b";

    public static String getTag() {
        return TAG;
    }

    /**
     * MQTT msg category : device
     */
    public static final String CATEGORY_DEVICE = "device";

    /**
     * MQTT msg category : room
     */
    public static final String CATEGORY_ROOM = "room";

    /**
     * MQTT msg category : subSystemInstance
     */
    public static final String CATEGORY_SUB_SYSTEM = "subSystemInstance";

    /**
     * Sender of the pushed message
     */
    public static final String FROM_HUB = "hub";

    /**
     * Receiver of the pushed message
     */
    public static final String TO_APP = "app";

    /**
     * The `what` value of the timeout messages that registerCallback posts and removeCallback
     * cancels.
     */
    public static final int MSG_TIMEOUT_WHAT = 101;
    /**
     * Delay before a pending request's timeout message is delivered: 10 * 1000 = 10 000 ms.
     */
    public static final int TIMEOUT_MS = 10 * 1000;
    public static final String ACTION_HUB_START_SUCCESS = "com.huawei.smarthome.homehub.action.startSuccess";
    public static final String PERMISSION_ACCESS_SERVICE = "com.huawei.smarthome.homehub.permission.ACCESS_SERVICE";
    /**
     * Static lock that pairs the receiverRegistered check with the register and unregister calls,
     * so the receiver is registered at most once at a time.
     */
    public static final Object RECEIVER_LOCK = new Object();
    public boolean receiverRegistered = false;
    public final Set<Integer> pendingIds = new HashSet<Integer>();

    /**
     * Set only by init when it gets a non-null context; stop reads it to unregister the receiver.
     */
    public Context context;
    /**
     * Guards registerNetworkCallback against registering or unregistering the same callback twice.
     */
    public volatile boolean networkRegistered = false;

    /**
     * Cleared by stop only after HubServiceController.unbind returns, so stop skips the unbind
     * when this is false.
     */
    public volatile boolean hubServiceBound = false;
    /**
     * Guards every access to the callbacks map, which is read and written from more than one
     * thread.
     */
    public final Object callbackLock = new Object();

    /**
     * Written only by notifyTopoChanged; one of the three inputs to getTopoType.
     */
    public volatile boolean networkValid = false;

    public final HubLogSink hubServiceListener = new DefaultHubServiceListener(0);

    /**
     * Refreshed from CentralFacade.isConnected in notifyTopoChanged; keeps its old value if that
     * call throws.
     */
    public volatile boolean hubValid = false;

    /**
     * Login flag; getTopoType re-queries the interface while it is false, so a missed login event
     * is caught at the next computation.
     */
    public volatile boolean huaweiIdLogined = false;

    /**
     * Last hand-over count from CentralApiDelegate.getCount; it starts at -1 and is replaced only
     * when notifyTopoChanged sees a change.
     */
    public volatile int handOverState = -1;

    /**
     * Result of the most recent updateTopoType call, so notifyTopoChanged can compare before and
     * after; -1 until the first update.
     */
    public volatile int lastTopoType = -1;

    /**
     * Pending request callbacks keyed by request id. registerCallback adds to it and
     * removeCallback takes from it, both under callbackLock.
     */
    public final Map<String, BaseCallback<Object>> callbacks = new HashMap<String, BaseCallback<Object>>();

    /**
     * Each listener below is built around this instance, so it can reach the shared flags and
     * dispatch methods.
     */
    public final BroadcastReceiver hubBroadcastReceiver = new HubBroadcastReceiver(this);

    public final ConnectivityManager.NetworkCallback networkCallback = new NetworkChangeCallback(this);

    public final IConnectStateListener hubEventCallback = new HubEventCallbackImpl(this);

    public final DeviceEventCallback deviceEventCallback = new DeviceEventCallbackImpl(this);

    public final DeviceRule roomEventCallback = new RoomEventCallbackImpl(this);

    public final DeviceStatusCallback deviceStatusCallback = new DeviceChangeObserver(this);

    public final SubSystemCallback subSystemCallback = new SubSystemCallbackImpl(this);

    public final SubsystemReportListener serviceCallback = new SubsystemDataListenerStub(this);

    public final DeviceModifyCallback deviceModifyCallback = new DevD2dDataListener(this);

    public final BaseCallback<Boolean> loginStateCallback = new LoginStateCallback(this);

    public HuaweiIdInterface huaweiIdInterface;

    public final ServiceConnectionListener hubConnectionCallback = new HubConnectionCallbackImpl(this);

    /**
     * Bound to the main looper, so timeout messages are handled on the main thread whichever
     * thread registered the callback.
     */
    public final Handler handler = new TimeoutHandler(this, Looper.getMainLooper());

    public TopoManager() {
    }

    /**
     * get TopoManager instance by singleton mode
     *
     * @return TopoManager instance
     */
    public static TopoManager getInstance() {
        // Delegates to the holder class, so the instance is created when SingletonHolder is first
        // initialized.
        return SingletonHolder.getInstance();
    }

    /**
     * init TopoManager instance
     *
     * @param context context
     */
    public void init(Context context) {
        Log.info(true, TAG, "init");

        // The login state is refreshed before the context check, so even a call with a null
        // context updates huaweiIdLogined.
        if (huaweiIdInterface != null) {
            huaweiIdLogined = huaweiIdInterface.isHuaweiIdLogined();
        }
        if (context == null) {
            Log.warn(true, TAG, "init context is null!");
            return;
        } else {
            this.context = context;
        }

        // Only a home panel talks to a local hub; other devices register just the network callback
        // below.
        if (BaseDeviceEnvironment.isHomePanel()) {
            initHubService(context);
            registerHubBroadcastReceiver(context);
        }
        // Registered on every device type; the flag check inside makes repeated init calls
        // harmless.
        registerNetworkCallback(true);
    }

    /**
     * Stops the topology management.
     */
    public void stop() {
        Log.info(true, TAG, "TopoManager stop");
        // Network monitoring is dropped first, before the hub teardown, whatever kind of device
        // this is.
        registerNetworkCallback(false);
        if (BaseDeviceEnvironment.isHomePanel()) {
            // The hub teardown steps run in order inside one try; an exception stops the rest, and
            // hubServiceBound then stays true.
            try {
                HubCentralProxy.removeCallbacks();
                CentralFacade.disconnect();
                HubCentralProxy.removeListeners();
                CentralApiDelegate.stop();
                if (hubServiceBound) {
                    HubServiceController.unbind();
                    hubServiceBound = false;
                }
            } catch (CentralException e) {
                Log.error(true, TAG, "unbindHomeHubService CentralException");
            } catch (Exception e) {
                Log.error(true, TAG, "unbindHomeHubService exception ");
            }
            // Local copy of the field, so the null check and the unregister below use the same
            // reference.
            Context currentContext = context;
            if (currentContext == null) {
                Log.warn(true, TAG, "stop mContext is null");
                return;
            }

            // Reached even when the hub teardown threw, because both catch blocks only log.
            unregisterHubBroadcastReceiver(currentContext);
        }
    }

    /**
     * get HuaweiIdLogin state
     *
     * @return boolean
     */
    public boolean isHuaweiIdLogined() {
        return huaweiIdLogined;
    }

    /**
     * get HUb valid state
     *
     * @return boolean
     */
    public boolean isHubValid() {
        return hubValid;
    }

    /**
     * get topology valid state
     *
     * @return boolean true when cloud or hub can be reached
     */
    public boolean isTopoValid() {
        // True for types 0, 1 and 2; false only for -1, the case where neither path is usable.
        return getTopoType() != -1;
    }

    /**
     * get HubServiceBound state
     *
     * @return boolean
     */
    public boolean isHubServiceBound() {
        return hubServiceBound;
    }

    /**
     * set HuaweiIdInterface
     *
     * @param huaweiIdInterface HuaweiIdInterface
     */
    public void setHuaweiIdInterface(HuaweiIdInterface huaweiIdInterface) {
        // A null argument leaves any interface set earlier in place.
        if (huaweiIdInterface == null) {
            Log.warn(true, TAG, "setInterface huaweiIdInterface is null!");
            return;
        }
        // The login-state listener is attached before the interface is stored, so later login
        // changes reach loginStateCallback.
        huaweiIdInterface.onHuaweiIdLoginState(loginStateCallback);
        this.huaweiIdInterface = huaweiIdInterface;
    }

    /**
     * Gets the hand-over state.
     *
     * @return int the hand-over state
     */
    public int getHandOverState() {
        return handOverState;
    }

    /**
     * Encapsulates the control reply message. A String entity is used as the body directly,
     * any other entity is converted to JSON.
     *
     * @param entityJson   message body entity
     * @param notifyType   notify type of the message
     * @param deviceId     deviceId, only set when not empty
     * @param deviceIdType message category
     * @return ControlResponse Return control reply message object.
     */
    public final ControlResponse createControlResponse(Object entityJson, String notifyType,
                                                       String deviceId, String deviceIdType) {
        ControlResponse controlResponse = new ControlResponse();
        MqttResHeaderEntity header = new MqttResHeaderEntity();
        header.setCategory(deviceIdType);
        header.setNotifyType(notifyType);
        // Each response gets a fresh random request id, unlike dispatchControlResponse, which
        // reuses the hub's id.
        header.setRequestId(UUID.randomUUID().toString());

        // With a null or empty deviceId the header's device id is left unset;
        // dispatchSubSystemChange passes "" for that reason.
        if (!TextUtils.isEmpty(deviceId)) {
            header.setDeviceId(deviceId);
        }

        header.setFrom(FROM_HUB);
        header.setTo(TO_APP);
        String date = CommonLibUtil.getCurrentFormateTime();
        header.setTimestamp(date);
        // The body is serialized at this moment, so changes made to the entity after this call are
        // not in the response.
        String entityJsonString = (entityJson instanceof String) ? (String) entityJson :
                JsonUtil.toJsonString(entityJson);
        controlResponse.setHeader(header);
        controlResponse.setBody(entityJsonString);

        return controlResponse;
    }

    /**
     * register Callback, which is dropped after a timeout
     *
     * @param uuid     request id
     * @param callback BaseCallback
     */
    public void registerCallback(String uuid, BaseCallback<Object> callback) {
        // A null or empty uuid, or a null callback, is ignored: nothing is stored and no timeout
        // is posted.
        if (TextUtils.isEmpty(uuid) || callback == null) {
            Log.warn(true, TAG, "uuid or callback is null");
            return;
        }

        synchronized (callbackLock) {
            // A second registration with the same uuid replaces the earlier callback, but the
            // earlier timeout message stays queued.
            callbacks.put(uuid, callback);
        }

        // The uuid object itself becomes the message obj; removeCallback must pass an identical
        // instance to cancel it.
        Message message = handler.obtainMessage(MSG_TIMEOUT_WHAT, uuid);
        handler.sendMessageDelayed(message, TIMEOUT_MS);
    }

    /**
     * Removes the callback of a request and cancels its timeout message.
     *
     * @param requestId request id
     * @return the removed callback, or null
     */
    public final BaseCallback<Object> removeCallback(String requestId) {
        // Handler.removeMessages compares obj by reference, so the stored key instance is looked
        // up first rather than passing requestId directly.
        handler.removeMessages(MSG_TIMEOUT_WHAT, findCallbackKey(requestId));
        synchronized (callbackLock) {
            // Returns null when the request was never registered or has already been removed.
            return callbacks.remove(requestId);
        }
    }

    /**
     * Finds the stored key instance equal to the request id, as the timeout message holds that instance.
     *
     * @param requestId request id
     * @return the stored key, or the request id itself
     */
    public final String findCallbackKey(String requestId) {
        // A null or empty id is returned unchanged, without a lookup.
        if (TextUtils.isEmpty(requestId)) {
            return requestId;
        }
        String key;
        synchronized (callbackLock) {
            Iterator<String> iterator = callbacks.keySet().iterator();
            // Linear scan of the keys for one equal to requestId. If none matches, the loop exits
            // through the return of requestId; otherwise it stops holding the matching stored
            // instance.
            do {
                if (!iterator.hasNext()) {
                    return requestId;
                }
                key = iterator.next();
            } while (!TextUtils.equals(key, requestId));
        }
        return key;
    }

    /**
     * Registers (true) or unregisters (false) networkCallback through NetworkUtil. The flag makes
     * both calls idempotent: a second register or an unregister without a register does nothing.
     */
    public final void registerNetworkCallback(boolean bRegister) {
        Log.info(true, TAG, "registerNetworkCallback: want=", bRegister, ", current=", networkRegistered);

        if (bRegister) {
            if (!networkRegistered) {
                networkRegistered = true;
                NetworkUtil.registerNetworkCallback(networkCallback);
            }
        } else {
            if (networkRegistered) {
                networkRegistered = false;
                NetworkUtil.unregisterNetworkCallback(networkCallback);
            }
        }
    }

    /**
     * This method is used to initialize the hubService.
     */
    public final void initHubService(Context context) {
        // A null context skips the whole bind, so hubServiceBound is not affected.
        if (context == null) {
            Log.warn(true, TAG, "initHubService context is null!");
            return;
        }
        try {
            // The listener is set before bind, so it is already in place when the connection
            // callback fires.
            CentralConfig.setHubServiceListener(hubServiceListener);
            HubServiceController.bind(context, hubConnectionCallback);
        } catch (CentralException e) {
            Log.error(true, TAG, "bindHomeHubService exception.");
        }
    }

    /**
     * Registers hubBroadcastReceiver for ACTION_HUB_START_SUCCESS. Passing
     * PERMISSION_ACCESS_SERVICE means only senders holding that permission get through.
     */
    public final void registerHubBroadcastReceiver(Context context) {
        synchronized (RECEIVER_LOCK) {
            if (context == null) {
                Log.warn(true, TAG, "registerHubBroadcastReceiver context is null");
                return;
            }
            if (!receiverRegistered) {
                IntentFilter filter = new IntentFilter();
                filter.addAction(ACTION_HUB_START_SUCCESS);
                // A null scheduler makes onReceive run on the main thread.
                context.registerReceiver(hubBroadcastReceiver, filter,
                        PERMISSION_ACCESS_SERVICE, null);
                receiverRegistered = true;
            }
        }
    }

    /**
     * Unregisters the receiver if this instance registered it, under the same lock as
     * registration.
     */
    public final void unregisterHubBroadcastReceiver(Context context) {
        synchronized (RECEIVER_LOCK) {
            if (context == null) {
                return;
            }
            if (receiverRegistered) {
                try {
                    // The platform throws IllegalArgumentException for a receiver it does not
                    // know; that is logged, and the flag below is still cleared.
                    context.unregisterReceiver(hubBroadcastReceiver);
                } catch (IllegalArgumentException e) {
                    Log.error(true, TAG, "unregisterHubBroadcastReceiver IllegalArgument fail");
                }
                receiverRegistered = false;
            }
        }
    }

    /**
     * Stores the new network and login states, queries the hub, then recomputes the topology type.
     * Dependents are notified only when the type or the hand-over count changed.
     */
    public final void notifyTopoChanged(boolean newNetworkValid, boolean newHuaweiIdLogined) {
        networkValid = newNetworkValid;
        huaweiIdLogined = newHuaweiIdLogined;
        // Starts from the current count, so a failed query below counts as "no hand-over change".
        int newHandOverState = handOverState;
        try {
            // If isConnected throws, neither hubValid nor the count changes; if only getCount
            // throws, hubValid has already been updated.
            hubValid = CentralFacade.isConnected();
            newHandOverState = CentralApiDelegate.getCount();
        } catch (CentralException e) {
            Log.warn(true, TAG, "notifyTopoChanged, update hubValid error");
        }

        int beforeType = lastTopoType;
        // Also overwrites lastTopoType; beforeType was read first so the comparison below sees the
        // old value.
        int afterType = updateTopoType();
        Log.info(true, TAG, "notifyTopoChanged beforeType: ", beforeType, ", isNetworkValid: ", newNetworkValid,
                ", isHuaweiIdLogined: ", newHuaweiIdLogined, ", isHUbValid: ", hubValid, ", handOverState: ", newHandOverState);

        // Example: beforeType 0 (cloud only) and the hub connects while the network stays up, so
        // afterType is 1 and "homeDataChange" is sent even if the count is unchanged.
        if (beforeType != afterType || newHandOverState != handOverState) {
            handOverState = newHandOverState;
            DeviceControlImpl.getInstance().sendMqttMessage("homeDataChange", null, null);
        }
    }

    /**
     * Recomputes the topology type and remembers it as the last one.
     *
     * @return the new topology type
     */
    public int updateTopoType() {
        // Unlike getTopoType, this records the result, and notifyTopoChanged compares against that
        // record.
        int newTopoType = getTopoType();
        Log.info(true, TAG, "getTopoType last:", lastTopoType, ",new:", newTopoType);
        lastTopoType = newTopoType;
        return newTopoType;
    }

    /**
     * Computes the topology type: -1 invalid, 0 cloud only, 1 cloud and hub, 2 hub only.
     *
     * @return the topology type
     */
    public final int getTopoType() {
        // Re-queries the interface only while the flag is false; a true flag is trusted until
        // notifyTopoChanged writes a new value.
        if (!huaweiIdLogined) {
            HuaweiIdInterface idInterface = huaweiIdInterface;
            if (idInterface != null) {
                huaweiIdLogined = idInterface.isHuaweiIdLogined();
            }
        }
        Log.info(true, TAG, "mIsHuaweiIdLogined:", huaweiIdLogined, "  mIsNetworkValid:", networkValid,
                "  mIsHubValid:", hubValid, "  mIsHandOver:", handOverState);
        // Worked cases: logged in with both hub and network gives 1; logged in with network only
        // gives 0; logged in with hub only gives 2.
        if (huaweiIdLogined) {
            if (hubValid && networkValid) {
                return 1;
            }
            if (networkValid) {
                return 0;
            }
            if (hubValid) {
                return 2;
            }
        } else if (hubValid) {
            return 2;
        }
        Log.info(true, TAG, "getTopoType topo invalid");
        return -1;
    }

    /**
     * Builds a "commandRsp" response for a single-device command and passes it to the callback
     * that registerCallback stored under the hub's request id.
     */
    public final void dispatchControlResponse(String deviceInfoJson) {
        if (TextUtils.isEmpty(deviceInfoJson)) {
            Log.warn(true, TAG, "doHubControlResponse deviceInfoJson is empty!");
        }
        HubControlEntity hubControlEntity = JsonUtil.parseObject(deviceInfoJson, HubControlEntity.class);
        if (hubControlEntity == null) {
            Log.warn(true, TAG, "doHubControlResponse hubControlEntity is null");
            return;
        }
        MqttResHeaderEntity header = new MqttResHeaderEntity();
        header.setCategory(CATEGORY_DEVICE);
        header.setNotifyType("commandRsp");
        String requestId = hubControlEntity.getRequestId();
        Log.info(true, TAG, "doHubControlResponse requestId:", CommonLibUtil.fuzzyData(requestId));
        // The hub's own request id is reused instead of a new UUID, so the caller can match the
        // reply to its request.
        header.setRequestId(requestId);
        header.setDeviceId(hubControlEntity.getDeviceId());
        header.setFrom(FROM_HUB);
        header.setTo(TO_APP);
        header.setTimestamp(CommonLibUtil.getCurrentFormateTime());
        ServiceEntity serviceEntity = hubControlEntity.getServiceEntity();
        // The body is the service entity's data, or "" when the hub sent none.
        String body = serviceEntity != null ? serviceEntity.getData() : "";
        ControlResponse controlResponse = new ControlResponse();
        controlResponse.setHeader(header);
        controlResponse.setBody(body);
        // removeCallback also cancels the pending timeout. If no callback is waiting, for example
        // because the request already timed out, the response is dropped.
        BaseCallback<Object> callback = TextUtils.isEmpty(requestId) ? null : removeCallback(requestId);
        if (callback != null) {
            Log.warn(true, TAG, "doHubControlResponse success");
            // Code 0 marks success; the ControlResponse is the result object.
            callback.onResult(0, "hub device response success", controlResponse);
        }
    }

    /**
     * Completes a batch control request. The hub's errcode string becomes the result code, and the
     * whole parsed entity, re-serialized to JSON, is the result.
     */
    public final void dispatchBatchControlResponse(String deviceInfoJson) {
        if (TextUtils.isEmpty(deviceInfoJson)) {
            Log.warn(true, TAG, "doHubBatchControlResponse deviceInfoJson is empty!");
        }
        HubBatchControlResponseEntity responseEntity =
                JsonUtil.parseObject(deviceInfoJson, HubBatchControlResponseEntity.class);
        if (responseEntity == null) {
            Log.warn(true, TAG, "doHubBatchControlResponse hubBatchControlResponseEntity is null");
            return;
        }
        String requestId = responseEntity.getRequestId();
        // Without a request id no callback can be matched, so the reply is dropped here.
        if (TextUtils.isEmpty(requestId)) {
            Log.warn(true, TAG, "doHubBatchControlResponse requestId is null");
            return;
        }
        String errcode = responseEntity.getErrcode();
        if (TextUtils.isEmpty(errcode)) {
            Log.warn(true, TAG, "doHubBatchControlResponse errcode is null");
            return;
        }
        try {
            // Parsing happens before removeCallback, so a non-numeric errcode leaves the callback
            // and its timeout in place. Example: errcode "0" reaches onResult as 0 with the
            // message "hub devices control result:0".
            int errorCode = Integer.parseInt(errcode);
            Log.info(true, TAG, "doHubBatchControlResponse errorCode:", errorCode);
            BaseCallback<Object> callback = removeCallback(requestId);
            if (callback != null) {
                callback.onResult(errorCode, "hub devices control result:" + errorCode,
                        JsonUtil.toJsonString(responseEntity));
            }
        } catch (NumberFormatException e) {
            Log.warn(true, TAG, "doHubBatchControlResponse NumberFormatException");
        }
    }

    /**
     * Handles a pushed list of device status changes. For each entry it converts the status to
     * text, updates HomeDataFacade, and forwards a device-category response with the given notify
     * type.
     */
    public final void dispatchStatusChange(String deviceInfoJson, String notifyType) {
        if (TextUtils.isEmpty(notifyType)) {
            Log.warn(true, TAG, "doHubStatusChange notifyType is empty!");
            return;
        }
        if (TextUtils.isEmpty(deviceInfoJson)) {
            Log.warn(true, TAG, "doHubStatusChange deviceInfoJson is empty!");
            return;
        }
        List<DeviceDataChangeEntity> changeList = JsonUtil.parseArray(deviceInfoJson, DeviceDataChangeEntity.class);
        if (changeList == null || changeList.isEmpty()) {
            Log.warn(true, TAG, "doHubStatusChange deviceDataChangeEntityList is empty!");
            return;
        }
        Log.info(true, TAG, "doHubStatusChange deviceDataChangeEntityList size\uff1a", changeList.size());
        // The try sits inside the loop, so a NumberFormatException on one entry is logged and the
        // remaining entries are still handled.
        for (DeviceDataChangeEntity changeEntity : changeList) {
            try {
                if (changeEntity == null) {
                    Log.warn(true, TAG, "doHubStatusChange deviceDataChangeEntity is null");
                    continue;
                }
                Log.info(true, TAG, "DeviceName=", CommonLibUtil.fuzzyData(changeEntity.getDeviceName()),
                        ",deviceId=", CommonLibUtil.fuzzyData(changeEntity.getDeviceId()),
                        "status=", changeEntity.getStatus());
                // Runs before createControlResponse, so the serialized body carries "online" or
                // "offline" instead of 1 or 2.
                convertDeviceStatus(changeEntity);
                ControlResponse controlResponse = createControlResponse(
                        changeEntity, notifyType, changeEntity.getDeviceId(), CATEGORY_DEVICE);
                HomeDataFacade.getInstance().updateDeviceData(changeEntity);
                DeviceControlImpl.getInstance().sendMqttMessage(
                        notifyType, JsonUtil.toJsonString(controlResponse), changeEntity);
            } catch (NumberFormatException e) {
                Log.error(true, TAG, "doHubStatusChange Number Format Exception");
            }
        }
    }

    /**
     * Same per-entry flow as dispatchStatusChange: null entries are skipped, but there is no
     * per-entry exception handling.
     */
    public final void dispatchServiceChange(String deviceInfoJson, String notifyType) {
        if (TextUtils.isEmpty(notifyType)) {
            Log.warn(true, TAG, "doHubServiceChange notifyType is empty!");
            return;
        }
        if (TextUtils.isEmpty(deviceInfoJson)) {
            Log.warn(true, TAG, "doHubServiceChange deviceInfoJson is empty!");
            return;
        }
        List<DeviceDataChangeEntity> changeList = JsonUtil.parseArray(deviceInfoJson, DeviceDataChangeEntity.class);
        if (changeList == null || changeList.isEmpty()) {
            Log.warn(true, TAG, "doHubServiceChange deviceDataChangeEntityList is empty!");
            return;
        }
        Log.info(true, TAG, "doHubServiceChange deviceDataChangeEntityList size\uff1a", changeList.size());
        for (DeviceDataChangeEntity changeEntity : changeList) {
            if (changeEntity == null) {
                continue;
            }
            convertDeviceStatus(changeEntity);
            ControlResponse controlResponse = createControlResponse(
                    changeEntity, notifyType, changeEntity.getDeviceId(), CATEGORY_DEVICE);
            HomeDataFacade.getInstance().updateDeviceData(changeEntity);
            DeviceControlImpl.getInstance().sendMqttMessage(
                    notifyType, JsonUtil.toJsonString(controlResponse), changeEntity);
        }
    }

    /**
     * Passes each parsed entry to modifyDeviceInfo, which handles null entries itself.
     */
    public final void dispatchDeviceModify(String deviceInfoJson) {
        if (TextUtils.isEmpty(deviceInfoJson)) {
            Log.warn(true, TAG, "doHubDeviceModify deviceInfoJson is empty!");
            return;
        }
        List<DeviceDataChangeEntity> changeList = JsonUtil.parseArray(deviceInfoJson, DeviceDataChangeEntity.class);
        if (changeList == null || changeList.isEmpty()) {
            Log.warn(true, TAG, "doHubDeviceModify deviceDataChangeEntityList is empty!");
            return;
        }
        Log.info(true, TAG, "doHubDeviceModify deviceDataChangeEntityList size\uff1a", changeList.size());
        for (DeviceDataChangeEntity changeEntity : changeList) {
            modifyDeviceInfo(changeEntity);
        }
    }

    /**
     * Applies one hub-side modification to the locally stored device. A name change takes priority
     * and ends the call; otherwise a room change is reported as a move.
     */
    public final void modifyDeviceInfo(DeviceDataChangeEntity changeEntity) {
        if (changeEntity == null) {
            Log.warn(true, TAG, "doHubDeviceInfoModify deviceDataChangeEntity is null!");
            return;
        }
        convertDeviceStatus(changeEntity);
        String deviceId = changeEntity.getDeviceId();
        if (TextUtils.isEmpty(deviceId)) {
            Log.warn(true, TAG, "doHubDeviceInfoModify deviceId is empty!");
            return;
        }
        // Devices not present in DeviceManager are ignored, because there is nothing to compare
        // against.
        HiLinkDeviceEntity localDevice = DeviceManager.getInstance().get(deviceId);
        if (localDevice == null) {
            Log.warn(true, TAG, "doHubDeviceInfoModify localHiLinkDeviceEntity is null!");
            return;
        }
        String localDeviceName = localDevice.getDeviceName();
        long localRoomId = localDevice.getRoomId();
        String newDeviceName = changeEntity.getDeviceName();
        long newRoomId = changeEntity.getRoomId();
        // When the name differs, only the name is synced, and a room change in the same entry is
        // not handled on this call.
        if (!TextUtils.equals(localDeviceName, newDeviceName)) {
            localDevice.setDeviceName(newDeviceName);
            ControlResponse controlResponse = createControlResponse(
                    localDevice, "deviceInfoSync", localDevice.getDeviceId(), CATEGORY_DEVICE);
            HomeDataFacade.getInstance().updateDeviceData(changeEntity);
            DeviceControlImpl.getInstance().sendMqttMessage(
                    "deviceInfoSync", JsonUtil.toJsonString(controlResponse), localDevice);
            return;
        }
        // Neither name nor room changed, so nothing is sent.
        if (newRoomId == localRoomId) {
            Log.warn(true, TAG, "doHubDeviceInfoModify exception data continue");
            return;
        }
        // the device was moved to another room
        DeviceMoveInfo moveInfo = new DeviceMoveInfo(0);
        moveInfo.deviceId = deviceId;
        // The move stays within one home: the source and target home ids are both the local
        // device's home id.
        moveInfo.fromHomeId = localDevice.getHomeId();
        // Room ids are longs turned into strings by concatenation; for example, room 12 becomes
        // "12".
        moveInfo.fromRoomId = "" + localDevice.getRoomId();
        moveInfo.toHomeId = localDevice.getHomeId();
        moveInfo.toRoomName = changeEntity.getRoomName();
        moveInfo.toRoomId = "" + changeEntity.getRoomId();
        List<DeviceMoveInfo> moveList = new ArrayList<>();
        moveList.add(moveInfo);
        ControlResponse controlResponse = createControlResponse(
                moveList, "deviceMovedApp", moveInfo.deviceId, CATEGORY_DEVICE);
        // The local entity gets the new room id after the response was built, so a second
        // identical message hits the unchanged-room branch.
        localDevice.setRoomId(newRoomId);
        HomeDataFacade.getInstance().updateDeviceData(changeEntity);
        DeviceControlImpl.getInstance().sendMqttMessage(
                "deviceMovedApp", JsonUtil.toJsonString(controlResponse), moveList);
    }

    /**
     * Adds devices pushed by the hub. Each one is stored in DeviceManager with a text status and
     * the current home id, then forwarded to the app.
     */
    public final void dispatchDeviceRegister(String deviceInfoJson, String notifyType) {
        if (TextUtils.isEmpty(notifyType)) {
            Log.warn(true, TAG, "doHubDeviceRegister notifyType is empty!");
            return;
        }
        if (TextUtils.isEmpty(deviceInfoJson)) {
            Log.warn(true, TAG, "doHubDeviceRegister deviceInfoJson is empty!");
            return;
        }
        List<HiLinkDeviceEntity> deviceList = JsonUtil.parseArray(deviceInfoJson, HiLinkDeviceEntity.class);
        if (deviceList == null || deviceList.isEmpty()) {
            Log.warn(true, TAG, "doHubDeviceRegister hiLinkDeviceEntityList is empty!");
            return;
        }
        Log.info(true, TAG, "doHubDeviceRegister hiLinkDeviceEntityList size\uff1a", deviceList.size());
        for (HiLinkDeviceEntity deviceEntity : deviceList) {
            if (deviceEntity == null) {
                continue;
            }
            try {
                String status = deviceEntity.getStatus();
                // Entries with no status, or with a status other than 1 or 2, are skipped
                // entirely: not stored and not forwarded.
                if (TextUtils.isEmpty(status)) {
                    continue;
                }
                String newStatus;
                // A non-numeric status throws NumberFormatException, which the catch below logs
                // before the loop moves on.
                if (Integer.parseInt(status) == 1) {
                    newStatus = "online";
                } else {
                    if (Integer.parseInt(status) != 2) {
                        Log.warn(true, TAG, "getHubDeviceList status exception status:", status);
                        continue;
                    }
                    newStatus = "offline";
                }
                deviceEntity.setStatus(newStatus);
                deviceEntity.setHomeId(BaseDeviceEnvironment.getCurrentHomeId());
                // Serialized before dataSource and the default role are set, so those two values
                // reach DeviceManager and the last sendMqttMessage argument but not the response
                // body, unless the hub already supplied them.
                ControlResponse controlResponse = createControlResponse(
                        deviceEntity, notifyType, deviceEntity.getDeviceId(), CATEGORY_DEVICE);
                deviceEntity.setDataSource("hubData");
                // A device with no role is stored as "owner".
                if (TextUtils.isEmpty(deviceEntity.getRole())) {
                    deviceEntity.setRole("owner");
                }
                DeviceManager.getInstance().put(deviceEntity);
                DeviceControlImpl.getInstance().sendMqttMessage(
                        notifyType, JsonUtil.toJsonString(controlResponse), deviceEntity);
            } catch (NumberFormatException e) {
                Log.error(true, TAG, "doHubDeviceRegister Number Format Exception");
            }
        }
    }

    /**
     * Removes each listed device from DeviceManager by id and forwards a response built with the
     * given notify type.
     */
    public final void dispatchDeviceDelete(String deviceInfoJson, String notifyType) {
        if (TextUtils.isEmpty(notifyType)) {
            Log.warn(true, TAG, "doHubDeviceDelete notifyType is empty!");
            return;
        }
        if (TextUtils.isEmpty(deviceInfoJson)) {
            Log.warn(true, TAG, "doHubDeviceDelete deviceInfoJson is empty!");
            return;
        }
        List<DeviceDataChangeEntity> changeList = JsonUtil.parseArray(deviceInfoJson, DeviceDataChangeEntity.class);
        if (changeList == null || changeList.isEmpty()) {
            Log.warn(true, TAG, "doHubDeviceDelete deviceDataChangeEntityList is empty!");
            return;
        }
        Log.info(true, TAG, "doHubDeviceDelete deviceDataChangeEntityList size\uff1a", changeList.size());
        for (DeviceDataChangeEntity changeEntity : changeList) {
            ControlResponse controlResponse = createControlResponse(
                    changeEntity, notifyType, changeEntity.getDeviceId(), CATEGORY_DEVICE);
            DeviceManager.getInstance().delete(changeEntity.getDeviceId());
            DeviceControlImpl.getInstance().sendMqttMessage(
                    notifyType, JsonUtil.toJsonString(controlResponse), changeEntity);
        }
    }

    /**
     * Merges every pushed room into one room-category message: each room adds a name/description
     * entry, and all of them share one home id and home name.
     */
    public final void dispatchRoomModify(String rooms, String notifyType) {
        if (TextUtils.isEmpty(rooms)) {
            Log.warn(true, TAG, "doHubDeviceModify roomsJson is empty!");
            return;
        }
        if (TextUtils.isEmpty(notifyType)) {
            Log.warn(true, TAG, "doHubDeviceModify notifyType is empty!");
            return;
        }
        List<HubRoomEntity> roomList = JsonUtil.parseArray(rooms, HubRoomEntity.class);
        if (roomList == null || roomList.isEmpty()) {
            Log.warn(true, TAG, "doHubDeviceModify hubRoomEntityList is empty!");
            return;
        }
        Log.info(true, TAG, "doHubDeviceModify hubRoomEntityList size\uff1a", roomList.size());
        RoomMqttEntity roomMqttEntity = new RoomMqttEntity();
        ArrayList<RoomMemberInfoEntity> memberInfoList = new ArrayList<>();
        for (HubRoomEntity roomEntity : roomList) {
            RoomMemberInfoEntity memberInfo = new RoomMemberInfoEntity();
            memberInfo.setName(roomEntity.getName());
            memberInfo.setDescription(roomEntity.getDescription());
            memberInfoList.add(memberInfo);
            // Overwritten on every pass, so the last room in the list decides the home; for
            // example, rooms in homes h1 then h2 are reported under h2.
            roomMqttEntity.setHomeId(roomEntity.getHomeId());
            roomMqttEntity.setHomeName(roomEntity.getHomeName());
        }
        roomMqttEntity.setRoomMemberInfo(memberInfoList);
        // Room messages carry no device id, so the header's device id stays unset.
        ControlResponse controlResponse = createControlResponse(roomMqttEntity, notifyType, null, CATEGORY_ROOM);
        DeviceControlImpl.getInstance().sendMqttMessage(
                notifyType, JsonUtil.toJsonString(controlResponse), roomMqttEntity);
    }

    /**
     * Forwards sub-system data unchanged: as a String, data becomes the body without
     * re-serialization, and "" leaves the header's device id unset.
     */
    public final void dispatchSubSystemChange(String notifyType, String data) {
        ControlResponse controlResponse = createControlResponse(data, notifyType, "", CATEGORY_SUB_SYSTEM);
        DeviceControlImpl.getInstance().sendMqttMessage(notifyType, JsonUtil.toJsonString(controlResponse), data);
    }

    /**
     * Converts the numeric hub status (1 online, 2 offline) into its text form.
     */
    public final void convertDeviceStatus(DeviceDataChangeEntity changeEntity) {
        // Mutates the entity in place; an empty, unknown or non-numeric status is left as it was.
        if (changeEntity == null) {
            Log.warn(true, TAG, "doHubDeviceStatus deviceDataChangeEntity is null!");
            return;
        }
        String status = changeEntity.getStatus();
        if (TextUtils.isEmpty(status)) {
            return;
        }
        try {
            String newStatus;
            // Example: "1" becomes "online" and "2" becomes "offline", while "3" only logs. An
            // entity already converted to "online" throws NumberFormatException here, so a second
            // call leaves it unchanged.
            if (Integer.parseInt(status) == 1) {
                newStatus = "online";
            } else {
                if (Integer.parseInt(status) != 2) {
                    Log.warn(true, TAG, "doHubDeviceStatus status exception status:", status);
                    return;
                }
                newStatus = "offline";
            }
            changeEntity.setStatus(newStatus);
        } catch (NumberFormatException e) {
            Log.warn(true, TAG, "doHubDeviceStatus NumberFormatException");
        }
    }

    /**
     * SingletonHolder
     */
    public static class SingletonHolder {
        /**
         * Class initialization creates this exactly once, and the JVM makes that initialization
         * thread-safe without explicit locking.
         */
        public static final TopoManager INSTANCE = new TopoManager();

        public static TopoManager getInstance() {
            return INSTANCE;
        }
    }
}
