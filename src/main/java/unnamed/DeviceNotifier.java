/*
 * Requests a full data report from a HiLink device over local control and passes the reply on for
 * dispatch. notifyDevice runs a chain of checks: the type, a stored local record, data-report
 * support, online state and a non-empty stored id. It returns silently at the first check that
 * fails; otherwise it builds a control request map and sends it with a LocalControlCallback. That
 * callback keeps the local record and forwards a HiLinkControlResponse to LocalControlManager only
 * when the error code is 0.
 */
package unnamed;

import android.text.TextUtils;

import com.huawei.iotplatform.appcommon.base.openapi.callback.BaseCallback;
import com.huawei.iotplatform.appcommon.base.openapi.log.Log;
import com.huawei.iotplatform.appcommon.base.openapi.utils.CommonLibUtil;
import com.huawei.iotplatform.appcommon.homebase.db.table.DeviceLocalControlTable;
import com.huawei.iotplatform.appcommon.localcontrol.openapi.entity.HiLinkControlResponse;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * Notifies device local info
 *
 */
public class DeviceNotifier {
    public static final String TAG = "v2b";
    public static final String TYPE_ALL_SERVICE = "allSevice";
    public static final String KEY_TYPE = "type";
    public static final long CONTROL_TIMEOUT_MS = 2000;
    /**
     * Marked volatile so the double-checked locking in getInstance publishes a fully constructed
     * object to other threads.
     */
    public static volatile DeviceNotifier instance = null;
    public static final Object LOCK = new Object();

    public static DeviceNotifier getInstance() {
        // The first check skips the lock once the instance exists; the second check inside the
        // lock stops two threads that both saw null from each creating one.
        if (instance == null) {
            synchronized (LOCK) {
                if (instance == null) {
                    instance = new DeviceNotifier();
                }
            }
        }
        return instance;
    }

    public static String getTag() {
        return TAG;
    }

    /**
     * notify device
     *
     * @param type     local device type
     * @param deviceId device id
     */
    public void notifyDevice(String type, String deviceId) {
        Log.info(true, TAG,
                "notifyDevice: type = ", type, ", deviceId = ", CommonLibUtil.fuzzyData(deviceId));
        // A null type also returns here, because equals on the literal gives false for null.
        if (!"type_HiLink".equals(type)) {
            return;
        }
        DeviceLocalControlTable localDevice = LocalControlManager.getInstance()
                .getLocalDevice(deviceId);
        if (localDevice == null) {
            return;
        }
        boolean isSupport = LocalControlManager.getInstance()
                .isSupportDataReport(localDevice);
        if (!isSupport) {
            return;
        }
        if (!LocalDeviceControlManager.getInstance().isDeviceOnline(deviceId)) {
            return;
        }
        // This tests the id held by the stored record, not the deviceId argument.
        if (TextUtils.isEmpty(localDevice.getDeviceId())) {
            return;
        }
        Log.info(true, TAG, "notifyDevice", CommonLibUtil.fuzzyData(deviceId));
        // A fresh random uuid is generated for each request sent.
        String uuid = UUID.randomUUID().toString();
        Map<String, Object> map = PairMapUtil.newPairMap("deviceId", deviceId, "serviceId",
                "devDataInfo");
        map.put("uuid", uuid);
        map.put("type", "type_HiLink");
        // The timeout is stored as a boxed Long of 2000 milliseconds.
        map.put("control_timeout", CONTROL_TIMEOUT_MS);

        Map<String, Object> data = new HashMap<>();
        // The nested payload carries one entry, type set to TYPE_ALL_SERVICE, under the request's
        // data key.
        data.put(KEY_TYPE, TYPE_ALL_SERVICE);
        map.put("data", data);

        BaseCallback callback = new LocalControlCallback(localDevice);
        LocalDeviceControlManager.getInstance().controlDeviceWithCheck(map, callback);
    }

    public static class LocalControlCallback implements BaseCallback<Object> {
        public DeviceLocalControlTable table;

        public LocalControlCallback(DeviceLocalControlTable localTable) {
            this.table = localTable;
        }

        @Override
        public void onResult(int errorCode, String message, Object object) {
            // A null record ends the callback before anything is logged.
            if (table == null) {
                return;
            }
            Log.info(true, DeviceNotifier.getTag(), CommonLibUtil.fuzzyData(table.getDeviceId()), "Notify call end",
                    errorCode);
            // A nonzero code, or a success whose object is not a HiLinkControlResponse (null
            // included), is logged and dropped; only a matching success reaches
            // dispatchDeviceData.
            if (errorCode != 0) {
                Log.info(true, TAG, "get local deviceInfo faild");
                return;
            } else if (!(object instanceof HiLinkControlResponse)) {
                Log.info(true, TAG, "get local deviceInfo invaild");
                return;
            }
            Log.info(true, TAG, "get local deviceInfo success");
            LocalControlManager.getInstance()
                    .dispatchDeviceData((HiLinkControlResponse) object);
        }
    }
}
