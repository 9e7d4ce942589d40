/*
 * Serves as control channel type 3: it reports itself available only when a home ID is set and the
 * service ID has no slash or is a gateway ID, and it passes each valid control request to a
 * CloudDeviceControlTask started through executeParallel.
 */
package unnamed;

import android.text.TextUtils;

import com.huawei.iotplatform.appcommon.base.openapi.log.Log;
import com.huawei.iotplatform.appcommon.devicemanager.control.ControlChannelInterface;
import com.huawei.iotplatform.appcommon.devicemanager.openapi.ControlRequestEntity;

import java.util.Map;

public class HttpsControlChannel implements ControlChannelInterface {
    public static final String TAG = "HttpsControlChannel";

    @Override
    public int getChannelType() {
        return 3;
    }

    public HttpsControlChannel() {
    }

    @Override
    public boolean isAvailable(String deviceId, String serviceId, Map<String, ?> map) {
        if (TextUtils.isEmpty(serviceId)) {
            Log.warn(true, TAG, "isAvailable serviceId is empty");
            return false;
        }
        // A service ID such as "a/b" is refused unless DeviceUtil recognizes it as a gateway ID.
        if (serviceId.contains("/") && !DeviceUtil.isGatewayId(serviceId)) {
            return false;
        }
        // XOR with true negates, so this returns true only when a home ID is present.
        return TextUtils.isEmpty(BaseDeviceEnvironment.getHomeId()) ^ true;
    }

    @Override
    public void controlDevice(ControlRequestEntity request) {
        modifyDeviceProperty(request);
    }

    public final void modifyDeviceProperty(ControlRequestEntity entity) {
        // Without a callback no result can be reported, so the request is only logged and dropped.
        if (entity == null || entity.getCallback() == null) {
            Log.warn(true, TAG, "modifyDeviceProperty input is null");
            return;
        }
        if (TextUtils.isEmpty(entity.getDeviceId()) || TextUtils.isEmpty(entity.getServiceId())) {
            Log.warn(true, TAG, "modifyDeviceProperty parameter be null");
            // Reports error code -4 through the callback, and no task is started.
            entity.getCallback().onResult(-4, "invalid parameter", null);
        } else {
            new CloudDeviceControlTask(entity).executeParallel();
        }
    }

    /**
     * The argument is ignored, so this behaves like the no-argument constructor.
     */
    public HttpsControlChannel(int unused) {
    }
}
