/*
 * Static entry points from a host app into the device-manager layer. Each method forwards its
 * arguments unchanged to one of three targets: a singleton from getInstance(), a static
 * DevicePushHelper method, or a new task run with executeParallel. Local lookups return a value
 * directly, while the other calls report only through the BaseCallback passed in. The class has no
 * fields, so all shared state (MQTT link, cached devices, scenarios, account record) lives in
 * those targets. Nothing here checks arguments or enforces an order of calls, so null or empty
 * values reach the target as given.
 */
package com.huawei.iotplatform.appcommon.devicemanager.openapi;

import android.os.Bundle;

import com.alibaba.fastjson.JSONObject;
import com.huawei.iotplatform.appcommon.base.openapi.callback.BaseCallback;
import com.huawei.iotplatform.appcommon.base.openapi.callback.EventCallback;
import com.huawei.iotplatform.appcommon.devicemanager.control.ControlChannelInterface;
import com.huawei.iotplatform.appcommon.devicemanager.database.ScenesManager;
import com.huawei.iotplatform.appcommon.devicemanager.entity.DeviceStatisticsDataEntity;
import com.huawei.iotplatform.appcommon.devicemanager.entity.GetDeviceStatisticsDataEntity;
import com.huawei.iotplatform.appcommon.devicemanager.entity.MemberDeviceEntity;
import com.huawei.iotplatform.appcommon.devicemanager.entity.MemberInfoEntity;
import com.huawei.iotplatform.appcommon.devicemanager.entity.RefuseShareEntity;
import com.huawei.iotplatform.appcommon.devicemanager.entity.ShareCodeEntity;
import com.huawei.iotplatform.appcommon.devicemanager.entity.ShareInfoEntity;
import com.huawei.iotplatform.appcommon.devicemanager.entity.UnShareInfoEntity;
import com.huawei.iotplatform.appcommon.devicemanager.openapi.entity.DeviceDataChangeEntity;
import com.huawei.iotplatform.appcommon.devicemanager.openapi.entity.QuickMenuShowEntity;
import com.huawei.iotplatform.appcommon.devicemanager.openapi.entity.RoomCloudEntity;
import com.huawei.iotplatform.appcommon.devicemanager.openapi.entity.device.DeviceCardItemEntity;
import com.huawei.iotplatform.appcommon.devicemanager.openapi.entity.device.LogoutDeviceInfoEntity;
import com.huawei.iotplatform.appcommon.devicemanager.openapi.entity.rule.RuleInfoEntity;
import com.huawei.iotplatform.appcommon.homebase.datacache.HostInfoManager;
import com.huawei.iotplatform.appcommon.homebase.openapi.entity.DeviceHistoryListEntity;
import com.huawei.iotplatform.appcommon.homebase.openapi.entity.HomeInfoEntity;
import com.huawei.iotplatform.appcommon.homebase.openapi.entity.HomeLocationEntity;
import com.huawei.iotplatform.appcommon.homebase.openapi.entity.HomeWeatherEntity;
import com.huawei.iotplatform.appcommon.homebase.openapi.entity.PetalSearchEntity;
import com.huawei.iotplatform.appcommon.homebase.openapi.entity.ServiceDataEntity;
import com.huawei.iotplatform.appcommon.homebase.openapi.entity.device.HiLinkDeviceEntity;
import com.huawei.iotplatform.appcommon.homebase.openapi.entity.device.ThirdDeviceEntity;

import java.util.List;
import java.util.Map;

import unnamed.DeviceControlImpl;
import unnamed.DeviceIntentController;
import unnamed.DevicePushHelper;
import unnamed.DeviceShareManager;
import unnamed.DeviceStateEntity;
import unnamed.ExpressInfo;
import unnamed.ExpressInfoListTask;
import unnamed.HomeDataFacade;
import unnamed.HubDeviceManager;
import unnamed.ModifyDeviceNameTask;
import unnamed.ScenarioManager;

public class DeviceMgrOpenApi {
    /**
     * Only prepares HomeDataFacade's database and secrets; no MQTT link is opened here, that is
     * done by connect through DeviceControlImpl.
     */
    public static void start() { HomeDataFacade.getInstance().initDatabaseAndSecrets(); }

    /**
     * Reads the connection state held by DeviceControlImpl, the same singleton that connect,
     * disconnect, unregisterEventCallback, reportEvent and the control calls below use.
     */
    public static boolean isConnected() { return DeviceControlImpl.getInstance().isMqttConnected(); }
    /**
     * The outcome of the connect attempt reaches the caller only through callback; nothing is
     * returned here.
     */
    public static void connect(BaseCallback<Object> callback) { DeviceControlImpl.getInstance().connectMqtt(callback); }
    /**
     * Takes no credentials: the callback is handed straight to HomeDataFacade.getCountryCode, so
     * whatever that call reports is what login reports.
     */
    public static void login(BaseCallback<Object> callback) { HomeDataFacade.getInstance().getCountryCode(callback); }
    public static void logout(LogoutDeviceInfoEntity logoutEntity, BaseCallback<Object> callback) { HomeDataFacade.getInstance().logoutDevice(logoutEntity, callback); }
    /**
     * Runs the home-level clear first and the account clear second; each half can also be called
     * on its own.
     */
    public static void clear() { clearHomeData(); clearAccountData(); }
    /**
     * Empties both HomeDataFacade's local data and ScenarioManager's data, but leaves the
     * HostInfoManager account record in place.
     */
    public static void clearHomeData() { HomeDataFacade.getInstance().clearLocalData(); ScenarioManager.getInstance().clearData(); }
    /**
     * Deletes only the HostInfoManager record; cached homes, devices and scenarios survive until
     * clearHomeData runs.
     */
    public static void clearAccountData() { HostInfoManager.getInstance().delete(); }
    public static void getHomes(BaseCallback<List<HomeInfoEntity>> callback, String param) { HomeDataFacade.getInstance().getHomes(callback, param); }
    /**
     * Returns at once with the hub home id kept by HubDeviceManager, not a value chosen from the
     * getHomes list.
     */
    public static String getCurrentHomeId() { return HubDeviceManager.getInstance().getHubHomeId(); }
    /**
     * Unlike getCurrentHomeId, this id is fetched through HomeDataFacade.getCloudDeviceId and
     * arrives only via callback.
     */
    public static void getCurrentHubDeviceId(BaseCallback<String> callback) { HomeDataFacade.getInstance().getCloudDeviceId(callback); }

    /**
     * Synchronous: the URL is computed or looked up by the facade and returned directly, with no
     * callback.
     */
    public static String getDeviceIconUrl(String param) { return HomeDataFacade.getInstance().getDeviceIconUrl(param); }

    /**
     * The String and List<String> overloads answer through callback (getDevices and
     * getDevicesByIds), while the no-argument overload and getDevice return at once from the
     * facade (getCachedDevices and getDeviceById). A bare null first argument matches both
     * callback overloads, so the call does not compile without a cast.
     */
    public static void getDevices(String param, BaseCallback<List<HiLinkDeviceEntity>> callback) { HomeDataFacade.getInstance().getDevices(param, callback); }
    public static List<HiLinkDeviceEntity> getDevices() { return HomeDataFacade.getInstance().getCachedDevices(); }
    public static HiLinkDeviceEntity getDevice(String param) { return HomeDataFacade.getInstance().getDeviceById(param); }
    public static void getDevices(List<String> deviceIds, BaseCallback<List<HiLinkDeviceEntity>> callback) { HomeDataFacade.getInstance().getDevicesByIds(deviceIds, callback); }

    /**
     * Takes one description string, whereas addDeviceToRoom below takes a list and goes to
     * addDevicesToRoom.
     */
    public static void addSingleDeviceToRoom(String homeId, String param, String description, BaseCallback<Object> callback) { HomeDataFacade.getInstance().addSingleDeviceToRoom(homeId, param, description, callback); }
    /**
     * Removal is routed through HomeDataFacade.controlDevice with homeId then param; success or
     * failure is known only from callback.
     */
    public static void deleteDevice(String homeId, String param, BaseCallback<Object> callback) { HomeDataFacade.getInstance().controlDevice(homeId, param, callback); }

    public static void updateHomeLocationInfo(String homeId, HomeLocationEntity locationEntity, BaseCallback<Object> callback) { HomeDataFacade.getInstance().updateHomeLocationInfo(homeId, locationEntity, callback); }
    public static void getHomeLocation(String homeId, BaseCallback<HomeLocationEntity> callback) { HomeDataFacade.getInstance().getHomeLocation(homeId, callback); }

    /**
     * The Bundle is passed untouched, so which keys it must carry is decided inside
     * HomeDataFacade.getDeviceHistory.
     */
    public static void getDeviceHistory(Bundle bundle, BaseCallback<DeviceHistoryListEntity> callback) { HomeDataFacade.getInstance().getDeviceHistory(bundle, callback); }

    /**
     * modifyDeviceName is served by ModifyDeviceNameTask: param is the device id, type the new name.
     */
    public static void modifyDeviceName(String homeId, String param, String type, BaseCallback<Object> callback) { new ModifyDeviceNameTask(param, homeId, type, callback).executeParallel(); }
    public static void getRooms(String homeId, BaseCallback<List<RoomCloudEntity>> callback) { HomeDataFacade.getInstance().getRooms(homeId, callback); }

    public static void addDeviceToRoom(String homeId, String param, List<String> description, BaseCallback<Object> callback) { HomeDataFacade.getInstance().addDevicesToRoom(homeId, param, description, callback); }

    /**
     * After homeId, the room id and new name go to updateDeviceSettings in that order, so swapping
     * them changes what is sent.
     */
    public static void modifyRoom(String homeId, String id, String name, BaseCallback<Object> callback) { HomeDataFacade.getInstance().updateDeviceSettings(homeId, id, name, callback); }
    /**
     * Deleting a room is forwarded to queryDeviceConfig with homeId and param.
     */
    public static void deleteRoom(String homeId, String param, BaseCallback<Object> callback) { HomeDataFacade.getInstance().queryDeviceConfig(homeId, param, callback); }

    /**
     * The callback receives a List<RoomCloudEntity> from listRoomsInHome, not a single created
     * room.
     */
    public static void createRoom(String homeId, String param, BaseCallback<List<RoomCloudEntity>> callback) { HomeDataFacade.getInstance().listRoomsInHome(homeId, param, callback); }

    /**
     * Served by DeviceShareManager and typed as MemberDeviceEntity. getAllMembers below goes
     * through HomeDataFacade.getMembers and yields MemberInfoEntity instead.
     */
    public static void getMemberInfo(String homeId, BaseCallback<List<MemberDeviceEntity>> callback) { DeviceShareManager.getInstance().queryMembers(homeId, callback); }
    public static void getSceneIconList(String homeId, BaseCallback<Object> callback) { ScenarioManager.getInstance().getSceneIconList(homeId, callback); }

    public static void getShareCode(String homeId, Object param, BaseCallback<ShareCodeEntity> callback) { DeviceShareManager.getInstance().getShareCode(homeId, param, callback); }
    public static void addMember(String homeId, MemberInfoEntity entity, BaseCallback<Object> callback) { HomeDataFacade.getInstance().updateMemberInfo(homeId, entity, callback); }
    /**
     * updateMember is served by addMemberInfo (UpdateMemberTask), and addMember by updateMemberInfo
     * (AddMemberTask). The two differ by the extra param string.
     */
    public static void updateMember(String homeId, String param, MemberInfoEntity entity, BaseCallback<Object> callback) { HomeDataFacade.getInstance().addMemberInfo(homeId, param, entity, callback); }

    /**
     * Member removal is forwarded to HomeDataFacade.getDeviceCapability with homeId and param.
     */
    public static void deleteMember(String homeId, String param, BaseCallback<Object> callback) { HomeDataFacade.getInstance().getDeviceCapability(homeId, param, callback); }
    public static void getAllMembers(String homeId, BaseCallback<List<MemberInfoEntity>> callback) { HomeDataFacade.getInstance().getMembers(homeId, callback); }

    /**
     * The upgrade request goes to HomeDataFacade.getDeviceAttributes; the callback is the only
     * result.
     */
    public static void wholeHouseUpgrade(String homeId, String param, BaseCallback<Object> callback) { HomeDataFacade.getInstance().getDeviceAttributes(homeId, param, callback); }

    public static void getHomeWeather(String param, BaseCallback<HomeWeatherEntity> callback) { HomeDataFacade.getInstance().getHomeWeather(param, callback); }
    /**
     * The int argument is passed as shareDevice's third argument, and its meaning is set there.
     */
    public static void shareToMember(String homeId, ShareInfoEntity shareInfoEntity, int param, BaseCallback<Object> callback) { DeviceShareManager.getInstance().shareDevice(homeId, shareInfoEntity, param, callback); }

    public static void refuseToAccept(String homeId, List<RefuseShareEntity> refuseEntityList, BaseCallback<Object> callback) { DeviceShareManager.getInstance().refuseShare(homeId, refuseEntityList, callback); }

    /**
     * param is an untyped Object handed to requestShare as is, so its expected shape is fixed by
     * DeviceShareManager.
     */
    public static void joinFamily(String homeId, Object param, BaseCallback<Object> callback) { DeviceShareManager.getInstance().requestShare(homeId, param, callback); }
    /**
     * The three phone-related calls go to getDeviceCategory, queryHomeSetting and getSceneDetail;
     * unbind and sendVerificationCode carry only homeId, no phone number.
     */
    public static void bindPhoneNumber(String homeId, String param, BaseCallback<Object> callback) { HomeDataFacade.getInstance().getDeviceCategory(homeId, param, callback); }

    public static void unbindPhoneNumber(String homeId, BaseCallback<Object> callback) { HomeDataFacade.getInstance().queryHomeSetting(homeId, callback); }
    public static void sendVerificationCode(String homeId, BaseCallback<Object> callback) { HomeDataFacade.getInstance().getSceneDetail(homeId, callback); }

    public static void cancelShareFromMember(String homeId, UnShareInfoEntity infoEntity, BaseCallback<Object> callback) { DeviceShareManager.getInstance().unshareDevice(homeId, infoEntity, callback); }

    public static void getDeviceStatisticsData(String homeId,
        GetDeviceStatisticsDataEntity param,
        BaseCallback<List<DeviceStatisticsDataEntity>> callback) {
        // The statistics request entity is passed as is; the callback receives one
        // DeviceStatisticsDataEntity per item the facade returns.
        HomeDataFacade.getInstance().getDeviceStatistics(homeId, param, callback);
    }

    /**
     * Location search is served by DeviceShareManager.searchPetal, not by HomeDataFacade.
     */
    public static void searchLocation(String homeId, String param, BaseCallback<PetalSearchEntity> callback) { DeviceShareManager.getInstance().searchPetal(homeId, param, callback); }

    public static void getDevicesWithPackage(String homeId, BaseCallback<List<HiLinkDeviceEntity>> callback) { HomeDataFacade.getInstance().getDevicesWithPackage(homeId, callback); }
    public static void modifyRule(String homeId, BaseCallback<Object> callback) { ScenarioManager.getInstance().modifyRule(homeId, callback); }
    /**
     * Three getRules overloads read from different places. This one returns at once from
     * ScenesManager in the database package. The int overload returns at once from
     * ScenarioManager. The (String, int, callback) overload asks ScenarioManager and answers
     * through callback.
     */
    public static RuleInfoEntity getRules(String homeId) { return ScenesManager.getInstance().get(homeId); }
    /**
     * Both state strings are passed to executeVA unchanged.
     */
    public static void executeVA(String homeId, String type, String autoSetState, BaseCallback<Object> callback) { ScenarioManager.getInstance().executeVA(homeId, type, autoSetState, callback); }

    public static void getRules(String homeId, int param, BaseCallback<List<RuleInfoEntity>> callback) { ScenarioManager.getInstance().getRules(homeId, param, callback); }
    public static List<RuleInfoEntity> getRules(int homeId) { return ScenarioManager.getInstance().getRules(homeId); }
    /**
     * Like modifyRule, createRule and executeRule, this passes only homeId and callback, so no
     * rule payload is sent from this class.
     */
    public static void deleteRule(String homeId, BaseCallback<Object> callback) { ScenarioManager.getInstance().deleteRule(homeId, callback); }

    public static void executeRule(String homeId, BaseCallback<Object> callback) { ScenarioManager.getInstance().executeRule(homeId, callback); }
    public static void createRule(String homeId, BaseCallback<Object> callback) { ScenarioManager.getInstance().createRule(homeId, callback); }

    public static void getSingleRule(String homeId, BaseCallback<RuleInfoEntity> callback) { ScenarioManager.getInstance().getSingleRule(homeId, callback); }
    public static void createScene(String homeId, BaseCallback<Object> callback) { ScenarioManager.getInstance().createScene(homeId, callback); }

    public static void getHomeSkillMessage(String homeId, Bundle bundle, BaseCallback<String> callback) { HomeDataFacade.getInstance().getHomeSkillMessage(homeId, bundle, callback); }

    /**
     * deviceEntity is a String passed to getDeviceSnapshot; the refreshed HiLinkDeviceEntity
     * arrives through callback.
     */
    public static void getDeviceLatestInfo(String deviceEntity, BaseCallback<HiLinkDeviceEntity> callback) { HomeDataFacade.getInstance().getDeviceSnapshot(deviceEntity, callback); }
    /**
     * queryExpressInfoList is served by ExpressInfoListTask, with type passed unchanged.
     */
    public static void queryExpressInfoList(int type, BaseCallback<List<ExpressInfo>> callback) { new ExpressInfoListTask(type, callback).executeParallel(); }

    /**
     * Calls DeviceControlImpl.release, a different call from disconnectMqtt, which
     * unregisterEventCallback uses.
     */
    public static void disconnect() { DeviceControlImpl.getInstance().release(); }

    /**
     * With an operation code the command goes to sendDeviceControlCommand; the overload below
     * without it goes to controlDevice. The wildcard map type accepts any map keyed by String, for
     * example a Map<String, Integer>.
     */
    public static void modifyDeviceProperty(int operation, String msgId, String parseKey, Map<String, ? extends Object> attrs, BaseCallback<Object> callback) { DeviceControlImpl.getInstance().sendDeviceControlCommand(operation, msgId, parseKey, attrs, callback); }
    public static void modifyDeviceProperty(String msgId, String parseKey, Map<String, ? extends Object> attrs, BaseCallback<Object> callback) { DeviceControlImpl.getInstance().controlDevice(msgId, parseKey, attrs, callback); }

    /**
     * The msgId and parseKey pair is passed through unchanged to ScenarioManager, as in
     * updateScenario and postDeviceStateToCloud.
     */
    public static void executeScenario(String msgId, String parseKey, BaseCallback<Object> callback) { ScenarioManager.getInstance().executeScenario(msgId, parseKey, callback); }
    public static void postDeviceStateToCloud(String msgId, String parseKey, DeviceStateEntity deviceState, BaseCallback<Object> callback) { HomeDataFacade.getInstance().postDeviceStateToCloud(msgId, parseKey, deviceState, callback); }
    public static void updateScenario(String msgId, String parseKey, BaseCallback<String> callback) { ScenarioManager.getInstance().updateScenario(msgId, parseKey, callback); }

    /**
     * This and the other Bundle-based intent calls (getDeviceIntentData, getDevicesIntents,
     * setDeviceSwitchStatus) all go to the DeviceIntentController singleton.
     */
    public static void executeDeviceIntent(Bundle bundle, BaseCallback<String> callback) { DeviceIntentController.getInstance().sendIntentCommands(bundle, callback); }
    public static void getScenarioSettings(String homeId, BaseCallback<String> callback) { ScenarioManager.getInstance().getScenarioSettings(homeId, callback); }
    public static void getScenarioAbilityProfile(String homeId, BaseCallback<String> callback) { ScenarioManager.getInstance().getScenarioAbilityProfile(homeId, callback); }

    /**
     * The support check and the menu status below return at once, so they can be read before this
     * call, which reports only through callback.
     */
    public static void quickControlDevice(HiLinkDeviceEntity device, BaseCallback<Object> callback) { DeviceControlImpl.getInstance().quickControlDevice(device, callback); }
    public static boolean isSupportQuickControl(HiLinkDeviceEntity device) { return DeviceControlImpl.getInstance().isQuickControlSupported(device); }
    public static QuickMenuShowEntity getQuickMenuStatus(HiLinkDeviceEntity device) { return DeviceControlImpl.getInstance().getQuickMenuShowEntity(device); }
    /**
     * Synchronous conversion performed by HomeDataFacade.toDeviceCardItem.
     */
    public static DeviceCardItemEntity convertHiLinkEntityToCardItemEntity(HiLinkDeviceEntity param) { return HomeDataFacade.getInstance().toDeviceCardItem(param); }
    /**
     * Returns whatever mergeDeviceData gives back. Whether device is changed in place is decided
     * there.
     */
    public static HiLinkDeviceEntity mergerDeviceEntity(HiLinkDeviceEntity device, DeviceDataChangeEntity changeEntity) { return HomeDataFacade.getInstance().mergeDeviceData(device, changeEntity); }

    public static void getThirdPartyDevId(List<String> deviceIds, BaseCallback<List<ThirdDeviceEntity>> callback) { HomeDataFacade.getInstance().getThirdDevices(deviceIds, callback); }

    /**
     * Customer data is read through getDeviceExtra as a JSONObject. storeCustomerData writes a
     * plain string through queryDeviceTimer.
     */
    public static void getCustomerData(String deviceId, BaseCallback<JSONObject> callback) { HomeDataFacade.getInstance().getDeviceExtra(deviceId, callback); }

    public static void getDeviceProperty(String deviceId, String serviceId, BaseCallback<HiLinkDeviceEntity> callback) { HomeDataFacade.getInstance().getDeviceProperty(deviceId, serviceId, callback); }
    public static void storeCustomerData(String deviceId, String data, BaseCallback<Object> callback) { HomeDataFacade.getInstance().queryDeviceTimer(deviceId, data, callback); }

    public static void getAbilitiesForFilterDevices(List<String> param, BaseCallback<String> callback) { ScenarioManager.getInstance().getAbilitiesForFilterDevices(param, callback); }
    public static void getDeviceIntentData(int param, Bundle param1, BaseCallback<List<ServiceDataEntity>> callback) { DeviceIntentController.getInstance().getDeviceIntentValue(param, param1, callback); }

    public static void getDevicesIntents(Bundle param, BaseCallback<Map<String, List<String>>> callback) { DeviceIntentController.getInstance().getDeviceIntents(param, callback); }
    public static void setDeviceSwitchStatus(Bundle param, BaseCallback<String> callback) { DeviceIntentController.getInstance().sendSwitchCommands(param, callback); }

    /**
     * Installs the given channel on DeviceControlImpl, the same singleton that serves the control
     * and quick-control calls.
     */
    public static void registerNanControlChannel(ControlChannelInterface iControlChannel) { DeviceControlImpl.getInstance().setCustomChannel(iControlChannel); }
    /**
     * The getter takes no home id and goes to getCurrentHomeId. The setter below takes homeId and
     * goes to getSceneList.
     */
    public static void getAutoUpgradeConfig(BaseCallback<String> callback) { HomeDataFacade.getInstance().getCurrentHomeId(callback); }

    /**
     * Unlike getDevices, the callback here receives a String rather than parsed entities.
     */
    public static void directGetDevices(List<String> deviceIds, BaseCallback<String> callback) { HomeDataFacade.getInstance().directGetDevices(deviceIds, callback); }

    /**
     * The list comes from HomeDataFacade.getRegionList.
     */
    public static void queryPhoneList(BaseCallback<List<String>> callback) { HomeDataFacade.getInstance().getRegionList(callback); }

    public static void setAutoUpgradeConfig(String homeId, BaseCallback<Object> callback) { HomeDataFacade.getInstance().getSceneList(homeId, callback); }

    public static void getScenarioDetail(String homeId, BaseCallback<String> callback) { ScenarioManager.getInstance().getScenarioDetail(homeId, callback); }
    public static void unregisterEventCallback() { DeviceControlImpl.getInstance().disconnectMqtt(); }

    public static void getScenarioList(Bundle bundle, BaseCallback<String> callback) { ScenarioManager.getInstance().getScenarioList(bundle, callback); }

    /**
     * Push id and token are held behind static DevicePushHelper methods rather than a singleton.
     * savePushDeviceId writes the value that getPushDeviceId reads, and the clear calls remove
     * them.
     */
    public static String    getPushDeviceId() { return DevicePushHelper.getPushDeviceId(); }
    public static String    getLocalPushToken() { return DevicePushHelper.getPushToken(); }
    public static void              clearPushDeviceId() { DevicePushHelper.clearPushDeviceId(); }
    public static void              clearPushTokenInfo() { DevicePushHelper.clearPushToken(); }

    public static void savePushDeviceId(String deviceId) { DevicePushHelper.savePushDeviceId(deviceId); }

    /**
     * No callback is taken, so a failure to send this MQTT message is not reported to the caller
     * from here.
     */
    public static void reportEvent(String deviceId, String param, Object value) { DeviceControlImpl.getInstance().sendMqttMessage(deviceId, param, value); }

    public static void registerEventCallback(EventCallback<Object> eventCallback) { DeviceControlImpl.getInstance().registerEventCallback(eventCallback); }

    /**
     * All four values go to queryWithFilter in the same order they are received.
     */
    public static void transferDevice(String deviceId, String param, List<String> strList, String deviceSn, BaseCallback<Object> callback) { HomeDataFacade.getInstance().queryWithFilter(deviceId, param, strList, deviceSn, callback); }
}
