/*
 * Exposes the home, member, room, sharing, rule, device, phone-binding and upgrade operations of a
 * bound IAiLifeCoreService through one shared instance, fetching the binder from
 * AiLifeProxyServiceManager on every call. Most asynchronous methods run the same path: return
 * silently if the callback is null, report -4 for rejected arguments, -1 when no binder is
 * available, and -5 when isServiceSupport fails. Otherwise they serialize inputs with JsonUtil and
 * pass an anonymous LargeClientCallback that turns the reply's JSON string into an entity, list or
 * raw string before forwarding code and message. A RemoteException from the binder call becomes a
 * -1 result. A few methods are synchronous and return a fallback value instead, and transferDevice
 * also records the queried service version in the shared serviceVersion field.
 */
package com.huawei.hilink.framework.kit.inner;

import android.os.Bundle;
import android.os.RemoteException;
import android.text.TextUtils;

import com.huawei.hilink.framework.aidl.IAiLifeCoreService;
import com.huawei.hilink.framework.kit.callback.BaseCallback;
import com.huawei.hilink.framework.kit.callback.LargeClientCallback;
import com.huawei.hilink.framework.kit.callback.RequestCallback;
import com.huawei.hilink.framework.kit.constants.ApiConstants;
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
import com.huawei.hilink.framework.kit.entity.ThirdDeviceEntity;
import com.huawei.hilink.framework.kit.entity.event.ControlResponse;
import com.huawei.hilink.framework.kit.entity.express.ExpressInfoEntity;
import com.huawei.hilink.framework.kit.entity.rule.RuleInfoEntity;
import com.huawei.hilink.framework.kit.entity.share.OwnerInfoEntity;
import com.huawei.hilink.framework.kit.entity.share.Resource;
import com.huawei.hilink.framework.kit.entity.share.ShareCodeEntity;
import com.huawei.iotplatform.appcommon.devicemanager.entity.ShareInfoEntity;
import com.huawei.iotplatform.appcommon.devicemanager.entity.UnShareInfoEntity;
import com.huawei.hilink.framework.kit.entity.update.AutoUpgradeEntity;
import com.huawei.hilink.framework.kit.entity.update.WholeHouseUpgradeEntity;
import com.huawei.hilink.framework.kit.log.Log;
import com.huawei.hilink.framework.kit.utils.CompatUtils;
import com.huawei.hilink.framework.kit.utils.JsonUtil;
import com.huawei.hilink.framework.kit.utils.StringUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * No constructor is declared, so the implicit public one lets code build further instances besides
 * INSTANCE; every instance still reaches the same binder through
 * AiLifeProxyServiceManager.getInstance().
 */
public class AiLifeProxyDeviceManager {
    /**
     * KEY_NAME and KEY_DESCRIPTION are the two map keys modifyRoom uses to build the room update
     * it serializes; renaming either value changes the JSON field names the service receives.
     */
    public static final String KEY_NAME = "name";
    public static final String KEY_DESCRIPTION = "description";
    public static final String KEY_ROOMS = "rooms";
    /**
     * KEY_RESOURCES is the single key under which getShareCode nests the resource list before
     * serializing, so the service gets an object holding the list rather than a bare array.
     */
    public static final String KEY_RESOURCES = "resources";
    public static final String KEY_DEV_ID = "devId";
    public static final String KEY_DEVICES = "devices";
    public static final String KEY_DEVICE_HOME_LIST = "device_home_list";

    /**
     * Log tag for all messages here; modifyDeviceProperty writes the same value out as a literal
     * rather than through this constant.
     */
    public static final String TAG = "AiLifeProxy";

    /**
     * 单例安全
     */
    public static AiLifeProxyDeviceManager INSTANCE = new AiLifeProxyDeviceManager();

    /**
     * Holds -1 until transferDevice runs. transferDevice resets it to -1 before each version query
     * and stores the queried value only when getVersion succeeds, so after a failed query it reads
     * -1 again.
     */
    public int serviceVersion = -1;

    /**
     * Returns whatever INSTANCE holds when called; because INSTANCE is public and not final, an
     * assignment to it elsewhere changes what every later caller receives. The instance itself is
     * created during class initialization.
     */
    public static AiLifeProxyDeviceManager getInstance() {
        return INSTANCE;
    }

    /**
     * 分享的邀请码受邀者确认加入分享.
     *
     * @param homeId       家庭ID
     * @param entity       邀请码属主者信息
     * @param baseCallback 回调
     */
    public void joinFamily(final String homeId, final OwnerInfoEntity entity, final RequestCallback baseCallback) {
        // Without a callback there is nowhere to report a result, so the method logs and returns
        // without touching the service; most asynchronous methods in this class begin with this
        // guard.
        if (baseCallback == null) {
            Log.warn(true, TAG, "joinFamily callback is null");
            return;
        }

        // Both checks run before the binder lookup: entity must be non-null and homeId must pass
        // StringUtil.checkParamIsLegal with limit 40. Either failure is reported as -4, the code
        // this class uses for rejected arguments.
        if (entity == null || !StringUtil.checkParamIsLegal(homeId, 40)) {
            baseCallback.onResult(-4, "params is invalid, pls check");
            return;
        }

        // The binder is looked up afresh on each call instead of being cached here, so a service
        // that has gone away since the last call shows up as null and is reported as -1.
        IAiLifeCoreService aiLifeService = AiLifeProxyServiceManager.getInstance().getAiLifeServiceBinder();
        if (aiLifeService == null) {
            Log.warn(true, TAG, "joinFamily, aiLifeService is null");
            baseCallback.onResult(-1, "aiLifeService is null");
            return;
        }

        // The owner info crosses the binder as a JSON string, so the service side depends on the
        // field names JsonUtil produces for OwnerInfoEntity.
        String shareData = JsonUtil.toJsonString(entity);
        try {
            // The reply JSON is discarded; a RequestCallback carries only the code and message, so
            // callers learn success or failure but receive no data.
            aiLifeService.joinFamily(homeId, shareData, new LargeClientCallback() {
                @Override
                public void onResult(int errCode, String errMsg, String result) {
                    baseCallback.onResult(errCode, errMsg);
                }
            });
        } catch (RemoteException e) {
            // A RemoteException from the binder call itself is turned into a -1 result rather than
            // propagated, so callers handle transport failure through the same callback as service
            // errors.
            baseCallback.onResult(-1, "joinFamily exception");
        }
    }

    /**
     * 授权其他用户进行设备分享.
     *
     * @param homeId       家庭ID
     * @param entity       设备分享信息
     * @param shareType    分享类型
     * @param baseCallback 回调
     */
    public void shareDevices(final String homeId, final ShareInfoEntity entity, final ApiConstants.ShareType shareType,
        final RequestCallback baseCallback) {
        if (baseCallback == null) {
            Log.warn(true, TAG, "shareDevices callback is null");
            return;
        }

        // shareType must be non-null as well; only its getShareType() value, not the enum, is
        // sent, so the service sees whatever that method returns for the chosen constant.
        if (entity == null || shareType == null || !StringUtil.checkParamIsLegal(homeId, 40)) {
            baseCallback.onResult(-4, "params is invalid, pls check");
            return;
        }

        IAiLifeCoreService aiLifeService = AiLifeProxyServiceManager.getInstance().getAiLifeServiceBinder();
        if (aiLifeService == null) {
            Log.warn(true, TAG, "shareDevices, aiLifeService is null");
            baseCallback.onResult(-1, "aiLifeService is null");
            return;
        }

        // The whole ShareInfoEntity is serialized once here and sent with homeId and the share
        // type in one binder call.
        String shareJson = JsonUtil.toJsonString(entity);
        try {
            aiLifeService.shareDevices(homeId, shareJson, shareType.getShareType(), new LargeClientCallback() {
                @Override
                public void onResult(int errCode, String errMsg, String result) {
                    baseCallback.onResult(errCode, errMsg);
                }
            });
        } catch (RemoteException e) {
            baseCallback.onResult(-1, "shareDevices exception");
        }
    }

    /**
     * 被授权者退出共享.
     *
     * @param homeId       家庭ID
     * @param deviceList   退出设备信息列表
     * @param baseCallback 回调
     */
    public void refuseShared(final String homeId, final List<RefuseShareEntity> deviceList,
        final RequestCallback baseCallback) {
        if (baseCallback == null) {
            Log.warn(true, TAG, "refuseShared callback is null");
            return;
        }

        // Only a null deviceList is rejected; an empty list passes validation and is sent as
        // serialized JSON, leaving the service to decide what an empty withdrawal means.
        if (deviceList == null || !StringUtil.checkParamIsLegal(homeId, 40)) {
            baseCallback.onResult(-4, "params is invalid, pls check");
            return;
        }

        IAiLifeCoreService aiLifeService = AiLifeProxyServiceManager.getInstance().getAiLifeServiceBinder();
        if (aiLifeService == null) {
            Log.warn(true, TAG, "refuseShared, aiLifeService is null");
            baseCallback.onResult(-1, "aiLifeService is null");
            return;
        }

        // The list of RefuseShareEntity items is serialized as one JSON array string.
        String deviceListJson = JsonUtil.toJsonString(deviceList);
        try {
            aiLifeService.refuseShared(homeId, deviceListJson, new LargeClientCallback() {
                @Override
                public void onResult(int errCode, String errMsg, String result) {
                    baseCallback.onResult(errCode, errMsg);
                }
            });
        } catch (RemoteException e) {
            baseCallback.onResult(-1, "refuseShared exception");
        }
    }

    /**
     * 拥有者取消自有设备在其他用户的分享.
     *
     * @param homeId       家庭ID
     * @param entity       取消分享信息
     * @param baseCallback 回调
     */
    public void unshareDevices(final String homeId, final UnShareInfoEntity entity,
        final RequestCallback baseCallback) {
        if (baseCallback == null) {
            Log.warn(true, TAG, "unshareDevices callback is null");
            return;
        }

        // entity must be non-null and homeId must pass the limit-40 check; the UnShareInfoEntity
        // contents themselves are not inspected here.
        if (entity == null || !StringUtil.checkParamIsLegal(homeId, 40)) {
            baseCallback.onResult(-4, "params is invalid, pls check");
            return;
        }

        IAiLifeCoreService aiLifeService = AiLifeProxyServiceManager.getInstance().getAiLifeServiceBinder();
        if (aiLifeService == null) {
            Log.warn(true, TAG, "unshareDevices, aiLifeService is null");
            baseCallback.onResult(-1, "aiLifeService is null");
            return;
        }

        // The cancel-share details travel as JSON; the reply body is ignored and only code and
        // message reach the caller.
        String shareInfo = JsonUtil.toJsonString(entity);
        try {
            aiLifeService.unshareDevices(homeId, shareInfo, new LargeClientCallback() {
                @Override
                public void onResult(int errCode, String errMsg, String result) {
                    baseCallback.onResult(errCode, errMsg);
                }
            });
        } catch (RemoteException e) {
            baseCallback.onResult(-1, "unshareDevices exception");
        }
    }

    /**
     * 获取分享邀请码.
     *
     * @param homeId       家庭ID
     * @param resourceList 分享资源列表
     * @param baseCallback 回调
     */
    public void getShareCode(final String homeId, final List<Resource> resourceList,
        final BaseCallback<ShareCodeEntity> baseCallback) {
        if (baseCallback == null) {
            Log.warn(true, TAG, "getShareCode callback is null");
            return;
        }

        // A null resourceList gets -4 and a null entity in the callback; an empty list is
        // accepted.
        if (resourceList == null || !StringUtil.checkParamIsLegal(homeId, 40)) {
            baseCallback.onResult(-4, "params is invalid, pls check", null);
            return;
        }

        IAiLifeCoreService aiLifeService = AiLifeProxyServiceManager.getInstance().getAiLifeServiceBinder();
        if (aiLifeService == null) {
            Log.warn(true, TAG, "getShareCode, aiLifeService is null");
            baseCallback.onResult(-1, "aiLifeService is null", null);
            return;
        }

        // The list is wrapped in a map under KEY_RESOURCES and the map is serialized, so the
        // service receives an object with a resources entry rather than a bare array.
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put(KEY_RESOURCES, resourceList);
        String resources = JsonUtil.toJsonString(map);
        try {
            aiLifeService.getShareCode(homeId, resources, new LargeClientCallback() {
                @Override
                public void onResult(int errCode, String errMsg, String result) {
                    // An empty reply string leaves the ShareCodeEntity null while the code and
                    // message are still forwarded, so callers must check the entity as well as the
                    // code.
                    ShareCodeEntity info = null;
                    if (!TextUtils.isEmpty(result)) {
                        info = JsonUtil.parseObject(result, ShareCodeEntity.class);
                    }
                    baseCallback.onResult(errCode, errMsg, info);
                }
            });
        } catch (RemoteException e) {
            baseCallback.onResult(-1, "getShareCode exception", null);
        }
    }

    /**
     * 显示当前用户家庭下的所有成员.
     *
     * @param homeId       家庭ID
     * @param baseCallback 回调
     */
    public void getMemberInfo(final String homeId, final BaseCallback<List<MemberDeviceEntity>> baseCallback) {
        if (baseCallback == null) {
            Log.warn(true, TAG, "getMemberInfo callback is null");
            return;
        }

        // homeId is the only argument and must pass checkParamIsLegal with limit 40; failure
        // reports -4 with a null list.
        if (!StringUtil.checkParamIsLegal(homeId, 40)) {
            baseCallback.onResult(-4, "params is invalid, pls check", null);
            return;
        }

        IAiLifeCoreService aiLifeService = AiLifeProxyServiceManager.getInstance().getAiLifeServiceBinder();
        if (aiLifeService == null) {
            Log.warn(true, TAG, "getMemberInfo, aiLifeService is null");
            baseCallback.onResult(-1, "aiLifeService is null", null);
            return;
        }
        try {
            aiLifeService.getMemberInfo(homeId, new LargeClientCallback() {
                @Override
                public void onResult(int errCode, String errMsg, String result) {
                    // An empty reply becomes CompatUtils.emptyList() rather than null, so a null
                    // list reaches the caller only from the -4, -1 and exception paths, or if
                    // parseArray itself yields null.
                    List<MemberDeviceEntity> resultList;
                    if (TextUtils.isEmpty(result)) {
                        resultList = CompatUtils.emptyList();
                    } else {
                        resultList = JsonUtil.parseArray(result, MemberDeviceEntity.class);
                    }
                    baseCallback.onResult(errCode, errMsg, resultList);
                }
            });
        } catch (RemoteException e) {
            baseCallback.onResult(-1, "getMemberInfo exception", null);
        }
    }

    /**
     * 查询指定家庭下的所有成员.
     *
     * @param homeId       家庭ID
     * @param baseCallback 回调
     */
    public void getAllMembers(final String homeId, final BaseCallback<List<MemberInfoEntity>> baseCallback) {
        if (baseCallback == null) {
            Log.warn(true, TAG, "getAllMembers callback is null");
            return;
        }

        // Same limit-40 homeId check as getMemberInfo; the two methods differ in the service
        // method called and in the element type the reply is parsed into.
        if (!StringUtil.checkParamIsLegal(homeId, 40)) {
            baseCallback.onResult(-4, "params is invalid, pls check", null);
            return;
        }

        IAiLifeCoreService aiLifeService = AiLifeProxyServiceManager.getInstance().getAiLifeServiceBinder();
        if (aiLifeService == null) {
            Log.warn(true, TAG, "getAllMembers, aiLifeService is null");
            baseCallback.onResult(-1, "aiLifeService is null", null);
            return;
        }

        try {
            aiLifeService.getAllMembers(homeId, new LargeClientCallback() {
                @Override
                public void onResult(int errCode, String errMsg, String result) {
                    // Each JSON array element is mapped onto MemberInfoEntity; an empty reply
                    // gives an empty list.
                    List<MemberInfoEntity> resultList;
                    if (TextUtils.isEmpty(result)) {
                        resultList = CompatUtils.emptyList();
                    } else {
                        resultList = JsonUtil.parseArray(result, MemberInfoEntity.class);
                    }
                    baseCallback.onResult(errCode, errMsg, resultList);
                }
            });
        } catch (RemoteException e) {
            baseCallback.onResult(-1, "getAllMembers exception", null);
        }
    }

    /**
     * 返回当前用户的所有家庭信息.
     *
     * @param baseCallback 回调
     */
    public void getHomes(final BaseCallback<List<HomeInfoEntity>> baseCallback) {
        // There is no argument to validate, so after the callback guard the only early failure is
        // a missing binder.
        if (baseCallback == null) {
            Log.warn(true, TAG, "getHomes callback is null");
            return;
        }

        IAiLifeCoreService aiLifeService = AiLifeProxyServiceManager.getInstance().getAiLifeServiceBinder();
        if (aiLifeService == null) {
            Log.warn(true, TAG, "getHomes, aiLifeService is null");
            baseCallback.onResult(-1, "aiLifeService is null", null);
            return;
        }

        try {
            aiLifeService.getHomes(new LargeClientCallback() {
                @Override
                public void onResult(int result, String msg, String jsonString) {
                    List<HomeInfoEntity> resultList;
                    // The reply is parsed as a JSON array of HomeInfoEntity; an empty string
                    // yields CompatUtils.emptyList() instead of null.
                    if (TextUtils.isEmpty(jsonString)) {
                        resultList = CompatUtils.emptyList();
                    } else {
                        resultList = JsonUtil.parseArray(jsonString, HomeInfoEntity.class);
                    }
                    baseCallback.onResult(result, msg, resultList);
                }
            });
        } catch (RemoteException e) {
            baseCallback.onResult(-1, "getHomes exception", null);
        }
    }

    /**
     * 返回当前用户的所有家庭信息，用于智能体场景.
     *
     * @param isAgent      是否为AGENT请求
     * @param baseCallback 回调
     */
    public void getHomesForAgent(boolean isAgent, final BaseCallback<List<HomeInfoEntity>> baseCallback) {
        // The isAgent flag is forwarded unchanged; apart from that and the service method called,
        // the flow and parsing match getHomes.
        if (baseCallback == null) {
            Log.warn(true, TAG, "getHomesForAgent callback is null");
            return;
        }

        IAiLifeCoreService aiLifeService = AiLifeProxyServiceManager.getInstance().getAiLifeServiceBinder();
        if (aiLifeService == null) {
            Log.warn(true, TAG, "getHomesForAgent, aiLifeService is null");
            baseCallback.onResult(-1, "aiLifeService is null", null);
            return;
        }

        try {
            // The reply is parsed exactly as in getHomes, so both methods deliver
            // List<HomeInfoEntity> with the same empty-string handling.
            aiLifeService.getHomesForAgent(isAgent, new LargeClientCallback() {
                @Override
                public void onResult(int result, String msg, String jsonString) {
                    List<HomeInfoEntity> resultList;
                    if (TextUtils.isEmpty(jsonString)) {
                        resultList = CompatUtils.emptyList();
                    } else {
                        resultList = JsonUtil.parseArray(jsonString, HomeInfoEntity.class);
                    }
                    baseCallback.onResult(result, msg, resultList);
                }
            });
        } catch (RemoteException e) {
            baseCallback.onResult(-1, "getHomesForAgent exception", null);
        }
    }

    /**
     * 新增一个家庭成员.
     *
     * @param homeId       家庭ID
     * @param memberInfo   成员信息
     * @param baseCallback 回调
     */
    public void addMember(final String homeId, final MemberInfoEntity memberInfo,
        final BaseCallback<MemberInfoEntity> baseCallback) {
        if (baseCallback == null) {
            Log.warn(true, TAG, "addMember callback is null");
            return;
        }

        // memberInfo must be non-null and homeId must pass the limit-40 check; the member's own
        // fields are not validated here.
        if (memberInfo == null || !StringUtil.checkParamIsLegal(homeId, 40)) {
            baseCallback.onResult(-4, "params is invalid, pls check", null);
            return;
        }

        IAiLifeCoreService aiLifeService = AiLifeProxyServiceManager.getInstance().getAiLifeServiceBinder();
        if (aiLifeService == null) {
            Log.warn(true, TAG, "addMember, aiLifeService is null");
            baseCallback.onResult(-1, "aiLifeService is null", null);
            return;
        }

        // The whole MemberInfoEntity is serialized and sent; the service's reply is parsed back
        // into a fresh MemberInfoEntity rather than updating the one passed in.
        String memberStr = JsonUtil.toJsonString(memberInfo);
        try {
            aiLifeService.addMember(homeId, memberStr, new LargeClientCallback() {
                @Override
                public void onResult(int errCode, String errMsg, String resultStr) {
                    // An empty reply gives a null member even if the code reports success, so
                    // callers should not assume a non-null entity on every success code.
                    MemberInfoEntity result = null;
                    if (!TextUtils.isEmpty(resultStr)) {
                        result = JsonUtil.parseObject(resultStr, MemberInfoEntity.class);
                    }
                    baseCallback.onResult(errCode, errMsg, result);
                }
            });
        } catch (RemoteException e) {
            baseCallback.onResult(-1, "addMember exception", null);
        }
    }

    /**
     * 修改指定用户信息.
     *
     * @param homeId        家庭ID
     * @param memberId      成员ID
     * @param newMemberInfo 新的成员信息
     * @param baseCallback  回调
     */
    public void modifyMember(final String homeId, final String memberId,
        final MemberInfoEntity newMemberInfo, final BaseCallback<MemberInfoEntity> baseCallback) {
        if (baseCallback == null) {
            Log.warn(true, TAG, "modifyMember callback is null");
            return;
        }

        // Three checks in one condition: homeId and memberId each need checkParamIsLegal with
        // limit 40, and newMemberInfo must be non-null. Any failure reports -4 with a null entity.
        if (!StringUtil.checkParamIsLegal(homeId, 40) || !StringUtil.checkParamIsLegal(
            memberId, 40) || newMemberInfo == null) {
            baseCallback.onResult(-4, "params is invalid, pls check", null);
            return;
        }

        IAiLifeCoreService aiLifeService = AiLifeProxyServiceManager.getInstance().getAiLifeServiceBinder();
        if (aiLifeService == null) {
            Log.warn(true, TAG, "modifyMember, aiLifeService is null");
            baseCallback.onResult(-1, "aiLifeService is null", null);
            return;
        }

        // The complete new member object is serialized and sent alongside memberId, which
        // identifies the member being changed.
        String memberStr = JsonUtil.toJsonString(newMemberInfo);
        try {
            aiLifeService.modifyMember(homeId, memberId, memberStr, new LargeClientCallback() {
                @Override
                public void onResult(int errCode, String errMsg, String resultStr) {
                    // As in addMember, the updated member is rebuilt from the reply JSON; an empty
                    // reply yields null.
                    MemberInfoEntity result = null;
                    if (!TextUtils.isEmpty(resultStr)) {
                        result = JsonUtil.parseObject(resultStr, MemberInfoEntity.class);
                    }
                    baseCallback.onResult(errCode, errMsg, result);
                }
            });
        } catch (RemoteException e) {
            baseCallback.onResult(-1, "modifyMember exception", null);
        }
    }

    /**
     * 删除家庭成员.
     *
     * @param homeId       家庭ID
     * @param memberId     成员ID
     * @param baseCallback 回调
     */
    public void deleteMember(final String homeId, final String memberId,
        final RequestCallback baseCallback) {
        if (baseCallback == null) {
            Log.warn(true, TAG, "deleteMember callback is null");
            return;
        }

        // Both identifiers go through checkParamIsLegal with limit 40; a failure of either reports
        // -4 without contacting the service.
        if (!StringUtil.checkParamIsLegal(homeId, 40) || !StringUtil.checkParamIsLegal(
            memberId, 40)) {
            baseCallback.onResult(-4, "params is invalid, pls check");
            return;
        }

        IAiLifeCoreService aiLifeService = AiLifeProxyServiceManager.getInstance().getAiLifeServiceBinder();
        if (aiLifeService == null) {
            Log.warn(true, TAG, "deleteMember, aiLifeService is null");
            baseCallback.onResult(-1, "aiLifeService is null");
            return;
        }

        try {
            // Only code and message are forwarded; the reply body is ignored.
            aiLifeService.deleteMember(homeId, memberId, new LargeClientCallback() {
                @Override
                public void onResult(int errCode, String errMsg, String resultStr) {
                    baseCallback.onResult(errCode, errMsg);
                }
            });
        } catch (RemoteException e) {
            baseCallback.onResult(-1, "deleteMember exception");
        }
    }

    /**
     * 通过Id查询设备是否离线.
     *
     * @param devId 设备ID
     * @return 设备是否离线
     */
    public boolean checkDeviceOffline(final String devId) {
        // This method waits for the binder call and returns its boolean. false is also the
        // fallback for an invalid devId, a missing binder and a RemoteException, so a false result
        // does not distinguish a device that is online from one whose state could not be read.
        if (!StringUtil.checkParamIsLegal(devId, 40)) {
            Log.warn(true, TAG, "checkDeviceOffline invalid parameter");
            return false;
        }

        IAiLifeCoreService aiLifeService = AiLifeProxyServiceManager.getInstance().getAiLifeServiceBinder();
        if (aiLifeService == null) {
            Log.warn(true, TAG, "checkDeviceOffline, aiLifeService is null");
            return false;
        }

        // Starts false so the exception path, which only logs, returns false.
        boolean result = false;
        try {
            result = aiLifeService.checkDeviceOffline(devId);
        } catch (RemoteException e) {
            Log.warn(true, TAG, "checkDeviceOffline exception");
        }
        return result;
    }

    /**
     * 获取当前家庭信息.
     *
     * @param baseCallback 回调
     */
    public void getCurrentHome(final BaseCallback<HomeInfoEntity> baseCallback) {
        // There are no arguments to validate; the log text for this method uses a different name
        // from the method itself.
        if (baseCallback == null) {
            Log.warn(true, TAG, "getHomeFromHub callback is null");
            return;
        }

        IAiLifeCoreService aiLifeService = AiLifeProxyServiceManager.getInstance().getAiLifeServiceBinder();
        if (aiLifeService == null) {
            Log.warn(true, TAG, "getHomeFromHub, aiLifeService is null");
            baseCallback.onResult(-1, "aiLifeService is null", null);
            return;
        }

        try {
            aiLifeService.getCurrentHome(new LargeClientCallback() {
                @Override
                public void onResult(int result, String msg, String jsonString) {
                    // The reply is a single HomeInfoEntity object, not an array; an empty string
                    // leaves it null while code and message are still forwarded.
                    HomeInfoEntity resultInfo = null;
                    if (!TextUtils.isEmpty(jsonString)) {
                        resultInfo = JsonUtil.parseObject(jsonString, HomeInfoEntity.class);
                    }
                    baseCallback.onResult(result, msg, resultInfo);
                }
            });
        } catch (RemoteException e) {
            baseCallback.onResult(-1, "getHomeFromHub exception", null);
        }
    }

    /**
     * 获取当前设备所在家庭 ID.
     *
     * @return 家庭ID
     */
    public String getCurrentHomeId() {
        // The empty default is what every failure path returns: missing binder, failed version
        // check, or a RemoteException after the assignment below was skipped.
        String currentHomeId = "";
        IAiLifeCoreService aiLifeService = AiLifeProxyServiceManager.getInstance().getAiLifeServiceBinder();
        if (aiLifeService == null) {
            Log.warn(true, TAG, "getCurrentHomeId aiLifeService is null");
            return currentHomeId;
        }

        // Checked after the binder lookup; unless isServiceSupport(29) returns true the empty
        // default is returned and the service is never asked.
        if (!AiLifeProxyServiceManager.getInstance().isServiceSupport(29)) {
            Log.warn(true, TAG, "getCurrentHomeId version not match, ", -5);
            return currentHomeId;
        }

        try {
            // The service's value is returned unchanged, without further checks.
            currentHomeId = aiLifeService.getCurrentHomeId();
        } catch (RemoteException e) {
            Log.error(true, TAG, "getCurrentHomeId: RemoteException");
        }
        return currentHomeId;
    }

    /**
     * 返回指定家庭下所有房间信息.
     *
     * @param homeId       家庭ID
     * @param baseCallback 回调
     */
    public void getRooms(final String homeId, final BaseCallback<List<RoomCloudEntity>> baseCallback) {
        if (baseCallback == null) {
            Log.warn(true, TAG, "getRooms callback is null");
            return;
        }

        // homeId must pass the limit-40 check; failure reports -4 with a null list.
        if (!StringUtil.checkParamIsLegal(homeId, 40)) {
            baseCallback.onResult(-4, "params is invalid, pls check", null);
            return;
        }

        IAiLifeCoreService aiLifeService = AiLifeProxyServiceManager.getInstance().getAiLifeServiceBinder();
        if (aiLifeService == null) {
            Log.warn(true, TAG, "getRooms, aiLifeService is null");
            baseCallback.onResult(-1, "aiLifeService is null", null);
            return;
        }

        try {
            aiLifeService.getRooms(homeId, new LargeClientCallback() {
                @Override
                public void onResult(int result, String msg, String jsonString) {
                    // Rooms come back as a JSON array parsed into RoomCloudEntity; an empty reply
                    // yields CompatUtils.emptyList().
                    List<RoomCloudEntity> resultList;
                    if (TextUtils.isEmpty(jsonString)) {
                        resultList = CompatUtils.emptyList();
                    } else {
                        resultList = JsonUtil.parseArray(jsonString, RoomCloudEntity.class);
                    }
                    baseCallback.onResult(result, msg, resultList);
                }
            });
        } catch (RemoteException e) {
            baseCallback.onResult(-1, "getRooms exception", null);
        }
    }

    /**
     * 在指定家庭下创建一个房间.
     *
     * @param homeId       家庭ID
     * @param name         房间名称
     * @param baseCallback 回调
     */
    public void createRoom(final String homeId, final String name, final BaseCallback<RoomCloudEntity> baseCallback) {
        if (baseCallback == null) {
            Log.warn(true, TAG, "createRoom callback is null");
            return;
        }

        // The room name is allowed up to the limit 100, wider than the limit 40 this class uses
        // for identifiers; both checks must pass.
        if (!StringUtil.checkParamIsLegal(homeId, 40) || !StringUtil.checkParamIsLegal(name, 100)) {
            baseCallback.onResult(-4, "params is invalid, pls check", null);
            return;
        }

        IAiLifeCoreService aiLifeService = AiLifeProxyServiceManager.getInstance().getAiLifeServiceBinder();
        if (aiLifeService == null) {
            Log.warn(true, TAG, "createRoom, aiLifeService is null");
            baseCallback.onResult(-1, "aiLifeService is null", null);
            return;
        }

        try {
            aiLifeService.createRoom(homeId, name, new LargeClientCallback() {
                @Override
                public void onResult(int result, String msg, String jsonString) {
                    // The reply is one RoomCloudEntity describing the created room; an empty reply
                    // leaves it null.
                    RoomCloudEntity resultInfo = null;
                    if (!TextUtils.isEmpty(jsonString)) {
                        resultInfo = JsonUtil.parseObject(jsonString, RoomCloudEntity.class);
                    }
                    baseCallback.onResult(result, msg, resultInfo);
                }
            });
        } catch (RemoteException e) {
            baseCallback.onResult(-1, "createRoom exception", null);
        }
    }

    /**
     * 删除指定房间.
     *
     * @param homeId       家庭ID
     * @param id           房间ID
     * @param baseCallback 回调
     */
    public void deleteRoom(final String homeId, final String id, final RequestCallback baseCallback) {
        if (baseCallback == null) {
            Log.warn(true, TAG, "deleteRoom callback is null");
            return;
        }

        // Both the home id and the room id use checkParamIsLegal with limit 40.
        if (!StringUtil.checkParamIsLegal(homeId, 40) || !StringUtil.checkParamIsLegal(id, 40)) {
            baseCallback.onResult(-4, "params is invalid, pls check");
            return;
        }

        IAiLifeCoreService aiLifeService = AiLifeProxyServiceManager.getInstance().getAiLifeServiceBinder();
        if (aiLifeService == null) {
            Log.warn(true, TAG, "deleteRoom, aiLifeService is null");
            baseCallback.onResult(-1, "aiLifeService is null");
            return;
        }

        try {
            aiLifeService.deleteRoom(homeId, id, new LargeClientCallback() {
                @Override
                public void onResult(int resultCode, String detailDesc, String jsonString) {
                    // The callback receives only code and description; the reply JSON is dropped.
                    baseCallback.onResult(resultCode, detailDesc);
                }
            });
        } catch (RemoteException e) {
            baseCallback.onResult(-1, "deleteRoom exception");
        }
    }

    /**
     * 修改指定房间名称与描述.
     *
     * @param homeId       家庭ID
     * @param roomId       房间ID
     * @param name         房间名称
     * @param desc         房间描述
     * @param baseCallback 回调
     */
    public void modifyRoom(final String homeId, final String roomId, final String name, final String desc,
        final BaseCallback<RoomCloudEntity> baseCallback) {
        if (baseCallback == null) {
            Log.warn(true, TAG, "modifyRoom callback is null");
            return;
        }

        // homeId and roomId use limit 40 and name uses limit 100; desc is not validated and is
        // placed into the map as given.
        if (!StringUtil.checkParamIsLegal(homeId, 40) || !StringUtil.checkParamIsLegal(
            roomId, 40) || !StringUtil.checkParamIsLegal(name, 100)) {
            baseCallback.onResult(-4, "params is invalid, pls check", null);
            return;
        }

        IAiLifeCoreService aiLifeService = AiLifeProxyServiceManager.getInstance().getAiLifeServiceBinder();
        if (aiLifeService == null) {
            Log.warn(true, TAG, "modifyRoom, aiLifeService is null");
            baseCallback.onResult(-1, "aiLifeService is null", null);
            return;
        }

        // Name and description are sent together as one serialized map keyed by KEY_NAME and
        // KEY_DESCRIPTION, so both fields are present in every update.
        HashMap<String, String> map = new HashMap<String, String>();
        map.put(KEY_NAME, name);
        map.put(KEY_DESCRIPTION, desc);
        String newRoomInfo = JsonUtil.toJsonString(map);
        try {
            aiLifeService.modifyRoom(homeId, roomId, newRoomInfo, new LargeClientCallback() {
                @Override
                public void onResult(int resultCode, String detailDesc, String jsonString) {
                    // The updated room is parsed from the reply; an empty reply gives a null
                    // entity alongside the forwarded code.
                    RoomCloudEntity info = null;
                    if (!TextUtils.isEmpty(jsonString)) {
                        info = JsonUtil.parseObject(jsonString, RoomCloudEntity.class);
                    }
                    baseCallback.onResult(resultCode, detailDesc, info);
                }
            });
        } catch (RemoteException e) {
            baseCallback.onResult(-1, "modifyRoom exception", null);
        }
    }

    /**
     * 修改家庭位置信息.
     *
     * @param homeId       家庭ID
     * @param locationInfo 位置信息
     * @param baseCallback 回调
     */
    public void updateHomeLocationInfo(final String homeId, final HomeLocationEntity locationInfo,
        final RequestCallback baseCallback) {
        // A null locationInfo is treated like a null callback: the method logs and returns, and
        // the callback, if there is one, is never invoked.
        if (baseCallback == null || locationInfo == null) {
            Log.warn(true, TAG, "updateRoomLocationInfo param is null");
            return;
        }

        // homeId is checked only after the null guard above, and failure reports -4 through the
        // callback.
        if (!StringUtil.checkParamIsLegal(homeId, 40)) {
            baseCallback.onResult(-4, "params is invalid, pls check");
            return;
        }

        IAiLifeCoreService aiLifeService = AiLifeProxyServiceManager.getInstance().getAiLifeServiceBinder();
        if (aiLifeService == null) {
            Log.warn(true, TAG, "updateHomeLocationInfo, aiLifeService is null");
            baseCallback.onResult(-1, "aiLifeService is null");
            return;
        }

        // The version check runs after the binder lookup; with no binder the caller gets -1, with
        // a binder but isServiceSupport(50) false the caller gets -5.
        if (!AiLifeProxyServiceManager.getInstance().isServiceSupport(50)) {
            Log.warn(true, TAG, "updateHomeLocationInfo version not match, ", -5);
            baseCallback.onResult(-5, "service not support");
            return;
        }

        // The location entity is serialized whole; the reply body is not used.
        String locationInfoStr = JsonUtil.toJsonString(locationInfo);
        try {
            aiLifeService.updateHomeLocationInfo(homeId, locationInfoStr, new LargeClientCallback() {
                @Override
                public void onResult(int resultCode, String detailDesc, String jsonString) {
                    baseCallback.onResult(resultCode, detailDesc);
                }
            });
        } catch (RemoteException e) {
            baseCallback.onResult(-1, "updateRoomLocationInfo exception");
        }
    }

    /**
     * 批量移动设备到指定房间.
     *
     * @param fromRoomId   源房间ID
     * @param toRoomId     目标房间ID
     * @param devIds       设备IDs
     * @param baseCallback 回调
     */
    public void moveDevices(final String fromRoomId, final String toRoomId, final List<String> devIds,
        final RequestCallback baseCallback) {
        if (baseCallback == null) {
            Log.warn(true, TAG, "moveDevices callback is null");
            return;
        }

        // Both room ids use the limit-40 check, and devIds must be non-null and non-empty: an
        // empty list gets -4 and never reaches the service. No home id is involved; the move is
        // described by the two room ids and the device ids alone.
        if (!StringUtil.checkParamIsLegal(fromRoomId, 40) || !StringUtil.checkParamIsLegal(
            toRoomId, 40) || devIds == null || devIds.isEmpty()) {
            baseCallback.onResult(-4, "params is invalid, pls check");
            return;
        }

        IAiLifeCoreService aiLifeService = AiLifeProxyServiceManager.getInstance().getAiLifeServiceBinder();
        if (aiLifeService == null) {
            Log.warn(true, TAG, "moveDevices, aiLifeService is null");
            baseCallback.onResult(-1, "aiLifeService is null");
            return;
        }

        // The device ids are sent as one JSON array string rather than as a List parameter.
        String devIdsStr = JsonUtil.toJsonString(devIds);
        try {
            aiLifeService.moveDevices(fromRoomId, toRoomId, devIdsStr, new LargeClientCallback() {
                @Override
                public void onResult(int result, String msg, String jsonString) {
                    baseCallback.onResult(result, msg);
                }
            });
        } catch (RemoteException e) {
            baseCallback.onResult(-1, "moveDevices exception");
        }
    }

    /**
     * 查找产品的配置信息.
     *
     * @param productId    产品ID
     * @param baseCallback 回调
     */
    public void getDeviceProfile(final String productId, final BaseCallback<String> baseCallback) {
        if (baseCallback == null) {
            Log.warn(true, TAG, "getDeviceProfile callback is null");
            return;
        }

        // Product ids use checkParamIsLegal with limit 32 instead of the limit 40 used for other
        // ids; failure is both logged and reported as -4.
        if (!StringUtil.checkParamIsLegal(productId, 32)) {
            Log.warn(true, TAG, "getDeviceProfile params is invalid, pls check");
            baseCallback.onResult(-4, "params is invalid, pls check", null);
            return;
        }

        IAiLifeCoreService aiLifeService = AiLifeProxyServiceManager.getInstance().getAiLifeServiceBinder();
        if (aiLifeService == null) {
            Log.warn(true, TAG, "getDeviceProfile, aiLifeService is null");
            baseCallback.onResult(-1, "aiLifeService is null", null);
            return;
        }

        try {
            aiLifeService.getDeviceProfile(productId, new LargeClientCallback() {
                @Override
                public void onResult(int result, String msg, String jsonString) {
                    // The profile JSON is handed over as a raw string without parsing, so
                    // interpreting it is left to the caller.
                    baseCallback.onResult(result, msg, jsonString);
                }
            });
        } catch (RemoteException e) {
            baseCallback.onResult(-1, "getDeviceProfile exception", null);
        }
    }

    /**
     * 查询产品的配置文件的版本号.
     *
     * @param productId    产品ID
     * @param baseCallback 回调
     */
    public void getProductConfigVersion(final String productId, final BaseCallback<String> baseCallback) {
        if (baseCallback == null) {
            Log.warn(true, TAG, "getProductConfigVersion callback is null");
            return;
        }

        // Same limit-32 product id check as getDeviceProfile.
        if (!StringUtil.checkParamIsLegal(productId, 32)) {
            Log.warn(true, TAG, "getProductConfigVersion params is invalid, pls check");
            baseCallback.onResult(-4, "params is invalid, pls check", null);
            return;
        }

        IAiLifeCoreService aiLifeService = AiLifeProxyServiceManager.getInstance().getAiLifeServiceBinder();
        if (aiLifeService == null) {
            Log.warn(true, TAG, "getProductConfigVersion, aiLifeService is null");
            baseCallback.onResult(-1, "aiLifeService is null", null);
            return;
        }

        // Checked after the binder; if isServiceSupport(9) is false the caller gets -5 and the
        // service is not called.
        if (!AiLifeProxyServiceManager.getInstance().isServiceSupport(9)) {
            Log.warn(true, TAG, "getProductConfigVersion version not match");
            baseCallback.onResult(-5, "version is not support", null);
            return;
        }

        try {
            aiLifeService.getProductConfigVersion(productId, new LargeClientCallback() {
                @Override
                public void onResult(int result, String msg, String jsonString) {
                    // The version arrives as the raw reply string and is forwarded unparsed.
                    baseCallback.onResult(result, msg, jsonString);
                }
            });
        } catch (RemoteException e) {
            baseCallback.onResult(-1, "getProductConfigVersion exception", null);
        }
    }

    /**
     * 发送本地控制命令.
     *
     * @param paramMap     参数列表
     * @param baseCallback 回调
     */
    public void sendLocalCommand(final Map<String, Object> paramMap, final BaseCallback<String> baseCallback) {
        if (baseCallback == null) {
            Log.warn(true, TAG, "sendLocalCommand callback is null");
            return;
        }

        // The map must be non-null and contain at least one entry; an empty map gets -4.
        if (paramMap == null || paramMap.isEmpty()) {
            baseCallback.onResult(-4, "params is invalid, pls check", null);
            return;
        }

        IAiLifeCoreService aiLifeService = AiLifeProxyServiceManager.getInstance().getAiLifeServiceBinder();
        if (aiLifeService == null) {
            Log.warn(true, TAG, "sendLocalCommand, aiLifeService is null");
            baseCallback.onResult(-1, "aiLifeService is null", null);
            return;
        }

        try {
            // The whole parameter map is serialized into one JSON string; the reply JSON is passed
            // back unparsed.
            aiLifeService.sendLocalCommand(JsonUtil.toJsonString(paramMap), new LargeClientCallback() {
                @Override
                public void onResult(int resultCode, String detailDesc, String jsonString) {
                    baseCallback.onResult(resultCode, detailDesc, jsonString);
                }
            });
        } catch (RemoteException e) {
            baseCallback.onResult(-1, "sendLocalCommand exception", null);
        }
    }

    /**
     * 开始本地扫描.
     *
     * @param paramMap     参数列表
     * @param baseCallback 回调
     */
    public void startLocalScan(final Map<String, Object> paramMap, final BaseCallback<List<String>> baseCallback) {
        if (baseCallback == null) {
            Log.warn(true, TAG, "startLocalScan callback is null");
            return;
        }

        // Unlike sendLocalCommand, paramMap is not checked here and goes straight to
        // JsonUtil.toJsonString whatever it holds.
        IAiLifeCoreService aiLifeService = AiLifeProxyServiceManager.getInstance().getAiLifeServiceBinder();
        if (aiLifeService == null) {
            Log.warn(true, TAG, "startLocalScan, aiLifeService is null");
            baseCallback.onResult(-1, "aiLifeService is null", null);
            return;
        }

        try {
            aiLifeService.startLocalScan(JsonUtil.toJsonString(paramMap), new LargeClientCallback() {
                @Override
                public void onResult(int resultCode, String detailDesc, String jsonString) {
                    // Parsing is delegated to notifyStringList, so an empty reply becomes
                    // CompatUtils.emptyList() and otherwise each array element becomes a String.
                    notifyStringList(resultCode, detailDesc, jsonString, baseCallback);
                }
            });
        } catch (RemoteException e) {
            baseCallback.onResult(-1, "startLocalScan exception", null);
        }
    }

    /**
     * 停止HILINK扫描.
     *
     * @param uniKey       uniKey
     * @param baseCallback 回调
     */
    public void stopLocalScan(final String uniKey, final RequestCallback baseCallback) {
        if (baseCallback == null) {
            Log.warn(true, TAG, "stopLocalScan callback is null");
            return;
        }

        // uniKey uses the limit-40 check; failure reports -4 without contacting the service.
        if (!StringUtil.checkParamIsLegal(uniKey, 40)) {
            baseCallback.onResult(-4, "params is invalid, pls check");
            return;
        }

        IAiLifeCoreService aiLifeService = AiLifeProxyServiceManager.getInstance().getAiLifeServiceBinder();
        if (aiLifeService == null) {
            Log.warn(true, TAG, "stopLocalScan, aiLifeService is null");
            baseCallback.onResult(-1, "aiLifeService is null");
            return;
        }

        try {
            aiLifeService.stopLocalScan(uniKey, new LargeClientCallback() {
                @Override
                public void onResult(int resultCode, String detailDesc, String jsonString) {
                    // Only code and description reach the caller; the reply body is not used.
                    baseCallback.onResult(resultCode, detailDesc);
                }
            });
        } catch (RemoteException e) {
            baseCallback.onResult(-1, "stopLocalScan exception");
        }
    }

    /**
     * 快捷控制设备.
     *
     * @param paramJsonObject 参数
     * @param baseCallback    回调
     */
    public void quickControlDevice(final String paramJsonObject, final BaseCallback<ControlResponse> baseCallback) {
        if (baseCallback == null) {
            Log.warn(true, TAG, "quickControlDevice callback is null");
            return;
        }

        // The whole JSON parameter string only has to be non-empty and is forwarded unparsed.
        if (TextUtils.isEmpty(paramJsonObject)) {
            Log.warn(true, TAG, "quickControlDevice params is invalid");
            baseCallback.onResult(-4, "params is invalid, pls check", null);
            return;
        }

        // The binder lookup happens only after the non-empty check, so an empty parameter string
        // is reported as -4 even when no service is bound.
        IAiLifeCoreService aiLifeService = AiLifeProxyServiceManager.getInstance().getAiLifeServiceBinder();
        if (aiLifeService == null) {
            Log.warn(true, TAG, "quickControlDevice, aiLifeService is null");
            baseCallback.onResult(-1, "aiLifeService is null", null);
            return;
        }

        try {
            aiLifeService.quickControlDevice(paramJsonObject, new LargeClientCallback() {
                @Override
                public void onResult(int resultCode, String detailDesc, String jsonString) {
                    // A non-empty reply is parsed into ControlResponse; an empty one leaves it
                    // null alongside the forwarded code.
                    ControlResponse controlResponse = null;
                    if (!TextUtils.isEmpty(jsonString)) {
                        controlResponse = JsonUtil.parseObject(jsonString, ControlResponse.class);
                    }
                    baseCallback.onResult(resultCode, detailDesc, controlResponse);
                }
            });
        } catch (RemoteException e) {
            baseCallback.onResult(-1, "quickControlDevice exception", null);
        }
    }

    /**
     * 修改设备状态.
     *
     * @param devId        设备ID
     * @param serviceId    服务IDs
     * @param properties   属性
     * @param baseCallback 回调
     */
    public void modifyDeviceProperty(final String devId, final String serviceId,
        final Map<String, ? extends Object> properties, final BaseCallback<ControlResponse> baseCallback) {
        if (baseCallback == null) {
            Log.warn(true, TAG, "modifyDeviceProperty callback is null");
            return;
        }

        // Here the binder is checked before the arguments, so with no service bound an invalid
        // devId is reported as -1 rather than -4.
        IAiLifeCoreService aiLifeService = AiLifeProxyServiceManager.getInstance().getAiLifeServiceBinder();
        if (aiLifeService == null) {
            Log.warn(true, TAG, "modifyDeviceProperty, aiLifeService is null");
            baseCallback.onResult(-1, "aiLifeService is null", null);
            return;
        }

        // devId uses the limit-40 check and is reported as -4 with the message naming the device
        // id.
        if (!StringUtil.checkParamIsLegal(devId, 40)) {
            Log.warn("AiLifeProxy", "modifyDeviceProperty deviceId is invalid");
            baseCallback.onResult(-4, "deviceId is invalid", null);
            return;
        }

        // serviceId may be null; only a non-null value longer than 128 characters is rejected. For
        // example a 129-character id gets -4, while null or a 128-character id passes.
        if (serviceId != null && serviceId.length() > 128) {
            Log.warn("AiLifeProxy", "modifyDeviceProperty serviceId is invalid");
            baseCallback.onResult(-4, "serviceId is invalid", null);
            return;
        }

        try {
            // properties is not validated and is serialized as given, then sent with devId and
            // serviceId in one call.
            aiLifeService
                .modifyDeviceProperty(devId, serviceId, JsonUtil.toJsonString(properties), new LargeClientCallback() {
                    @Override
                    public void onResult(int resultCode, String detailDesc, String jsonString) {
                        // The control outcome is parsed into ControlResponse when the reply is
                        // non-empty, matching quickControlDevice.
                        ControlResponse controlResponse = null;
                        if (!TextUtils.isEmpty(jsonString)) {
                            controlResponse = JsonUtil.parseObject(jsonString, ControlResponse.class);
                        }
                        baseCallback.onResult(resultCode, detailDesc, controlResponse);
                    }
                });
        } catch (RemoteException e) {
            baseCallback.onResult(-1, "modifyDeviceProperty exception", null);
        }
    }

    /**
     * 修改指定智慧场景的名称与描述等信息.
     *
     * @param ruleParam    规则参数
     * @param baseCallback 回调
     */
    public void modifyRule(final RuleInfoEntity ruleParam, final BaseCallback<RuleInfoEntity> baseCallback) {
        if (baseCallback == null) {
            Log.warn(true, TAG, "modifyRule callback is null");
            return;
        }

        // Only a null rule is rejected; the entity's fields are not inspected before being
        // serialized.
        if (ruleParam == null) {
            baseCallback.onResult(-4, "params is invalid, pls check", null);
            return;
        }

        IAiLifeCoreService aiLifeService = AiLifeProxyServiceManager.getInstance().getAiLifeServiceBinder();
        if (aiLifeService == null) {
            Log.warn(true, TAG, "modifyRule, aiLifeService is null");
            baseCallback.onResult(-1, "aiLifeService is null", null);
            return;
        }
        // The whole RuleInfoEntity is sent; the reply is parsed back into a new RuleInfoEntity, or
        // null when empty.
        String param = JsonUtil.toJsonString(ruleParam);
        try {
            aiLifeService.modifyRule(param, new LargeClientCallback() {
                @Override
                public void onResult(int errCode, String errMsg, String jsonStr) {
                    RuleInfoEntity info = null;
                    if (!TextUtils.isEmpty(jsonStr)) {
                        info = JsonUtil.parseObject(jsonStr, RuleInfoEntity.class);
                    }
                    baseCallback.onResult(errCode, errMsg, info);
                }
            });
        } catch (RemoteException e) {
            baseCallback.onResult(-1, "modifyRule exception", null);
        }
    }

    /**
     * 在指定家庭下创建一个智慧场景.
     *
     * @param param        规则参数
     * @param baseCallback 回调
     */
    public void createRule(final RuleInfoEntity param, final BaseCallback<RuleInfoEntity> baseCallback) {
        if (baseCallback == null) {
            Log.warn(true, TAG, "createRule callback is null");
            return;
        }

        // In this method the binder is checked before param, so a null param with no service bound
        // is reported as -1 rather than -4.
        IAiLifeCoreService aiLifeService = AiLifeProxyServiceManager.getInstance().getAiLifeServiceBinder();
        if (aiLifeService == null) {
            Log.warn(true, TAG, "createRule, aiLifeService is null");
            baseCallback.onResult(-1, "aiLifeService is null", null);
            return;
        }

        if (param == null) {
            baseCallback.onResult(-4, "params is invalid, pls check", null);
            return;
        }

        // The rule is serialized whole; the created rule comes back as JSON and is parsed below.
        String param1 = JsonUtil.toJsonString(param);
        try {
            aiLifeService.createRule(param1, new LargeClientCallback() {
                @Override
                public void onResult(int errCode, String errMsg, String jsonStr) {
                    RuleInfoEntity info = null;
                    if (!TextUtils.isEmpty(jsonStr)) {
                        info = JsonUtil.parseObject(jsonStr, RuleInfoEntity.class);
                    }
                    baseCallback.onResult(errCode, errMsg, info);
                }
            });
        } catch (RemoteException e) {
            baseCallback.onResult(-1, "createRule exception", null);
        }
    }

    /**
     * 删除指定智慧场景.
     *
     * @param id           智慧场景ID
     * @param baseCallback 回调
     */
    public void deleteRule(final String id, final RequestCallback baseCallback) {
        if (baseCallback == null) {
            Log.warn(true, TAG, "deleteRule callback is null");
            return;
        }

        // The version check runs first, before the id check and binder lookup, so when
        // isServiceSupport(6) is false every call reports -5 whatever id is passed.
        if (!AiLifeProxyServiceManager.getInstance().isServiceSupport(6)) {
            Log.warn(true, TAG, "deleteRule version not match");
            baseCallback.onResult(-5, "version is not support");
            return;
        }

        // The rule id uses the limit-40 check; failure is logged and reported as -4.
        if (!StringUtil.checkParamIsLegal(id, 40)) {
            Log.warn(true, TAG, "deleteRule ruleId is invalid");
            baseCallback.onResult(-4, "params is invalid, pls check");
            return;
        }

        IAiLifeCoreService aiLifeService = AiLifeProxyServiceManager.getInstance().getAiLifeServiceBinder();
        if (aiLifeService == null) {
            Log.warn(true, TAG, "deleteRule, aiLifeService is null");
            baseCallback.onResult(-1, "aiLifeService is null");
            return;
        }

        try {
            aiLifeService.deleteRule(id, new LargeClientCallback() {
                @Override
                public void onResult(int errCode, String errMsg, String jsonStr) {
                    baseCallback.onResult(errCode, errMsg);
                }
            });
        } catch (RemoteException e) {
            // Unlike most methods here, the exception is also logged at error level before -1 is
            // reported.
            Log.error(true, TAG, "deleteRule exception");
            baseCallback.onResult(-1, "deleteRule exception");
        }
    }

    /**
     * 查询指定智慧场景信息.
     *
     * @param ruleId       智慧场景ID
     * @param baseCallback 回调
     */
    public void getSingleRule(final String ruleId, final BaseCallback<RuleInfoEntity> baseCallback) {
        if (baseCallback == null) {
            Log.warn(true, TAG, "getSingleRule callback is null");
            return;
        }

        // ruleId uses the limit-40 check; failure is logged and reported as -4 with a null rule.
        if (!StringUtil.checkParamIsLegal(ruleId, 40)) {
            Log.warn(true, TAG, "getSingleRule params is invalid, pls check");
            baseCallback.onResult(-4, "params is invalid, pls check", null);
            return;
        }

        IAiLifeCoreService aiLifeService = AiLifeProxyServiceManager.getInstance().getAiLifeServiceBinder();
        if (aiLifeService == null) {
            Log.warn(true, TAG, "getSingleRule, aiLifeService is null");
            baseCallback.onResult(-1, "aiLifeService is null", null);
            return;
        }

        try {
            aiLifeService.getSingleRule(ruleId, new LargeClientCallback() {
                @Override
                public void onResult(int errCode, String errMsg, String jsonStr) {
                    // One rule object is parsed from the reply; an empty reply yields null.
                    RuleInfoEntity info = null;
                    if (!TextUtils.isEmpty(jsonStr)) {
                        info = JsonUtil.parseObject(jsonStr, RuleInfoEntity.class);
                    }
                    baseCallback.onResult(errCode, errMsg, info);
                }
            });
        } catch (RemoteException e) {
            baseCallback.onResult(-1, "getSingleRule exception", null);
        }
    }

    /**
     * 查看指定家庭下所有智慧场景信息.
     *
     * @param ruleStatus   规则类别
     * @param homeId       家庭ID
     * @param baseCallback 回调
     */
    public void getRules(final ApiConstants.RuleCategory ruleStatus, final String homeId,
        final BaseCallback<List<RuleInfoEntity>> baseCallback) {
        if (baseCallback == null) {
            Log.warn(true, TAG, "getRules callback is null");
            return;
        }

        // Both the category and homeId are required; a null category or an invalid homeId reports
        // -4.
        if (ruleStatus == null || !StringUtil.checkParamIsLegal(homeId, 40)) {
            Log.warn(true, TAG, "getRules params is invalid, pls check");
            baseCallback.onResult(-4, "params is invalid, pls check", null);
            return;
        }

        IAiLifeCoreService aiLifeService = AiLifeProxyServiceManager.getInstance().getAiLifeServiceBinder();
        if (aiLifeService == null) {
            Log.warn(true, TAG, "getRules, aiLifeService is null");
            baseCallback.onResult(-1, "aiLifeService is null", null);
            return;
        }

        try {
            // The enum is reduced to its getRuleCategory() value for the binder, and the reply is
            // parsed by createRuleListCallback into a list of RuleInfoEntity.
            aiLifeService.getRules(ruleStatus.getRuleCategory(), homeId, createRuleListCallback(baseCallback));
        } catch (RemoteException e) {
            baseCallback.onResult(-1, "getRules exception", null);
        }
    }

    /**
     * 激活指定智慧场景.
     *
     * @param ruleId       智慧场景ID
     * @param baseCallback 回调
     */
    public void executeRule(final String ruleId, final RequestCallback baseCallback) {
        if (baseCallback == null) {
            Log.warn(true, TAG, "executeRule callback is null");
            return;
        }

        // ruleId uses the limit-40 check; failure reports -4.
        if (!StringUtil.checkParamIsLegal(ruleId, 40)) {
            baseCallback.onResult(-4, "params is invalid, pls check");
            return;
        }

        IAiLifeCoreService aiLifeService = AiLifeProxyServiceManager.getInstance().getAiLifeServiceBinder();
        if (aiLifeService == null) {
            Log.warn(true, TAG, "executeRule, aiLifeService is null");
            baseCallback.onResult(-1, "aiLifeService is null");
            return;
        }

        try {
            aiLifeService.executeRule(ruleId, new LargeClientCallback() {
                @Override
                public void onResult(int errCode, String errMsg, String jsonStr) {
                    // Only code and message are forwarded; the reply body is not used.
                    baseCallback.onResult(errCode, errMsg);
                }
            });
        } catch (RemoteException e) {
            baseCallback.onResult(-1, "executeRule exception");
        }
    }

    /**
     * Shared parser for device card list replies, called by getDeviceCardEntityList. An empty
     * string becomes CompatUtils.emptyList(), otherwise the array is parsed into
     * DeviceCardItemEntity; the callback must be non-null, since it is not checked here.
     */
    public final void notifyDeviceCardList(int errorCode, String errMsg, String jsonStr,
        BaseCallback<List<DeviceCardItemEntity>> baseCallback) {
        List<DeviceCardItemEntity> result;
        if (TextUtils.isEmpty(jsonStr)) {
            result = CompatUtils.emptyList();
        } else {
            result = JsonUtil.parseArray(jsonStr, DeviceCardItemEntity.class);
        }
        baseCallback.onResult(errorCode, errMsg, result);
    }

    /**
     * 解析房间列表，并回调其中的第一个房间.
     */
    public final void notifyRoomInfo(int result, String msg, String jsonString,
        BaseCallback<RoomCloudEntity> baseCallback) {
        // An empty string forwards the original code with a null room, but a non-empty reply that
        // parses to no rooms replaces the code with -1 and "no room info". For example a success
        // code with a JSON array holding no elements reaches the callback as -1.
        if (TextUtils.isEmpty(jsonString)) {
            baseCallback.onResult(result, msg, null);
            return;
        }

        List<RoomCloudEntity> roomInfoList = JsonUtil.parseArray(jsonString, RoomCloudEntity.class);
        if (roomInfoList == null || roomInfoList.isEmpty()) {
            baseCallback.onResult(-1, "no room info", null);
            return;
        }

        // Only the first room is delivered; any further rooms in the parsed list are not passed
        // on.
        baseCallback.onResult(result, msg, roomInfoList.get(0));
    }

    /**
     * Parses a device history reply into one DeviceHistoryListEntity, or null when the string is
     * empty, and forwards it with the original code; used by getDeviceHistory, and the callback
     * must be non-null.
     */
    public final void notifyDeviceHistory(int errorCode, String msg, String jsonString,
        BaseCallback<DeviceHistoryListEntity> baseCallback) {
        DeviceHistoryListEntity res = TextUtils.isEmpty(jsonString)
            ? null
            : JsonUtil.parseObject(jsonString, DeviceHistoryListEntity.class);
        baseCallback.onResult(errorCode, msg, res);
    }

    /**
     * Turns a JSON array of strings into List<String>, with CompatUtils.emptyList() for an empty
     * reply; startLocalScan routes its reply through here, and the callback must be non-null.
     */
    public final void notifyStringList(int errorCode, String msg, String jsonString,
        BaseCallback<List<String>> callback) {
        List<String> result;
        if (TextUtils.isEmpty(jsonString)) {
            result = CompatUtils.emptyList();
        } else {
            result = JsonUtil.parseArray(jsonString, String.class);
        }
        callback.onResult(errorCode, msg, result);
    }

    /**
     * Same mapping as notifyStringList: an empty string gives CompatUtils.emptyList(), otherwise
     * the array is parsed into String elements, and the callback must be non-null.
     */
    public final void notifyStringArray(int errorCode, String msg, String jsonString,
        BaseCallback<List<String>> callback) {
        List<String> result;
        if (TextUtils.isEmpty(jsonString)) {
            result = CompatUtils.emptyList();
        } else {
            result = JsonUtil.parseArray(jsonString, String.class);
        }
        callback.onResult(errorCode, msg, result);
    }

    /**
     * 查询设备的IFTTT信息.
     *
     * @param path     path
     * @param callback callback
     */
    public void getDeviceIfttt(final String path, BaseCallback<String> callback) {
        if (callback == null) {
            Log.warn(true, TAG, "getDeviceIfttt callback is null");
            return;
        }

        // path uses checkParamIsLegal with limit 32, the same limit as product ids.
        if (!StringUtil.checkParamIsLegal(path, 32)) {
            Log.warn(true, TAG, "getDeviceIfttt params is invalid, pls check");
            callback.onResult(-4, "params is invalid, pls check", null);
            return;
        }

        IAiLifeCoreService aiLifeService = AiLifeProxyServiceManager.getInstance().getAiLifeServiceBinder();
        if (aiLifeService == null) {
            Log.warn(true, TAG, "getDeviceIfttt, aiLifeService is null");
            callback.onResult(-1, "aiLifeService is null", null);
            return;
        }

        try {
            aiLifeService.getDeviceIfttt(path, new LargeClientCallback() {
                @Override
                public void onResult(int result, String msg, String jsonString) {
                    // The IFTTT data is forwarded as the raw reply string without parsing.
                    callback.onResult(result, msg, jsonString);
                }
            });
        } catch (RemoteException e) {
            callback.onResult(-1, "getDeviceIfttt exception", null);
        }
    }

    /**
     * 查询设备的主帮助信息.
     *
     * @param productId productId
     * @param callback  callback
     */
    public void getDeviceMainHelp(final String productId, final BaseCallback<MainHelpEntity> callback) {
        if (callback == null) {
            Log.warn(true, TAG, "getDeviceMainHelp callback is null");
            return;
        }

        // productId uses the limit-32 check; failure reports -4 with a null entity.
        if (!StringUtil.checkParamIsLegal(productId, 32)) {
            Log.warn(true, TAG, "getDeviceMainHelp params is invalid, pls check");
            callback.onResult(-4, "params is invalid, pls check", null);
            return;
        }

        IAiLifeCoreService aiLifeService = AiLifeProxyServiceManager.getInstance().getAiLifeServiceBinder();
        if (aiLifeService == null) {
            Log.warn(true, TAG, "getDeviceMainHelp, aiLifeService is null");
            callback.onResult(-1, "aiLifeService is null", null);
            return;
        }

        try {
            aiLifeService.getDeviceMainHelp(productId, new LargeClientCallback() {
                @Override
                public void onResult(int result, String msg, String jsonString) {
                    // A non-empty reply is parsed into MainHelpEntity; an empty one yields null.
                    MainHelpEntity retInfo = TextUtils.isEmpty(jsonString)
                        ? null
                        : JsonUtil.parseObject(jsonString, MainHelpEntity.class);
                    callback.onResult(result, msg, retInfo);
                }
            });
        } catch (RemoteException e) {
            callback.onResult(-1, "getMainHelp exception", null);
        }
    }

    /**
     * 通过 Application Package Name和FA Ability Name在HilinkFramework中打开FA.
     *
     * @param appPackage Application Package Name
     * @param abilityName FA Ability Name
     * @param data  丰富Ability contentProvider URI的数据(json格式字符串)
     */
    public void jumpToFa(String appPackage, String abilityName, final String data) {
        // There is no callback, so every failure on the way is only logged and the caller cannot
        // tell whether the jump was requested.
        if (TextUtils.isEmpty(appPackage) || TextUtils.isEmpty(abilityName)) {
            Log.warn(true, TAG, "bundleName or abilityName is null.");
            return;
        }

        // data must be non-null but may be empty; it is forwarded unchanged.
        if (data == null) {
            Log.warn(true, TAG, "data is null.");
            return;
        }

        // The version check runs before the binder lookup; if isServiceSupport(8) is false the
        // method returns after a log.
        if (!AiLifeProxyServiceManager.getInstance().isServiceSupport(8)) {
            Log.warn(true, TAG, "jump to FA version not match.");
            return;
        }

        IAiLifeCoreService aiLifeService = AiLifeProxyServiceManager.getInstance().getAiLifeServiceBinder();
        if (aiLifeService == null) {
            Log.warn(true, TAG, "jump to FA fail, aiLifeService is null");
            return;
        }

        try {
            Log.info(true, TAG, "jump to FA in AiLifeProxy.");
            // The call returns nothing, so success is signalled only by the absence of a
            // RemoteException.
            aiLifeService.jumpToFa(appPackage, abilityName, data);
        } catch (RemoteException e) {
            Log.error(true, TAG, "jump to FA cause remote exception.");
        }
    }

    /**
     * checkTransferParams
     *
     * @param fromHomeId from Home Id
     * @param toHomeId   to Home Id
     * @param deviceList deviceList
     * @param roomId     roomId
     * @param callback   callback
     * @return true or false
     */
    public final boolean checkTransferParams(final String fromHomeId, final String toHomeId,
        final List<String> deviceList, final String roomId, BaseCallback<String> callback) {
        // Checks run in a fixed order and the first failure reports -4 through the callback and
        // returns false, so the caller must not report again. A null callback returns false with
        // only a log.
        if (callback == null) {
            Log.warn(true, TAG, "callback is null");
            return false;
        }

        // Each home id uses checkParamIsLegal with limit 40; the two checks are separate so a log
        // line is written for whichever fails first.
        if (!StringUtil.checkParamIsLegal(fromHomeId, 40)) {
            Log.warn(true, TAG, "invalid parameter");
            callback.onResult(-4, "invalid parameter", null);
            return false;
        }

        if (!StringUtil.checkParamIsLegal(toHomeId, 40)) {
            Log.warn(true, TAG, "invalid parameter");
            callback.onResult(-4, "invalid parameter", null);
            return false;
        }

        // A null deviceList is rejected, but an empty list passes on to the size check.
        if (deviceList == null) {
            Log.warn(true, TAG, "invalid parameter");
            callback.onResult(-4, "invalid parameter", null);
            return false;
        }

        // A list of 100 ids passes and one of 101 fails with -4; the upper bound is inclusive.
        if (deviceList.size() > 100) {
            Log.warn(true, TAG, "exceeded the maximum transfer numbers");
            callback.onResult(-4, "exceeded the maximum transfer numbers", null);
            return false;
        }

        // roomId is checked last, so with several bad arguments the earlier failure is the one
        // reported.
        if (!StringUtil.checkParamIsLegal(roomId, 40)) {
            Log.warn(true, TAG, "invalid parameter");
            callback.onResult(-4, "invalid parameter", null);
            return false;
        }

        // true means every argument passed and the callback was not invoked.
        return true;
    }

    /**
     * transferDevice
     *
     * @param fromHomeId from Home Id
     * @param toHomeId   to Home Id
     * @param deviceList deviceList
     * @param roomId     roomId
     * @param baseCallback baseCallback
     */
    public void transferDevice(final String fromHomeId, final String toHomeId, final List<String> deviceList,
        final String roomId, final BaseCallback<String> baseCallback) {
        // On false the callback has already received -4, or there was no callback at all, so this
        // only returns.
        if (!checkTransferParams(fromHomeId, toHomeId, deviceList, roomId, baseCallback)) {
            return;
        }
        // The transfer goes ahead only when the service reports exactly this version; any other
        // value stops it with code 1 or 2.
        final int clientVersion = 60;
        // The binder check comes after argument validation, so bad arguments report -4 even with
        // no service bound.
        IAiLifeCoreService aiLifeServiceBinder = AiLifeProxyServiceManager.getInstance().getAiLifeServiceBinder();
        if (aiLifeServiceBinder == null) {
            Log.warn(true, TAG, "aiLifeService is null");
            baseCallback.onResult(-1, "aiLifeService is null", null);
            return;
        }

        // Query service version
        serviceVersion = -1;
        // Set only from a successful getVersion; the catch block returns before it is read.
        int queriedVersion;
        try {
            // serviceVersion is a public field on the shared singleton, and in this class only
            // transferDevice writes it. Concurrent transfers therefore overwrite each other's
            // value, so the checks below read the local copy instead.
            queriedVersion = aiLifeServiceBinder.getVersion();
            serviceVersion = queriedVersion;
        } catch (RemoteException e) {
            // A failed version query is reported as code 2, the same as an older service, rather
            // than -1.
            Log.error(true, TAG, "RemoteException: getVersion failed, service need upgrade");
            baseCallback.onResult(2, "service need upgrade", null);
            return;
        }
        // Service version is newer then client, need upgrade client
        if (queriedVersion > clientVersion) {
            // Codes 1 and 2 are positive and distinct from the negative codes used elsewhere. For
            // example a service version of 61 yields 1, 59 yields 2, and 60 falls through to the
            // transfer.
            Log.warn(true, TAG, "client need upgrade");
            baseCallback.onResult(1, "client need upgrade", null);
            return;
            // Service version is older then client, need upgrade service
        } else if (queriedVersion < clientVersion) {
            Log.warn(true, TAG, "service need upgrade");
            baseCallback.onResult(2, "service need upgrade", null);
            return;
        } else {
            Log.info(true, TAG, "client version is equals to service");
        }

        // transfer device
        try {
            // deviceList is passed as a List across the binder rather than serialized to JSON, and
            // the reply string goes to the callback unparsed.
            aiLifeServiceBinder.transferDevice(fromHomeId, toHomeId, deviceList, roomId, new LargeClientCallback() {
                @Override
                public void onResult(int result, String msg, String jsonString) {
                    baseCallback.onResult(result, msg, jsonString);
                }
            });
        } catch (RemoteException e) {
            baseCallback.onResult(-1, "transferDevice exception", null);
        }
    }

    /**
     * getDevices
     *
     * @param source        Source
     * @param devIdsJson    device id list json
     * @param baseCallback  base callback
     */
    public void getDevices(final ApiConstants.Source source, final String devIdsJson,
        final BaseCallback<List<HiLinkDeviceEntity>> baseCallback) {
        if (baseCallback == null) {
            Log.warn(true, TAG, "getDevices callback is null");
            return;
        }

        // Only source is validated; devIdsJson is forwarded as given, including null or empty.
        if (source == null) {
            baseCallback.onResult(-4, "params is invalid, pls check", null);
            return;
        }

        IAiLifeCoreService aiLifeService = AiLifeProxyServiceManager.getInstance().getAiLifeServiceBinder();
        if (aiLifeService == null) {
            Log.warn(true, TAG, "getDevices, aiLifeService is null");
            baseCallback.onResult(-1, "aiLifeService is null", null);
            return;
        }

        try {
            // The enum is reduced to getSource() and the reply is parsed by
            // createDeviceListCallback into HiLinkDeviceEntity items.
            aiLifeService.getDevices(source.getSource(), devIdsJson, createDeviceListCallback(baseCallback));
        } catch (RemoteException e) {
            baseCallback.onResult(-1, "getDevices exception", null);
        }
    }

    /**
     * direct Get Devices
     *
     * @param source        source
     * @param devIdsList    devices IdsList
     * @param baseCallback  base callback
     */
    public void directGetDevices(final ApiConstants.Source source, final List<String> devIdsList,
        final BaseCallback<String> baseCallback) {
        if (baseCallback == null) {
            Log.warn(true, TAG, "directGetDevices callback is null");
            return;
        }

        // Only source is checked; devIdsList is passed across the binder as a List without
        // inspection.
        if (source == null) {
            baseCallback.onResult(-4, "params is invalid, pls check", null);
            return;
        }

        IAiLifeCoreService aiLifeService = AiLifeProxyServiceManager.getInstance().getAiLifeServiceBinder();
        if (aiLifeService == null) {
            Log.warn(true, TAG, "directGetDevices, aiLifeService is null");
            baseCallback.onResult(-1, "aiLifeService is null", null);
            return;
        }

        try {
            // createStringCallback forwards the reply without parsing, which is how this variant
            // differs from getDevices.
            aiLifeService.directGetDevices(source.getSource(), devIdsList, createStringCallback(baseCallback));
        } catch (RemoteException e) {
            baseCallback.onResult(-1, "directGetDevices exception", null);
        }
    }

    /**
     * get Device
     *
     * @param source        source
     * @param deviceId      device id
     * @param baseCallback  base callback
     */
    public void getDevice(final ApiConstants.Source source, final String deviceId,
        final BaseCallback<HiLinkDeviceEntity> baseCallback) {
        if (baseCallback == null) {
            Log.warn(true, TAG, "getDevice callback is null");
            return;
        }

        // Only deviceId is checked, using limit 40; failure reports -4.
        if (!StringUtil.checkParamIsLegal(deviceId, 40)) {
            Log.warn(true, TAG, "getDevice invalid parameter");
            baseCallback.onResult(-4, "invalid parameter", null);
            return;
        }

        IAiLifeCoreService aiLifeService = AiLifeProxyServiceManager.getInstance().getAiLifeServiceBinder();
        if (aiLifeService == null) {
            Log.warn(true, TAG, "getDevice, aiLifeService is null");
            baseCallback.onResult(-1, "aiLifeService is null", null);
            return;
        }

        try {
            // The reply is parsed into one HiLinkDeviceEntity when non-empty, otherwise null is
            // delivered with the code.
            aiLifeService.getDevice(source.getSource(), "", deviceId, new LargeClientCallback() {
                @Override
                public void onResult(int result, String msg, String jsonString) {
                    HiLinkDeviceEntity dev = null;
                    if (!TextUtils.isEmpty(jsonString)) {
                        dev = JsonUtil.parseObject(jsonString, HiLinkDeviceEntity.class);
                    }
                    baseCallback.onResult(result, msg, dev);
                }
            });
        } catch (RemoteException e) {
            baseCallback.onResult(-1, "getDevice exception", null);
        }
    }

    /**
     * delete Device
     *
     * @param deviceId      device id
     * @param baseCallback  base callback
     */
    public void deleteDevice(final String deviceId, final RequestCallback baseCallback) {
        if (baseCallback == null) {
            Log.warn(true, TAG, "deleteDevice callback is null");
            return;
        }

        // deviceId uses the limit-40 check; failure is logged and reported as -4.
        if (!StringUtil.checkParamIsLegal(deviceId, 40)) {
            Log.warn(true, TAG, "deleteDevice invalid parameter");
            baseCallback.onResult(-4, "invalid parameter");
            return;
        }

        IAiLifeCoreService aiLifeService = AiLifeProxyServiceManager.getInstance().getAiLifeServiceBinder();
        if (aiLifeService == null) {
            Log.warn(true, TAG, "deleteDevice, aiLifeService is null");
            baseCallback.onResult(-1, "aiLifeService is null");
            return;
        }

        try {
            aiLifeService.deleteDevice("", deviceId, new LargeClientCallback() {
                @Override
                public void onResult(int result, String msg, String jsonString) {
                    // Only code and message are forwarded to the RequestCallback.
                    baseCallback.onResult(result, msg);
                }
            });
        } catch (RemoteException e) {
            baseCallback.onResult(-1, "deleteDevice exception");
        }
    }

    /**
     * modify Device Name
     *
     * @param deviceId          device Id
     * @param deviceName        device Name
     * @param baseCallback      base callback
     */
    public void modifyDeviceName(final String deviceId, final String deviceName,
        final RequestCallback baseCallback) {
        if (baseCallback == null) {
            Log.warn(true, TAG, "modifyDeviceName callback is null");
            return;
        }

        // deviceId uses limit 40 and deviceName uses limit 64; both must pass or -4 is reported.
        if (!StringUtil.checkParamIsLegal(deviceId, 40) || !StringUtil.checkParamIsLegal(deviceName, 64)) {
            Log.warn(true, TAG, "modifyDeviceName invalid parameter");
            baseCallback.onResult(-4, "invalid parameter");
            return;
        }

        IAiLifeCoreService aiLifeService = AiLifeProxyServiceManager.getInstance().getAiLifeServiceBinder();
        if (aiLifeService == null) {
            Log.warn(true, TAG, "modifyDeviceName, aiLifeService is null");
            baseCallback.onResult(-1, "aiLifeService is null");
            return;
        }

        try {
            aiLifeService.modifyDeviceName("", deviceId, deviceName, new LargeClientCallback() {
                @Override
                public void onResult(int result, String msg, String jsonString) {
                    baseCallback.onResult(result, msg);
                }
            });
        } catch (RemoteException e) {
            baseCallback.onResult(-1, "modifyDeviceName exception");
        }
    }

    /**
     * get Device Property
     *
     * @param deviceId          device Id
     * @param baseCallback      base callback
     */
    public void getDeviceProperty(final String deviceId, final BaseCallback<HiLinkDeviceEntity> baseCallback) {
        if (baseCallback == null) {
            Log.warn(true, TAG, "getDeviceProperty callback is null");
            return;
        }

        // deviceId uses the limit-40 check; failure reports -4 with a null entity.
        if (!StringUtil.checkParamIsLegal(deviceId, 40)) {
            Log.warn(true, TAG, "getDeviceProperty invalid parameter");
            baseCallback.onResult(-4, "invalid parameter", null);
            return;
        }

        IAiLifeCoreService aiLifeService = AiLifeProxyServiceManager.getInstance().getAiLifeServiceBinder();
        if (aiLifeService == null) {
            Log.warn(true, TAG, "getDeviceProperty, aiLifeService is null");
            baseCallback.onResult(-1, "aiLifeService is null", null);
            return;
        }

        try {
            aiLifeService.getDeviceProperty("", deviceId, new LargeClientCallback() {
                @Override
                public void onResult(int result, String msg, String jsonString) {
                    // Properties come back as a HiLinkDeviceEntity parsed from the reply, or null
                    // when the reply is empty.
                    HiLinkDeviceEntity dev = null;
                    if (!TextUtils.isEmpty(jsonString)) {
                        dev = JsonUtil.parseObject(jsonString, HiLinkDeviceEntity.class);
                    }
                    baseCallback.onResult(result, msg, dev);
                }
            });
        } catch (RemoteException e) {
            baseCallback.onResult(-1, "getDeviceProperty exception", null);
        }
    }

    /**
     * getDeviceCardEntityList
     *
     * @param source        source
     * @param devIdsJson    details
     * @param baseCallback  baseCallback
     */
    public void getDeviceCardEntityList(final ApiConstants.Source source, final String devIdsJson,
        final BaseCallback<List<DeviceCardItemEntity>> baseCallback) {
        if (baseCallback == null) {
            Log.warn(TAG, "getDeviceCardEntityList, callback is null");
            return;
        }

        // Only source is checked; devIdsJson is forwarded as given.
        if (source == null) {
            Log.warn(TAG, "getDeviceCardEntityList, invalid params");
            baseCallback.onResult(-4, "invalid params", null);
            return;
        }

        IAiLifeCoreService aiLifeService = AiLifeProxyServiceManager.getInstance().getAiLifeServiceBinder();
        if (aiLifeService == null) {
            Log.warn(true, TAG, "getDeviceCardEntityList, aiLifeService is null");
            baseCallback.onResult(-1, "aiLifeService is null", null);
            return;
        }

        try {
            aiLifeService
                .getDeviceCardEntityList(source.getSource(), devIdsJson, new LargeClientCallback() {
                    @Override
                    public void onResult(int result, String msg, String jsonString) {
                        // Parsing is shared with notifyDeviceCardList, which maps an empty reply
                        // to CompatUtils.emptyList().
                        notifyDeviceCardList(result, msg, jsonString, baseCallback);
                    }
                });
        } catch (RemoteException e) {
            Log.error(TAG, "getDeviceCardEntityList exception");
            baseCallback.onResult(-1, "getDeviceCardEntityList exception", null);
        }
    }

    /**
     * getDeviceCardEntityList
     *
     * @param source        source
     * @param devIds        details
     * @param baseCallback  baseCallback
     */
    public void getDeviceCardEntityList(final ApiConstants.Source source, final List<String> devIds,
        final BaseCallback<List<DeviceCardItemEntity>> baseCallback) {
        // Serializes the id list and delegates, so this overload shares the callback, source and
        // binder checks of the string overload.
        getDeviceCardEntityList(source, JsonUtil.toJsonString(devIds), baseCallback);
    }

    /**
     * getDevices
     *
     * @param source        Source
     * @param devIds        device id list
     * @param baseCallback  base callback
     */
    public void getDevices(final ApiConstants.Source source, final List<String> devIds,
        final BaseCallback<List<HiLinkDeviceEntity>> baseCallback) {
        // Serializes the id list and delegates to the string overload, so validation and parsing
        // are identical for both forms.
        getDevices(source, JsonUtil.toJsonString(devIds), baseCallback);
    }

    /**
     * getDeviceCardEntity
     *
     * @param productId productId
     * @return DeviceCardItemEntity
     */
    public DeviceCardItemEntity getDeviceCardEntity(final String productId) {
        // This synchronous variant returns null instead of reporting codes; productId uses the
        // limit-40 check here, unlike the limit-32 check in getDeviceProfile.
        if (!StringUtil.checkParamIsLegal(productId, 40)) {
            Log.warn(TAG, "getDeviceCardEntity, productId is invalid");
            return null;
        }
        String jsonString = "";
        IAiLifeCoreService aiLifeService = AiLifeProxyServiceManager.getInstance().getAiLifeServiceBinder();
        if (aiLifeService == null) {
            Log.warn(TAG, "getDeviceCardEntity, aiLifeService is null");
            return null;
        }

        try {
            // The method waits for the binder to return the card JSON for the product.
            jsonString = aiLifeService.getDeviceCardEntity(productId);
        } catch (RemoteException e) {
            Log.error(TAG, "getDeviceCardEntity has exception");
        }
        // When the remote call throws, jsonString keeps its empty initial value, so that case also
        // ends here with null, as do a missing binder and an empty reply.
        if (TextUtils.isEmpty(jsonString)) {
            Log.warn(TAG, "getDeviceCardEntity, jsonString is null");
            return null;
        }
        return JsonUtil.parseObject(jsonString, DeviceCardItemEntity.class);
    }

    /**
     * get Device Feed
     *
     * @param host          host
     * @param baseCallback  baseCallback
     */
    public void getDeviceFeed(final String host, BaseCallback<String> baseCallback) {
        // host is not used; whenever a callback is given it immediately receives -1 and "no use
        // interface", without contacting the service.
        if (baseCallback == null) {
            Log.warn(true, TAG, "getDeviceFeed callback is null");
            return;
        }
        baseCallback.onResult(-1, "no use interface", null);
    }

    /**
     * sendVerificationCode
     *
     * @param phoneNumber phoneNumber
     * @param baseCallback baseCallback
     */
    public void sendVerificationCode(String phoneNumber, BaseCallback<Object> baseCallback) {
        if (baseCallback == null) {
            Log.warn(true, TAG, "SendVerificationCode callback is null");
            return;
        }

        // CompatUtils.isPhoneNo decides validity; a rejected number reports -4 with the message
        // naming the parameter.
        if (!CompatUtils.isPhoneNo(phoneNumber)) {
            Log.warn(true, TAG, "SendVerificationCode phoneNumber invalid parameter");
            baseCallback.onResult(-4, "SendVerificationCode phoneNumber invalid parameter",
                null);
            return;
        }

        IAiLifeCoreService aiLifeService = AiLifeProxyServiceManager.getInstance().getAiLifeServiceBinder();
        if (aiLifeService == null) {
            Log.warn(true, TAG, "SendVerificationCode, aiLifeService is null");
            baseCallback.onResult(-1, "aiLifeService is null", null);
            return;
        }

        try {
            // The reply string is passed as the Object result without parsing.
            aiLifeService.sendVerificationCode(phoneNumber, new LargeClientCallback() {
                @Override
                public void onResult(int result, String msg, String jsonString) {
                    baseCallback.onResult(result, msg, jsonString);
                }
            });
        } catch (RemoteException e) {
            baseCallback.onResult(-1, "SendVerificationCode exception", null);
        }
    }

    /**
     * bind phone number
     *
     * @param phoneNumber phone number
     * @param verifyCode verify code
     * @param baseCallback base callback
     */
    public void bindPhoneNumber(final String phoneNumber, final String verifyCode, BaseCallback<Object>
        baseCallback) {
        if (baseCallback == null) {
            Log.warn(true, TAG, "bindPhoneNumber callback is null");
            return;
        }

        // The phone number must pass CompatUtils.isPhoneNo and verifyCode must be non-empty; the
        // code's format is not checked further.
        if (!CompatUtils.isPhoneNo(phoneNumber) || TextUtils.isEmpty(verifyCode)) {
            Log.warn(true, TAG, "bindPhoneNumber invalid parameter");
            baseCallback.onResult(-4, "bindPhoneNumber invalid parameter",
                null);
            return;
        }

        IAiLifeCoreService aiLifeService = AiLifeProxyServiceManager.getInstance().getAiLifeServiceBinder();
        if (aiLifeService == null) {
            Log.warn(true, TAG, "bindPhoneNumber, aiLifeService is null");
            baseCallback.onResult(-1, "aiLifeService is null", null);
            return;
        }

        try {
            // Number and code are sent together; the reply string is forwarded unparsed.
            aiLifeService.bindPhoneNumber(phoneNumber, verifyCode, new LargeClientCallback() {
                @Override
                public void onResult(int result, String msg, String jsonString) {
                    baseCallback.onResult(result, msg, jsonString);
                }
            });
        } catch (RemoteException e) {
            baseCallback.onResult(-1, "bindPhoneNumber exception", null);
        }
    }

    /**
     * unbind phone number
     *
     * @param phoneNumber phone number
     * @param baseCallback base callback
     */
    public void unbindPhoneNumber(String phoneNumber, BaseCallback<Object> baseCallback) {
        if (baseCallback == null) {
            Log.warn(true, TAG, "unbindPhoneNumber callback is null");
            return;
        }

        // Only the number is needed to unbind; it must pass CompatUtils.isPhoneNo.
        if (!CompatUtils.isPhoneNo(phoneNumber)) {
            Log.warn(true, TAG, "unbindPhoneNumber invalid parameter");
            baseCallback.onResult(-4, "unbindPhoneNumber invalid parameter",
                null);
            return;
        }

        IAiLifeCoreService aiLifeService = AiLifeProxyServiceManager.getInstance().getAiLifeServiceBinder();
        if (aiLifeService == null) {
            Log.warn(true, TAG, "unbindPhoneNumber, aiLifeService is null");
            baseCallback.onResult(-1, "aiLifeService is null", null);
            return;
        }

        try {
            aiLifeService.unbindPhoneNumber(phoneNumber, new LargeClientCallback() {
                @Override
                public void onResult(int result, String msg, String jsonString) {
                    // The raw reply string becomes the Object result.
                    baseCallback.onResult(result, msg, jsonString);
                }
            });
        } catch (RemoteException e) {
            baseCallback.onResult(-1, "unbindPhoneNumber exception", null);
        }
    }

    /**
     * query phone list
     *
     * @param baseCallback base callback
     */
    public void queryPhoneList(BaseCallback<List<String>> baseCallback) {
        if (baseCallback == null) {
            Log.warn(true, TAG, "common callback is null");
            return;
        }

        // No arguments to validate; the log and error texts here use a generic "common" label.
        IAiLifeCoreService aiLifeService = AiLifeProxyServiceManager.getInstance().getAiLifeServiceBinder();
        if (aiLifeService == null) {
            Log.warn(true, TAG, "common, aiLifeService is null");
            baseCallback.onResult(-1, "aiLifeService is null", null);
            return;
        }

        try {
            aiLifeService.queryPhoneList(new LargeClientCallback() {
                @Override
                public void onResult(int result, String msg, String jsonString) {
                    // Numbers arrive as a JSON array of strings; an empty reply gives
                    // CompatUtils.emptyList().
                    List<String> phoneList;
                    if (TextUtils.isEmpty(jsonString)) {
                        phoneList = CompatUtils.emptyList();
                    } else {
                        phoneList = JsonUtil.parseArray(jsonString, String.class);
                    }
                    baseCallback.onResult(result, msg, phoneList);
                }
            });
        } catch (RemoteException e) {
            baseCallback.onResult(-1, "common exception", null);
        }
    }

    /**
     * get Profile DeviceTypes
     *
     * @param baseCallback base callback
     */
    public void getProfileDeviceTypes(BaseCallback<List<String>> baseCallback) {
        if (baseCallback == null) {
            Log.warn(true, TAG, "getProfileDeviceTypes callback is null");
            return;
        }

        IAiLifeCoreService aiLifeService = AiLifeProxyServiceManager.getInstance().getAiLifeServiceBinder();
        if (aiLifeService == null) {
            Log.warn(true, TAG, "getProfileDeviceTypes, aiLifeService is null");
            baseCallback.onResult(-1, "aiLifeService is null", null);
            return;
        }

        try {
            aiLifeService.getProfileDeviceTypes(new LargeClientCallback() {
                @Override
                public void onResult(int result, String msg, String jsonString) {
                    // Starts as the empty list and is replaced only when the reply is non-empty,
                    // giving the same outcome as the if/else pattern used elsewhere.
                    List<String> retList = CompatUtils.emptyList();
                    if (!TextUtils.isEmpty(jsonString)) {
                        retList = JsonUtil.parseArray(jsonString, String.class);
                    }
                    baseCallback.onResult(result, msg, retList);
                }
            });
        } catch (RemoteException e) {
            baseCallback.onResult(-1, "getHomeSkillMessage exception", null);
        }
    }

    /**
     * get Home Skill Message
     *
     * @param pkg          pkg
     * @param parameters   parameters
     * @param baseCallback base callback
     */
    public void getHomeSkillMessage(String pkg, Bundle parameters, BaseCallback<String> baseCallback) {
        if (baseCallback == null) {
            Log.warn(true, TAG, "getHomeSkillMessage callback is null");
            return;
        }

        // Only the Bundle must be non-null; pkg is forwarded unchecked.
        if (parameters == null) {
            Log.warn(true, TAG, "getHomeSkillMessage invalid parameter");
            baseCallback.onResult(-4, "invalid parameter", null);
            return;
        }

        IAiLifeCoreService aiLifeService = AiLifeProxyServiceManager.getInstance().getAiLifeServiceBinder();
        if (aiLifeService == null) {
            Log.warn(true, TAG, "getHomeSkillMessage, aiLifeService is null");
            baseCallback.onResult(-1, "aiLifeService is null", null);
            return;
        }

        try {
            // The Bundle is passed across the binder as is, and the reply string is forwarded
            // unparsed.
            aiLifeService.getHomeSkillMessage(pkg, parameters, new LargeClientCallback() {
                @Override
                public void onResult(int result, String msg, String jsonString) {
                    baseCallback.onResult(result, msg, jsonString);
                }
            });
        } catch (RemoteException e) {
            baseCallback.onResult(-1, "getHomeSkillMessage exception", null);
        }
    }

    /**
     * get Device History
     *
     * @param request      request
     * @param baseCallback base callback
     */
    public void getDeviceHistory(DeviceHistoryRequest request,  BaseCallback<DeviceHistoryListEntity> baseCallback) {
        // A null request is treated like a null callback: the method logs and returns, and the
        // callback is never invoked.
        if (request == null || baseCallback == null) {
            Log.warn(true, TAG, "getProfileDeviceTypes callback is null");
            return;
        }

        IAiLifeCoreService aiLifeService = AiLifeProxyServiceManager.getInstance().getAiLifeServiceBinder();
        if (aiLifeService == null) {
            Log.warn(true, TAG, "getProfileDeviceTypes, aiLifeService is null");
            baseCallback.onResult(-1, "aiLifeService is null", null);
            return;
        }

        // The Bundle is built only after the binder check, so no conversion happens when no
        // service is bound.
        Bundle parameters = request.createBundleParam();
        try {
            aiLifeService.getDeviceHistory(parameters, new LargeClientCallback() {
                @Override
                public void onResult(int result, String msg, String jsonString) {
                    // notifyDeviceHistory turns the reply into a DeviceHistoryListEntity, or null
                    // when empty.
                    notifyDeviceHistory(result, msg, jsonString, baseCallback);
                }
            });
        } catch (RemoteException e) {
            baseCallback.onResult(-1, "getDeviceHistory exception", null);
        }
    }

    /**
     * Failures here report -1 with "Failure" as the message and the detail text in the data slot,
     * unlike the other methods, which pass null data. The version check runs before the binder
     * lookup, and msgId is forwarded unchecked.
     */
    public void processHiLinkMessenger(final int msgId, BaseCallback<String> callback) {
        if (callback == null) {
            Log.warn(true, TAG, "processHiLinkMessenger: callback is null.");
            return;
        }

        if (!AiLifeProxyServiceManager.getInstance().isServiceSupport(23)) {
            Log.warn(true, TAG, "processHiLinkMessenger: version not match");
            callback.onResult(-1, "Failure", "processHiLinkMessenger: version not match");
            return;
        }

        IAiLifeCoreService aiLifeService = AiLifeProxyServiceManager.getInstance().getAiLifeServiceBinder();
        if (aiLifeService == null) {
            Log.warn(true, TAG, "processHiLinkMessenger: aiLifeService is null");
            callback.onResult(-1, "Failure", "processHiLinkMessenger: aiLifeService is null");
            return;
        }

        try {
            Log.info(true, TAG, "processHiLinkMessenger: process in AiLifeProxy");
            // The service's reply is forwarded unchanged in all three fields.
            aiLifeService.processHiLinkMessenger(msgId, new LargeClientCallback() {
                @Override
                public void onResult(int result, String msg, String jsonString) {
                    callback.onResult(result, msg, jsonString);
                }
            });
        } catch (RemoteException e) {
            Log.error(true, TAG, "processHiLinkMessenger: RemoteException");
            callback.onResult(-1, "Failure", "processHiLinkMessenger: RemoteException");
        }
    }

    /**
     * get Auto Upgrade Config
     *
     * @param baseCallback base callback
     */
    public void getAutoUpgradeConfig(BaseCallback<AutoUpgradeEntity> baseCallback) {
        if (baseCallback == null) {
            Log.warn(true, TAG, "getAutoUpgradeConfig callback is null");
            return;
        }

        // The version check precedes the binder lookup; if isServiceSupport(33) is false the
        // caller gets -5.
        if (!AiLifeProxyServiceManager.getInstance().isServiceSupport(33)) {
            Log.warn(true, TAG, "getAutoUpgradeConfig version not match", -5);
            baseCallback.onResult(-5, "version is not match", null);
            return;
        }

        IAiLifeCoreService aiLifeService = AiLifeProxyServiceManager.getInstance().getAiLifeServiceBinder();
        if (aiLifeService == null) {
            Log.warn(true, TAG, "getAutoUpgradeConfig, aiLifeService is null");
            baseCallback.onResult(-1, "aiLifeService is null", null);
            return;
        }

        try {
            aiLifeService.getAutoUpgradeConfig(new LargeClientCallback() {
                @Override
                public void onResult(int result, String msg, String jsonString) {
                    // A non-empty reply is parsed into AutoUpgradeEntity; an empty one yields
                    // null.
                    AutoUpgradeEntity upgradeEntity = null;
                    if (!TextUtils.isEmpty(jsonString)) {
                        upgradeEntity = JsonUtil.parseObject(jsonString, AutoUpgradeEntity.class);
                    }
                    baseCallback.onResult(result, msg, upgradeEntity);
                }
            });
        } catch (RemoteException e) {
            Log.error(true, TAG, "getAutoUpgradeConfig exception");
            baseCallback.onResult(-1, "getAutoUpgradeConfig exception", null);
        }
    }

    /**
     * postDeviceDataToCloud
     *
     * @param deviceId     deviceId
     * @param serviceId    serviceId
     * @param serviceData  serviceData
     * @param baseCallback baseCallback
     */
    public void postDeviceDataToCloud(final String deviceId, final String serviceId, final Bundle serviceData,
        final BaseCallback<Object> baseCallback) {
        if (baseCallback == null) {
            Log.warn(true, TAG, "postDeviceDataToCloud callback is null");
            return;
        }

        // No argument is validated; deviceId, serviceId and serviceData go to the service as
        // given.
        IAiLifeCoreService aiLifeService = AiLifeProxyServiceManager.getInstance().getAiLifeServiceBinder();
        if (aiLifeService == null) {
            Log.warn(true, TAG, "postDeviceDataToCloud aiLifeService is null");
            baseCallback.onResult(-1, "aiLifeService is null", null);
            return;
        }

        // Checked after the binder; a failed isServiceSupport(33) is reported here as -1, not -5
        // as in getAutoUpgradeConfig.
        if (!AiLifeProxyServiceManager.getInstance().isServiceSupport(33)) {
            Log.warn(true, TAG, "postDeviceDataToCloud version not match", -5);
            baseCallback.onResult(-1, "version is not match", null);
            return;
        }

        try {
            aiLifeService.postDeviceDataToCloud(deviceId, serviceId, serviceData, new LargeClientCallback() {
                @Override
                public void onResult(int result, String msg, String jsonString) {
                    // The reply body is ignored; the callback always receives null as its data.
                    baseCallback.onResult(result, msg, null);
                }
            });
        } catch (RemoteException e) {
            Log.error(true, TAG, "postDeviceDataToCloud exception");
            baseCallback.onResult(-1, "postDeviceDataToCloud exception", null);
        }
    }

    /**
     * setAutoUpgradeConfig
     *
     * @param config       config
     * @param baseCallback baseCallback
     */
    public void setAutoUpgradeConfig(AutoUpgradeEntity config, RequestCallback baseCallback) {
        // A null config is treated like a null callback: the method logs and returns without
        // invoking the callback.
        if (baseCallback == null || config == null) {
            Log.warn(true, TAG, "setAutoUpgradeConfig callback is null");
            return;
        }

        // Version check before the binder lookup; a failed isServiceSupport(33) reports -5.
        if (!AiLifeProxyServiceManager.getInstance().isServiceSupport(33)) {
            Log.warn(true, TAG, "setAutoUpgradeConfig version not match", -5);
            baseCallback.onResult(-5, "version is not match");
            return;
        }

        IAiLifeCoreService aiLifeService = AiLifeProxyServiceManager.getInstance().getAiLifeServiceBinder();
        if (aiLifeService == null) {
            Log.warn(true, TAG, "setAutoUpgradeConfig, aiLifeService is null");
            baseCallback.onResult(-1, "aiLifeService is null");
            return;
        }

        try {
            // The config is serialized to JSON for the binder; only code and message come back.
            aiLifeService.setAutoUpgradeConfig(JsonUtil.toJsonString(config), new LargeClientCallback() {
                @Override
                public void onResult(int result, String msg, String jsonString) {
                    baseCallback.onResult(result, msg);
                }
            });
        } catch (RemoteException e) {
            Log.error(true, TAG, "setAutoUpgradeConfig exception");
            baseCallback.onResult(-1, "setAutoUpgradeConfig exception");
        }
    }

    /**
     * query express list
     *
     * @param type         type
     * @param baseCallback base callback
     */
    public void queryExpressList(int type, BaseCallback<List<ExpressInfoEntity>> baseCallback) {
        if (baseCallback == null) {
            Log.warn(true, TAG, "queryExpressList callback is null");
            return;
        }

        // type is forwarded unchecked; the only early failure after the callback guard is a
        // missing binder.
        IAiLifeCoreService aiLifeService = AiLifeProxyServiceManager.getInstance().getAiLifeServiceBinder();
        if (aiLifeService == null) {
            Log.warn(true, TAG, "queryExpressList, aiLifeService is null");
            baseCallback.onResult(-1, "aiLifeService is null", null);
            return;
        }

        try {
            aiLifeService.queryExpressInfoList(type, new LargeClientCallback() {
                @Override
                public void onResult(int result, String msg, String jsonString) {
                    // The list defaults to empty and is replaced by the parsed ExpressInfoEntity
                    // array when the reply is non-empty.
                    List<ExpressInfoEntity> expressList = CompatUtils.emptyList();
                    if (!TextUtils.isEmpty(jsonString)) {
                        expressList = JsonUtil.parseArray(jsonString, ExpressInfoEntity.class);
                    }
                    baseCallback.onResult(result, msg, expressList);
                }
            });
        } catch (RemoteException e) {
            baseCallback.onResult(-1, "queryExpressList exception", null);
        }
    }

    /**
     * getThirdPartyDevId
     *
     * @param devIds       deviceId list
     * @param baseCallback base callback
     */
    public void getThirdPartyDevId(List<String> devIds, BaseCallback<List<ThirdDeviceEntity>> baseCallback) {
        if (baseCallback == null) {
            Log.warn(true, TAG, "getThirdPartyDevId callback is null");
            return;
        }

        // devIds must be non-null and non-empty; its contents are not checked.
        if (devIds == null || devIds.isEmpty()) {
            Log.warn(true, TAG, "getThirdPartyDevId invalid parameter");
            baseCallback.onResult(-4, "invalid parameter", null);
            return;
        }

        IAiLifeCoreService aiLifeService = AiLifeProxyServiceManager.getInstance().getAiLifeServiceBinder();
        if (aiLifeService == null) {
            Log.warn(true, TAG, "getThirdPartyDevId, aiLifeService is null");
            baseCallback.onResult(-1, "aiLifeService is null", null);
            return;
        }

        // Checked after the binder; a failed isServiceSupport(49) reports -5.
        if (!AiLifeProxyServiceManager.getInstance().isServiceSupport(49)) {
            Log.warn(true, TAG, "getThirdPartyDevId version not match, ", -5);
            baseCallback.onResult(-5, "service not support", null);
            return;
        }

        try {
            // The ids travel as a List, and the reply array is parsed into ThirdDeviceEntity
            // items, defaulting to empty.
            aiLifeService.getThirdPartyDevId(devIds, new LargeClientCallback() {
                @Override
                public void onResult(int result, String msg, String jsonString) {
                    List<ThirdDeviceEntity> deviceList = CompatUtils.emptyList();
                    if (!TextUtils.isEmpty(jsonString)) {
                        deviceList = JsonUtil.parseArray(jsonString, ThirdDeviceEntity.class);
                    }
                    baseCallback.onResult(result, msg, deviceList);
                }
            });
        } catch (RemoteException e) {
            baseCallback.onResult(-1, "getThirdPartyDevId exception", null);
        }
    }

    /**
     * getDeviceLatestInfo
     *
     * @param devId        devId
     * @param baseCallback base callback
     */
    public void getDeviceLatestInfo(String devId, BaseCallback<HiLinkDeviceEntity> baseCallback) {
        if (baseCallback == null) {
            Log.warn(true, TAG, "getDeviceLatestInfo callback is null");
            return;
        }

        // devId uses the limit-40 check; failure reports -4.
        if (!StringUtil.checkParamIsLegal(devId, 40)) {
            Log.warn(true, TAG, "getDeviceLatestInfo invalid parameter");
            baseCallback.onResult(-4, "invalid parameter", null);
            return;
        }

        IAiLifeCoreService aiLifeService = AiLifeProxyServiceManager.getInstance().getAiLifeServiceBinder();
        if (aiLifeService == null) {
            Log.warn(true, TAG, "getDeviceLatestInfo, aiLifeService is null");
            baseCallback.onResult(-1, "aiLifeService is null", null);
            return;
        }

        // Same isServiceSupport(49) check as getThirdPartyDevId, run after the binder lookup.
        if (!AiLifeProxyServiceManager.getInstance().isServiceSupport(49)) {
            Log.warn(true, TAG, "getDeviceLatestInfo version not match, ", -5);
            baseCallback.onResult(-5, "service not support", null);
            return;
        }

        try {
            aiLifeService.getDeviceLatestInfo(devId, new LargeClientCallback() {
                @Override
                public void onResult(int result, String msg, String jsonString) {
                    // A non-empty reply is parsed into HiLinkDeviceEntity; otherwise null is
                    // delivered with the code.
                    HiLinkDeviceEntity response = null;
                    if (!TextUtils.isEmpty(jsonString)) {
                        response = JsonUtil.parseObject(jsonString, HiLinkDeviceEntity.class);
                    }
                    baseCallback.onResult(result, msg, response);
                }
            });
        } catch (RemoteException e) {
            baseCallback.onResult(-1, "getDeviceProperty exception", null);
        }
    }

    /**
     * get current hub device id
     *
     * @param baseCallback base callback
     */
    public void getCurrentHubDeviceId(final BaseCallback<String> baseCallback) {
        if (baseCallback == null) {
            Log.warn(true, TAG, "getCloudDeviceId callback is null");
            return;
        }

        IAiLifeCoreService aiLifeService = AiLifeProxyServiceManager.getInstance().getAiLifeServiceBinder();
        if (aiLifeService == null) {
            Log.warn(true, TAG, "getCloudDeviceId, aiLifeService is null");
            baseCallback.onResult(-1, "aiLifeService is null", null);
            return;
        }

        // Checked after the binder; a failed isServiceSupport(54) reports -5.
        if (!AiLifeProxyServiceManager.getInstance().isServiceSupport(54)) {
            Log.warn(true, TAG, "getCloudDeviceId version not match, ", -5);
            baseCallback.onResult(-5, "service not support", null);
            return;
        }

        try {
            // A new empty Bundle is always sent, so callers cannot supply extra parameters; the
            // reply string is forwarded unparsed.
            aiLifeService.getCurrentHubDeviceId(new Bundle(), new LargeClientCallback() {
                @Override
                public void onResult(int result, String msg, String jsonString) {
                    baseCallback.onResult(result, msg, jsonString);
                }
            });
        } catch (RemoteException e) {
            baseCallback.onResult(-1, "getCloudDeviceId exception", null);
        }
    }

    /**
     * get hub home info
     *
     * @param baseCallback base callback
     */
    public void getHubHomeInfo(final BaseCallback<HomeInfoEntity> baseCallback) {
        if (baseCallback == null) {
            Log.warn(true, TAG, "getHubHomeInfo callback is null");
            return;
        }

        IAiLifeCoreService aiLifeService = AiLifeProxyServiceManager.getInstance().getAiLifeServiceBinder();
        if (aiLifeService == null) {
            Log.warn(true, TAG, "getHubHomeInfo, aiLifeService is null");
            baseCallback.onResult(-1, "aiLifeService is null", null);
            return;
        }

        // Checked after the binder; a failed isServiceSupport(53) reports -5.
        if (!AiLifeProxyServiceManager.getInstance().isServiceSupport(53)) {
            Log.warn(true, TAG, "getHubHomeInfo version not match, ", -5);
            baseCallback.onResult(-5, "service not support", null);
            return;
        }

        try {
            // An empty Bundle is sent, and the reply is parsed into one HomeInfoEntity, or null
            // when empty.
            aiLifeService.getHubHomeInfo(new Bundle(), new LargeClientCallback() {
                @Override
                public void onResult(int result, String msg, String jsonString) {
                    HomeInfoEntity info = null;
                    if (!TextUtils.isEmpty(jsonString)) {
                        info = JsonUtil.parseObject(jsonString, HomeInfoEntity.class);
                    }
                    baseCallback.onResult(result, msg, info);
                }
            });
        } catch (RemoteException e) {
            baseCallback.onResult(-1, "getHubHomeInfo exception", null);
        }
    }

    /**
     * get hub handover status
     *
     * @return handover status, -1 on failure
     */
    public int getHandoverStatus() {
        IAiLifeCoreService aiLifeService = AiLifeProxyServiceManager.getInstance().getAiLifeServiceBinder();
        if (aiLifeService == null) {
            Log.warn(true, TAG, "getHandoverStatus aiLifeService is null");
            return -1;
        }

        // Checked after the binder; a failed isServiceSupport(52) returns -1 without calling the
        // service.
        if (!AiLifeProxyServiceManager.getInstance().isServiceSupport(52)) {
            Log.warn(true, TAG, "getHandoverStatus version not match, ", -5);
            return -1;
        }
        // Defaults to -1 so the exception path returns it; a service that itself returns -1 cannot
        // be told apart from these failures.
        int state = -1;
        try {
            state = aiLifeService.getHandoverState();
        } catch (RemoteException e) {
            Log.error(true, TAG, "getHandoverStatus: RemoteException");
        }
        return state;
    }

    /**
     * wholeHouseUpgrade
     *
     * @param homeId      home ID to be upgraded
     * @param devices     devices list to be upgraded
     * @param baseCallback 升级结果回调
     */
    public void wholeHouseUpgrade(String homeId, WholeHouseUpgradeEntity devices, RequestCallback baseCallback) {
        if (baseCallback == null) {
            Log.warn(true, TAG, "wholeHouseUpgrade callback is null");
            return;
        }

        // homeId only needs to be non-empty here, with no checkParamIsLegal limit, and rejected
        // arguments report -1 rather than -4.
        if (TextUtils.isEmpty(homeId) || devices == null) {
            baseCallback.onResult(-1, "params is error");
            return;
        }

        IAiLifeCoreService aiLifeService = AiLifeProxyServiceManager.getInstance().getAiLifeServiceBinder();
        if (aiLifeService == null) {
            Log.warn(true, TAG, "wholeHouseUpgrade, aiLifeService is null");
            baseCallback.onResult(-1, "aiLifeService is null");
            return;
        }

        // Checked after the binder; a failed isServiceSupport(56) reports -5.
        if (!AiLifeProxyServiceManager.getInstance().isServiceSupport(56)) {
            Log.warn(true, TAG, "wholeHouseUpgrade version not match", -5);
            baseCallback.onResult(-5, "version is not match");
            return;
        }

        try {
            // The upgrade description is serialized to JSON; only code and message are returned to
            // the caller.
            aiLifeService.wholeHouseUpgrade(homeId, JsonUtil.toJsonString(devices), new LargeClientCallback() {
                @Override
                public void onResult(int errCode, String errMsg, String jsonStr) {
                    baseCallback.onResult(errCode, errMsg);
                }
            });
        } catch (RemoteException e) {
            Log.error(true, TAG, "wholeHouseUpgrade exception");
            baseCallback.onResult(-1, "wholeHouseUpgrade exception");
        }
    }

    /**
     * createRuleListCallback
     *
     * @param rules     rules
     * @return          LargeClientCallback
     */
    public final LargeClientCallback createRuleListCallback(final BaseCallback<List<RuleInfoEntity>> rules) {
        // Builds the reply adapter used by getRules: an empty reply becomes
        // CompatUtils.emptyList(), otherwise the array is parsed into RuleInfoEntity and forwarded
        // with the original code and message.
        return new LargeClientCallback() {
            @Override
            public void onResult(int errCode, String errMsg, String data) {
                List<RuleInfoEntity> result;
                if (TextUtils.isEmpty(data)) {
                    result = CompatUtils.emptyList();
                } else {
                    result = JsonUtil.parseArray(data, RuleInfoEntity.class);
                }
                rules.onResult(errCode, errMsg, result);
            }
        };
    }

    /**
     * Builds a pass-through adapter that forwards code, message and reply string unchanged;
     * directGetDevices uses it.
     */
    public final LargeClientCallback createStringCallback(final BaseCallback<String> baseCallback) {
        return new LargeClientCallback() {
            @Override
            public void onResult(int errCode, String errMsg, String data) {
                baseCallback.onResult(errCode, errMsg, data);
            }
        };
    }

    /**
     * createDeviceListCallback
     *
     * @param baseCallback             baseCallback
     * @return                         LargeClientCallback
     */
    public final LargeClientCallback createDeviceListCallback(
        final BaseCallback<List<HiLinkDeviceEntity>> baseCallback) {
        // Builds the adapter getDevices uses: an empty reply becomes CompatUtils.emptyList(),
        // otherwise the array is parsed into HiLinkDeviceEntity items and forwarded with the
        // original code and message.
        return new LargeClientCallback() {
            @Override
            public void onResult(int errCode, String errMsg, String data) {
                List<HiLinkDeviceEntity> result;
                if (TextUtils.isEmpty(data)) {
                    result = CompatUtils.emptyList();
                } else {
                    result = JsonUtil.parseArray(data, HiLinkDeviceEntity.class);
                }
                baseCallback.onResult(errCode, errMsg, result);
            }
        };
    }
}
