/*
 * Collects one hub's device list for a caller that waits on a CountDownLatch. onResult parses the
 * JSON array, stamps each non-null device with homeId and appends it to the shared result list.
 * The latch is counted down in a finally block, so the waiter is released on success, on a failed
 * code and on a parse exception alike.
 */
package unnamed;

import com.huawei.iotplatform.appcommon.base.openapi.log.Log;
import com.huawei.iotplatform.appcommon.base.openapi.utils.JsonUtil;
import com.huawei.iotplatform.appcommon.homebase.openapi.entity.device.HiLinkDeviceEntity;

import java.util.List;
import java.util.concurrent.CountDownLatch;

/**
 * Collects the hub's device list into result, each device marked with the hub home, and then
 * releases the waiting caller. A failed or unreadable answer leaves result as it was.
 */
public class DeviceListCallback extends FragmentedResultCallback {
    private static final String TAG = "HubDeviceManager";

    public final HubDeviceManager owner;

    public final String homeId;

    public final List<HiLinkDeviceEntity> result;

    public final CountDownLatch latch;

    public DeviceListCallback(HubDeviceManager owner, String homeId, List<HiLinkDeviceEntity> result,
        CountDownLatch latch) {
        this.owner = owner;
        this.homeId = homeId;
        this.result = result;
        this.latch = latch;
    }

    @Override
    public void onResult(int code, String message, String data) {
        try {
            // A non-zero code and a body that parses to null both take the warning path; null
            // entries inside a parsed array are skipped rather than added.
            List<HiLinkDeviceEntity> devices = code == 0 ? JsonUtil.parseArray(data, HiLinkDeviceEntity.class) : null;
            if (devices == null) {
                Log.warn(true, TAG, "getHubDeviceList fail code:", code);
                return;
            }
            for (HiLinkDeviceEntity device : devices) {
                if (device != null) {
                    device.setHomeId(homeId);
                    result.add(device);
                }
            }
        } finally {
            latch.countDown();
        }
    }
}
