/*
 * Controls a wireless reverse (tx) charging switch and a light strap by calling battery manager
 * methods that are looked up by name through reflection. Each reflective helper finds the method,
 * invokes it and checks the returned type, and it turns every failure into ERROR_CODE, 0 or false
 * instead of throwing. getWirelessTxSwitch maps the raw switch codes 6 and 7 to MODE_OFF and
 * MODE_ON, and setWirelessTxSwitch compares against that mapped value. Turning the switch on
 * registers the shared stateReceiver for peripheral state broadcasts. The first broadcast it
 * handles can switch charging off, and the receiver then unregisters itself.
 */
package com.huawei.wisefunction.util;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BaseBundle;
import android.os.BatteryManager;
import android.os.PowerManager;

import com.huawei.fgc.service.FgcSafeBroadcastReceiver;
import com.huawei.fgc.service.LogUtil;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.wisefunction.action.InfoLogger;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Ring light case and wireless tx charge utilities.
 */
public final class RingLightCaseUtil {
    public static final String ACTION_BATTERY_RING_LIGHT_CASE_CHARGE =
            "huawei.intent.action.BATTERY_RING_LIGHT_CASE_CHARGE";

    public static final String METHOD_SUPPORT_WIRELESS_TX_CHARGE = "supportWirelessTxCharge";

    public static final String METHOD_ALTER_WIRELESS_TX_SWITCH = "alterWirelessTxSwitch";

    public static final String METHOD_GET_WIRELESS_TX_SWITCH = "getWirelessTxSwitch";

    public static final String METHOD_LIGHT_STRAP_CONTROL = "lightStrapControl";

    public static final String METHOD_LIGHT_STRAP_GET_VERSION = "lightStrapGetVersion";

    public static final String FEATURE_RING_LIGHT_CASE = "ring_light_case";

    public static final String STATUS_OFF = "OFF";

    public static final String STATUS_ON = "ON";

    /**
     * Mapped "off" state returned by getWirelessTxSwitch in place of raw code 6.
     */
    public static final int MODE_OFF = 0;

    /**
     * Raw switch code sent to and read from the battery manager; reads of it are mapped to
     * MODE_OFF.
     */
    public static final int WIRELESS_TX_SWITCH_OFF = 6;

    /**
     * Mapped "on" state returned by getWirelessTxSwitch in place of raw code 7.
     */
    public static final int MODE_ON = 1;

    public static final int WIRELESS_TX_SWITCH_ON = 7;

    public static final int ERROR_CODE = -1;

    public static final int RESULT_SUCCESS = 0;

    public static final int LIGHT_STRAP_STATUS_OFF = 0;

    /**
     * Upper bound of the inclusive 0 to 2 range that switchLightStrap accepts.
     */
    public static final int LIGHT_STRAP_STATUS_MAX = 2;

    public static final String ACTION_NEARBY_PERIPHERAL_STATE_CHANGED =
            "com.huawei.nearby.peripheral.action.STATE_CHANGED";

    /**
     * Permission a sender must hold for its state broadcast to reach stateReceiver.
     */
    public static final String PERMISSION_NEARBY = "com.huawei.permission.NEARBY";

    public static final long TIMEOUT_SHORT_MS = 5000L;

    public static final long TIMEOUT_LONG_MS = 15000L;

    /**
     * One receiver shared by all calls. It is registered when the switch goes on, and unregistered
     * when the switch goes off or after it handles one state broadcast.
     */
    public static BroadcastReceiver stateReceiver = new RingLightStateReceiver();

    public RingLightCaseUtil() {
        // Every member is static, so construction is refused.
        throw new UnsupportedOperationException("Util");
    }

    /**
     * Checks the service and then tx charge support before reading the current state, so an
     * unsupported device returns false without touching the switch. Either code form (0 or 6 off,
     * 1 or 7 on) is accepted for the comparison, but status is passed to the alter method
     * unchanged. Returns true when the state already matches or when the alter call returns zero
     * or more.
     */
    public static boolean setWirelessTxSwitch(Context applicationContext, int status) {
        Object service = applicationContext.getSystemService("batterymanager");
        if (!(service instanceof BatteryManager)) {
            // 优先检查服务错误
            Logger.error("FGC_Action", "illegal service");
            return false;
        }

        BatteryManager bm = (BatteryManager) service;
        if (!supportsWirelessTxCharge(bm)) {
            // 其次，不支持无线反向充电
            Logger.warn("FGC_Action", "not support wireless charge");
            return false;
        }

        int curStatus = getWirelessTxSwitch(bm);
        InfoLogger.logInfoWithNumber("current status#", curStatus, "FGC_Action");
        // curStatus is already mapped (6→0, 7→1). Example: a raw state of 7 reads as 1, and a
        // request of 7 matches the MODE_ON/WIRELESS_TX_SWITCH_ON branch, so true is returned and
        // the receiver is neither registered nor removed.
        if ((curStatus == status) || ((curStatus == MODE_OFF) && (status == WIRELESS_TX_SWITCH_OFF))
                || ((curStatus == MODE_ON) && (status == WIRELESS_TX_SWITCH_ON))) {
            // 状态已同步
            Logger.error("FGC_Action", "the same status");
            return true;
        }

        Method method;
        try {
            Logger.info("FGC_Action", "alter wireless tx switch to " + status);
            Class<BatteryManager> clazz = BatteryManager.class;
            // getDeclaredMethod finds only methods declared on BatteryManager itself, including
            // non-public ones. The read helpers use getMethod, which finds public methods
            // including inherited ones.
            method = clazz.getDeclaredMethod(METHOD_ALTER_WIRELESS_TX_SWITCH, int.class);
        } catch (NoSuchMethodException e) {
            Logger.error("FGC_Action", "NoSuchMethodException");
            return false;
        }

        Object invokeResult;
        try {
            invokeResult = method.invoke(bm, status);
        } catch (IllegalAccessException e) {
            Logger.error("FGC_Action", "IllegalAccessException");
            return false;
        } catch (InvocationTargetException e) {
            Logger.error("FGC_Action", "InvocationTargetException");
            return false;
        }

        if (!(invokeResult instanceof Integer)) {
            Logger.error("FGC_Action", "illegal ret");
            return false;
        }

        Logger.info("FGC_Action", "alter wireless tx switch ret#" + invokeResult);
        // A negative return code counts as failure, and receiver registration is then skipped.
        if ((Integer) invokeResult < 0) {
            return false;
        }

        // Reached only after a successful change. Both on codes register the receiver, and every
        // other status, including the off codes, unregisters it.
        if ((status == MODE_ON) || (status == WIRELESS_TX_SWITCH_ON)) {
            IntentFilter filter = new IntentFilter(ACTION_NEARBY_PERIPHERAL_STATE_CHANGED);
            // The permission argument admits only senders holding PERMISSION_NEARBY; a null
            // handler makes delivery run on the main thread.
            applicationContext.registerReceiver(stateReceiver, filter, PERMISSION_NEARBY, null);
        } else {
            try {
                // Android throws IllegalArgumentException when the receiver is not registered, for
                // example after it has already removed itself; that case is only logged.
                applicationContext.unregisterReceiver(stateReceiver);
            } catch (IllegalArgumentException e) {
                Logger.warn("FGC_Action", "unregister receiver IllegalArgumentException.");
            }
        }

        return true;
    }

    /**
     * Returns null instead of throwing when the service is missing or not a BatteryManager, and
     * callers check for null.
     */
    public static BatteryManager getBatteryManager(Context applicationContext) {
        Object service = applicationContext.getSystemService("batterymanager");
        if (!(service instanceof BatteryManager)) {
            Logger.warn("FGC_Action", "getBatterManager, can't get service");
            return null;
        }

        return (BatteryManager) service;
    }

    /**
     * get light strap version
     *
     * @param applicationContext input application context
     * @return light strap version
     */
    public static int getLightStrapVersion(Context applicationContext) {
        // Every failure path returns ERROR_CODE (-1); otherwise the integer from the battery
        // manager is returned unchanged.
        if (applicationContext == null) {
            Logger.warn("FGC_Action", "getLightStrapStatus, context is null");
            return ERROR_CODE;
        }

        BatteryManager bm = getBatteryManager(applicationContext);
        if (bm == null) {
            Logger.warn("FGC_Action", "getLightStrapStatus, batteryManager is null");
            return ERROR_CODE;
        }

        Logger.info("FGC_Action", "getLightStrapStatus");
        Method method;

        try {
            Logger.info("FGC_Action", "getLightStrapStatus, get method");
            Class<BatteryManager> clazz = BatteryManager.class;
            method = clazz.getDeclaredMethod(METHOD_LIGHT_STRAP_GET_VERSION);
        } catch (NoSuchMethodException e) {
            Logger.error("FGC_Action", "NoSuchMethodException");
            return ERROR_CODE;
        }

        Object invokeObj;
        try {
            invokeObj = method.invoke(bm);
        } catch (IllegalAccessException e) {
            Logger.error("FGC_Action", "IllegalAccessException");
            return ERROR_CODE;
        } catch (InvocationTargetException e) {
            Logger.error("FGC_Action", "InvocationTargetException");
            return ERROR_CODE;
        }

        if (!(invokeObj instanceof Integer)) {
            Logger.info("FGC_Action", "getLightStrapStatus, result is not valid");
            return ERROR_CODE;
        }

        int invokeRet = (int) invokeObj;
        InfoLogger.logInfoWithNumber("getLightStrapStatus#", invokeRet, "FGC_Action");
        return invokeRet;
    }

    /**
     * Indicates whether the device is in the special idle power-saving mode.
     *
     * @return device in the idle mode
     */
    public static boolean isDeviceIdle() {
        // An unavailable power manager is reported as not idle (false).
        PowerManager pm = getPowerManager();
        if (pm == null) {
            Logger.error("FGC_TAG", "power manager is null");
            return false;
        }

        boolean result = pm.isDeviceIdleMode();
        LogUtil.logMessage("isDeviceIdleMode# ", result, "FGC_TAG");
        return result;
    }

    /**
     * get PowerManager.
     *
     * @return PowerManager object
     */
    public static PowerManager getPowerManager() {
        // Uses the application object from AndroidUtil rather than a caller's context; a null
        // application gives null.
        Context hidePackageContext = AndroidUtil.getApplication();
        if (hidePackageContext == null) {
            Logger.error("FGC_TAG", "get power manager failed");
            return null;
        }

        Object service = hidePackageContext.getSystemService("power");
        if (!(service instanceof PowerManager)) {
            Logger.error("FGC_TAG", "get power manager failed");
            return null;
        }

        return (PowerManager) service;
    }

    /**
     * Turns the wireless tx switch on.
     *
     * @param applicationContext input application context
     * @return true if the switch is on afterwards
     */
    public static boolean enableWirelessTxSwitch(Context applicationContext) {
        // Runs the full setWirelessTxSwitch path, including the support check and receiver
        // registration.
        return setWirelessTxSwitch(applicationContext, WIRELESS_TX_SWITCH_ON);
    }

    /**
     * Turns the wireless tx switch off.
     *
     * @param applicationContext input application context
     * @return true if the switch is off afterwards
     */
    public static boolean disableWirelessTxSwitch(Context applicationContext) {
        return setWirelessTxSwitch(applicationContext, WIRELESS_TX_SWITCH_OFF);
    }

    public static boolean supportsWirelessTxCharge(BatteryManager bm) {
        Method method;

        // reason names the failure expected at the next stage. Once the lookup succeeds it becomes
        // "InvocationTargetException", so the invoke catch logs the right text without setting it
        // again.
        String reason = "NoSuchMethodException";
        try {
            // getMethod finds only public methods, including inherited ones.
            method = BatteryManager.class.getMethod(METHOD_SUPPORT_WIRELESS_TX_CHARGE);

            reason = "InvocationTargetException";
        } catch (NoSuchMethodException e) {
            Logger.error("FGC_Action", reason);
            return false;
        }

        Object invokeResult;

        try {
            invokeResult = method.invoke(bm);
        } catch (IllegalAccessException e) {
            reason = "IllegalAccessException";
            Logger.error("FGC_Action", reason);
            return false;
        } catch (InvocationTargetException e) {
            Logger.error("FGC_Action", reason);
            return false;
        }

        // A non-Boolean result, including null, is treated as no support.
        if (!(invokeResult instanceof Boolean)) {
            reason = "illegal ret";
            Logger.error("FGC_Action", reason);
            return false;
        }

        Logger.info("FGC_Action", "support wireless tx charge#" + invokeResult);
        return (boolean) invokeResult;
    }

    /**
     * Obtains the wireless power supply mode.
     *
     * @return wireless charge mode
     */
    public static int getWirelessChargingMode() {
        Application application = AndroidUtil.getApplication();
        if (application == null) {
            Logger.error("FGC_Action", "illegal context");
            return ERROR_CODE;
        }

        BatteryManager bm = getBatteryManager(application);
        if (bm == null) {
            Logger.warn("FGC_Action", "getWirelessChargingMode, batteryManager is null");
            return ERROR_CODE;
        }

        if (!supportsWirelessTxCharge(bm)) {
            Logger.warn("FGC_Action", "not support wireless charge");
            return ERROR_CODE;
        }

        // Result is the mapped state: 0 off, 1 on, any other raw code as is, or -1 when the
        // context, manager or support is missing.
        return getWirelessTxSwitch(bm);
    }

    /**
     * Obtains the battery capacity property.
     *
     * @return battery capacity property
     */
    public static int getWirelessChargeProperty() {
        Application application = AndroidUtil.getApplication();
        if (application == null) {
            Logger.error("FGC_Action", "illegal context");
            // Failures here return 0, not ERROR_CODE.
            return 0;
        }

        BatteryManager bm = getBatteryManager(application);
        if (bm == null) {
            Logger.warn("FGC_Action", "getWirelessChargingMode, batteryManager is null");
            return 0;
        }

        // Reads the standard battery capacity property (remaining charge as a percentage) through
        // the public API, with no reflection.
        return bm.getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY);
    }

    /**
     * Ring light control
     * @param applicationContext application context
     * @param status light strap status
     * @return true is success
     */
    public static boolean switchLightStrap(Context applicationContext, int status) {
        if (applicationContext == null) {
            Logger.warn("FGC_Action", "switchLightStrap, context is null");
            return false;
        }

        // Accepts only 0 to 2 inclusive. Example: 3 or -1 returns false before any battery manager
        // lookup.
        if ((status < LIGHT_STRAP_STATUS_OFF) || (status > LIGHT_STRAP_STATUS_MAX)) {
            Logger.warn("FGC_Action", "switchLightStrap, status invalid#" + status);
            return false;
        }

        BatteryManager bm = getBatteryManager(applicationContext);
        if (bm == null) {
            Logger.warn("FGC_Action", "switchLightStrap, batteryManager is null");
            return false;
        }

        InfoLogger.logInfoWithNumber("switchLightStrap, status#", status, "FGC_Action");
        Method method;
        try {
            Logger.info("FGC_Action", "switchLightStrap, get method");
            Class<BatteryManager> clazz = BatteryManager.class;
            method = clazz.getDeclaredMethod(METHOD_LIGHT_STRAP_CONTROL, int.class);
        } catch (NoSuchMethodException e) {
            Logger.error("FGC_Action", "NoSuchMethodException");
            return false;
        }

        Object invokeObj;
        try {
            invokeObj = method.invoke(bm, status);
        } catch (IllegalAccessException e) {
            Logger.error("FGC_Action", "IllegalAccessException");
            return false;
        } catch (InvocationTargetException e) {
            Logger.error("FGC_Action", "InvocationTargetException");
            return false;
        }

        if (!(invokeObj instanceof Integer)) {
            Logger.info("FGC_Action", "switchLightStrap, result is not valid");
            return false;
        }

        int invokeRet = (int) invokeObj;
        // Only a return of exactly RESULT_SUCCESS (0) counts. Unlike setWirelessTxSwitch, a
        // positive code here is a failure.
        boolean isSuccess = invokeRet == RESULT_SUCCESS;
        LogUtil.logMessage("switchLightStrap, isSuccess#", isSuccess, "FGC_Action");
        return isSuccess;
    }

    public static int getWirelessTxSwitch(BatteryManager bm) {
        Method method;

        // Same staged reason scheme as supportsWirelessTxCharge: after the lookup, reason already
        // holds the text for an invocation failure.
        String reason = "NoSuchMethodException";
        try {
            method = BatteryManager.class.getMethod(METHOD_GET_WIRELESS_TX_SWITCH);

            reason = "InvocationTargetException";
        } catch (NoSuchMethodException e) {
            Logger.error("FGC_Action", reason);
            return ERROR_CODE;
        }

        Object invokeResult;

        try {
            invokeResult = method.invoke(bm);
        } catch (IllegalAccessException e) {
            reason = "IllegalAccessException";
            Logger.error("FGC_Action", reason);
            return ERROR_CODE;
        } catch (InvocationTargetException e) {
            Logger.error("FGC_Action", reason);
            return ERROR_CODE;
        }

        // A non-Integer result, including null, gives ERROR_CODE.
        if (!(invokeResult instanceof Integer)) {
            reason = "illegal state";
            Logger.error("FGC_Action", reason);
            return ERROR_CODE;
        }

        Logger.info("FGC_Action", "get wireless tx switch#" + invokeResult);
        Integer curState = (Integer) invokeResult;
        // Maps raw code 6 to MODE_OFF (0) and 7 to MODE_ON (1). Any other integer is returned
        // unchanged, so callers can see 0, 1 or an unmapped code.
        if (curState == WIRELESS_TX_SWITCH_OFF) {
            return MODE_OFF;
        }

        if (curState == WIRELESS_TX_SWITCH_ON) {
            return MODE_ON;
        }

        return curState;
    }

    /**
     * Sets the wireless power supply mode.
     *
     * @param rlcMode 0:Off 1:On 6:Off 7:On
     */
    public static void setWirelessChargingMode(int rlcMode) {
        // The boolean result of setWirelessTxSwitch is not kept, so a failed change shows only in
        // the log.
        Application application = AndroidUtil.getApplication();
        if (application == null) {
            Logger.error("FGC_Action", "illegal context");
            return;
        }

        // Both code forms map to the raw code. Example: 0 and 6 both send 6, and 1 and 7 both send
        // 7; anything else only logs.
        if ((rlcMode == MODE_OFF) || (rlcMode == WIRELESS_TX_SWITCH_OFF)) {
            setWirelessTxSwitch(application, WIRELESS_TX_SWITCH_OFF);
        } else if ((rlcMode == MODE_ON) || (rlcMode == WIRELESS_TX_SWITCH_ON)) {
            setWirelessTxSwitch(application, WIRELESS_TX_SWITCH_ON);
        } else {
            Logger.error("FGC_Action", "illegal mode#" + rlcMode);
        }
    }

    public static boolean isLightStrapCaseOn() {
        Class<?> clazz;
        Method method;

        // Staged failure text as in supportsWirelessTxCharge, advanced after each successful step.
        String reason = "ClassNotFoundException";
        try {
            // The class is looked up by name at run time; if it is absent, the result is false.
            clazz = Class.forName("com.huawei.camera.HwCameraUtil");
            reason = "NoSuchMethodException";
        } catch (ClassNotFoundException e) {
            Logger.error("FGC_Action", reason);
            return false;
        }

        try {
            method = clazz.getMethod("isLightStrapCaseOn");
            reason = "InvocationTargetException";
        } catch (NoSuchMethodException e) {
            Logger.error("FGC_Action", reason);
            return false;
        }

        Object object;

        try {
            // The Class object is passed as the receiver; Method.invoke ignores the receiver when
            // the method is static.
            object = method.invoke(clazz);
        } catch (IllegalAccessException e) {
            reason = "IllegalAccessException";
            Logger.error("FGC_Action", reason);
            return false;
        } catch (InvocationTargetException e) {
            Logger.error("FGC_Action", reason);
            return false;
        }
        // A non-Boolean result, including null, gives false.
        if (!(object instanceof Boolean)) {
            reason = "illegal ret";
            Logger.error("FGC_Action", reason);
            return false;
        }

        Logger.info("FGC_Action", "ring light case on#" + object);
        return (boolean) object;
    }

    /**
     * Ring light notification receiver.
     */
    public static class RingLightStateReceiver extends FgcSafeBroadcastReceiver {
        /**
         * Extra key holding the bundle that carries the peripheral state.
         */
        public static final String KEY_MESSAGE_BUNDLE = "message.bundle";

        /**
         * Bundle key of the integer peripheral state.
         */
        public static final String KEY_PERIPHERAL_STATE = "peripheral.state";

        @Override
        public void handleIntent(final Context context, final Intent intent) {
            // Any exception from handling is caught and logged, so it does not escape the
            // receiver.
            try {
                if (intent == null) {
                    Logger.error("FGC_TAG", "RingLightCaseStateNotify#illegal intent");
                    return;
                }

                SafeIntent safeIntent = new SafeIntent(intent);
                String action = safeIntent.getAction();
                // Only the peripheral state action is handled; any other action is logged and
                // ignored.
                if (ACTION_NEARBY_PERIPHERAL_STATE_CHANGED.equals(action)) {
                    handleStateChange(context, safeIntent);
                } else {
                    Logger.error("FGC_Event", "not support#" + action);
                }
            } catch (Exception e) {
                Logger.error("FGC_TAG", "RingLightCaseStateNotify onReceiveMsg failed.");
            }
        }

        public final void handleStateChange(Context context, SafeIntent intent) {
            BaseBundle bundle = intent.getBundleExtra(KEY_MESSAGE_BUNDLE);
            if (bundle == null) {
                Logger.error("FGC_Event", "illegal bundle");
                return;
            }

            // A missing state key reads as MODE_OFF, so a bundle without it also turns charging
            // off.
            int state = bundle.getInt(KEY_PERIPHERAL_STATE, MODE_OFF);
            InfoLogger.logInfoWithNumber("ring light case state#", state, "FGC_Event");
            // Only state 0 switches charging off. If that change succeeds it already unregisters
            // this receiver, so the unregister below may throw IllegalArgumentException, which is
            // caught.
            if (state == MODE_OFF) {
                RingLightCaseUtil.disableWirelessTxSwitch(context);
            }

            try {
                // Runs for every state value, so the receiver handles at most one broadcast per
                // registration.
                context.unregisterReceiver(this);
            } catch (IllegalArgumentException e) {
                Logger.warn("FGC_Event", "unregister receiver IllegalArgumentException");
            }
        }
    }
}
