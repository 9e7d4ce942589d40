/*
 * Runs one quick-link session with a nearby device. The session scans for a requested MAC,
 * connects to the matching device, passes its state and data to screens, and registers it to a
 * home. connectQuickLink starts a scan, and matchScanResults and findConnectMac pick the device.
 * connectMatchedDevice builds the bind entity and connects. Proxy callbacks then feed
 * setQuickState, which notifies listeners and runs any registration that was deferred until the
 * connection succeeded. All session state lives in fields of the one shared instance, so a new
 * connectQuickLink replaces the tracked session. disconnectQuickLink, or the destruction of the
 * last activity, resets it.
 */
package com.huawei.hilink.framework.deviceaddui.presenter;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.text.TextUtils;

import com.huawei.hilink.framework.deviceaddui.utils.DeviceUtils;
import com.huawei.hilink.framework.iotplatform.AiLifeCoreServiceManager;
import com.huawei.hilink.framework.iotplatform.domain.GrsCacheUtils;
import com.huawei.hilink.framework.iotplatform.hms.HmsLoginManager;
import com.huawei.hilink.framework.iotplatform.utils.ActivityTaskManager;
import com.huawei.hilink.framework.iotplatform.utils.IotHostManager;
import com.huawei.hilink.framework.kit.AiLifeProxy;
import com.huawei.hilink.framework.kit.callback.deviceadd.DeviceScanCallback;
import com.huawei.hilink.framework.kit.callback.deviceadd.QuickLinkCallback;
import com.huawei.hilink.framework.kit.entity.deviceadd.AddDeviceInfo;
import com.huawei.hilink.framework.kit.entity.deviceadd.AddSleDeviceInfo;
import com.huawei.hilink.framework.kit.entity.deviceadd.DeviceBindEntity;
import com.huawei.hilink.framework.kit.entity.deviceadd.DeviceRegisterResult;
import com.huawei.hilink.framework.kit.entity.deviceadd.DeviceScanEntity;
import com.huawei.iotplatform.appcommon.base.openapi.callback.BaseCallback;
import com.huawei.iotplatform.appcommon.base.openapi.log.Log;
import com.huawei.iotplatform.appcommon.base.openapi.utils.CommonLibUtil;
import com.huawei.iotplatform.appcommon.devicemanager.openapi.DeviceConfigApi;
import com.huawei.iotplatform.appcommon.homebase.openapi.entity.MainHelpEntity;
import com.huawei.iotplatform.appcommon.homebase.openapi.entity.device.ServiceEntity;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import unnamed.DeviceEnvironment;
import unnamed.JsonUtils;

/**
 * 快连设备Presenter
 *
 */
public class QuickLinkPresenter {
    /**
     * LOG TAG
     */
    public static final String TAG = QuickLinkPresenter.class.getSimpleName();
    /**
     * The same key starts and stops the core service and registers and unregisters the lifecycle
     * callback, so each pair must use this constant to match.
     */
    public static final String QUICK_LINK_KEY = "quick_link";

    /**
     * 快连状态-空闲
     */
    public static final int CONNECT_IDLE = 1;
    /**
     * 快连状态-连接中
     */
    public static final int CONNECT_CONNECTTING = 2;
    /**
     * 快连状态-连接失败
     */
    public static final int CONNECT_FAILED = 4;
    public static final int REGISTER_REGISTERING = 16;
    public static final int REGISTER_FAIL = 32;
    public static final int REGISTER_FORBIDDEN = 96;
    public static final int REGISTER_SUCCESS = 64;
    //已连接状态
    public static final int CONNECT_CONNECTED = 8;
    /**
     * The MAC the caller asked to scan for. Scan callbacks compare against it to drop results from
     * a superseded scan.
     */
    public String scanMac;
    /**
     * The MAC the matched device reported, used for connect, commands, registration and
     * disconnect. For an SLE device it can differ from scanMac, because findConnectMac returns the
     * device's own MAC.
     */
    public String deviceMac;
    /**
     * 连接状态
     */
    public int connectState = CONNECT_IDLE;
    /**
     * 设备绑定实体
     */
    public DeviceBindEntity bindEntity;
    /**
     * 搜索Session
     */
    public String scanSessionId = "";
    /**
     * 快连类型BLE
     */
    public static final int CONNECT_TYPE_BLE = 1;
    /**
     * 快连类型SLE
     */
    public static final int CONNECT_TYPE_SLE = 2;
    /**
     * Passed to DeviceScanEntity.setScanTime in milliseconds, so each scan is 10 seconds.
     */
    public static final int SCAN_TIME_MS = 10000;

    // 等待连接成功后执行的注册回调
    public QuickLinkCallback<DeviceRegisterResult> registerCallback = null;
    /**
     * 待Home id
     */
    public String pendingHomeId;
    /**
     * 待SSID
     */
    public String pendingSsid = "";
    /**
     * 待密码
     */
    public String pendingPassword = "";
    /**
     * 状态监听列表
     */
    public CopyOnWriteArrayList<ConnectStateListener> connectStateListeners = new CopyOnWriteArrayList<>();

    /**
     * 获取设备信息回调
     */
    public BaseCallback<List<ServiceEntity>> dataChangeCallback;

    /**
     * 获取类的实例
     *
     * @return QuickLinkPresenter
     */
    public static QuickLinkPresenter getInstance() {
        // The instance is created when InstanceHolder is first loaded, and every caller gets the
        // same object and shares all fields below.
        return InstanceHolder.getInstance();
    }

    /**
     * 添加状态监听
     *
     * @param listener 监听器
     */
    public void addConnectStateListener(final ConnectStateListener listener) {
        if (listener == null) {
            return;
        }
        // The new listener gets the current state at once, so it need not wait for the next
        // change. The copy-on-write list lets setQuickState iterate while listeners are added.
        connectStateListeners.add(listener);

        // 立即获取一次
        listener.onStateChange(connectState);
    }

    /**
     * 连接快连
     *
     * @param mac         设备mac
     * @param connectType sle/ble
     */
    public void connectQuickLink(final String mac, int connectType) {
        Log.info(true, TAG, "connectQuickLink ", connectType);
        if (TextUtils.isEmpty(mac)) {
            Log.info(true, TAG, "connectQuickLink mac null");
            return;
        }

        final AiLifeProxy proxy = AiLifeCoreServiceManager.getInstance().getAiLifeProxy();
        if (proxy == null) {
            Log.info(true, TAG, "connectQuickLink proxy null");
            return;
        }
        // The service start and the lifecycle registration here are undone by disconnectQuickLink
        // under the same key.
        AiLifeCoreServiceManager.getInstance().start(QUICK_LINK_KEY, null, null);
        ActivityTaskManager.getInstance().registerActivityLifecycleCallback(QUICK_LINK_KEY, activityLifecycleCallback);
        // scanMac is set before the scan starts so the callbacks below can compare it with the
        // captured mac.
        scanMac = mac;
        setQuickState(CONNECT_CONNECTTING);

        // Each callback captures mac and ignores events once scanMac no longer equals it. For
        // example, connecting to AA and then BB sets scanMac to BB, so when AA's scan finishes it
        // does not mark the BB session as failed. disconnectQuickLink sets scanMac to "", which
        // silences the callbacks in the same way.
        startDeviceScan(proxy, mac, connectType, new DeviceScanCallback() {
            @Override
            public void onDeviceDiscovered(List<AddDeviceInfo> devices) {
                if (devices == null || devices.isEmpty() || !TextUtils.equals(scanMac, mac)) {
                    return;
                }

                // 匹配扫描结果
                matchScanResults(proxy, devices, mac);
            }

            @Override
            public void onDeviceDiscoveryFinished() {
                Log.info(true, TAG, "onDeviceDiscoveryFinished");
                if (!TextUtils.equals(scanMac, mac)) {
                    return;
                }
                // Once the scan ends while this MAC is still current, the state is set to
                // CONNECT_FAILED unconditionally.
                setQuickState(CONNECT_FAILED);
            }

            @Override
            public void onFailure(int errorCode) {
                Log.info(true, TAG, "onFailure reason ", errorCode);
                if (!TextUtils.equals(scanMac, mac)) {
                    return;
                }
                setQuickState(CONNECT_FAILED);
            }

            @Override
            public void onSessionCreated(String sessionId) {
                // Kept for stopDeviceScan in matchScanResults and disconnectQuickLink. Until a
                // session arrives, the field keeps its previous value, which starts as "".
                scanSessionId = sessionId;
            }
        });

    }

    /**
     * 断开快连连接
     */
    public void disconnectQuickLink() {
        Log.info(true, TAG, "disconnectQuickLink ", TextUtils.isEmpty(deviceMac), " state ", connectState);
        // The scan is stopped here only if no device has been matched yet. After a match,
        // matchScanResults has already stopped it.
        if (TextUtils.isEmpty(deviceMac) && connectState == CONNECT_CONNECTTING) {
            final AiLifeProxy scanProxy = AiLifeCoreServiceManager.getInstance().getAiLifeProxy();
            if (scanProxy != null) {
                scanProxy.stopDeviceScan(scanSessionId);
            }
        }
        // This must run before deviceMac is cleared below, because disconnectProxy returns early
        // when deviceMac is empty.
        disconnectProxy();
        AiLifeCoreServiceManager.getInstance().stop(QUICK_LINK_KEY, null);
        ActivityTaskManager.getInstance().unregisterActivityLifecycleCallback(QUICK_LINK_KEY);
        scanMac = "";
        deviceMac = "";
        // The state is assigned directly, not through setQuickState, so listeners are not told of
        // IDLE; they are cleared just after.
        connectState = CONNECT_IDLE;
        registerCallback = null;
        // The screens' state listeners and data callback go with the link; a screen that shows a
        // quick link again adds its own.
        connectStateListeners.clear();
        dataChangeCallback = null;
    }

    /**
     * 获取当前状态
     *
     * @return int
     */
    public int getConnectState() {
        return connectState;
    }

    /**
     * 连接匹配的设备
     *
     * @param proxy     AiLife
     * @param findedMac 找到的Mac
     * @param device    设备
     */
    public final void connectMatchedDevice(AiLifeProxy proxy, String findedMac, AddDeviceInfo device) {
        DeviceBindEntity bindEntity = new DeviceBindEntity();
        bindEntity.setAddDeviceInfo(device);
        // The field is filled before connecting so that doStartRegister, which runs only after
        // CONNECT_CONNECTED, finds this device's entity.
        this.bindEntity = buildBindEntity(device);

        // The MAC is taken from findConnectMac, which returns the device's reported MAC, not
        // necessarily the scanned one.
        deviceMac = findedMac;
        Log.info(true, TAG, "connectQuickLink match device");
        proxy.connectQuickLink(deviceMac, this.bindEntity, new QuickLinkCallback<String>() {
            @Override
            public void onResult(int errorCode, String message, String sessionId) {
                Log.info(true, TAG, "connectQuickLink onResult ", errorCode);
                // A nonzero code fails the link. Code 0 leaves the state to
                // onConnectionStateChange.
                if (errorCode != 0) {
                    setQuickState(CONNECT_FAILED);
                }
            }

            @Override
            public void onConnectionStateChange(int state) {
                Log.info(true, TAG, "state newState ", state);
                // Only 1004 and 1022 change the state; any other value is only logged.
                if (state == 1004) {
                    setQuickState(CONNECT_FAILED);
                } else if (state == 1022) {
                    // Reaching CONNECT_CONNECTED also starts a deferred registration inside
                    // setQuickState.
                    setQuickState(CONNECT_CONNECTED);
                }
            }

            @Override
            public void onDataChange(String data) {
                Log.info(true, TAG, "onDataChange ", data);
                // dataChangeCallback is read on each event, so updateDataChangeCallback takes
                // effect for later data. While it is null, the data is dropped.
                processBatchData(data, dataChangeCallback);
            }
        });
    }

    /**
     * Disconnects the device in deviceMac. It does nothing when no device was matched or the proxy
     * is unavailable.
     */
    public final void disconnectProxy() {
        if (TextUtils.isEmpty(deviceMac)) {
            Log.warn(true, TAG, "disconnectQuickLink mac null");
            return;
        }

        final AiLifeProxy proxy = AiLifeCoreServiceManager.getInstance().getAiLifeProxy();
        if (proxy == null) {
            Log.warn(true, TAG, "disconnectQuickLink proxy null");
            return;
        }
        proxy.disconnectQuickLink(deviceMac);
    }

    /**
     * Returns the MAC to connect with, or "" when the device does not match mac.
     */
    public final String findConnectMac(String mac, AddDeviceInfo device) {
        // mac为扫描传入的mac地址，device.getMac()为搜索返回，搜到的mac地址和mac地址相同，则默认为要连接的设备
        if (TextUtils.isEmpty(mac) || device == null) {
            return "";
        }

        Log.info(true, TAG, "findConnectMac ", CommonLibUtil.fuzzyData(mac), ", ",
            CommonLibUtil.fuzzyData(device.getMac()));
        if (TextUtils.equals(device.getSourceType(), "sle_device") && device instanceof AddSleDeviceInfo) {
            // 如果为SLE设备，比较bleMac
            final AddSleDeviceInfo sleDevice = (AddSleDeviceInfo) device;
            // bleMac is compared without colons and ignoring case. For example, a scanned
            // "AA:BB:CC:DD:EE:FF" matches a bleMac of "aabbccddeeff", and the SLE device's own
            // getMac() is returned.
            final String tempMac = mac.replaceAll(":", "");
            if (tempMac.equalsIgnoreCase(sleDevice.getBleMac())) {
                return device.getMac();
            }
        }
        // Any device type, including an SLE device whose bleMac did not match, also matches on its
        // own MAC ignoring case. The device's spelling of the MAC is returned.
        if (mac.equalsIgnoreCase(device.getMac())) {
            return device.getMac();
        }

        // The empty string means no match, which matchScanResults tests with isEmpty.
        return "";
    }

    /**
     * 是否为刚才快连的设备
     *
     * @param mac mac
     * @return 是否
     */
    public boolean isQuickLink(String mac) {
        if (TextUtils.isEmpty(mac)) {
            return false;
        }

        // The comparison is exact and case-sensitive, unlike findConnectMac. The empty check above
        // keeps the "" values left by disconnectQuickLink from matching.
        return TextUtils.equals(mac, scanMac) || TextUtils.equals(mac, deviceMac);
    }

    /**
     * 是否支持快连
     *
     * @param productId 产品ID
     * @return boolean
     */
    public boolean isSupportQuickLink(String productId) {
        if (TextUtils.isEmpty(productId)) {
            return false;
        }
        final MainHelpEntity mainHelpEntity = DeviceConfigApi.getDeviceMainHelp(productId);
        if (mainHelpEntity == null) {
            Log.warn(true, TAG, "isSleDevice mainHelpEntity is null");
            return false;
        }
        final String deviceOption = mainHelpEntity.getDeviceOption();
        if (deviceOption == null) {
            return false;
        }

        // This is a substring test, so any option text containing the word counts. For example,
        // "a,supportQuickLink,b" yields true.
        return deviceOption.contains("supportQuickLink");
    }

    /**
     * device must be non-null, since its product id is read at once. The caller only passes
     * devices that findConnectMac matched, and those are non-null.
     */
    public final DeviceBindEntity buildBindEntity(AddDeviceInfo device) {
        DeviceBindEntity entity = new DeviceBindEntity();
        entity.setConfigType(DeviceUtils.getHiLinkBleNetConfigType(device.getProductId()));
        // Each cloud address (default, primary, standby) is resolved in two steps. A commercial
        // CDN lookup provides a fallback URL, which IotHostManager.getDeviceCloudUrl takes with a
        // host key, and the result goes on the entity.
        final String deviceCloudDefaultUrl = GrsCacheUtils.getUrlFromCommercialCdn(DeviceEnvironment.getAppContext(),
                "domain_ailife_commercial_device_cloud_default");

        final String url = IotHostManager.getInstance().getDeviceCloudUrl(DeviceEnvironment.getAppContext(),
                deviceCloudDefaultUrl, "device_cloud");
        entity.setDeviceCloudUrl(url);
        Log.info(true, TAG, "getDeviceBindEntity CloudUrl ", Log.fuzzy(url));

        final String deviceCloudPrimaryUrl = GrsCacheUtils.getUrlFromCommercialCdn(DeviceEnvironment.getAppContext(),
                "domain_ailife_commercial_device_cloud_primary");
        final String primaryUrl = IotHostManager.getInstance().getDeviceCloudUrl(DeviceEnvironment.getAppContext(),
                deviceCloudPrimaryUrl, "device_primary_cloud");
        entity.setDeviceCloudPrimaryUrl(primaryUrl);
        // 主站Key值
        entity.setDeviceCloudPrimaryUrlKey(DeviceUtils.getDeviceCloudPrimaryUrlKey());

        final String backupUrl = GrsCacheUtils.getUrlFromCommercialCdn(DeviceEnvironment.getAppContext(),
                "domain_ailife_commercial_device_cloud_standby");
        final String standByUrl = IotHostManager.getInstance().getDeviceCloudUrl(DeviceEnvironment.getAppContext(),
                backupUrl, "device_standby_cloud");
        entity.setDeviceCloudStandbyUrl(standByUrl);
        // 备站Key值
        entity.setDeviceCloudStandbyUrlKey(DeviceUtils.getDeviceCloudStandByUrlKey());

        entity.setIsNeedBond(true);
        entity.setAddDeviceInfo(device);
        entity.setCountryCode(HmsLoginManager.getCountryCode());

        return entity;
    }

    /**
     * Of these hooks, only onActivityDestroyed acts. The hook is registered in connectQuickLink
     * and removed in disconnectQuickLink.
     */
    public Application.ActivityLifecycleCallbacks activityLifecycleCallback = new Application.ActivityLifecycleCallbacks() {
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        }

        @Override
        public void onActivityStarted(Activity activity) {
        }

        @Override
        public void onActivityResumed(Activity activity) {
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            // The session is released only when isActivityExist reports false after an activity is
            // destroyed.
            if (ActivityTaskManager.getInstance().isActivityExist()) {
                return;
            }

            Log.info(true, TAG, "onActivityDestroyed release quick link");
            // Registration is stopped first because stopQuickLinkRegister passes deviceMac to the
            // proxy, and disconnectQuickLink clears it.
            stopQuickLinkRegister();
            disconnectQuickLink();
        }
    };

    /**
     * The parameter scanMac shadows the field. The first device in list order that findConnectMac
     * matches wins.
     */
    public final void matchScanResults(AiLifeProxy proxy, List<AddDeviceInfo> devices, String scanMac) {
        for (AddDeviceInfo device : devices) {
            String findedMac = findConnectMac(scanMac, device);
            if (!TextUtils.isEmpty(findedMac)) {
                // 找到
                proxy.stopDeviceScan(scanSessionId);
                connectMatchedDevice(proxy, findedMac, device);
                // The scan is stopped and the loop breaks, so one batch leads to at most one
                // connect.
                break;
            }
        }
    }

    /**
     * processHilinkBleBatchData
     *
     * @param data         data
     * @param baseCallback BaseCallback
     */
    public final void processBatchData(String data, BaseCallback<List<ServiceEntity>> baseCallback) {
        // With no callback or empty data, nothing is reported.
        if (baseCallback == null) {
            Log.warn(true, TAG, "processHilinkBleBatchData baseCallback is null");
            return;
        }
        List<ServiceEntity> deviceInfoLists = new ArrayList<>(10);

        if (TextUtils.isEmpty(data)) {
            Log.warn(true, TAG, "processHilinkBleBatchData data is empty");
            return;
        }

        // Each data event is parsed as one ServiceEntity and delivered as a one-element list with
        // result code 0.
        ServiceEntity deviceInfoList = JsonUtils.parseJsonObjectAs(data, ServiceEntity.class);
        deviceInfoLists.add(deviceInfoList);

        Log.info(true, TAG, "processHilinkBleBatchData ", deviceInfoLists.size());
        baseCallback.onResult(0, "dealWithDataChanged get data success", deviceInfoLists);
    }

    /**
     * 状态变化
     *
     * @param newState newState
     */
    public final void setQuickState(int newState) {
        // Listeners are called synchronously on the caller's thread, in the order they were added,
        // over a snapshot of the list.
        Log.info(true, TAG, "setQuickState ", newState);
        connectState = newState;

        // 通知状态监听
        for (final ConnectStateListener listener : connectStateListeners) {
            if (listener == null) {
                continue;
            }
            listener.onStateChange(connectState);
        }

        // 已连接且有等待中的注册请求，则开始注册
        if (connectState == CONNECT_CONNECTED && registerCallback != null) {
            doStartRegister(pendingHomeId, pendingSsid, pendingPassword, registerCallback);
            // The callback is cleared after use so a repeated CONNECT_CONNECTED does not register
            // twice.
            registerCallback = null;
        }
    }

    /**
     * The proxy is fetched again, not taken from the parameter. scanMac and the state are set here
     * as well, so the method also works when called on its own.
     */
    public final void startDeviceScan(final AiLifeProxy proxy, String mac, int type, DeviceScanCallback scanCallback) {
        final AiLifeProxy aiLifeProxy = AiLifeCoreServiceManager.getInstance().getAiLifeProxy();
        if (aiLifeProxy == null) {
            Log.info(true, TAG, "connectQuickLink proxy null");
            return;
        }
        scanMac = mac;

        setQuickState(CONNECT_CONNECTTING);

        DeviceScanEntity parameter = new DeviceScanEntity();
        parameter.setScanTime(SCAN_TIME_MS);
        int scanType;
        // CONNECT_TYPE_SLE maps to scan type 32, CONNECT_TYPE_BLE to 2, and any other value to 34.
        if (type == CONNECT_TYPE_SLE) {
            scanType = 32;
        } else if (type == CONNECT_TYPE_BLE) {
            scanType = 2;
        } else {
            scanType = 34;
        }
        parameter.setScanType(scanType);
        aiLifeProxy.startDeviceScan(parameter, scanCallback);
    }

    /**
     * The parameters shadow the pending fields. The deferred path passes those fields in, and the
     * direct path passes the caller's values.
     */
    public final void doStartRegister(String pendingHomeId, String pendingSsid, String pendingPassword,
        QuickLinkCallback<DeviceRegisterResult> callback) {
        final AiLifeProxy aiLifeProxy = AiLifeCoreServiceManager.getInstance().getAiLifeProxy();
        if (aiLifeProxy == null) {
            callback.onResult(-1, "startQuickRegister proxy null", null);
            return;
        }

        // The entity of the last matched device is filled in place with the home, SSID and
        // password. A null SSID or password becomes "", while homeId is passed as given.
        final DeviceBindEntity entity = bindEntity;
        if (entity == null) {
            callback.onResult(-1, "startQuickRegister entity null", null);
            return;
        }

        entity.setHomeId(pendingHomeId);
        entity.setSsid(pendingSsid == null ? "" : pendingSsid);
        entity.setPassword(pendingPassword == null ? "" : pendingPassword);
        // Registration targets deviceMac, the MAC of the connected device.
        aiLifeProxy.startQuickLinkRegister(deviceMac, entity, callback);
    }

    /**
     * 发送快连命令
     *
     * @param commond         commond
     * @param baseCallback 回调
     */
    public void sendQuickLinkCommond(Bundle commond,
        final com.huawei.hilink.framework.kit.callback.BaseCallback<String> baseCallback) {
        // When there is no proxy, the method returns without calling baseCallback.
        final AiLifeProxy proxy = AiLifeCoreServiceManager.getInstance().getAiLifeProxy();
        if (proxy == null) {
            Log.info(true, TAG, "sendQuickCommond proxy null");
            return;
        }

        Log.info(true, TAG, "sendQuickCommond ", connectState);
        // The command is sent to deviceMac whatever connectState is, and the state is only logged.
        proxy.sendQuickLinkCommond(deviceMac, commond, new QuickLinkCallback<String>() {
            @Override
            public void onResult(int errorCode, String message, String data) {
                if (baseCallback == null) {
                    Log.warn(true, TAG, "sendQuickLinkCommond callback null");
                    return;
                }
                // The proxy's code, message and data are passed through unchanged.
                baseCallback.onResult(errorCode, message, data);
            }
        });
    }

    /**
     * 开始注册
     *
     * @param homeId   homeID
     * @param ssid     WIFI的SSID
     * @param password WIFI密码
     * @param callback 结果回调
     */
    public void startQuickLinkRegister(String homeId, String ssid, String password,
        QuickLinkCallback<DeviceRegisterResult> callback) {
        Log.info(true, TAG, "startQuickRegister ", connectState);
        if (callback == null) {
            Log.warn(true, TAG, "startQuickRegister callback null");
            return;
        }

        // Every rejection reports -1 through the callback. A null callback is only logged.
        if (TextUtils.isEmpty(homeId)) {
            callback.onResult(-1, "startQuickRegister params invalid", null);
            return;
        }

        // A link that is idle or failed cannot register.
        if (connectState == CONNECT_IDLE || connectState == CONNECT_FAILED) {
            callback.onResult(-1, "startQuickRegister state error", null);
            return;
        }

        // While connecting, one request is kept. A later call replaces the stored values and
        // callback, and setQuickState replays the stored request on CONNECT_CONNECTED.
        if (connectState == CONNECT_CONNECTTING) {
            // 连接中，则等连接成功才请求注册
            pendingHomeId = homeId;
            pendingSsid = ssid;
            pendingPassword = password;
            registerCallback = callback;
            Log.warn(true, TAG, "startQuickRegister state wait");
            return;
        }
        // CONNECT_CONNECTED, or any state other than those checked above, registers at once.
        doStartRegister(homeId, ssid, password, callback);
    }

    /**
     * 停止注册
     */
    public void stopQuickLinkRegister() {
        Log.info(true, TAG, "stopQuickRegister ", connectState);
        // The pending request is dropped before the proxy check, so a deferred registration is
        // cancelled even without a proxy.
        registerCallback = null;
        final AiLifeProxy proxy = AiLifeCoreServiceManager.getInstance().getAiLifeProxy();
        if (proxy == null) {
            Log.info(true, TAG, "stopQuickRegister proxy null");
            return;
        }
        proxy.stopQuickLinkRegister(deviceMac);
    }

    /**
     * 更新数据变化回调
     *
     * @param baseCallback BaseCallback
     */
    public void updateDataChangeCallback(BaseCallback<List<ServiceEntity>> baseCallback) {
        Log.info(true, TAG, "updateDataChangeCallback");
        // This replaces any earlier callback. disconnectQuickLink sets it back to null.
        dataChangeCallback = baseCallback;
    }

    /**
     * 单例持有者
     */
    public static class InstanceHolder {
        public static final QuickLinkPresenter INSTANCE = new QuickLinkPresenter();

        public static QuickLinkPresenter getInstance() {
            return INSTANCE;
        }
    }

    /**
     * The constructor is private, so instances come only through InstanceHolder.
     */
    private QuickLinkPresenter() {
    }

    /**
     * 快连状态监听器
     */
    public interface ConnectStateListener {
        /**
         * 状态变化回调
         *
         * @param state 状态
         */
        void onStateChange(int state);
    }
}
