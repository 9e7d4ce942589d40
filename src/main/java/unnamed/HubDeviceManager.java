/*
 * Bridges a local hub to the app's home platform. It reads the hub's home, location, weather,
 * rooms and devices, turns them into the platform's entity types, and sends device control
 * commands back to the hub. Many methods first call getHubHomeId, which also stores the id and
 * sends a "homeIdChange" MQTT message when the id differs from the stored one. Most methods then
 * reject requests for any other home id. Results go back through BaseCallback with 0 for success
 * and negative codes for failure, and a CentralException from a hub call becomes a -1 result.
 * Batch control groups messages by sid and then by data: single-device groups go into one combined
 * action request, and each multi-device group gets its own same-command request.
 */
package unnamed;

import android.os.Binder;
import android.text.TextUtils;

import com.huawei.iotplatform.appcommon.base.openapi.callback.BaseCallback;
import com.huawei.iotplatform.appcommon.base.openapi.log.FuzzLogUtil;
import com.huawei.iotplatform.appcommon.base.openapi.log.Log;
import com.huawei.iotplatform.appcommon.base.openapi.net.SyncResult;
import com.huawei.iotplatform.appcommon.base.openapi.utils.CommonLibUtil;
import com.huawei.iotplatform.appcommon.base.openapi.utils.CompatUtil;
import com.huawei.iotplatform.appcommon.base.openapi.utils.JsonUtil;
import com.huawei.iotplatform.appcommon.base.openapi.utils.PackageUtil;
import com.huawei.iotplatform.appcommon.base.openapi.utils.SharedPreferencesUtil;
import com.huawei.iotplatform.appcommon.devicemanager.openapi.DeviceMgrOpenApi;
import com.huawei.iotplatform.appcommon.devicemanager.openapi.entity.RoomCloudEntity;
import com.huawei.iotplatform.appcommon.homebase.db.DeviceManager;
import com.huawei.iotplatform.appcommon.homebase.db.store.MainHelpStore;
import com.huawei.iotplatform.appcommon.homebase.openapi.entity.HomeInfoEntity;
import com.huawei.iotplatform.appcommon.homebase.openapi.entity.HomeLocationEntity;
import com.huawei.iotplatform.appcommon.homebase.openapi.entity.HomeWeatherEntity;
import com.huawei.iotplatform.appcommon.homebase.openapi.entity.device.HiLinkDeviceEntity;
import com.huawei.smarthome.homehub.kit.entity.CentralException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * Has no instance fields; the only persisted state it touches is the "hubHomeId"
 * shared-preferences entry and the DeviceManager cache.
 */
public class HubDeviceManager {
    /**
     * Tag passed to every log call in this class.
     */
    public static final String TAG = "a7a";

    /**
     * Keys of the per-device JSON payload built in controlHubDevices.
     */
    public static final String SID_KEY = "sid";
    public static final String DATA_KEY = "data";
    public static final String METHOD_KEY = "method";
    public static final String REQUEST_ID_KEY = "requestId";
    /**
     * Longest time queryHubDevices blocks waiting for the device list callback before returning
     * what it has.
     */
    public static final int TIMEOUT_SECONDS = 5;

    /**
     * Returns the one instance that SingletonHolder creates when that class is first initialised.
     */
    public static HubDeviceManager getInstance() {
        return SingletonHolder.getInstance();
    }

    /**
     * Forwards the result of a hub move-device request to the given manager.
     */
    public static void onMoveDeviceResult(HubDeviceManager manager, int errorCode, String msg, String result,
                                          BaseCallback<Object> callback) {
        // Static bridge to the instance method, which maps any non-zero hub code to -1.
        manager.invokeMoveDeviceCallback(errorCode, msg, result, callback);
    }

    /**
     * Forwards the result of a hub device list request to the given manager.
     */
    public static void onHubDeviceListResult(
            HubDeviceManager manager,
            String hubHomeId,
            List<HiLinkDeviceEntity> deviceEntities,
            int errorCode,
            String msg,
            String result) {
        // Entities that pass the filter are appended to deviceEntities, the list the caller
        // supplied.
        manager.filterHubDeviceList(hubHomeId, deviceEntities, errorCode, msg, result);
    }

    /**
     * Strings go to the callback unchanged; any other value, null included, is serialised with
     * JsonUtil.toJsonString first.
     */
    public static void sendCallbackResult(BaseCallback<String> callback,
                                          int errorCode, String msg, Object data) {
        if (data instanceof String) {
            callback.onResult(errorCode, msg, (String) data);
        } else {
            callback.onResult(errorCode, msg, JsonUtil.toJsonString(data));
        }
    }

    /**
     * Completion handler for the getHomes call made in getHubHomeInfo. It copies the name of the
     * first home whose id equals hubHomeId into entity, which already carries that id. Both
     * branches report code 0, so the caller always gets the entity; if no home matches or the
     * lookup fails, the entity has no name.
     */
    public static void onGetHomesResult(BaseCallback<HomeInfoEntity> callback, HomeInfoEntity entity,
                                        String hubHomeId, int errorCode, String msg, List<HomeInfoEntity> data) {
        if (errorCode == 0 && data != null && !data.isEmpty()) {
            for (HomeInfoEntity item : data) {
                // The home list may hold null items; they are skipped, not treated as errors.
                if (item == null) {
                    continue;
                }
                if (TextUtils.equals(item.getHomeId(), hubHomeId)) {
                    Log.info(true, TAG, "homeId match:", CommonLibUtil.fuzzyData(item.getName()));
                    entity.setName(item.getName());
                    // The first matching home wins, and later duplicates of the id are ignored.
                    break;
                }
            }
            // Also reached when no item matched, in which case entity keeps only its home id.
            callback.onResult(0, "getHomes success", entity);
        } else {
            Log.info(true, TAG, "getHomes error:", errorCode, ";msg:", msg);
            // Code 0 is passed here as well, but the message is the one from getHomes, not the
            // success text.
            callback.onResult(0, msg, entity);
        }
    }

    /**
     * A device counts as a hub device only when HomeDataFacade knows it and its data source is
     * "hubData", which is the value updateHubDeviceStatus writes onto hub entities.
     */
    public boolean isHubDevice(String deviceId) {
        if (TextUtils.isEmpty(deviceId)) {
            Log.warn(true, TAG, "isHubDevice deviceId is empty!");
            return false;
        }
        HiLinkDeviceEntity hiLinkDeviceEntity = HomeDataFacade.getInstance().getDeviceById(deviceId);
        return hiLinkDeviceEntity != null && "hubData".equals(hiLinkDeviceEntity.getDataSource());
    }

    /**
     * Reads the id from CentralApiDelegate.getEntryName and saves it on every successful call. Any
     * caller of this method can therefore trigger a "homeIdChange" message. On CentralException it
     * returns "" and leaves the stored id untouched; callers treat that empty string as "no hub".
     */
    public String getHubHomeId() {
        String homeId;
        try {
            homeId = CentralApiDelegate.getEntryName();
            Log.info(true, TAG, "getHubHomeId homeId :", CommonLibUtil.fuzzyData(homeId));
            saveHubHomeId(homeId);
            return homeId;
        } catch (CentralException e) {
            Log.error(true, TAG, "getHubHomeId CentralException");
            Log.info(true, TAG, "isHubValid false");
            return "";
        }
    }

    /**
     * Builds a one-item home list from the hub id alone, with the role fixed to "owner"; no
     * further hub call is made.
     */
    public void getHubHome(BaseCallback<List<HomeInfoEntity>> callback) {
        if (callback == null) {
            Log.warn(TAG, "getHubHome callback is null");
            return;
        }
        String hubHomeId = getHubHomeId();
        if (TextUtils.isEmpty(hubHomeId)) {
            Log.info(true, TAG, "getHubHome hubHomeId is empty");
            // On failure the callback gets an empty list rather than null.
            callback.onResult(-1, "hubHomeId is empty",
                    CompatUtil.emptyList());
            return;
        }
        HomeInfoEntity homeInfoEntity = new HomeInfoEntity();
        homeInfoEntity.setHomeId(hubHomeId);
        homeInfoEntity.setRole("owner");
        List<HomeInfoEntity> list = new ArrayList<>();
        list.add(homeInfoEntity);
        callback.onResult(0, " GetHomeListTask success", list);
    }

    /**
     * Resolves the home name in two steps. First it tries the name field of the location JSON
     * returned by getEntryId. If that is missing, it falls back to the platform's home list, where
     * onGetHomesResult copies the matching name. The home id is set before any check, so the
     * callback always gets an entity.
     */
    public void getHubHomeInfo(BaseCallback<HomeInfoEntity> callback) {
        if (callback == null) {
            return;
        }
        HomeInfoEntity entity = new HomeInfoEntity();
        String hubHomeId = getHubHomeId();
        entity.setHomeId(hubHomeId);
        if (TextUtils.isEmpty(hubHomeId)) {
            Log.info(true, TAG, "hubHomeId is empty");
            // An empty hub id is still reported with code 0 and an entity that has an empty id.
            callback.onResult(0, "homeId is empty", entity);
            return;
        }
        String location = "";
        try {
            // A failure here leaves location empty, which sends control to the getHomes fallback
            // instead of failing the request.
            location = CentralApiDelegate.getEntryId();
        } catch (CentralException e) {
            Log.error(true, TAG, "getHubHomeInfo CentralException");
        }
        if (!TextUtils.isEmpty(location)) {
            HomeLocationEntity homeLocationEntity =
                    JsonUtil.parseObject(location, HomeLocationEntity.class);
            if (homeLocationEntity != null
                    && !TextUtils.isEmpty(homeLocationEntity.getName())) {
                Log.info(true, TAG, "getHomeInfo from hub:",
                        CommonLibUtil.fuzzyData(homeLocationEntity.getName()));
                entity.setName(homeLocationEntity.getName());
                callback.onResult(0, "homeinfo form hub success",
                        entity);
                return;
            }
        }
        // The lambda captures entity and hubHomeId, so the asynchronous getHomes result can fill
        // in the name of the same entity.
        BaseCallback<List<HomeInfoEntity>> cb =
                (errorCode, msg, data) -> onGetHomesResult(callback, entity, hubHomeId, errorCode, msg, data);
        // Binder.getCallingUid returns the uid of the process behind the current binder call; its
        // package name is passed to getHomes.
        DeviceMgrOpenApi.getHomes(cb, PackageUtil.getPackageNameByUid(Binder.getCallingUid()));
    }

    /**
     * Serves the location only for the hub's own home, comparing with TextUtils.equals against a
     * freshly read hub id. A missing entry, a parse failure or a hub exception all give -1 with
     * null data.
     */
    public void getHubLocation(String homeId, BaseCallback<HomeLocationEntity> callback) {
        if (callback == null) {
            Log.warn(TAG, "getHubHome getHubLocationInfo callback is null");
            return;
        }
        if (!TextUtils.equals(getHubHomeId(), homeId)) {
            Log.warn(true, TAG, "getHubLocationInfo hubHomeId is different");
            callback.onResult(-1, "hubHomeId is different", null);
            return;
        }
        String location;
        try {
            location = CentralApiDelegate.getEntryId();
        } catch (CentralException e) {
            Log.error(true, TAG, "getLocation CentralException");
            callback.onResult(-1, "getLocation CentralException",
                    null);
            return;
        }
        // JsonUtil.parseObject returning null covers both absent and malformed location text.
        HomeLocationEntity locationEntity =
                JsonUtil.parseObject(location, HomeLocationEntity.class);
        if (locationEntity == null) {
            Log.warn(true, TAG, "locationEntity is empty");
            callback.onResult(-1, "locationEntity is empty", null);
            return;
        }
        // The data returned is the result of DeviceUtil.splitAddress on the parsed entity.
        callback.onResult(0,
                " getLocation success", DeviceUtil.splitAddress(locationEntity));
    }

    /**
     * Uses the same home-id gate as getHubLocation, then parses the hub's weather JSON into
     * HomeWeatherEntity; a null parse gives -1.
     */
    public void getHubWeather(String homeId, BaseCallback<HomeWeatherEntity> callback) {
        if (callback == null) {
            Log.warn(TAG, "getHubHome getHubWeatherInfo callback is null");
            return;
        }
        if (!TextUtils.equals(getHubHomeId(), homeId)) {
            Log.warn(true, TAG, "hubHomeId is different");
            callback.onResult(-1, "hubHomeId is different", null);
            return;
        }
        String weather;
        try {
            weather = HubCentralProxy.getWeatherInfo();
        } catch (CentralException e) {
            Log.error(true, TAG, "getHubWeatherInfo CentralException");
            callback.onResult(-1, "getHubWeatherInfo CentralException",
                    null);
            return;
        }
        HomeWeatherEntity homeWeatherEntity =
                JsonUtil.parseObject(weather, HomeWeatherEntity.class);
        if (homeWeatherEntity == null) {
            Log.warn(true, TAG, "GetWeatherFromHubTask homeWeatherEntity is null");
            callback.onResult(-1, "invalid response data format", null);
        } else {
            callback.onResult(0,
                    "GetWeatherFromHubTask success", homeWeatherEntity);
        }
    }

    /**
     * The hub room list is fetched only when homeId equals the hub home id. For any other home,
     * value stays null and goes to JsonUtil.parseArray, and unless that yields a non-empty list
     * the callback gets -1 with an empty list. Each room is copied field by field into a
     * RoomCloudEntity.
     */
    public void getRooms(String homeId, BaseCallback<List<RoomCloudEntity>> callback) {
        if (callback == null) {
            Log.warn(true, TAG, "getRooms callback is empty");
            return;
        }
        if (TextUtils.isEmpty(homeId)) {
            Log.warn(true, TAG, "getRooms homeId is empty");
            callback.onResult(-1, "homeId is null",
                    CompatUtil.emptyList());
            return;
        }
        String value = null;
        try {
            // homeId is known to be non-empty here, so calling equals on it cannot hit null;
            // getHubHomeId catches its own CentralException, so only getRoomList can reach the
            // catch below.
            if (homeId.equals(getHubHomeId())) {
                Log.info(true, TAG, "homeId equals hubHomeId");
                value = HubCentralProxy.getRoomList();
            }
        } catch (CentralException e) {
            Log.info(true, TAG, "getRooms CentralException");
            callback.onResult(-1, "getRooms CentralException",
                    CompatUtil.emptyList());
            return;
        }
        List<HubRoomInfo> hubRoomEntityList = JsonUtil.parseArray(value, HubRoomInfo.class);
        if (hubRoomEntityList == null || hubRoomEntityList.isEmpty()) {
            Log.info(true, TAG, "hubRoomEntityList is empty");
            callback.onResult(-1, "hubRoomEntityList is empty",
                    CompatUtil.emptyList());
            return;
        }

        List<RoomCloudEntity> result = new ArrayList<>();
        // Collects a log line of fuzzed name and floor per room. For example, two rooms on floors
        // 1 and 2 give "<name1>-1;<name2>-2;" with both names fuzzed. The capacity of 10 is only a
        // starting size.
        StringBuilder roomFloorBuilder = new StringBuilder(10);
        for (HubRoomInfo hubRoomEntity : hubRoomEntityList) {
            if (hubRoomEntity == null) {
                continue;
            }
            roomFloorBuilder.append(FuzzLogUtil.fuzzyInfo(hubRoomEntity.getName()))
                    .append("-").append(hubRoomEntity.getFloor()).append(";");
            RoomCloudEntity roomCloudEntity = new RoomCloudEntity();
            roomCloudEntity.setId(hubRoomEntity.getRoomId());
            roomCloudEntity.setName(hubRoomEntity.getName());
            // The hub's Chinese room name is stored as the entity's zhValue.
            roomCloudEntity.setZhValue(hubRoomEntity.getNameZh());
            roomCloudEntity.setDescription(hubRoomEntity.getDescription());
            roomCloudEntity.setRoomType(hubRoomEntity.getRoomType());
            roomCloudEntity.setFloor(hubRoomEntity.getFloor());
            result.add(roomCloudEntity);
        }
        Log.info(true, TAG, "getHubRooms room-floor ", roomFloorBuilder.toString());
        callback.onResult(0, " getRooms success", result);
    }

    /**
     * Blocks the calling thread for up to TIMEOUT_SECONDS. The result list and a one-count latch
     * are handed to DeviceListCallback, and the list is returned as it stands when the wait ends.
     * It returns an empty list, never null, for an empty or foreign home id or when the hub call
     * throws.
     */
    public List<HiLinkDeviceEntity> queryHubDevices(String homeId) {
        List<HiLinkDeviceEntity> result = new ArrayList<>(1);
        if (TextUtils.isEmpty(homeId) || !homeId.equals(getHubHomeId())) {
            Log.warn(true, TAG, "getHubDeviceList homeId is invalid");
            return result;
        }
        try {
            CountDownLatch latch = new CountDownLatch(1);
            HubCentralProxy.getDeviceList(new DeviceListCallback(this, homeId, result, latch));
            try {
                // The boolean from await is not checked, so a timeout and a completed count-down
                // both fall through to the return.
                latch.await(TIMEOUT_SECONDS, TimeUnit.SECONDS);
            } catch (InterruptedException e) {
                // An interrupt ends the wait early; the list is returned with whatever it holds at
                // that point.
                Log.error(true, TAG, " getDevice exception");
            }
        } catch (CentralException e) {
            Log.warn(true, TAG, "getHubDeviceList CentralException");
        }
        Log.warn(true, TAG, "getHubDeviceList return size :", result.size());
        return result;
    }

    /**
     * deviceIds works only as a gate. Null or empty means "all devices"; otherwise the list must
     * contain the hub home id itself. For example, with hub id "h1", ["dev1"] gives -1 and ["h1"]
     * gives the full hub device list.
     */
    public void getHubDeviceList(List<String> deviceIds,
                                 BaseCallback<List<HiLinkDeviceEntity>> callback) {
        if (callback == null) {
            Log.warn(true, TAG, "getHubDeviceList callback is null");
            return;
        }
        String hubHomeId = getHubHomeId();
        if (TextUtils.isEmpty(hubHomeId)) {
            Log.warn(true, TAG, "getHubDeviceList homeId is empty");
            callback.onResult(-1, "getHubDeviceList homeId is empty",
                    CompatUtil.emptyList());
            return;
        }
        if (deviceIds != null &&
                !deviceIds.isEmpty() &&
                !deviceIds.contains(hubHomeId)) {
            Log.warn(true, TAG, "getHubDeviceList no valid data");
            callback.onResult(-1, "getHubDeviceList no valid data",
                    CompatUtil.emptyList());
            return;
        }
        List<HiLinkDeviceEntity> result = queryHubDevices(hubHomeId);
        // The list is cached in DeviceManager before the callback, even when it is empty.
        DeviceManager.getInstance().put(result);
        callback.onResult(0, "getHubDeviceList success", result);
    }

    /**
     * Queries the hub for deviceId directly; homeId is not compared with the hub id. An empty
     * homeId is replaced by the hub id and used only to stamp the entity in updateHubDeviceStatus.
     */
    public void getDeviceById(String homeId, String deviceId,
                              BaseCallback<HiLinkDeviceEntity> callback) {
        if (callback == null) {
            Log.warn(true, TAG, "getDeviceById callback is null");
            return;
        }
        if (TextUtils.isEmpty(homeId)) {
            Log.warn(true, TAG, "getDeviceById homeId is empty");
            homeId = getHubHomeId();
        }
        if (TextUtils.isEmpty(deviceId)) {
            Log.warn(true, TAG, "getDeviceById deviceId is empty");
            callback.onResult(-1,
                    "getDeviceById deviceId is empty", null);
            return;
        }
        try {
            String hubDeviceInfoStr = HubCentralProxy.getDeviceInfo(deviceId);
            HiLinkDeviceEntity hiLinkDeviceEntity =
                    JsonUtil.parseObject(hubDeviceInfoStr, HiLinkDeviceEntity.class);
            if (hiLinkDeviceEntity == null) {
                Log.warn(true, TAG, "getDeviceById hiLinkDeviceEntity is empty");
                callback.onResult(-1,
                        "getDeviceById hiLinkDeviceEntity is empty", null);
                return;
            }
            // The numeric hub status is converted and the entity stamped before it is cached and
            // returned, so both the cache and the caller see the same values.
            updateHubDeviceStatus(homeId, hiLinkDeviceEntity);
            DeviceManager.getInstance().put(hiLinkDeviceEntity);
            callback.onResult(0, "getDeviceById success",
                    hiLinkDeviceEntity);
        } catch (CentralException e) {
            Log.warn(true, TAG, "getDeviceById exception");
            Log.warn(true, TAG, "getDeviceById homeId not match hubHomeId");
            callback.onResult(-1, "getDeviceById failed",
                    null);
        }
    }

    /**
     * An empty homeId or deviceId gives -4 with an empty list as data. Otherwise the hub result
     * comes later through ResultCallbackStub, which holds this manager and the callback; only a
     * synchronous CentralException is reported here, as -1.
     */
    public void moveDevice(String homeId, String deviceId, BaseCallback<Object> callback) {
        if (callback == null) {
            Log.warn(TAG, "moveDevice callback is null");
            return;
        }
        if (TextUtils.isEmpty(homeId) || TextUtils.isEmpty(deviceId)) {
            Log.warn(true, TAG, "moveDevice homeId or devId is empty");
            callback.onResult(-4,
                    "homeId or devId is empty", CompatUtil.emptyList());
        } else {
            try {
                HubCentralProxy.moveDevice(homeId, deviceId, new ResultCallbackStub(this, callback));
            } catch (CentralException e) {
                Log.error(true, TAG, "moveDevice CentralException");
                callback.onResult(-1, "moveDevice CentralException",
                        null);
            }
        }
    }

    /**
     * Sends each message to the hub one at a time and synchronously. The overall code is 0 for any
     * non-empty input; per-device failures go in data as a JSON array of maps. For example, if the
     * second of two messages returns 5, data holds one entry with devId of that device, statusCode
     * "0", errorCode "5" and errorMsg "hub control failed". Null items are skipped.
     */
    public SyncResult<String> controlHubDevices(List<DeviceMessage> controlModels) {
        List<Map<String, String>> failed = new ArrayList<>();
        if (controlModels == null || controlModels.isEmpty()) {
            Log.warn(true, TAG, "ControlHubDevices controlModels is empty");
            return new SyncResult<String>(-1, "parameter is null", "");
        }
        Log.info(true, TAG, "ControlHubDevices controlModels size:", controlModels.size());
        for (DeviceMessage model : controlModels) {
            if (model == null) {
                continue;
            }
            String deviceId = model.getDevId();
            // Payload fields are sid, data, method 2 and a fresh requestId. The local variable
            // named sid holds this whole serialised map, not model.getSid().
            Map<String, Object> params = new HashMap<>();
            params.put(SID_KEY, model.getSid());
            params.put(DATA_KEY, model.getData());
            params.put(METHOD_KEY, 2);
            String uuid = UUID.randomUUID().toString();
            params.put(REQUEST_ID_KEY, uuid);
            String sid = JsonUtil.toJsonString(params);
            // A new map on each pass, so failure entries never share state.
            Map<String, String> failedMap = new HashMap<>();
            try {
                Log.info(true, TAG, "controlHubDevices start");
                int result = HubCentralProxy.controlDevice(deviceId, sid);
                Log.info(true, TAG, "controlHubDevices end code :", result);
                if (result != 0) {
                    failedMap.put("devId", model.getDevId());
                    // statusCode "0" marks a non-zero code the hub returned, and "-1" below marks
                    // a thrown CentralException.
                    failedMap.put("statusCode", "0");
                    failedMap.put("errorCode", String.valueOf(result));
                    failedMap.put("errorMsg", "hub control failed");
                    failed.add(failedMap);
                }
            } catch (CentralException e) {
                Log.warn(true, TAG, "modifyDeviceProperty CentralException!");
                failedMap.put("devId", model.getDevId());
                failedMap.put("statusCode", "-1");
                failedMap.put("errorCode", "-1");
                failedMap.put("errorMsg", "hub control exception");
                failed.add(failedMap);
            }
        }
        Log.info(true, TAG, "ControlHubDevices failed size:", failed.size());
        return new SyncResult<String>(0,
                "hub control success", JsonUtil.toJsonString(failed));
    }

    /**
     * Groups messages by sid and then by data. For example, d1 and d2 with sid "s" and equal data
     * become one DeviceControlBody holding both devices, while d3 with different data becomes a
     * single ServiceAction. A null or empty input, or input with no valid message, returns without
     * calling callback. The same callback goes to every request sent, so it can receive several
     * results.
     */
    public void batchControlHubDevices(List<DeviceMessage> controlModels,
                                       BaseCallback<String> callback) {
        if (controlModels == null || controlModels.isEmpty()) {
            Log.warn(true, TAG, "batchControlHubDevices controlModels is empty");
            return;
        }
        Log.info(true, TAG, "batchControlHubDevices controlModels size:",
                controlModels.size());
        Map<String, Map<Object, List<String>>> deviceMap = new HashMap<>();
        for (DeviceMessage deviceMessage : controlModels) {
            assembleControlMap(deviceMap, deviceMessage);
        }
        if (deviceMap.isEmpty()) {
            Log.warn(true, TAG, "batchControlHubDevices no device");
            return;
        }
        Set<Map.Entry<String, Map<Object, List<String>>>> entries = deviceMap.entrySet();
        List<DeviceControlBody> subControlList = new ArrayList<>();
        ActionList actionList = new ActionList();
        // buildControlModels fills both containers; the combined single-device request is sent
        // before the per-group same-command requests.
        buildControlModels(entries, subControlList, actionList);
        sendDifferentCommands(callback, actionList);
        sendSameCommands(callback, subControlList);
    }

    /**
     * Acts only when the new id differs from the stored "hubHomeId" (TextUtils.equals, so two
     * nulls count as equal). It then sends the MQTT "homeIdChange" message with the new id in both
     * arguments, and only after that stores the new id.
     */
    public final void saveHubHomeId(String newHomeId) {
        String oldHomeId = SharedPreferencesUtil.getString("hubHomeId");
        if (!TextUtils.equals(oldHomeId, newHomeId)) {
            Log.info(true, TAG, "saveHubHomeId, homeId change");
            DeviceControlImpl.getInstance().sendMqttMessage("homeIdChange", newHomeId, newHomeId);
            SharedPreferencesUtil.setString("hubHomeId", newHomeId);
        }
    }

    /**
     * Maps the hub's numeric status "1" to "online" and "2" to "offline". It then stamps
     * dataSource "hubData", the given homeId and role "owner". An empty status, any other number
     * such as "3", or non-numeric text such as "x" (caught as NumberFormatException) leaves the
     * entity completely unchanged, including unstamped.
     */
    public final void updateHubDeviceStatus(String homeId, HiLinkDeviceEntity hiLinkDeviceEntity) {
        try {
            if (hiLinkDeviceEntity == null) {
                Log.warn(TAG, "doHubDeviceStatus hiLinkDeviceEntity is null");
                return;
            }
            String status = hiLinkDeviceEntity.getStatus();
            Log.info(TAG, "doHubDeviceStatus status：", status);
            if (TextUtils.isEmpty(status)) {
                return;
            }
            String deviceStatus;
            int deviceStatusInt = Integer.parseInt(status);
            if (deviceStatusInt == 1) {
                deviceStatus = "online";
            } else if (deviceStatusInt == 2) {
                deviceStatus = "offline";
            } else {
                Log.warn(TAG, "doHubDeviceStatus status exception status:", status);
                return;
            }
            hiLinkDeviceEntity.setStatus(deviceStatus);
            hiLinkDeviceEntity.setDataSource("hubData");
            hiLinkDeviceEntity.setHomeId(homeId);
            hiLinkDeviceEntity.setRole("owner");
        } catch (NumberFormatException numberFormatException) {
            Log.warn(TAG, "doHubDeviceStatus exception");
        }
    }

    /**
     * Registers the callback with TopoManager under uuid before sending; results delivered through
     * that registration pass through sendCallbackResult. A non-zero code from batchControl is
     * reported at once as -1, and the registration stays in place. A CentralException goes to the
     * caller, which turns it into a -1 result.
     */
    public final void sendBatchControl(String uuid, HubBatchRequest hubBatchRequest,
                                       BaseCallback<String> callback) throws CentralException {
        TopoManager.getInstance().registerCallback(uuid,
                (errorCode, msg, data) -> sendCallbackResult(callback, errorCode, msg, data));
        String controlModelsJson = JsonUtil.toJsonString(hubBatchRequest);
        int errorCode = HubCentralProxy.batchControl(controlModelsJson);
        Log.warn(true, TAG, "pushControlCallback errorCode:", errorCode, "; uuid: ",
                CommonLibUtil.fuzzyData(uuid));
        if (errorCode != 0) {
            callback.onResult(-1, "hub batch control failed", null);
        }
    }

    /**
     * Each DeviceControlBody becomes a HubSameCommand (method 1) wrapped in a HubBatchRequest
     * (method 2) with its own UUID. Bodies with no devices or no actions are skipped. An exception
     * on one body is reported as -1, and the loop goes on with the rest.
     */
    public final void sendSameCommands(BaseCallback<String> callback,
                                       List<DeviceControlBody> hubBatchControlSameEntityList) {
        if (callback == null) {
            Log.warn(true, TAG, "sendSameCommand callback is null.");
            return;
        }
        if (hubBatchControlSameEntityList == null || hubBatchControlSameEntityList.isEmpty()) {
            Log.warn(true, TAG, "sendSameCommand hubBatchControlSameEntityList is invalid.");
            return;
        }
        for (DeviceControlBody subControlEntity : hubBatchControlSameEntityList) {
            HubSameCommand hubSameCommand = new HubSameCommand();
            hubSameCommand.setMethod(1);
            List<DeviceControlBody.DeviceItem> devices = subControlEntity.getDevices();
            if (devices == null || devices.isEmpty()) {
                Log.warn(true, TAG, "sendSameCommand devices is null or empty");
                continue;
            }
            hubSameCommand.setDevices(devices);
            List<DeviceControlBody.ActionEntry> actions = subControlEntity.getActions();
            if (actions == null || actions.isEmpty()) {
                Log.warn(true, TAG, "sendSameCommand actions is null or empty");
                continue;
            }
            hubSameCommand.setActions(actions);
            HubBatchRequest hubBatchRequest = new HubBatchRequest();
            String uuid = UUID.randomUUID().toString();
            hubBatchRequest.setRequestId(uuid);
            hubBatchRequest.setMethod(2);
            hubBatchRequest.setData(hubSameCommand);
            try {
                sendBatchControl(uuid, hubBatchRequest, callback);
            } catch (CentralException e) {
                Log.warn(true, TAG, "sendSameCommand CentralException!");
                callback.onResult(-1,
                        "hub batch control same CentralException", null);
            }
        }
    }

    /**
     * All single-device actions travel together in one ActionRequest of type 2 under one request
     * id; nothing is sent when the list is null or empty.
     */
    public final void sendDifferentCommands(BaseCallback<String> callback, ActionList actionList) {
        if (callback == null) {
            Log.warn(true, TAG, "sendDiffCommand callback is null");
            return;
        }
        if (actionList.getActions() == null || actionList.getActions().isEmpty()) {
            return;
        }
        ActionRequest actionRequest = new ActionRequest();
        actionRequest.setType(2);
        List<ActionList.ServiceAction> actions = actionList.getActions();
        if (actions == null || actions.isEmpty()) {
            Log.warn(true, TAG, "sendDiffCommand actions is null or empty");
            return;
        }
        actionRequest.setActions(actions);
        HubBatchRequest hubBatchRequest = new HubBatchRequest();
        String requestId = UUID.randomUUID().toString();
        hubBatchRequest.setRequestId(requestId);
        hubBatchRequest.setMethod(2);
        hubBatchRequest.setData(actionRequest);
        try {
            sendBatchControl(requestId, hubBatchRequest, callback);
        } catch (CentralException e) {
            Log.warn(true, TAG, "hubBatchControl CentralException!");
            callback.onResult(-1,
                    "hub batch control CentralException", null);
        }
    }

    /**
     * Each sid and data pair shared by several devices yields one DeviceControlBody with those
     * devices and that one action.
     */
    public final void buildControlModels(Set<Map.Entry<String,
            Map<Object, List<String>>>> entrySet, List<DeviceControlBody> subControlList,
                                         ActionList actionList) {
        // This one list gathers single-device actions across every sid and is set on actionList
        // after each sid, so it ends up holding them all. If no entry gets that far, setActions is
        // never called and actionList keeps its initial actions.
        List<ActionList.ServiceAction> actions = new ArrayList<>();
        for (Map.Entry<String, Map<Object, List<String>>> entry : entrySet) {
            if (entry == null) {
                continue;
            }
            String sid = entry.getKey();
            Map<Object, List<String>> dataDeviceMap = entry.getValue();
            if (dataDeviceMap == null || dataDeviceMap.isEmpty()) {
                continue;
            }
            Set<Map.Entry<Object, List<String>>> dataDeviceSet = dataDeviceMap.entrySet();
            for (Map.Entry<Object, List<String>> objectListEntry : dataDeviceSet) {
                if (objectListEntry == null) {
                    continue;
                }
                Object data = objectListEntry.getKey();
                List<String> deviceList = objectListEntry.getValue();
                if (deviceList == null || deviceList.isEmpty()) {
                    continue;
                }
                // Exactly one device goes into the combined action list; two or more get their own
                // DeviceControlBody.
                if (deviceList.size() == 1) {
                    addSingleAction(sid, actions, data, deviceList);
                } else {
                    List<DeviceControlBody.ActionEntry> subActions = new ArrayList<>();
                    List<DeviceControlBody.DeviceItem> subDevices = new ArrayList<>();
                    addMultiAction(sid, subActions, subDevices, data, deviceList);
                    DeviceControlBody subControlEntity = new DeviceControlBody();
                    subControlEntity.setDevices(subDevices);
                    subControlEntity.setActions(subActions);
                    subControlList.add(subControlEntity);
                }
            }
            actionList.setActions(actions);
        }
    }

    /**
     * Takes only the first device id; the caller passes this method only single-item lists.
     */
    public final void addSingleAction(String sid, List<ActionList.ServiceAction> actions,
                                      Object data, List<String> deviceList) {
        ActionList.ServiceAction action = new ActionList.ServiceAction();
        action.setId(deviceList.get(0));
        ActionList.ServiceAction.ServiceData2 service2 = new ActionList.ServiceAction.ServiceData2();
        service2.setSid(sid);
        service2.setData(data);
        action.setServices(service2);
        actions.add(action);
    }

    /**
     * Adds one DeviceItem per id, in list order, so a duplicate id appears twice, and adds one
     * ActionEntry that all those devices share.
     */
    public final void addMultiAction(String sid, List<DeviceControlBody.ActionEntry> subActions,
                                     List<DeviceControlBody.DeviceItem> subDevices,
                                     Object data, List<String> deviceList) {
        for (String deviceId : deviceList) {
            DeviceControlBody.DeviceItem deviceItem = new DeviceControlBody.DeviceItem();
            deviceItem.setId(deviceId);
            subDevices.add(deviceItem);
        }
        DeviceControlBody.ActionEntry.ServiceCommand serviceCommand =
                new DeviceControlBody.ActionEntry.ServiceCommand();
        serviceCommand.setSid(sid);
        serviceCommand.setData(data);
        DeviceControlBody.ActionEntry actionEntry = new DeviceControlBody.ActionEntry();
        actionEntry.setServices(serviceCommand);
        subActions.add(actionEntry);
    }

    /**
     * Builds a nested map of sid to data map to device ids. Because the data map itself is the
     * key, grouping depends on Map equality: messages whose data maps are equal land in the same
     * list. Messages with null data or an empty sid or device id are skipped. A device id that
     * repeats under the same pair is appended again.
     */
    public final void assembleControlMap(Map<String, Map<Object, List<String>>> deviceMap,
                                         DeviceMessage deviceMessage) {
        if (deviceMessage == null) {
            Log.warn(true, TAG, "assembleSidAndDataMap controlModel is null ");
            return;
        }
        Map<String, Object> data = deviceMessage.getData();
        String sid = deviceMessage.getSid();
        String deviceId = deviceMessage.getDevId();
        if (data == null || TextUtils.isEmpty(sid) || TextUtils.isEmpty(deviceId)) {
            Log.warn(true, TAG, "assembleSidAndDataMap data:", JsonUtil.toJsonString(data),
                    "; sid :", sid, "; deviceId:", CommonLibUtil.fuzzyData(deviceId));
            return;
        }
        Map<Object, List<String>> dataDeviceMap;
        List<String> deviceIdList;
        if (deviceMap.containsKey(sid)) {
            dataDeviceMap = deviceMap.get(sid);
            // The pair already exists: the id is appended, or a new list is created if the stored
            // list is null.
            if (dataDeviceMap != null && dataDeviceMap.containsKey(data)) {
                deviceIdList = dataDeviceMap.get(data);
                if (deviceIdList == null) {
                    deviceIdList = new ArrayList<>();
                    deviceIdList.add(deviceId);
                    dataDeviceMap.put(data, deviceIdList);
                } else {
                    deviceIdList.add(deviceId);
                }
            } else {
                // A known sid whose data is new, or whose sub-map is null, gets a fresh list;
                // putting the sid again stores any sub-map just created.
                if (dataDeviceMap == null) {
                    dataDeviceMap = new HashMap<>();
                }
                deviceIdList = new ArrayList<>();
                deviceIdList.add(deviceId);
                dataDeviceMap.put(data, deviceIdList);
                deviceMap.put(sid, dataDeviceMap);
            }
        } else {
            dataDeviceMap = new HashMap<>();
            deviceIdList = new ArrayList<>();
            deviceIdList.add(deviceId);
            dataDeviceMap.put(data, deviceIdList);
            deviceMap.put(sid, dataDeviceMap);
        }
    }

    /**
     * Parses result only when errorCode is 0 and the text is non-empty. It keeps entities whose
     * product id is a custom NFC product or is known to MainHelpStore, stamps each kept entity and
     * appends it to deviceEntities. The caller's list is never cleared, so earlier contents
     * remain.
     */
    public final void filterHubDeviceList(
            String hubHomeId,
            List<HiLinkDeviceEntity> deviceEntities,
            int errorCode,
            String msg,
            String result) {
        List<HiLinkDeviceEntity> hiLinkDeviceEntityList = null;
        if (errorCode == 0 && !TextUtils.isEmpty(result)) {
            hiLinkDeviceEntityList =
                    JsonUtil.parseArray(result, HiLinkDeviceEntity.class);
        } else {
            Log.warn(true, TAG, "onGetHubDeviceListResult errorCode = ", errorCode, " ,msg = ",
                    msg);
        }
        if (hiLinkDeviceEntityList == null || hiLinkDeviceEntityList.isEmpty()) {
            Log.warn(true, TAG, "onGetHubDeviceListResult is empty");
            return;
        }
        Log.info(true, TAG, "onGetHubDeviceListResult size :", hiLinkDeviceEntityList
                .size());
        for (HiLinkDeviceEntity hiLinkDeviceEntity : hiLinkDeviceEntityList) {
            if (hiLinkDeviceEntity == null) {
                Log.warn(true, TAG, "entity is null");
                continue;
            }
            if (!CommonLibUtil.isCustomNfcDevice(hiLinkDeviceEntity.getProdId())
                    && !MainHelpStore.getInstance()
                    .isExist(hiLinkDeviceEntity.getProdId())) {
                Log.warn(true, TAG, "MainHelpStore not exist, productId:",
                        hiLinkDeviceEntity.getProdId());
                continue;
            }
            updateHubDeviceStatus(hubHomeId, hiLinkDeviceEntity);
            deviceEntities.add(hiLinkDeviceEntity);
        }
        Log.info(true, TAG,
                "onGetHubDeviceListResult after filter size :", deviceEntities.size());
    }

    /**
     * Any non-zero hub code becomes -1 with the hub's message; success passes a null message. The
     * result string is forwarded in both cases.
     */
    public final void invokeMoveDeviceCallback(int errorCode, String msg, String result,
                                               BaseCallback<Object> callback) {
        if (errorCode != 0) {
            Log.error(true, TAG, "moveDevice failed");
            callback.onResult(-1, msg, result);
        } else {
            callback.onResult(0, null, result);
        }
    }

    /**
     * The JVM creates INSTANCE once, when this holder class is first initialised through
     * getInstance.
     */
    public static class SingletonHolder {
        public static final HubDeviceManager INSTANCE = new HubDeviceManager();

        public static HubDeviceManager getInstance() {
            return INSTANCE;
        }
    }
}
