/*
 * Routes home, device, room, member, message and help-data requests either to task objects started
 * with executeParallel or to HubDeviceManager, and results come back through BaseCallback. Device
 * reads decide by TopoManager state read at call time: a topoType of 2 goes to the hub manager and
 * other values go to cloud tasks. Several of them first wait for checkMainHelp to report, and its
 * error code is then only logged before the fetch goes ahead. Cached HiLinkDeviceEntity objects in
 * DeviceManager are read directly and patched in place from device reports by updateDeviceStatus
 * and mergeDeviceServices. Setup runs through initDatabaseAndSecrets: it initialises the database
 * and keys, then calls refreshLocalCaches to start the help-store update checks, most of which are
 * skipped in hub mode.
 */
package unnamed;

import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.huawei.iotplatform.appcommon.base.openapi.callback.BaseCallback;
import com.huawei.iotplatform.appcommon.base.openapi.log.FuzzLogUtil;
import com.huawei.iotplatform.appcommon.base.openapi.log.Log;
import com.huawei.iotplatform.appcommon.base.openapi.net.SyncResult;
import com.huawei.iotplatform.appcommon.base.openapi.utils.CompatUtil;
import com.huawei.iotplatform.appcommon.base.openapi.utils.DatabaseUtil;
import com.huawei.iotplatform.appcommon.base.openapi.utils.JsonUtil;
import com.huawei.iotplatform.appcommon.base.openapi.utils.NetworkUtil;
import com.huawei.iotplatform.appcommon.base.openapi.utils.SecretKeyUtils;
import com.huawei.iotplatform.appcommon.base.openapi.utils.ThreadPoolUtil;
import com.huawei.iotplatform.appcommon.devicemanager.database.DataBaseHelper;
import com.huawei.iotplatform.appcommon.devicemanager.database.MqttInfoManager;
import com.huawei.iotplatform.appcommon.devicemanager.entity.DeviceStatisticsDataEntity;
import com.huawei.iotplatform.appcommon.devicemanager.entity.GetDeviceStatisticsDataEntity;
import com.huawei.iotplatform.appcommon.devicemanager.entity.MemberInfoEntity;
import com.huawei.iotplatform.appcommon.devicemanager.openapi.entity.DeviceDataChangeEntity;
import com.huawei.iotplatform.appcommon.devicemanager.openapi.entity.RoomCloudEntity;
import com.huawei.iotplatform.appcommon.devicemanager.openapi.entity.device.DeviceCardItemEntity;
import com.huawei.iotplatform.appcommon.devicemanager.openapi.entity.device.LogoutDeviceInfoEntity;
import com.huawei.iotplatform.appcommon.homebase.datacache.HostInfoManager;
import com.huawei.iotplatform.appcommon.homebase.db.DeviceManager;
import com.huawei.iotplatform.appcommon.homebase.db.store.AbilityHelpManager;
import com.huawei.iotplatform.appcommon.homebase.db.store.AbilityProfileManager;
import com.huawei.iotplatform.appcommon.homebase.db.store.DeviceIntentHelpMgr;
import com.huawei.iotplatform.appcommon.homebase.db.store.HomeSkillHelpDbManager;
import com.huawei.iotplatform.appcommon.homebase.db.store.IntentActionDbManager;
import com.huawei.iotplatform.appcommon.homebase.db.store.MainHelpStore;
import com.huawei.iotplatform.appcommon.homebase.db.store.ServiceGroupManager;
import com.huawei.iotplatform.appcommon.homebase.db.store.SkillServiceHelpDbManager;
import com.huawei.iotplatform.appcommon.homebase.openapi.entity.DeviceHistoryListEntity;
import com.huawei.iotplatform.appcommon.homebase.openapi.entity.HomeInfoEntity;
import com.huawei.iotplatform.appcommon.homebase.openapi.entity.HomeLocationEntity;
import com.huawei.iotplatform.appcommon.homebase.openapi.entity.HomeWeatherEntity;
import com.huawei.iotplatform.appcommon.homebase.openapi.entity.MainHelpEntity;
import com.huawei.iotplatform.appcommon.homebase.openapi.entity.device.HiLinkDeviceEntity;
import com.huawei.iotplatform.appcommon.homebase.openapi.entity.device.ServiceEntity;
import com.huawei.iotplatform.appcommon.homebase.openapi.entity.device.ThirdDeviceEntity;
import com.huawei.smarthome.homehub.kit.entity.CentralException;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 家、设备及帮助数据的统一入口
 */
public class HomeDataFacade {
    /**
     * Log tag used as the tag argument in all of this class's log calls.
     */
    public static final String TAG = "f1b";
    public static final String HOME_LIST_KEY = "device_home_list";
    public static final String DEVICE_TYPE = "device";
    public static final String SECURITY_PROTECT_TYPE = "SecurityProtect";
    /**
     * Page size used by getHomeSkillMessage when the query bundle has no "pageSize" entry.
     */
    public static final int DEFAULT_PAGE_SIZE = 50;

    /**
     * Single shared instance, created when the class is loaded; getInstance returns this field,
     * and every other field of the class is a static constant.
     */
    public static HomeDataFacade instance = new HomeDataFacade();

    /**
     * getInstance.
     *
     * @return HomeDataFacade
     */
    public static HomeDataFacade getInstance() {
        return instance;
    }

    /**
     * 获取销售包设备
     *
     * @param homeId 家ID
     * @param callback BaseCallback<List<HiLinkDeviceEntity>>
     */
    public void getDevicesWithPackage(String homeId, final BaseCallback<List<HiLinkDeviceEntity>> callback) {
        // topoType is read before the main-help check and captured by the lambda, so the routing
        // uses the topology at call time rather than the topology when the check reports back.
        int topoType = TopoManager.getInstance().getTopoType();
        Log.info(true, TAG, "getDevicesWithPackage getTopoType:", topoType);
        // The lambda ignores whether the main-help existence check succeeded. It hands errorCode
        // and isUpdate to fetchDevicesWithPackage, which only logs them, so the device fetch
        // starts whenever the check reports back, whatever its code.
        checkMainHelp((errorCode, errorInfo, isUpdate) -> HomeDataFacade.fetchDevicesWithPackage(topoType, callback, homeId, errorCode, errorInfo, isUpdate));
    }

    /**
     * Callback target for getDevicesWithPackage. A topoType of 2 asks the hub device manager with
     * an empty ID list in the slot where other callers pass the IDs they want, and homeId is not
     * used on that path. Any other value starts a PackageDeviceTask for homeId.
     */
    public static void fetchDevicesWithPackage(int topoType, BaseCallback<List<HiLinkDeviceEntity>> callback, String homeId, int errorCode, String errorInfo, Boolean isUpdate) {
        Log.info(true, TAG, "getDevicesWithPackage errorCode:", errorCode, "isUpdate:", isUpdate);
        if (topoType != 2) {
            new PackageDeviceTask(homeId, callback).executeParallel();
        } else {
            HubDeviceManager.getInstance().getHubDeviceList(CompatUtil.emptyList(), callback);
        }
    }

    /**
     * 按ID获取设备信息
     *
     * @param deviceId 设备ID列表
     * @param baseCallback BaseCallback<List<HiLinkDeviceEntity>>
     */
    public void getDevicesByIds(List<String> deviceId, final BaseCallback<List<HiLinkDeviceEntity>> baseCallback) {
        int topoType = TopoManager.getInstance().getTopoType();
        Log.info(true, TAG, "getDevices getTopoType:", topoType);
        checkMainHelp((errorCode, errorInfo, isUpdate) -> HomeDataFacade.fetchDevicesByList(topoType, deviceId, baseCallback, errorCode, errorInfo, isUpdate));
    }

    /**
     * Same routing as fetchDevicesWithPackage, but both paths receive the caller's ID list:
     * CloudDeviceListTask for any topoType other than 2, and the hub device manager for 2.
     * errorCode, errorInfo and isUpdate are only logged.
     */
    public static void fetchDevicesByList(int topoType, List<String> deviceId, BaseCallback<List<HiLinkDeviceEntity>> baseCallback, int errorCode, String errorInfo, Boolean isUpdate) {
        Log.info(true, TAG, "errCode:", errorCode, "isUpdate:", isUpdate);
        if (topoType != 2) {
            new CloudDeviceListTask(deviceId, baseCallback).executeParallel();
        } else {
            HubDeviceManager.getInstance().getHubDeviceList(deviceId, baseCallback);
        }
    }

    /**
     * 获取设备列表
     *
     * @param query 设备ID或设备ID的JSON数组
     * @param callback BaseCallback<List<HiLinkDeviceEntity>>
     */
    public void getDevices(String query, final BaseCallback<List<HiLinkDeviceEntity>> callback) {
        boolean isIdArray;
        // A query counts as an ID array only when it is non-empty and wrapped in square brackets.
        // For example, ["d1","d2"] parses to the list [d1, d2], while "d1" or "" leaves deviceIds
        // as the empty list created next.
        if (!TextUtils.isEmpty(query) && query.startsWith("[") && query.endsWith("]")) {
            isIdArray = true;
        } else {
            isIdArray = false;
        }
        List<String> deviceIds = new ArrayList<>();
        if (isIdArray) {
            // The list from JsonUtil.parseArray replaces the empty list, and this is the list
            // passed on in both topology branches below.
            deviceIds = JsonUtil.parseArray(query, String.class);
        }
        int topoType = TopoManager.getInstance().getTopoType();
        Log.info(true, TAG, "getDevices getTopoType:", topoType);
        if (topoType != 2) {
            // Outside topoType 2, the request is refused up front in hub mode when neither the hub
            // nor the topology is valid. Nothing is fetched and the callback receives a null list.
            if (BaseDeviceEnvironment.isHubMode() && !TopoManager.getInstance().isHubValid()
                    && !TopoManager.getInstance().isTopoValid()) {
                boolean isHubServiceBind = TopoManager.getInstance().isHubServiceBound();
                boolean isNetworkConnect = NetworkUtil.isNetworkAvailable();
                Log.info(true, TAG, "device topo invalid, isHubServiceBind:", isHubServiceBind,
                        ",isNetworkConnect:", isNetworkConnect);
                String hubHomeId = HubDeviceManager.getInstance().getHubHomeId();
                int resultCode;
                // -3 is reported only when the hub service is bound, the network is available and
                // the hub home ID is empty; any other combination gives -1. Example: bound and
                // online but with a hub home ID of "h1" yields -1.
                if (isHubServiceBind && isNetworkConnect && TextUtils.isEmpty(hubHomeId)) {
                    Log.info(true, TAG, "hubHomeId is null");
                    resultCode = -3;
                } else {
                    resultCode = -1;
                }
                callback.onResult(resultCode, "device topo invalid", null);
                return;
            }
            // Array queries go through getDevicesByIds, which reads topoType again and runs its
            // own main-help check before starting CloudDeviceListTask.
            if (isIdArray) {
                getDevicesByIds(deviceIds, callback);
                return;
            }
            // Non-array queries, including an empty one, are passed unchanged as a string to
            // CloudDeviceListTask once the main-help check reports.
            checkMainHelp((errorCode, errorInfo, isUpdate) -> HomeDataFacade.fetchDevicesByHome(query, callback, errorCode, errorInfo, isUpdate));
        } else {
            // Effectively final copy so the lambda can capture the list; deviceIds is reassigned
            // above, so the language does not allow it to be captured.
            final List<String> idList = deviceIds;
            // With topoType 2 the topology validity checks above do not apply, and fetchHubDevices
            // turns a non-array query into a one-element list.
            checkMainHelp((errorCode, errorInfo, isUpdate) -> HomeDataFacade.fetchHubDevices(isIdArray, idList, callback, query, errorCode, errorInfo, isUpdate));
        }
    }

    /**
     * Callback target for non-array queries. The main-help check's error code and update flag are
     * only logged, and query is handed on as it came in.
     */
    public static void fetchDevicesByHome(String query, BaseCallback<List<HiLinkDeviceEntity>> callback, int errorCode, String errorInfo, Boolean isUpdate) {
        Log.info(true, TAG, "errCode:", errorCode, "isUpdate:", isUpdate);
        new CloudDeviceListTask(query, callback).executeParallel();
    }

    /**
     * Example: query "d1" with isIdList false gives ids ["d1"]. With isIdList true the parsed list
     * is used and query is not read.
     */
    public static void fetchHubDevices(boolean isIdList, List<String> deviceIds, BaseCallback<List<HiLinkDeviceEntity>> callback, String query, int errorCode, String errorInfo, Boolean isUpdate) {
        Log.info(true, TAG, "errCode:", errorCode, "isUpdate:", isUpdate);
        List<String> ids = deviceIds;
        if (!isIdList) {
            // 非数组时按单个设备ID查询
            ids = Arrays.asList(query);
        }
        HubDeviceManager.getInstance().getHubDeviceList(ids, callback);
    }

    /**
     * 获取设备属性
     *
     * @param homeId 家ID
     * @param deviceId 设备ID
     * @param callback BaseCallback<HiLinkDeviceEntity>
     */
    public void getDeviceProperty(String homeId, String deviceId, BaseCallback<HiLinkDeviceEntity> callback) {
        int topoType = TopoManager.getInstance().getTopoType();
        Log.info(true, TAG, "getDeviceProperty getTopoType:", topoType);
        // homeId is used only on the hub path. The cloud path uses the same DeviceLatestInfoTask
        // as getDeviceSnapshot.
        if (topoType != 2) {
            new DeviceLatestInfoTask(deviceId, callback).executeParallel();
        } else {
            HubDeviceManager.getInstance().getDeviceById(homeId, deviceId, callback);
        }
    }

    /**
     * 获取缓存设备列表
     *
     * @return List<HiLinkDeviceEntity>
     */
    public List<HiLinkDeviceEntity> getCachedDevices() {
        // Reads the DeviceManager cache only and starts no task. Entries reflect whatever was last
        // put there, including by updateDeviceStatus and mergeDeviceServices.
        return DeviceManager.getInstance().get();
    }

    /**
     * 按ID获取设备信息.
     *
     * @param deviceId 设备ID
     * @return HiLinkDeviceEntity
     */
    public HiLinkDeviceEntity getDeviceById(String deviceId) {
        return DeviceManager.getInstance().get(deviceId);
    }

    /**
     * 转换为设备卡片信息
     *
     * @param deviceEntity 设备信息
     * @return DeviceCardItemEntity
     */
    public DeviceCardItemEntity toDeviceCardItem(HiLinkDeviceEntity deviceEntity) {
        // Null input gives null rather than an empty card.
        if (deviceEntity == null) {
            return null;
        }
        DeviceCardItemEntity cardItem = new DeviceCardItemEntity();
        cardItem.setDeviceId(deviceEntity.getDeviceId());
        cardItem.setDeviceName(deviceEntity.getDeviceName());
        cardItem.setRoomName(deviceEntity.getRoomName());
        // The room ID is a string on the device entity but a long on the card; 0L is passed as
        // convertToLong's fallback, and a value such as "12" becomes 12.
        cardItem.setRoomId(CompatUtil.convertToLong(deviceEntity.getRoomId(), 0L));
        // The quick-menu data is computed by DeviceControlImpl from the whole entity, not from a
        // single field.
        cardItem.setQuickMenuInfo(DeviceControlImpl.getInstance().getQuickMenuShowEntity(deviceEntity));
        cardItem.setStatus(deviceEntity.getStatus());
        // The product ID is both the icon lookup key for getDeviceIconUrl and the card's product
        // ID, so a device with an empty product ID gets an empty icon URL.
        cardItem.setDeviceIconUrl(getDeviceIconUrl(deviceEntity.getProdId()));
        cardItem.setProductId(deviceEntity.getProdId());
        cardItem.setDeviceType(deviceEntity.getDeviceType());
        cardItem.setRole(deviceEntity.getRole());
        cardItem.setHomeId(deviceEntity.getHomeId());
        return cardItem;
    }

    /**
     * 合并设备上报的数据
     *
     * @param deviceEntity 设备信息
     * @param deviceDataChangeEntity 设备上报的数据
     * @return HiLinkDeviceEntity
     */
    public HiLinkDeviceEntity mergeDeviceData(HiLinkDeviceEntity deviceEntity, DeviceDataChangeEntity deviceDataChangeEntity) {
        // Delegates entirely to DeviceEntityMerger with both arguments as given; updateDeviceData
        // is the method that updates the cached copy instead.
        return DeviceEntityMerger.merge(deviceEntity, deviceDataChangeEntity);
    }

    /**
     * 获取缓存的服务数据
     *
     * @param deviceId 设备ID
     * @param callback BaseCallback<JSONObject>
     */
    public void getDeviceExtra(String deviceId, final BaseCallback<JSONObject> callback) {
        new CustomerDataTask(deviceId, callback).executeParallel();
    }

    /**
     * 设备状态同步到云
     *
     * @param serviceId serviceId
     * @param deviceId deviceId
     * @param updateMessageEntity updateMessageEntity
     * @param baseCallback baseCallback
     */
    public void postDeviceStateToCloud(String serviceId, String deviceId,
            DeviceStateEntity updateMessageEntity, final BaseCallback<Object> baseCallback) {
        Log.info(true, TAG, "postDeviceStateToCloud");
        new UpdateDeviceStateToCloudTask(serviceId, deviceId, updateMessageEntity, baseCallback).executeParallel();
    }

    /**
     * 控制设备
     *
     * @param homeId homeId
     * @param inputData inputData
     * @param callback callback
     */
    public void controlDevice(String homeId, String inputData, final BaseCallback<Object> callback) {
        // Starts a DeviceDeleteTask with homeId, inputData and callback; the outcome is reported
        // by that task through callback.
        new DeviceDeleteTask(homeId, inputData, callback).executeParallel();
    }

    /**
     * 获取设备属性
     *
     * @param homeId homeId
     * @param inputData inputData
     * @param callback callback
     */
    public void getDeviceAttributes(String homeId, String inputData, final BaseCallback<Object> callback) {
        // Starts a WholeHouseUpgradeTask with homeId, inputData and callback.
        new WholeHouseUpgradeTask(homeId, inputData, callback).executeParallel();
    }

    /**
     * 获取设备类别
     *
     * @param homeId homeId
     * @param inputData inputData
     * @param callback callback
     */
    public void getDeviceCategory(String homeId, String inputData, final BaseCallback<Object> callback) {
        // Starts a BindPhoneNumberTask with homeId, inputData and callback.
        new BindPhoneNumberTask(homeId, inputData, callback).executeParallel();
    }

    /**
     * 获取设备能力
     *
     * @param homeId homeId
     * @param inputData inputData
     * @param callback callback
     */
    public void getDeviceCapability(String homeId, String inputData, final BaseCallback<Object> callback) {
        new DeviceCapabilityTask(homeId, inputData, callback).executeParallel();
    }

    /**
     * 查询设备配置
     *
     * @param homeId 家ID
     * @param outputJson 数据
     * @param callback BaseCallback<Object>
     */
    public void queryDeviceConfig(String homeId, String outputJson, final BaseCallback<Object> callback) {
        // Starts a DeleteRoomTask with homeId and outputJson.
        new DeleteRoomTask(homeId, outputJson, callback).executeParallel();
    }

    /**
     * 获取存储的定时数据
     *
     * @param deviceId 设备id
     * @param outputJson 数据
     * @param callback BaseCallback<Object>
     */
    public void queryDeviceTimer(String deviceId, String outputJson, final BaseCallback<Object> callback) {
        // Starts a StoreCustomerDataTask with deviceId and outputJson.
        new StoreCustomerDataTask(deviceId, outputJson, callback).executeParallel();
    }

    /**
     * 查询用户配置
     *
     * @param homeId homeId
     * @param callback BaseCallback<Object>
     */
    public void queryHomeSetting(String homeId, final BaseCallback<Object> callback) {
        new HomeSettingTask(homeId, callback).executeParallel();
    }

    /**
     * 添加房间成员
     *
     * @param homeId 家ID
     * @param inputJson 数据
     * @param entity 成员信息
     * @param callback 回调
     */
    public void addMemberInfo(String homeId, String inputJson, final MemberInfoEntity entity,
            final BaseCallback<Object> callback) {
        // UpdateMemberTask receives both the raw inputJson and the parsed member entity.
        new UpdateMemberTask(homeId, inputJson, entity, callback).executeParallel();
    }

    /**
     * 获取设备统计数据
     *
     * @param roomId 房间ID
     * @param deviceStatisticsDataEntity deviceStatisticsDataEntity
     * @param baseCallback BaseCallback<List<DeviceStatisticsDataEntity>>
     */
    public void getDeviceStatistics(String roomId, GetDeviceStatisticsDataEntity deviceStatisticsDataEntity,
            final BaseCallback<List<DeviceStatisticsDataEntity>> baseCallback) {
        new DeviceStatisticsTask(roomId, deviceStatisticsDataEntity, baseCallback).executeParallel();
    }

    /**
     * 更新成员信息
     *
     * @param homeId 家ID
     * @param memberInfoEntity 成员信息
     * @param callback BaseCallback<Object>
     */
    public void updateMemberInfo(String homeId, MemberInfoEntity memberInfoEntity, final BaseCallback<Object> callback) {
        // Starts an AddMemberTask with memberInfoEntity.
        new AddMemberTask(homeId, memberInfoEntity, callback).executeParallel();
    }

    /**
     * 更新设备状态
     *
     * @param deviceDataChangeEntity 设备上报的数据
     */
    public void updateDeviceStatus(DeviceDataChangeEntity deviceDataChangeEntity) {
        // A null report is ignored.
        if (deviceDataChangeEntity == null) {
            return;
        }
        // Only devices already in the cache are updated; a report for an unknown device ID changes
        // nothing and adds no entry.
        HiLinkDeviceEntity deviceItem = DeviceManager.getInstance().get(deviceDataChangeEntity.getDeviceId());
        if (deviceItem != null) {
            // 更新状态字段
            if (!TextUtils.isEmpty(deviceDataChangeEntity.getStatus())) {
                // The cached entity is changed in place and then put back with the one-argument
                // put, unlike mergeDeviceServices, which passes a storage flag. An empty reported
                // status leaves both the entity and the cache untouched.
                deviceItem.setStatus(deviceDataChangeEntity.getStatus());
                DeviceManager.getInstance().put(deviceItem);
            }
        }
    }

    /**
     * 按设备上报的数据更新缓存设备的状态与services
     *
     * @param deviceDataChangeEntity 设备上报的数据
     */
    public void updateDeviceData(DeviceDataChangeEntity deviceDataChangeEntity) {
        // Status is applied before services. Each step looks the device up in the cache by itself,
        // so a device missing from the cache makes both steps no-ops.
        updateDeviceStatus(deviceDataChangeEntity);
        mergeDeviceServices(deviceDataChangeEntity);
    }

    /**
     * 合并设备的services
     *
     * @param deviceDataChangeEntity 设备上报的数据
     */
    public void mergeDeviceServices(DeviceDataChangeEntity deviceDataChangeEntity) {
        // Reports without a services list are ignored here, so a status-only report changes
        // nothing in this method.
        if (deviceDataChangeEntity == null || deviceDataChangeEntity.getServices() == null) {
            return;
        }
        HiLinkDeviceEntity deviceItem = DeviceManager.getInstance().get(deviceDataChangeEntity.getDeviceId());
        if (deviceItem != null) {
            if (deviceItem.getServices() == null) {
                // When the cached device has no services yet, a copy of the reported list is
                // stored whole, with no merging.
                deviceItem.setServices(new ArrayList<>(deviceDataChangeEntity.getServices()));
                // The second argument is the negation of DatabaseUtil.isLimitDataBaseSave(), the
                // same flag used after a merge below.
                DeviceManager.getInstance().put(deviceItem, !DatabaseUtil.isLimitDataBaseSave());
                return;
            }
            // Both lists are copied, but the ServiceEntity elements are shared, so setData below
            // changes the cached service objects directly. Matched services are removed from the
            // update copy, leaving the report's own list as it was.
            ArrayList<ServiceEntity> serviceList = new ArrayList<>(deviceItem.getServices());
            ArrayList<ServiceEntity> updateServiceList = new ArrayList<>(deviceDataChangeEntity.getServices());
            // Example: cached [A{x:1}, B] and reported [A{y:2}, C]. A's data is merged with
            // JsonUtil.mergerJsonString, the reported A is removed, and C is appended later,
            // giving [A, B, C] with A holding the merged data.
            for (ServiceEntity oldservice : serviceList) {
                // Null cached entries stay where they are and are never matched.
                if (oldservice == null) {
                    continue;
                }
                for (Iterator<ServiceEntity> it = updateServiceList.iterator(); it.hasNext(); ) {
                    ServiceEntity updateService = it.next();
                    if (updateService != null && TextUtils.equals(updateService.getServiceId(),
                            oldservice.getServiceId())) {
                        // 移除同id的service
                        it.remove();
                        // 合并旧的service与新的service
                        oldservice.setData(JsonUtil.mergerJsonString(oldservice.getData(), updateService.getData()));
                        // Because of the break, each cached service merges at most one reported
                        // service. A second reported entry with the same service ID stays in the
                        // list and is appended as an extra service.
                        break;
                    }
                }
            }
            // Everything left unmatched, meaning new service IDs, duplicate IDs and null entries,
            // is appended after the existing services, which keep their order.
            serviceList.addAll(updateServiceList);
            deviceItem.setServices(serviceList);
            DeviceManager.getInstance().put(deviceItem, !DatabaseUtil.isLimitDataBaseSave());
        }
    }

    /**
     * 添加单个设备到房间
     *
     * @param homeId 家ID
     * @param roomId 房间ID
     * @param deviceId 设备ID
     * @param callback 回调
     */
    public void addSingleDeviceToRoom(String homeId, String roomId, String deviceId,
            final BaseCallback<Object> callback) {
        // Unlike the device reads above, this choice uses isHubValid rather than topoType.
        boolean isHubValid = TopoManager.getInstance().isHubValid();
        Log.info(true, TAG, "addSingleDeviceToRoom isHubValid:", isHubValid);
        if (isHubValid) {
            // The hub path moves the device using roomId and deviceId only; homeId is not passed.
            HubDeviceManager.getInstance().moveDevice(roomId, deviceId, callback);
        } else {
            // The cloud path wraps the single ID in a fixed-size one-element list and uses the
            // same AddDevicesTask as addDevicesToRoom.
            List<String> deviceIds = Arrays.asList(deviceId);
            new AddDevicesTask(homeId, roomId, deviceIds, callback).executeParallel();
        }
    }

    /**
     * 添加设备到房间
     *
     * @param homeId 家ID
     * @param roomId 房间ID
     * @param deviceIds 设备ID列表
     * @param callback 回调
     */
    public void addDevicesToRoom(String homeId, String roomId, List<String> deviceIds,
            final BaseCallback<Object> callback) {
        // No hub check here: the cloud AddDevicesTask runs whatever the topology.
        new AddDevicesTask(homeId, roomId, deviceIds, callback).executeParallel();
    }

    /**
     * 批量更新房间内的设备
     *
     * @param homeId 家ID
     * @param roomId 房间ID
     * @param deviceIds 设备ID列表
     * @param operation 操作
     * @param callback 回调
     */
    public void updateDevicesInRoom(String homeId, String roomId, List<String> deviceIds, String operation,
            final BaseCallback<Object> callback) {
        // The four values travel in a Params object rather than as constructor arguments;
        // operation is passed through unchanged.
        RoomDevicesTask.Params params = new RoomDevicesTask.Params();
        params.homeId = homeId;
        params.roomId = roomId;
        params.deviceIds = deviceIds;
        params.operation = operation;
        new RoomDevicesTask(params, callback).executeParallel();
    }

    /**
     * 删除设备
     *
     * @param homeId 家ID
     * @param roomId 房间ID
     * @param deviceId 设备ID
     * @param callback 回调
     */
    public void deleteDevice(String homeId, String roomId, String deviceId, final BaseCallback<Object> callback) {
        new DeleteDeviceTask(homeId, roomId, deviceId, callback).executeParallel();
    }

    /**
     * 更新设备信息
     *
     * @param serviceId serviceId
     * @param deviceId 设备ID
     * @param inputData 设备label
     * @param callback BaseCallback<Object>
     */
    public void updateDeviceSettings(String serviceId, String deviceId, String inputData,
            final BaseCallback<Object> callback) {
        // Starts an UpdateRoomTask with serviceId, deviceId and inputData.
        new UpdateRoomTask(serviceId, deviceId, inputData, callback).executeParallel();
    }

    /**
     * 获取云侧的roomList
     *
     * @param homeId 家ID
     * @param deviceType 设备类型
     * @param baseCallback BaseCallback<List<RoomCloudEntity>>
     */
    public void listRoomsInHome(String homeId, String deviceType,
            final BaseCallback<List<RoomCloudEntity>> baseCallback) {
        new RoomsTask(homeId, deviceType, baseCallback).executeParallel();
    }

    /**
     * 获取第三方设备
     *
     * @param deviceIds 设备ID列表
     * @param callback BaseCallback<List<ThirdDeviceEntity>>
     */
    public void getThirdDevices(List<String> deviceIds, final BaseCallback<List<ThirdDeviceEntity>> callback) {
        new GetThirdDeviceTask(deviceIds, callback).executeParallel();
    }

    /**
     * 获取设备类型icon地址
     *
     * @param type 设备类型
     * @return String
     */
    public String getDeviceIconUrl(String type) {
        // An empty or null type returns "" without touching MainHelpStore, and a type with no
        // MainHelp entry also returns "".
        if (TextUtils.isEmpty(type)) {
            return "";
        }
        String icon = "";
        MainHelpEntity mainHelpEntity = MainHelpStore.getInstance().get(type);
        if (mainHelpEntity == null) {
            return icon;
        }
        icon = mainHelpEntity.getIcon();
        // The base URL comes from getMainHelpBaseUrl and falls back to commonConfig's domain when
        // that is empty.
        String mainHelpBaseUrl = BaseDeviceEnvironment.getMainHelpBaseUrl();
        if (TextUtils.isEmpty(mainHelpBaseUrl)) {
            mainHelpBaseUrl = BaseDeviceEnvironment.commonConfig.getDomain();
        }
        // The base, the configured directory and the icon are joined with "/". For example, base
        // "B", directory "D" and icon "i.png" give "B/D/i.png".
        return mainHelpBaseUrl + "/" + BaseDeviceEnvironment.commonConfig.getDirectory() + "/" + icon;
    }

    /**
     * 获取家下成员
     *
     * @param homeId 家ID
     * @param baseCallback BaseCallback<List<MemberInfoEntity>>
     */
    public void getMembers(String homeId, final BaseCallback<List<MemberInfoEntity>> baseCallback) {
        new MembersTask(homeId, baseCallback).executeParallel();
    }

    /**
     * getRegionList.
     *
     * @param callback 回调
     */
    public void getRegionList(final BaseCallback<List<String>> callback) {
        new RegionListTask(callback).executeParallel();
    }

    /**
     * 获取配置列表
     *
     * @param type 类型
     * @param callback BaseCallback<List<ConfigItemEntity>>
     */
    public void getConfigList(int type, final BaseCallback<List<ConfigItemEntity>> callback) {
        new ConfigListTask(type, callback).executeParallel();
    }

    /**
     * 获取家下location
     *
     * @param homeId 家ID
     * @param baseCallback BaseCallback<HomeLocationEntity>
     */
    public void getHomeLocation(String homeId, final BaseCallback<HomeLocationEntity> baseCallback) {
        Log.info(true, TAG, "getHomeLocation");
        new HomeLocationTask(homeId, baseCallback).executeParallel();
    }

    /**
     * 更新家地址信息
     *
     * @param homeId 家ID
     * @param inputJson 地址信息
     * @param callback 回调
     */
    public void updateHomeLocationInfo(String homeId, HomeLocationEntity inputJson, BaseCallback<Object> callback) {
        Log.info(true, TAG, "updateHomeLocationInfo");
        new UpdateHomeLocationTask(homeId, inputJson, callback).executeParallel();
    }

    /**
     * 获取天气
     *
     * @param homeId 家ID
     * @param baseCallback BaseCallback<HomeWeatherEntity>
     */
    public void getHomeWeather(String homeId, BaseCallback<HomeWeatherEntity> baseCallback) {
        Log.info(true, TAG, "getHomeWeather");
        new HomeWeatherTask(homeId, baseCallback).executeParallel();
    }

    /**
     * 获取设备运行记录
     *
     * @param bundle 查询参数
     * @param baseCallback BaseCallback<DeviceHistoryListEntity>
     */
    public void getDeviceHistory(Bundle bundle, BaseCallback<DeviceHistoryListEntity> baseCallback) {
        Log.info(true, TAG, "getDeviceHistory");
        new DeviceHistoryTask(bundle, baseCallback).executeParallel();
    }

    /**
     * 直接获取设备
     *
     * @param deviceId 设备id列表
     * @param callback 回调
     */
    public void directGetDevices(final List<String> deviceId, final BaseCallback<String> callback) {
        int topoType = TopoManager.getInstance().getTopoType();
        Log.info(true, TAG, "directGetDevices getTopoType:", topoType);
        // Same pattern as getDevicesByIds, but the caller gets the device list as a String.
        checkMainHelp((errorCode, errorInfo, isUpdate) -> HomeDataFacade.directFetchDevices(topoType, deviceId, callback, errorCode, errorInfo, isUpdate));

    }

    /**
     * For any topoType other than 2, DeviceListByIdsTask reports straight to the string callback.
     * For 2, the hub's entity list is converted to JSON text by deliverJsonList.
     */
    public static void directFetchDevices(int topoType, List<String> deviceId, BaseCallback<String> callback, int errorCode, String errorInfo, Boolean isUpdate) {
        Log.info(true, TAG, "errCode:", errorCode, "isUpdate:", isUpdate);
        if (topoType != 2) {
            new DeviceListByIdsTask(deviceId, callback).executeParallel();
        } else {
            HubDeviceManager.getInstance().getHubDeviceList(deviceId, (int errorCode1, String errorInfo1, List<HiLinkDeviceEntity> data) -> HomeDataFacade.deliverJsonList(callback, errorCode, errorCode1, errorInfo1, data));
        }
    }

    public static void deliverJsonList(BaseCallback<String> callback, int errorCode, int errorCode1, String errorInfo1, List<HiLinkDeviceEntity> data) {
        // Forwards the hub lookup's own code and message, with the entity list serialised by
        // JsonUtil.toJsonString.
        callback.onResult(errorCode1, errorInfo1, JsonUtil.toJsonString(data));
    }

    public static void deliverResult(BaseCallback<String> callback, int errorCode, String errorInfo, String data) {
        callback.onResult(errorCode, errorInfo, data);
    }

    /**
     * 获取家信息
     *
     * @param baseCallback BaseCallback<List<HomeInfoEntity>>
     * @param type 家列表类型
     */
    public void getHomes(final BaseCallback<List<HomeInfoEntity>> baseCallback, String type) {
        int topoType = TopoManager.getInstance().getTopoType();
        Log.info(true, TAG, "getHomes getTopoType:", topoType);
        // Routes by topoType like the device reads, but with no main-help check before it:
        // GetHomesTask with the list type, or the hub's home.
        if (topoType != 2) {
            new GetHomesTask(baseCallback, type).executeParallel();
        } else {
            HubDeviceManager.getInstance().getHubHome(baseCallback);
        }

    }

    /**
     * 获取当前家ID
     *
     * @param callback BaseCallback<String>
     */
    public void getCurrentHomeId(final BaseCallback<String> callback) {
        new CurrentHomeIdTask(callback).executeParallel();
    }

    /**
     * 获取国码信息
     *
     * @param callback BaseCallback<Object>
     */
    public void getCountryCode(final BaseCallback<Object> callback) {
        new CountryCodeTask(callback).executeParallel();
    }

    /**
     * 获取家端设备表盘icon图片
     *
     * @param bundle   bundle
     * @param callback BaseCallback<String>
     */
    public void getSecurityAlarmIcon(Bundle bundle, final BaseCallback<String> callback) {
        Log.info(true, TAG, "getSecurityAlarmIcon");
        // Without a callback there is nowhere to report, so the method returns before doing any
        // work. A null bundle is reported as -4 "parameter invalid" with an empty string.
        if (callback == null) {
            return;
        }
        if (bundle == null) {
            callback.onResult(-4, "parameter invalid", "");
            return;
        }
        AlarmIconTask.Params alarmIconParams = new AlarmIconTask.Params();
        // The bundle's "homeId" value is stored in the token field. The other five keys fill
        // fields of the same name, and Bundle.getString returns null for any that are absent.
        alarmIconParams.token = bundle.getString("homeId");
        alarmIconParams.alarmId = bundle.getString("alarmId");
        alarmIconParams.appId = bundle.getString("appId");
        alarmIconParams.devId = bundle.getString("devId");
        alarmIconParams.resolution = bundle.getString("resolution");
        alarmIconParams.type = bundle.getString("type");
        new AlarmIconTask(alarmIconParams, callback).executeParallel();
    }

    /**
     * 获取家端设备安全告警消息
     *
     * @param bundle   bundle
     * @param callback BaseCallback<String>
     */
    public void getSecurityRecord(Bundle bundle, final BaseCallback<String> callback) {
        Log.info(true, TAG, "getSecurityRecord");
        if (callback == null) {
            return;
        }
        if (bundle == null) {
            callback.onResult(-4, "parameter invalid", "");
            return;
        }
        // Every read here has a default, so a missing key becomes "", 0 for pageSize, false for
        // isRead, or DEVICE_TYPE for type. The msgIds default of "" is passed to
        // JsonUtil.parseArray.
        String cursor = bundle.getString("cursor", "");
        List<String> msgIds = JsonUtil.parseArray(bundle.getString("msgIds", ""), String.class);
        String level = bundle.getString("level", "");
        SecurityRecordTask.SecurityRecordParams securityRecordParams = new SecurityRecordTask.SecurityRecordParams();
        securityRecordParams.level = level;
        securityRecordParams.type = bundle.getString("type", DEVICE_TYPE);
        securityRecordParams.cursor = cursor;
        // pageSize defaults to 0 here, while getHomeSkillMessage defaults to DEFAULT_PAGE_SIZE
        // (50).
        securityRecordParams.pageSize = bundle.getInt("pageSize", 0);
        securityRecordParams.businessId = bundle.getString("businessId", "");
        securityRecordParams.msgIds = msgIds;
        securityRecordParams.isRead = bundle.getBoolean("isRead", false);
        securityRecordParams.startTime = bundle.getString("startTime", "");
        securityRecordParams.endTime = bundle.getString("endTime", "");
        securityRecordParams.spaceId = bundle.getString("spaceId", "");
        securityRecordParams.instanceId = bundle.getString("instanceId", "");
        // homeId goes to the task constructor, not into the params.
        String homeId = bundle.getString("homeId", "");
        new SecurityRecordTask(homeId, securityRecordParams, callback).executeParallel();
    }

    /**
     * 获取家端场景列表
     *
     * @param inputJson inputJson
     * @param callback  BaseCallback<Object>
     */
    public void getSceneList(String inputJson, final BaseCallback<Object> callback) {
        // Starts an AutoUpgradeConfigTask with inputJson.
        new AutoUpgradeConfigTask(inputJson, callback).executeParallel();
    }

    /**
     * 获取场景详情
     *
     * @param outputJson outputJson
     * @param callback   BaseCallback<Object>
     */
    public void getSceneDetail(String outputJson, final BaseCallback<Object> callback) {
        new SceneDetailTask(outputJson, callback).executeParallel();
    }

    /**
     * 获取家端消息
     *
     * @param homeId   homeId
     * @param messageQuery   messageQuery
     * @param callback BaseCallback<String>
     */
    public void getHomeSkillMessage(String homeId, Bundle messageQuery, final BaseCallback<String> callback) {
        Log.info(true, TAG, "getHomeSkillMessage");
        if (callback == null) {
            return;
        }
        if (messageQuery == null) {
            callback.onResult(-4, "parameter invalid", "");
            return;
        }
        SkillMessageTask.MessageQuery param = new SkillMessageTask.MessageQuery();
        // Key and field names differ: "type" fills scope, "isRead" fills read, and "homeSkillType"
        // fills serviceType, which defaults to SECURITY_PROTECT_TYPE. The cursor is an int
        // defaulting to 0, unlike the string cursor in getSecurityRecord.
        param.messageType = messageQuery.getString("messageType", DEVICE_TYPE);
        param.scope = messageQuery.getString("type", DEVICE_TYPE);
        param.cursor = messageQuery.getInt("cursor", 0);
        param.pageSize = messageQuery.getInt("pageSize", DEFAULT_PAGE_SIZE);
        param.deviceId = messageQuery.getString("deviceId", "");
        param.msgIds = JsonUtil.parseArray(messageQuery.getString("msgIds", ""), String.class);
        param.read = messageQuery.getBoolean("isRead", false);
        param.serviceType = messageQuery.getString("homeSkillType", SECURITY_PROTECT_TYPE);
        // The lambda passes all three values on to callback unchanged.
        new SkillMessageTask(homeId, param, (errorCode, errorInfo, responseData) -> callback.onResult(errorCode, errorInfo, responseData)).executeParallel();
    }

    /**
     * 获取设备最新信息
     *
     * @param deviceId 设备ID
     * @param callback BaseCallback<HiLinkDeviceEntity>
     */
    public void getDeviceSnapshot(String deviceId, final BaseCallback<HiLinkDeviceEntity> callback) {
        // Same task as getDeviceProperty's non-hub path, but with no topology check.
        new DeviceLatestInfoTask(deviceId, callback).executeParallel();
    }

    /**
     * 获取房间列表
     *
     * @param homeId   家ID
     * @param callback BaseCallback<List<RoomCloudEntity>>
     */
    public void getRooms(String homeId, BaseCallback<List<RoomCloudEntity>> callback) {
        // isHubValid, not topoType, chooses between HubDeviceManager.getRooms and a cloud
        // RoomListTask.
        boolean isHubValid = TopoManager.getInstance().isHubValid();
        Log.info(true, TAG, "getRooms isHubValid:", isHubValid);
        if (isHubValid) {
            HubDeviceManager.getInstance().getRooms(homeId, callback);
        } else {
            new RoomListTask(homeId, callback).executeParallel();
        }
    }

    /**
     * 获取服务分组信息
     *
     * @param baseCallback 回调
     */
    public void checkServiceGroupUpdate(final BaseCallback<Boolean> baseCallback) {
        // Wraps this facade and the caller's callback in a ServiceGroupUpdateCallback;
        // refreshLocalCaches passes null as the callback.
        ServiceGroupManager.getInstance().checkUpdate(new ServiceGroupUpdateCallback(this, baseCallback));
    }

    /**
     * 清除所有的数据
     */
    public void clearLocalData() {
        // 清除各表的数据
        DeviceManager.getInstance().delete();
        // Only the device cache, host info and MQTT info are cleared. MainHelp and the other help
        // stores checked in refreshLocalCaches are not touched.
        HostInfoManager.getInstance().delete();
        MqttInfoManager.getInstance().delete();
    }

    /**
     * 初始化数据库与密钥
     */
    public void initDatabaseAndSecrets() {
        // The database helper is initialised with the environment context before the key setup and
        // before refreshLocalCaches starts the store checks.
        DataBaseHelper.init(BaseDeviceEnvironment.getContext());
        // 初始化SecretKey
        SecretKeyUtils.initReadFileFromAsset("Jqmh7ude5v1hyhDT82Qu=I5qmni9an8jk7",
                "Jqxd4hbg6l9mnaGZ24Iz=G2edJHGggthjGTjSJgGrlkd93");
        // The cache refresh runs last, after the database and key setup above.
        refreshLocalCaches();
    }

    /**
     * 检查并更新本地缓存数据.
     */
    public void refreshLocalCaches() {
        // Runs in every mode: the main-help newest-version check with no caller callback, then
        // SsidRulesUpdateTask with a null callback.
        checkMainHelpNewest(null);
        new SsidRulesUpdateTask(null).executeParallel();

        // In hub mode the seven help and profile update checks in this block are skipped, leaving
        // the main help, SSID rules and app-router refresh.
        if (!BaseDeviceEnvironment.isHubMode()) {
            // 获取服务分组信息，查看更新
            checkServiceGroupUpdate(null);
            // 获取能力帮助信息，查看更新
            checkAbilityHelpUpdate(null);
            // 获取能力profile信息，查看更新
            checkAbilityProfileUpdate(null);
            // 获取家技能help，查看更新
            HomeSkillHelpDbManager.getInstance().checkUpdate(null);
            SkillServiceHelpDbManager.getInstance().checkUpdate(null);
            IntentActionDbManager.getInstance().checkUpdate(null);
            DeviceIntentHelpMgr.getInstance().checkUpdate(null);
        }
        // The app-router refresh runs in every mode, after the update checks above have been
        // started.
        AppRouterSelector.getInstance().tryRefreshAppRouter();
    }

    /**
     * 检查AbilityHelp数据库版本,及更新的服务数据是否需要更新
     *
     * @param baseCallback 回调
     */
    public void checkAbilityHelpUpdate(final BaseCallback<Boolean> baseCallback) {
        // Passes the callback straight to AbilityHelpManager; refreshLocalCaches calls this with
        // null.
        AbilityHelpManager.getInstance().checkUpdate(baseCallback);
    }

    /**
     * 检查Help数据库版本,及更新的服务数据是否需要更新.
     */
    public void checkAllHelpUpdates() {
        // A narrower set than refreshLocalCaches: four help stores only, with no service-group,
        // ability-profile or skill-service-help check, and nothing at all in hub mode.
        if (!BaseDeviceEnvironment.isHubMode()) {
            AbilityHelpManager.getInstance().checkUpdate(null);
            HomeSkillHelpDbManager.getInstance().checkUpdate(null);
            IntentActionDbManager.getInstance().checkUpdate(null);
            DeviceIntentHelpMgr.getInstance().checkUpdate(null);
        }
    }

    /**
     * 检查AbilityProfile数据库版本,及更新的服务数据是否需要更新
     *
     * @param baseCallback 回调
     */
    public void checkAbilityProfileUpdate(final BaseCallback<Boolean> baseCallback) {
        AbilityProfileManager.getInstance().checkUpdate(baseCallback);
    }

    /**
     * 检查MainHelp数据库是否存在
     *
     * @param baseCallback 回调
     */
    public void checkMainHelp(final BaseCallback<Boolean> baseCallback) {
        HomeDataFacade facade = this;
        // The existence check's result is routed through onMainHelpExist and then
        // notifyMainHelpResult before the caller's callback. The device reads above pass a
        // callback here that starts their fetch.
        MainHelpStore.getInstance().justExist((errorCode, errorInfo, data) -> facade.onMainHelpExist(baseCallback, errorCode, errorInfo, data));
    }

    /**
     * 检查MainHelp数据库是否为最新版本
     *
     * @param baseCallback 回调
     */
    public void checkMainHelpNewest(final BaseCallback<Boolean> baseCallback) {
        HomeDataFacade facade = this;
        // Newest-version variant, called from refreshLocalCaches with null. Its result passes
        // through the same notifyMainHelpResult as the existence check.
        MainHelpStore.getInstance().mustNewest((errorCode, errorInfo, data) -> facade.onMainHelpNewest(baseCallback, errorCode, errorInfo, data));
    }

    public final void notifyMainHelpResult(BaseCallback<Boolean> baseCallback, int errorCode, String errorInfo, Boolean data) {
        // Only a success code together with data true sends the "mainHelpUpdate" MQTT message,
        // with empty arguments; a failure or false only reaches the callback.
        if (errorCode == 0 && data) {
            DeviceControlImpl.getInstance().sendMqttMessage("mainHelpUpdate", "", "");
        }

        // The callback is optional. With null, as refreshLocalCaches passes, forwarding is
        // skipped, but the MQTT message above is still sent.
        if (baseCallback != null) {
            baseCallback.onResult(errorCode, errorInfo, data);
        }
    }

    /**
     * onMainHelpExist and onMainHelpNewest do the same thing and serve as separate targets for
     * justExist and mustNewest.
     */
    public final void onMainHelpExist(BaseCallback<Boolean> baseCallback, int errorCode, String errorInfo, Boolean data) {
        notifyMainHelpResult(baseCallback, errorCode, errorInfo, data);
    }

    public final void onMainHelpNewest(BaseCallback<Boolean> baseCallback, int errorCode, String errorInfo, Boolean data) {
        notifyMainHelpResult(baseCallback, errorCode, errorInfo, data);
    }

    /**
     * 注销设备
     *
     * @param logoutDeviceInfoEntity 注销设备信息
     * @param callback  BaseCallback<Object>
     */
    public void logoutDevice(LogoutDeviceInfoEntity logoutDeviceInfoEntity, final BaseCallback<Object> callback) {
        new LogoutTask(logoutDeviceInfoEntity, callback).executeParallel();
    }

    /**
     * 把设备从一个家迁移到另一个家的房间
     *
     * @param fromHomeId 原家ID
     * @param toHomeId 目标家ID
     * @param deviceIds 设备ID列表
     * @param roomId 目标房间ID
     * @param callback 回调, 全部成功时为0, 否则为第一个失败的错误码
     */
    public void queryWithFilter(String fromHomeId, String toHomeId, List<String> deviceIds, String roomId,
            final BaseCallback<Object> callback) {
        // An empty toHomeId or a null or empty deviceIds gives -4 "invalid param", reported only
        // if a callback is present. fromHomeId and roomId are not checked and go into the body as
        // given, null included.
        if (TextUtils.isEmpty(toHomeId) || deviceIds == null || deviceIds.isEmpty()) {
            if (callback != null) {
                callback.onResult(-4, "invalid param", null);
            }
            return;
        }
        // The moves are handed to ThreadPoolUtil.execute, and the callback is called from inside
        // that runnable.
        ThreadPoolUtil.execute(() -> {
            // One body map is built once and reused for every device's request.
            Map<String, String> body = new HashMap<>();
            body.put("fromHomeId", fromHomeId);
            body.put("roomId", roomId);
            for (String deviceId : deviceIds) {
                // Each device's request completes before the next begins, since its SyncResult is
                // checked right away.
                SyncResult<String> result = CloudApi.updateDeviceHome(toHomeId, deviceId, body);
                // The first failure stops the loop. With ids [a, b, c] and b failing, b's code and
                // message are reported, a has already been moved, and c is never sent.
                if (!result.isSuccess()) {
                    Log.warn(true, TAG, "transfer device fail, code:", result.getCode());
                    if (callback != null) {
                        callback.onResult(result.getCode(), result.getMsg(), null);
                    }
                    return;
                }
            }
            // Success, code 0, is reported only after every device in the list succeeded.
            if (callback != null) {
                callback.onResult(0, "transfer device success", null);
            }
        });
    }

    /**
     * 获取cloudDeviceId
     *
     * @param callback callback
     */
    public void getCloudDeviceId(final BaseCallback<String> callback) {
        Log.info(true, TAG, "getCloudDeviceId start");
        // With a null callback the method logs and returns without reading the device ID.
        if (callback == null) {
            Log.info(true, TAG, "callback is null");
            return;
        }

        try {
            String cloudDeviceId = CentralFacade.getDeviceId();
            // The ID is logged only through FuzzLogUtil.fuzzyData.
            Log.info(true, TAG, "getCloudDeviceId deviceId=", FuzzLogUtil.fuzzyData(cloudDeviceId));
            callback.onResult(0, "getCloudDeviceId success", cloudDeviceId);
        } catch (CentralException e) {
            Log.error(true, TAG, "getCloudDeviceId CentralException");
            callback.onResult(-1, "getCloudDeviceId CentralException", null);
        }
    }
}
