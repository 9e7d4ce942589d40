/*
 * Turns a device type and an on/off command into a named intent and sends that intent to a group
 * of devices. controlMultiDevices validates the input and reads a stored device id from shared
 * preferences. If the device is known locally, it controls it directly; otherwise it first
 * requests devices from the cloud and then controls. Control collects the ids listed in the
 * device's deviceManage/devList service, narrows them to the device's room, and runs the send on
 * the thread pool. Every failure path reports code -1 with an empty list to the callback.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.huawei.iotplatform.appcommon.base.openapi.callback.BaseCallback;
import com.huawei.iotplatform.appcommon.base.openapi.log.Log;
import com.huawei.iotplatform.appcommon.base.openapi.utils.CompatUtil;
import com.huawei.iotplatform.appcommon.base.openapi.utils.JsonUtil;
import com.huawei.iotplatform.appcommon.base.openapi.utils.ThreadPoolUtil;
import com.huawei.iotplatform.appcommon.devicemanager.openapi.DeviceMgrOpenApi;
import com.huawei.iotplatform.appcommon.homebase.db.DeviceManager;
import com.huawei.iotplatform.appcommon.homebase.openapi.entity.device.HiLinkDeviceEntity;
import com.huawei.iotplatform.appcommon.homebase.openapi.entity.device.ServiceEntity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class SmartDeviceController {
    public static final String TAG = "jta";
    public static final String SERVICE_DEVICE_MANAGE = "deviceManage";
    public static final String SERVICE_DEV_LIST = "devList";
    public static final String KEY_ID = "id";
    public static final String KEY_DEVICE_ID = "device_id";
    public static final String TYPE_LIGHT = "Light";
    public static final String TYPE_SUNSHADE = "Sunshade";
    public static final String TYPE_ENVIRONMENT = "Environment";
    public static final String ACTION_ON = "on";
    public static final String ACTION_OFF = "off";
    public static final SmartDeviceController INSTANCE = new SmartDeviceController();
    /**
     * Each accepted type maps to a two-element list, where index 0 is the intent for "on" and
     * index 1 is the intent for "off". resolveIntentName depends on this order.
     */
    public static Map<String, List<String>> intentMap;

    static {
        intentMap = new ConcurrentHashMap<>();
        List<String> lightIntentList = Arrays.asList("light_intent_open", "light_intent_open_reverse");
        List<String> curtainIntentList = Arrays.asList("sunshade_intent_open_curtain", "sunshade_intent_open_curtain_reverse");
        List<String> airConIntentList = Arrays.asList("environment_intent_open_air_conditioner", "environment_intent_open_air_conditioner_reverse");
        intentMap.put("Light", lightIntentList);
        intentMap.put("Sunshade", curtainIntentList);
        intentMap.put("Environment", airConIntentList);
    }

    public static SmartDeviceController getInstance() {
        return INSTANCE;
    }

    /**
     * Reduces the skill result to the callback contract: code 0 with a success message, or -1 with
     * msg appended. The data string is not passed on, and the list is always empty.
     */
    public static void handleSendResult(BaseCallback callback, int resultCode, String msg, String data) {
        String resultMsg;
        int code = 0;
        List<HiLinkDeviceEntity> copyData = CompatUtil.emptyList();
        if (resultCode != 0) {
            Log.error(true, TAG, new Object[]{TwoStringConcat.concat("error msg:", msg)});
            resultMsg = "send command fail:" + msg;
            code = -1;
        } else {
            resultMsg = "send command success.";
        }
        callback.onResult(code, resultMsg, copyData);
    }

    /**
     * Runs on a pool thread started by controlDevice, and the skill result is routed through
     * handleSendResult.
     */
    public static void sendControl(String intentName, List<String> devices, BaseCallback callback) {
        Log.info(true, TAG, new Object[]{"start control.", "intentName:", intentName});
        SkillDeviceHelper.getInstance().executeSkill(null, intentName, devices, null, ((resultCode, msg, data) -> handleSendResult(callback, resultCode, msg, data)));
    }

    /**
     * Keeps only the ids in deviceIds whose locally stored entity is in the given room. The output
     * follows the order of the stored entities, not the order of deviceIds.
     */
    public final List<String> filterByRoomId(Long roomId, List<String> deviceIds) {
        String roomIdStr = String.valueOf(roomId);
        // When there is no room or no stored device, the input comes back unfiltered rather than
        // emptied.
        if (roomId == null) {
            Log.warn(true, TAG, new Object[]{"roomId is null."});
            return deviceIds;
        }
        List<HiLinkDeviceEntity> entities = DeviceManager.getInstance().get();
        if (entities == null || entities.isEmpty()) {
            Log.warn(true, TAG, new Object[]{"filterByRoomId get devices is null"});
            return deviceIds;
        }
        ArrayList<String> filtedIds = new ArrayList<>();
        for (HiLinkDeviceEntity deviceEntity : entities) {
            // Rooms are compared as strings, so an entity with a null room becomes "null" and
            // never matches. Ids that have no locally stored entity are dropped.
            if (deviceIds.contains(deviceEntity.getDeviceId()) && roomIdStr.equals(String.valueOf(deviceEntity.getRoomId()))) {
                filtedIds.add(deviceEntity.getDeviceId());
            }
        }
        Log.info(true, TAG, new Object[]{"filter end size:", Integer.valueOf(filtedIds.size())});
        return filtedIds;
    }

    /**
     * Starts from a list holding deviceId itself and appends the ids from the first service whose
     * id is deviceManage and whose type is devList. That first match decides the result even when
     * its data is unusable.
     */
    public final List<String> getDeviceIdsFromServices(String deviceId) {
        // parseDeviceIds appends to this list in place, so the list must accept add.
        List<String> deviceIds = SingletonListUtil.singletonArrayList(deviceId);
        HiLinkDeviceEntity entityByDeviceId = DeviceMgrOpenApi.getDevice(deviceId);
        if (entityByDeviceId == null) {
            Log.error(true, TAG, new Object[]{"no device by the deviceId"});
            return deviceIds;
        }
        List<ServiceEntity> services = entityByDeviceId.getServices();
        if (services == null) {
            Log.error(true, TAG, new Object[]{"services is null"});
            return deviceIds;
        }
        for (ServiceEntity entity : services) {
            if (entity == null || !TextUtils.equals(SERVICE_DEVICE_MANAGE, entity.getServiceId()) || !TextUtils.equals("devList", entity.getServiceType())) {
                continue;
            }
            String serviceData = entity.getData();
            // The data is parsed here only to check it is valid JSON. parseDeviceIds parses it
            // again.
            if (serviceData != null && JsonUtil.parseObject(serviceData) != null) {
                return parseDeviceIds(deviceIds, serviceData);
            }
            Log.error(true, TAG, new Object[]{"serviceData is null"});
            break;
        }
        return deviceIds;
    }

    /**
     * Reads the "id" array and appends each non-empty string to deviceIds, returning the same
     * list. Example: {"id":["a","","b"]} with deviceIds [d] gives [d, a, b]. Duplicates are kept.
     */
    public final List<String> parseDeviceIds(@NonNull List<String> deviceIds, @NonNull String serviceData) {
        JSONObject jsonObject = JsonUtil.parseObject(serviceData);
        if (jsonObject == null || jsonObject.isEmpty() || !jsonObject.containsKey(KEY_ID)) {
            Log.error(true, TAG, new Object[]{"data or devlist is null"});
            return deviceIds;
        }
        try {
            JSONArray jsonArray = jsonObject.getJSONArray(KEY_ID);
            if (jsonArray == null || jsonArray.isEmpty()) {
                Log.error(true, TAG, new Object[]{"parseEntity jsonArray is null"});
                return deviceIds;
            }
            for (int i = 0; i < jsonArray.size(); i++) {
                String deviceId = jsonArray.getString(i);
                if (!TextUtils.isEmpty(deviceId)) {
                    deviceIds.add(deviceId);
                }
            }
            return deviceIds;
        } catch (JSONException e) {
            Log.error(true, TAG, new Object[]{"FastJson parse error ,getJsonArray Exception"});
            return deviceIds;
        }
    }

    /**
     * Callback for the cloud device fetch. Only a zero code with a non-null list goes on to
     * controlDevice, which looks the device up locally again. All other outcomes report -1.
     */
    public final void handleCloudResult(BaseCallback mCallback, String intentName, String mDeviceId, int code, String errmsg, List entities) {
        if (code != 0) {
            Log.error(true, TAG, new Object[]{TwoStringConcat.concat("call from cloud fail:", errmsg)});
        } else if (entities != null) {
            controlDevice(intentName, mDeviceId, mCallback);
            return;
        } else {
            Log.error(true, TAG, new Object[]{"call from cloud is empty."});
        }
        mCallback.onResult(-1, "send command fail.", CompatUtil.emptyList());
    }

    /**
     * A null callback only logs, because there is nowhere to report the failure.
     */
    public void controlMultiDevices(String type, String command, Bundle extraParams, BaseCallback<Object> callback) {
        if (callback == null) {
            Log.error(true, TAG, new Object[]{"multiDevsControl, callback is null"});
        } else if (isInvalidParams(type, command)) {
            Log.error(true, TAG, new Object[]{"parameter invalid."});
            callback.onResult(-1, "parameter invalid.", CompatUtil.emptyList());
        } else {
            String deviceId = getStoredDeviceId();
            if (TextUtils.isEmpty(deviceId)) {
                Log.error(true, TAG, new Object[]{"deviceId not in preference."});
                callback.onResult(-1, "deviceId not in preference.", CompatUtil.emptyList());
                return;
            }
            HiLinkDeviceEntity deviceEntity = DeviceMgrOpenApi.getDevice(deviceId);
            String intentName = resolveIntentName(type, command);
            if (deviceEntity == null) {
                // The device is unknown locally, so it is fetched first and handleCloudResult then
                // calls controlDevice.
                fetchDevicesFromCloud(intentName, deviceId, callback);
            } else {
                controlDevice(intentName, deviceId, callback);
            }
        }
    }

    /**
     * The checks run in order: intent, local device lookup, id expansion, then room filter. Only
     * after all of them succeed is the send handed to ThreadPoolUtil, so the success callback
     * fires from a pool thread.
     */
    public final void controlDevice(String intentTmp, String deviceIdTmp, BaseCallback<Object> callbackTmp) {
        if (TextUtils.isEmpty(intentTmp)) {
            Log.error(true, TAG, new Object[]{"intentName is null."});
            callbackTmp.onResult(-1, "intentName is null.", CompatUtil.emptyList());
            return;
        }
        HiLinkDeviceEntity deviceEntityTmp = DeviceMgrOpenApi.getDevice(deviceIdTmp);
        if (isDeviceMissing(deviceEntityTmp)) {
            Log.error(true, TAG, new Object[]{"device is null."});
            callbackTmp.onResult(-1, "device is null.", CompatUtil.emptyList());
            return;
        }
        List<String> deviceIdsTmp = getDeviceIdsFromServices(deviceIdTmp);
        if (deviceIdsTmp == null || deviceIdsTmp.isEmpty()) {
            Log.error(true, TAG, new Object[]{"get hanging deviceIds is null."});
            callbackTmp.onResult(-1, "get deviceIds is null.", CompatUtil.emptyList());
            return;
        }
        // Filtering uses the main device's own room, so sub-devices in other rooms are excluded.
        List<String> deviceIdsTmps = filterByRoomId(deviceEntityTmp.getRoomId(), deviceIdsTmp);
        ThreadPoolUtil.execute(() -> sendControl(intentTmp, deviceIdsTmps, callbackTmp));
    }

    public final boolean isDeviceMissing(HiLinkDeviceEntity deviceEntityTmp) {
        if (deviceEntityTmp == null || TextUtils.isEmpty(deviceEntityTmp.getDeviceId())) {
            Log.error(true, TAG, new Object[]{"device is null."});
            return true;
        }
        return false;
    }

    public final boolean isInvalidParams(String type, String command) {
        return ((!TYPE_LIGHT.equals(type) && !TYPE_SUNSHADE.equals(type) && !TYPE_ENVIRONMENT.equals(type)) || (!"on".equals(command) && !"off".equals(command))) ? true : false;
    }

    /**
     * Returns null when the key is absent. A stored value can still be empty, and
     * controlMultiDevices treats that the same as missing. Mode 0 opens the package-named
     * preferences file as private.
     */
    public final String getStoredDeviceId() {
        Context context = BaseDeviceEnvironment.getAppContext();
        SharedPreferences sp = context.getSharedPreferences(context.getPackageName(), 0);
        if (sp == null || !sp.contains(KEY_DEVICE_ID)) {
            Log.error(true, TAG, new Object[]{"get deviceId sp is null."});
            return null;
        }
        return sp.getString(KEY_DEVICE_ID, "");
    }

    /**
     * Switching on a null command would throw, so callers must validate first, as isInvalidParams
     * does. intentMap.get(type) is non-null only for the three accepted types. For example,
     * Sunshade with off gives "sunshade_intent_open_curtain_reverse".
     */
    public final String resolveIntentName(String type, String command) {
        String intentName = "";
        switch (command) {
            case ACTION_ON:
                intentName = intentMap.get(type).get(0);
                break;
            case ACTION_OFF:
                intentName = intentMap.get(type).get(1);
                break;
            default:
                break;
        }
        return intentName;
    }

    public final void fetchDevicesFromCloud(String intentName, String deviceId, BaseCallback<Object> callback) {
        Log.info(true, TAG, new Object[]{"get devices from cloud"});
        // An empty id list is passed to getDevices. The returned entities are only checked for
        // null, not searched for deviceId.
        DeviceMgrOpenApi.getDevices(Collections.EMPTY_LIST, (retCode, errmsg, hilinkDeviceEntities) -> handleCloudResult(callback, intentName, deviceId, retCode, errmsg, hilinkDeviceEntities));
    }
}
