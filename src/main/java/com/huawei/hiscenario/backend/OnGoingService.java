/*
 * Listens for scenario-execution broadcasts and passes each one on, by one of three routes. On car
 * devices every message goes to VehicleExecuteStatus. An execute-confirm with confirm type 1 is
 * answered with a lock-confirm broadcast unless lock notifications are supported and the screen is
 * locked. All other messages are logged, given the extension from the cloud payload, and, unless
 * that extension disables ongoing, handed to a notify service through a binding made for that one
 * message. The receiver is registered in onCreate and unregistered in onDestroy, so it only fires
 * while the service is alive.
 */
package com.huawei.hiscenario.backend;

import android.app.KeyguardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.text.TextUtils;

import com.huawei.hiscenario.backend.util.vehicle.VehicleExecuteStatus;
import com.huawei.hiscenario.common.base.AppContext;
import com.huawei.hiscenario.common.newlog.FastLogger;
import com.huawei.hiscenario.common.newlog.LoggerFactory;
import com.huawei.hiscenario.common.util.DeviceInfoUtils;
import com.huawei.hiscenario.core.IHiscenarioService;
import com.huawei.secure.android.common.activity.SafeService;
import com.huawei.secure.android.common.intent.SafeBroadcastReceiver;
import com.huawei.secure.android.common.intent.SafeIntent;

import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.BroadcastRegistry;
import androidx.annotation.Nullable;

/**
 * onBind returns a bare Binder with no interface, so this service does its work through broadcasts
 * rather than through calls on its binding.
 */
public class OnGoingService extends SafeService {
    private static final String SUPPORT_LOCK_NOTIFICATION = "is_support_lock_notification_new";
    private static final String TARGET_CLASS_NAME =
            "com.huawei.wisescenario.aidl.OnGoingNotifyService";
    private static final String TARGET_CLASS_LITE_NAME =
            "com.huawei.wisescenario.aidl.OnGoingNotifyServiceLite";

    public static final String FGC_ACTION_EXECUTE_CONFIRM =
            "com.huawei.fgc.action.execute_confirm";
    private static final String FGC_ACTION_LOCK_CONFIRM = "com.huawei.fgc.action.lock_confirm";
    private static final String FGC_ACTION_LOCALE_CHANGE = "com.huawei.fgc.action.locale_changed";
    private static final String FGC_ACTION_UNLOCK_EXECUTE_CONFIRM =
            "com.huawei.fgc.action.unlock_execute_confirm";
    public static final String KEY_ACTION_STATE = "com.huawei.fgc.action.execute_state";
    public static final String KEY_EXTENSION = "extension";
    private static final String KEY_EXECUTE_LOCAL = "executeLocal";
    private static final String KEY_REASON = "reason";
    private static final String KEY_TRACE_ID = "traceId";
    private static final String KEY_FLOW_TIMESTAMP = "fgc.flow_timestamp";
    private static final String KEY_FLOW_TIMESTAMP_END = "fgc.flow_timestamp_end";
    private static final String KEY_CONDITION_ID = "conditionId";
    public static final String KEY_SCENARIO_ID = "scenarioCardId";
    public static final String KEY_SCENARIO_NAME = "scenarioCardName";
    public static final String KEY_EXECUTE_RET = "executeResult";
    public static final String KEY_CONFIRM_TYPE = "confirmType";
    private static final String KEY_CONFIRM_RESULT = "confirmResult";
    private static final String KEY_TIME_OUT = "timeout";
    public static final String KEY_EVENT = "event";
    public static final String KEY_ASYNC_PARMAS = "asyncParams";
    private static final String KEY_PARAMS = "params";
    private static final String VIRTUAL_APP_ID = "virtualAppId";
    private static final String KEY_ACTION_STATE_CLOUD = "com.huawei.fgc.action.cloud_state";
    private static final String FGC_CLOUD_EXECUTE_ACTION = "actions.huawei.hiscenario.ongoingConfirm";
    private static final String KEY_AUTO_EVENT = "autoEvent";
    public static final String FGC_PARAM_MESSAGE = "com.huawei.fgc.param.message";
    private static final String KEY_ACTION_RESULTS = "actionResults";
    private static final String KEY_ACTION_RESULTS_LIST = "actionResultList";
    private static final String KEY_EVENT_ID = "eventId";
    private static final String KEY_DEVICE_ID = "deviceId";
    private static final String KEY_FLOW_ID = "flowId";
    /**
     * Five minutes in milliseconds: 5 * 60 * 1000 = 300000.
     */
    private static final int RETRY_INTERVAL = 5 * 60 * 1000;
    private static final String KEY_DISABLE_ONGOING = "disableOngoing";
    private static final String HISCENARIO_PKG_NAME = "com.huawei.hiscenario";
    private static final String VASSISTANT_PKG_NAME = "com.huawei.vassistant";
    private static final String SMARTHOME_PKG_NAME = "com.huawei.smarthome";
    private static final String HILINK_PACKAGE_NAME = "com.huawei.hilink.framework";
    private static final String FASTAPP_PACKAGE_NAME = "com.huawei.fastapp";
    private static final String AUTO_SCENE = "3";
    private static final String MANUAL_SCENE = "1";
    private static final String VOICE_SCENE = "5";
    private static final String NFC_SCENE = "6";
    private static final String DEFAULT_VALUE = "-1";
    private static final String KEY_START_SCAN_FLAG = "startScanFlag";

    private static final int EXECUTE_RET_DEPLOYING = -2;
    private static final int EXECUTE_RET_EXECUTING = -3;
    private static final int NO_NETWORK_FOR_SLEEP_CONTROL = -200;
    private static final int NO_AVAILABLE_NETWORK = -201;

    public static final int EXECUTE_RET_SUCCESS = 0;
    public static final int EXECUTE_RET_COMMON_ERROR = -1;
    public static final int EXECUTE_RET_PARTIAL_SUCCESS = -11;
    private static final int EXECUTE_RET_NOT_INIT = -4;
    private static final int EXECUTE_RET_CANCEL = -5;
    private static final int EXECUTE_RET_NOT_DEPLOY = -6;
    private static final int EXECUTE_RET_NOT_MATCH = -7;

    public static final int EXECUTE_STATE_START = 1;
    public static final int ASK_CODE_BEFORE_AUTO_EXECUTING = 2;

    private static final int VALUE_REASON_MANUAL = 0;
    private static final int VALUE_REASON_VOICE = 1;
    private static final int VALUE_REASON_AUTO = 2;
    private static final int VALUE_REASON_NFC = 3;

    public static final String DEVICE_TYPE_CAR = "car";

    /**
     * This one instance is both registered and unregistered, which lets the registry match the two
     * calls.
     */
    private SafeBroadcastReceiver mBroadcastReceiver = new FgcMessageReceiver();

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return new Binder();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The application context is stored before the receiver is registered, so it is already
        // set when the first broadcast arrives.
        init(getApplication());
        initLogger();
        registerStateBroadcast();
    }

    private void init(Context context) {
        // A context already set elsewhere is kept and not replaced.
        if (AppContext.getContext() == null) {
            AppContext.setContext(context);
        }
    }

    private void initLogger() {
        // Inside the hilink framework package the log package is switched before the banner is
        // written, so the banner goes to that package's log.
        if (Objects.equals(getPackageName(), HILINK_PACKAGE_NAME)) {
            LoggerFactory.initLogPkg(HILINK_PACKAGE_NAME);
        }
        FastLogger.iTag("Hiscenario_Backend", "-----------------------------------------");
        FastLogger.iTag("Hiscenario_Backend", "----------Backend Runtime Brief----------");
        FastLogger.iTag("Hiscenario_Backend", "------ Version Name 11.1.45.150------");
        FastLogger.iTag("Hiscenario_Backend", "---- Build Time 202412181840 -----");
        FastLogger.iTag("Hiscenario_Backend", "-----------------------------------------");
    }

    private void registerStateBroadcast() {
        // The filter holds five actions but not FGC_ACTION_LOCK_CONFIRM, so the lock-confirm
        // broadcasts this service sends are not received back by it.
        IntentFilter intentFilter = new IntentFilter(KEY_ACTION_STATE);
        intentFilter.addAction(KEY_ACTION_STATE_CLOUD);
        intentFilter.addAction(FGC_ACTION_LOCALE_CHANGE);
        intentFilter.addAction(FGC_ACTION_UNLOCK_EXECUTE_CONFIRM);
        intentFilter.addAction(FGC_ACTION_EXECUTE_CONFIRM);
        BroadcastRegistry.getInstance(this).registerReceiver(mBroadcastReceiver, intentFilter);
    }

    private void deregisterStateBroadcast() {
        BroadcastRegistry.getInstance(this).unregisterReceiver(mBroadcastReceiver);
    }

    /**
     * Builds a lock-confirm reply from the incoming intent. It copies the trace, condition,
     * scenario, virtual app, event and async-params extras, plus the timeout (0 when absent), and
     * it fixes confirmType and confirmResult. The reply is sent through the same BroadcastRegistry
     * the receiver is registered with.
     */
    private void handleFgcLockExecute(SafeIntent intent) {
        FastLogger.iTag("Hiscenario_Backend", "send fgc lock execute msg");
        Intent fgcIntent = new Intent(FGC_ACTION_LOCK_CONFIRM);
        fgcIntent.putExtra(KEY_TRACE_ID, intent.getStringExtra(KEY_TRACE_ID));
        fgcIntent.putExtra(KEY_CONDITION_ID, intent.getStringExtra(KEY_CONDITION_ID));
        fgcIntent.putExtra(KEY_SCENARIO_ID, intent.getStringExtra(KEY_SCENARIO_ID));
        fgcIntent.putExtra(VIRTUAL_APP_ID, intent.getStringExtra(VIRTUAL_APP_ID));
        fgcIntent.putExtra(KEY_CONFIRM_TYPE, 1);
        fgcIntent.putExtra(KEY_CONFIRM_RESULT, 6);
        fgcIntent.putExtra(KEY_TIME_OUT, intent.getLongExtra(KEY_TIME_OUT, 0));
        fgcIntent.putExtra(KEY_EVENT, intent.getStringExtra(KEY_EVENT));
        fgcIntent.putExtra(KEY_ASYNC_PARMAS, intent.getStringExtra(KEY_ASYNC_PARMAS));
        BroadcastRegistry.getInstance(this).sendBroadcast(fgcIntent);
    }

    /**
     * The disableOngoing check covers only the state and cloud-state actions, so locale-change,
     * unlock-confirm and execute-confirm intents always go on to bind. Only a value of exactly 1
     * stops the send: an extension {"disableOngoing":1} returns early, while 0, 2 or no extension
     * all bind.
     */
    private void handleNotifyMsgToUi(SafeIntent safeIntent) {
        FastLogger.iTag("Hiscenario_Backend", "handle notify msg to Ui");
        if (safeIntent != null && (Objects.equals(safeIntent.getAction(), KEY_ACTION_STATE)
            || Objects.equals(safeIntent.getAction(), KEY_ACTION_STATE_CLOUD))) {
            // For cloud-state intents, handleCloudNotifyMsg has already run, so the extension
            // checked here is the one copied out of the cloud payload.
            if (getDisableOngoing(safeIntent) == 1) {
                FastLogger.iTag("Hiscenario_Backend", "disableOngoing is true");
                return;
            }
        }
        bindService(this, safeIntent);
    }

    /**
     * Expects a payload shaped like {"params":{"extension":...}} and writes params.extension into
     * the intent's extension extra, replacing any earlier value. optString turns a nested object
     * into its JSON text, so {"params":{"extension":{"disableOngoing":1}}} yields the extension
     * "{\"disableOngoing\":1}" and later stops the UI send. If the key is missing, optString
     * yields "", which getDisableOngoing reads as 0. If "params" is missing or the text is not
     * JSON, the exception is caught and the intent stays as it was.
     */
    private void handleCloudNotifyMsg(SafeIntent intent) {
        FastLogger.iTag("Hiscenario_Backend", "handle cloud notify msg");
        if (!Objects.equals(intent.getAction(), KEY_ACTION_STATE_CLOUD)) {
            return;
        }
        String params = intent.getStringExtra(FGC_PARAM_MESSAGE);
        if (TextUtils.isEmpty(params)) {
            FastLogger.eTag("Hiscenario_Backend", "illegal message");
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject(params);
            JSONObject jsonParams = jsonObject.getJSONObject(KEY_PARAMS);
            intent.putExtra(KEY_EXTENSION, jsonParams.optString(KEY_EXTENSION));
        } catch (JSONException e) {
            FastLogger.eTag("Hiscenario_Backend", "handleCloudNotifyMsg meet JSONException");
        }
    }

    private void handleFgcNotifyMsg(SafeIntent intent) {
        // The default text applies to every action except KEY_ACTION_STATE; in both cases the
        // method only logs.
        String msg = "not support action for cloud side, fail to upload logs.";
        FastLogger.iTag("Hiscenario_Backend", "handle fgc notify msg");
        if (Objects.equals(intent.getAction(), KEY_ACTION_STATE)) {
            msg = "hiscenario no logger upload logs, svc-fgc will do it instead.";
        }
        FastLogger.wTag("Hiscenario_Backend", msg);
    }

    /**
     * Reads a boolean meta-data flag from the vassistant package's application info. It returns
     * false when the package is not installed, has no meta-data, or lacks the key. A value that is
     * not a Boolean makes the cast throw ClassCastException, a RuntimeException, which is caught,
     * so that case also returns false.
     */
    private boolean isSupportLockNotification(String key) {
        try {
            ApplicationInfo appInfo = getPackageManager().getApplicationInfo(
                    VASSISTANT_PKG_NAME, PackageManager.GET_META_DATA);
            Bundle metaData = appInfo.metaData;
            if (metaData != null) {
                Object value = metaData.get(key);
                if (value != null) {
                    return (Boolean) value;
                }
            }
        } catch (PackageManager.NameNotFoundException | RuntimeException e) {
            FastLogger.eTag("Hiscenario_Backend", "Get metaData failed.");
        }
        return false;
    }

    @Override
    public void onDestroy() {
        // The receiver is removed before the framework tears the service down, so no broadcast is
        // handled after destruction starts.
        deregisterStateBroadcast();
        super.onDestroy();
    }

    /**
     * Routes each broadcast. A car device gets only the vehicle handler. For an execute-confirm,
     * the lock-confirm reply is sent when lock notifications are unsupported, or when they are
     * supported but the screen is unlocked. Only a supported flag together with a locked screen
     * lets that intent fall through to the UI path.
     */
    public final class FgcMessageReceiver extends SafeBroadcastReceiver {
        @Override
        public void onReceiveMsg(Context context, Intent intent) {
            SafeIntent safeIntent = new SafeIntent(intent);
            if (DEVICE_TYPE_CAR.equals(DeviceInfoUtils.getDeviceType())) {
                VehicleExecuteStatus.handle(OnGoingService.this, safeIntent, null);
                return;
            }
            if (Objects.equals(safeIntent.getAction(), FGC_ACTION_EXECUTE_CONFIRM)
                    && (safeIntent.getIntExtra(KEY_CONFIRM_TYPE, 1) == 1)) {
                if (!isSupportLockNotification(SUPPORT_LOCK_NOTIFICATION)) {
                    handleFgcLockExecute(safeIntent);
                    return;
                } else if (!isLockScreen(OnGoingService.this)) {
                    handleFgcLockExecute(safeIntent);
                    return;
                }
            }
            FastLogger.iTag("Hiscenario_Backend", "get msg from WeBroadcast");
            // The order matters: the cloud handler must fill in the extension before
            // handleNotifyMsgToUi reads disableOngoing from it.
            handleFgcNotifyMsg(safeIntent);
            handleCloudNotifyMsg(safeIntent);
            handleNotifyMsgToUi(safeIntent);
        }
    }

    /**
     * Each call makes a new ServiceConnection, so overlapping messages each get their own binding.
     * In the hilink framework package the target is vassistant's OnGoingNotifyService; in any
     * other package it is the Lite service inside this app's own package. BIND_AUTO_CREATE starts
     * the target if it is not running.
     */
    private void bindService(Context context, SafeIntent intent) {
        FastLogger.iTag("Hiscenario_Backend", "start to bind onGoingNotifyService");
        ServiceConnection serviceConnection = new ServiceConnection() {

            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                FastLogger.iTag("Hiscenario_Backend", "onGoingNotifyService onServiceConnected()");
                IHiscenarioService iHiscenarioService = IHiscenarioService.Stub.asInterface(service);
                if (intent != null) {
                    // Unbinding right after the send makes each connection one-shot. The message
                    // is delivered once and the binding is released at once.
                    sendExecuteDataToUi(intent, iHiscenarioService);
                    OnGoingService.this.unbindService(this);
                }
            }

            @Override
            public void onNullBinding(ComponentName name) {
                FastLogger.iTag("Hiscenario_Backend", "onGoingNotifyService onNullBinding()");
            }

            @Override
            public void onBindingDied(ComponentName name) {
                FastLogger.iTag("Hiscenario_Backend", "onGoingNotifyService onBindingDied()");
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
                FastLogger.iTag("Hiscenario_Backend", "onGoingNotifyService onServiceDisconnected()");
            }
        };
        Intent bindIntent = new Intent();
        ComponentName componentName;
        if (Objects.equals(getPackageName(), HILINK_PACKAGE_NAME)) {
            componentName =  new ComponentName(VASSISTANT_PKG_NAME, TARGET_CLASS_NAME);
        } else {
            componentName =  new ComponentName(getPackageName(), TARGET_CLASS_LITE_NAME);
        }
        bindIntent.setComponent(componentName);
        context.bindService(bindIntent, serviceConnection, Context.BIND_AUTO_CREATE);
    }

    private void sendExecuteDataToUi(SafeIntent safeIntent, IHiscenarioService iHiscenarioService) {
        // The command extra is written into the forwarded intent itself, so it travels along with
        // all the other extras.
        safeIntent.putExtra("command", "onStateNotifyDataReceive");
        try {
            iHiscenarioService.handleEvent(safeIntent, new ExecuteDataCallback());
        } catch (Exception e) {
            FastLogger.eTag("Hiscenario_Backend", "iHiscenarioService handleEvent failed");
        }
    }

    @Override
    public void unbindService(ServiceConnection conn) {
        // A null connection is logged and ignored rather than handed to the framework.
        if (conn == null) {
            FastLogger.wTag("Hiscenario_Backend", "vassistant has unbound");
            return;
        }
        super.unbindService(conn);
        FastLogger.iTag("Hiscenario_Backend", "unbind onGoingNotifyService success");
    }

    private boolean isLockScreen(Context context) {
        // Without a KeyguardManager the screen counts as unlocked, so the receiver then sends the
        // lock-confirm reply.
        KeyguardManager mKeyguardManager = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
        if (mKeyguardManager != null) {
            return mKeyguardManager.isKeyguardLocked();
        }
        return false;
    }

    private int getDisableOngoing(SafeIntent intent) {
        // Returns the disableOngoing number from the extension JSON, or 0 when the extension is
        // null or empty. getInt throws JSONException when the key is absent or not numeric, so
        // {"other":1} also gives 0, while a numeric string such as {"disableOngoing":"1"} is read
        // as 1.
        String extension = intent.getStringExtra(KEY_EXTENSION);
        if (TextUtils.isEmpty(extension)) {
            return 0;
        }
        try {
            JSONObject jsonObject = new JSONObject(extension);
            return jsonObject.getInt(KEY_DISABLE_ONGOING);
        } catch (JSONException e) {
            FastLogger.eTag("Hiscenario_Backend", "extension is parsed error");
        }
        // An unparsable extension is treated as ongoing enabled
        return 0;
    }
}
