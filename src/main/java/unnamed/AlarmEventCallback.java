/*
 * Relays device data changes to one alarm listener. onResult turns the raw data into change
 * entities through parseChanges. It keeps only changes for devices that are in deviceIds, are
 * found by DeviceMgrOpenApi, lie in homeId when one is set and are supported for pkgNames. Each
 * alarm that DeviceAlarmManager.toAlarms builds from the changed services is then sent as its own
 * JSON string. A failed send removes the listener from the manager and ends the call.
 */
package unnamed;

import android.os.RemoteException;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.huawei.ailife.service.aidl.IDeviceAlarmEventListener;
import com.huawei.hilink.framework.aidl.ICommCallback;
import com.huawei.iotplatform.appcommon.base.openapi.log.Log;
import com.huawei.iotplatform.appcommon.base.openapi.utils.JsonUtil;
import com.huawei.iotplatform.appcommon.devicemanager.openapi.DeviceMgrOpenApi;
import com.huawei.iotplatform.appcommon.devicemanager.openapi.entity.DeviceDataChangeEntity;
import com.huawei.iotplatform.appcommon.homebase.db.store.ClientAppManager;
import com.huawei.iotplatform.appcommon.homebase.openapi.entity.DeviceAlarmEntity;
import com.huawei.iotplatform.appcommon.homebase.openapi.entity.device.HiLinkDeviceEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * MQTT profile data callback of a client's alarm listener (HomeEventManager.registerAlarmEventListener):
 * the changed alarm services of the listed devices of the home go to the listener, one alarm entity
 * (JSON) each.
 */
public class AlarmEventCallback extends ICommCallback.Stub {
    /**
     * Told to drop the listener once a send to it throws.
     */
    public final HomeEventManager manager;

    public final IDeviceAlarmEventListener listener;

    public final String homeId;

    /**
     * A null list lets no change through; see the check in onResult.
     */
    public final List<String> deviceIds;

    public final List<String> pkgNames;

    public AlarmEventCallback(HomeEventManager manager, IDeviceAlarmEventListener listener, String homeId,
        List<String> deviceIds, List<String> pkgNames) {
        this.manager = manager;
        this.listener = listener;
        this.homeId = homeId;
        this.deviceIds = deviceIds;
        this.pkgNames = pkgNames;
    }

    @Override
    public void onResult(String tag, int code, String event, String data) throws RemoteException {
        // Nothing is parsed or sent for a null listener or for null or empty data; tag, code and
        // event are never read.
        if (listener == null || TextUtils.isEmpty(data)) {
            return;
        }
        for (DeviceDataChangeEntity change : parseChanges(data)) {
            // Null entries are skipped here, as is any change whose device id is not in deviceIds.
            if (change == null || deviceIds == null || !deviceIds.contains(change.getDeviceId())) {
                continue;
            }
            HiLinkDeviceEntity device = DeviceMgrOpenApi.getDevice(change.getDeviceId());
            // An empty homeId turns off the home check, so devices of any home pass. A device that
            // DeviceMgrOpenApi does not return is dropped.
            if (device == null || (!TextUtils.isEmpty(homeId) && !TextUtils.equals(homeId, device.getHomeId()))
                || !ClientAppManager.getInstance().isDeviceSupport(pkgNames, device)) {
                continue;
            }
            for (DeviceAlarmEntity alarm : DeviceAlarmManager.toAlarms(device, change.getServices())) {
                try {
                    listener.onEvent(JsonUtil.toJsonString(alarm));
                } catch (RemoteException e) {
                    Log.error(true, HomeEventManager.TAG, "alarm onEvent exception");
                    // The return also stops the remaining alarms and changes of this data, so none
                    // of them reach any listener in this call.
                    manager.removeListener(listener);
                    return;
                }
            }
        }
    }

    /**
     * Accepts three shapes: a JSON array of changes; an object whose body is a string, array or
     * object, which is parsed again; or an object without such a body, read as one change. For
     * example, an object whose body is the string of an array recurses once and then takes the
     * array path. A null result from the array or object parse yields an empty list.
     */
    private static List<DeviceDataChangeEntity> parseChanges(String data) {
        List<DeviceDataChangeEntity> changes = new ArrayList<>();
        // Trimming lets an array with leading whitespace still take the array branch.
        String text = data.trim();
        if (text.startsWith("[")) {
            List<DeviceDataChangeEntity> list = JsonUtil.parseArray(text, DeviceDataChangeEntity.class);
            if (list != null) {
                changes.addAll(list);
            }
            return changes;
        }
        JSONObject json = JsonUtil.parseObject(text);
        if (json == null) {
            return changes;
        }
        Object body = json.get("body");
        if (body instanceof String) {
            return parseChanges((String) body);
        }
        if (body instanceof JSONArray || body instanceof JSONObject) {
            return parseChanges(JsonUtil.toJsonString(body));
        }
        changes.add(JsonUtil.parseObject(text, DeviceDataChangeEntity.class));
        return changes;
    }
}
