/*
 * Looks up one field inside the JSON data of a device's service. It returns an empty string when
 * the device, its service list, the service id or the key is missing, when no service matches, or
 * when the data is null or JsonUtil yields no object.
 */
package unnamed;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.huawei.iotplatform.appcommon.base.openapi.utils.JsonUtil;
import com.huawei.iotplatform.appcommon.homebase.openapi.entity.device.HiLinkDeviceEntity;
import com.huawei.iotplatform.appcommon.homebase.openapi.entity.device.ServiceEntity;

import java.util.Iterator;
import java.util.List;

public class DeviceServiceUtil {
    public static String getServiceDataValue(HiLinkDeviceEntity deviceEntity, String serviceId, String key) {
        String value = "";
        if (deviceEntity == null) {
            return "";
        }
        List<ServiceEntity> serviceList = deviceEntity.getServices();
        if (serviceList != null && !TextUtils.isEmpty(serviceId) && !TextUtils.isEmpty(key)) {
            Iterator<ServiceEntity> iterator = serviceList.iterator();

            // Only the first service with a matching id is read
            ServiceEntity serviceEntity;
            // Skips null entries and services whose id differs; running out of services returns
            // the empty default.
            do {
                if (!iterator.hasNext()) {
                    return value;
                }

                serviceEntity = iterator.next();
            } while (serviceEntity == null || !TextUtils.equals(serviceId, serviceEntity.getServiceId()));

            String data = serviceEntity.getData();
            if (data != null) {
                JSONObject jsonData = JsonUtil.parseObject(data);
                if (jsonData != null) {
                    // Example: data {"on":1} with key on gives "1".
                    value = jsonData.getString(key);
                }
            }
        }
        return value;
    }
}
