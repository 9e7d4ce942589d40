/*
 * Classifies devices by product code for full-scene handling and decides whether a device is
 * handled locally. isLocalDevice first asks getDeviceProtocol, which accepts only codes in
 * FULL_SCENE_PRODUCT_IDS or a "025" code whose MainHelpStore entry has platform healthEco, and
 * then reads the protocol type from the DeviceConfigManager profile. When that protocol is not
 * WiFi, BLE or empty, the type field of the managerNode service data decides.
 * isManagerIdentifierMatch separately checks whether this phone's MAC hash appears in the device's
 * manager identifier list.
 */
package unnamed;

import android.text.TextUtils;

import com.huawei.iotplatform.appcommon.base.openapi.log.Log;
import com.huawei.iotplatform.appcommon.base.openapi.utils.CommonLibUtil;
import com.huawei.iotplatform.appcommon.homebase.db.store.MainHelpStore;
import com.huawei.iotplatform.appcommon.homebase.openapi.entity.MainHelpEntity;
import com.huawei.iotplatform.appcommon.homebase.openapi.entity.device.HiLinkDeviceEntity;
import com.huawei.iotplatform.appcommon.homebase.openapi.entity.deviceprofile.DeviceProfile;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;

public class FullSceneUtils {
    public static final String TAG = "FullSceneUtils";

    /**
     * Membership here makes isFullSceneProduct true by itself; "082" and "084" also have their own
     * narrower checks below.
     */
    public static final List<String> FULL_SCENE_PRODUCT_IDS = Arrays.asList("082", "084", "06D", "06E");

    public static final String PLATFORM_HEALTH_ECO = "healthEco";

    public static final String KEY_MANAGER_NODE = "managerNode";

    public static final String KEY_MANAGER_IDENTIFIER_LIST = "characteristic.managerIdentifierList2";

    public static final String KEY_TYPE = "type";

    public static final String VALUE_LOCAL = "local";

    public static final String VALUE_CLOUD = "cloud";

    public static final String PROTOCOL_BLE = "BLE";

    public static final String PROTOCOL_WIFI = "WiFi";

    /**
     * Returns true only when both strings are non-empty and the upper-cased MAC hash occurs as a
     * substring of the list; for example, list "AB12,CD34" with hash "cd34" matches. The list is
     * not upper-cased, so a list stored in lower case fails to match a hash that contains letters.
     */
    public static boolean isManagerIdentifierMatch(HiLinkDeviceEntity device) {
        if (device == null) {
            return false;
        }
        String identifierList = DeviceUtil.getServiceData(device, KEY_MANAGER_NODE, KEY_MANAGER_IDENTIFIER_LIST);
        String masterId = PhoneIdUtil.getMacHash();
        CommonLibUtil.fuzzyData(identifierList);
        CommonLibUtil.fuzzyData(masterId);
        if (TextUtils.isEmpty(identifierList) || TextUtils.isEmpty(masterId)) {
            Log.info(true, TAG, "empty identifier or identifierList");
            return false;
        }
        return identifierList.contains(masterId.toUpperCase(Locale.ROOT));
    }

    public static boolean isSpecialProductId(String productId) {
        return TextUtils.equals(productId, "082") || TextUtils.equals(productId, "084");
    }

    public static boolean isLocalDevice(String deviceType, HiLinkDeviceEntity device) {
        if (device == null || TextUtils.isEmpty(deviceType)) {
            return false;
        }
        // The device's own type goes first and the deviceType argument second, so the argument is
        // the key for the health-eco store lookup and the profile lookup.
        String deviceProtocolType = getDeviceProtocol(device.getDeviceType(), deviceType);
        Log.info(true, TAG, StringConcat.concat("productId is ", deviceType, ", deviceProtocolType is "),
                deviceProtocolType);
        // Protocol decides first: WiFi or empty (not a full-scene code, or no profile) means not
        // local, and BLE means local. Any other value falls through to the managerNode type.
        if (PROTOCOL_WIFI.equalsIgnoreCase(deviceProtocolType)) {
            return false;
        } else if (TextUtils.isEmpty(deviceProtocolType)) {
            return false;
        } else if (PROTOCOL_BLE.equalsIgnoreCase(deviceProtocolType)) {
            return true;
        }
        String type = DeviceUtil.getServiceData(device, KEY_MANAGER_NODE, KEY_TYPE);
        Log.info(true, TAG, "type is ", type);
        // Comparison ignores case, so "Local" or "CLOUD" both count; a missing or unknown type is
        // logged and treated as not local.
        if (VALUE_CLOUD.equalsIgnoreCase(type)) {
            return false;
        } else if (VALUE_LOCAL.equalsIgnoreCase(type)) {
            return true;
        }
        Log.warn(true, TAG, "wrong type");
        return false;
    }

    public static boolean isFullSceneProduct(String deviceType, String productId) {
        return FULL_SCENE_PRODUCT_IDS.contains(deviceType) || isHealthEcoProduct(deviceType, productId);
    }

    public static boolean isProductId082(String productId) {
        return TextUtils.equals(productId, "082");
    }

    /**
     * The "025" check on the first argument runs before MainHelpStore is touched, so other codes
     * never cost a store lookup; the second argument is the store key.
     */
    public static boolean isHealthEcoProduct(String productId, String deviceId) {
        if (!TextUtils.equals(productId, "025")) {
            return false;
        }
        MainHelpEntity deviceById = MainHelpStore.getInstance().get(deviceId);
        if (deviceById != null && TextUtils.equals(PLATFORM_HEALTH_ECO, deviceById.getPlatform())) {
            return true;
        }
        return false;
    }

    /**
     * Returns an empty string rather than null when the pair is not full-scene or no profile
     * exists for the second argument; isLocalDevice reads empty as not local.
     */
    public static String getDeviceProtocol(String productId, String deviceType) {
        if (!isFullSceneProduct(productId, deviceType)) {
            return "";
        }
        DeviceProfile profile = DeviceConfigManager.getInstance().getProfileEntity(deviceType);
        if (profile == null) {
            Log.error(true, TAG, StringConcat.concat("productId=", deviceType, " , profile is empty."));
            return "";
        }
        return profile.getProtocolType();
    }

    public static boolean isProductId084(String productId) {
        return TextUtils.equals(productId, "084");
    }

    public static boolean isProductId06DOr06E(String deviceType) {
        return TextUtils.equals(deviceType, "06D") || TextUtils.equals(deviceType, "06E");
    }
}
