/*
 * Receives MQTT link events and pushed messages as intents, turns them into local device, room,
 * member and subscription updates, and forwards the results to one registered event listener. Each
 * intent is handed to a single background handler thread, where its action picks between
 * connection bookkeeping (retry counting, statistics, the rebuild alarm) and message parsing. A
 * message payload is parsed as a ControlResponse; session traffic goes to the end-to-end callback,
 * and everything else is routed by its notify type to a handler that updates the device stores
 * before notifying. Requests registered with addCallback are kept by uuid under a lock with a 20 s
 * timeout on the main looper, and are completed either by a matching command response or by that
 * timeout. A wake-up alarm, armed on each successful connect and cancelled on disconnect, triggers
 * a reconnect of a client that is still connected.
 */
package unnamed;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.huawei.iotplatform.appcommon.base.openapi.callback.BaseCallback;
import com.huawei.iotplatform.appcommon.base.openapi.callback.EventCallback;
import com.huawei.iotplatform.appcommon.base.openapi.log.Log;
import com.huawei.iotplatform.appcommon.base.openapi.utils.CommonLibUtil;
import com.huawei.iotplatform.appcommon.base.openapi.utils.CompatUtil;
import com.huawei.iotplatform.appcommon.base.openapi.utils.JsonUtil;
import com.huawei.iotplatform.appcommon.base.openapi.utils.ObjectConvertUtil;
import com.huawei.iotplatform.appcommon.base.openapi.utils.PackageUtil;
import com.huawei.iotplatform.appcommon.base.openapi.utils.SafeIntent;
import com.huawei.iotplatform.appcommon.base.openapi.utils.StringUtil;
import com.huawei.iotplatform.appcommon.base.openapi.utils.ThreadPoolUtil;
import com.huawei.iotplatform.appcommon.devicemanager.database.AttachInfoManager;
import com.huawei.iotplatform.appcommon.devicemanager.entity.ControlResponse;
import com.huawei.iotplatform.appcommon.devicemanager.entity.MqttResHeaderEntity;
import com.huawei.iotplatform.appcommon.devicemanager.openapi.DeviceMgrOpenApi;
import com.huawei.iotplatform.appcommon.devicemanager.openapi.entity.DeviceDataChangeEntity;
import com.huawei.iotplatform.appcommon.devicemanager.openapi.entity.DeviceMovedEntity;
import com.huawei.iotplatform.appcommon.devicemanager.openapi.entity.RoomMemberInfoEntity;
import com.huawei.iotplatform.appcommon.devicemanager.openapi.entity.RoomMqttEntity;
import com.huawei.iotplatform.appcommon.devicemanager.openapi.entity.rule.RuleEventEntity;
import com.huawei.iotplatform.appcommon.devicemanager.openapi.entity.share.MemberInviteMqttEntity;
import com.huawei.iotplatform.appcommon.devicemanager.openapi.entity.share.MemberMqttEntity;
import com.huawei.iotplatform.appcommon.devicemanager.openapi.entity.share.OtherSharedDeviceMqttEntity;
import com.huawei.iotplatform.appcommon.homebase.db.DeviceManager;
import com.huawei.iotplatform.appcommon.homebase.openapi.entity.device.HiLinkDeviceEntity;

import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.atomic.AtomicInteger;

public class MqttDispatcher implements IntentHandler {

    private static final String TAG = "tjb";

    private static final String PATH_SEPARATOR = "/";

    /**
     * 24 h in milliseconds, 86,400,000; the rebuild gap used when the current hour is before
     * REBUILD_HOUR_START.
     */
    private static final long ONE_DAY_MILLIS = 24 * 60 * 60 * 1000;

    /**
     * Tolerance, 900,000 ms, around the stored rebuild time within which an incoming rebuild
     * broadcast is accepted; 0 in rebuildTime puts any broadcast far outside it.
     */
    private static final long FIFTEEN_MINUTES_MILLIS = 15 * 60 * 1000;

    /**
     * Number of delayed reconnects allowed in a run of connect failures with reason 0; the counter
     * is set back to this value when a run starts.
     */
    private static final int MAX_RETRY_COUNT = 5;

    /**
     * Prefixed with the app's package name; the same string feeds the PendingIntent, the receiver
     * filter and getRebuildAction.
     */
    private static final String REBUILD_ACTION = PackageUtil.getPackageName() + ".broadcast.REBUILD_MQTT_ACTION";

    private static final String IOT_PUSH_MSG = "iot_push_msg";

    private static final String DEL_AUTH_INFO_KEY = "delAuthInfo";

    /**
     * Message what for request timeouts posted to mainHandler; obj carries the request uuid.
     */
    private static final int MSG_WHAT_TIMEOUT = 101;

    /**
     * Time a request registered with addCallback waits for its response before its callback gets
     * -2.
     */
    private static final int REQUEST_TIMEOUT_MILLIS = 20 * 1000;

    /**
     * Delay before a scheduled DeviceMgrOpenApi connect after a retryable failure, a listed
     * disconnect reason or a rebuild report.
     */
    private static final int RECONNECT_DELAY_MILLIS = 2 * 1000;

    private static final int RETRY_LIMIT = 2;

    /**
     * Hours from 00:00 up to this one keep the plain 24 h rebuild gap; from this hour on, the
     * rebuild moves to the next night.
     */
    private static final int REBUILD_HOUR_START = 4;

    /**
     * Number of candidate rebuild hours; nextInt of this plus 2 gives hour 2 or 3.
     */
    private static final int REBUILD_HOUR_RANGE = 2;

    private static final int MINUTES_PER_HOUR = 60;

    private static final String DOMAIN_KEY = "domain";

    private static final String SUBSCRIBE_DEV_INFOS_KEY = "subscribeDevInfos";

    private static final String DATA_KEY = "data";

    /**
     * Guards pendingCallbacks, which is written by callers of addCallback and read or emptied on
     * the dispatch thread and the main looper.
     */
    private final Object lock = new Object();

    /**
     * Client whose id is compared on duplicate login and which is disconnected or reconnected by
     * this class.
     */
    private MqttChannel mqttClient;

    /**
     * Single listener for every notification; notifications are dropped while it is null.
     */
    private EventCallback<Object> eventCallback;

    /**
     * When set, receives session messages (see isSessionMessage) instead of the notify-type
     * routing; when null those messages go through the routing like any other.
     */
    private BaseCallback<ControlResponse> e2eCallback;

    /**
     * Request uuid to caller callback; an entry leaves the map only through removeCallback, on a
     * command response or on timeout.
     */
    private Map<String, BaseCallback<Object>> pendingCallbacks = new HashMap<>();

    /**
     * Broadcast PendingIntent for the rebuild alarm, created lazily by ensureRebuildIntent and
     * reused so that cancel matches the alarm that was set.
     */
    private volatile PendingIntent rebuildIntent = null;

    /**
     * Wall-clock time the rebuild alarm was set for, or 0 when no rebuild is expected;
     * tryRebuildConnect uses it to reject stray broadcasts.
     */
    private volatile long rebuildTime = 0;

    /**
     * Tracks registration of rebuildReceiver so register and unregister each act only once per
     * cycle.
     */
    private volatile boolean receiverRegistered = false;

    /**
     * Reason of the previous connect failure, -1 after a successful connect; read and written only
     * on paths run by the dispatch thread.
     */
    private int lastFailReason = -1;

    /**
     * Remaining delayed reconnects for the current run of reason-0 failures; it keeps decrementing
     * below zero once exhausted.
     */
    private AtomicInteger retryCount = new AtomicInteger(0);

    /**
     * Receiver registered for REBUILD_ACTION while a rebuild alarm is armed.
     */
    private final BroadcastReceiver rebuildReceiver = new RebuildReceiver(this);

    /**
     * Main-looper handler that runs request timeouts, scheduled connects and callbacks posted by
     * postCallback.
     */
    private Handler mainHandler;

    /**
     * Handler on the dispatchMqttMsg thread; intents are processed here one at a time, in arrival
     * order.
     */
    private Handler dispatchHandler;

    public MqttDispatcher(MqttChannel mqttClient) {
        this.mqttClient = mqttClient;
        // Timeouts and connects run on the main looper, apart from intent parsing.
        mainHandler = new TimeoutHandler(this, Looper.getMainLooper());
        HandlerThread handlerThread = HandlerThreads.startHandlerThread("dispatchMqttMsg");
        dispatchHandler = new Handler(handlerThread.getLooper());
        // Created early when a context exists; otherwise later calls to ensureRebuildIntent retry
        // the creation.
        ensureRebuildIntent();
    }

    public static String getRebuildAction() {
        return REBUILD_ACTION;
    }

    public static String getTag() {
        return TAG;
    }

    // entry points for the rebuild receiver, the timeout handling and the device refresh task
    public static void onRebuildAlarm(MqttDispatcher dispatcher) {
        dispatcher.tryRebuildConnect();
    }

    public static void onRequestTimeout(MqttDispatcher dispatcher, Message msg) {
        dispatcher.handleTimeout(msg);
    }

    public static void runDeviceRefresh(MqttDispatcher dispatcher, String commond, String pluginId,
        HiLinkDeviceEntity entity) {
        dispatcher.refreshDeviceInfo(commond, pluginId, entity);
    }

    @Override
    public void handleIntent(Intent intent) {
        // The caller returns at once; all parsing and link bookkeeping happen on the dispatch
        // thread, which keeps retry state in one thread.
        dispatchHandler.post(() -> dispatchIntent(intent));
    }

    public void setEventCallback(EventCallback<Object> callback) {
        eventCallback = callback;
    }

    public void clearEventCallback() {
        eventCallback = null;
    }

    public void setE2eCallback(BaseCallback<ControlResponse> callback) {
        // A non-null value diverts session messages away from the notify-type routing.
        e2eCallback = callback;
    }

    public void stopRebuildTimer() {
        // Clearing the stored time first makes tryRebuildConnect reject an alarm that still fires,
        // even if an early return below leaves it scheduled.
        rebuildTime = 0;

        Context context = BaseDeviceEnvironment.getAppContext();
        if (context == null) {
            Log.warn(true, TAG, "stopRebuildTimer, context is null");
            return;
        }

        // Done before the AlarmManager lookup, so the receiver is dropped even when the alarm
        // cannot be cancelled.
        unregisterRebuildReceiver();

        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        if (alarmManager == null) {
            Log.warn(true, TAG, "stopRebuildTimer, alarmManager is null");
            return;
        }

        // Cancelling needs the same PendingIntent that armed the alarm; it is built here if the
        // constructor could not build it.
        if (!ensureRebuildIntent()) {
            Log.warn(true, TAG, "stopRebuildTimer, pendingIntent is null");
            return;
        }

        alarmManager.cancel(rebuildIntent);
        Log.info(TAG, "stopRebuildTimer");
    }

    public void addCallback(String uuid, BaseCallback<Object> callback) {
        // Both are required; nothing is stored or timed when either is missing.
        if (TextUtils.isEmpty(uuid) || callback == null) {
            Log.warn(true, TAG, "uuid or callback is null");
            return;
        }

        synchronized (lock) {
            // A second call with the same uuid replaces the stored callback, while the first
            // call's timeout message stays queued.
            pendingCallbacks.put(uuid, callback);
        }

        // The uuid instance stored as the map key is also the message obj; findPendingKey later
        // returns that same instance, because removeMessages matches obj by reference.
        Message msg = mainHandler.obtainMessage(MSG_WHAT_TIMEOUT, uuid);
        mainHandler.sendMessageDelayed(msg, REQUEST_TIMEOUT_MILLIS);
    }

    public void onControlResponse(ControlResponse e2eResp) {
        // Lets a response arriving outside the intent path complete a pending request; it runs on
        // the caller's thread.
        dealDeviceControlCommand(e2eResp);
    }

    private void dispatchIntent(Intent intent) {
        recvMqttMsg(intent);
    }

    private void recvMqttMsg(Intent intent) {
        if (intent == null) {
            Log.error(false, TAG, "recvMqttMsg intent is null");
            return;
        }

        String action = intent.getAction();
        if (action == null) {
            Log.error(false, TAG, "recvMqttMsg action is null");
            return;
        }

        SafeIntent safeIntent = new SafeIntent(intent);
        // Actions not listed are ignored.
        switch (action) {
            case "TRANS/MQTT/TOPIC/PUB/PAHO_RECV":
                handleMqttMessage(safeIntent);
                break;
            case "LOGIN/TOPIC/PAHO_RECONNECT":
                loginTopicReconnect(safeIntent);
                break;
            case "LOGIN/TOPIC/PAHO_DISCONNECT":
                loginTopicDisconnect(safeIntent);
                break;
            case "LOGIN/TOPIC/CONNECTED":
                onMqttConnected();
                break;
            case "LOGIN/TOPIC/CONNECT_FAIL":
                loginTopicConnectFail(safeIntent);
                break;
            default:
                break;
        }
    }

    private void onMqttConnected() {
        Log.info(true, TAG, "mqtt Connected");
        MqttLinkStatistics.reportConnect();
        MqttLinkStatistics.reportAbnormalDisconnectEnd();
        // Each successful connect re-arms the rebuild alarm and clears the failure run, so a later
        // reason-0 failure starts again with a full retry count.
        refreshRebuildTimer();
        resetConnectState();
        notifyEventCallback("LOGIN/TOPIC/CONNECTED", "", "");
    }

    private void loginTopicConnectFail(SafeIntent safeIntent) {
        Log.info(true, TAG, "mqtt Connect fail");
        if (safeIntent == null) {
            Log.warn(true, TAG, "loginTopicConnectFail safeIntent is null");
            return;
        }
        // A missing extra reads as 0, the only reason that leads to a retry.
        int reason = safeIntent.getIntExtra("mqtt_connect_fail_reason", 0);
        Log.info(true, TAG, "mqtt Connect fail, reason = ", reason);
        retryAfterConnectFail(RECONNECT_DELAY_MILLIS, reason);
        MqttLinkStatistics.reportLinkError(reason);
    }

    private void retryAfterConnectFail(long delayMillis, int newReason) {
        // Only reason 0 is retried; any other reason is just recorded, which also ends the current
        // run.
        boolean needRetry = newReason == 0;
        // A new run begins when the previous reason differs from 0, including -1 after a connect.
        // Trace: after a connect (last -1, count 0) five reason-0 failures see counts 5, 4, 3, 2,
        // 1 and each schedules a connect; the sixth sees 0 and schedules none.
        if (needRetry && lastFailReason != newReason) {
            retryCount.set(MAX_RETRY_COUNT);
        }
        Log.info(true, TAG, "retryAfterConnectFail retry ", needRetry, ", count ", retryCount.get(), ", last ", lastFailReason, ", ", delayMillis);
        lastFailReason = newReason;
        if (needRetry) {
            // getAndDecrement returns the value before the decrement, so a count of 1 still
            // schedules the last retry.
            int count = retryCount.getAndDecrement();
            if (count > 0) {
                scheduleConnect(delayMillis, null);
            }
        }
    }

    private void resetConnectState() {
        // -1 never equals 0, so the next reason-0 failure resets the counter.
        lastFailReason = -1;
        retryCount.set(0);
    }

    private void loginTopicDisconnect(SafeIntent safeIntent) {
        if (safeIntent == null) {
            Log.error(true, TAG, "loginTopicDisconnect safeIntent is null");
            return;
        }
        // Any disconnect stops the rebuild alarm; it is armed again on the next connected event.
        stopRebuildTimer();
        // A missing extra reads as 99, which is reported as the start of a disconnect rather than
        // as an abnormal one.
        int reason = safeIntent.getIntExtra("mqtt_disconnect_reason", 99);
        Log.info(true, TAG, "mqtt disconnect, reason = ", reason);
        // Only these reason codes schedule a connect after 2 s; other codes schedule none here.
        if (reason == 2 || reason == 32109 || reason == 32000) {
            scheduleConnect(RECONNECT_DELAY_MILLIS, null);
        }
        if (reason == 99) {
            MqttLinkStatistics.reportDisconnectStart();
        } else {
            MqttLinkStatistics.recordAbnormalDisconnect(reason);
        }
        // The reason goes to the listener as the message object, an Integer.
        notifyEventCallback("LOGIN/TOPIC/PAHO_DISCONNECT", "", reason);
    }

    private void loginTopicReconnect(SafeIntent safeIntent) {
        if (safeIntent == null) {
            Log.warn(true, TAG, "loginTopicReconnect safeIntent is null");
            return;
        }
        // Same retry accounting as a connect failure, but the retry is posted with no delay.
        int reason = safeIntent.getIntExtra("mqtt_connect_fail_reason", 0);
        Log.info(true, TAG, "loginTopicReconnect mqtt reconnect, reason = ", reason);
        retryAfterConnectFail(0, reason);
    }

    private void handleMqttMessage(SafeIntent safeIntent) {
        if (safeIntent == null) {
            Log.error(true, TAG, "handMqttMsg safeIntent == null");
            return;
        }

        byte[] message = safeIntent.getByteArrayExtra("mqtt_message");
        if (message == null) {
            Log.error(true, TAG, "handMqttMsg get message fail");
            return;
        }

        handleMqttBytes(message);
    }

    private void handleMqttBytes(byte[] message) {
        // Oversized payloads are dropped before decoding; neither the listener nor any pending
        // callback hears of them.
        if (StringUtil.isTooManyChar(message)) {
            Log.warn(true, TAG, "message has too many data");
            return;
        }

        // Malformed UTF-8 sequences become replacement characters rather than errors.
        String msgString = new String(message, StandardCharsets.UTF_8);

        if (TextUtils.isEmpty(msgString)) {
            return;
        }

        handleMessageBody(msgString);
    }

    private void handleMessageBody(String msgString) {
        if (TextUtils.isEmpty(msgString)) {
            return;
        }

        // The payload must parse as a ControlResponse with a header and a non-empty body; anything
        // else is dropped silently.
        ControlResponse e2eResp = JsonUtil.parseObject(msgString, ControlResponse.class);
        if (e2eResp == null) {
            return;
        }

        MqttResHeaderEntity header = e2eResp.getHeader();
        String body = e2eResp.getBody();
        if (header == null || TextUtils.isEmpty(body)) {
            return;
        }

        // Session traffic goes only to e2eCallback, with code 0 and the full response, and skips
        // the notify-type routing.
        if (isSessionMessage(header) && e2eCallback != null) {
            Log.info(true, TAG, "is e2e response");
            e2eCallback.onResult(0, "msg", e2eResp);
            return;
        }

        String network = header.getCategory();

        String notifyType = header.getNotifyType();
        // Messages without a notify type are dropped after a warning.
        if (TextUtils.isEmpty(notifyType)) {
            Log.warn(true, TAG, "handleNotifyType notifyType is null");
            return;
        }

        // The body may be swapped for the XML in its data field by parseHiLinkMsg; the raw message
        // text is passed last, and the handlers receive it as their pluginId and pass it on to the
        // listener.
        handleNotifyType(notifyType, parseHiLinkMsg(header, body), e2eResp, msgString);
    }

    private boolean isSessionMessage(MqttResHeaderEntity header) {
        if (header == null) {
            return false;
        }

        String fromField = header.getFrom();
        if (!TextUtils.isEmpty(fromField)) {
            // Takes the part after the last slash, or the whole value when there is none; for
            // example, a from of a/b/sts gives sts.
            String key = fromField.substring(fromField.lastIndexOf(PATH_SEPARATOR) + 1);

            if ("sts".equals(key)) {
                return true;
            }

            if ("e2eData".equals(key)) {
                return true;
            }

            if ("stsSession".equals(key)) {
                return true;
            }
        }
        // A negotiation category marks a session message whatever the from field holds, including
        // when it is empty.
        return "negotiation".equals(header.getCategory());
    }

    /**
     * Returns the key object already stored in the map that equals mqttUuid, or mqttUuid itself
     * when none matches or it is empty; the stored instance is what the timeout message carries.
     */
    private String findPendingKey(String mqttUuid) {
        if (TextUtils.isEmpty(mqttUuid)) {
            return mqttUuid;
        }

        synchronized (lock) {
            // Linear scan under the lock; keys are unique, so at most one can match.
            for (String it : pendingCallbacks.keySet()) {
                if (TextUtils.equals(it, mqttUuid)) {
                    return it;
                }
            }
        }

        return mqttUuid;
    }

    /**
     * Cancels the pending timeout before removing the entry; returns null when the uuid is
     * unknown, already answered or already timed out.
     */
    private BaseCallback<Object> removeCallback(String mqttUuid) {
        mainHandler.removeMessages(MSG_WHAT_TIMEOUT, findPendingKey(mqttUuid));
        synchronized (lock) {
            return pendingCallbacks.remove(mqttUuid);
        }
    }

    private void handleTimeout(Message msg) {
        // Stays empty when the message carries no String, so the removal below finds nothing,
        // since addCallback never stores an empty uuid.
        String uuid = "";

        if (msg != null && msg.obj instanceof String) {
            uuid = ObjectConvertUtil.convertToGenerics(msg.obj, String.class);
        }
        BaseCallback<Object> callback = removeCallback(uuid);

        if (callback != null) {
            // A response arriving after this finds no callback, so each request is completed once.
            callback.onResult(-2, "mqtt time out", uuid);
        }
    }

    private static void connectMqtt(BaseCallback<Object> callback) {
        Log.info(true, TAG, "dispatcher connect mqtt");
        DeviceMgrOpenApi.connect(callback);
    }

    private void scheduleConnect(long delayMillis, BaseCallback<Object> callback) {
        // callback is null in every call made in this class.
        mainHandler.postDelayed(() -> {
            connectMqtt(callback);
        }, delayMillis < 0 ? 0 : delayMillis);
    }

    private void dealHomeDeviceCancelShare(String commond, String content, String pluginId) {
        OtherSharedDeviceMqttEntity entity = JsonUtil.parseObject(content, OtherSharedDeviceMqttEntity.class);
        if (entity == null) {
            Log.error(true, TAG, "dealHomeDeviceCancelShare data parser error");
            return;
        }

        List<HiLinkDeviceEntity> delDeviceArr = entity.getDevices();
        // With no devices nothing is deleted and the listener is not told either.
        if (delDeviceArr == null || delDeviceArr.isEmpty()) {
            Log.warn(true, TAG, "onDeviceCancelShared, devices is null");
            return;
        }

        ArrayList<String> deviceIds = new ArrayList<>(delDeviceArr.size());
        for (HiLinkDeviceEntity delDeviceEntity : delDeviceArr) {
            if (delDeviceEntity == null) {
                continue;
            }
            deviceIds.add(delDeviceEntity.getDeviceId());
        }

        String homeId =  BaseDeviceEnvironment.getCurrentHomeId();

        // Local copies are deleted only when both home ids are known and differ from each other.
        if (!TextUtils.isEmpty(homeId) && !TextUtils.isEmpty(entity.getHomeId())) {
            if (!homeId.equals(entity.getHomeId())) {
                Log.info(true, TAG, "family delete device");
                DeviceManager.getInstance().delete(deviceIds);
            }
        }

        // The listener gets the parsed entity even when no local delete took place.
        notifyEventCallback(commond, pluginId, entity);
    }

    private void dealHomeDeviceShare(String commond, String content, String pluginId) {
        OtherSharedDeviceMqttEntity entity = JsonUtil.parseObject(content, OtherSharedDeviceMqttEntity.class);
        if (entity == null) {
            Log.error(true, TAG, "dealHomeDeviceShare data parser error");
            return;
        }

        // A share with no device list still notifies the listener below.
        if (entity.getDevices() != null) {
            ArrayList<String> productIds = new ArrayList<>(entity.getDevices().size());
            for (HiLinkDeviceEntity shareDevice : entity.getDevices()) {
                if (shareDevice == null) {
                    continue;
                }

                String productId = shareDevice.getProdId();

                // Empty product ids are skipped and duplicates kept once; for devices with product
                // ids A, A, B the runner gets [A, B].
                if (TextUtils.isEmpty(productId) || productIds.contains(productId)) {
                    continue;
                }
                productIds.add(productId);
            }

            BulkTaskRunner task = new BulkTaskRunner(productIds);
            task.executeParallel();
        }

        notifyEventCallback(commond, pluginId, entity);
    }

    private void dealThirdPartySubscribe(String commond, String content, String pluginId) {
        // Both the domain and the subscribed device list must be present as strings in the body.
        String pName = JsonUtil.getString(content, DOMAIN_KEY);
        String devArrStr = JsonUtil.getString(content, SUBSCRIBE_DEV_INFOS_KEY);
        if (TextUtils.isEmpty(pName) || TextUtils.isEmpty(devArrStr)) {
            Log.warn(true, TAG, "package or device is empty");
            return;
        }
        List<HiLinkDeviceEntity> devices = JsonUtil.parseArray(devArrStr, HiLinkDeviceEntity.class);
        if (devices == null || devices.isEmpty()) {
            Log.warn(true, TAG, "device is empty");
            return;
        }
        // Stored against the domain value; the listener gets the parsed device list, not the raw
        // body.
        AttachInfoManager.getInstance().updateAttachStatus(pName, devices);
        notifyEventCallback(commond, pluginId, devices);
    }

    private void dealThirdPartyUnsubscribe(String commond, String content, String pluginId) {
        AttachInfo.AttachNotifyBody response = JsonUtil.parseObject(content, AttachInfo.AttachNotifyBody.class);

        if (response == null) {
            Log.warn(true, TAG, "response entity is null");
            return;
        }

        List<AttachInfo.AttachDeviceItem> unsubDevArrEntity = response.getItems();
        if (unsubDevArrEntity == null || unsubDevArrEntity.isEmpty()) {
            Log.warn(true, TAG, "UnsubscribedResponse is null");
            return;
        }
        String pname = response.getAttachId();
        // The attach id from the body and the listed items are written with status 2.
        AttachInfoManager.getInstance().updateAttachStatus(pname, 2, unsubDevArrEntity);
        notifyEventCallback(commond, pluginId, response);
    }

    private void dealBatchDeviceDataChange(String commond, String content, String pluginId) {
        // Every non-null entry is merged into the home data; the listener gets the full parsed
        // list, null entries included.
        List<DeviceDataChangeEntity> entity = JsonUtil.parseArray(content, DeviceDataChangeEntity.class);
        if (entity == null || entity.isEmpty()) {
            Log.warn(true, TAG, "dealBatchDeviceDataChange entity list is empty");
            return;
        }
        for (DeviceDataChangeEntity changeEntity : entity) {
            if (changeEntity == null) {
                continue;
            }
            HomeDataFacade.getInstance().mergeDeviceServices(changeEntity);
        }
        notifyEventCallback(commond, pluginId, entity);
    }

    private void dealDeviceControlCommand(ControlResponse cmdResp) {
        // Used both for commandRsp messages and by onControlResponse; a header, a request id and a
        // body are all needed to complete a pending request.
        MqttResHeaderEntity headerEntity = cmdResp.getHeader();

        if (headerEntity == null) {
            Log.warn(true, TAG, "header is null");
            return;
        }

        String requestId = headerEntity.getRequestId();

        if (TextUtils.isEmpty(requestId)) {
            Log.warn(true, TAG, "requestId is null");
            return;
        }

        String body = cmdResp.getBody();

        if (TextUtils.isEmpty(body)) {
            Log.warn(true, TAG, "body is null");
            return;
        }

        // The request id is logged only in fuzzed form.
        Log.info(true, TAG, "dealDeviceControlCommand requestId=", CommonLibUtil.fuzzyData(requestId));

        // The request id is the key under which addCallback stored the caller's callback.
        handleControlResult(requestId, body, cmdResp);
    }

    private void dealAdd(String commond, String content, String pluginId) {
        HiLinkDeviceEntity entity = JsonUtil.parseObject(content, HiLinkDeviceEntity.class);

        if (entity == null) {
            Log.warn(true, TAG, "dealDeviceDataChange entity is null");
            return;
        }

        // The listener hears of the new device before the refresh task is queued on the thread
        // pool.
        notifyEventCallback(commond, pluginId, entity);

        ThreadPoolUtil.execute(new DeviceUpdateTask(this, commond, pluginId, entity));
    }

    private void dealBatchBindDevice(String commond, String content, String pluginId) {
        // The bind list is nested as the deviceInfos field of the body.
        JSONObject json = JsonUtil.parseObject(content);
        if (json == null) {
            Log.warn(true, TAG, "dealBatchBindDevice json parse error");
            return;
        }

        String deviceInfos = json.getString("deviceInfos");
        if (TextUtils.isEmpty(deviceInfos)) {
            Log.warn(true, TAG, "dealBatchBindDevice content is empty");
            return;
        }

        List<HiLinkDeviceEntity> bindEntitys = JsonUtil.parseArray(deviceInfos, HiLinkDeviceEntity.class);
        // An empty list is not rejected; it is stored and notified like any other.
        if (bindEntitys == null) {
            Log.warn(true, TAG, "dealBatchBindDevice bindEntitys is null");
            return;
        }
        Log.info(true, TAG, "dealBatchBindDevice size:", bindEntitys.size());

        DeviceManager.getInstance().put(bindEntitys);
        notifyEventCallback(commond, pluginId, bindEntitys);
    }

    private void dealRoomChange(String commond, String content, String pluginId) {
        RoomMqttEntity entity = JsonUtil.parseObject(content, RoomMqttEntity.class);
        if (entity == null) {
            Log.warn(true, TAG, "dealDeviceDataChange entity is null");
            return;
        }
        notifyEventCallback(commond, pluginId, entity);
    }

    private void dealDeviceDataChange(String commond, String content, String pluginId) {
        DeviceDataChangeEntity entity = JsonUtil.parseObject(content, DeviceDataChangeEntity.class);

        if (entity == null) {
            Log.warn(true, TAG, "dealDeviceDataChange entity is null");
            return;
        }

        // The current copy is fetched first to see where it came from.
        HiLinkDeviceEntity localEntity = HomeDataFacade.getInstance().getDeviceById((entity.getDeviceId()));
        // When the topology check returns 1 and the local copy came from hubData, the change is
        // dropped with no merge and no notification.
        if (TopoManager.getInstance().updateTopoType() == 1 && localEntity != null) {
            if (TextUtils.equals(localEntity.getDataSource(), "hubData")) {
                return;
            }
        }
        HomeDataFacade.getInstance().mergeDeviceServices(entity);
        notifyEventCallback(commond, pluginId, entity);
    }

    private void dealBatchDeviceStatus(String commond, String content, String pluginId) {
        JSONObject json = JsonUtil.parseObject(content);
        if (json == null) {
            Log.warn(true, TAG, "dealBatchDeviceStatus json parse error");
            return;
        }
        // Statuses are nested as the deviceStatus field of the body.
        String insts = json.getString("deviceStatus");
        if (TextUtils.isEmpty(insts)) {
            Log.warn(true, TAG, "deviceStatusInfos is empty");
            return;
        }
        List<DeviceDataChangeEntity> list = JsonUtil.parseArray(insts, DeviceDataChangeEntity.class);
        if (list == null) {
            Log.warn(true, TAG, "dealBatchDeviceStatus changeEntitys is null");
            return;
        }
        Log.info(true, TAG, "dealBatchDeviceStatus size:", list.size());
        for (DeviceDataChangeEntity changeEntity : list) {
            if (changeEntity == null) {
                continue;
            }
            // Status updates go through updateDeviceStatus, whereas batchDeviceDataChanged merges
            // services.
            HomeDataFacade.getInstance().updateDeviceStatus(changeEntity);
        }
        notifyEventCallback(commond, pluginId, list);
    }

    private void dealMemberInvited(String commond, String content, String pluginId) {
        List<MemberInviteMqttEntity> entity = JsonUtil.parseArray(content, MemberInviteMqttEntity.class);
        // Only a parse failure stops the notification; an empty list is still delivered.
        if (entity == null) {
            Log.error(true, TAG, "dealMemberInvited data parser error");
            return;
        }
        notifyEventCallback(commond, pluginId, entity);
    }

    private void dealDeviceMoved(String command, String content, String pluginId) {
        List<DeviceMovedEntity> deviceList = JsonUtil.parseArray(content, DeviceMovedEntity.class);
        // An empty or unparsable list ends handling with no notification.
        if (deviceList == null || deviceList.isEmpty()) {
            return;
        }
        for (DeviceMovedEntity deviceMovedEntity : deviceList) {
            if (deviceMovedEntity == null) {
                continue;
            }
            // Devices unknown to the local store are skipped but stay in the list given to the
            // listener.
            HiLinkDeviceEntity deviceInfo = DeviceManager.getInstance().get(deviceMovedEntity.getDeviceId());
            if (deviceInfo == null) {
                continue;
            }
            // A non-empty target home replaces the device's home id, independently of the room.
            if (!TextUtils.isEmpty(deviceMovedEntity.getToHomeId())) {
                deviceInfo.setHomeId(deviceMovedEntity.getToHomeId());
            }
            // The room changes only when both its id and name are present; the id text is
            // converted with a default of 0.
            if (!TextUtils.isEmpty(deviceMovedEntity.getToRoomId()) && !TextUtils.isEmpty(deviceMovedEntity.getToRoomName())) {
                //  设备移动房间
                deviceInfo.setRoomId(CompatUtil.getLong(deviceMovedEntity.getToRoomId(), 0));
                deviceInfo.setRoomName(deviceMovedEntity.getToRoomName());
            }
            // Each known device is written back even when neither field changed.
            DeviceManager.getInstance().put(deviceInfo);
        }
        notifyEventCallback(command, pluginId, deviceList);

    }

    private void dealDeviceDeleted(String commond, String content, String pluginId) {
        DeviceDataChangeEntity entity = JsonUtil.parseObject(content, DeviceDataChangeEntity.class);

        if (entity == null) {
            Log.warn(true, TAG, "dealDeviceDataChange entity is null");
            return;
        }

        // Credential info is cleared before the device is removed from the store and from local
        // control.
        HichainUtil.clearCredInfos();
        DeviceManager.getInstance().delete(entity.getDeviceId());

        LocalControlManager.getInstance().deleteLocalDevice(entity.getDeviceId());
        notifyEventCallback(commond, pluginId, entity);
    }

    /**
     * Returns an empty list, never null, when the entity or its room list is missing.
     */
    private List<HiLinkDeviceEntity> getRoomDevices(RoomMqttEntity entity, String commond) {
        ArrayList<HiLinkDeviceEntity> changeEntitys = new ArrayList<>();

        if (entity == null) {
            return changeEntitys;

        }

        List<RoomMemberInfoEntity> listRoomMemberInfoEntity = entity.getRoomMemberInfo();

        if (listRoomMemberInfoEntity == null) {
            return changeEntitys;
        }
        for (RoomMemberInfoEntity roomMemberInfoEntity : listRoomMemberInfoEntity) {
            if (roomMemberInfoEntity == null) {
                continue;
            }
            List<RoomMemberInfoEntity.Members> listMembers = roomMemberInfoEntity.getMembers();
            // Rooms with a null or empty member list are skipped.
            if (CompatUtil.isExistNullOrEmptyObject(TAG, listMembers)) {
                continue;
            }
            buildRoomDeviceChanges(commond, changeEntitys, roomMemberInfoEntity, listMembers);
        }
        return changeEntitys;
    }

    /**
     * Appends to the list passed in, for each member known to the local store, that stored device
     * after merging in the change; a deviceMoved command carries the room name and id, and any
     * command carries a non-empty device name.
     */
    private void buildRoomDeviceChanges(String commond, ArrayList<HiLinkDeviceEntity> changeEntitys,
        RoomMemberInfoEntity roomMemberInfoEntity, List<RoomMemberInfoEntity.Members> listMembers) {
        for (RoomMemberInfoEntity.Members members : listMembers) {
            if (members == null) {
                continue;
            }
            DeviceDataChangeEntity entity = new DeviceDataChangeEntity();
            if (TextUtils.equals("deviceMoved", commond)) {
                entity.setRoomName(roomMemberInfoEntity.getName());
                try {
                    // A NumberFormatException from the room id leaves the id unset while the room
                    // name is still applied.
                    entity.setRoomId(Long.valueOf(roomMemberInfoEntity.getId()));
                } catch (NumberFormatException e) {
                    Log.error(true, TAG, "NumberFormatException");
                }
            }
            if (!TextUtils.isEmpty(members.getDeviceName())) {
                entity.setDeviceName(members.getDeviceName());
            }
            entity.setDeviceId(members.getDeviceId());
            HiLinkDeviceEntity localEntity = DeviceManager.getInstance().get(members.getDeviceId());
            if (localEntity == null) {
                Log.warn(true, TAG, "dealRoomDeviceChange, localEntity is null");
                continue;
            }
            // The local entity, after the merge, is what is collected and later stored.
            DeviceMgrOpenApi.mergerDeviceEntity(localEntity, entity);
            changeEntitys.add(localEntity);
        }
    }

    private void dealRoomDeviceChange(String commond, String content, String pluginId) {
        RoomMqttEntity entity = JsonUtil.parseObject(content, RoomMqttEntity.class);

        // A null parse result yields an empty list here, so it ends at the check below.
        List<HiLinkDeviceEntity> changeEntitys = getRoomDevices(entity, commond);

        if (changeEntitys == null || changeEntitys.isEmpty()) {
            Log.warn(true, TAG, "dealRoomDeviceChange device is empty");
            return;
        }
        Log.info(true, TAG, "dealRoomDeviceChange device size ", changeEntitys.size());

        DeviceManager.getInstance().put(changeEntitys);
        notifyEventCallback(commond, pluginId, changeEntitys);
    }

    private void dealRuleEvent(String commond, String content, String pluginId) {
        // The rule event is read from the eventObject field; a missing or bad field still
        // notifies, with a null message.
        RuleEventEntity ruleEventEntity = JsonUtil.parseObject(content, "eventObject", RuleEventEntity.class);
        notifyEventCallback(commond, pluginId, ruleEventEntity);
    }

    private void dealChangeMember(String commond, String content, String pluginId) {
        // No null check: a parse failure reaches the listener as null.
        MemberMqttEntity entity = JsonUtil.parseObject(content, MemberMqttEntity.class);
        notifyEventCallback(commond, pluginId, entity);
    }

    private void dealClientLogout(String commond, String content, String pluginId) {
        // Only a logout naming this client's id disconnects it; other ids are ignored with no
        // notification.
        String coapDeviceId = JsonUtil.getString(content, "mqttClientid");
        if (TextUtils.isEmpty(coapDeviceId) || !TextUtils.equals(coapDeviceId, mqttClient.getClientId())) {
            Log.warn(true, TAG, "dealDeviceDataChange entity is null");
            return;
        }
        mqttClient.disconnect();

        // The listener gets a null message for a duplicate login.
        notifyEventCallback(commond, pluginId, null);
    }

    private void handleNotifyType(String notifyType, String body, ControlResponse cmdResp, String content) {
        Log.info(true, TAG, "handleNotifyType msg : ", notifyType);
        // Paired cases share a handler; every type not listed falls to handleAccountMsg.
        switch (notifyType) {
            case "deviceDataChanged":
            case "deviceStatus":
                dealDeviceDataChange(notifyType, body, content);
                break;
            case "InviteEvent":
                dealMemberInvited(notifyType, body, content);
                break;
            case "deviceAdded":
            case "bindDevice":
                dealAdd(notifyType, body, content);
                break;
            case "deviceMoved":
            case "deviceNameUpdated":
                dealRoomDeviceChange(notifyType, body, content);
                break;
            case "deviceDeleted":
                dealDeviceDeleted(notifyType, body, content);
                break;
            case "ruleExecuted":
                dealRuleEvent(notifyType, body, content);
                break;
            case "addHomeDevice":
                dealHomeDeviceShare(notifyType, body, content);
                break;
            case "deleteHomeMember":        // 移除成员
            case "addHomeMember":
                dealChangeMember(notifyType, body, content);
                break;
            case "roomAdded":
            case "roomNameUpdated":
            case "roomDeleted":
                dealRoomChange(notifyType, body, content);
                break;
            case "commandRsp":
                // commandRsp uses the whole response rather than the body text, to reach the
                // pending request by its request id.
                dealDeviceControlCommand(cmdResp);
                break;
            case "deleteHomeDevice":
                dealHomeDeviceCancelShare(notifyType, body, content);
                break;
            default:
                handleAccountMsg(notifyType, body, content);
                break;
        }
    }

    /**
     * Handles the remaining notify types: some go to their own handler and return, three map to a
     * fixed message object, and any other type, known or not, reaches the listener with an empty
     * string.
     */
    private void handleAccountMsg(String commond, String content, String pluginId) {
        Log.info(true, TAG, "handleAccountNotify msg : ", commond);
        Object msg = "";
        switch (commond) {
            case "batchDeviceDataChanged":        // 批量设备上报
                dealBatchDeviceDataChange(commond, content, pluginId);
                return;
            case "unsubscribe":
                // unsubscribe and denial reach the listener as Integer 3 and 4, with no store
                // change.
                msg = 3;
                break;
            case "denial":
                msg = 4;
                break;
            case "thirdPartySubscribe":
                dealThirdPartySubscribe(commond, content, pluginId);
                return;
            case "thirdPartyUnSubscribe":
                dealThirdPartyUnsubscribe(commond, content, pluginId);
                return;
            case "serviceTokenUpdated":
                // The message is the sceneId integer from the body, -1 when absent.
                msg = JsonUtil.getInt(content, "sceneId", -1);
                break;
            case "duplicateLogin":
                dealClientLogout(commond, content, pluginId);
                return;
            case "batchBindDevice":
                dealBatchBindDevice(commond, content, pluginId);
                return;
            case "deviceMovedApp":
                dealDeviceMoved(commond, content, pluginId);
                return;
            case "batchDeviceStatus":
                dealBatchDeviceStatus(commond, content, pluginId);
                return;
            default:
                break;
        }
        notifyEventCallback(commond, pluginId, msg);
    }

    public void notifyEventCallback(String commond, String pluginId, Object msg) {
        // Read once into a local, so a clear on another thread between the check and the call does
        // not leave a null to call.
        EventCallback<Object> callback = eventCallback;
        if (callback != null) {
            callback.onResult(commond, pluginId, msg);
        }
    }

    private void tryRebuildConnect() {
        // The gap is taken in both directions; for example, a broadcast 10 minutes after the
        // stored time passes, while one arriving when rebuildTime is 0 fails because the gap is
        // the whole epoch time.
        long relyTime = System.currentTimeMillis();
        long diff = Math.abs(relyTime - rebuildTime);
        if (diff > FIFTEEN_MINUTES_MILLIS) {
            Log.warn(true, TAG, "rebuildConnect, not expect rebuild time");
            return;
        }
        // Cleared before the connect check, so one stored time allows at most one rebuild.
        rebuildTime = 0;
        // A client that is not connected is not rebuilt here.
        if (!mqttClient.isConnected()) {
            Log.warn(true, TAG, "rebuildConnect fail, not connected");
            return;
        }
        // The rebuild runs on the thread pool, off the calling thread.
        ThreadPoolUtil.execute(() -> rebuildConnect());
    }

    private void rebuildConnect() {
        Log.info(true, TAG, "rebuildConnect");
        // The callback does not look at code; each report schedules a DeviceMgrOpenApi connect 2
        // s later.
        mqttClient.connect((code, msg) -> {
            onRebuildFailed(code, msg);
        });
    }

    private void onRebuildFailed(int reason, String msg) {
        // The follow-up connect goes through DeviceMgrOpenApi on the main looper, not through
        // mqttClient.
        scheduleConnect(RECONNECT_DELAY_MILLIS, null);
    }

    private void refreshRebuildTimer() {
        // Cleared first so that, if any step below fails, no alarm broadcast is accepted.
        rebuildTime = 0;

        Context context = BaseDeviceEnvironment.getAppContext();
        if (context == null) {
            Log.warn(true, TAG, "refreshRebuildTimer, context is null");
            return;
        }

        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        if (alarmManager == null) {
            Log.warn(true, TAG, "refreshRebuildTimer, alarmManager is null");
            return;
        }

        long nextTime = getRebuildRtcTime();

        // Registration is redone on every refresh, so the receiver is registered at most once.
        unregisterRebuildReceiver();

        if (!ensureRebuildIntent() || !registerRebuildReceiver()) {
            Log.warn(true, TAG, "refreshRebuildTimer, pendingIntent is null or register fail");
            return;
        }

        // Any earlier alarm with the same PendingIntent is cancelled, so only one rebuild stays
        // scheduled.
        alarmManager.cancel(rebuildIntent);
        // RTC_WAKEUP with setAndAllowWhileIdle lets the alarm wake the device and fire in idle
        // mode, though delivery may be inexact.
        alarmManager.setAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, nextTime, rebuildIntent);
        // Stored only after the alarm is set, matching the time tryRebuildConnect will check.
        rebuildTime = nextTime;
    }

    private boolean ensureRebuildIntent() {
        // Built once and kept; later calls return at once.
        if (rebuildIntent != null) {
            return true;
        }

        Context context = BaseDeviceEnvironment.getAppContext();

        if (context == null) {
            Log.warn(true, TAG, "registerRebuildBroadcast, context is null");
            return false;
        }

        // Request code 0 and the fixed action make each call produce a matching PendingIntent;
        // FLAG_IMMUTABLE keeps its Intent from being changed by the sender.
        rebuildIntent = PendingIntent.getBroadcast(context, 0, new Intent(REBUILD_ACTION), PendingIntent.FLAG_IMMUTABLE);
        return true;
    }

    private boolean registerRebuildReceiver() {
        if (receiverRegistered) {
            return true;
        }

        Context context = BaseDeviceEnvironment.getAppContext();
        if (context == null) {
            Log.warn(true, TAG, "registerRebuildBroadcast, context is null");
            return false;
        }

        receiverRegistered = true;
        // Registered on the app context with a filter for REBUILD_ACTION only.
        context.registerReceiver(rebuildReceiver, new IntentFilter(REBUILD_ACTION));
        Log.info(TAG, "registerRebuildBroadcast, register");
        return true;
    }

    private void unregisterRebuildReceiver() {
        if (!receiverRegistered) {
            return;
        }

        Context context = BaseDeviceEnvironment.getAppContext();

        if (context == null) {
            Log.warn(true, TAG, "unregisterRebuildReceiver, context is null");
            return;
        }

        // The flag is cleared before unregistering, and an IllegalArgumentException from a
        // receiver that is not registered is logged and ignored.
        receiverRegistered = false;
        try {
            context.unregisterReceiver(rebuildReceiver);
            Log.info(TAG, "unregisterRebuildReceiver, unregister");
        } catch (IllegalArgumentException e) {
            Log.warn(true, TAG, "unregisterRebuildReceiver, has not registered");
        }
    }

    /**
     * Before 04:00 the rebuild is exactly 24 h from now; at 01:30 it is 01:30 the next day. From
     * 04:00 on it is the next day at a random hour and minute, while seconds and milliseconds keep
     * the current values; at 10:15:20 it might be 03:42:20 tomorrow.
     */
    private long getRebuildRtcTime() {
        Calendar calendar = Calendar.getInstance();
        final int nowHour = calendar.get(Calendar.HOUR_OF_DAY);

        long rebuildTime = calendar.getTimeInMillis() + ONE_DAY_MILLIS;
        if (nowHour >= REBUILD_HOUR_START) {
            // next day, somewhere between 02:00 and 03:59
            Random random = new SecureRandom();
            calendar = Calendar.getInstance();
            calendar.add(Calendar.DAY_OF_YEAR, 1);
            // nextInt(2) is 0 or 1, so the hour is 2 or 3; nextInt(60) picks a minute from 0 to
            // 59.
            calendar.set(Calendar.HOUR_OF_DAY, random.nextInt(REBUILD_HOUR_RANGE) + 2);
            calendar.set(Calendar.MINUTE, random.nextInt(MINUTES_PER_HOUR));
            rebuildTime = calendar.getTimeInMillis();
        }
        Log.info(true, TAG, "getRebuildRtcTime, rebuild time:", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(rebuildTime));
        return rebuildTime;
    }

    private void refreshDeviceInfo(String commond, String pluginId, HiLinkDeviceEntity entity) {
        // Fetches properties by the entity's home and device ids, with an OwnerRoleCallback bound
        // to this dispatcher receiving the result.
        HomeDataFacade.getInstance().getDeviceProperty(entity.getHomeId(), entity.getDeviceId(), new OwnerRoleCallback(this));
    }

    private void handleControlResult(String uuid, String body, ControlResponse cmdResp) {
        if (body == null) {
            return;
        }

        JSONObject json = JsonUtil.parseObject(body);
        // A missing errcode reads as Integer.MIN_VALUE and is turned into 0, so a body without
        // errcode is reported with status 0.
        int status = JsonUtil.getIntDefaultMin(json, "errcode");

        if (status == Integer.MIN_VALUE) {
            status = 0;
        }

        Log.info(true, TAG, "mqtt device control, errorCode:", status, ", uuid:", CommonLibUtil.fuzzyData(uuid));

        // Removal also cancels the timeout; a response with no pending request, or a second
        // response for it, is only logged.
        BaseCallback<Object> callback = removeCallback(uuid);
        if (callback != null) {
            // The data field is parsed as JSON in its own right; for example, errcode 5 with data
            // holding delAuthInfo set to x gives onResult(5, delAuthInfo, x), while any other data
            // gives onResult(5, mqtt, response).
            JSONObject dataJson = json == null ? null : JsonUtil.parseObject(json.getString(DATA_KEY));
            if (dataJson != null && dataJson.containsKey(DEL_AUTH_INFO_KEY)) {
                postCallback(callback, status, DEL_AUTH_INFO_KEY, dataJson.getString(DEL_AUTH_INFO_KEY));
            } else {
                postCallback(callback, status, "mqtt", cmdResp);
            }
        }
    }

    /**
     * Results always run on the main thread: directly when already there, otherwise posted to
     * mainHandler, the same thread that runs timeouts.
     */
    private <T> void postCallback(BaseCallback<T> callback, int status, String message, T result) {
        if (ThreadPoolUtil.isMainThread()) {
            callback.onResult(status, message, result);
        } else {
            mainHandler.post(() -> callback.onResult(status, message, result));
        }
    }

    private String parseHiLinkMsg(MqttResHeaderEntity headerResp, String content) {
        if (headerResp  == null || content  == null) {
            Log.error(true, TAG, "parseHiLinkMsg header or body is null");
            return null;
        }

        String coapDeviceId = headerResp.getRequestId();
        CommonLibUtil.fuzzyData(coapDeviceId);

        // body 有data字段且data值以xml开头时，直接用data作为消息内容
        if (JsonUtil.isJsonObject(content)) {
            JSONObject jsonObject = JsonUtil.parseObject(content);
            if (jsonObject == null || jsonObject.getString(DATA_KEY) == null) {
                return content;
            }

            // 假如body数据形如{"data":"xxx"}字段，进入以下步骤解析xxx
            String data = jsonObject.getString(DATA_KEY).trim();
            // Only a non-empty trimmed data value starting with <? replaces the body, and it does
            // so trimmed; data holding plain JSON keeps the original body.
            if (!TextUtils.isEmpty(data)) {
                if (data.startsWith("<?")) {
                    content = data;
                }
            }
        }
        // Text that is not a JSON object, or has no data field, is returned unchanged.
        return content;
    }

    /**
     * Runs on the main looper; WeakRefHandler hands over the dispatcher, which is checked for null
     * before use.
     */
    private static class TimeoutHandler extends WeakRefHandler<MqttDispatcher> {
        private TimeoutHandler(MqttDispatcher target, Looper looper) {
            super(target, looper);
        }

        @Override
        public void processMessage(MqttDispatcher dispatcher, Message msg) {
            if (dispatcher == null || msg == null) {
                Log.warn(true, TAG, "dispatcher or msg is null");
                return;
            }
            Log.info(true, TAG, "msg.what = ", msg.what);
            // Other message codes are logged and ignored.
            if (msg.what == MSG_WHAT_TIMEOUT) {
                dispatcher.handleTimeout(msg);
            }
        }
    }
}
