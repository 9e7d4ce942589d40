/*
 * Drives reverse wireless charging and a light strap through BatteryManager methods that are
 * looked up by name at runtime. Each public operation follows the same chain: check the context,
 * fetch the battery service through getBatteryManager, resolve a method with ReflectionUtils, call
 * it through invokeMethod, then check the returned object's type before unboxing it. Any break in
 * that chain is logged and turned into a fallback value, false or -1, instead of an exception. The
 * class keeps no state between calls. The mode accessors delegate to BaseDeviceEnvironment, and
 * setBatterySaveMode writes a global setting.
 */
package unnamed;

import android.content.ContentResolver;
import android.content.Context;
import android.os.BatteryManager;
import android.provider.Settings;

import com.huawei.iotplatform.appcommon.base.openapi.log.Log;
import com.huawei.iotplatform.appcommon.base.openapi.utils.ReflectionUtils;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class WirelessChargeHelper
{
    /**
     * Log tag shared by every message from this class.
     */
    public static final String TAG = "a60";

    public static final String SUPPORT_WIRELESS_TX_METHOD = "supportWirelessTxCharge";

    public static final String ALTER_WIRELESS_TX_SWITCH_METHOD = "alterWirelessTxSwitch";

    public static final String GET_WIRELESS_TX_SWITCH_METHOD = "getWirelessTxSwitch";

    public static final String LIGHT_STRAP_CONTROL_METHOD = "lightStrapControl";

    public static final String LIGHT_STRAP_GET_VERSION_METHOD = "lightStrapGetVersion";

    public static final String SET_UEM_POWER_STATUS_METHOD = "setUemPowerStatus";

    public static final String GET_UEM_POWER_STATUS_METHOD = "getUemPowerStatus";

    public static final String USB_PHONE_CASE_ATTACH_STATE_KEY = "usb_phone_case_attach_state";

    /**
     * Arguments that setWirelessTxCharge passes to alterWirelessTxSwitch: enabling sends 7 and
     * disabling sends 6.
     */
    public static final int WIRELESS_TX_DISABLE = 6;

    public static final int WIRELESS_TX_ENABLE = 7;

    /**
     * The only code that switchLightStrap accepts as success, while setWirelessTxCharge accepts
     * any non-negative code.
     */
    public static final int RESULT_SUCCESS = 0;

    /**
     * Highest status that switchLightStrap accepts, so the valid range is 0 to 2 inclusive.
     */
    public static final int STRAP_MODE_MAX = 2;

    /**
     * Passes through whatever BaseDeviceEnvironment.getServiceAbility2 reports, with no mapping or
     * validation.
     */
    public static int getCurrentMode()
    {
        return BaseDeviceEnvironment.getServiceAbility2();
    }

    /**
     * Always returns true because the outcome of setMode is not checked, so callers cannot detect
     * a failed apply from the return value.
     */
    public static boolean applyMode(int mode)
    {
        BaseDeviceEnvironment.setMode(mode);
        return true;
    }

    public static boolean setWirelessTxCharge(Context context, boolean enable)
    {
        if (context == null)
        {
            Log.warn(true, TAG, new Object[] { "alertWirelessTxChargeSwitch, context is null" });
            return false;
        }
        BatteryManager batteryManager = getBatteryManager(context);
        if (batteryManager == null)
        {
            Log.warn(true, TAG, new Object[] { "alertWirelessTxChargeSwitch, batteryManager is null" });
            return false;
        }
        String tag = TAG;
        Log.warn(true, tag, new Object[] { "alertWirelessTxChargeSwitch, status : ", Boolean.valueOf(enable) });
        // The lookup is on the runtime class and asks for a single primitive int parameter. A
        // service without that exact signature yields null, and the method returns false.
        Method method = ReflectionUtils.getMethod(batteryManager.getClass(), "alterWirelessTxSwitch", new Class[] { Integer.TYPE });
        if (method == null)
        {
            Log.warn(true, tag, new Object[] { "alertWirelessTxChargeSwitch, can't get method" });
            return false;
        }
        // true maps to 7 (WIRELESS_TX_ENABLE) and false maps to 6 (WIRELESS_TX_DISABLE).
        Object result = invokeMethod(batteryManager, method, new Object[] { Integer.valueOf(enable ? 7 : 6) });
        // This check covers two cases at once: a null from a failed invocation and a return value
        // that is not an Integer.
        if (!(result instanceof Integer))
        {
            Log.info(true, tag, new Object[] { "alertWirelessTxChargeSwitch, result is not valid" });
            return false;
        }
        int resultCode = ((Integer)result).intValue();
        Log.info(true, tag, new Object[] { "alertWirelessTxChargeSwitch, result is : ", Integer.valueOf(resultCode) });
        // Any non-negative code counts as success. For example, 0 or 1 give true and -1 gives
        // false.
        return resultCode >= 0;
    }

    /**
     * Requires a non-null batteryManager, which the public callers check before calling. A missing
     * method, a failed call or a non-Boolean result are all read as unsupported.
     */
    public static boolean isSupportWirelessTxCharge(BatteryManager batteryManager)
    {
        Method method = ReflectionUtils.getMethod(batteryManager.getClass(), "supportWirelessTxCharge", new Class[0]);
        if (method == null)
        {
            Log.warn(true, TAG, new Object[] { "isSupportWirelessTxCharge, can't get method" });
            return false;
        }
        Object result = invokeMethod(batteryManager, method, new Object[0]);
        if (!(result instanceof Boolean))
        {
            Log.warn(true, TAG, new Object[] { "isSupportWirelessTxCharge, result is not valid" });
            return false;
        }
        boolean isSupported = ((Boolean)result).booleanValue();
        Log.info(true, TAG, new Object[] { "isSupportWirelessTxCharge : ", Boolean.valueOf(isSupported) });
        return isSupported;
    }

    /**
     * Requires a non-null context. Returns null instead of throwing when the service is absent or
     * has another type, so every caller null-checks the result.
     */
    public static BatteryManager getBatteryManager(Context context)
    {
        // "batterymanager" is the value of Context.BATTERY_SERVICE.
        Object service = context.getSystemService("batterymanager");
        if (!(service instanceof BatteryManager))
        {
            Log.warn(true, TAG, new Object[] { "getBatterManager, can't get service" });
            return null;
        }
        return (BatteryManager)service;
    }

    /**
     * Returns the raw int from lightStrapGetVersion, or -1 when any step fails. The code reads
     * that version getter; it does not make a separate status call.
     */
    public static int getLightStrapStatus(Context context)
    {
        if (context == null)
        {
            Log.warn(true, TAG, new Object[] { "getLightStrapStatus, context is null" });
            return -1;
        }
        BatteryManager batteryManager = getBatteryManager(context);
        if (batteryManager == null)
        {
            Log.warn(true, TAG, new Object[] { "getLightStrapStatus, batteryManager is null" });
            return -1;
        }
        String tag = TAG;
        Log.info(true, tag, new Object[] { "getLightStrapStatus" });
        Method method = ReflectionUtils.getMethod(batteryManager.getClass(), "lightStrapGetVersion", new Class[0]);
        if (method == null)
        {
            Log.warn(true, tag, new Object[] { "getLightStrapStatus, can't get method" });
            return -1;
        }
        Object result = invokeMethod(batteryManager, method, new Object[0]);
        if (!(result instanceof Integer))
        {
            Log.info(true, tag, new Object[] { "getLightStrapStatus, result is not valid" });
            return -1;
        }
        int status = ((Integer)result).intValue();
        Log.info(true, tag, new Object[] { "getLightStrapStatus : ", Integer.valueOf(status) });
        return status;
    }

    public static int getWirelessChargingMode(Context context)
    {
        if (context == null)
        {
            Log.warn(true, TAG, new Object[] { "getWirelessChargingMode, context is null" });
            return -1;
        }
        BatteryManager batteryManager = getBatteryManager(context);
        if (batteryManager == null)
        {
            Log.warn(true, TAG, new Object[] { "getWirelessChargingMode, batteryManager is null" });
            return -1;
        }
        // Support is checked before the getter lookup, so an unsupported device returns -1 without
        // getWirelessTxSwitch ever being resolved.
        if (!isSupportWirelessTxCharge(batteryManager))
        {
            Log.warn(true, TAG, new Object[] { "getWirelessChargingMode, not support" });
            return -1;
        }
        String tag = TAG;
        Log.warn(true, tag, new Object[] { "getWirelessChargingMode" });
        Method method = ReflectionUtils.getMethod(batteryManager.getClass(), "getWirelessTxSwitch", new Class[0]);
        if (method == null)
        {
            Log.warn(true, tag, new Object[] { "getWirelessChargingMode, can't get method" });
            return -1;
        }
        Object result = invokeMethod(batteryManager, method, new Object[0]);
        if (!(result instanceof Integer))
        {
            Log.info(true, tag, new Object[] { "getWirelessChargingMode, result is not valid" });
            return -1;
        }
        int mode = ((Integer)result).intValue();
        Log.info(true, tag, new Object[] { "getWirelessChargingMode, result is : ", Integer.valueOf(mode) });
        // The device's value is returned unchanged, not mapped onto WIRELESS_TX_ENABLE or
        // WIRELESS_TX_DISABLE.
        return mode;
    }

    /**
     * Turns the three checked reflective failures into a logged null, so each caller's instanceof
     * check also handles failure. The exception and its cause are not logged. Other unchecked
     * exceptions from Method.invoke, such as a NullPointerException for a null target on an
     * instance method, still propagate to the caller.
     */
    public static Object invokeMethod(Object target, Method method, Object... args)
    {
        try
        {
            return method.invoke(target, args);
        }
        catch (InvocationTargetException localInvocationTargetException)
        {
            Log.error(true, TAG, new Object[] { "invoke exception" });
            return null;
        }
        catch (IllegalAccessException localIllegalAccessException)
        {
            Log.error(true, TAG, new Object[] { "invoke exception" });
            return null;
        }
        catch (IllegalArgumentException localIllegalArgumentException)
        {
            Log.error(true, TAG, new Object[] { "invoke exception" });
        }
        // Reached only from the IllegalArgumentException branch, which has no return of its own.
        return null;
    }

    /**
     * Null-safe public entry point. It guards the context and the service, then defers to
     * isSupportWirelessTxCharge, so false means either unsupported or unreachable.
     */
    public static boolean isWirelessTxChargeSupported(Context context)
    {
        if (context == null)
        {
            Log.warn(true, TAG, new Object[] { "isSupportWirelessTxCharge, context is null" });
            return false;
        }
        BatteryManager batteryManager = getBatteryManager(context);
        if (batteryManager == null)
        {
            Log.warn(true, TAG, new Object[] { "isSupportWirelessTxCharge, batteryManager is null" });
            return false;
        }
        return isSupportWirelessTxCharge(batteryManager);
    }

    /**
     * Writes mode as an int under the global key usb_phone_case_attach_state and returns the
     * boolean from Settings.Global.putInt. There is no null check on context here, so a null
     * context throws instead of returning false.
     */
    public static boolean setBatterySaveMode(Context context, int mode)
    {
        Log.info(true, TAG, new Object[] { "setBatterySaveMode, mode  : ", Integer.valueOf(mode) });
        ContentResolver contentResolver = context.getContentResolver();
        return Settings.Global.putInt(contentResolver, "usb_phone_case_attach_state", mode);
    }

    public static boolean switchLightStrap(Context context, int status)
    {
        if (context == null)
        {
            Log.warn(true, TAG, new Object[] { "switchLightStrap, context is null" });
            return false;
        }
        // Rejects values outside 0..STRAP_MODE_MAX before any service lookup. For example, 3 or -1
        // returns false at once.
        if ((status < 0) || (status > 2))
        {
            Log.warn(true, TAG, new Object[] { "switchLightStrap, status invalid : ", Integer.valueOf(status) });
            return false;
        }
        BatteryManager batteryManager = getBatteryManager(context);
        if (batteryManager == null)
        {
            Log.warn(true, TAG, new Object[] { "switchLightStrap, batteryManager is null" });
            return false;
        }
        String tag = TAG;
        Log.info(true, tag, new Object[] { "switchLightStrap, status : ", Integer.valueOf(status) });
        // Looked up with one primitive int parameter, which matches the boxed Integer that
        // invokeMethod passes.
        Method method = ReflectionUtils.getMethod(batteryManager.getClass(), "lightStrapControl", new Class[] { Integer.TYPE });
        if (method == null)
        {
            Log.warn(true, tag, new Object[] { "switchLightStrap, can't get method" });
            return false;
        }
        Object result = invokeMethod(batteryManager, method, new Object[] { Integer.valueOf(status) });
        if (!(result instanceof Integer))
        {
            Log.info(true, tag, new Object[] { "switchLightStrap, result is not valid" });
            return false;
        }
        int resultCode = ((Integer)result).intValue();
        // Only an exact 0 (RESULT_SUCCESS) counts as success. This is stricter than
        // setWirelessTxCharge: a result of 1 gives false here but true there.
        boolean isSuccess = resultCode == 0;
        Log.info(true, tag, new Object[] { "switchLightStrap, isSuccess : ", Boolean.valueOf(isSuccess) });
        return isSuccess;
    }
}
