/*
 * Front-door API that a host app constructs and then calls for homes, rooms, devices, rules,
 * scenes, skills, sharing, subsystems, device onboarding, Bluetooth LE and SPP links, security
 * keys, care records, parcels and device intents. The class declares no fields. Nearly every
 * method passes its arguments unchanged to a manager reached through getInstance(); the account
 * and anonymous-id calls use static methods instead, and three deprecated members do no
 * forwarding. Construction calls init on the shared service manager, and close() reaches that same
 * manager, so every proxy object in a process works against one set of manager singletons. Most
 * results come back through a BaseCallback or RequestCallback parameter; a minority of getters and
 * the BLE, SPP and security checks return a value directly.
 */
package com.huawei.hilink.framework.kit;

import android.content.Context;
import android.os.Bundle;

import com.huawei.hilink.framework.kit.callback.BaseCallback;
import com.huawei.hilink.framework.kit.callback.BleBaseCallback;
import com.huawei.hilink.framework.kit.callback.EventListener;
import com.huawei.hilink.framework.kit.callback.RequestCallback;
import com.huawei.hilink.framework.kit.callback.SppBaseCallback;
import com.huawei.hilink.framework.kit.callback.deviceadd.DeviceBindCallback;
import com.huawei.hilink.framework.kit.callback.deviceadd.DeviceRegisterCallback;
import com.huawei.hilink.framework.kit.callback.deviceadd.DeviceScanCallback;
import com.huawei.hilink.framework.kit.callback.deviceadd.QuickLinkCallback;
import com.huawei.hilink.framework.kit.constants.ApiConstants;
import com.huawei.hilink.framework.kit.entity.BleDeviceRegisterCallbackEntity;
import com.huawei.hilink.framework.kit.entity.DeviceCardItemEntity;
import com.huawei.hilink.framework.kit.entity.DeviceHistoryListEntity;
import com.huawei.hilink.framework.kit.entity.DeviceHistoryRequest;
import com.huawei.hilink.framework.kit.entity.HiLinkDeviceEntity;
import com.huawei.hilink.framework.kit.entity.HomeInfoEntity;
import com.huawei.hilink.framework.kit.entity.HomeLocationEntity;
import com.huawei.hilink.framework.kit.entity.MainHelpEntity;
import com.huawei.hilink.framework.kit.entity.MemberDeviceEntity;
import com.huawei.hilink.framework.kit.entity.MemberInfoEntity;
import com.huawei.hilink.framework.kit.entity.RefuseShareEntity;
import com.huawei.hilink.framework.kit.entity.RoomCloudEntity;
import com.huawei.hilink.framework.kit.entity.ServiceDataEntity;
import com.huawei.hilink.framework.kit.entity.ThirdDeviceEntity;
import com.huawei.hilink.framework.kit.entity.deviceadd.AddDeviceInfo;
import com.huawei.hilink.framework.kit.entity.deviceadd.BleMsgEntity;
import com.huawei.hilink.framework.kit.entity.deviceadd.DeviceAddBleEntity;
import com.huawei.hilink.framework.kit.entity.deviceadd.DeviceBindEntity;
import com.huawei.hilink.framework.kit.entity.deviceadd.DeviceRegisterEntity;
import com.huawei.hilink.framework.kit.entity.deviceadd.DeviceRegisterResult;
import com.huawei.hilink.framework.kit.entity.deviceadd.DeviceScanEntity;
import com.huawei.hilink.framework.kit.entity.deviceadd.SpeakerRegisterEntity;
import com.huawei.hilink.framework.kit.entity.event.ControlResponse;
import com.huawei.hilink.framework.kit.entity.express.ExpressInfoEntity;
import com.huawei.hilink.framework.kit.entity.healthservice.BaseInfoEntity;
import com.huawei.hilink.framework.kit.entity.healthservice.BreathFrequencyEntity;
import com.huawei.hilink.framework.kit.entity.healthservice.CaredPersonEntity;
import com.huawei.hilink.framework.kit.entity.healthservice.ContactListEntity;
import com.huawei.hilink.framework.kit.entity.healthservice.HsSingleEventEntity;
import com.huawei.hilink.framework.kit.entity.healthservice.HsSummaryEntity;
import com.huawei.hilink.framework.kit.entity.healthservice.NotifySettingsEntity;
import com.huawei.hilink.framework.kit.entity.healthservice.SleepDetailEntity;
import com.huawei.hilink.framework.kit.entity.healthservice.SleepFragmentEntity;
import com.huawei.hilink.framework.kit.entity.healthservice.SumSleepReportEntity;
import com.huawei.hilink.framework.kit.entity.rule.RuleInfoEntity;
import com.huawei.hilink.framework.kit.entity.share.OwnerInfoEntity;
import com.huawei.hilink.framework.kit.entity.share.Resource;
import com.huawei.hilink.framework.kit.entity.share.ShareCodeEntity;
import com.huawei.iotplatform.appcommon.devicemanager.entity.ShareInfoEntity;
import com.huawei.iotplatform.appcommon.devicemanager.entity.UnShareInfoEntity;
import com.huawei.hilink.framework.kit.entity.skill.HomeSkill;
import com.huawei.hilink.framework.kit.entity.skill.SkillDataEntity;
import com.huawei.hilink.framework.kit.entity.subsystem.ControlSubSystemInfo;
import com.huawei.hilink.framework.kit.entity.subsystem.HomeWeatherEntity;
import com.huawei.hilink.framework.kit.entity.subsystem.SubsystemEntity;
import com.huawei.hilink.framework.kit.entity.subsystem.SubsystemProfileEntity;
import com.huawei.hilink.framework.kit.entity.update.AutoUpgradeEntity;
import com.huawei.hilink.framework.kit.entity.update.WholeHouseUpgradeEntity;
import com.huawei.hilink.framework.kit.inner.AiLifeProxyBiManager;
import com.huawei.hilink.framework.kit.inner.AiLifeProxyBleManager;
import com.huawei.hilink.framework.kit.inner.AiLifeProxyDevIntentManager;
import com.huawei.hilink.framework.kit.inner.AiLifeProxyDeviceManager;
import com.huawei.hilink.framework.kit.inner.AiLifeProxyHealthManager;
import com.huawei.hilink.framework.kit.inner.AiLifeProxyNetConfigManager;
import com.huawei.hilink.framework.kit.inner.AiLifeProxyScenarioManager;
import com.huawei.hilink.framework.kit.inner.AiLifeProxySecurityManager;
import com.huawei.hilink.framework.kit.inner.AiLifeProxyServiceManager;
import com.huawei.hilink.framework.kit.inner.AiLifeProxySkillManager;
import com.huawei.hilink.framework.kit.inner.AiLifeProxySppManager;
import com.huawei.hilink.framework.kit.inner.AiLifeProxySubsystemManager;
import com.huawei.hilink.framework.kit.inner.advanced.AccountApi;
import com.huawei.hilink.framework.kit.log.LogInterface;

import java.util.List;
import java.util.Map;

import androidx.annotation.Nullable;

public class AiLifeProxy {

    /**
     * Convenience constructor for callers who only choose between the two fixed log-engine values
     * and do not want to pass a number.
     */
    public AiLifeProxy(Context context, boolean mock, BaseCallback<Object> callback) {
        // The ternary turns the flag into the log-engine argument: mock true forwards 1906, mock
        // false forwards 1907, and both continue into the four-argument constructor through the
        // three-argument one.
        this(context, mock? 1906: 1907, callback);
    }

    /**
     * Equivalent to the mock constructor with mock false: new AiLifeProxy(ctx, cb) and new
     * AiLifeProxy(ctx, false, cb) both reach init with 1907 and a null LogInterface.
     */
    public AiLifeProxy(Context context, BaseCallback<Object> callback) {
        this(context, 1907, callback);
    }

    public AiLifeProxy(Context context, int iLogEngine, BaseCallback<Object> callback) {
        // Supplies null for the LogInterface, so callers of this path never hand the service
        // manager a custom log sink; how null is treated is decided inside init.
        this(context, iLogEngine, null, callback);
    }

    public AiLifeProxy(Context context, int iLogEngine, LogInterface logInterface, BaseCallback<Object> callback) {
        // Every constructor ends here. Because the proxy keeps no state of its own, this init call
        // on the shared service manager is the whole effect of construction, and it runs again for
        // each new proxy object.
        AiLifeProxyServiceManager.getInstance().init(context, iLogEngine, logInterface, callback);
    }

    // public
    public void startSignPrivacy(BaseCallback<Object> callback) {
        // Goes to the same service manager the constructor initialised, not to the device manager,
        // and reports only through the given callback.
        AiLifeProxyServiceManager.getInstance().startSignPrivacy(callback);
    }

    public void close() {
        // The service manager is a shared singleton, so closing through one proxy acts on the same
        // manager every other proxy object in the process uses.
        AiLifeProxyServiceManager.getInstance().close();
    }

    /**
     * 获取指定的设备信息
     * @param deviceId
     * @return DeviceCardItemEntity 设备数据信息
     */
    public DeviceCardItemEntity getDeviceCardEntity(String deviceId) {
        // Unlike the list variants below, this lookup hands the card back as a return value
        // instead of through a callback, so the caller must handle whatever the device manager
        // returns for an unknown id, null included.
        return AiLifeProxyDeviceManager.getInstance().getDeviceCardEntity(deviceId);
    }

    /**
     * 获取当前家的信息
     * @param callback BaseCallback<HomeInfoEntity>
     */
    public void getCurrentHome(BaseCallback<HomeInfoEntity> callback) {
        // The choice of current home is made inside the device manager; getCurrentHomeId further
        // down returns only the id and does so synchronously.
        AiLifeProxyDeviceManager.getInstance().getCurrentHome(callback);
    }

    /**
     * 获取家列表信息
     * @param callback
     */
    public void getHomes(BaseCallback<List<HomeInfoEntity>> callback) {
        // Fetches every home with no flag; getHomesForAgent is the variant that also passes a
        // share-information flag through.
        AiLifeProxyDeviceManager.getInstance().getHomes(callback);
    }

    public void getHomesForAgent(boolean needShareInfo, BaseCallback<List<HomeInfoEntity>> callback) {
        // needShareInfo is forwarded untouched; the proxy does no filtering or merging of the
        // returned list.
        AiLifeProxyDeviceManager.getInstance().getHomesForAgent(needShareInfo, callback);
    }

    /**
     * 获取对应家的房间列表
     * @param callback
     */
    public void getRooms(String homeId, BaseCallback<List<RoomCloudEntity>> callback) {
        // homeId chooses whose rooms come back; the same kind of id is what createRoom,
        // modifyRoom, deleteRoom and moveDevices expect.
        AiLifeProxyDeviceManager.getInstance().getRooms(homeId, callback);
    }

    /**
     * 获取家庭下的设备卡片列表
     * @param source
     * @param homeId
     * @param callback
     */
    public void getDeviceCardEntityList(ApiConstants.Source source, String homeId,
                                  BaseCallback<List<DeviceCardItemEntity>> callback) {
        // Home-keyed overload. Java chooses between this and the List overload below from the
        // static type of the second argument, so a literal null there does not compile without a
        // cast to String or List.
        AiLifeProxyDeviceManager.getInstance().getDeviceCardEntityList(source, homeId, callback);
    }

    /**
     * 获取指定设备的卡片列表
     * @param source
     * @param deviceIds
     * @param callback
     */
    public void getDeviceCardEntityList(ApiConstants.Source source, List<String> deviceIds,
                                  BaseCallback<List<DeviceCardItemEntity>> callback) {
        // Id-list overload, for cards of chosen devices instead of a whole home; an empty or
        // duplicated list is passed on exactly as given.
        AiLifeProxyDeviceManager.getInstance().getDeviceCardEntityList(source, deviceIds, callback);
    }

    /**
     * 获取家庭下的设备列表
     *
     * @param source 数据来源
     */
    public void getDevices(ApiConstants.Source source, String homeId, BaseCallback<List<HiLinkDeviceEntity>> callback) {
        // Returns full device entities rather than card entities; the String versus List overload
        // pair follows the same null-cast rule as getDeviceCardEntityList.
        AiLifeProxyDeviceManager.getInstance().getDevices(source, homeId, callback);
    }

    /**
     * 获取指定设备列表
     *
     * @param source    数据来源
     * @param deviceIds 设备Id 集合
     * @param callback  返回设备信息
     */
    public void getDevices(ApiConstants.Source source, List<String> deviceIds,
                           BaseCallback<List<HiLinkDeviceEntity>> callback) {
        // The id list and the source enum go to the device manager unchanged, with results
        // delivered as a list through the callback.
        AiLifeProxyDeviceManager.getInstance().getDevices(source, deviceIds, callback);
    }

    /**
     * 获取对应设备的信息
     * @param deviceId
     * @param callback
     */
    public void getDevice(ApiConstants.Source source, String deviceId, BaseCallback<HiLinkDeviceEntity> callback) {
        // Single-device lookup that takes a source, while getDeviceLatestInfo and
        // getDeviceProperty take only the id and yield the same entity type.
        AiLifeProxyDeviceManager.getInstance().getDevice(source, deviceId, callback);
    }

    /**
     * 获取设备的最新信息
     * @param deviceId
     * @param callback
     */
    public void getDeviceLatestInfo(String deviceId, BaseCallback<HiLinkDeviceEntity> callback) {
        // No source argument here, so the caller cannot steer where the data comes from; that
        // choice stays with the device manager.
        AiLifeProxyDeviceManager.getInstance().getDeviceLatestInfo(deviceId, callback);
    }

    /**
     * 获取设备的帮助信息
     * @param deviceId 设备Id
     * @param callback
     */
    public void getDeviceMainHelp(String deviceId, BaseCallback<MainHelpEntity> callback) {
        // Help content arrives as a typed entity, while getDeviceFeed next to it returns a plain
        // string for the caller to parse.
        AiLifeProxyDeviceManager.getInstance().getDeviceMainHelp(deviceId, callback);
    }

    /**
     * 获取设备Feed信息
     * @param deviceId 设备Id
     * @param callback
     */
    public void getDeviceFeed(String deviceId, BaseCallback<String> callback) {
        // The feed is delivered as an unparsed string, so any structure inside it is interpreted
        // by the caller, not by the proxy.
        AiLifeProxyDeviceManager.getInstance().getDeviceFeed(deviceId, callback);
    }

    /**
     * 家庭中的所有成员信息
     * @param homeId
     * @param callback
     */
    public void getAllMembers(String homeId, BaseCallback<List<MemberInfoEntity>> callback) {
        // Member list for one home; addMember, modifyMember and deleteMember further down use the
        // same homeId.
        AiLifeProxyDeviceManager.getInstance().getAllMembers(homeId, callback);
    }

    /**
     * 添加房间
     * @param homeId 家庭id
     * @param roomName 房间名字
     */
    public void createRoom(String homeId, String roomName, BaseCallback<RoomCloudEntity> callback) {
        // The created room comes back as an entity through the callback, so a caller can use it
        // for a following moveDevices or modifyRoom call.
        AiLifeProxyDeviceManager.getInstance().createRoom(homeId, roomName, callback);
    }

    /**
     * 将设备移动到指定房间
     * @param homeId
     * @param roomId
     * @param devices
     * @param callback
     */
    public void moveDevices(String homeId, String roomId, List<String> devices, RequestCallback callback) {
        // Success or failure arrives only through a RequestCallback, with no entity; the device id
        // list goes through as given.
        AiLifeProxyDeviceManager.getInstance().moveDevices(homeId, roomId, devices, callback);
    }

    /**
     * 指定房间修改信息
     * @param homeId 家庭Id
     * @param roomId 房间Id
     * @param roomName 房间名称
     * @param roomImage 房间图标
     */
    public void modifyRoom(String homeId, String roomId, String roomName, String roomImage,
                           BaseCallback<RoomCloudEntity> callback) {
        // Name and image are both forwarded on every call, and the updated room entity returns
        // through the callback.
        AiLifeProxyDeviceManager.getInstance().modifyRoom(homeId, roomId, roomName, roomImage, callback);
    }

    /**
     * 删除指定房间
     * @param homeId 家庭Id
     * @param roomId 房间Id
     */
    public void deleteRoom(String homeId, String roomId, RequestCallback callback) {
        // Deletion reports through a RequestCallback with no payload, matching the other delete
        // calls in this class.
        AiLifeProxyDeviceManager.getInstance().deleteRoom(homeId, roomId, callback);
    }

    /**
     * 获取设备属性
     * @param deviceId 设备Id
     * @param callback 返回的数据结构
     */
    public void getDeviceProperty(String deviceId, BaseCallback<HiLinkDeviceEntity> callback) {
        // Another single-device read of the same entity type as getDevice, distinguished only by
        // the device manager method it reaches.
        AiLifeProxyDeviceManager.getInstance().getDeviceProperty(deviceId, callback);
    }

    /**
     * 开始局域网扫描
     * @param deviceModel 设备型号
     * @param callback 返回集合值
     */
    public void startLocalScan(Map<String, Object> deviceModel, BaseCallback<List<String>> callback) {
        // Scan parameters travel as an untyped map, and matches come back as a list of strings;
        // stopLocalScan is the paired stop call.
        AiLifeProxyDeviceManager.getInstance().startLocalScan(deviceModel, callback);
    }

    /**
     * 发送局域网指令
     * @param deviceModel deviceModel
     * @param callback String
     */
    public void sendLocalCommand(Map<String, Object> deviceModel, BaseCallback<String> callback) {
        // Takes the same kind of untyped map as startLocalScan and returns one string result
        // through the callback.
        AiLifeProxyDeviceManager.getInstance().sendLocalCommand(deviceModel, callback);
    }

    /**
     * 停止局域网扫描
     * @param callback callback
     */
    public void stopLocalScan(String homeId, RequestCallback callback) {
        // Stop call paired with startLocalScan; it is keyed by home id and only signals completion
        // through a RequestCallback.
        AiLifeProxyDeviceManager.getInstance().stopLocalScan(homeId, callback);
    }

    public void getAbilitiesForFilterDevices(List<String> deviceIds, BaseCallback<String> callback) {
        // Routed to the scenario manager rather than the device manager, with results handed back
        // as a raw string.
        AiLifeProxyScenarioManager.getInstance().getAbilitiesForFilterDevices(deviceIds, callback);
    }

    public void getSkillTopMessage(String homeId, String skillId, BaseCallback<String> callback) {
        // Skill calls below all go to the skill manager and, except getHomeSkills, deliver raw
        // strings that the caller parses.
        AiLifeProxySkillManager.getInstance().getSkillTopMessage(homeId, skillId, callback);
    }

    public void getSkillDeviceList(String homeId, String skillId, BaseCallback<List<HiLinkDeviceEntity>> callback) {
        // The only skill call here with a typed result: the devices under a skill arrive as device
        // entities.
        AiLifeProxySkillManager.getInstance().getSkillDeviceList(homeId, skillId, callback);
    }

    public void getDeviceSkillMessage(String homeId, String deviceId, Bundle params, BaseCallback<String> callback) {
        // Extra options travel in a Bundle that the proxy neither reads nor copies before passing
        // it on.
        AiLifeProxySkillManager.getInstance().getDeviceSkillMessage(homeId, deviceId, params, callback);
    }

    public void getSkillAllMessage(String homeId, String skillId, Bundle params, BaseCallback<String> callback) {
        // Same Bundle-passing pattern as getDeviceSkillMessage, but keyed by skill id instead of
        // device id.
        AiLifeProxySkillManager.getInstance().getSkillAllMessage(homeId, skillId, params, callback);
    }

    public void editSkillBlockDevices(String homeId, String skillId, List<String> deviceIds, BaseCallback<String> callback) {
        // The device id list is sent as given; whether it replaces or extends an existing block
        // list is decided by the skill manager.
        AiLifeProxySkillManager.getInstance().editSkillBlockDevices(homeId, skillId, deviceIds, callback);
    }

    public void deleteSkillMessage(String homeId, String messageId, Bundle params, BaseCallback<String> callback) {
        // Deletes by message id within a home, with optional Bundle options passed straight
        // through.
        AiLifeProxySkillManager.getInstance().deleteSkillMessage(homeId, messageId, params, callback);
    }

    public void executeSkillIntent(String homeId, String skillId, String intent, BaseCallback<String> callback) {
        // The intent travels as a plain string, so its format is agreed between the caller and the
        // skill manager.
        AiLifeProxySkillManager.getInstance().executeSkillIntent(homeId, skillId, intent, callback);
    }

    public void updateSkillData(String categoryId, List<SkillDataEntity> skillDataEntities,
                                BaseCallback<String> callback) {
        // A whole list of skill data entities goes in one call under the category id.
        AiLifeProxySkillManager.getInstance().updateSkillData(categoryId, skillDataEntities, callback);
    }

    public void transferDevice(String owner, String admin, List<String> deviceIds, String name,
                               BaseCallback<String> callback) {
        // Owner, admin and name are passed as plain strings alongside the device id list; the
        // proxy does no checks on them.
        AiLifeProxyDeviceManager.getInstance().transferDevice(owner, admin, deviceIds, name, callback);
    }

    public void getShareCode(String deviceIdList, List<Resource> resources, BaseCallback<ShareCodeEntity> callback) {
        // Device ids come in as one String here, not a List, unlike most device calls in this
        // class, and the share code returns as an entity.
        AiLifeProxyDeviceManager.getInstance().getShareCode(deviceIdList, resources, callback);
    }

    public void joinFamily(String deviceIdList, OwnerInfoEntity ownerInfoEntity, RequestCallback callback) {
        // Uses the same single-String form of device ids as getShareCode and reports only success
        // or failure.
        AiLifeProxyDeviceManager.getInstance().joinFamily(deviceIdList, ownerInfoEntity, callback);
    }

    public void shareDevices(String recop, ShareInfoEntity shareInfoEntity, ApiConstants.ShareType shareType, RequestCallback callback) {
        // The share and unshare entities come from a different package than the other entities
        // used here; the ShareType enum picks the kind of share.
        AiLifeProxyDeviceManager.getInstance().shareDevices(recop, shareInfoEntity, shareType, callback);
    }

    public void unshareDevices(String recop, UnShareInfoEntity unShareInfoEntity, RequestCallback callback) {
        // Counterpart of shareDevices, taking the same recop argument and reporting through a
        // RequestCallback.
        AiLifeProxyDeviceManager.getInstance().unshareDevices(recop, unShareInfoEntity, callback);
    }

    public void refuseShared(String recop, List<RefuseShareEntity> shareCodes, RequestCallback callback) {
        // Each refusal is its own entity in the list, so several pending shares can be refused in
        // one call.
        AiLifeProxyDeviceManager.getInstance().refuseShared(recop, shareCodes, callback);
    }

    public void executeVA(String homeId, String deviceId, String jsonStr, BaseCallback<String> callback) {
        // Routed to the scenario manager; the command travels as a JSON string and the reply comes
        // back as a string.
        AiLifeProxyScenarioManager.getInstance().executeVA(homeId, deviceId, jsonStr, callback);
    }

    /**
     * Query devices directly
     *
     * @param buis data source
     * @param deviceIds device ids
     * @param callback result callback
     */
    public void directGetDevices(ApiConstants.Source buis, List<String> deviceIds, BaseCallback<String> callback) {
        // Compared with getDevices, the same source and id list come back as one raw string
        // instead of parsed device entities.
        AiLifeProxyDeviceManager.getInstance().directGetDevices(buis, deviceIds, callback);
    }

    /**
     * 场景列表
     * @param service Service
     * @param sceneIds 场景Id集合
     * @param callback String
     */
    public void getScenarioList(String service, @Nullable List<String> sceneIds, BaseCallback<String> callback) {
        // sceneIds is marked nullable and is forwarded as is, so null is a valid input at this
        // layer.
        AiLifeProxyScenarioManager.getInstance().getScenarioList(service, sceneIds, callback);
    }

    /**
     * 创建场景
     * @param service Service
     * @param callback
     */
    public void createScene(String service, BaseCallback<String> callback) {
        // Scene calls below all go to the scenario manager and return raw strings for the caller
        // to parse.
        AiLifeProxyScenarioManager.getInstance().createScene(service, callback);
    }

    /**
     * 更新场景
     * @param service Service
     * @param callback
     */
    public void updateScenario(String service, String scene, BaseCallback<String> callback) {
        // The scene content travels as a string together with the service value.
        AiLifeProxyScenarioManager.getInstance().updateScenario(service, scene, callback);
    }

    /**
     * 查看场景详情
     * @param scenarioId
     * @param callback
     */
    public void getScenarioDetail(String scenarioId, BaseCallback<String> callback) {
        // Detail lookup needs only the scenario id, with no service argument.
        AiLifeProxyScenarioManager.getInstance().getScenarioDetail(scenarioId, callback);
    }

    /**
     * 执行场景
     * @param service Service
     * @param scenarioId String
     * @param callback
     */
    public void executeScenario(String service, String scenarioId, BaseCallback<String> callback) {
        // Execution needs both the service value and the scenario id.
        AiLifeProxyScenarioManager.getInstance().executeScenario(service, scenarioId, callback);
    }

    /**
     * 场景设置
     * @param scenarioId String
     * @param callback
     */
    public void getScenarioSettings(String scenarioId, BaseCallback<String> callback) {
        // Settings are fetched by scenario id alone and returned as a string.
        AiLifeProxyScenarioManager.getInstance().getScenarioSettings(scenarioId, callback);
    }

    /**
     * 场景-获取场景能力Profile
     * @param scenario String
     * @param callback
     */
    public void getScenarioAbilityProfile(String scenario, BaseCallback<String> callback) {
        // The argument is a scenario string, not an id, and the profile comes back as a string.
        AiLifeProxyScenarioManager.getInstance().getScenarioAbilityProfile(scenario, callback);
    }

    /**
     * 场景-图标列表
     * @param service Service
     * @param callback
     */
    public void getSceneIconList(String service, BaseCallback<String> callback) {
        // Icon list keyed only by the service value.
        AiLifeProxyScenarioManager.getInstance().getSceneIconList(service, callback);
    }

    /*规则场景 开始*/
    /**
     * 获取规则列表
     * @param homeId
     * @param callback
     */
    public void getRules(ApiConstants.RuleCategory ruleCategory, String homeId, BaseCallback<List<RuleInfoEntity>> callback) {
        // Rules are handled by the device manager, not the scenario manager, and the category enum
        // selects which rules come back.
        AiLifeProxyDeviceManager.getInstance().getRules(ruleCategory, homeId, callback);
    }

    /**
     * 创建一个规则
     * @param ruleInfo
     * @param callback
     */
    public void createRule(RuleInfoEntity ruleInfo, BaseCallback<RuleInfoEntity> callback) {
        // The created rule returns as an entity, so any values filled in by the device manager can
        // be read from it.
        AiLifeProxyDeviceManager.getInstance().createRule(ruleInfo, callback);
    }

    /**
     * 规则修改
     * @param ruleInfo
     * @param callback
     */
    public void modifyRule(RuleInfoEntity ruleInfo, BaseCallback<RuleInfoEntity> callback) {
        // Takes and returns the same entity type as createRule.
        AiLifeProxyDeviceManager.getInstance().modifyRule(ruleInfo, callback);
    }

    /**
     * 根据规则Id 获取对应的规则
     * @param ruleId
     * @param callback
     */
    public void getSingleRule(String ruleId, BaseCallback<RuleInfoEntity> callback) {
        // Lookup by rule id alone, without a home id.
        AiLifeProxyDeviceManager.getInstance().getSingleRule(ruleId, callback);
    }

    /**
     * 删除规则
     * @param ruleId
     * @param callback
     */
    public void deleteRule(String ruleId, RequestCallback callback) {
        // Deletion reports only through a RequestCallback.
        AiLifeProxyDeviceManager.getInstance().deleteRule(ruleId, callback);
    }

    /**
     * 执行规则
     * @param ruleId
     * @param callback
     */
    public void executeRule(String ruleId, RequestCallback callback) {
        // Execution also reports only through a RequestCallback, without a result entity.
        AiLifeProxyDeviceManager.getInstance().executeRule(ruleId, callback);
    }

    public boolean checkDeviceOffline(String deviceId) {
        // Synchronous check: the boolean is returned directly rather than through a callback.
        return AiLifeProxyDeviceManager.getInstance().checkDeviceOffline(deviceId);
    }

    public void postDeviceDataToCloud(String deviceId, String method, Bundle bundle, BaseCallback<Object> callback) {
        // method and bundle are opaque to the proxy and are passed on together with the device id.
        AiLifeProxyDeviceManager.getInstance().postDeviceDataToCloud(deviceId, method, bundle, callback);
    }
    /*规则场景 结束*/

    /**
     * 删除设备
     * @param deviceId
     * @param callback
     */
    public void deleteDevice(String deviceId, RequestCallback callback) {
        // Deletion is keyed only by device id, with no home id.
        AiLifeProxyDeviceManager.getInstance().deleteDevice(deviceId, callback);
    }

    /**
     * 获取对应家和家庭成员下的设备信息
     * @param homeId
     * @param callback
     */
    public void getMemberInfo(String homeId, BaseCallback<List<MemberDeviceEntity>> callback) {
        // Results pair members with devices in one list of entities for the given home.
        AiLifeProxyDeviceManager.getInstance().getMemberInfo(homeId, callback);
    }

    /**
     * 获取HMS AT
     * @param uiKey
     * @param productIds
     * @param callback
     */
    public void getHmsAt(String uiKey, List<String> productIds, BaseCallback<String> callback) {
        // Static call on AccountApi instead of a manager singleton, so it does not pass through
        // any getInstance() path.
        AccountApi.getHmsAt(uiKey, productIds, callback);
    }

    /**
     * 获取账号授权码
     * @param uiKey
     * @param productIds
     * @param callback
     */
    public void getAccountAuthCode(String uiKey, List<String> productIds,
                                   BaseCallback<String> callback) {
        // Same static AccountApi route as getHmsAt, with the same uiKey and productIds arguments.
        AccountApi.getAccountAuthCode(uiKey, productIds, callback);
    }

    /**
     * 获取BI匿名用户Id
     * @param callback
     */
    public void getBiAnonymousUserId(BaseCallback<String> callback) {
        // Static call on the BI manager; the id arrives as a string through the callback.
        AiLifeProxyBiManager.getBiAnonymousUserId(callback);
    }

    /**
     * 快速控制设备
     * @param jsonStr
     * @param callback
     */
    public void quickControlDevice(String jsonStr, BaseCallback<ControlResponse> callback) {
        // The whole control request is one JSON string, and the reply is parsed into a
        // ControlResponse.
        AiLifeProxyDeviceManager.getInstance().quickControlDevice(jsonStr, callback);
    }

    /**
     * 根据设备Id 控制对应设备的属性
     * @param deviceId
     * @param controlBundle
     * @param callback
     */
    public void modifyDeviceProperty(String deviceId, String source, Map<String, ? extends Object> controlBundle,
                                     BaseCallback<ControlResponse> callback) {
        // The wildcard map type lets callers pass, for example, a Map<String, Integer> or
        // Map<String, String> without copying it into Map<String, Object>.
        AiLifeProxyDeviceManager.getInstance().modifyDeviceProperty(deviceId, source, controlBundle, callback);
    }

    /**
     * 全屋升级
     * @param jsonString
     * @param callback
     */
    public void wholeHouseUpgrade(String jsonString, WholeHouseUpgradeEntity configDTO, RequestCallback callback) {
        // Takes both a JSON string and a config entity and forwards both unchanged.
        AiLifeProxyDeviceManager.getInstance().wholeHouseUpgrade(jsonString, configDTO, callback);
    }

    /**
     * 设置自动升级
     */
    public void setAutoUpgradeConfig(AutoUpgradeEntity enable, RequestCallback callback) {
        // Takes a whole AutoUpgradeEntity, the same type getAutoUpgradeConfig returns, so a caller
        // can read, change and write back the config.
        AiLifeProxyDeviceManager.getInstance().setAutoUpgradeConfig(enable, callback);
    }

    /**
     * 获取自动升级配置
     */
    public void getAutoUpgradeConfig(BaseCallback<AutoUpgradeEntity> callback) {
        // Reads the config that setAutoUpgradeConfig writes.
        AiLifeProxyDeviceManager.getInstance().getAutoUpgradeConfig(callback);
    }

    /**
     * 修改设备名称的接口
     * @param deviceId
     * @param deviceName
     * @param callback
     */
    public void modifyDeviceName(String deviceId, String deviceName, RequestCallback callback) {
        // Renaming reports only success or failure.
        AiLifeProxyDeviceManager.getInstance().modifyDeviceName(deviceId, deviceName, callback);
    }

    /**
     * 获取第三方设备Id
     * @param deviceId
     * @param callback
     */
    public void getThirdPartyDevId(List<String> deviceId, BaseCallback<List<ThirdDeviceEntity>> callback) {
        // Despite the singular name, the parameter is a list, and one entity per device comes
        // back.
        AiLifeProxyDeviceManager.getInstance().getThirdPartyDevId(deviceId, callback);
    }

    /*成员模块 S*/

    /**
     * 根据家庭Id添加成员
     * @param homeId
     * @param memberInfo
     * @param callback
     */
    public void addMember(String homeId, MemberInfoEntity memberInfo, BaseCallback<MemberInfoEntity> callback) {
        // The added member returns as an entity through the callback.
        AiLifeProxyDeviceManager.getInstance().addMember(homeId, memberInfo, callback);
    }

    /**
     * 删除成员相关信息
     * @param homeId
     * @param memberId
     * @param callback
     */
    public void deleteMember(String homeId, String memberId, RequestCallback callback) {
        // Removal is keyed by home id plus member id.
        AiLifeProxyDeviceManager.getInstance().deleteMember(homeId, memberId, callback);
    }

    /**
     * 修改成员相关信息
     * @param homeId
     * @param memberId
     * @param memberInfo
     * @param callback
     */
    public void modifyMember(String homeId, String memberId, MemberInfoEntity memberInfo, BaseCallback<MemberInfoEntity> callback) {
        // Takes both the member id and a full entity, and returns the updated entity.
        AiLifeProxyDeviceManager.getInstance().modifyMember(homeId, memberId, memberInfo, callback);
    }

    /**
     * 获取当前中枢设备Id
     * @param callback
     */
    public void getCurrentHubDeviceId(BaseCallback<String> callback) {
        // The hub id arrives through the callback, unlike getCurrentHomeId, which returns
        // directly.
        AiLifeProxyDeviceManager.getInstance().getCurrentHubDeviceId(callback);
    }

    /**
     * 根据家庭Id 获取设备子系统列表
     * @param source  接口类型
     * @param homeId  需要查询的家Id
     * @param paramsList 子系统类型
     * @param callback 回调返回的子系统列表
     */
    public void getHomeSubsystem(ApiConstants.SubsystemSource source, String homeId, List<String> paramsList,
                                 BaseCallback<List<SubsystemEntity>> callback) {
        // Goes to the subsystem manager; paramsList narrows the subsystem types asked for.
        AiLifeProxySubsystemManager.getInstance().getHomeSubsystem(source, homeId, paramsList, callback);
    }

    /**
     * 根据房间Id查询对应子系统
     *
     * @param homeId 家庭Id
     * @param roomId 房间Id
     * @param type 子系统类型
     * @param callback 子系统列表
     */
    public void getRoomSubsystem(ApiConstants.SubsystemSource subsystemSource, String homeId, String roomId, List<String> type,
                                 BaseCallback<List<SubsystemEntity>> callback) {
        // Room-level counterpart of getHomeSubsystem with the same source enum and type list.
        AiLifeProxySubsystemManager.getInstance().getRoomSubsystem(subsystemSource, homeId, roomId, type, callback);
    }

    /**
     * 获取Profile设备类型列表
     * @param callback
     */
    public void getProfileDeviceTypes(BaseCallback<List<String>> callback) {
        // Although placed near the subsystem calls, this goes to the device manager.
        AiLifeProxyDeviceManager.getInstance().getProfileDeviceTypes(callback);
    }
    /* 成员模块 E */

    /*子系统 S*/

    /**
     * 根据子系统Id获取子系统信息
     * @param source 数据来源
     * @param subDid 子系统Id
     */
    public void getSubsystemById(ApiConstants.SubsystemSource source, String subDid, BaseCallback<SubsystemEntity> callback) {
        // Lookup of one subsystem by id, with the source enum deciding where it is read from.
        AiLifeProxySubsystemManager.getInstance().getSubsystemById(source, subDid, callback);
    }

    /**
     * 控制子系统各项属性的接口
     * @param jsonStr
     * @param callback
     */
    public void controlSubsystem(ControlSubSystemInfo jsonStr, BaseCallback<String> callback) {
        // The control request is a ControlSubSystemInfo object, not a string, despite the
        // parameter name.
        AiLifeProxySubsystemManager.getInstance().controlSubsystem(jsonStr, callback);
    }

    /**
     * 查询子系统下设备信息
     * @param source
     * @param subSystemId
     * @param callback
     */
    public void getSubsystemDevices(ApiConstants.SubsystemSource source, String subSystemId,
                                    BaseCallback<List<HiLinkDeviceEntity>> callback) {
        // Devices under a subsystem come back as device entities through the callback.
        AiLifeProxySubsystemManager.getInstance().getSubsystemDevices(source, subSystemId, callback);
    }

    /**
     * 查询子系统的Profile 信息
     * @param subSystemId
     * @param callback
     */
    public void getSubsystemProfile(String subSystemId, BaseCallback<SubsystemProfileEntity> callback) {
        // The profile returns as a typed entity.
        AiLifeProxySubsystemManager.getInstance().getSubsystemProfile(subSystemId, callback);
    }

    /**
     * 查询家庭天气状态信息
     * @param source
     * @param params
     * @param callback
     *
     */
    public void getWeather(ApiConstants.WeatherSource source, String params, BaseCallback<HomeWeatherEntity> callback){
        // Both weather overloads end here, so the subsystem manager always receives an explicit
        // source.
        AiLifeProxySubsystemManager.getInstance().getWeather(source, params, callback);
    }

    /**
     * 查询家庭天气状态信息，默认使用 WeatherSource.FORM_AUTO
     * @param params
     * @param callback
     *
     */
    public void getWeather(String params, BaseCallback<HomeWeatherEntity> callback){
        // Fills in FORM_AUTO: getWeather(p, cb) behaves exactly like
        // getWeather(WeatherSource.FORM_AUTO, p, cb).
        getWeather(ApiConstants.WeatherSource.FORM_AUTO, params, callback);
    }

    public void getSecurityAlarmIcon(Bundle bundle, BaseCallback<String> callback) {
        // Security queries are served by the subsystem manager, with inputs passed in a Bundle.
        AiLifeProxySubsystemManager.getInstance().getSecurityAlarmIcon(bundle, callback);
    }

    public void getSecurityRecord(Bundle bundle, BaseCallback<String> callback) {
        // Same Bundle-in, string-out pattern as getSecurityAlarmIcon.
        AiLifeProxySubsystemManager.getInstance().getSecurityRecord(bundle, callback);
    }

    /*子系统 E*/


    /*配网和绑定相关*/
    /**
     * 绑定流程
     * 跳过连接AP
     */
    public void startDeviceBindSkipConnectAp(DeviceBindEntity entity, DeviceBindCallback callback) {
        // Calls the three-argument startDeviceBind on the net-config manager with true as its
        // first argument, while startDeviceBind below uses the two-argument form.
        AiLifeProxyNetConfigManager.getInstance().startDeviceBind(true, entity, callback);
    }

    /**
     * 绑定流程
     */
    public void startDeviceBind(DeviceBindEntity entity, DeviceBindCallback callback) {
        // The two-argument form, without the true flag passed by startDeviceBindSkipConnectAp.
        AiLifeProxyNetConfigManager.getInstance().startDeviceBind(entity, callback);
    }

    /**
     * 停止绑定流程
     */
    public void stopDeviceBind() {
        // Takes no id and no callback, so which bind it stops is up to the net-config manager.
        AiLifeProxyNetConfigManager.getInstance().stopDeviceBind();
    }

    /**
     * 发现流程
     */
    public void startDeviceScan(DeviceScanEntity entity, DeviceScanCallback callback) {
        // Scan results come through the DeviceScanCallback passed here.
        AiLifeProxyNetConfigManager.getInstance().startDeviceScan(entity, callback);
    }

    /**
     * 停止发现流程
     */
    public void stopDeviceScan(String tcpSecurityType) {
        // The stop call takes a TCP security type string rather than the entity used to start the
        // scan.
        AiLifeProxyNetConfigManager.getInstance().stopDeviceScan(tcpSecurityType);
    }

    /**
     * 控制nfc轮询开启、关闭
     */
    public void operateNfcPolling(boolean nfcOperate) {
        // One boolean turns polling on or off; there is no callback to confirm the change.
        AiLifeProxyNetConfigManager.getInstance().operateNfcPolling(nfcOperate);
    }

    /**
     * 创建连接
     */
    public void createBond(String bondId, int kMessageType, BaseCallback<String> callback) {
        // kMessageType is an int forwarded as is; the bond result comes back as a string.
        AiLifeProxyNetConfigManager.getInstance().createBond(bondId, kMessageType, callback);
    }

    /**
     * 设备注册
     */
    public void startDeviceRegister(DeviceRegisterEntity entity, DeviceRegisterCallback callback) {
        // Registration progress comes through the DeviceRegisterCallback; stopDeviceRegister is
        // the paired stop.
        AiLifeProxyNetConfigManager.getInstance().startDeviceRegister(entity, callback);
    }

    /**
     * 停止设备注册
     */
    public void stopDeviceRegister() {
        // No argument and no callback, like stopDeviceBind.
        AiLifeProxyNetConfigManager.getInstance().stopDeviceRegister();
    }

    /**
     * 发送蓝牙子设备数据
     */
    public void sendBleDeviceMsg(BleMsgEntity bleMsgEntity, BaseCallback<String> callback) {
        // Both BLE send calls take the same entity type and report a string result.
        AiLifeProxyNetConfigManager.getInstance().sendBleDeviceMsg(bleMsgEntity, callback);
    }

    /**
     * 发送蓝牙广播数据
     */
    public void sendAdvBleMsg(BleMsgEntity bleMsgEntity, BaseCallback<String> callback) {
        // Same arguments as sendBleDeviceMsg but a different net-config manager method.
        AiLifeProxyNetConfigManager.getInstance().sendAdvBleMsg(bleMsgEntity, callback);
    }

    /**
     * 查询设备个人信息
     */
    public void queryDevicePersonalInfo(String guestInfo, String homeId, BaseCallback callback) {
        // The callback is a raw BaseCallback, so the compiler does not fix the result type and the
        // caller must cast what it receives.
        AiLifeProxyNetConfigManager.getInstance().queryDevicePersonalInfo(guestInfo, homeId, callback);
    }

    /**
     * 设备数据同步
     */
    public void synchronizeInfo(String homeId, String deviceId) {
        // No callback and no return value, so this method gives its caller no outcome.
        AiLifeProxyNetConfigManager.getInstance().synchronizeInfo(homeId, deviceId);
    }

    /**
     * 获取设备访客策略
     */
    public void getDeviceGuestStrategy(String sn, String productId, String kitSerialNo, BaseCallback callback) {
        // Raw callback again, with the serial number, product id and kit serial number passed
        // straight through.
        AiLifeProxyNetConfigManager.getInstance().getDeviceGuestStrategy(sn, productId, kitSerialNo, callback);
    }

    /**
     * 设备端主动申请权限
     */
    public void requestOwnerAuthorization(String homeId, String productId, String kitSerialNo, String sn, BaseCallback callback) {
        // Same raw-callback pattern, adding a home id to the identifiers.
        AiLifeProxyNetConfigManager.getInstance().requestOwnerAuthorization(homeId, productId, kitSerialNo, sn, callback);
    }

    /**
     * 设备初始化信息
     */
    public void deviceAddInit(String authCode) {
        // Only the auth code is passed; nothing is returned or reported back here.
        AiLifeProxyNetConfigManager.getInstance().deviceAddInit(authCode);
    }

    /* speaker设备绑定  start*/

    /**
     * 扫描wifi列表
     */
    public void scanWifiList(BaseCallback<String> callback) {
        // Wi-Fi scan results come back as a single string.
        AiLifeProxyNetConfigManager.getInstance().scanWifiList(callback);
    }

    /**
     * 音箱类蓝牙设备注册
     */
    public void startSpeakerBleDeviceRegister(SpeakerRegisterEntity scanInfo, DeviceRegisterCallback callback) {
        // Progress arrives through the same DeviceRegisterCallback type used by
        // startDeviceRegister.
        AiLifeProxyNetConfigManager.getInstance().startSpeakerBleDeviceRegister(scanInfo, callback);
    }

    /**
     * 停止音箱类蓝牙设备注册
     */
    public void stopSpeakerBleDeviceRegister(boolean isClearList) {
        // The flag tells the net-config manager whether to clear its list when stopping.
        AiLifeProxyNetConfigManager.getInstance().stopSpeakerBleDeviceRegister(isClearList);
    }


    /**
     * 连接音箱类蓝牙设备
     */
    public void connectSpeakerBleDevice(AddDeviceInfo scanDeviceInfo, BaseCallback<String> callback) {
        // Takes the scanned device info entity and returns a string result.
        AiLifeProxyNetConfigManager.getInstance().connectSpeakerBleDevice(scanDeviceInfo, callback);
    }
    /* speaker设备绑定 end*/


    /* 快联设备 start*/

    /**
     * 开启快联设备注册
     */
    public void startQuickLinkRegister(String tcpType, DeviceBindEntity deviceAddInfo, QuickLinkCallback<DeviceRegisterResult> callback) {
        // The callback is typed to DeviceRegisterResult, so registration results arrive as that
        // entity.
        AiLifeProxyNetConfigManager.getInstance().startQuickLinkRegister(tcpType, deviceAddInfo, callback);
    }

    /**
     * 开启快联设备配网
     */
    public void connectQuickLink(String kitDeviceSn, DeviceBindEntity deviceBindInfo, QuickLinkCallback<String> callback) {
        // Quick-link calls after registration are keyed by the kit device serial number.
        AiLifeProxyNetConfigManager.getInstance().connectQuickLink(kitDeviceSn, deviceBindInfo, callback);
    }

    /**
     * 发送快联设备指令
     */
    public void sendQuickLinkCommond(String kitDeviceSn, Bundle deviceBindInfo, QuickLinkCallback<String> callback) {
        // Command options travel in a Bundle; the result is a string through the
        // QuickLinkCallback.
        AiLifeProxyNetConfigManager.getInstance().sendQuickLinkCommond(kitDeviceSn, deviceBindInfo, callback);
    }

    /**
     * 取消连接快联设备
     */
    public void disconnectQuickLink(String kitDeviceSn) {
        // Disconnect by serial number, with no callback.
        AiLifeProxyNetConfigManager.getInstance().disconnectQuickLink(kitDeviceSn);
    }

    /**
     * 停止快联设备注册
     */
    public void stopQuickLinkRegister(String kitDeviceSn) {
        // Stop registration by serial number, also without a callback.
        AiLifeProxyNetConfigManager.getInstance().stopQuickLinkRegister(kitDeviceSn);
    }

    /**
     * 一键注册流程
     */
    public void oneKeyRegisterDevice(DeviceAddBleEntity deviceAddBleBean, BaseCallback<BleDeviceRegisterCallbackEntity> callback) {
        // The single-call registration uses a BLE entity and reports a typed callback entity.
        AiLifeProxyNetConfigManager.getInstance().oneKeyRegisterDevice(deviceAddBleBean, callback);
    }

    /* 快联设备 end*/

    /*配网和绑定相关结束*/

    /*数据查询服务 S*/

    /**
     * 查询设备的历史数据
     * @param historyRequest
     * @param callback
     */
    public void getDeviceHistory(DeviceHistoryRequest historyRequest, BaseCallback<DeviceHistoryListEntity> callback) {
        // The request object carries the query and the history list comes back as an entity.
        AiLifeProxyDeviceManager.getInstance().getDeviceHistory(historyRequest, callback);
    }
    /*数据查询服务 E*/

    /* 设备回报服务 S*/

    /**
     * 处理HiLink消息
     */
    public void processHiLinkMessenger(int deviceType, BaseCallback<String> callback) {
        // An int device type selects the messages handled, with string results.
        AiLifeProxyDeviceManager.getInstance().processHiLinkMessenger(deviceType, callback);
    }

    /**
     * 获取设备Ifttt信息
     * @param device
     */
    public void getDeviceIfttt(String device, BaseCallback<String> callback) {
        // Device queries below return raw strings through the callback.
        AiLifeProxyDeviceManager.getInstance().getDeviceIfttt(device, callback);
    }

    /**
     * 查看设备的Profile
     * @param queryDevice
     */
    public void getDeviceProfile(String queryDevice, BaseCallback<String> callback) {
        // Profile lookup takes a query string rather than an id.
        AiLifeProxyDeviceManager.getInstance().getDeviceProfile(queryDevice, callback);
    }

    /**
     * 获取产品配置版本
     * @param queryDevice
     */
    public void getProductConfigVersion(String queryDevice, BaseCallback<String> callback) {
        // Same query-string form as getDeviceProfile.
        AiLifeProxyDeviceManager.getInstance().getProductConfigVersion(queryDevice, callback);
    }

    /*设备回报服务 E*/

    /* BLE服务  S*/

    /**
     * 根据设备地址和服务id 建立连接
     * @param macAddress
     * @param serviceUuid
     * @param mIsCancel
     * @param localCallback
     */
    public boolean connectBle(String macAddress, String serviceUuid, boolean mIsCancel,
                           RequestCallback localCallback) {
        // The BLE manager's boolean is returned directly, while the RequestCallback is passed on
        // for later reporting.
        return AiLifeProxyBleManager.getInstance().connectBle(macAddress, serviceUuid, mIsCancel, localCallback);
    }

    /**
     * @see #connectBleEx(String, String, String, boolean, RequestCallback)
     */
    public boolean connectBleEx(String macAddress, String serviceUuid, String characteristicUuid,
                               Bundle extraParams, RequestCallback localCallback) {
        // This overload takes a Bundle of extra parameters where the one below takes a boolean, so
        // the argument type selects the overload.
        return AiLifeProxyBleManager.getInstance().connectBleEx(macAddress, serviceUuid, characteristicUuid, extraParams, localCallback);
    }

    /**
     * @param macAddress
     * @param serviceUuid
     * @param characteristicUuid
     * @param mIsCancel
     * @param localCallback
     */
    public boolean connectBleEx(String macAddress, String serviceUuid, String characteristicUuid,
                              boolean mIsCancel, RequestCallback localCallback) {
        // Boolean overload, the one referenced by the @see above.
        return AiLifeProxyBleManager.getInstance().connectBleEx(macAddress, serviceUuid, characteristicUuid, mIsCancel, localCallback);
    }

    /**
     * 根据设备地址和服务id 断开连接
     * @param macAddress
     * @param serviceUuid
     */
    public boolean disconnectBle(String macAddress, String serviceUuid) {
        // Disconnect returns the manager's boolean with no callback.
        return AiLifeProxyBleManager.getInstance().disconnectBle(macAddress, serviceUuid);
    }

    /**
     * 根据设备地址、服务id和特征id 断开连接
     * @param macAddress
     * @param serviceUuid
     * @param characteristicUuid
     */
    public boolean disconnectBleEx(String macAddress, String serviceUuid, String characteristicUuid) {
        // Adds the characteristic id to the disconnect key.
        return AiLifeProxyBleManager.getInstance().disconnectBleEx(macAddress, serviceUuid, characteristicUuid);
    }

    /**
     * 设置特征值变化通知
     * @param macAddress
     * @param serviceUuid
     * @param charaUuid
     */
    public boolean notifyBleCharacteristicValueChange(String macAddress, String serviceUuid, String charaUuid,
                                      ApiConstants.NotifyType type) {
        // The NotifyType enum selects the kind of notification, and the manager's boolean is
        // returned directly.
        return AiLifeProxyBleManager.getInstance().notifyBleCharacteristicValueChange(macAddress,charaUuid,serviceUuid,type);
    }

    /**
     * 根据设备地址和服务id 写特征值
     * @param macAddress
     * @param serviceUuid
     * @param serviceValue
     */
    public void writeBleCharacteristicValue(String macAddress, String serviceUuid, String charaUuid,
                                       String serviceValue) {
        // No return value and no callback, so this method itself gives the caller no outcome of
        // the write.
        AiLifeProxyBleManager.getInstance().writeBleCharacteristicValue(macAddress, charaUuid, serviceUuid, serviceValue);

    }

    /**
     * 根据设备地址和服务id 读取特征值
     * @param macAddress
     * @param serviceUuid
     */
    public void readBleCharacteristicValue(String macAddress, String serviceUuid, String characterUuid) {
        // Like the write call, the read returns nothing here.
        AiLifeProxyBleManager.getInstance().readBleCharacteristicValue(macAddress, characterUuid, serviceUuid);
    }

    /**
     * 订阅BLE事件
     * @param macAddress
     * @param serviceUuid
     * @param blebaseCallback
     */
    public boolean subscribeBleEvent(String macAddress, String serviceUuid,
                                     BleBaseCallback blebaseCallback) {
        // Subscription returns a boolean at once, while events go to the BleBaseCallback.
        return AiLifeProxyBleManager.getInstance().subscribeBleEvent(macAddress, serviceUuid, blebaseCallback);
    }

    /**
     * 订阅BLE事件
     * @param macAddress
     * @param serviceUuid
     * @param characteristicUuid
     * @param blebaseCallback
     */
    public boolean subscribeBleEventEx(String macAddress, String serviceUuid, String characteristicUuid,
                                      BleBaseCallback blebaseCallback) {
        // Subscription scoped to one characteristic as well as the service.
        return AiLifeProxyBleManager.getInstance().subscribeBleEventEx(macAddress, serviceUuid, characteristicUuid, blebaseCallback);
    }

    /**
     * 取消订阅BLE事件
     * @param macAddress
     * @param serviceUuid
     */
    public boolean unSubscribeBleEvent(String macAddress, String serviceUuid) {
        // Counterpart of subscribeBleEvent using the same address and service id.
        return AiLifeProxyBleManager.getInstance().unSubscribeBleEvent(macAddress, serviceUuid);
    }

    /**
     * 取消订阅BLE事件
     * @param macAddress
     * @param serviceUuid
     * @param characteristicUuid
     */
    public boolean unSubscribeBleEventEx(String macAddress, String serviceUuid, String characteristicUuid) {
        // Counterpart of subscribeBleEventEx using the same three ids.
        return AiLifeProxyBleManager.getInstance().unSubscribeBleEventEx(macAddress, serviceUuid, characteristicUuid);
    }

    /* BLE服务  E*/

    /* SPP服务 S*/

    /**
     *  SPP服务 建立连接
     * @param macAddress
     * @param callback
     */
    public boolean connectSpp(String macAddress, BaseCallback<Object> callback) {
        // SPP calls go to the SPP manager and return its boolean directly.
        return AiLifeProxySppManager.getInstance().connectSpp(macAddress, callback);
    }

    /**
     * SPP服务 关闭连接
     * @param macAddress
     * @param cancel
     */
    public boolean disconnectSpp(String macAddress, boolean cancel) {
        // The cancel flag is forwarded with the address.
        return AiLifeProxySppManager.getInstance().disconnectSpp(macAddress, cancel);
    }

    /**
     *  SPP服务 发送数据
     * @param macAddress
     * @param sppSdpUuid
     * @param data
     */
    public boolean sendDataBySpp(String macAddress, String sppSdpUuid, String data) {
        // Data is sent as a string together with an SDP UUID.
        return AiLifeProxySppManager.getInstance().sendDataBySpp(macAddress, sppSdpUuid, data);
    }

    /**
     * 订阅spp事件
     * @param macAddress
     * @param serviceUuid
     * @param sppBaseCallback
     */
    public boolean subscribeSppEvent(String macAddress, String serviceUuid, SppBaseCallback sppBaseCallback) {
        // Events go to the SppBaseCallback.
        return AiLifeProxySppManager.getInstance().subscribeSppEvent(macAddress, serviceUuid, sppBaseCallback);
    }

    /**
     * 解除订阅spp
     * @param macAddress
     * @param sppSdpUuid
     */
    public boolean unSubscribeSppEvent(String macAddress, String sppSdpUuid) {
        // Unsubscribe takes the SDP UUID.
        return AiLifeProxySppManager.getInstance().unSubscribeSppEvent(macAddress, sppSdpUuid);
    }

    /* SPP服务 E*/

    /* 安全服务 S*/

    @Deprecated
    public void initSecuritySdk(String mHilinkId, String packageName, String callback) {
    }

    /**
     * 查看当前Hilink 设备是否支持加密
     */
    public boolean isTrustCircleSupported() {
        // Synchronous check answered by the security manager.
        return AiLifeProxySecurityManager.getInstance().isTrustCircleSupported();
    }

    @Deprecated
    public void openTrustCircle(RequestCallback callback) {
    }

    @Deprecated
    public boolean isTrustCircleOpened(boolean callback) {
        return false;
    }

    /**
     * 解密接口
     * @param mEncyptedData 加密的密文
     */
    public String decryptHiLinkIdData(String mEncyptedData) {
        // Takes a string and returns a string, with no callback.
        return AiLifeProxySecurityManager.getInstance().decryptHiLinkIdData(mEncyptedData);
    }

    /**
     * 加密接口
     * @param mEncyptedData 待加密的数据
     */
    public String encryptHiLinkIdData(String mEncyptedData) {
        // Mirror of decryptHiLinkIdData, also synchronous.
        return AiLifeProxySecurityManager.getInstance().encryptHiLinkIdData(mEncyptedData);
    }

    /*登入令牌*/
    public void requestAuthorization(String deviceId, String appId, String userId, String at, BaseCallback<String> callback) {
        // The token result comes back as a string through the callback.
        AiLifeProxySecurityManager.getInstance().requestAuthorization(deviceId, appId, userId, at, callback);
    }

    public void updateHomeLocationInfo(String homeId, HomeLocationEntity homeLocationEntity, RequestCallback callback) {
        // Although placed among security calls, this goes to the device manager.
        AiLifeProxyDeviceManager.getInstance().updateHomeLocationInfo(homeId, homeLocationEntity, callback);
    }

    /**
     * 打开安全中心服务
     * @param hashCode
     * @param callback
     */
    public void turnOnSecurityCenterService(String hashCode, String appId, RequestCallback callback) {
        // Routed to the security manager with a hash code and app id.
        AiLifeProxySecurityManager.getInstance().turnOnSecurityCenterService(hashCode, appId, callback);

    }

    /**
     * 打开安全服务
     * @param hashCode
     * @param callback
     */
    public void openSecurityService(String hashCode, String appId, RequestCallback callback) {
        // Same arguments as turnOnSecurityCenterService but a different manager method.
        AiLifeProxySecurityManager.getInstance().openSecurityService(hashCode, appId, callback);
    }

    @Deprecated
    public void openSensitiveProtected(String deviceRaw, String sessionId, BaseCallback<String> callback){
        // Still forwards to the security manager despite @Deprecated.
        AiLifeProxySecurityManager.getInstance().openSensitiveProtected(deviceRaw, sessionId, callback);
    }

    @Deprecated
    public void closeSensitiveProtected(String deviceRaw, BaseCallback<String> callback){
        // Also still forwarding despite @Deprecated.
        AiLifeProxySecurityManager.getInstance().closeSensitiveProtected(deviceRaw, callback);
    }

    /**
     * updateAuthorizedStatus
     */
    public boolean updateAuthorizedStatus(int type, Bundle data) {
        // The int type and the Bundle go through, and the boolean is returned directly.
        return AiLifeProxySecurityManager.getInstance().updateAuthorizedStatus(type, data);
    }

    // 质询公钥
    @SuppressWarnings("checkstyle:LineLength")
    public void calibratePublicKey(List<String> sameHaList, List<String> gwSameList) {
        // Two lists are passed with no callback and no return value.
        AiLifeProxySecurityManager.getInstance().calibratePublicKey(sameHaList, gwSameList);
    }

    // 清空公钥
    public boolean deletePublicKey(ApiConstants.Type type, String mKickOut) {
        // The enum selects the key type, and the boolean is returned directly.
        return AiLifeProxySecurityManager.getInstance().deletePublicKey(type, mKickOut);
    }

    // 在公钥列表中
    public boolean isTrustItem(ApiConstants.Type type, String dedId) {
        // Synchronous membership check by type and id.
        return AiLifeProxySecurityManager.getInstance().isTrustItem(type, dedId);
    }

    // 通知设备删除公钥
    public void notifyDeviceDeleteUserPublicKey(String deviceId, String hashCode, BaseCallback<String> callback) {
        // Result comes back as a string.
        AiLifeProxySecurityManager.getInstance().notifyDeviceDeleteUserPublicKey(deviceId, hashCode, callback);
    }

    /* 安全服务 E */

    /* 智慧健康服务 S */


    /**
     * 添加关怀人
     * @param name  关怀人姓名
     * @param homeId  家庭homeId
     * @param gender 关怀人性别
     * @param age 关怀人年龄
     * @param callback
     */
    public void addCaredPerson(String name, String homeId, int gender, String age, BaseCallback<CaredPersonEntity> callback) {
        // Health calls below all go to the health manager; gender is an int and age a string, both
        // passed as given.
        AiLifeProxyHealthManager.getInstance().addCaredPerson(name, homeId, gender, age, callback);
    }

    /**
     * 删除关怀人
     * @param homeId  家庭homeId
     * @param personId  关怀人的Id
     * @param callback
     */
    public void deleteCaredPerson(String homeId, String personId, BaseCallback<String> callback) {
        // Deletes by home id and person id.
        AiLifeProxyHealthManager.getInstance().deleteCaredPerson(homeId, personId, callback);
    }

    /**
     * 查询关怀人
     * @param homeId
     * @param callback
     */
    public void queryCaredPerson(String homeId, BaseCallback<List<CaredPersonEntity>> callback) {
        // All cared persons for a home come back as entities.
        AiLifeProxyHealthManager.getInstance().queryCaredPerson(homeId, callback);
    }

    /**
     * 修改关怀人
     * @param homeId  家庭homeId
     * @param personId  修改的关怀人的hs_personId
     * @param info 关怀人信息
     * @param callback
     *
     */
    public void modifyCaredPerson(String homeId, String personId, Map<String, Object> info,
                                  BaseCallback<String> callback) {
        // Changes travel as an untyped map.
        AiLifeProxyHealthManager.getInstance().modifyCaredPerson(homeId, personId, info, callback);
    }

    /**
     * 添加联系人
     * @param personId  关怀人的hs_personId
     * @param name 联系人备注名
     * @param phone 联系人手机号
     * @param callback
     */
    public void addContact(String personId, String name, String phone, BaseCallback<String> callback) {
        // The contact is keyed by person id and phone number.
        AiLifeProxyHealthManager.getInstance().addContact(personId, name, phone, callback);
    }

    /**
     * 删除联系人
     * @param personId  联系人所属的关怀人hs_personId
     * @param phone  删除的联系人的手机号
     * @param callback
     */
    public void deleteContact(String personId, String phone, BaseCallback<String> callback) {
        // Removal uses the phone number as the contact key.
        AiLifeProxyHealthManager.getInstance().deleteContact(personId, phone, callback);
    }

    /**
     * 修改联系人
     * @param personId  联系人所属的关怀人hs_personId
     * @param info  修改的联系人信息
     * @param callback
     */
    public void modifyContact(String personId, String info, BaseCallback<String> callback) {
        // The new contact info is one string.
        AiLifeProxyHealthManager.getInstance().modifyContact(personId, info, callback);
    }

    /**
     * 获取联系人
     * @param personId  关怀人的hs_personId
     * @param callback
     */
    public void getContactList(String personId, BaseCallback<ContactListEntity> callback) {
        // The contact list returns as one entity.
        AiLifeProxyHealthManager.getInstance().getContactList(personId, callback);
    }

    /**
     * 修改卡项顺序
     * @param personId  卡项顺序
     * @param callback
     */
    public void changeHsCardSequence(List<String> personId, BaseCallback<String> callback) {
        // Despite the name, the list holds the card order.
        AiLifeProxyHealthManager.getInstance().changeHsCardSequence(personId, callback);
    }

    /**
     * 绑定智慧健康设备
     * @param personId  关怀人的hs_personId
     * @param dtype  类型
     * @param categoryCode  类别码
     * @param callback
     */
    public void bindHealthDevice(String personId, String dtype, String categoryCode, BaseCallback<String> callback) {
        // dtype and categoryCode identify the device to bind.
        AiLifeProxyHealthManager.getInstance().bindHealthDevice(personId, dtype, categoryCode, callback);
    }

    /**
     * 解绑智慧健康设备
     * @param dtype  类型
     * @param categoryCode  类别码
     * @param callback
     */
    public void unbindHealthDevice(String dtype, String categoryCode, BaseCallback<String> callback) {
        // Unbinding takes no person id.
        AiLifeProxyHealthManager.getInstance().unbindHealthDevice(dtype, categoryCode, callback);
    }

    /**
     * 重置关怀人数据
     * @param personId  关怀人的hs_personId
     * @param callback
     */
    public void resetServiceData(String personId, BaseCallback<String> callback) {
        // Reset is keyed only by person id.
        AiLifeProxyHealthManager.getInstance().resetServiceData(personId, callback);
    }

    /**
     * 获取验证码
     * @param personId  关怀人的hs_personId
     * @param type 验证码类型
     * @param callback
     */
    public void getVerifyCode(String personId, String type, BaseCallback<String> callback) {
        // The code type is a string passed through unchanged.
        AiLifeProxyHealthManager.getInstance().getVerifyCode(personId, type, callback);
    }

    /**
     * 开通服务
     * @param personId  关怀人的hs_personId
     * @param homeId  关怀人的homeId
     * @param callback
     */
    public void openService(String personId, String homeId, BaseCallback<BaseInfoEntity> callback) {
        // Returns base info as an entity.
        AiLifeProxyHealthManager.getInstance().openService(personId, homeId, callback);
    }

    /**
     * 关闭服务
     * @param personId  关怀人的hs_personId
     * @param homeId  关怀人的homeId
     * @param properties 属性
     * @param callback
     */
    public void closeService(String personId, String homeId, String properties,
                             BaseCallback<String> callback) {
        // properties is an opaque string passed on.
        AiLifeProxyHealthManager.getInstance().closeService(personId, homeId, properties, callback);
    }

    /**
     * 获取消息开关
     * @param personId  关怀人的hs_personId
     * @param callback
     */
    public void getNotifySettings(String personId, BaseCallback<NotifySettingsEntity> callback) {
        // Settings return as an entity.
        AiLifeProxyHealthManager.getInstance().getNotifySettings(personId, callback);

    }

    /**
     * 设置消息开关
     * @param personId  关怀人的hs_personId
     * @param info 修改的设置
     * @param callback
     */
    public void setNotifySettings(String personId, String info, BaseCallback<String> callback) {
        // New settings travel as one string.
        AiLifeProxyHealthManager.getInstance().setNotifySettings(personId, info, callback);
    }

    /**
     * 设置消息开关 扩展属性
     * @param personId  关怀人的hs_personId
     * @param info 修改的设置
     * @param callback
     */
    public void setNotifySettingsExtend(String personId, String info, BaseCallback<String> callback) {
        // Same arguments as setNotifySettings but a different manager method.
        AiLifeProxyHealthManager.getInstance().setNotifySettingsExtend(personId, info, callback);
    }

    /**
     * 获取单个事件
     * @param type  事件类型
     * @param eventId 事件ID
     * @param callback
     */
    public void getHealthEvent(int type, String eventId,
                               BaseCallback<HsSingleEventEntity> callback) {
        // An int type plus event id picks one event.
        AiLifeProxyHealthManager.getInstance().getHealthEvent(type, eventId, callback);
    }

    /**
     * 标记消息已读
     * @param eventIds  标记已读的事件ID集合
     * @param callback
     */
    public void updateEventReadFlag(String eventIds, BaseCallback<String> callback) {
        // Multiple ids travel in one string.
        AiLifeProxyHealthManager.getInstance().updateEventReadFlag(eventIds, callback);
    }

    /**
     * 通知后台消息已读
     * @param eventId  事件ID集合
     * @param callback
     */
    public void notifyEventRead(String eventId, BaseCallback<String> callback) {
        // Same single-string form as updateEventReadFlag.
        AiLifeProxyHealthManager.getInstance().notifyEventRead(eventId, callback);
    }

    /**
     * 通知后台算法纠错
     * @param bigId  事件ID集合
     * @param callback
     */
    public void notifyMistakeReport(String bigId, BaseCallback<String> callback) {
        // The id string is passed on unchanged.
        AiLifeProxyHealthManager.getInstance().notifyMistakeReport(bigId, callback);
    }

    /**
     * 查询睡眠详情
     * @param startTime  开始时间戳
     * @param endTime  结束时间戳
     * @param callback
     */
    public void querySleepDetail(String personId, String homeId, long startTime, long endTime,
                                 BaseCallback<List<SleepDetailEntity.SleepDetail>> callback) {
        // The proxy does not check that startTime precedes endTime; both longs go on unchanged.
        AiLifeProxyHealthManager.getInstance().querySleepDetail(personId, homeId, startTime, endTime, callback);
    }

    /**
     * 扩展参数查询睡眠详情
     * @param personId  关怀人的hs_personId
     * @param callback
     */
    public void querySleepDetailEx(String personId,
                                   BaseCallback<List<SleepDetailEntity.SleepDetail>> callback) {
        // Takes only the person id, with no time range.
        AiLifeProxyHealthManager.getInstance().querySleepDetailEx(personId, callback);
    }

    /**
     * 查询睡眠片段信息
     * @param startTime  开始时间戳
     * @param endTime  结束时间戳
     * @param callback
     */
    public void querySleepFragment(String personId, String homeId, long startTime, long endTime,
                                   BaseCallback<List<SleepFragmentEntity.SleepFragment>> callback) {
        // Same range form as querySleepDetail, with no ordering check.
        AiLifeProxyHealthManager.getInstance().querySleepFragment(personId, homeId, startTime, endTime, callback);
    }

    /**
     * 扩展参数查询睡眠片段信息
     * @param personId  关怀人的hs_personId
     * @param callback
     */
    public void querySleepFragmentEx(String personId,
                                     BaseCallback<List<SleepFragmentEntity.SleepFragment>> callback) {
        // Person-only variant, like querySleepDetailEx.
        AiLifeProxyHealthManager.getInstance().querySleepFragmentEx(personId, callback);
    }

    /**
     * 查询睡眠汇总统计列表
     * @param startTime  开始时间戳
     * @param endTime  结束时间戳
     * @param callback
     */
    public void getSleepReport(int reportType, String personId, long startTime, long endTime,
                                 BaseCallback<List<SumSleepReportEntity>> callback) {
        // An int report type selects the summary list.
        AiLifeProxyHealthManager.getInstance().getSleepReport(reportType, personId, startTime, endTime, callback);
    }

    /**
     * 查询呼吸频率
     * @param personId 关怀人的hsPersonId
     * @param callback
     */
    public void queryBreathFrequency(String personId,
                                     BaseCallback<BreathFrequencyEntity> callback) {
        // Keyed only by person id.
        AiLifeProxyHealthManager.getInstance().queryBreathFrequency(personId, callback);
    }

    /**
     * 查询指定日期的健康汇总信息
     * @param summaryType
     * @param personId 关怀人的hsPersonId
     * @param date  查询的日期
     * @param callback
     */
    public void getSummaryList(int summaryType, String personId, String date,
                               BaseCallback<List<HsSummaryEntity>> callback) {
        // The date is a string and summaryType an int.
        AiLifeProxyHealthManager.getInstance().getSummaryList(summaryType, personId, date, callback);
    }

    /* 智慧健康服务 E */

    /* 快递服务 S*/

    /**
     * 获取快递列表数据
     * @param expressType
     */
    public void queryExpressList(int expressType, BaseCallback<List<ExpressInfoEntity>> callback) {
        // Parcel queries go to the device manager, with an int type filter.
        AiLifeProxyDeviceManager.getInstance().queryExpressList(expressType, callback);
    }

    /**
     * 查询账号下所有手机号
     * @param callback
     */
    public void queryPhoneList(BaseCallback<List<String>> callback) {
        // Phone numbers come back as strings.
        AiLifeProxyDeviceManager.getInstance().queryPhoneList(callback);
    }

    /**
     * 发送验证码
     * @param phone
     * @param callback
     */
    public void sendVerificationCode(String phone, BaseCallback<Object> callback) {
        // Result comes back as an Object.
        AiLifeProxyDeviceManager.getInstance().sendVerificationCode(phone, callback);
    }

    /**
     * 绑定手机号
     * @param phone
     * @param verificationCode
     * @param callback
     */
    public void bindPhoneNumber(String phone, String verificationCode, BaseCallback<Object> callback) {
        // Binding pairs the phone number with the code sent by sendVerificationCode.
        AiLifeProxyDeviceManager.getInstance().bindPhoneNumber(phone, verificationCode, callback);
    }

    /**
     * 解绑手机号
     * @param phone
     * @param callback
     */
    public void unbindPhoneNumber(String phone, BaseCallback<Object> callback) {
        // Unbinding needs only the number.
        AiLifeProxyDeviceManager.getInstance().unbindPhoneNumber(phone, callback);
    }
    /* 快递服务 E*/

    /* CardIntent、control、updateIntent S*/
    /**
     * 设置开关
     * @param sids   设备List
     * @param status  设置状态
     * @param cardIntent  卡片Intent
     * @param  value  对应的值
     */
    public void setDeviceSwitchStatus(List<String> sids, String status, String cardIntent,
                                      int value, BaseCallback<String> callback) {
        // Intent calls go to the dev-intent manager; several device ids share one status and
        // value.
        AiLifeProxyDevIntentManager.getInstance().setDeviceSwitchStatus(sids, status, cardIntent, value, callback);
    }

    /**
     * 执行指定设备的Intent
     * @param deviceId   设备Id
     * @param status  设置状态
     * @param value  对应的值
     */
    public void executeDeviceIntent(String deviceId, String status, String value,
                                    BaseCallback<String> callback) {
        // Here the value is a string, not an int.
        AiLifeProxyDevIntentManager.getInstance().executeDeviceIntent(deviceId, status, value, callback);
    }

    /**
     * 根据条件获取设备Intent的数据
     * @param type 类型
     * @param controlType 控制类型
     * @param deviceId  设备Id
     */
    public void getDeviceIntentData(int type, String controlType, String deviceId,
                                    BaseCallback<List<ServiceDataEntity>> callback) {
        // Typed service data entities come back.
        AiLifeProxyDevIntentManager.getInstance().getDeviceIntentData(type, controlType, deviceId, callback);
    }

    /**
     * 获取设备的Intent列表
     * @param deviceIdList
     */
    public void getDevicesIntents(List<String> deviceIdList, BaseCallback<String> callback) {
        // Intents come back as a raw string.
        AiLifeProxyDevIntentManager.getInstance().getDevicesIntents(deviceIdList, callback);
    }

    /* CardIntent、control、updateIntent E*/

    /* 获取家庭和房间  S*/

    /**
     * 获取当前的HomeId值
     */
    public String getCurrentHomeId() {
        // Returns the id directly rather than through a callback.
        return AiLifeProxyDeviceManager.getInstance().getCurrentHomeId();
    }

    /**
     * 获取中枢所在家庭信息
     */
    public void getHubHomeInfo(BaseCallback<HomeInfoEntity> callback) {
        // Hub home info comes through the callback.
        AiLifeProxyDeviceManager.getInstance().getHubHomeInfo(callback);
    }

    /**
     * 跳转到FA
     */
    public void jumpToFa(String tcpType, String sn, String productId) {
        // No callback and no return value.
        AiLifeProxyDeviceManager.getInstance().jumpToFa(tcpType, sn, productId);
    }

    /* 获取家庭和房间  E*/

    public void getHomeSkills(String deviceId, Bundle bundle, BaseCallback<List<HomeSkill>> callback) {
        // This goes to the skill manager, while getHomeSkillMessage below goes to the device
        // manager.
        AiLifeProxySkillManager.getInstance().getHomeSkills(deviceId, bundle, callback);
    }

    public void getHomeSkillMessage(String deviceId, Bundle bundle, BaseCallback<String> callback) {
        // Routed to the device manager despite the skill name.
        AiLifeProxyDeviceManager.getInstance().getHomeSkillMessage(deviceId, bundle, callback);
    }

    public int getHandoverStatus() {
        // Returned synchronously as an int.
        return AiLifeProxyDeviceManager.getInstance().getHandoverStatus();
    }

    /* oldCallback设备回调 S */
    /**
     * 取消注册回调
     * @param deviceId
     */
    public void unregisterEventListener(String deviceId, List<String> profileList) {
        // Maps to unregisterEventCallback on the service manager.
        AiLifeProxyServiceManager.getInstance().unregisterEventCallback(deviceId, profileList);
    }

    /**
     * 注册回调.
     * @param deviceId 设备Id
     * @param profileList Profile类型
     * @param eventListener 回调方法
     */
    public void registerEventListener(String deviceId, List<String> profileList, EventListener eventListener) {
        // Maps to registerEventCallback on the service manager.
        AiLifeProxyServiceManager.getInstance().registerEventCallback(deviceId, profileList, eventListener);
    }

    /* oldCallback设备回调 E */

    /* 后台相关处理 S */

    /**
     * 写入特征值
     */
    public void writeCharacteristic(String deviceSn, String serviceId, String characterValue, String serviceType, BaseCallback callback) {
        // Passes null in the BLE manager's second position; deviceSn, serviceId, characterValue
        // and serviceType follow, with a raw callback.
        AiLifeProxyBleManager.getInstance().writeCharacteristic(deviceSn, null, serviceId, characterValue, serviceType, callback);
    }

    public void modifyDevicePropertyEx(String deviceSn, Bundle bundle, BaseCallback<Object> callback) {
        // Bundle options are passed on unchanged.
        AiLifeProxyBleManager.getInstance().modifyDevicePropertyEx(deviceSn, bundle, callback);
    }

    public void setCharacteristicNotificationEx(String deviceSn, String serviceId, String characterValue, int type, BaseCallback callback) {
        // An int type plus a raw callback are forwarded.
        AiLifeProxyBleManager.getInstance().setCharacteristicNotificationEx(deviceSn, characterValue, serviceId, type, callback);
    }

    /* 后台相关处理 E */

}
