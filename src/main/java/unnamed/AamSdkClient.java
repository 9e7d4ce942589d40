/*
 * Binds the app to a remote AAM service in another package, checks the link with a handshake
 * request, and reports connect state and remote callbacks to registered listeners. Binds are
 * queued as delayed messages on a main-looper Handler. onServiceConnected registers a remote
 * callback and runs the handshake, and a failed handshake schedules a delayed re-init until
 * MAX_RETRY_TIMES is reached, after which the client unbinds. Atomic fields hold the shared state:
 * firstBindFlag gates new binds, bindReportFlag holds the last reported state, retryCount counts
 * re-inits, and two timestamps decide how a disconnect is handled. Broadcasts from the service
 * arrive on the same handler and either trigger a re-init or go to event listeners. init or
 * bindPackage must run first, because binding reads the stored context and action.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.app.UiModeManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.content.res.Configuration;
import android.os.BadParcelableException;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Log;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;

public class AamSdkClient implements IpcChannel, ListenerRegistry {
    /**
     * Message codes read by the handler's switch in the constructor, each routed to its own
     * handling method.
     */
    public static final int WHAT_REMOTE_CALLBACK = 1;
    public static final int WHAT_CONNECT_STATE = 2;
    public static final int WHAT_BIND_SERVICE = 3;
    public static final int WHAT_RETRY_BIND = 4;
    public static final int WHAT_RETRY_INIT = 5;
    /**
     * Delay before a queued WHAT_BIND_SERVICE message is handled; repeated scheduleBind calls
     * inside this window collapse into one bind.
     */
    public static final long BIND_DELAY_MS = 180L;
    public static final long RETRY_INIT_DELAY_MS = 200L;
    /**
     * Largest gap, in milliseconds, between the local request time and the time the service
     * returns for a capability-based handshake to pass.
     */
    public static final long SIGNAL_TIMEOUT_MS = 500L;
    /**
     * A failed handshake schedules a re-init only while retryCount is below this. Trace: the first
     * bind leaves the count at 0, and each re-init bind adds one, so failures at counts 0 and 1
     * retry, while a failure at count 2 resets the count and unbinds.
     */
    public static final int MAX_RETRY_TIMES = 2;
    public static final int MIN_RETRY_TIMES_TO_REPORT = 1;
    /**
     * Default service package; scheduleBind switches the shared aamPackageName to the watch
     * package when the UI mode type is watch.
     */
    public static final String PHONE_PACKAGE_NAME = "com.huawei.audioaccessorymanager";
    public static final String WATCH_PACKAGE_NAME = "com.huawei.watch.audioaccessorymanager";
    public static final String AAM_SERVICE_CLASS = "com.huawei.audioaccessoryservice.AAMService";
    /**
     * Values stored in bindReportFlag, where -1 means nothing has been reported since construction
     * or destroy.
     */
    public static final int STATE_UNKNOWN = -1;
    public static final int STATE_DISCONNECTED = 0;
    public static final int STATE_CONNECTED = 1;
    public static final byte METHOD_NONE = -1;
    public static final byte METHOD_HANDSHAKE = 0;
    public static final String HANDSHAKE_KEY = "handshake";
    /**
     * Values passed as arg1 on bind messages: STATE_IDLE for a plain bind, STATE_ACTIVE for a
     * re-init bind that increments retryCount.
     */
    public static final int STATE_IDLE = 0;
    public static final int STATE_ACTIVE = 1;

    public static final String LOG_TAG = "HiAudioDeviceClient_4.0.3.176";
    /**
     * Manifest metadata key in the service package whose value is a comma-separated list of
     * capability numbers.
     */
    public static final String CAPABILITY_META_KEY = "aam_sdk_support_capability";
    /**
     * One client per tag; a null or empty tag maps to the "" entry.
     */
    public static final Map<String, AamSdkClient> INSTANCES = new ConcurrentHashMap<>();
    /**
     * Static, so a switch to the watch package made by one instance affects every instance and all
     * later lookups.
     */
    public static String aamPackageName = PHONE_PACKAGE_NAME;
    /**
     * Copy-on-write lists, so dispatch loops can iterate while listeners are added or removed from
     * other threads.
     */
    public final CopyOnWriteArrayList<AamStateListener> clientListeners;
    public final CopyOnWriteArrayList<BundleResultListener> eventListeners;
    public final Handler handler;
    public Context context;
    /**
     * Null until onServiceConnected runs; unregisterRemote sets it back to null.
     */
    public IAAMService aamService;
    /**
     * Service version name recorded at each successful handshake; scheduleInactiveCheck compares
     * it with the installed version.
     */
    public String bindAamVersion;
    /**
     * Intent action used for binding; init sets it to the caller's own package name.
     */
    public String action = "";
    /**
     * Only used as the log prefix; scheduleBind sets it.
     */
    public String packageName = "";
    public AamRemoteCallback remoteCallback = new AamRemoteCallback();
    public volatile AtomicInteger retryCount = new AtomicInteger(0);
    public AamDataReceiver aamDataReceiver;
    /**
     * Set true once a bind message is handled. While true, tryBind and checkAamService schedule
     * nothing, and later bind messages go through the delayed retry path.
     */
    public volatile AtomicBoolean firstBindFlag = new AtomicBoolean(false);
    public volatile AtomicInteger bindReportFlag = new AtomicInteger(-1);
    /**
     * Wall-clock times in milliseconds of the last self-kill broadcast and the last unbind this
     * client made; both start at 0.
     */
    public AtomicLong lastSelfKillTime = new AtomicLong(0);
    public AtomicLong lastUnbindTime = new AtomicLong(0);
    public boolean logPrintEnabled = true;
    @SuppressLint("LongLogTag")
    public ServiceConnection serviceConnection = new ServiceConnection() {
        @SuppressLint("LongLogTag")
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            if (null == service) {
                logClient("sdk onServiceConnected while service null");
                return;
            }

            logClient("sdk onServiceConnected called");

            aamService = IAAMService.Stub.asInterface(service);
            registerRemote();

            // A passed handshake clears the retry count so a later failure gets the full retry
            // budget again.
            if (checkHandshake()) {
                retryCount.set(0);
            } else {
                if (retryCount.get() < MAX_RETRY_TIMES) {
                    scheduleRetryInit();
                } else {
                    // The count is reset before giving up, so a later bind starts counting from
                    // zero.
                    retryCount.set(0);
                    unbindAndReset();
                }
            }
        }

        @SuppressLint("LongLogTag")
        @Override
        public void onServiceDisconnected(ComponentName name) {
            logClient("sdk disconnected with service");
            checkInactiveDisconnect();
        }

        @SuppressLint("LongLogTag")
        @Override
        public void onNullBinding(ComponentName name) {
            logClient("sdk onNullBinding");
            unbindAndReset();
        }

        @SuppressLint("LongLogTag")
        @Override
        public void onBindingDied(ComponentName name) {
            logClient("sdk onBindingDied");
            // The link is only rebuilt if the installed service version has changed by the time
            // the delayed check runs.
            scheduleInactiveCheck();
        }
    };

    public AamSdkClient() {
        logClient("sdk constructor");
        clientListeners = new CopyOnWriteArrayList<>();
        eventListeners = new CopyOnWriteArrayList<>();

        // The handler runs on the main looper, so listener callbacks and broadcast handling happen
        // on the main thread.
        handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case WHAT_REMOTE_CALLBACK:
                        dispatchRemoteCallback(msg);
                        break;
                    case WHAT_CONNECT_STATE:
                        dispatchConnectState(msg);
                        break;
                    case WHAT_BIND_SERVICE:
                        handleBindMessage(msg);
                        break;
                    case WHAT_RETRY_BIND:
                        handleBindRetryMessage(msg);
                        break;
                    case WHAT_RETRY_INIT:
                        retryInit();
                        break;
                    default:
                        break;
                }
            }
        };
    }

    @SuppressLint("LongLogTag")
    public static String getAamMetaDataString(Context context, String key) {
        if (context == null) {
            return "";
        }

        try {
            PackageManager packageManager = context.getPackageManager();
            ApplicationInfo appInfo = packageManager.getApplicationInfo(aamPackageName, PackageManager.GET_META_DATA);
            String value = "";
            if (appInfo.metaData != null) {
                value = appInfo.metaData.getString(key);
            }
            return value;
        } catch (NameNotFoundException e) {
            Log.e(LOG_TAG, "getAAMMetaDataString throws NameNotFoundException");
        }

        return "";
    }

    public static AamSdkClient getInstance() {
        return getInstance("");
    }

    /**
     * Null and empty tags both resolve to the "" instance; a new client is created and stored on
     * first lookup of a tag.
     */
    public static AamSdkClient getInstance(String tag) {
        String safeTag = TextUtils.isEmpty(tag) ? "" : tag;
        AamSdkClient instance = INSTANCES.get(safeTag);
        if (instance == null) {
            instance = new AamSdkClient();
            INSTANCES.put(safeTag, instance);
        }
        return instance;
    }

    @SuppressLint("LongLogTag")
    public static boolean isAamInstalled(Context context) {
        if (context == null) {
            return false;
        }

        PackageInfo packageInfo = null;
        try {
            PackageManager packageManager = context.getPackageManager();
            packageInfo = packageManager.getPackageInfo(aamPackageName, 0);
        } catch (NameNotFoundException e) {
            Log.e(LOG_TAG, "isAAMInstalled throws NameNotFoundException");
        }
        return packageInfo != null;
    }

    /**
     * Capability -1 in the metadata list decides which handshake mode performHandshake uses.
     */
    public static boolean isAamSupportedByDefault(Context context) {
        return isAamSupportedCapability(context, -1);
    }

    /**
     * Matches the capability's decimal string against each comma-separated item exactly. For
     * example, with metadata "-1,7002", capability 7002 is found, but an item written as " 7002"
     * with a space would not match.
     */
    public static boolean isAamSupportedCapability(Context context, int capability) {
        if (context == null) {
            return false;
        }

        String value = getAamMetaDataString(context, CAPABILITY_META_KEY);
        if (TextUtils.isEmpty(value)) {
            return false;
        }

        String[] array = value.split(",");
        boolean supported = false;
        for (String item : array) {
            if (String.valueOf(capability).equals(item)) {
                supported = true;
                break;
            }
        }
        return supported;
    }

    @Override
    public void init(Context context) {
        if (context == null) {
            logClientError("context is null !");
            return;
        }
        this.context = context;
        action = context.getPackageName();
        tryBind();
    }

    @Override
    public void destroy() {
        unregisterAamDataReceiver();
        unbindAndReset();
        logClient("sdk client destroy");
        setFirstBindFlag(false);
        setBindReportFlag(-1);
        clientListeners.clear();
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void bindPackage(Context context, String action) {
        if (context == null) {
            logClientError("context is null !!");
            return;
        }
        if (TextUtils.isEmpty(action)) {
            logClientError("action is null !!");
            return;
        }
        this.context = context;
        this.action = action;
        tryBind();
    }

    /**
     * Stops without binding when the service package is missing or the bind permission is absent.
     * It registers the broadcast receiver once and queues a plain bind only when no bind has been
     * handled yet and Bluetooth is on.
     */
    public final synchronized void tryBind() {
        if (!isAamInstalled(context)) {
            return;
        }

        if (!DeviceEnvUtils.hasPermission(context, "com.huawei.audioaccessorymanager.permission.ACCESS_BIND_AAM_SERVICE")) {
            logClientError("Client lacks bind permission !");
            return;
        }

        if (aamDataReceiver == null) {
            registerAamDataReceiver();
        }

        if (!firstBindFlag.get() && DeviceEnvUtils.isBluetoothEnabled(context)) {
            scheduleBind(STATE_IDLE);
        }
    }

    @Override
    public void addListener(AamStateListener listener) {
        // contains is checked first, so adding the same listener twice has no effect.
        if (!clientListeners.contains(listener)) {
            logClient("sdk registerListener from client: " + listener);
            clientListeners.add(listener);
        }
    }

    @Override
    public void removeListener(AamStateListener listener) {
        if (clientListeners.contains(listener)) {
            logClient("sdk unregisterListener from client: " + listener);
            clientListeners.remove(listener);
        }
    }

    @Override
    public void addListener(BundleResultListener listener) {
        if (!eventListeners.contains(listener)) {
            logClient("sdk registerEventListener from client: " + listener);
            eventListeners.add(listener);
        }
    }

    @Override
    public void removeListener(BundleResultListener listener) {
        if (eventListeners.contains(listener)) {
            logClient("sdk unregisterEventListener from client: " + listener);
            eventListeners.remove(listener);
        }
    }

    /**
     * When no connected state has been reported, this runs a handshake, which is a remote call and
     * may report a new state as a side effect.
     */
    public boolean isConnected() {
        return bindReportFlag.get() == STATE_CONNECTED || checkHandshake();
    }

    @Override
    public synchronized Bundle request(byte method, Bundle args) {
        logClient("sdk do call method: " + method);
        Bundle result;

        checkAamService();

        if (aamService != null) {
            try {
                result = aamService.sendCommandForResult(method, args);
            } catch (RemoteException e) {
                logClient("sdk do call occurs RemoteException");
                unbindAndReset();
                result = new Bundle();
                result.putInt("code", -1);
                result.putString("msg", "not onBind or remoteException");
            }
        } else {
            logClient("sdk do call while aamService is null");
            result = new Bundle();
            result.putInt("code", -1);
            result.putString("msg", "not onBind or remoteException");
        }

        return result;
    }

    @Override
    public synchronized void sendMessage(byte method, Bundle args) {
        logClient("sdk do asyncCall method: " + method);

        checkAamService();

        if (aamService != null) {
            try {
                aamService.sendCommand(method, args);
            } catch (RemoteException e) {
                logClient("sdk do asyncCall occurs RemoteException");
                unbindAndReset();
            }
        } else {
            logClient("sdk do asyncCall while aamService is null");
        }
    }

    /**
     * Assumes context is set. Removing any pending bind message means the last call within the
     * delay decides the action and arg1 used.
     */
    public final void scheduleBind(int retryTimes) {
        packageName = context.getPackageName();
        Object uiModeService = context.getSystemService(Context.UI_MODE_SERVICE);
        if (uiModeService instanceof UiModeManager
                && ((UiModeManager) uiModeService).getCurrentModeType() == Configuration.UI_MODE_TYPE_WATCH) {
            aamPackageName = WATCH_PACKAGE_NAME;
        }
        handler.removeMessages(WHAT_BIND_SERVICE);
        Message msg = new Message();
        msg.what = WHAT_BIND_SERVICE;
        msg.obj = action;
        msg.arg1 = retryTimes;

        handler.sendMessageDelayed(msg, BIND_DELAY_MS);
    }

    /**
     * After 300 ms, re-init is scheduled only if the installed version is non-empty and differs
     * from bindAamVersion. For example, bound at version A and now B, a retry follows; still A,
     * nothing happens.
     */
    public final void scheduleInactiveCheck() {
        handler.postDelayed(new Runnable() {
            @SuppressLint("LongLogTag")
            @Override
            public void run() {
                String newVersion = DeviceEnvUtils.getAppVersionName(context, aamPackageName);
                logClient("checkIfInactiveDisconnect lastBindAamVersion:" + bindAamVersion
                    + ", newAamVersion:" + newVersion);
                if (!TextUtils.equals(bindAamVersion, newVersion) && !TextUtils.isEmpty(newVersion)) {
                    scheduleRetryInit();
                }
            }
        }, 300);
    }

    @SuppressLint("LongLogTag")
    public final void checkInactiveDisconnect() {
        long now = System.currentTimeMillis();
        long interval = now - lastSelfKillTime.get();
        boolean isAamSupportSelfKillSignal = isAamSupportedCapability(context, 7002);
        logClient("checkIfInactiveDisconnect sinceSelfKillSignalReceived:" + interval
            + ", isAamSupportSelfKillSignal:" + isAamSupportSelfKillSignal);
        if (interval < 1200L || !isAamSupportSelfKillSignal) {
            unbindAndReset();
            return;
        }

        interval = now - lastUnbindTime.get();
        logClient("checkIfInactiveDisconnect sinceLastDoUnbind:" + interval);
        if (interval < 1200L) {
            return;
        }

        unbindAndReset();
        setFirstBindFlag(false);
    }

    /**
     * Replaces any pending re-init message, so bursts of triggers within 200 ms lead to one retry.
     */
    public final void scheduleRetryInit() {
        logClient("retryInit signal refresh");
        handler.removeMessages(WHAT_RETRY_INIT);
        Message msg = new Message();
        msg.what = WHAT_RETRY_INIT;

        handler.sendMessageDelayed(msg, RETRY_INIT_DELAY_MS);
    }

    /**
     * Each call reports the handshake result through reportBindState, which only notifies
     * listeners when the state changes.
     */
    public final boolean checkHandshake() {
        if (aamService == null) {
            return false;
        }

        logClient("handshake start");
        boolean success = performHandshake();

        logClient("handshake result:" + success);
        reportBindState(success);

        return success;
    }

    /**
     * Uses two modes. If the service does not list capability -1, the handshake passes when the
     * response's "method" byte equals METHOD_HANDSHAKE. Otherwise the service returns a time under
     * the "handshake" key, compared with the local time before the request. Example: sent at
     * 10000, a reply of 10300 gives 300 < 500 and passes, while 10600 fails.
     */
    public final boolean performHandshake() {
        long beforeRequestTime = System.currentTimeMillis();
        logClient("handshake request  at : " + beforeRequestTime);
        Bundle args = new Bundle();
        args.putString(HANDSHAKE_KEY, HANDSHAKE_KEY);

        Bundle resultBundle = request(METHOD_HANDSHAKE, args);
        if (resultBundle == null) {
            logClient("handshake data null fail");
            return false;
        }

        boolean handshakeSuccess = false;
        if (!isAamSupportedByDefault(context)) {
            handshakeSuccess = resultBundle.getByte("method") == METHOD_HANDSHAKE;
            logClient("default method handshake:" + handshakeSuccess);
            return handshakeSuccess;
        }

        long afterResponseTime = resultBundle.getLong(HANDSHAKE_KEY);
        logClient("handshake response at : " + afterResponseTime);
        handshakeSuccess = Math.abs(afterResponseTime - beforeRequestTime) < SIGNAL_TIMEOUT_MS;
        return handshakeSuccess;
    }

    /**
     * Only senders holding the bind permission can reach the receiver, and onReceive runs on the
     * handler's main thread.
     */
    public final synchronized void registerAamDataReceiver() {
        if (aamDataReceiver == null) {
            logClient("registerAamDataReceiver");
            aamDataReceiver = new AamDataReceiver();
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("com.huawei.audioaccessorymanager.audiobroadcast.AAM_SDK_EVENT");
            intentFilter.addAction("com.huawei.audioaccessorymanager.audiobroadcast.AAM_HAS_DEVICES");
            context.registerReceiver(aamDataReceiver, intentFilter,
                "com.huawei.audioaccessorymanager.permission.ACCESS_BIND_AAM_SERVICE", handler);
        }
    }

    @SuppressLint("LongLogTag")
    public final synchronized void unregisterAamDataReceiver() {
        try {
            if (aamDataReceiver != null && context != null) {
                logClient("unregisterAamDataReceiver");
                context.unregisterReceiver(aamDataReceiver);
                aamDataReceiver = null;
            }
        } catch (IllegalArgumentException e) {
            logClient("unregisterAamDataReceiver exception");
        }
    }

    @SuppressLint("LongLogTag")
    public final void doBindService(String action, int retryTimes) {
        if (isConnected()) {
            return;
        }

        if (retryTimes == STATE_ACTIVE) {
            logClient("----------------------- sdk reInit retryTimes:" + retryCount.addAndGet(1));
        } else {
            logClient("----------------------- sdk client init");
        }
        Intent intent = new Intent();
        intent.setComponent(new ComponentName(aamPackageName, AAM_SERVICE_CLASS));
        intent.setAction(action);
        intent.setPackage(context.getPackageName());
        try {
            context.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
        } catch (SecurityException e) {
            logClient("doBindService SecurityException!!");
        }
    }

    public final synchronized void registerRemote() {
        try {
            if (aamService != null) {
                aamService.registerCallback(remoteCallback);
                logClient("sdk registerRemote");
            }
        } catch (RemoteException e) {
            logClient("sdk registerRemote occurs RemoteException");
        }
    }

    /**
     * Records lastUnbindTime before unbinding so checkInactiveDisconnect can ignore the disconnect
     * this client causes. aamService is cleared even when the calls throw.
     */
    public final synchronized void unregisterRemote() {
        try {
            if (aamService != null) {
                aamService.unregisterCallback(remoteCallback);
                logClient("sdk unregisterRemote");
            }
        } catch (RemoteException e) {
            logClient("sdk unregisterRemote occurs RemoteException");
        }

        try {
            if ((context != null) && (aamService != null)) {
                lastUnbindTime.set(System.currentTimeMillis());
                context.unbindService(serviceConnection);
                logClient("sdk unbindService");
            }
        } catch (IllegalArgumentException e) {
            logClient("sdk unbindService IllegalArgumentException");
        }
        aamService = null;
    }

    /**
     * Needs a non-empty action. It tears down the current binding before queuing a STATE_ACTIVE
     * bind, which counts toward retryCount.
     */
    public final void retryInit() {
        if (TextUtils.isEmpty(action)) {
            return;
        }

        // A retry only proceeds when there is no service reference reported as connected.
        if (aamService != null && bindReportFlag.get() == STATE_CONNECTED) {
            logClient("retryInit ignored");
            return;
        }

        logClient("retryInit start");
        unregisterRemote();

        scheduleBind(STATE_ACTIVE);
    }

    /**
     * Lazily queues a bind before a remote call, under the same firstBindFlag and Bluetooth gates
     * as tryBind.
     */
    public final void checkAamService() {
        if (aamService != null) {
            return;
        }
        if (context == null || TextUtils.isEmpty(action)) {
            return;
        }

        logClient("checkAamService");
        if (!firstBindFlag.get() && DeviceEnvUtils.isBluetoothEnabled(context)) {
            scheduleBind(STATE_IDLE);
        }
    }

    /**
     * Trace of the gate below: with the flag at -1 and retryCount 0, a false result compares equal
     * to "not connected" and returns silently. With the flag at -1 and retryCount 1, the check is
     * skipped, the flag becomes 0, and listeners get a disconnect.
     */
    public final void reportBindState(boolean isConnected) {
        if (isConnected) {
            bindAamVersion = DeviceEnvUtils.getAppVersionName(context, aamPackageName);
        }
        // Skip when the state is unchanged, unless nothing was reported yet after a retry
        if (bindReportFlag.get() != -1 || retryCount.get() < STATE_ACTIVE) {
            boolean report = bindReportFlag.get() == STATE_CONNECTED ? true : false;
            if (report == isConnected) {
                return;
            }
        }

        setBindReportFlag(isConnected ? STATE_CONNECTED : STATE_DISCONNECTED);
        logClient("sdk report service connect: " + isConnected);
        // Posting the state instead of calling listeners directly delivers it on the main looper.
        Message msg = Message.obtain();
        msg.what = WHAT_CONNECT_STATE;
        Bundle args = new Bundle();
        args.putBoolean("isConnected", isConnected);
        msg.obj = args;
        handler.sendMessage(msg);
    }

    /**
     * Unbinds first, then reports disconnected; the report is suppressed if the last reported
     * state was already disconnected.
     */
    public final void unbindAndReset() {
        unregisterRemote();
        reportBindState(false);
    }

    /**
     * The first bind message binds directly. Later ones are re-posted as WHAT_RETRY_BIND after 200
     * ms, replacing any pending retry, and still reach doBindService.
     */
    public final void handleBindMessage(Message msg) {
        if (msg.obj instanceof String) {
            if (!firstBindFlag.get()) {
                setFirstBindFlag(true);
                doBindService((String) msg.obj, msg.arg1);
            } else {
                handler.removeMessages(WHAT_RETRY_BIND);
                Message message = new Message();
                message.what = AamSdkClient.WHAT_RETRY_BIND;
                message.obj = msg.obj;
                message.arg1 = msg.arg1;
                handler.sendMessageDelayed(message, 200);
            }
        }
    }

    public final void handleBindRetryMessage(Message msg) {
        if (msg.obj instanceof String) {
            doBindService((String) msg.obj, msg.arg1);
        }
    }

    public final void dispatchConnectState(Message msg) {
        Object state = msg.obj;
        if (state instanceof Bundle) {
            Bundle bundle = (Bundle) state;
            boolean isConnected = bundle.getBoolean("isConnected");
            for (AamStateListener listener : clientListeners) {
                listener.onConnectStateChange(isConnected);
            }
        }
    }

    /**
     * Unwraps the bundle built by AamRemoteCallback; callbacks without an args bundle are dropped.
     */
    public final void dispatchRemoteCallback(Message msg) {
        Object result = msg.obj;
        if (result instanceof Bundle) {
            Bundle bundle = (Bundle) result;
            byte method = bundle.getByte("method");
            Bundle args = bundle.getBundle("args");
            if (args == null) {
                return;
            }
            for (AamStateListener listener : clientListeners) {
                if (listener == null) {
                    continue;
                }
                listener.aamServiceCallback(method, args);
            }
        }
    }

    public final void setFirstBindFlag(boolean flag) {
        logClient("setFirstBindFlag:" + flag);
        firstBindFlag.set(flag);
    }

    public final void setBindReportFlag(int flag) {
        logClient("setBindReportFlag:" + flag);
        bindReportFlag.set(flag);
    }

    @SuppressLint("LongLogTag")
    public final void dealDataEvent(Intent intent) {
        if (intent == null) {
            return;
        }

        String actionStr = intent.getAction();
        if ("com.huawei.audioaccessorymanager.audiobroadcast.AAM_HAS_DEVICES".equals(actionStr)) {
            if (!isConnected()) {
                logClient("AAM_HAS_DEVICE_ACTION received while not connected");
                scheduleRetryInit();
                return;
            }
        }

        int dataKey = 0;
        int eventKey = 0;
        Bundle dataBundle = null;
        try {
            dataKey = intent.getIntExtra("dataKey", -1);
            eventKey = intent.getIntExtra("eventKey", -1);
            dataBundle = intent.getExtras();
        } catch (BadParcelableException exception) {
            logClient("BadParcelableException");
            dataBundle = null;
        }

        if (dataKey < 0 || eventKey < 0 || dataBundle == null) {
            return;
        }

        if (dataKey == 7002) {
            logClient("AAM_SELF_KILL_DATA_KEY received");
            lastSelfKillTime.set(System.currentTimeMillis());
        }

        if (eventKey == 3001001
            && !isConnected()) {
            logClient("DEVICE_CONNECT_EVENT_KEY received while not connected");
            scheduleRetryInit();
        }

        logClient("dealDataEventReceiver dataKey:" + dataKey + ", eventKey:" + eventKey);
        for (BundleResultListener listener: eventListeners) {
            if (listener == null) {
                continue;
            }
            listener.onResult(dataKey, eventKey, dataBundle);
        }
    }

    public void setLogPrint(boolean isLogPrint) {
        logClient("isLogPrint is fixed as " + logPrintEnabled + ", no need to set " + isLogPrint);
    }

    @SuppressLint("LongLogTag")
    public final void logClient(String message) {
        Log.println(Log.INFO, LOG_TAG, "[AamSdkOf_" + packageName + "] " + message);
    }

    @SuppressLint("LongLogTag")
    public final void logClientError(String message) {
        DeviceEnvUtils.logError(LOG_TAG, "[AamSdkOf_" + packageName + "] " + message);
    }

    public class AamRemoteCallback extends AamCallback.Stub {
        /**
         * Called by the remote service; posting to the handler moves listener calls onto the main
         * thread.
         */
        @Override
        public void aamServiceCallback(byte method, Bundle data) throws RemoteException {
            logClient("sdk report remote callback of method: " + method);
            Message msg = Message.obtain();
            msg.what = WHAT_REMOTE_CALLBACK;
            Bundle bundle = new Bundle();
            bundle.putByte("method", method);
            bundle.putBundle("args", data);
            msg.obj = bundle;
            handler.sendMessage(msg);
        }
    }

    public class AamDataReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            dealDataEvent(intent);
        }
    }
}
