/*
 * Starts control commands for devices on a shared executor after checking the request. The map
 * must carry a deviceId and the type must have an adaptor in ScannerRegistry, otherwise the
 * callback gets code 9200. controlDeviceWithCheck first asks LocalControlManager whether the
 * device has a ready session and an auth code; if not, it runs a status sync task whose result
 * decides between doControl and code 9202. A single shared instance also keeps a per-device
 * failure count that isRetryExceeded reads.
 */
package unnamed;

import android.text.TextUtils;

import com.huawei.iotplatform.appcommon.base.openapi.callback.BaseCallback;
import com.huawei.iotplatform.appcommon.base.openapi.log.Log;
import com.huawei.iotplatform.appcommon.base.openapi.utils.ObjectConvertUtil;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class LocalDeviceControlManager {
    public static final String TAG = "LocalControl-LocalDeviceControlManager";
    public static final Object LOCK = new Object();
    /**
     * Volatile so that the double-checked lock in getInstance never publishes a partly built
     * instance to another thread.
     */
    public static volatile LocalDeviceControlManager instance = null;

    /**
     * Concurrent map keyed by device id; a success resets the count to 0 and each failure adds 1.
     */
    public Map<String, Integer> failureCounts = new ConcurrentHashMap<>();

    public static LocalDeviceControlManager getInstance() {
        if (instance == null) {
            synchronized (LOCK) {
                if (instance == null) {
                    instance = new LocalDeviceControlManager();
                }
            }
        }
        return instance;
    }

    public void controlDevice(String type, Map<String, ? extends Object> map, BaseCallback<Object> baseCallback, int retryCount) {
        // Missing inputs end the call silently, without invoking the callback, since there may be
        // none to report to.
        if (map == null || baseCallback == null || TextUtils.isEmpty(type)) {
            return;
        }
        String deviceId = ObjectConvertUtil.convertToGenerics(map.get("deviceId"), String.class);
        if (TextUtils.isEmpty(deviceId)) {
            baseCallback.onResult(9200, "device id null", null);
            return;
        }
        if (ScannerRegistry.getAdaptor(type) == null) {
            baseCallback.onResult(9200, "type id error", null);
            return;
        }
        Log.info(true, TAG, "start control device retry", Integer.valueOf(retryCount));
        DeviceControlTask deviceControlTask = new DeviceControlTask(type, deviceId, map, baseCallback);
        // Unlike doControl, this path hands the caller's retry count to the task before it runs.
        deviceControlTask.retryCount = retryCount;
        deviceControlTask.executeOnExecutor(TaskExecutors.EXECUTOR, new Void[0]);
    }

    public void updateFailureCount(String deviceId, boolean success) {
        if (success) {
            this.failureCounts.put(deviceId, 0);
            return;
        }
        // Example: a device with no entry gets 1 on its first failure, then 2 on the next, which
        // makes isRetryExceeded return true.
        Integer count = this.failureCounts.get(deviceId);
        if (count != null) {
            this.failureCounts.put(deviceId, Integer.valueOf(count.intValue() + 1));
        } else {
            this.failureCounts.put(deviceId, 1);
        }
    }

    /**
     * Expects a non-null map. The callback may be null, in which case errors are dropped.
     */
    public final void doControl(Map<String, ? extends Object> map, BaseCallback<Object> baseCallback) {
        String deviceId = ObjectConvertUtil.convertToGenerics(map.get("deviceId"), String.class);
        if (TextUtils.isEmpty(deviceId)) {
            if (baseCallback != null) {
                baseCallback.onResult(9200, "device id null", null);
            }
            return;
        }
        Object typeValue = map.get("type");
        String type;
        if (typeValue instanceof String) {
            type = (String) typeValue;
        } else {
            // A missing or non-String type falls back to type_HiLink before the adaptor lookup.
            type = "type_HiLink";
        }
        if (ScannerRegistry.getAdaptor(type) == null) {
            if (baseCallback != null) {
                baseCallback.onResult(9200, "type id error", null);
            }
            return;
        }
        Log.info(true, TAG, "start control device");
        new DeviceControlTask(type, deviceId, map, baseCallback).executeOnExecutor(TaskExecutors.EXECUTOR, new Void[0]);
    }

    public void controlDeviceWithCheck(Map<String, ? extends Object> map, BaseCallback<Object> baseCallback) {
        if (baseCallback == null) {
            return;
        }
        if (map == null || map.isEmpty()) {
            baseCallback.onResult(9200, "data id null", null);
            return;
        }
        String deviceId = ObjectConvertUtil.convertToGenerics(map.get("deviceId"), String.class);
        if (TextUtils.isEmpty(deviceId)) {
            baseCallback.onResult(9200, "device id err", null);
        } else if (isDeviceOnline(deviceId)) {
            Log.info(true, TAG, "begin control device");
            doControl(map, baseCallback);
        } else {
            Log.info(true, TAG, "device status abnormal");
            // The task's result arrives through the lambda, so control happens later on the
            // executor or not at all.
            new DeviceControlSyncTask(deviceId, false,
                    (code, message, data) -> onStatusChecked(map, baseCallback, code, message, data))
                    .executeOnExecutor(TaskExecutors.EXECUTOR, new Void[0]);
        }
    }

    public final void onStatusChecked(Map map, BaseCallback baseCallback, int code, String message, Object data) {
        if (code == 0) {
            doControl(map, baseCallback);
        } else {
            // The sync task's own message and data are discarded; the caller only sees 9202.
            baseCallback.onResult(9202, "Error", null);
        }
    }

    public boolean isDeviceOnline(String deviceId) {
        if (!LocalControlManager.getInstance().isSessionReady(deviceId)) {
            return false;
        }
        if (LocalControlManager.getInstance().hasAuthCode(deviceId)) {
            return true;
        }
        return false;
    }

    public boolean isRetryExceeded(String deviceId) {
        if (!this.failureCounts.containsKey(deviceId)) {
            return false;
        }
        Integer failures = this.failureCounts.get(deviceId);
        // Exceeded means at least two failures since the last success; a count of 0 or 1, or no
        // entry, returns false.
        if (failures == null || failures.intValue() < 2) {
            return false;
        }
        return true;
    }
}
