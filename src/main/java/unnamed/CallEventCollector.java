/*
 * Counts calls per service, per calling package and per function id, and later reports those
 * counts as events. onCallEvent looks up the caller's package from the binder calling uid and
 * increments a counter in the shared nested map while holding LOCK. flushEvents swaps that map for
 * an empty one under the same lock, then sends one event for each service and package pair, with
 * the counts encoded by toJson. formatCounts renders the same counts as plain text.
 */
package unnamed;

import android.os.Binder;
import android.text.TextUtils;
import android.util.SparseIntArray;

import com.alibaba.fastjson.JSONObject;
import com.huawei.iotplatform.appcommon.base.openapi.log.Log;
import com.huawei.iotplatform.appcommon.base.openapi.utils.JsonUtil;
import com.huawei.iotplatform.appcommon.base.openapi.utils.PackageUtil;
import com.huawei.iotplatform.appcommon.homebase.openapi.manager.CollectManager;

import java.util.HashMap;
import java.util.Map;

/**
 * The collector of the function call event.
 *
 */
public class CallEventCollector {
    /**
     * The class tag.
     */
    public static final String TAG = "CallEventCollector";

    public static final boolean DEBUG = false;

    public static final String EVENT_ID_CALL = "980000050";

    public static final String KEY_SERVICE_NAME = "servicename";

    public static final String KEY_CALLER_NAME = "callername";

    public static final String KEY_CALL_FUNC = "callfunc";

    public static final String KEY_CALL_DETAIL = "calldetail";

    /**
     * Maps service name to calling package name to function id to call count; flushEvents replaces
     * the whole map, so it is only read or written while holding LOCK.
     */
    public static volatile Map<String, Map<String, SparseIntArray>> callRecords = new HashMap<>();

    /**
     * Guards both the nested updates in onCallEvent and the map swap in flushEvents.
     */
    public static final Object LOCK = new Object();

    /**
     * Collect the function call event.
     *
     * @param serviceName The name of the service which was called.
     * @param funcName The id of the function which was called.
     */
    public static void onCallEvent(String serviceName, int funcName) {
        String packageName = PackageUtil.getPackageNameByUid(Binder.getCallingUid());
        // Calls whose uid resolves to no package name are logged and not counted.
        if (TextUtils.isEmpty(packageName)) {
            Log.info(true, TAG, "onCallEvent, invalid calling uid: ", Binder.getCallingUid());
            return;
        }
        SparseIntArray callCounts = null;
        int funcCount = 0;
        // Lookup, creation and increment form one step under the lock, because HashMap and
        // SparseIntArray are not thread safe and a flush could otherwise swap the map between the
        // lookup and the put.
        synchronized (LOCK) {
            Map<String, SparseIntArray> pkgCallCounts = callRecords.get(serviceName);
            if (pkgCallCounts == null) {
                pkgCallCounts = new HashMap<>();
                callRecords.put(serviceName, pkgCallCounts);
            } else {
                callCounts = pkgCallCounts.get(packageName);
            }
            if (callCounts == null) {
                callCounts = new SparseIntArray();
                callCounts.put(funcName, 1);
                pkgCallCounts.put(packageName, callCounts);
                funcCount = 1;
            } else {
                // SparseIntArray.get returns 0 for a missing key, so a new function id under a
                // known package starts at 1; for counts {7:2}, id 7 gives 3 and id 9 gives 1.
                funcCount = callCounts.get(funcName) + 1;
                callCounts.put(funcName, funcCount);
            }
        }

        // Logging happens after the lock is released, using the count captured inside it.
        Log.info(true, TAG, "onCallEvent:", serviceName, ", ", packageName, ", ", funcName,
            ", ", funcCount);
    }

    /**
     * Init the function call collector.
     */
    public static void init() {
    }

    /**
     * Reports all collected call records as events and starts a new collection.
     */
    public static void flushEvents() {
        Map<String, Map<String, SparseIntArray>> currRecords;
        synchronized (LOCK) {
            // New calls go into the fresh map, and onCallEvent only reaches callRecords under
            // LOCK, so the old map gets no further writes and can be read here without the lock.
            currRecords = callRecords;
            callRecords = new HashMap<>();
        }
        for (Map.Entry<String, Map<String, SparseIntArray>> entry : currRecords.entrySet()) {
            if (entry == null) {
                continue;
            }
            String serviceName = entry.getKey();
            Map<String, SparseIntArray> pkgCallCounts = entry.getValue();
            if (TextUtils.isEmpty(serviceName) || pkgCallCounts == null || pkgCallCounts.isEmpty()) {
                continue;
            }
            // The map is reused for every package of this service, with packageName and
            // functionCall overwritten each pass.
            HashMap<String, String> eventInfo = MapUtils.singletonMap("service", serviceName);
            for (Map.Entry<String, SparseIntArray> pkgEntry : pkgCallCounts.entrySet()) {
                if (pkgEntry == null || pkgEntry.getKey() == null || pkgEntry.getValue() == null) {
                    continue;
                }
                eventInfo.put("packageName", pkgEntry.getKey());
                eventInfo.put("functionCall", toJson(pkgEntry.getValue()));
                // A copy is handed over so that later puts into eventInfo do not change events
                // already sent.
                CollectManager.getInstance().hiEvent(992500603, new HashMap<String, Object>(eventInfo));
            }
        }
    }

    /**
     * Keys become decimal strings, so counts {7:3, 9:1} yield {"7":3,"9":1}; an empty array yields
     * an empty object.
     */
    public static String toJson(SparseIntArray callCounts) {
        JSONObject jsonCounts = new JSONObject();
        for (int i = 0; i < callCounts.size(); i++) {
            jsonCounts.put(String.valueOf(callCounts.keyAt(i)), callCounts.valueAt(i));
        }
        return JsonUtil.toJsonString(jsonCounts);
    }

    /**
     * Produces id:count pairs joined by commas, in ascending id order, such as "7:3,9:1"; an empty
     * array gives "".
     */
    public static String formatCounts(SparseIntArray callCounts) {
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < callCounts.size(); i++) {
            if (builder.length() > 0) {
                builder.append(",");
            }
            builder.append(callCounts.keyAt(i));
            builder.append(":");
            builder.append(callCounts.valueAt(i));
        }
        return builder.toString();
    }
}
