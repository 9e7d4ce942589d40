/*
 * Picks the BLE device-adding implementation for a bind request from the request's config type.
 * Most types map straight to one adder class. Types 0 and 3 also look at the product ID through
 * the shared BluetoothDeviceHelper and pick between two classes. The caller must handle a null
 * return, which comes back for any config type not listed in the switch.
 */
package unnamed;

import android.content.Context;

import com.huawei.iotplatform.appcommon.base.openapi.log.Log;
import com.huawei.iotplatform.appcommon.deviceadd.api.entity.DeviceBindEntity;

/**
 * ADV manager factory
 */
public class AdvBleManagerFactory {
    public static final String TAG = "mvb";

    /**
     * create ADV manager
     *
     * @param context Context
     * @param deviceBindEntity DeviceBindEntity
     * @return BleDeviceAdder, or null for an unknown config type
     */
    public static BleDeviceAdder createAdvBleManager(Context context, DeviceBindEntity deviceBindEntity) {
        // The config type alone selects the branch; the entity is passed unchanged to whichever
        // adder gets built.
        int configType = deviceBindEntity.getConfigType();
        Log.info(true, TAG, "create-advBle manager, config type: ", configType);
        // Only 0–5 and 14–16 are handled, so for example 6 through 13 fall through to the default
        // and yield null.
        switch (configType) {
            case 0:
                return createByProductSupport(context, deviceBindEntity);
            case 1:
                return new BleAdvRegistration(context, deviceBindEntity, 0);
            case 2:
                return new DeviceRegisterAdvBleTask(context, deviceBindEntity);
            case 3:
                return createByProductOverride(context, deviceBindEntity);
            case 4:
                return new DeviceRegisterTask(context, deviceBindEntity);
            case 5:
                return new BleAdvDeviceRegister(context, deviceBindEntity);
            case 14:
                return new AdvBleConfigAdder(context, deviceBindEntity, 0);
            case 15:
                return new KitAuthProxy(context, deviceBindEntity, 0);
            case 16:
                return new ThirdPartyActivateProcess(context, deviceBindEntity);
            default:
                // Logs the rejected type before returning null, so a failed bind can be traced to
                // its config type.
                Log.warn(true, TAG, "create-advBle manager fail, error config type: ", configType);
                return null;
        }
    }

    /**
     * Used for config type 0: HMS-auth products get BleAdvDeviceAdd, and all other products get
     * AdvBleRegistration.
     */
    public static BleDeviceAdder createByProductSupport(Context context, DeviceBindEntity deviceBindEntity) {
        // Starts empty so that a request without add-device info still gives the helper a non-null
        // product ID.
        String productId = "";
        if (deviceBindEntity.getAddDeviceInfo() != null) {
            productId = deviceBindEntity.getAddDeviceInfo().getProductId();
        }

        BluetoothDeviceHelper bleHelper = BluetoothDeviceHelper.getInstance();
        if (bleHelper.isHiLinkBleHmsAuthDevice(productId)) {
            return new BleAdvDeviceAdd(context, deviceBindEntity);
        } else {
            return new AdvBleRegistration(context, deviceBindEntity, 0);
        }
    }

    /**
     * Used for config type 3: products the helper reports as open-register get
     * HiBeaconRegisterHandler, and all other products get BleDeviceRegisterPresenter.
     */
    public static BleDeviceAdder createByProductOverride(Context context, DeviceBindEntity deviceBindEntity) {
        String productId = "";
        if (deviceBindEntity.getAddDeviceInfo() != null) {
            productId = deviceBindEntity.getAddDeviceInfo().getProductId();
        }

        BluetoothDeviceHelper bleHelper = BluetoothDeviceHelper.getInstance();
        if (bleHelper.isHiLinkBleOpenRegisterDevice(productId)) {
            return new HiBeaconRegisterHandler(context, deviceBindEntity);
        } else {
            return new BleDeviceRegisterPresenter(context, deviceBindEntity);
        }
    }
}
