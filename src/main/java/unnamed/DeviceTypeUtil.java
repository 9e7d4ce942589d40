package unnamed;

import android.text.TextUtils;

import com.huawei.iotplatform.appcommon.homebase.db.store.MainHelpStore;
import com.huawei.iotplatform.appcommon.homebase.openapi.entity.MainHelpEntity;

/**
 * Device-type checks used while connecting a device for adding.
 */
public class DeviceTypeUtil {
    /**
     * Device type id of TVs (smart screens).
     */
    public static final String TV_DEVICE_TYPE = "09C";

    /**
     * TVs keep their existing bond, so unbinding is skipped for them. The type comes from the
     * device info, or from the product's help entry when the device info has none.
     */
    public static boolean needSkipUnbind(String deviceTypeId, String productId, boolean isSle) {
        String typeId = deviceTypeId;
        if (TextUtils.isEmpty(typeId) && !TextUtils.isEmpty(productId)) {
            MainHelpEntity entity = MainHelpStore.getInstance().get(productId);
            typeId = entity == null ? null : entity.getDeviceTypeId();
        }
        return TV_DEVICE_TYPE.equalsIgnoreCase(typeId);
    }
}
