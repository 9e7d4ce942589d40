/*
 * Client-side entry point for nearby messages: it publishes and withdraws messages, starts and
 * stops subscriptions made through a MessageHandler or a PendingIntent, and registers status
 * callbacks. Each operation first runs an availability check whose non-zero code becomes a failed
 * task. Records held by the ClientRecordManager are keyed by handler, pending intent, message or
 * session id. They decide whether a call is a no-op, a rejected duplicate or a new request sent
 * through doWrite. Pending-intent deliveries come back through handleIntentResult, which routes
 * beacon responses to a per-session BeaconMessagesResponseHandler.
 */
package com.huawei.hms.nearby;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.huawei.hms.api.Api;
import com.huawei.iotplatform.appcommon.base.openapi.utils.SafeIntent;
import com.huawei.hms.nearby.common.internal.ParcelUtils;
import com.huawei.hms.nearby.common.internal.PermissionChecker;
import com.huawei.hms.nearby.message.BeaconMessagesResponseHandler;
import com.huawei.hms.nearby.message.GetCallback;
import com.huawei.hms.nearby.message.GetMessageRequest;
import com.huawei.hms.nearby.message.GetMessageResponse;
import com.huawei.hms.nearby.message.GetMsgPendingIntentRequest;
import com.huawei.hms.nearby.message.GetOption;
import com.huawei.hms.nearby.message.Message;
import com.huawei.hms.nearby.message.MessageHandler;
import com.huawei.hms.nearby.message.MessageOption;
import com.huawei.hms.nearby.message.MessagePicker;
import com.huawei.hms.nearby.message.PutMessageRequest;
import com.huawei.hms.nearby.message.PutOption;
import com.huawei.hms.nearby.message.StatusCallback;
import com.huawei.hms.nearby.message.StopEngineRequest;
import com.huawei.hms.nearby.message.UnGetMessageRequest;
import com.huawei.hms.nearby.message.UnGetMsgPendingIntentRequest;
import com.huawei.hms.nearby.message.UnPutMessageRequest;

import java.util.concurrent.TimeUnit;

import unnamed.AbstractTask;

public class MessageApiImpl extends NearbyBaseApi<MessageOption> implements MessageApi {

    /**
     * Shared by all instances and handed to NearbyBaseApi by both constructors.
     */
    private static final Api<MessageOption> API = new Api<>("nearby.api");

    /**
     * Set by initialize; its permissions are copied onto each put and get request built here.
     */
    private MessageOption messageOption;

    /**
     * Obtained from ClientRecordManager.getInstance() in initialize; it holds the handler, intent,
     * message and response-handler records that the subscribe, publish, stop and dispatch paths
     * consult.
     */
    private com.huawei.hms.nearby.framework.internal.ClientRecordManager frameworkEngine;

    /**
     * Holds an Activity or a plain Context depending on the constructor. checkActivityContext
     * fails with 8055 for a non-Activity, so handler subscriptions and publishing need the
     * Activity constructor.
     */
    private Context context;

    public MessageApiImpl(Activity activity, MessageOption messageOption) {
        super(activity, API, messageOption);
        // initialize must run right after super so context, messageOption and frameworkEngine are
        // set before any API call.
        initialize(activity, messageOption);
        // Only this constructor registers lifecycle callbacks, on the Application, passing this
        // instance; the Context constructor registers none.
        activity.getApplication().registerActivityLifecycleCallbacks(new MessageLifecycleCallbacks(activity, this));
    }

    @Override
    public int getApiLevel() {
        return apiLevel;
    }

    /**
     * Looks up the intent record with the flag true. With no record it returns an already
     * successful task and sends nothing. Otherwise it sends an unget request for the session id
     * saved when the subscription was made.
     */
    private AbstractTask<Void> unGetByIntent(PendingIntent pendingIntent) {
        com.huawei.hms.nearby.framework.internal.IntentRecord intentInfo =
            frameworkEngine.getIntentRecord(pendingIntent, true);
        if (intentInfo == null) {
            return ResultTasks.emptySuccessTask();
        }

        UnGetMsgPendingIntentRequest unGetPendingIntentRequest =
            fillRequest(new UnGetMsgPendingIntentRequest(intentInfo.getSessionId()));
        return doWrite(new UnGetMsgPendingIntentTaskApiCall(unGetPendingIntentRequest));
    }

    public MessageApiImpl(Context context, MessageOption messageOption) {
        super(context, API, messageOption);
        initialize(context, messageOption);
    }

    /**
     * Same flow as unGetByIntent, keyed by the handler: no record gives immediate success,
     * otherwise an unget request carries the handler record's session id.
     */
    private AbstractTask<Void> unGetByHandler(MessageHandler handler) {
        com.huawei.hms.nearby.framework.internal.HandlerRecord handlerInfo =
            frameworkEngine.getHandlerRecord(handler, true);
        if (handlerInfo == null) {
            return ResultTasks.emptySuccessTask();
        }

        UnGetMessageRequest unGetMessageRequest = fillRequest(new UnGetMessageRequest(handlerInfo.getSessionId()));
        return doWrite(new UnGetMessageApiCall(unGetMessageRequest));
    }

    private static Void removeStatusCallback(StatusCallback callback) throws Exception {
        com.huawei.hms.nearby.framework.internal.StateChangeReceiver.getInstance()
            .unregister(callback);
        return null;
    }

    /**
     * Both helpers return null only to fit Callable<Void>; runWithCheck runs them on its executor
     * after the permission check passes.
     */
    private static Void addStatusCallback(StatusCallback callback) throws Exception {
        com.huawei.hms.nearby.framework.internal.StateChangeReceiver.getInstance().register(callback);
        return null;
    }

    /**
     * After the base permission check this delegates to unGetByIntent, so it withdraws any
     * subscription held for this pending intent. A subscription is started only by
     * subscribeToIntentWithOption.
     */
    @Override
    public AbstractTask<Void> subscribeToIntent(PendingIntent pendingIntent) {
        int errorCode = checkBaseAvailability(context);
        if (errorCode != 0) {
            return ResultTasks.failedTask(errorCode);
        }
        ParcelUtils.checkNotNull(pendingIntent);
        return unGetByIntent(pendingIntent);
    }

    @Override
    public AbstractTask<Void> subscribeToIntentWithOption(PendingIntent pendingIntent, GetOption getOption) {
        int errorCode = checkBaseAvailability(context);
        if (errorCode != 0) {
            return ResultTasks.failedTask(errorCode);
        }
        ParcelUtils.checkNotNull(pendingIntent);
        ParcelUtils.checkNotNull(getOption);
        ParcelUtils.checkNotNull(getOption.getPolicy());
        com.huawei.hms.nearby.framework.internal.IntentRecord intentInfo =
            frameworkEngine.getIntentRecord(pendingIntent, false);
        // A record already held for this exact intent means it is subscribed, so success is
        // returned without a second request.
        if (intentInfo != null) {
            return ResultTasks.emptySuccessTask();
        }
        // When hasIntentRecord reports a record for some other intent, the call fails with 8059
        // instead of adding another.
        if (frameworkEngine.hasIntentRecord()) {
            return ResultTasks.failedTask(8059);
        }

        // The record is stored before the request is built so the request's session id can be
        // written onto it.
        intentInfo = new com.huawei.hms.nearby.framework.internal.IntentRecord();
        frameworkEngine.putIntentRecord(pendingIntent, intentInfo);

        GetMsgPendingIntentRequest pendingIntentRequest =
            fillRequest(new GetMsgPendingIntentRequest(getOption.getPolicy(), getOption.getPicker()));
        pendingIntentRequest.setPermission(messageOption.getPermissions());
        // This session id is what unGetByIntent later sends to end the subscription.
        intentInfo.setSessionId(pendingIntentRequest.getSessionId());

        // If delivery is refused, the record just stored is fetched again with the flag true, the
        // same lookup unGetByIntent uses, and 8002 is returned before anything is sent.
        if (!canDeliver(pendingIntentRequest.getMessagePicker())) {
            frameworkEngine.getIntentRecord(pendingIntent, true);
            return ResultTasks.failedTask(8002);
        }
        // The timeout is armed before the request goes out, and only when the option carries a
        // callback; the handler argument is null on this path.
        scheduleTimeout(pendingIntentRequest.getTtlSeconds(), getOption.getCallback(), null, pendingIntent);

        return doWrite(new GetPendingMessageTaskApiCall(pendingIntentRequest, pendingIntent));
    }

    @Override
    public void handleIntentResult(Intent intent, MessageHandler handler) {
        ParcelUtils.checkNotNull(intent);
        ParcelUtils.checkNotNull(handler);
        // The request id, response JSON and picker JSON all come from extras. The request id
        // serves as the session id in dispatchResponse. Nothing is dispatched unless both the id
        // and the parsed response are non-null.
        SafeIntent safeIntent = new SafeIntent(intent);
        String requestId = safeIntent.getStringExtra("neaby.onPendingRequestId");
        GetMessageResponse message = JsonUtils.fromJson(
                safeIntent.getStringExtra("neaby.onPendingMessage"),
                GetMessageResponse.class);
        String pickerJson = safeIntent.getStringExtra("neaby.onPendingMessagePicker");
        if (requestId != null && message != null) {
            dispatchResponse(requestId, message, JsonUtils.fromJson(pickerJson, MessagePicker.class), handler);
        }
    }

    private void initialize(Context context, MessageOption messageOption) {
        this.context = context;
        this.messageOption = messageOption;
        frameworkEngine = com.huawei.hms.nearby.framework.internal.ClientRecordManager.getInstance();
    }

    @Override
    public AbstractTask<Void> registerStatusCallback(StatusCallback statusCallback) {
        ParcelUtils.checkNotNull(statusCallback);
        // Flags 0 go to the permission check here, unlike the 3 and 4 used by the message calls.
        return ResultTasks.runWithCheck(context, 0, () -> addStatusCallback(statusCallback));
    }

    @Override
    public AbstractTask<Void> unregisterStatusCallback(StatusCallback statusCallback) {
        ParcelUtils.checkNotNull(statusCallback);
        return ResultTasks.runWithCheck(context, 0,
                () -> removeStatusCallback(statusCallback));
    }

    @Override
    public AbstractTask<Void> publishMessage(Message message) {
        int errorCode = checkAllAvailability(context);
        if (errorCode != 0) {
            return ResultTasks.failedTask(errorCode);
        }

        ParcelUtils.checkNotNull(message);
        com.huawei.hms.nearby.framework.internal.MessageRecord messageInfo = frameworkEngine.getMessageRecord(message);
        if (messageInfo == null) {
            return ResultTasks.emptySuccessTask();
        }

        UnPutMessageRequest unPutMessageRequest = fillRequest(new UnPutMessageRequest(message));
        unPutMessageRequest.setPutSessionId(messageInfo.getPutSessionId());
        unPutMessageRequest.setPutRequestId(messageInfo.getPutRequestId());
        messageInfo.setState(3);
        return doWrite(new UnputMessageTaskApiCall(unPutMessageRequest));
    }

    @Override
    public AbstractTask<Void> publishMessageWithOption(Message message, PutOption putOption) {
        int errorCode = checkAllAvailability(context);
        if (errorCode != 0) {
            return ResultTasks.failedTask(errorCode);
        }

        ParcelUtils.checkNotNull(message);
        ParcelUtils.checkNotNull(putOption);
        ParcelUtils.checkNotNull(putOption.getPolicy());
        // Publishing the same message twice is a no-op that succeeds.
        if (frameworkEngine.getMessageRecord(message) != null) {
            return ResultTasks.emptySuccessTask();
        }

        com.huawei.hms.nearby.framework.internal.MessageRecord messageInfo =
            new com.huawei.hms.nearby.framework.internal.MessageRecord();
        // The record is stored with the put session id and state 1 before sending, which is what
        // lets publishMessage find and withdraw it later.
        frameworkEngine.putMessageRecord(message, messageInfo);

        PutMessageRequest putMessageRequest =
            fillRequest(new PutMessageRequest(message, putOption.getPolicy()));
        putMessageRequest.setPermission(messageOption.getPermissions());
        messageInfo.setPutSessionId(putMessageRequest.getSessionId());
        messageInfo.setState(1);
        return doWrite(new PutMessageApiCall(putMessageRequest, putOption));
    }

    /**
     * An invalid picker passes with no SDK check, while a valid or null picker needs
     * checkSdkAvailability to return 0. For example, a picker with getIncludeAll() false and an
     * empty type list is invalid, so delivery is allowed even if the device check would fail.
     */
    private boolean canDeliver(MessagePicker picker) {
        return !isPickerValid(picker) || checkSdkAvailability(context) == 0;
    }

    /**
     * A null picker counts as valid. A non-null picker is invalid only when it neither includes
     * all types nor lists any message type.
     */
    private boolean isPickerValid(MessagePicker picker) {
        boolean isValid = true;
        if (picker == null) {
            return true;
        }

        boolean isMsgTypeNotAvailable = picker.getMsgType() == null || picker.getMsgType().isEmpty();
        if (!picker.getIncludeAll() && isMsgTypeNotAvailable) {
            isValid = false;
        }

        return isValid;
    }

    /**
     * Posts handleTimeout on MainThreadDispatcher after the request's TTL, converted to
     * milliseconds, so 30 becomes 30000 ms. With a null callback nothing is scheduled.
     */
    private void scheduleTimeout(int ttlSeconds, GetCallback callback, MessageHandler handler, PendingIntent pendingIntent) {
        if (callback != null) {
            MainThreadDispatcher.getInstance().postDelayed(
                    () -> handleTimeout(handler, pendingIntent, callback),
                    TimeUnit.SECONDS.toMillis(ttlSeconds));
        }
    }

    /**
     * Ends whichever subscription was given, handler or intent, then calls onTimeout; the unget
     * tasks are not awaited first.
     */
    private void handleTimeout(MessageHandler handler, PendingIntent pendingIntent, GetCallback callback) {
        if (handler != null) {
            unGetByHandler(handler);
        }
        if (pendingIntent != null) {
            unGetByIntent(pendingIntent);
        }
        callback.onTimeout();
    }

    /**
     * Requires an Activity context and base permissions, then delegates to unGetByHandler,
     * withdrawing this handler's subscription. subscribeHandlerWithOption is the call that starts
     * one.
     */
    @Override
    public AbstractTask<Void> subscribeHandler(MessageHandler messageHandler) {
        int errorCode = checkActivityContext(context);
        if (errorCode != 0) {
            return ResultTasks.failedTask(errorCode);
        }
        ParcelUtils.checkNotNull(messageHandler);
        return unGetByHandler(messageHandler);
    }

    @Override
    public AbstractTask<Void> subscribeHandlerWithOption(MessageHandler messageHandler, GetOption getOption) {
        int errorCode = checkActivityContext(context);
        if (errorCode != 0) {
            return ResultTasks.failedTask(errorCode);
        }
        ParcelUtils.checkNotNull(messageHandler);
        ParcelUtils.checkNotNull(getOption);
        ParcelUtils.checkNotNull(getOption.getPolicy());
        com.huawei.hms.nearby.framework.internal.HandlerRecord handlerInfo =
            frameworkEngine.getHandlerRecord(messageHandler, false);
        // A handler that already has a record is treated as subscribed and gets immediate success.
        if (handlerInfo != null) {
            return ResultTasks.emptySuccessTask();
        }

        // The record is stored first; the request's session id is then saved on it for later
        // unget.
        handlerInfo = new com.huawei.hms.nearby.framework.internal.HandlerRecord();
        frameworkEngine.putHandlerRecord(messageHandler, handlerInfo);

        GetMessageRequest getMessageRequest = fillRequest(new GetMessageRequest(getOption.getPolicy(), getOption.getPicker(), 0));
        getMessageRequest.setPermission(messageOption.getPermissions());
        handlerInfo.setSessionId(getMessageRequest.getSessionId());

        // On refused delivery the fresh record is fetched again with the flag true and the call
        // fails with 8002 without sending.
        if (!canDeliver(getMessageRequest.getMessagePicker())) {
            frameworkEngine.getHandlerRecord(messageHandler, true);
            return ResultTasks.failedTask(8002);
        }

        // The callback is used twice: for the scheduled timeout and inside the API call itself.
        scheduleTimeout(getMessageRequest.getTtlSeconds(), getOption.getCallback(), messageHandler, null);
        return doWrite(new GetMessageTaskApiCall(getMessageRequest, getOption.getCallback(), messageHandler));
    }

    /**
     * Only response types 2, 4 and 5 are routed, each only when the picker asks for that kind.
     * Type 2 needs isNeedBeaconMessage, type 4 needs isNeedIBeacon plus non-null beacon info, and
     * type 5 needs isNeedEddystone. Any other type returns before a response handler is created.
     */
    private void dispatchResponse(String sessionId, GetMessageResponse response, MessagePicker picker, MessageHandler handler) {
        if (response == null) {
            return;
        }
        int responseType = response.getType();
        if (responseType != 5
                && responseType != 4
                && responseType != 2) {
            return;
        }

        // There is one BeaconMessagesResponseHandler per session id, created on the first response
        // and bound to the handler passed at that time. Later responses for the same session reuse
        // it, even if a different handler is passed.
        BeaconMessagesResponseHandler beaconHandler = frameworkEngine.getResponseHandler(sessionId);
        if (beaconHandler == null) {
            beaconHandler = new BeaconMessagesResponseHandler(handler);
            frameworkEngine.putResponseHandler(sessionId, beaconHandler);
        }
        Logger.info("MessageApiImpl", "isNeedAppMessage:" + PickerUtil.isNeedAppMessage(picker) + " -->>isNeedBeaconMessage:" + PickerUtil.isNeedBeaconMessage(
                picker) + " -->>isNeedIBeacon:" + PickerUtil.isNeedIBeacon(picker) + " -->>isNeedEddystone:" + PickerUtil.isNeedEddystone(
                picker));
        switch (responseType) {
            case 2:
                if (PickerUtil.isNeedBeaconMessage(picker)) {
                    beaconHandler.handleResponse(response);
                }
                break;
            case 4:
                if (PickerUtil.isNeedIBeacon(picker) && response.getBeaconInfo() != null) {
                    beaconHandler.notifyEddystoneOrIBeacon(response);
                }
                break;
            case 5:
                if (PickerUtil.isNeedEddystone(picker)) {
                    beaconHandler.handleEddystoneResponse(response);
                }
                break;
            default:
                Logger.info("MessageApiImpl", "other type, no action.");
        }
    }

    /**
     * Returns 8055 for any non-Activity context, otherwise the base permission result.
     */
    private static int checkActivityContext(Context context) {
        if (!(context instanceof Activity)) {
            return 8055;
        } else {
            return checkBaseAvailability(context);
        }
    }

    /**
     * Checks only CompareUtils.isDeviceSupported: 8002 when unsupported, else 0.
     */
    private static int checkNearbyPermission(Context context) {
        if (!CompareUtils.isDeviceSupported(context)) {
            return 8002;
        } else {
            return 0;
        }
    }

    /**
     * Runs the permission check with flag 4 first, then the device check; the first non-zero code
     * is returned.
     */
    private static int checkSdkAvailability(Context context) {
        int errorCode = PermissionChecker.checkPermissions(context, 4);
        if (errorCode != 0) {
            return errorCode;
        }
        errorCode = checkNearbyPermission(context);
        return errorCode;
    }

    /**
     * Returns the permission check with flag 3 alone; 0 means usable.
     */
    private static int checkBaseAvailability(Context context) {
        int errorCode = PermissionChecker.checkPermissions(context, 3);
        if (errorCode != 0) {
            return errorCode;
        }
        return 0;
    }

    /**
     * Runs the Activity and flag-3 checks, then the flag-4 and device checks. For example, a plain
     * Context fails with 8055 before any flag-4 check runs.
     */
    private static int checkAllAvailability(Context context) {
        int result = checkActivityContext(context);
        if (result != 0) {
            return result;
        }

        int sdkResult = checkSdkAvailability(context);
        if (sdkResult != 0) {
            return sdkResult;
        }

        return 0;
    }

    /**
     * Builds the stop request, drops all handler and message records, and keeps intent records
     * unless errorCode is 2. It then sends the stop request without waiting on its task.
     */
    public void onActivityStop(int errorCode) {
        StopEngineRequest request = fillRequest(new StopEngineRequest(errorCode));
        frameworkEngine.clearHandlerRecords();
        frameworkEngine.clearMessageRecords();
        if (errorCode == 2) {
            frameworkEngine.clearIntentRecords();
        }
        doWrite(new StopEngineTaskApiCall(request));
        Logger.info("MessageApiImpl", "Activity onStop, clear all handler.");
    }
}
