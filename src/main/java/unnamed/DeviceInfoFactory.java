/*
 * Picks and caches one AppConfigBase for the device type that DeviceTypeUtil reports. The first
 * call looks that type up in DEVICE_CLASSES and creates the class by reflection. An unknown type
 * or a failed creation falls back to AppMarketConfig. Later calls return the cached instance and
 * ignore the context.
 */
package unnamed;

import android.content.Context;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public class DeviceInfoFactory {
    public static final Map<Integer, Class<? extends AppConfigBase>> DEVICE_CLASSES = new HashMap();
    public static AppConfigBase deviceImpl = null;

    static {
        DEVICE_CLASSES.put(3, AppMarketCarConfig.class);
        DEVICE_CLASSES.put(1, DeviceType1Config.class);
        DEVICE_CLASSES.put(2, WearAppInfo.class);
        // Types 0 and 4 share AppMarketConfig, the same class used as the fallback.
        DEVICE_CLASSES.put(0, AppMarketConfig.class);
        DEVICE_CLASSES.put(4, AppMarketConfig.class);
        DEVICE_CLASSES.put(7, DeviceType7Config.class);
    }

    /**
     * Synchronized so that concurrent first calls create and cache only one instance.
     */
    public static synchronized AppConfigBase getDeviceInfo(Context context) {
        if (deviceImpl != null) {
            return deviceImpl;
        } else {
            Log.i("DeviceImplFactory", "deviceType: " + DeviceTypeUtil.getDeviceType(context));
            Class deviceClass = DEVICE_CLASSES.get(DeviceTypeUtil.getDeviceType(context));
            if (deviceClass == null) {
                return deviceImpl = new AppMarketConfig();
            } else {
                try {
                    deviceImpl = (AppConfigBase)deviceClass.newInstance();
                } catch (Throwable e) {
                    deviceImpl = new AppMarketConfig();
                    Log.e("DeviceImplFactory", "createDeviceInfo error and create default phone deviceinfo");
                }

                return deviceImpl;
            }
        }
    }
}
