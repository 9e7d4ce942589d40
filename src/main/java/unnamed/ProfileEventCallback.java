/*
 * Filters and forwards events for one registered listener. The constructor flattens the
 * subscription filter into a set of device ids. onResult pulls a device id out of each event's
 * JSON and drops events outside that set or unsupported for the package names. It removes a
 * listener whose binder has died, and otherwise dispatches the event through HomeEventManager.
 */
package unnamed;

import android.os.RemoteException;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.huawei.ailife.service.aidl.IEventListener;
import com.huawei.hilink.framework.aidl.ICommCallback;
import com.huawei.iotplatform.appcommon.base.openapi.utils.JsonUtil;
import com.huawei.iotplatform.appcommon.devicemanager.openapi.DeviceMgrOpenApi;
import com.huawei.iotplatform.appcommon.homebase.db.store.ClientAppManager;
import com.huawei.iotplatform.appcommon.homebase.openapi.entity.device.HiLinkDeviceEntity;

import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * MQTT event callback of a client's event listener (HomeEventManager.doRegisterEventListener): each
 * event goes on as (event type, data), unless it names a device that the subscription's device
 * lists leave out or that the client apps may not see.
 */
public class ProfileEventCallback extends ICommCallback.Stub {
    public final HomeEventManager manager;

    public final IEventListener listener;

    public final List<String> pkgNames;

    /**
     * Holds the union of all filter lists, with duplicates collapsed; an empty set lets every
     * device through.
     */
    public final Set<String> deviceIds = new HashSet<>();

    public ProfileEventCallback(HomeEventManager manager, IEventListener listener, List<String> pkgNames,
        Map<String, List<String>> filter) {
        this.manager = manager;
        this.listener = listener;
        this.pkgNames = pkgNames;
        if (filter != null) {
            for (List<String> ids : filter.values()) {
                if (ids != null) {
                    deviceIds.addAll(ids);
                }
            }
        }
    }

    @Override
    public void onResult(String tag, int code, String event, String data) throws RemoteException {
        String deviceId = readDeviceId(data);
        // An event with no readable device id skips both device checks and goes straight to the
        // liveness check.
        if (!TextUtils.isEmpty(deviceId)) {
            if (!deviceIds.isEmpty() && !deviceIds.contains(deviceId)) {
                return;
            }
            HiLinkDeviceEntity device = DeviceMgrOpenApi.getDevice(deviceId);
            // A device the device manager does not know (null) is not filtered out here.
            if (device != null && !ClientAppManager.getInstance().isDeviceSupport(pkgNames, device)) {
                return;
            }
        }
        // This runs after the filters, so an event that was filtered away never triggers removal;
        // a dead binder also drops the current event. A null listener or a null binder skips this
        // check.
        if (listener != null && listener.asBinder() != null && !listener.asBinder().isBinderAlive()) {
            manager.removeListener(listener);
            return;
        }
        HomeEventManager.dispatchEvent(listener, code, event, data);
    }

    /**
     * The device id of an event's data ("devId" or "deviceId", also inside a "body" text), or null.
     */
    static String readDeviceId(String data) {
        // Text that does not start with an object brace returns null before any parsing.
        if (TextUtils.isEmpty(data) || !data.trim().startsWith("{")) {
            return null;
        }
        JSONObject json = JsonUtil.parseObject(data);
        if (json == null) {
            return null;
        }
        String deviceId = json.getString("devId");
        if (TextUtils.isEmpty(deviceId)) {
            deviceId = json.getString("deviceId");
        }
        // Only a string body is searched, recursively, and devId wins over deviceId at each level.
        // For example, a body text holding an object with devId d1 yields d1.
        if (TextUtils.isEmpty(deviceId) && json.get("body") instanceof String) {
            return readDeviceId(json.getString("body"));
        }
        return deviceId;
    }
}
