/*
 * Forwards device, home, room, skill, attach, control and event-subscription requests to the
 * remote IAiLifeOpenService and delivers the replies to the caller. The public methods check their
 * inputs and build a Bundle of parameters, often as fastjson strings. They then pass a lambda or
 * RemoteApplier to AidlCallHelper, which supplies the service. The private helpers create an
 * ICommCallback.Stub, or a LargeCallback for the device list, that turns each reply into onFailure
 * or onSuccess. A reply code of 0 means success; any other code and its message are passed through
 * unchanged. Parsing failures and invalid input are reported locally with -1 or -4. Subscribe and
 * unsubscribe share SUB_LOCK, and the home-deliver calls are delegated to HomeDeliverManager.
 */
package com.huawei.ailife.service.kit.manager;

import android.os.Bundle;
import android.os.RemoteException;

import com.alibaba.fastjson.JSON;
import com.huawei.ailife.service.kit.callback.DataCallback;
import com.huawei.ailife.service.kit.callback.DeviceListener;
import com.huawei.ailife.service.kit.callback.LargeCallback;
import com.huawei.ailife.service.kit.callback.LocalScanListener;
import com.huawei.ailife.service.kit.model.AttachInfo;
import com.huawei.ailife.service.kit.model.DeviceControlParam;
import com.huawei.ailife.service.kit.model.HiLinkDevice;
import com.huawei.ailife.service.kit.model.HomeInfo;
import com.huawei.ailife.service.kit.model.LocalHiLinkDevice;
import com.huawei.ailife.service.kit.model.LocalScanParam;
import com.huawei.ailife.service.kit.model.RoomInfo;
import com.huawei.hilink.framework.kit.entity.ServiceEntity;
import com.huawei.ailife.service.kit.model.SkillDataEntity;
import com.huawei.ailife.service.kit.service.DeviceService;
import com.huawei.ailife.service.kit.service.RoomDeviceService;
import com.huawei.ailife.service.kit.skill.HomeSkill;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import unnamed.AidlCallHelper;
import com.huawei.hilink.framework.aidl.ICommCallback;
import unnamed.DeviceRepository;
import unnamed.HiLinkServiceClient;
import unnamed.HomeDeliverGroupInfoEntity;
import unnamed.HomeDeliverManager;
import com.huawei.ailife.service.aidl.IAiLifeOpenService;
import unnamed.AiLifeKitJsonUtil;
import unnamed.AiLifeKitLog;
import unnamed.RemoteApplier;

/**
 *
 * device manager
 *
 */
public class DeviceManager {
    public static final String TAG = DeviceManager.class.getSimpleName();

    /**
     * Both subscribeDevice and the unsubscribe lambda hold this lock. This keeps the serializing
     * and registering of a listener's device map from interleaving with the unsubscribing and
     * clearing of a listener.
     */
    public static final Object SUB_LOCK = new Object();

    /**
     * This is the only helper that uses a LargeCallback instead of an ICommCallback.Stub. It
     * receives (code, reason, data) and sends a null Bundle with the request.
     */
    private void fetchDevices(int type, DataCallback callback, IAiLifeOpenService service) throws RemoteException {
        LargeCallback largeCallback = new LargeCallback() {
            @Override
            public void onResult(int code, String reason, String data) {
                AiLifeKitLog.info(true, TAG, "getDevice result:", code);
                // The result code is logged before the null-callback check, so it is logged even
                // when nobody receives the result.
                if (callback == null) {
                    return;
                }
                if (code != 0) {
                    callback.onFailure(code, reason);
                    return;
                }
                List<HiLinkDevice> list = AiLifeKitJsonUtil.parseList(data, HiLinkDevice.class);
                // If the payload cannot be parsed, the list is replaced with
                // DeviceRepository.defaultList() and still reported as success. The other helpers
                // report -1 in this case.
                if (list == null) {
                    list = DeviceRepository.defaultList();
                }
                AiLifeKitLog.info(true, TAG, "getDevice size:", list.size());
                callback.onSuccess(list);
            }
        };
        service.getDevices(type, null, largeCallback);
    }

    /**
     * If parsing gives null, this reports -1 "device service not found". An empty parsed list
     * still counts as success.
     */
    private void fetchDeviceServices(String devId, Bundle param, DataCallback callback,
                                     IAiLifeOpenService service) throws RemoteException {
        ICommCallback.Stub commCallback = new ICommCallback.Stub() {
            @Override
            public void onResult(String actionId, int errorCode, String errorMessage, String data) {
                if (callback == null) {
                    return;
                }
                if (errorCode != 0) {
                    callback.onFailure(errorCode, errorMessage);
                    return;
                }
                List<DeviceService> deviceServices = AiLifeKitJsonUtil.parseList(data, DeviceService.class);
                if (deviceServices == null) {
                    callback.onFailure(-1, "device service not found");
                    return;
                }
                callback.onSuccess(deviceServices);
            }
        };
        service.getDeviceService(devId, param, commCallback);
    }

    /**
     * Here an empty home list counts as failure as well as a null one, with -1 "home list is
     * empty".
     */
    private void fetchHomeInfo(Bundle param, DataCallback dataCallback, IAiLifeOpenService service)
        throws RemoteException {
        ICommCallback.Stub commCallback = new ICommCallback.Stub() {
            @Override
            public void onResult(String actionId, int errorCode, String errorMessage, String data) {
                if (dataCallback == null) {
                    return;
                }
                if (errorCode != 0) {
                    dataCallback.onFailure(errorCode, errorMessage);
                    return;
                }
                List<HomeInfo> homeInfos = AiLifeKitJsonUtil.parseList(data, HomeInfo.class);
                if (homeInfos == null || homeInfos.isEmpty()) {
                    dataCallback.onFailure(-1, "home list is empty");
                    return;
                }
                dataCallback.onSuccess(homeInfos);
            }
        };
        service.getHomeInfo(param, commCallback);
    }

    /**
     * The reply is a list of AttachInfo entries. A null or empty list becomes -1 "failed". The
     * handling matches attachDevices; only the remote call differs.
     */
    private void detachDevices(List<String> devIds, DataCallback dataCallback, IAiLifeOpenService service)
        throws RemoteException {
        ICommCallback.Stub commCallback = new ICommCallback.Stub() {
            @Override
            public void onResult(String actionId, int errorCode, String errorMessage, String data) {
                if (dataCallback == null) {
                    return;
                }
                if (errorCode != 0) {
                    dataCallback.onFailure(errorCode, errorMessage);
                    return;
                }
                List<AttachInfo> attachInfos = AiLifeKitJsonUtil.parseList(data, AttachInfo.class);
                if (attachInfos == null || attachInfos.isEmpty()) {
                    dataCallback.onFailure(-1, "failed");
                    return;
                }
                dataCallback.onSuccess(attachInfos);
            }
        };
        // The Bundle argument is null; only the id list goes to the service.
        service.detach(devIds, null, commCallback);
    }

    private void attachDevices(List<String> devIds, DataCallback dataCallback, IAiLifeOpenService service)
        throws RemoteException {
        ICommCallback.Stub commCallback = new ICommCallback.Stub() {
            @Override
            public void onResult(String actionId, int errorCode, String errorMessage, String data) {
                if (dataCallback == null) {
                    return;
                }
                if (errorCode != 0) {
                    dataCallback.onFailure(errorCode, errorMessage);
                    return;
                }
                List<AttachInfo> attachInfos = AiLifeKitJsonUtil.parseList(data, AttachInfo.class);
                if (attachInfos == null || attachInfos.isEmpty()) {
                    dataCallback.onFailure(-1, "failed");
                    return;
                }
                dataCallback.onSuccess(attachInfos);
            }
        };
        service.attach(devIds, null, commCallback);
    }

    /**
     * Receives the empty Bundle built by the one-argument getHomeSkills overload. A null parse is
     * reported as -1 "device not found", and an empty list is a success.
     */
    private void fetchHomeSkills(String devId, Bundle param, DataCallback callback, IAiLifeOpenService service)
        throws RemoteException {
        ICommCallback.Stub commCallback = new ICommCallback.Stub() {
            @Override
            public void onResult(String actionId, int errorCode, String errorMessage, String data) {
                if (callback == null) {
                    return;
                }
                if (errorCode != 0) {
                    callback.onFailure(errorCode, errorMessage);
                    return;
                }
                List<HomeSkill> homeSkills = AiLifeKitJsonUtil.parseList(data, HomeSkill.class);
                if (homeSkills == null) {
                    callback.onFailure(-1, "device not found");
                    return;
                }
                callback.onSuccess(homeSkills);
            }
        };
        service.getHomeSkill(devId, param, commCallback);
    }

    /**
     * Handles the reply exactly as fetchHomeSkills does. The only difference is the Bundle, which
     * comes from the overload that adds skill types and a source.
     */
    private void fetchTypedHomeSkills(String deviceId, Bundle param, DataCallback callbackdata,
                                      IAiLifeOpenService service) throws RemoteException {
        ICommCallback.Stub commCallback = new ICommCallback.Stub() {
            @Override
            public void onResult(String actionId, int errorCode, String errorMessage, String data) {
                if (callbackdata == null) {
                    return;
                }
                if (errorCode != 0) {
                    callbackdata.onFailure(errorCode, errorMessage);
                    return;
                }
                List<HomeSkill> skills = AiLifeKitJsonUtil.parseList(data, HomeSkill.class);
                if (skills == null) {
                    callbackdata.onFailure(-1, "device not found");
                    return;
                }
                callbackdata.onSuccess(skills);
            }
        };
        service.getHomeSkill(deviceId, param, commCallback);
    }

    /**
     * The room id is sent through the same getDeviceService remote call that fetchDeviceServices
     * uses for a device id. The reply is parsed as RoomDeviceService entries instead.
     */
    private void fetchRoomDeviceServices(String roomId, Bundle param, DataCallback callback,
                                         IAiLifeOpenService service) throws RemoteException {
        ICommCallback.Stub commCallback = new ICommCallback.Stub() {
            @Override
            public void onResult(String actionId, int errorCode, String errorMessage, String data) {
                if (callback == null) {
                    return;
                }
                if (errorCode != 0) {
                    callback.onFailure(errorCode, errorMessage);
                    return;
                }
                List<RoomDeviceService> deviceServices = AiLifeKitJsonUtil.parseList(data, RoomDeviceService.class);
                if (deviceServices == null) {
                    callback.onFailure(-1, "device service not found");
                    return;
                }
                callback.onSuccess(deviceServices);
            }
        };
        service.getDeviceService(roomId, param, commCallback);
    }

    /**
     * One stub handles every report of a scan, told apart by error code. Code 0 ends the scan with
     * onScanFinish. Any other code except 9101 goes to onScanFailed with that code, and
     * onScanFinish is not called.
     */
    private void scanLocalDevices(Bundle param, LocalScanListener localScanListener,
                                  IAiLifeOpenService service) throws RemoteException {
        ICommCallback.Stub commCallback = new ICommCallback.Stub() {
            @Override
            public void onResult(String actionId, int errorCode, String errorMessage, String data) {
                if (localScanListener == null) {
                    return;
                }
                if (errorCode == 0) {
                    localScanListener.onScanFinish();
                    return;
                }
                // 9101: a newly found local device is reported in data
                if (errorCode == 9101) {
                    List<LocalHiLinkDevice> hiLinkDeviceList = AiLifeKitJsonUtil.parseList(data, LocalHiLinkDevice.class);
                    // The parsed list is passed on exactly as parseList returns it.
                    localScanListener.onScanNewDevice(hiLinkDeviceList);
                } else {
                    localScanListener.onScanFailed(errorCode);
                }
            }
        };
        service.scanLocalDevice(param, commCallback);
    }

    private void controlDevices(DeviceControlParam deviceControlParam, Bundle param, DataCallback dataCallback,
                                IAiLifeOpenService service) throws RemoteException {
        ICommCallback.Stub commCallback = new ICommCallback.Stub() {
            @Override
            public void onResult(String actionId, int errorCode, String errorMessage, String data) {
                if (dataCallback == null) {
                    return;
                }
                if (errorCode != 0) {
                    dataCallback.onFailure(errorCode, errorMessage);
                    return;
                }
                dataCallback.onSuccess(data);
            }
        };
        // Type and command come from the control parameter. The Bundle is the one prepared by
        // multiDevsControl, so it is never null here.
        service.multiDevsControl(deviceControlParam.getType(), deviceControlParam.getCommand(), param, commCallback);
    }

    /**
     * There is no null check on callback here. The only caller, getWiseDeviceToken, returns early
     * on a null callback before this helper can run.
     */
    private void fetchWiseDeviceToken(DataCallback callback, IAiLifeOpenService service) throws RemoteException {
        ICommCallback.Stub commCallback = new ICommCallback.Stub() {
            @Override
            public void onResult(String actionId, int errorCode, String errorMessage, String data) {
                if (errorCode != 0) {
                    callback.onFailure(errorCode, errorMessage);
                    return;
                }
                callback.onSuccess(data);
            }
        };
        service.getWiseDeviceToken(commCallback);
    }

    /**
     * The strings are sent as one fastjson array string with an empty Bundle. For example, a
     * single entry {"k":1} is sent as ["{\"k\":1}"], with each entry quoted as a JSON string.
     */
    private void updateSkillData2(String deviceId, List<String> serviceList, DataCallback callback,
                                  IAiLifeOpenService service) throws RemoteException {
        ICommCallback.Stub commCallback = new ICommCallback.Stub() {
            @Override
            public void onResult(String actionId, int errorCode, String errorMessage, String data) {
                if (callback == null) {
                    return;
                }
                if (errorCode != 0) {
                    callback.onFailure(errorCode, errorMessage);
                    return;
                }
                callback.onSuccess(data);
            }
        };
        service.updateSkillData(deviceId, JSON.toJSONString(serviceList), new Bundle(), commCallback);
    }

    /**
     * This is static so it can run inside the lambda in subscribeDeviceEvent. The listener itself
     * is registered as the remote callback, together with the JSON of its device map, and both
     * happen under SUB_LOCK.
     */
    public static void subscribeDevice(DeviceListener listener, IAiLifeOpenService service)
        throws RemoteException {
        synchronized (SUB_LOCK) {
            String attachInfo = JSON.toJSONString(listener.getDeviceMap());
            service.subscribeDeviceEvent(attachInfo, null, listener);
        }
    }

    /**
     * This shared instance is created lazily with double-checked locking on LOCK. Being volatile
     * makes a non-null value visible only once it is fully constructed.
     */
    public static volatile DeviceManager sInstance = null;
    public static final Object LOCK = new Object();

    /**
     * 懒加载，获取device Manager 的实例对象。
     * 获取设备管理器实例对象
     *
     * @return DeviceManager 设备管理器 实例对象
     */

    public static DeviceManager getInstance(Bundle params) {
        // The outer check avoids taking the lock after the instance exists. The inner check stops
        // two racing threads from each creating one.
        if (sInstance == null) {
            synchronized (LOCK) {
                if (sInstance == null) {
                    sInstance = new DeviceManager();
                }
            }
        }
        return sInstance;
    }

    /**
     * 批量关联设备
     * @param attachInfo 设备关联列表
     */
    public void attach(final List<String> attachInfo, final DataCallback<List<AttachInfo>> dataCallback) {
        // A non-empty list is forwarded even when dataCallback is null; the reply is then dropped
        // by the null check in attachDevices. A null or empty list gets -4 "invalid param" right
        // away, but only if there is a callback.
        if (attachInfo != null && !attachInfo.isEmpty()) {
            AidlCallHelper.callAidlVoid(service -> attachDevices(attachInfo, dataCallback, service));
            return;
        }
        if (dataCallback != null) {
            dataCallback.onFailure(-4, "invalid param");
        }
    }

    /**
     * 批量解除关联设备
     * @param attachInfo 设备关联列表
     */
    public void detach(final List<String> attachInfo, final DataCallback<List<AttachInfo>> dataCallback) {
        if (attachInfo != null && !attachInfo.isEmpty()) {
            AidlCallHelper.callAidlVoid(service -> detachDevices(attachInfo, dataCallback, service));
            return;
        }
        if (dataCallback != null) {
            dataCallback.onFailure(-4, "invalid param");
        }
    }

    /***
     * 获取设备attach状态列表
     * @param devIds 查询的设备的列表id
     * @return 返回设备attach状态信息
     */
    public String getAttachInfo(final List<String> devIds) {
        // This call is synchronous, unlike the rest of the class. It returns "" for a null or
        // empty list. It also passes "" to callAidlWithDefault as the default value.
        if (devIds == null || devIds.isEmpty()) {
            return "";
        }
        return AidlCallHelper.callAidlWithDefault(service -> service.getAttachInfo(devIds, null), "");
    }

    /**
     * get device information list
     *
     * @param deviceTypeFlag device type flag
     */
    public void getDevices(final int deviceTypeFlag, final DataCallback<List<HiLinkDevice>> callback) {
        // The flag is not checked and goes straight to the service.
        AidlCallHelper.callAidlVoid(service -> fetchDevices(deviceTypeFlag, callback, service));
    }

    /**
     * get hilink device by id
     *
     * @param id hilink device id
     * @param callback device callback
     * @param type param type
     */
    public void getHiLinkDevice(int type, final String id, final DataCallback<HiLinkDevice> callback) {
        // Builds its stub inline instead of using a helper. It parses one device object, not a
        // list; a null parse becomes -1 "device not found", and a null Bundle is sent.
        AidlCallHelper.callAidlVoid(new RemoteApplier() {
            @Override
            public void apply(IAiLifeOpenService service) throws RemoteException {
                ICommCallback.Stub commCallback = new ICommCallback.Stub() {
                    @Override
                    public void onResult(String actionId, int errorCode, String errorMessage, String data) {
                        if (callback == null) {
                            return;
                        }
                        if (errorCode != 0) {
                            callback.onFailure(errorCode, errorMessage);
                            return;
                        }
                        HiLinkDevice hiLinkDevice = AiLifeKitJsonUtil.parseObject(data, HiLinkDevice.class);
                        if (hiLinkDevice == null) {
                            callback.onFailure(-1, "device not found");
                            return;
                        }
                        callback.onSuccess(hiLinkDevice);
                    }
                };
                service.getHiLinkDevice(type, id, null, commCallback);
            }
        });
    }

    /**
     * get home skills
     */
    public void getHomeSkills(final String deviceId, final DataCallback<List<HomeSkill>> callbackdata) {
        // No skill filter is given, so the Bundle stays empty.
        Bundle param = new Bundle();
        AidlCallHelper.callAidlVoid(service -> fetchHomeSkills(deviceId, param, callbackdata, service));
    }

    /**
     * get home skills of the given skill types
     *
     * @param deviceId, str, device id
     * @param param     param
     */
    public void getHomeSkills(final String deviceId, final List<String> param,
                              final DataCallback<List<HomeSkill>> callbackdata) {
        Bundle param1 = new Bundle();
        // The skill types are stored as a JSON array string under "skillType", with "source" set
        // to 1. For example, the list ["a","b"] is stored as the string ["a","b"].
        param1.putString("skillType", JSON.toJSONString(param));
        param1.putInt("source", 1);
        AidlCallHelper.callAidlVoid(service -> fetchTypedHomeSkills(deviceId, param1, callbackdata, service));
    }

    /**
     * get device service list
     * 获取全屋设备服务列表
     *
     * @param roomInfo    room info
     * @param serviceTypeList type options
     */
    public void getDeviceService(final String roomId, final Map<String, List<String>> roomInfo,
                                 final List<String> serviceTypeList, final DataCallback<List<RoomDeviceService>>
                                     callback) {
        // The room form of the request carries the roomInfo map as a JSON string and sets "type"
        // to 0. For example, {"r1":["d1"]} is sent as that text. The device overload below sets
        // "type" to 1 and has no roomInfo.
        Bundle param = new Bundle();
        param.putString("roomInfo", JSON.toJSONString(roomInfo));
        param.putString("serviceTypeList", JSON.toJSONString(serviceTypeList));
        param.putInt("type", 0);
        AidlCallHelper.callAidlVoid(service -> fetchRoomDeviceServices(roomId, param, callback, service));
    }


    /**
     * get device service list
     *
     * @param devId    devId
     * @param callback callback
     */
    public void getDeviceService(final String devId, final List<String> serviceTypeList,
                                 final DataCallback<List<DeviceService>> callback) {
        Bundle param = new Bundle();
        // Only the service type list and "type" 1 are sent; the device id goes as the first
        // argument of the remote call.
        param.putString("serviceTypeList", JSON.toJSONString(serviceTypeList));
        param.putInt("type", 1);
        AidlCallHelper.callAidlVoid(service -> fetchDeviceServices(devId, param, callback, service));
    }

    /**
     * get home info
     *
     * @param callback home callback
     */
    public void getHomeInfo(final DataCallback<List<HomeInfo>> callback) {
        Bundle param = new Bundle();
        AidlCallHelper.callAidlVoid(service -> fetchHomeInfo(param, callback, service));
    }

    /**
     * get room info list
     *
     * @param homeId   home id
     * @param callback home info callback
     */
    public void getRoomInfo(final String homeId, final DataCallback<List<RoomInfo>> callback) {
        // Builds its stub inline like getHiLinkDevice. A null or empty room list is reported as -1
        // with the message "home list is empty".
        Bundle param = new Bundle();
        AidlCallHelper.callAidlVoid(new RemoteApplier() {
            @Override
            public void apply(IAiLifeOpenService service) throws RemoteException {
                ICommCallback.Stub commCallback = new ICommCallback.Stub() {
                    @Override
                    public void onResult(String actionId, int errorCode, String errorMessage, String data) {
                        if (callback == null) {
                            return;
                        }
                        if (errorCode != 0) {
                            callback.onFailure(errorCode, errorMessage);
                            return;
                        }
                        List<RoomInfo> roomInfos = AiLifeKitJsonUtil.parseList(data, RoomInfo.class);
                        if (roomInfos == null || roomInfos.isEmpty()) {
                            callback.onFailure(-1, "home list is empty");
                            return;
                        }
                        callback.onSuccess(roomInfos);
                    }
                };
                service.getRoomInfo(homeId, param, commCallback);
            }
        });
    }

    /**
     * scan local device
     *
     * @param param scan device param
     */
    public void scanLocalDevice(LocalScanParam param, LocalScanListener localScanListener) {
        // The Bundle is built from param before the service is called, so param must not be null.
        // The listener may be null; the helper then drops every report.
        Bundle bundle = param.createBundleParam();
        AidlCallHelper.callAidlVoid(service -> scanLocalDevices(bundle, localScanListener, service));
    }

    /**
     * multi-device control by panel
     *
     * @param deviceControlParam control param
     */
    public void multiDevsControl(final DeviceControlParam deviceControlParam, final DataCallback<String> dataCallback) {
        // A null control parameter gets -4 "invalid param" right away, if there is a callback.
        if (deviceControlParam == null) {
            if (dataCallback != null) {
                dataCallback.onFailure(-4, "invalid param");
            }
            return;
        }
        Bundle bundle = deviceControlParam.getExtraParams();
        // Missing extra parameters are replaced with an empty Bundle. The value is copied to
        // finalBundle because bundle is reassigned, and a lambda may capture only effectively
        // final variables.
        if (bundle == null) {
            bundle = new Bundle();
        }
        final Bundle finalBundle = bundle;
        AidlCallHelper.callAidlVoid(service -> controlDevices(deviceControlParam, finalBundle, dataCallback, service));
    }

    /**
     * subscribe device event
     * @param listener parameter of device listener
     */
    public void subscribeDeviceEvent(final DeviceListener listener) {
        // A null listener is ignored with no log or call.
        if (listener == null) {
            return;
        }
        AidlCallHelper.callAidlVoid(service -> subscribeDevice(listener, service));
    }

    /**
     * unsubscribe device event
     * @param listener parameter of device listener
     */
    public void unsubscribeDeviceEvent(DeviceListener listener) {
        if (listener == null) {
            // A null listener is logged as a warning and ignored.
            AiLifeKitLog.warn(true, TAG, "unregisterEventListener eventTypes is empty");
            return;
        }
        AidlCallHelper.callAidlVoid(service -> {
            synchronized (SUB_LOCK) {
                // The remote unsubscribe and the clearing of the listener both run under SUB_LOCK.
                // This means subscribeDevice cannot read the same listener's device map between
                // these two steps.
                service.unsubscribeEvent(null, listener);
                listener.clear();
            }
        });
    }

    /**
     * get wiseDeviceToken
     */
    public void getWiseDeviceToken(final DataCallback<String> callback) {
        if (callback == null) {
            return;
        }
        HiLinkServiceClient buildMatchInfo = HiLinkServiceClient.getInstance();
        // The token is requested only when HiLinkServiceClient reports a version of at most 10.
        // Otherwise the call fails at once with -5 "version is not match" and the service is not
        // contacted.
        boolean isVersionMatched = buildMatchInfo.isVersionAtMost(10);
        if (!isVersionMatched) {
            callback.onFailure(-5, "version is not match");
            return;
        }
        AidlCallHelper.callAidlVoid(service -> fetchWiseDeviceToken(callback, service));
    }

    /**
     * 注册分区组
     * @param groupId 分区组id
     * @param callback 回调方法
     */
    public void registerHomeDeliverGroup(final String groupId, final DataCallback<List<ServiceEntity>> callback) {
        // This home-deliver method and the four after it pass their arguments to the
        // HomeDeliverManager singleton. They do no checking or conversion of their own.
        HomeDeliverManager.getInstance().registerHomeDeliverInfo(groupId, callback);
    }

    /**
     * 获取分区组信息
     * @param groupId 分区组id
     * @param callback 回调
     */
    public void getHomeDeliverInfo(String groupId, DataCallback<List<HomeDeliverGroupInfoEntity>> callback) {
        HomeDeliverManager.getInstance().getHomeDeliverInfo(groupId, callback);
    }

    /**
     * 播放声音
     * @param groupId 分区组id
     * @param content 播放内容
     * @param clientIds 播放的设备列表
     * @param callback 回调方法
     */
    public void sendHomeDeliverInfo(String groupId, String content, List<String> clientIds,
                                    DataCallback<String> callback) {
        HomeDeliverManager.getInstance().sendHomeDeliverZones(groupId, content, clientIds, callback);
    }

    /**
     * 解注册分区组
     */
    public void unregisterHomeDeliverInfo() {
        HomeDeliverManager.getInstance().unregisterHomeDeliverInfo();
    }

    /**
     * setHomeDeliverVolume 调节音量
     * @param groupId 分区组id
     * @param action 音量动作
     * @param volume 音量大小
     * @param playDevices  播放设备
     * @param callback 回调方法
     */
    public void setHomeDeliverVolume(String groupId, String action, String volume, int playDevices,
                                     DataCallback<String> callback) {
        HomeDeliverManager.getInstance().setHomeDeliverVolume(groupId, action, volume, playDevices, callback);
    }

    /**
     * update skill data
     */
    public void updateSkillData(String deviceId, List<SkillDataEntity> params, DataCallback<String> callback) {
        // A null or empty list is reported as -1 "data is empty" if there is a callback, and
        // nothing is sent.
        if (params == null || params.isEmpty()) {
            if (callback != null) {
                callback.onFailure(-1, "data is empty");
            }
            return;
        }
        List<String> jsonStrList = new ArrayList<>();
        for (SkillDataEntity param : params) {
            // Null entries and entries with null data are skipped silently. If every entry is
            // skipped, an empty list is still sent, which serializes as [].
            if (param == null || param.getData() == null) {
                continue;
            }
            jsonStrList.add(param.getData());
        }

        // Only the data strings are forwarded; every other field of each SkillDataEntity is
        // dropped here.
        AidlCallHelper.callAidlVoid(service -> updateSkillData2(deviceId, jsonStrList, callback, service));
    }
}
