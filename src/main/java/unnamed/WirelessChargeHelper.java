package unnamed;

import android.content.ContentResolver;
import android.content.Context;
import android.os.BatteryManager;
import android.provider.Settings;

import com.huawei.iotplatform.appcommon.base.openapi.log.Log;
import com.huawei.iotplatform.appcommon.base.openapi.utils.ReflectionUtils;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Reaches vendor BatteryManager methods by reflection. Entry points report a missing context,
 * service, method or result type as false or -1 instead of throwing.
 */
public class WirelessChargeHelper
{
    public static final String TAG = "a60";

    public static final String SUPPORT_WIRELESS_TX_METHOD = "supportWirelessTxCharge";

    public static final String ALTER_WIRELESS_TX_SWITCH_METHOD = "alterWirelessTxSwitch";

    public static final String GET_WIRELESS_TX_SWITCH_METHOD = "getWirelessTxSwitch";

    public static final String LIGHT_STRAP_CONTROL_METHOD = "lightStrapControl";

    public static final String LIGHT_STRAP_GET_VERSION_METHOD = "lightStrapGetVersion";

    public static final String SET_UEM_POWER_STATUS_METHOD = "setUemPowerStatus";

    public static final String GET_UEM_POWER_STATUS_METHOD = "getUemPowerStatus";

    public static final String USB_PHONE_CASE_ATTACH_STATE_KEY = "usb_phone_case_attach_state";

    public static final int WIRELESS_TX_DISABLE = 6;

    public static final int WIRELESS_TX_ENABLE = 7;

    public static final int RESULT_SUCCESS = 0;

    public static final int STRAP_MODE_MAX = 2;

    public static int getCurrentMode()
    {
        return BaseDeviceEnvironment.getServiceAbility2();
    }

    /**
     * Always returns true, whatever setMode does with the value.
     */
    public static boolean applyMode(int paramInt)
    {
        BaseDeviceEnvironment.setMode(paramInt);
        return true;
    }

    public static boolean setWirelessTxCharge(Context paramContext, boolean paramBoolean)
    {
        if (paramContext == null)
        {
            Log.warn(true, TAG, new Object[] { "alertWirelessTxChargeSwitch, context is null" });
            return false;
        }
        BatteryManager localBatteryManager = getBatteryManager(paramContext);
        if (localBatteryManager == null)
        {
            Log.warn(true, TAG, new Object[] { "alertWirelessTxChargeSwitch, batteryManager is null" });
            return false;
        }
        String str = TAG;
        Log.warn(true, str, new Object[] { "alertWirelessTxChargeSwitch, status : ", Boolean.valueOf(paramBoolean) });
        // The method is looked up with a single int parameter. The name literal must stay equal to
        // ALTER_WIRELESS_TX_SWITCH_METHOD.
        Method localMethod = ReflectionUtils.getMethod(localBatteryManager.getClass(), "alterWirelessTxSwitch", new Class[] { Integer.TYPE });
        if (localMethod == null)
        {
            Log.warn(true, str, new Object[] { "alertWirelessTxChargeSwitch, can't get method" });
            return false;
        }
        // true maps to WIRELESS_TX_ENABLE (7) and false maps to WIRELESS_TX_DISABLE (6).
        Object localObject = invokeMethod(localBatteryManager, localMethod, new Object[] { Integer.valueOf(paramBoolean ? 7 : 6) });
        // A null returned by a failed invokeMethod also ends up here, because null is not an
        // Integer.
        if (!(localObject instanceof Integer))
        {
            Log.info(true, str, new Object[] { "alertWirelessTxChargeSwitch, result is not valid" });
            return false;
        }
        int i = ((Integer)localObject).intValue();
        Log.info(true, str, new Object[] { "alertWirelessTxChargeSwitch, result is : ", Integer.valueOf(i) });
        // Any result of 0 or more counts as success, unlike switchLightStrap, which accepts only
        // RESULT_SUCCESS.
        return i >= 0;
    }

    /**
     * The argument must not be null; there is no check before getClass().
     */
    public static boolean isSupportWirelessTxCharge(BatteryManager paramBatteryManager)
    {
        Method localMethod = ReflectionUtils.getMethod(paramBatteryManager.getClass(), "supportWirelessTxCharge", new Class[0]);
        if (localMethod == null)
        {
            Log.warn(true, TAG, new Object[] { "isSupportWirelessTxCharge, can't get method" });
            return false;
        }
        Object localObject = invokeMethod(paramBatteryManager, localMethod, new Object[0]);
        if (!(localObject instanceof Boolean))
        {
            Log.warn(true, TAG, new Object[] { "isSupportWirelessTxCharge, result is not valid" });
            return false;
        }
        boolean bool = ((Boolean)localObject).booleanValue();
        Log.info(true, TAG, new Object[] { "isSupportWirelessTxCharge : ", Boolean.valueOf(bool) });
        return bool;
    }

    public static BatteryManager getBatteryManager(Context paramContext)
    {
        // "batterymanager" is the value of Context.BATTERY_SERVICE. The instanceof test also
        // rejects a null service.
        Object localObject = paramContext.getSystemService("batterymanager");
        if (!(localObject instanceof BatteryManager))
        {
            Log.warn(true, TAG, new Object[] { "getBatterManager, can't get service" });
            return null;
        }
        return (BatteryManager)localObject;
    }

    /**
     * Returns -1 on any failure; otherwise it returns the raw device value, so -1 is ambiguous.
     */
    public static int getLightStrapStatus(Context paramContext)
    {
        if (paramContext == null)
        {
            Log.warn(true, TAG, new Object[] { "getLightStrapStatus, context is null" });
            return -1;
        }
        BatteryManager localBatteryManager = getBatteryManager(paramContext);
        if (localBatteryManager == null)
        {
            Log.warn(true, TAG, new Object[] { "getLightStrapStatus, batteryManager is null" });
            return -1;
        }
        String str = TAG;
        Log.info(true, str, new Object[] { "getLightStrapStatus" });
        Method localMethod = ReflectionUtils.getMethod(localBatteryManager.getClass(), "lightStrapGetVersion", new Class[0]);
        if (localMethod == null)
        {
            Log.warn(true, str, new Object[] { "getLightStrapStatus, can't get method" });
            return -1;
        }
        Object localObject = invokeMethod(localBatteryManager, localMethod, new Object[0]);
        if (!(localObject instanceof Integer))
        {
            Log.info(true, str, new Object[] { "getLightStrapStatus, result is not valid" });
            return -1;
        }
        int i = ((Integer)localObject).intValue();
        Log.info(true, str, new Object[] { "getLightStrapStatus : ", Integer.valueOf(i) });
        return i;
    }

    public static int getWirelessChargingMode(Context paramContext)
    {
        if (paramContext == null)
        {
            Log.warn(true, TAG, new Object[] { "getWirelessChargingMode, context is null" });
            return -1;
        }
        BatteryManager localBatteryManager = getBatteryManager(paramContext);
        if (localBatteryManager == null)
        {
            Log.warn(true, TAG, new Object[] { "getWirelessChargingMode, batteryManager is null" });
            return -1;
        }
        // Support is checked first, so unsupported devices return -1 without getWirelessTxSwitch
        // ever being called.
        if (!isSupportWirelessTxCharge(localBatteryManager))
        {
            Log.warn(true, TAG, new Object[] { "getWirelessChargingMode, not support" });
            return -1;
        }
        String str = TAG;
        Log.warn(true, str, new Object[] { "getWirelessChargingMode" });
        Method localMethod = ReflectionUtils.getMethod(localBatteryManager.getClass(), "getWirelessTxSwitch", new Class[0]);
        if (localMethod == null)
        {
            Log.warn(true, str, new Object[] { "getWirelessChargingMode, can't get method" });
            return -1;
        }
        Object localObject = invokeMethod(localBatteryManager, localMethod, new Object[0]);
        if (!(localObject instanceof Integer))
        {
            Log.info(true, str, new Object[] { "getWirelessChargingMode, result is not valid" });
            return -1;
        }
        int i = ((Integer)localObject).intValue();
        Log.info(true, str, new Object[] { "getWirelessChargingMode, result is : ", Integer.valueOf(i) });
        return i;
    }

    /**
     * Only these three exceptions are turned into a null return, which callers treat as an invalid
     * result. Other runtime exceptions propagate.
     */
    public static Object invokeMethod(Object paramObject, Method paramMethod, Object... paramVarArgs)
    {
        try
        {
            return paramMethod.invoke(paramObject, paramVarArgs);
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
        return null;
    }

    public static boolean isWirelessTxChargeSupported(Context context)
    {
        if (context == null)
        {
            Log.warn(true, TAG, new Object[] { "isSupportWirelessTxCharge, context is null" });
            return false;
        }
        BatteryManager localBatteryManager = getBatteryManager(context);
        if (localBatteryManager == null)
        {
            Log.warn(true, TAG, new Object[] { "isSupportWirelessTxCharge, batteryManager is null" });
            return false;
        }
        return isSupportWirelessTxCharge(localBatteryManager);
    }

    /**
     * The context must not be null. The mode is written under USB_PHONE_CASE_ATTACH_STATE_KEY.
     * Writing Settings.Global needs system-level permission, otherwise putInt throws
     * SecurityException.
     */
    public static boolean setBatterySaveMode(Context context, int paramInt)
    {
        Log.info(true, TAG, new Object[] { "setBatterySaveMode, mode  : ", Integer.valueOf(paramInt) });
        ContentResolver localContentResolver = context.getContentResolver();
        return Settings.Global.putInt(localContentResolver, "usb_phone_case_attach_state", paramInt);
    }

    public static boolean switchLightStrap(Context paramContext, int paramInt)
    {
        if (paramContext == null)
        {
            Log.warn(true, TAG, new Object[] { "switchLightStrap, context is null" });
            return false;
        }
        // Accepts 0 to STRAP_MODE_MAX (2) inclusive. This is checked before any service lookup.
        if ((paramInt < 0) || (paramInt > 2))
        {
            Log.warn(true, TAG, new Object[] { "switchLightStrap, status invalid : ", Integer.valueOf(paramInt) });
            return false;
        }
        BatteryManager localBatteryManager = getBatteryManager(paramContext);
        if (localBatteryManager == null)
        {
            Log.warn(true, TAG, new Object[] { "switchLightStrap, batteryManager is null" });
            return false;
        }
        String str = TAG;
        Log.info(true, str, new Object[] { "switchLightStrap, status : ", Integer.valueOf(paramInt) });
        Method localMethod = ReflectionUtils.getMethod(localBatteryManager.getClass(), "lightStrapControl", new Class[] { Integer.TYPE });
        if (localMethod == null)
        {
            Log.warn(true, str, new Object[] { "switchLightStrap, can't get method" });
            return false;
        }
        Object localObject = invokeMethod(localBatteryManager, localMethod, new Object[] { Integer.valueOf(paramInt) });
        if (!(localObject instanceof Integer))
        {
            Log.info(true, str, new Object[] { "switchLightStrap, result is not valid" });
            return false;
        }
        int i = ((Integer)localObject).intValue();
        // Only RESULT_SUCCESS (0) counts as success; any other integer means failure.
        boolean bool = i == 0;
        Log.info(true, str, new Object[] { "switchLightStrap, isSuccess : ", Boolean.valueOf(bool) });
        return bool;
    }
}
