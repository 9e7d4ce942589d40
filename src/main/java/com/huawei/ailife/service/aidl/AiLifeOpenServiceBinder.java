/*
 * Implements the server side of an AIDL open service: binder calls are admitted in onTransact
 * through a privacy-sign check and a caller check (transaction code 1 skips both), and most
 * methods then check scope keys against the calling uid and pid, validate their arguments and hand
 * the work to a singleton manager or helper. Those delegates answer through lambdas or
 * BaseCallback objects that relay (code, message, data) to the client's ICommCallback. Most
 * results go through commonCallback, which turns non-string data into JSON and posts the call to
 * the main thread. setCallback instead calls on the current thread and retries when the reply is
 * too large for one binder transaction. Calling identity is only readable while the transaction is
 * running, so every uid, pid or package lookup happens synchronously, before the asynchronous
 * delegate is started.
 */
package com.huawei.ailife.service.aidl;

import android.os.Binder;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcel;
import android.os.RemoteException;
import android.os.SystemClock;
import android.os.TransactionTooLargeException;
import android.text.TextUtils;

import com.huawei.hilink.framework.aidl.ICommCallback;
import com.huawei.iotplatform.appcommon.base.openapi.callback.BaseCallback;
import com.huawei.iotplatform.appcommon.base.openapi.log.Log;
import com.huawei.iotplatform.appcommon.base.openapi.utils.CommonLibUtil;
import com.huawei.iotplatform.appcommon.base.openapi.utils.JsonUtil;
import com.huawei.iotplatform.appcommon.base.openapi.utils.ObjectConvertUtil;
import com.huawei.iotplatform.appcommon.base.openapi.utils.PackageUtil;
import com.huawei.iotplatform.appcommon.base.openapi.utils.StringUtil;
import com.huawei.iotplatform.appcommon.base.openapi.utils.ThreadPoolUtil;
import com.huawei.iotplatform.appcommon.devicemanager.openapi.DeviceMgrOpenApi;
import com.huawei.iotplatform.appcommon.homebase.db.store.ClientAppManager;
import com.huawei.iotplatform.appcommon.homebase.db.store.HomeSkillDbManager;
import com.huawei.iotplatform.appcommon.homebase.db.store.SkillServiceHelpDbManager;
import com.huawei.iotplatform.appcommon.homebase.openapi.entity.ClientInfoEntity;
import com.huawei.iotplatform.appcommon.homebase.openapi.entity.HomeSkill;
import com.huawei.iotplatform.appcommon.homebase.openapi.entity.SkillServiceEntity;
import com.huawei.iotplatform.appcommon.homebase.openapi.manager.ClientManager;
import com.huawei.smarthome.homehub.kit.entity.CentralException;

import java.util.List;
import java.util.Map;

import unnamed.CallEventCollector;
import unnamed.CallerVerifier;
import unnamed.AccountFacade;
import unnamed.AuthHomeManager;
import unnamed.BleDeviceCommander;
import unnamed.ClientActionHandler;
import unnamed.CommCallbackRequest;
import unnamed.DeviceAlarmManager;
import unnamed.DeviceBindingManager;
import unnamed.DeviceGatewayUtils;
import unnamed.DeviceQueryManager;
import unnamed.DeviceReport;
import unnamed.DeviceScanner;
import unnamed.HomeEventManager;
import unnamed.HomeLocationManager;
import unnamed.HomeSkillHelper;
import unnamed.HouseSceneClient;
import unnamed.MetaDataHelper;
import unnamed.PrivacySignManager;
import androidx.annotation.RequiresApi;
import unnamed.ScanSessionManager;
import unnamed.ScopeChecker;
import unnamed.SkillDeviceHelper;
import unnamed.SkillMessageTask;
import unnamed.SmartDeviceController;
import unnamed.SpeakerRequestHandler;
import unnamed.SubsystemManager2;
import unnamed.WeatherService;

public final class AiLifeOpenServiceBinder extends IAiLifeOpenService.Stub {
    /**
     * Pause in milliseconds, passed to SystemClock.sleep, between attempts after a
     * TransactionTooLargeException.
     */
    private static final long DELAY_TIME = 10;

    /**
     * Retry budget given to onRetryResponse: with a start count of 3 a payload that stays too
     * large is tried four times (3, 2, 1, 0), with three 10 ms sleeps between attempts.
     */
    private static final int MAX_RETRY_COUNT = 3;

    /**
     * Used both as the log tag and as the first argument of every onResult call.
     */
    private static final String TAG = "AiLifeOpenServiceBinder";

    /**
     * Delivers on the current thread after onResponse turns data into a string; a RemoteException,
     * such as one from a dead client, is logged and swallowed so the calling code goes on.
     */
    private void callback(ICommCallback callback, int code, String message, Object data) {
        try {
            callback.onResult(TAG, code, message, onResponse(data));
        } catch (RemoteException e) {
            Log.error(true, TAG, "commonCallback exception.");
        }
    }

    /**
     * A null callback drops the result silently. Otherwise delivery always ends on the main
     * thread, either directly or by posting, so results from this path reach clients in the order
     * they were posted.
     */
    private void commonCallback(ICommCallback callback, int code, String message, Object data) {
        if (callback == null) {
            return;
        }
        // Already on the main thread: call straight away instead of queuing behind other
        // main-thread work.
        if (ThreadPoolUtil.isMainThread()) {
            callback(callback, code, message, data);
        } else {
            ThreadPoolUtil.executeInMainThread(() -> callback(callback, code, message, data));
        }
    }

    /**
     * Shared precondition for the auth-home queries, checked in order: login (110, "not login"),
     * then the ThirdOpen scope, then a non-null param (-4). Returns true only when all three pass.
     */
    private boolean isDataValid(Bundle param, ICommCallback callback) {
        String errMessage = "";
        int errCode = 0;
        if (!AccountFacade.isLoginSuccess()) {
            errCode = 110;
            errMessage = "not login";
        } else {
            // isSupportScope has already reported -6 to the client, so return here to avoid a
            // second callback.
            if (!isSupportScope(callback, "com.huawei.ailife.ThirdOpen")) {
                return false;
            }
            if (param != null) {
                return true;
            }
            errCode = -4;
            errMessage = "param is null";
        }
        // Reached only on the not-login and null-param paths, and both set a code and message
        // first.
        commonCallback(callback, errCode, errMessage, "");
        return false;
    }

    /**
     * The varargs keys go to checkScope2 together with the caller's uid and pid, which are valid
     * only during the binder transaction, so callers must run this before any asynchronous step.
     * With a null callback (synchronous getters and listener subscriptions) a failure is only
     * logged and the method returns its default.
     */
    private boolean isSupportScope(ICommCallback callback, String... scopeKeys) {
        if (ScopeChecker.getInstance().checkScope2(Binder.getCallingUid(), Binder.getCallingPid(), scopeKeys)) {
            return true;
        }
        if (callback != null) {
            commonCallback(callback, -6, "no scope", "");
        }
        Log.info(true, TAG, "scope check failed");
        return false;
    }

    /**
     * Turns callback data into the wire string: null becomes "", a String passes through as is,
     * and anything else is serialized with JsonUtil. So a String that onResponse has already
     * produced is not wrapped in quotes a second time.
     */
    private String onResponse(Object object) {
        if (object == null) {
            return "";
        }
        if (object instanceof String) {
            return (String) object;
        }
        return JsonUtil.toJsonString(object);
    }

    // Retries after a short pause while the payload is too large for the binder transaction.
    private void onRetryResponse(ICommCallback callback, int errCode, String msg, String data, int count) {
        // Tries to deliver; count is the number of retries left, and the recursion depth is
        // bounded by it.
        try {
            callback.onResult(TAG, errCode, msg, data);
        } catch (TransactionTooLargeException e) {
            Log.error(true, TAG, "onRetryResponse, large Exception, length:", StringUtil.getLength(data),
                ", count:", count);
            if (count > 0) {
                // Blocks the thread that delivers the result, up to 30 ms in total with the
                // default budget.
                SystemClock.sleep(DELAY_TIME);
                onRetryResponse(callback, errCode, msg, data, count - 1);
            }
        } catch (RemoteException e) {
            Log.error(true, TAG, "onRetryResponse, RemoteException");
        }
    }

    /**
     * Same string conversion as onResponse, but it delivers on the calling thread and goes through
     * the too-large retry; a null callback is ignored.
     */
    final void setCallback(ICommCallback callback, int errorCode, String msg, Object data) {
        if (callback == null) {
            return;
        }
        String dataStr = "";
        if (data != null) {
            if (data instanceof String) {
                dataStr = (String) data;
            } else {
                dataStr = JsonUtil.toJsonString(data);
            }
        }
        onRetryResponse(callback, errorCode, msg, dataStr, MAX_RETRY_COUNT);
    }

    @Override
    public void attach(List<String> groupIds, Bundle param, ICommCallback callback) {
        // attach and detach share scanNearbyDevices and differ only in the mode value: 1 here, 2
        // in detach.
        if (!isSupportScope(callback, "com.huawei.ailife.RequestCloud")) {
            return;
        }
        DeviceQueryManager.getInstance()
            .scanNearbyDevices(groupIds, 1,
                (errCode, msg, attachData) -> commonCallback(callback, errCode, msg, onResponse(attachData)));
    }

    @Override
    public void authHomes(Bundle param, ICommCallback callback) {
        Log.info(true, TAG, "authHomes start");
        int uid = Binder.getCallingUid();
        if (!isSupportScope(callback, "com.huawei.ailife.RequestCloud")) {
            return;
        }
        // The client is notified first; onAuthHomesSuccess then runs with the same param bundle
        // only when the result code is 0.
        AuthHomeManager.getInstance().authHomes(param, (errCode, msg, rsp) -> {
            Log.info(true, TAG, "authHomes errCode = ", errCode, " msg = ", msg);
            commonCallback(callback, errCode, msg, rsp);
            if (errCode == 0) {
                AuthHomeManager.getInstance().onAuthHomesSuccess(param);
            }
        });
    }

    @Override
    public void connectBle(String mac, String productId, String deviceId, Bundle param, ICommCallback callback) {
        // Products reported as dual-connect go through the gateway utility, which receives the raw
        // client callback and not the main-thread wrapper.
        if (DeviceGatewayUtils.isDualConnectDevice(productId)) {
            DeviceGatewayUtils.connectDevice(productId, deviceId, callback);
            return;
        }
        // All other products go to BleDeviceCommander with the flag set to true, and the result
        // comes back through commonCallback.
        BleDeviceCommander.getInstance()
            .unbindDevice(mac, productId, deviceId, true, (errCode, msg, bleConnect) -> commonCallback(callback, errCode,
                msg, bleConnect));
    }

    @Override
    public void controlSubsystem(int mode, String srcType, Bundle param, ICommCallback callback)
        throws RemoteException {
        if (!isSupportScope(callback, "com.huawei.ailife.SubsystemControl")) {
            Log.warn(true, TAG, "controlSubsystem checkScope failed.");
            return;
        }
        // The result goes through setCallback, so it is delivered on whatever thread the subsystem
        // manager calls back on, with large-payload retry.
        SubsystemManager2.getInstance().sendControl(mode, srcType, param, new BaseCallback<String>() {
            @Override
            public void onResult(int code, String msg, String result) {
                setCallback(callback, code, msg, result);
            }
        });
    }

    @Override
    public void detach(List<String> groupIds, Bundle param, ICommCallback callback) {
        if (!isSupportScope(callback, "com.huawei.ailife.RequestCloud")) {
            return;
        }
        // Mode 2 of the shared scan call; see attach for mode 1.
        DeviceQueryManager.getInstance()
            .scanNearbyDevices(groupIds, 2,
                (errCode, msg, disconnectData) -> commonCallback(callback, errCode, msg, onResponse(disconnectData)));
    }

    @Override
    public void disconnectBle(String mac, String productId, String deviceId, Bundle param) {
        // Fire-and-forget: no callback, and the routing matches connectBle.
        if (DeviceGatewayUtils.isDualConnectDevice(productId)) {
            DeviceGatewayUtils.disconnectDevice(productId, deviceId);
            return;
        }
        BleDeviceCommander.getInstance().closeBleSession(mac, productId, deviceId, param);
    }

    @Override
    public void executeAction(String deviceId, String profileId, Bundle param, ICommCallback callback) {
        // Arguments are checked before the scope, so empty ids get -4 even from a caller without
        // scope.
        if (TextUtils.isEmpty(deviceId) || TextUtils.isEmpty(profileId)) {
            commonCallback(callback, -4, "parameter invalid", "");
            return;
        }
        if (!isSupportScope(callback, "com.huawei.ailife.RequestCloud", "com.huawei.ailife.CloudControl")) {
            return;
        }
        // Every package that shares the caller's uid and pid is collected; the device must be
        // supported for that list, otherwise the caller gets -10.
        List<String> packageList = ClientManager.getInstance().getPackageListByPid(Binder.getCallingUid(),
            Binder.getCallingPid());
        if (!ClientAppManager.getInstance().isDeviceSupport(packageList, deviceId)) {
            commonCallback(callback, -10, "device not support", "");
            return;
        }
        DeviceQueryManager.getInstance().sendDeviceCommand(deviceId, profileId, param, (errCode, msg, data) -> {
            commonCallback(callback, errCode, msg, data);
        });
    }

    /**
     * Runs the same login, scope and null-param checks as isDataValid, written out inline, and
     * then also requires a non-empty "scene_id".
     */
    @Override
    public void executeAuthHomeScene(Bundle param, ICommCallback callback) {
        Log.info(true, TAG, "executeAiLfeHomeScene start");
        if (!AccountFacade.isLoginSuccess()) {
            commonCallback(callback, 110, "not login", "");
            return;
        }
        int uid = Binder.getCallingUid();
        if (!isSupportScope(callback, "com.huawei.ailife.ThirdOpen")) {
            return;
        }
        if (param == null) {
            commonCallback(callback, -4, "param is null", "");
            return;
        }
        String scenarioId = param.getString("scene_id");
        if (TextUtils.isEmpty(scenarioId)) {
            commonCallback(callback, -4, "scenarioId is empty", "");
            return;
        }
        HouseSceneClient.executeScene(scenarioId, (errCode, msg, data) -> {
            Log.info(true, TAG, "executeAiLfeHomeScene errCode = ", errCode, " msg = ", msg);
            commonCallback(callback, errCode, msg, data);
        });
    }

    /**
     * A null param gets -1 here, not the -4 used elsewhere. Routing depends on "intentType", which
     * defaults to 1: the value 0 takes the home-skill path, and any other value, for example 2,
     * takes the skill-device path.
     */
    @Override
    public void executeIntent(String homeId, String intentName, Bundle param, ICommCallback callback) {
        int uid = Binder.getCallingUid();
        if (!isSupportScope(callback, "com.huawei.ailife.RequestCloud", "com.huawei.ailife.CloudControl")) {
            return;
        }
        if (param == null) {
            commonCallback(callback, -1, "param invalid", "");
            return;
        }
        String customData = param.getString("customData", "");
        int intentType = param.getInt("intentType", 1);
        // Home-skill path: on code 0, executeIntentData records homeId, srcSkillId, intentName,
        // roomId and customData before the client is told.
        if (intentType == 0) {
            String srcSkillId = param.getString("homeSkillId", "");
            String roomId = param.getString("roomId", "");
            HomeSkillHelper.getInstance()
                .executeIntent(param, intentName, homeId, (errCode, msg, data) -> {
                    if (errCode == 0) {
                        HomeSkillHelper.getInstance()
                            .executeIntentData(homeId, srcSkillId, intentName, roomId, customData);
                    }
                    commonCallback(callback, errCode, msg, data);
                });
        } else {
            // "devices" holds a JSON array of device id strings, parsed into a list for the
            // skill-device path.
            String devicesStr = param.getString("devices", "");
            List<String> devices = JsonUtil.parseArray(devicesStr, String.class);
            SkillDeviceHelper.getInstance()
                .executeSkill(homeId, intentName, devices, customData,
                    (errCode, msg, data) -> commonCallback(callback, errCode, msg, data));
        }
    }

    /**
     * Synchronous variant: it returns "" on a failed scope check because there is no callback to
     * report through; the attach profile is looked up for the caller's package name.
     */
    @Override
    public String getAttachInfo(List<String> groupIds, Bundle param) {
        if (!isSupportScope(null, "com.huawei.ailife.RequestCloud")) {
            return "";
        }
        String callerName = PackageUtil.getPackageNameByUid(Binder.getCallingUid());
        return DeviceQueryManager.getInstance().getAttachProfileJson(callerName, groupIds);
    }

    @Override
    public void getAuthHomeScenes(Bundle param, ICommCallback callback) {
        Log.info(true, TAG, "getAiLfeHomeScene start");
        if (!isDataValid(param, callback)) {
            return;
        }
        // isDataValid has confirmed param is non-null, so reading from it is safe here.
        String homeId = param.getString("home_id");
        if (TextUtils.isEmpty(homeId)) {
            commonCallback(callback, -4, "homeId is empty", "");
            return;
        }
        HouseSceneClient.fetchScenes(homeId, (errCode, msg, data) -> {
            Log.info(true, TAG, "getAiLfeHomeScene errCode = ", errCode, " msg = ", msg);
            commonCallback(callback, errCode, msg, data);
        });
    }

    /**
     * Resolves the third_id to query: a caller that is not a system service gets its own package
     * name, whatever it sent, so only system services can query on behalf of another id.
     */
    @Override
    public void getAuthHomes(Bundle param, ICommCallback callback) {
        Log.info(true, TAG, "getAiLifeAuthHomes start");
        if (!isDataValid(param, callback)) {
            return;
        }
        int uid = Binder.getCallingUid();
        String thirdId = param.getString("third_id");
        // fuzzyData masks the id before it is logged.
        Log.info(true, TAG, "getAuthHomes thirdId = ", CommonLibUtil.fuzzyData(thirdId));
        if (!PackageUtil.isSystemService(uid)) {
            thirdId = PackageUtil.getPackageNameByUid(uid);
        }
        if (TextUtils.isEmpty(thirdId)) {
            commonCallback(callback, -4, "thirdId is empty", "");
            return;
        }
        // The bundle is rewritten with the resolved id because updateAuthHomes later reads this
        // same bundle together with the homes response.
        param.putString("third_id", thirdId);
        DeviceMgrOpenApi.getHomes((errCode, msg, rsp) -> {
            Log.info(true, TAG, "getAiLifeAuthHomes errCode = ", errCode, " msg = ", msg);
            AuthHomeManager.getInstance().updateAuthHomes(param, rsp);
            commonCallback(callback, errCode, msg, rsp);
        }, PackageUtil.getPackageNameByUid(Binder.getCallingUid()));
    }

    @Override
    public void getDeviceAlarmState(String homeId, String deviceId, Bundle param, ICommCallback callback) {
        if (!isSupportScope(callback, "com.huawei.ailife.RequestCloud")) {
            return;
        }
        // Collected before the argument check so the lookup runs while the calling identity is
        // still valid.
        List<String> callingPkgList = ClientManager.getInstance().getPackageListByPid(Binder.getCallingUid(),
            Binder.getCallingPid());
        // Despite the name, deviceId carries a JSON array of device ids; a null or empty list gets
        // -4.
        List<String> deviceIds = JsonUtil.parseArray(deviceId, String.class);
        if (deviceIds == null || deviceIds.isEmpty()) {
            commonCallback(callback, -4, "alarm types empty", "");
            return;
        }
        DeviceAlarmManager.getInstance().getAlarmEntities(homeId, deviceIds, callingPkgList,
            (errCode, msg, alarmEntities) -> {
                commonCallback(callback, errCode, msg, alarmEntities);
            });
    }

    @Override
    public void getDeviceByService(int type, String param, Bundle extendParam, ICommCallback callback) {
        if (!isSupportScope(callback, "com.huawei.ailife.RequestCloud")) {
            return;
        }
        if (TextUtils.isEmpty(param)) {
            commonCallback(callback, -4, "param invalid", "");
            return;
        }
        int uid = Binder.getCallingUid();
        List<String> callingPkgList = ClientManager.getInstance().getPackageListByPid(uid, Binder.getCallingPid());
        // The caller's package list goes with the request so the query can be limited to what
        // those packages may see.
        DeviceQueryManager.getInstance().getDevicesByType(type, callingPkgList, param,
            (errCode, msg, devices) -> commonCallback(callback, errCode, msg, devices));
    }

    @Override
    public void getDeviceHistory(Bundle param, ICommCallback callback) {
        Log.info(true, TAG, "getDeviceHistory");
        // Passes the bundle straight through; getHistoryProfileData is the variant that also sends
        // the caller's package list.
        DeviceQueryManager.getInstance().getDeviceHistory(param, (errCode, msg, deviceHistory) -> {
            commonCallback(callback, errCode, msg, deviceHistory);
        });
    }

    @Override
    public void getDeviceService(String deviceId, Bundle param, ICommCallback callback) {
        if (!isSupportScope(callback, "com.huawei.ailife.RequestCloud")) {
            return;
        }
        SkillDeviceHelper.getInstance()
            .queryServices(deviceId, param, (errCode, msg, profileList) -> {
                commonCallback(callback, errCode, msg, profileList);
            });
    }

    @Override
    public void getDevices(int modelType, Bundle param, ICommCallback callback) {
        if (!isSupportScope(callback, "com.huawei.ailife.RequestCloud")) {
            return;
        }
        int uid = Binder.getCallingUid();
        List<String> callingPkgList = ClientManager.getInstance().getPackageListByPid(uid, Binder.getCallingPid());
        DeviceQueryManager.getInstance()
            .getDevicesByMode(callingPkgList, modelType, new CommCallbackRequest<>(callback, 0));
    }

    @Override
    public String getExtendData(String deviceId, Bundle param) {
        // Synchronous lookup that returns whatever string the device query manager produces.
        return DeviceQueryManager.getInstance().getDeviceInfo(deviceId, param);
    }

    @Override
    public void getHiLinkDevice(int modelType, String deviceId, Bundle param, ICommCallback callback) {
        int uid = Binder.getCallingUid();
        if (!isSupportScope(callback, "com.huawei.ailife.RequestCloud")) {
            return;
        }
        List<String> callingPkgList = ClientManager.getInstance().getPackageListByPid(uid, Binder.getCallingPid());
        DeviceQueryManager.getInstance().getDeviceByMode(callingPkgList, modelType, deviceId,
            (errCode, msg, object) -> {
                Log.info(true, TAG, "getHiLinkDevice errorCode ", errCode, "; msg:", msg);
                // A failure or a null object is sent as "" so the client never gets JSON for null.
                commonCallback(callback, errCode, msg,
                    (errCode == 0 && (object != null)) ? object : "");
            });
    }

    @Override
    public void getHistoryProfileData(String deviceId, String srcService, Bundle extendParam, ICommCallback callback) {
        int uid = Binder.getCallingUid();
        if (!isSupportScope(callback, "com.huawei.ailife.RequestCloud")) {
            return;
        }
        List<String> callingPkgList = ClientManager.getInstance().getPackageListByPid(uid, Binder.getCallingPid());
        DeviceQueryManager.getInstance().getDeviceHistory(callingPkgList, deviceId, srcService, extendParam,
            (errCode, msg, deviceHistory) -> commonCallback(callback, errCode, msg, deviceHistory));
    }

    @Override
    public void getHomeInfo(Bundle param, ICommCallback callback) {
        if (!isSupportScope(callback, "com.huawei.ailife.RequestCloud")) {
            return;
        }
        // The caller's package name is resolved now, before the asynchronous home lookup starts.
        DeviceMgrOpenApi.getHomes((errCode, msg, hiHomeInfoEntity) -> commonCallback(callback, errCode, msg,
            hiHomeInfoEntity), PackageUtil.getPackageNameByUid(Binder.getCallingUid()));
    }

    @Override
    public void getHomeSkill(String skillId, Bundle param, ICommCallback callback) {
        int uid = Binder.getCallingUid();
        if (!isSupportScope(callback, "com.huawei.ailife.RequestCloud")) {
            return;
        }
        HomeSkillHelper.getInstance()
            .getHomeSkill(skillId, param, (errCode, msg, rsp) -> commonCallback(callback, errCode, msg, rsp));
    }

    /**
     * Builds a MessageQuery from the bundle and runs it as a parallel task. Missing keys default
     * to cursor 0, pageSize 0, deviceId "" and isRead false, and "msgIds" is a JSON array of ids.
     */
    @Override
    public void getHomeSkillMessage(String homeId, String skillSrcId, Bundle param, ICommCallback callback) {
        if (!isSupportScope(callback, "com.huawei.ailife.RequestCloud")) {
            return;
        }
        if (param == null) {
            commonCallback(callback, -4, "parameter invalid", "");
            return;
        }
        String messageType = param.getString("messageType");
        String type = param.getString("type");
        int cursor = param.getInt("cursor", 0);
        int pageSize = param.getInt("pageSize", 0);
        String deviceId = param.getString("deviceId", "");
        String msgIds = param.getString("msgIds", "");
        List<String> msgIdList = JsonUtil.parseArray(msgIds, String.class);
        boolean isRead = param.getBoolean("isRead", false);

        SkillMessageTask.MessageQuery condition = new SkillMessageTask.MessageQuery();
        condition.messageType = messageType;
        condition.scope = type;
        condition.cursor = cursor;
        condition.pageSize = pageSize;
        condition.deviceId = deviceId;
        condition.msgIds = msgIdList;
        condition.read = isRead;
        // serviceType is filled only when the skill is in the local skill store; otherwise the
        // query goes out without it.
        HomeSkill homeSkill = HomeSkillDbManager.getInstance().get(skillSrcId);
        if (homeSkill != null) {
            condition.serviceType = homeSkill.getType();
        }
        SkillMessageTask task = new SkillMessageTask(homeId, condition,
            (errCode, msg, rsp) -> commonCallback(callback, errCode, msg, rsp));
        task.executeParallel();
    }

    /**
     * Resolves the skill's type through two local stores; a miss in either one gets -1 "service
     * not found". The null data on the second miss becomes "" in onResponse, so both misses look
     * the same to the client.
     */
    @Override
    public void getIntents(String skillId, Bundle param, ICommCallback callback) {
        int uid = Binder.getCallingUid();
        if (!isSupportScope(callback, "com.huawei.ailife.RequestCloud")) {
            return;
        }
        HomeSkill homeSkill = HomeSkillDbManager.getInstance().get(skillId);
        if (homeSkill == null) {
            commonCallback(callback, -1, "service not found", "");
            return;
        }
        SkillServiceEntity serviceEntity = SkillServiceHelpDbManager.getInstance().get(homeSkill.getType());
        if (serviceEntity == null) {
            commonCallback(callback, -1, "service not found", null);
        } else {
            commonCallback(callback, 0, "success", serviceEntity.getIntentInfo());
        }
    }

    @Override
    public void getLocation(String homeId, Bundle param, ICommCallback callback) {
        int uid = Binder.getCallingUid();
        if (!isSupportScope(callback, "com.huawei.ailife.RequestCloud")) {
            return;
        }

        // Package name is taken from the uid read before the scope check, while still inside the
        // transaction.
        String packageName = PackageUtil.getPackageNameByUid(uid);
        if (TextUtils.isEmpty(homeId)) {
            commonCallback(callback, -4, "homeId empty", "");
            return;
        }

        HomeLocationManager.getInstance()
            .queryHomeLocation(homeId, packageName, (retCode, msg, locationEntity) -> {
                Log.info(true, TAG, "getHomeLocation result:", retCode);
                // Fallback: a non-zero code or a null entity from the location manager sends the
                // request to DeviceQueryManager, and the client sees the fallback's code and data
                // instead.
                if (retCode != 0 || locationEntity == null) {
                    DeviceQueryManager.getInstance().getHomeLocation(homeId,
                        (errCode, message, object) -> commonCallback(callback, errCode, message, object));
                    return;
                }
                Log.info(true, TAG, "getHomeLocation success:");
                commonCallback(callback, retCode, msg, locationEntity);
            });
    }

    /**
     * metaType selects the lookup: 0 device model, 1 product, 2 type. Any other value returns "",
     * and a null from a helper also becomes "" through onResponse.
     */
    @Override
    public String getMetaData(int metaType, String state, Bundle param) {
        if (!isSupportScope(null, "com.huawei.ailife.RequestCloud")) {
            return "";
        }
        String data = "";
        switch (metaType) {
            case 0:
                data = MetaDataHelper.getInstance().getDeviceModelMetaData(state);
                break;
            case 1:
                data = MetaDataHelper.getInstance().getProductMetaData(state);
                break;
            case 2:
                data = MetaDataHelper.getInstance().getTypeMetaData(state);
                break;
            default:
                break;
        }
        return onResponse(data);
    }

    @Override
    public void getProfileData(int modeType, List<String> services, String header, Bundle param,
        ICommCallback callback) {
        if (!isSupportScope(callback, "com.huawei.ailife.RequestCloud")) {
            return;
        }
        // Here header serves as the device id checked against the caller's packages; unsupported
        // gets -10.
        if (!ClientAppManager.getInstance()
            .isDeviceSupport(ClientManager.getInstance()
                .getPackageListByPid(Binder.getCallingUid(), Binder.getCallingPid()), header)) {
            commonCallback(callback, -10, "device not support", "");
            return;
        }
        DeviceQueryManager.getInstance()
            .getServiceList(modeType, services, header, new CommCallbackRequest<>(callback, 0));
    }

    @Override
    public void getProfileDataByService(int type, String param, Bundle extendParam, ICommCallback callback) {
        if (!isSupportScope(callback, "com.huawei.ailife.RequestCloud")) {
            return;
        }
        if (TextUtils.isEmpty(param)) {
            commonCallback(callback, -4, "param invalid", "");
            return;
        }
        int uid = Binder.getCallingUid();
        List<String> callingPkgList = ClientManager.getInstance().getPackageListByPid(uid, Binder.getCallingPid());
        // Same scope, argument and caller-package handling as getDeviceByService, but returns
        // profile data.
        DeviceQueryManager.getInstance().getProfileDataByService(type, callingPkgList, param, extendParam,
            (errCode, msg, devices) -> commonCallback(callback, errCode, msg, devices));
    }

    @Override
    public void getRoomInfo(String homeId, Bundle param, ICommCallback callback) {
        int uid = Binder.getCallingUid();
        if (!isSupportScope(callback, "com.huawei.ailife.RequestCloud")) {
            return;
        }
        // An empty homeId gets -1 here, unlike the -4 used by getLocation and getWeather.
        if (TextUtils.isEmpty(homeId)) {
            commonCallback(callback, -1, "invalid homeId", "");
            return;
        }
        DeviceMgrOpenApi.getRooms(homeId, (errCode, msg, rooms) -> commonCallback(callback, errCode, msg, rooms));
    }

    /**
     * Only validates its inputs and looks nothing up. An empty homeId, the literal "default" or
     * empty content gets -1 "fail", anything else gets 0 "success", and the data is always "".
     */
    @RequiresApi(api = Build.VERSION_CODES.N)
    @Override
    public void getRoomNfcInfo(String homeId, String content, ICommCallback callback) {
        if (!isSupportScope(callback, "com.huawei.ailife.RequestCloud")) {
            return;
        }

        String msg = null;
        int code = -1;
        if (TextUtils.isEmpty(homeId) || TextUtils.equals(homeId, "default") || TextUtils.isEmpty(content)) {
            msg = "fail";
        } else {
            code = 0;
            msg = "success";
        }
        commonCallback(callback, code, msg, "");
    }

    @Override
    public void getSubsystem(int modeType, Bundle param, ICommCallback callback) throws RemoteException {
        if (!isSupportScope(callback, "com.huawei.ailife.SubsystemRequest")) {
            Log.warn(true, TAG, "getSubsystem checkScope failed");
            return;
        }
        // The report list is serialized to JSON by setCallback and delivered on the manager's
        // callback thread.
        SubsystemManager2.getInstance()
            .getSubsystem(modeType, param, new BaseCallback<List<DeviceReport>>() {
                @Override
                public void onResult(int code, String msg, List<DeviceReport> result) {
                    setCallback(callback, code, msg, result);
                }
            });
    }

    @Override
    public void getUserSettingData(Bundle param, ICommCallback callback) {
        if (!isSupportScope(callback, "com.huawei.ailife.RequestCloud")) {
            return;
        }
        DeviceQueryManager.getInstance()
            .loadUserSettingData((errCode, msg, object) -> commonCallback(callback, errCode, msg, object));
    }

    @Override
    public void getWeather(String homeId, Bundle param, ICommCallback callback) {
        Log.info(true, TAG, "getWeather");
        int uid = Binder.getCallingUid();
        if (!isSupportScope(callback, "com.huawei.ailife.RequestCloud")) {
            return;
        }

        String packageName = PackageUtil.getPackageNameByUid(uid);
        if (TextUtils.isEmpty(homeId)) {
            commonCallback(callback, -4, "homeId empty", "");
            return;
        }

        // Package name is resolved before the asynchronous query because the calling uid is gone
        // once the binder call returns.
        WeatherService.getInstance()
            .queryWeather(homeId, packageName, (retCode, msg, weatherInfo) -> {
                // Unlike getLocation, this checks only for a non-null result, so a non-null
                // weatherInfo is delivered even with a non-zero retCode; a null one falls back to
                // the home weather from DeviceQueryManager.
                if (weatherInfo != null) {
                    commonCallback(callback, retCode, msg, weatherInfo);
                    return;
                }
                DeviceQueryManager.getInstance().getHomeWeather(homeId,
                    (errCode, message, object) -> commonCallback(callback, errCode, message, object));
            });
    }

    @Override
    public void getWiseDeviceToken(ICommCallback callback) {
        // A null callback returns before the scope check because no result could be delivered.
        if (callback == null) {
            return;
        }
        if (!isSupportScope(callback, "com.huawei.ailife.RequestCloud")) {
            return;
        }
        String callerName = PackageUtil.getPackageNameByUid(Binder.getCallingUid());
        // No package name can be resolved for the uid, so -1 is reported instead of requesting a
        // token.
        if (TextUtils.isEmpty(callerName)) {
            commonCallback(callback, -1, "no caller package name.", "");
        } else {
            DeviceQueryManager.getInstance().getTokenIdentity(callerName, new CommCallbackRequest<>(callback, 0));
        }
    }

    @Override
    public int internalAction(int actionType, Bundle param) {
        // Returns the handler's integer result directly to the remote caller.
        return ClientActionHandler.getInstance().executeAction(actionType, param);
    }

    @Override
    public boolean isAuthorized(Bundle param) {
        // Returns true for any param, including null.
        return true;
    }

    @Override
    public void moveDevice(String srcGroupId, String destGroupId, List<String> deviceIds, Bundle param,
        ICommCallback callback) {
        if (callback == null) {
            Log.warn(true, TAG, "moveDevice callback is null!");
            return;
        }
        // A null or empty device list is rejected here, which guarantees that deviceIds.get(0)
        // below exists.
        if (TextUtils.isEmpty(srcGroupId) || TextUtils.isEmpty(destGroupId) ||
            deviceIds == null || deviceIds.isEmpty()) {
            Log.warn(true, TAG, "moveDevice invalid params!");
            setCallback(callback, -4, "moveDevices invalid params!", "");
            return;
        }

        // The result goes through setCallback, so it is delivered on the callback's thread with
        // large-payload retry.
        DeviceMgrOpenApi.addSingleDeviceToRoom(srcGroupId, destGroupId, deviceIds.get(0),
            new BaseCallback<Object>() {
                @Override
                public void onResult(int code, String msg, Object object) {
                    setCallback(callback, code, msg, object);
                }
            });
    }

    @Override
    public void multiDevsControl(String srcType, String mode, Bundle param, ICommCallback callback) {
        // Both strings are checked before the scope check, so empty input gets -4 even without
        // scope.
        if (TextUtils.isEmpty(srcType) || TextUtils.isEmpty(mode)) {
            commonCallback(callback, -4, "parameter invalid", "");
            return;
        }

        // Three scope keys are passed to checkScope2 together.
        if (!isSupportScope(callback, "com.huawei.ailife.RequestCloud", "com.huawei.ailife.CloudControl",
            "com.huawei.ailife.LocalControl")) {
            return;
        }
        SmartDeviceController.getInstance().controlMultiDevices(srcType, mode, param,
            (errCode, msg, data) -> commonCallback(callback, errCode, msg, data));
    }

    /**
     * Gatekeeper for every incoming transaction. Returning false tells the binder framework the
     * code was not handled, so the stub never dispatches to a method and the client gets no
     * callback.
     */
    @Override
    public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        // Transaction code 1 is passed through without the privacy and caller checks.
        if (code == 1) {
            return super.onTransact(code, data, reply, flags);
        }
        // First gate: the privacy-sign check for the calling uid and pid.
        if (!PrivacySignManager.getInstance()
            .isSignAllowed(Binder.getCallingUid(), Binder.getCallingPid(), true)) {
            Log.info(true, TAG, "onTransact isPrivacyCheckPass is false");
            return false;
        }
        // Second gate: caller verification, reached only after the privacy check passes.
        if (!CallerVerifier.getInstance().isCallerAllowed(Binder.getCallingUid(), Binder.getCallingPid())) {
            Log.info(true, TAG, "client no permission");
            return false;
        }
        // Only transactions that passed both gates are recorded, each under the service name and
        // its code.
        CallEventCollector.onCallEvent("AiLifeOpenService", code);
        return super.onTransact(code, data, reply, flags);
    }

    @Override
    public void oneKeyRegisterDevice(String homeId, String productId, String deviceId, ICommCallback callback) {
        if (!isSupportScope(callback, "com.huawei.ailife.DeviceAdd", "com.huawei.ailife.RequestCloud")) {
            return;
        }
        // The client info is built from the callback and passed to the binding manager along with
        // the device ids.
        ClientInfoEntity clientInfo = ClientManager.getInstance().collectClientInfo(null, callback);
        DeviceBindingManager.oneKeyRegisterDevice(homeId, productId, deviceId, clientInfo,
            (errCode, msg, data) -> commonCallback(callback, errCode, msg, data));
    }

    @Override
    public void scanLocalDevice(Bundle param, ICommCallback callback) {
        if (!isSupportScope(callback, "com.huawei.ailife.LocalControl")) {
            return;
        }
        DeviceQueryManager.getInstance()
            .scanLocalDevices(param, (errCode, msg, data) -> commonCallback(callback, errCode, msg, data));
    }

    @Override
    public void scanLocalSpeakerHost(Bundle param, ICommCallback callback) {
        if (!isSupportScope(callback, "com.huawei.ailife.LocalControl")) {
            return;
        }
        // This check runs after the scope check, and a null param or callback returns without any
        // reply.
        if (param == null || callback == null) {
            Log.warn(true, TAG, "params is invalid");
            return;
        }
        ClientInfoEntity clientInfo = ClientManager.getInstance().collectClientInfo(null, callback);
        // Session setup order: create a session for the client, then allocate a scanner for it; if
        // allocation fails the session is released before -1 is reported.
        String sessionId = ScanSessionManager.getInstance().createSession(clientInfo);
        DeviceScanner scanner = ScanSessionManager.getInstance().allocateScanSession(sessionId);
        if (scanner == null) {
            Log.warn(true, TAG, "scanLocalSpeakerHost,allocateScanSession failed");
            ScanSessionManager.getInstance().releaseSession(sessionId);
            commonCallback(callback, -1, "allocateScanSession failed", null);
            return;
        }
        // The client first gets code 9104 with the session id as its data; scan results arrive
        // later through further callbacks on the same object.
        commonCallback(callback, 9104, "sessionId", sessionId);
        Log.info(true, TAG, "scanLocalSpeakerHost enter");
        // The session id is stored in the bundle before the scan starts so the scanner can link
        // its results to this session.
        param.putString("session", sessionId);
        scanner.handleSpeakerHostScan(param, (errCode, msg, targetValue) -> {
            commonCallback(callback, errCode, msg, targetValue);
        });
    }

    @Override
    public void sendCommand(String locationType, String model, String reportStr, Bundle param, ICommCallback callback) {
        if (!isSupportScope(callback, "com.huawei.ailife.RequestCloud", "com.huawei.ailife.CloudControl")) {
            return;
        }
        List<String> callerPackages = ClientManager.getInstance().getPackageListByPid(Binder.getCallingUid(),
            Binder.getCallingPid());
        // locationType serves as the device id for both the support check and the dual-connect
        // test.
        if (!ClientAppManager.getInstance().isDeviceSupport(callerPackages, locationType)) {
            commonCallback(callback, -10, "device not support", "");
            return;
        }
        if (DeviceGatewayUtils.isDualConnectDevice(locationType)) {
            // The dual-connect path parses reportStr from JSON into a map and hands the raw
            // callback to the gateway utility.
            DeviceGatewayUtils.modifyDeviceProperty(locationType, model, JsonUtil.fromJsonObject(reportStr), callback);
            return;
        }
        DeviceQueryManager.getInstance().sendCommand(locationType, model, reportStr, param,
            (errCode, msg, data) -> commonCallback(callback, errCode, msg, data));
    }

    @Override
    public void setBlockDevices(String homeId, String skillSrcId, List<String> blockDevs, Bundle param,
        ICommCallback callback) {
        if (!isSupportScope(callback, "com.huawei.ailife.RequestCloud")) {
            return;
        }
        // Inside the result handler the cached skill from HomeSkillDbManager gets the new block
        // list before the client is told; a skill missing from the store is skipped.
        HomeSkillHelper.getInstance()
            .setBlockDevices(homeId, skillSrcId, blockDevs, (errCode, msg, rsp) -> {
                HomeSkill homeSkill = HomeSkillDbManager.getInstance().get(skillSrcId);
                if (homeSkill != null) {
                    homeSkill.setBlockDevices(blockDevs);
                }
                commonCallback(callback, errCode, msg, rsp);
            });
    }

    @Override
    public void smartSpeakerCloudRequest(Bundle param, ICommCallback callback) throws RemoteException {
        // Mode 0 selects the cloud request and smartSpeakerIotHomeRequest passes 1; both deliver
        // through callback directly, without commonCallback's main-thread hop.
        SpeakerRequestHandler.getInstance().handleSpeakerRequest(param, 0,
            (errCode, msg, params) -> callback(callback, errCode, msg, params));
    }

    @Override
    public void smartSpeakerIotHomeRequest(Bundle param, ICommCallback callback) throws RemoteException {
        SpeakerRequestHandler.getInstance().handleSpeakerRequest(param, 1,
            (errCode, msg, params) -> callback(callback, errCode, msg, params));
    }

    @Override
    public void startDeviceBind(String productId, String deviceName, String homeId, ICommCallback callback) {
        if (!isSupportScope(callback, "com.huawei.ailife.DeviceAdd", "com.huawei.ailife.RequestCloud")) {
            return;
        }
        ClientInfoEntity clientInfo = ClientManager.getInstance().collectClientInfo(null, callback);
        DeviceBindingManager.startDeviceBind(productId, deviceName, homeId, clientInfo,
            (errCode, msg, data) -> commonCallback(callback, errCode, msg, data));
    }

    @Override
    public void startDeviceScan(String locationType, ICommCallback callback) {
        if (!isSupportScope(callback, "com.huawei.ailife.DeviceAdd")) {
            return;
        }
        // Same client-info collection as startDeviceBind; only the DeviceAdd scope is checked.
        ClientInfoEntity clientInfo = ClientManager.getInstance().collectClientInfo(null, callback);
        DeviceBindingManager.startDeviceScan(locationType, clientInfo,
            (rc, msg, result) -> commonCallback(callback, rc, msg, result));
    }

    @Override
    public void stopDeviceBind() {
        if (!isSupportScope(null, "com.huawei.ailife.DeviceAdd", "com.huawei.ailife.RequestCloud")) {
            return;
        }
        // No callback exists here, so client info is collected with both arguments null.
        DeviceBindingManager.stopDeviceBind(ClientManager.getInstance().collectClientInfo(null, null));
    }

    @Override
    public void stopDeviceScan(String locationType) {
        if (!isSupportScope(null, "com.huawei.ailife.DeviceAdd")) {
            return;
        }
        DeviceBindingManager.stopDeviceScan(locationType);
    }

    /**
     * devicesId is a JSON array of device ids; an empty string, a failed parse or an empty list
     * returns silently without registering.
     */
    @Override
    public void subscribeAlarmEvent(String homeId, String devicesId, Bundle param,
        IDeviceAlarmEventListener listener) {
        if (!isSupportScope(null, "com.huawei.ailife.CloudControl", "com.huawei.ailife.RequestCloud")) {
            return;
        }
        if (TextUtils.isEmpty(devicesId)) {
            return;
        }
        List<String> deviceList = JsonUtil.parseArray(devicesId, String.class);
        if (deviceList == null || deviceList.isEmpty()) {
            return;
        }
        HomeEventManager.getInstance().registerAlarmEventListener(homeId, deviceList, listener);
    }

    @Override
    public void subscribeAuthHomesEvent(Bundle param, ICommCallback callback) {
        Log.info(true, TAG, "subscribeAuthHomesEvent start");
        // Registers the callback directly with AuthHomeManager.
        AuthHomeManager.getInstance().registerAuthHomesCallback(callback);
    }

    /**
     * With "type" equal to 1 the bundle itself describes a per-device registration. Otherwise
     * statusServices must be a JSON object whose values convertToMapList turns into string lists,
     * and an empty string registers nothing.
     */
    @Override
    public void subscribeDeviceEvent(String statusServices, Bundle param, IEventListener listener) {
        if (!isSupportScope(null, "com.huawei.ailife.CloudControl", "com.huawei.ailife.RequestCloud")) {
            return;
        }
        if (param != null && param.getInt("type", 0) == 1) {
            HomeEventManager.getInstance().registerDeviceListener(param, listener);
        } else {
            if (TextUtils.isEmpty(statusServices)) {
                return;
            }
            Map<String, Object> services = JsonUtil.fromJsonObject(statusServices);
            Map<String, List<String>> mapList = ObjectConvertUtil.convertToMapList(services, String.class);
            HomeEventManager.getInstance().registerEventListener(mapList, listener);
        }
    }

    /**
     * Accepts the call and returns without doing anything.
     */
    @Override
    public void subscribeDeviceServiceEvent(Bundle param, IEventListener listener) {
    }

    @Override
    public void subscribeLocationEvent(String homId, Bundle param, ILocationListener listener) {
        if (!isSupportScope(null, "com.huawei.ailife.CloudControl", "com.huawei.ailife.RequestCloud")) {
            return;
        }
        if (TextUtils.isEmpty(homId)) {
            return;
        }
        // A CentralException from registration is only logged; the caller is not told.
        try {
            HomeEventManager.getInstance().registerLocationListener(homId, listener);
        } catch (CentralException ex) {
            Log.error(true, TAG, "registerLocationListener fail");
        }
    }

    @Override
    public void subscribeSubsystemEvent(String attachesState, IEventListener listener) {
        if (!isSupportScope(null, "com.huawei.ailife.SubsystemRequest")) {
            Log.warn(true, TAG, "subscribeSubsystemEvent checkScope failed");
            return;
        }
        // Both an empty state string and a null listener end in the same logged warning.
        if (TextUtils.isEmpty(attachesState) || listener == null) {
            Log.warn(true, TAG, "subscribeSubsystemEvent subsystemMap is empty ", "or listener is null");
            return;
        }
        Map<String, Object> subsystemMap = JsonUtil.fromJsonObject(attachesState);
        // Same JSON-object-to-map-of-lists conversion as in subscribeDeviceEvent.
        Map<String, List<String>> listMap = ObjectConvertUtil.convertToMapList(subsystemMap, String.class);
        HomeEventManager.getInstance().registerSubsystemEventListener(listMap, listener);
    }

    /**
     * A null listener is ignored, and failures from either exception type are only logged.
     */
    @Override
    public void unSubscribeLocationEvent(Bundle param, ILocationListener listener) {
        if (listener == null) {
            return;
        }
        try {
            HomeEventManager.getInstance().unregisterLocationListener(listener);
        } catch (CentralException | RemoteException ex) {
            Log.error(true, TAG, "unSubscribeLocationEvent fail");
        }
    }

    @Override
    public void unsSubscribeAlarmEvent(Bundle param, IDeviceAlarmEventListener listener) {
        // A null listener returns before reaching the event manager.
        if (listener == null) {
            return;
        }
        HomeEventManager.getInstance().unregisterAlarmEventListener(listener);
    }

    /**
     * Accepts the call and returns without doing anything.
     */
    @Override
    public void unsubscribeDeviceServiceEvent(Bundle param, IEventListener listener) {
    }

    /**
     * Mirrors the routing in subscribeDeviceEvent: "type" 1 unregisters the per-device listener
     * with the bundle, while a null param or any other type unregisters the general event
     * listener, so clients should pass the same type they subscribed with.
     */
    @Override
    public void unsubscribeEvent(Bundle param, IEventListener listener) {
        if (param == null || param.getInt("type", 0) != 1) {
            HomeEventManager.getInstance().unregisterEventListener(listener);
        } else {
            HomeEventManager.getInstance().unregisterDeviceListener(param, listener);
        }
    }

    @Override
    public void unsubscribeSubsystemEvent(IEventListener listener) {
        if (!isSupportScope(null, "com.huawei.ailife.SubsystemRequest")) {
            Log.warn(true, TAG, "unsubscribeSubsystemEvent checkScope failed");
            return;
        }
        if (listener == null) {
            Log.info(true, TAG, "unsubscribeSubsystemEvent listener is null");
            return;
        }
        // Removes the listener with the same general unregister call that unsubscribeEvent uses.
        HomeEventManager.getInstance().unregisterEventListener(listener);
    }

    @Override
    public void updateSkillData(String skillSrcId, String data, Bundle param, ICommCallback callback) {
        // Forwards the skill id and data to the cloud sender, and the result reaches the client
        // through commonCallback.
        HomeSkillHelper.getInstance().sendSkillCloudData(skillSrcId, data,
            (errCode, msg, rsp) -> commonCallback(callback, errCode, msg, rsp));
    }
}
