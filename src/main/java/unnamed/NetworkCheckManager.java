/*
 * Runs a delayed network check for smart-connection setup on one background handler thread and
 * reports the outcome through the callback given to startNetworkCheckNow. The start call clears
 * every pending message and queues a reset. The handler then resets state and reads the network
 * type. It then either queues a timed start, stop and follow-up sequence or posts a status at
 * once. Status messages carrying an Integer become the result code and fire the callback with OK.
 * connectionState, connectionType and resultCode are shared between callers and the handler
 * thread, and most methods that post messages assume getInstance has already built the static
 * handler.
 */
package unnamed;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import com.huawei.iotplatform.appcommon.base.openapi.callback.BaseCallback;
import com.huawei.iotplatform.appcommon.base.openapi.log.Log;
import com.huawei.iotplatform.appcommon.base.openapi.utils.CommonLibUtil;
import com.huawei.iotplatform.appcommon.deviceadd.entity.GetDeviceActiveStatusEntity;

public class NetworkCheckManager
{
    public static final String TAG = "NetworkCheckManager";

    public static final String RESULT_OK = "OK";

    public static final int MSG_RESET_CHECK = 110;

    public static final int MSG_START_CHECK = 1;

    public static final int MSG_STOP_CHECK = 11;

    public static final int MSG_DELAYED_CHECK = 10;

    public static final int MSG_HOME_ID = 6;

    public static final int MSG_SWITCH_NOTIFY = 7;

    public static final int MSG_STATUS = 2;

    /**
     * 消息延迟 2s
     */
    public static final int DELAY_MS_SHORT = 2000;

    /**
     * 消息延迟 10s
     */
    public static final int DELAY_MS_LONG = 10000;

    public static final Object LOCK = new Object();

    /**
     * Singleton created lazily in getInstance; volatile so the double-checked null test outside
     * LOCK sees a fully published object.
     */
    public static volatile NetworkCheckManager instance = null;

    /**
     * Last status delivered by a status message; initNetworkType sets it to -1 until one arrives.
     */
    public int resultCode;

    /**
     * Holds one of the STATE_ values: IDLE after a reset, ACTIVE after the start message, SWITCHED
     * after the 10 s follow-up.
     */
    public int connectionState = 0;

    /**
     * Set to STATE_ACTIVE only when the stop message finds the state still active, and to
     * STATE_SWITCHED by the follow-up.
     */
    public int connectionType = 0;

    /**
     * Caller's callback from startNetworkCheckNow; replaced on each start and invoked for status
     * results and home-id failures.
     */
    public BaseCallback<Object> callback;

    public static final int STATE_IDLE = 0;

    public static final int STATE_ACTIVE = 1;

    public static final int STATE_SWITCHED = 2;

    /**
     * Shared by every caller; built once on a dedicated thread so all check messages run in order
     * on that thread.
     */
    public static Handler handler = null;

    public BaseCallback<Object> onEnabledCallback = new EnabledStatusCallback(this);

    public BaseCallback<Object> onDisabledCallback = new DisabledStatusCallback(this);

    public static boolean isHandlerNull() {
        return (null == handler);
    }

    /**
     * Run at the start of each reset so a new check does not see state or a result code from an
     * earlier run.
     */
    public final void initNetworkType() {
        connectionState = STATE_IDLE;
        connectionType = STATE_IDLE;
        resultCode = -1;
        Log.warn(true, TAG, "initNetworkType");
    }

    /**
     * Creates the handler while still holding LOCK, right after assigning instance, so
     * createHandler receives a non-null manager.
     */
    public static NetworkCheckManager getInstance() {
        if (null == instance) {
            synchronized (LOCK) {
                if (null == instance) {
                    instance = new NetworkCheckManager();
                    initHandler();
                }
            }
        }
        return instance;
    }

    public static void initHandler() {
        // Skipped when a handler already exists, so repeated calls do not start extra threads.
        if(isHandlerNull()) {
            HandlerThread handlerThread = HandlerThreads.startHandlerThread("DeviceMsgControlThread");
            createHandler(instance, handlerThread.getLooper());
        }
    }

    public static void createHandler(NetworkCheckManager manager, Looper looper) {
        // The Object cast picks the handler constructor that takes Object.
        handler = new NetworkCheckHandler((Object) manager, looper);
    }

    /**
     * Runs on the handler thread after a reset. Type 1 schedules, counted from now, start at 0 s,
     * stop at 2 s (DELAY_MS_SHORT) and the follow-up at 10 s (DELAY_MS_LONG). Any other type is
     * posted at once as the status, so for type 0 the callback gets OK and resultCode becomes 0.
     */
    public final void checkSmartConnectionType2() {

        int networkType = WifiUtils.getNetworkType(BaseDeviceEnvironment.getContext());

        int connectionType = networkType;
        Log.info(true, TAG, " checkSmartConnectionType() enter:", connectionType);
        if (connectionType == 1) {
            handler.sendEmptyMessage(MSG_START_CHECK);
            handler.sendEmptyMessageDelayed(MSG_STOP_CHECK, DELAY_MS_SHORT);
            handler.sendEmptyMessageDelayed(MSG_DELAYED_CHECK, DELAY_MS_LONG);
        } else {
            Message message = handler.obtainMessage(MSG_STATUS);
            message.obj = connectionType;
            handler.sendMessage(message);
        }
    }

    /**
     * Triggered by the 10 s follow-up. Marks both fields switched and queues a status of 1, so the
     * callback fires and resultCode becomes 1; returns quietly if no handler has been created.
     */
    public final void handleNetworkSwitch() {
        if (null == handler) {
            return;
        }

        connectionState = STATE_SWITCHED;
        connectionType = STATE_SWITCHED;
        Message message = handler.obtainMessage();
        message.what = MSG_STATUS;
        message.obj = 1;
        handler.sendEmptyMessage(MSG_SWITCH_NOTIFY);
        handler.sendMessage(message);
    }

    /**
     * Stores the status and reports success to the caller; the status itself is not passed in the
     * callback, so the caller reads it through getResultCode.
     */
    public final void setResultCode(int status) {
        resultCode = status;
        if (callback != null) {
            callback.onResult(0, RESULT_OK, "");
        }
    }

    /**
     * Entry point of a check: remembers the callback and schedules a reset, e.g. delayTime 500
     * runs the reset 500 ms later. Without a handler nothing is scheduled.
     */
    public void startNetworkCheckNow(int delayTime, BaseCallback<Object> callback) {
        this.callback = callback;
        String routeIp = WifiUtils.getGatewayAddress(BaseDeviceEnvironment.getContext());
        CommonLibUtil.fuzzyData(routeIp);
        if (null != handler) {
            // Clears every pending message, including the 2 s and 10 s timers of an earlier check,
            // so an old run cannot report into this one.
            handler.removeCallbacksAndMessages(null);
            if (0 == delayTime) {
                handler.sendEmptyMessage(MSG_RESET_CHECK);
            } else {
                handler.sendEmptyMessageDelayed(MSG_RESET_CHECK, delayTime);
            }
        }
    }

    /**
     * When isResetCheck is set, drops a pending 10 s follow-up first. A status of 3 or 5 leads to
     * a home-id lookup with routeIp when DeviceInfoHelper.supportsRegisterType() is false,
     * otherwise to status 0. Any other value also posts status 0, including a missing or
     * non-Integer one, which defaults to 1.
     */
    public final void handleConnectionType(int checkWifiType, String routeIp, Object msgCheckType, boolean isResetCheck) {
        if (isResetCheck && handler.hasMessages(MSG_DELAYED_CHECK)) {
            handler.removeMessages(MSG_DELAYED_CHECK);
        }
        int networkStatus = 1;
        if (msgCheckType instanceof Integer) {
            networkStatus = (Integer)msgCheckType;
        }

        Message message = handler.obtainMessage();
        if (networkStatus == 3 || networkStatus == 5) {
            CommonLibUtil.fuzzyData(routeIp);
            if (!DeviceInfoHelper.supportsRegisterType()) {
                message.what = MSG_HOME_ID;
                message.obj = routeIp;
                // Removes a queued lookup so only the newest route address is queried.
                handler.removeMessages(MSG_HOME_ID);
            } else {
                message.what = MSG_STATUS;
                message.obj = 0;
            }
        } else {
            message.what = MSG_STATUS;
            message.obj = STATE_IDLE;
        }

        handler.sendMessage(message);
    }

    public void startNetworkCheckWithDefaultDelay(BaseCallback<Object> callback) {
        startNetworkCheckNow(0, callback);
    }

    /**
     * Asks the API for the home id; the reply reaches onHomeIdResult together with the captured
     * routeIp.
     */
    public final void queryHomeIdAsync(String routeIp) {
        ApiClient.getHomeId((errorCode, errorMsg, userHomeIdData) -> onHomeIdResult(routeIp, errorCode, errorMsg, userHomeIdData));
    }

    /**
     * A zero errorCode continues with the device registration query, passing the errorMsg string
     * on as homeId; any other code ends the check with -1 and "no home id".
     */
    public final void onHomeIdResult(String routeIp, int errorCode, String errorMsg, Object userHomeIdData) {
        if (0 == errorCode) {
            requestSmartConnection(errorMsg, routeIp);
        } else if (callback != null) {
            callback.onResult(-1, "no home id", "");
        }
    }

    /**
     * Queries the device registration status for this home and route address, using a fresh
     * RequestDeviceRegStatusCallBack built with 0.
     */
    public final void requestSmartConnection(String homeId, String routeIp) {
        CommonLibUtil.fuzzyData(homeId);
        CommonLibUtil.fuzzyData(routeIp);
        RequestDeviceRegStatusCallBack checkerCallBack = new RequestDeviceRegStatusCallBack(0);
        new OnlineChecker();
        ApiClient.getDeviceRegStatus(homeId, routeIp, checkerCallBack);
    }

    /**
     * The start message passes true: state becomes active and device info is fetched with
     * onEnabledCallback. The stop message passes false: only if the state is still active is
     * connectionType set active and the info fetched with onDisabledCallback. Otherwise, e.g. in
     * an idle or switched state, nothing happens.
     */
    public final void setSmartConnectionEnabled(boolean isEnable) {
        BaseCallback<Object> callback;
        if (isEnable) {
            connectionState = STATE_ACTIVE;
            callback = onEnabledCallback;
        } else if (connectionState == STATE_ACTIVE) {
            connectionType = STATE_ACTIVE;
            callback = onDisabledCallback;
        } else {
            return;
        }
        registerCallback(callback);
    }

    public int getResultCode() {
        return resultCode;
    }

    /**
     * Fetches device info with 0 as the second argument; the given callback handles the response.
     */
    public final void registerCallback(BaseCallback<Object> callback) {
        DeviceInfoHelper.fetchDeviceInfo(callback, 0);
    }

    /**
     * Turns a HiLink activation reply into a status: 1 when the call returned 0 and the entity
     * reports activated, else 0. Needs the handler to exist.
     */
    public static void reportHiLinkStatus(int resultCode, String message, Object data) {
        Message msg = handler.obtainMessage(MSG_STATUS);
        if (0 == resultCode && data instanceof GetDeviceActiveStatusEntity) {
            GetDeviceActiveStatusEntity result = (GetDeviceActiveStatusEntity)data;
            boolean isHiLinkDeviceActive = result.isActivated();
            msg.obj = isHiLinkDeviceActive ? 1 : 0;
        } else {
            msg.obj = 0;
            Log.error(true, TAG, "checkWhickHiLink fail");
        }
        // Drops any queued status first so this reply is the one delivered.
        handler.removeMessages(MSG_STATUS);
        handler.sendMessage(msg);
    }

    /**
     * Handler on the check thread that routes each message code to the matching manager step.
     */
    public static class NetworkCheckHandler extends WeakRefHandler<NetworkCheckManager> {
        public NetworkCheckHandler(NetworkCheckManager target, Looper looper) {
            super(target, looper);
        }

        public NetworkCheckHandler(Object target, Looper looper) {
            super((NetworkCheckManager) target, looper);
        }

        @Override
        public void processMessage(NetworkCheckManager networkCheckManager, Message msg) {
            // Ignores the message when no manager or message is supplied.
            if (null == networkCheckManager || null == msg) {
                return;
            }

            dispatchMessage3(networkCheckManager, msg);
        }

        public final void dispatchMessage3(NetworkCheckManager networkCheckManager, Message msg) {
            switch (msg.what) {
                case MSG_START_CHECK:
                    NetworkCheckManager.checkNetworkType(networkCheckManager, true);
                    return;
                case MSG_STATUS:
                    // A non-Integer obj falls through to default and is dropped.
                    if (msg.obj instanceof Integer) {
                        NetworkCheckManager.applyStatus(networkCheckManager, (Integer)msg.obj);
                        return;
                    }
                default:
                    return;
                case MSG_STOP_CHECK:
                    NetworkCheckManager.checkNetworkType(networkCheckManager, false);
                    return;
                case MSG_DELAYED_CHECK:
                    NetworkCheckManager.handleDelayedCheck(networkCheckManager);
                    return;
                case MSG_HOME_ID:
                    if (msg.obj instanceof String) {
                        NetworkCheckManager.queryHomeId(networkCheckManager, (String)msg.obj);
                        return;
                    }
                    return;
                // A reset clears state before reading the network type, so the new check starts
                // from idle values and resultCode -1.
                case MSG_RESET_CHECK:
                    NetworkCheckManager.resetNetworkState(networkCheckManager);
                    networkCheckManager.checkSmartConnectionType2();
                    return;
            }
        }
    }

    public static void checkNetworkType(NetworkCheckManager manager,
                                         boolean isCheckNetworkType) {
        manager.setSmartConnectionEnabled(isCheckNetworkType);
    }

    public static void applyStatus(NetworkCheckManager manager, int resultCode) {
        manager.setResultCode(resultCode);
    }

    public static void onHiLinkStatusResult(int resultCode, String message, Object data) {
        reportHiLinkStatus(resultCode, message, data);
    }

    public static void queryHomeId(NetworkCheckManager manager, String msg) {
        manager.queryHomeIdAsync(msg);
    }

    public static void dispatchConnectionType(NetworkCheckManager manager,
                                         int checkWifiType, String routeIp, Object msgCheckType, boolean isResetCheck) {
        manager.handleConnectionType(checkWifiType, routeIp, msgCheckType, isResetCheck);
    }

    public static void resetNetworkState(NetworkCheckManager manager) {
        manager.initNetworkType();
    }

    public static void checkWifiType(NetworkCheckManager manager) {
        manager.checkSmartConnectionType2();
    }

    public static void handleDelayedCheck(NetworkCheckManager manager) {
        manager.handleNetworkSwitch();
    }

    /**
     * Static accessors that read or assign the two state fields; the setters return the value just
     * stored.
     */
    public static int getConnectionState(NetworkCheckManager manager) {
        return manager.connectionState;
    }

    public static int setConnectionState(NetworkCheckManager manager, int connectionState) {
        return manager.connectionState = connectionState;
    }

    public static int getConnectionType(NetworkCheckManager manager) {
        return manager.connectionType;
    }

    public static int setConnectionType(NetworkCheckManager manager, int connectionType) {
        return manager.connectionType = connectionType;
    }
}
