/*
 * Finds speaker devices on the local network, publishes them as device profiles of type 4 through
 * ProfileManager, and keeps Bluetooth-capable speakers registered with NearByManager. Scanning
 * runs as a loop. initData arms an END_SCAN deadline and starts startScanDevice. Each round's
 * callback either parses results (parseResultData, handleForewordResult, writeToProfile or
 * addDeviceList, startNextScan) or stops and retries through stopDiscovery, and START_NEXT_SCAN
 * keeps restarting rounds until mIsStopScan is set. The handler thread, TaskRunner and library
 * callbacks all share the flags mIsStopScan and mIsDiscoverRunning, the per-round mProfileModels,
 * the per-device caches mScanDevices and mDeviceNames, and mContinuityDevices. A foreground
 * counter, changed by setIsInForeground and stopScan, decides whether scanning starts and whether
 * profiles are deleted.
 */
package com.huawei.hilink.framework.controlcenter.data.scandevice;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.huawei.android.net.wifi.WifiManagerCommonEx;
import com.huawei.android.os.SystemPropertiesEx;
import com.huawei.hilink.framework.controlcenter.AiLifeManager;
import com.huawei.hilink.framework.controlcenter.HiplayManager;
import com.huawei.hilink.framework.controlcenter.data.devices.DeviceCardManager;
import com.huawei.hilink.framework.controlcenter.data.entity.HiPlayDeviceCardEntity;
import com.huawei.hilink.framework.controlcenter.data.manager.MainHelpManager;
import com.huawei.hilink.framework.controlcenter.util.DeviceUtil;
import com.huawei.hilink.framework.controlcenter.util.HealthDeviceUtil;
import com.huawei.hilink.framework.controlcenter.util.LogUtil;
import com.huawei.hilink.framework.controlcenter.util.SpeakerUtil;
import com.huawei.hilink.framework.controlcenter.util.StaticHandler;
import com.huawei.hilink.framework.iotplatform.AiLifeCoreServiceManager;
import com.huawei.hilink.framework.iotplatform.IotPlatformManager;
import com.huawei.hilink.framework.kit.AiLifeProxy;
import com.huawei.hilink.framework.kit.entity.MainHelpEntity;
import com.huawei.hwddmp.discover.ConnectType;
import com.huawei.iotplatform.appcommon.base.openapi.utils.CommonLibUtil;
import com.huawei.iotplatform.appcommon.base.openapi.utils.JsonUtil;
import com.huawei.iotplatform.appcommon.devicemanager.openapi.DeviceMgrOpenApi;
import com.huawei.iotplatform.appcommon.homebase.ble.base.entity.DeviceInfoEntity;
import com.huawei.iotplatform.appcommon.homebase.openapi.entity.device.HiLinkDeviceEntity;
import com.huawei.iotplatform.appcommon.localcontrol.openapi.LocalControlApi;
import com.huawei.profile.profile.DeviceProfile;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.Vector;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.stream.Collectors;

import androidx.annotation.NonNull;
import unnamed.HandlerThreads;
import unnamed.TaskRunner;
import unnamed.JsonUtils;
import unnamed.DeviceInfoUtil;
import unnamed.PairMapUtil;

/*
 * 文件说明: 扫描设备管理类
 */

public class DeviceScanManager {
    private static final String TAG = "IotPlayDSM";

    private static final int DEFAULT_VERSION = 1;

    private static final String DEVICE_ACCESS_VERSION = "accessVersion";

    private static final String DVSDK_WIFI_P2P = "dv_wifi_p2p";

    private static final String DEVICE_NAME = "devName";

    private static final String BLUETOOTH_ADDRESS = "address";

    private static final String SPEAKER_STEREO_MODE = "stereoMode";

    private static final String SPEAKER_SN = "sn";

    private static final String BLUETOOTH_SERVICE = "bt";

    /**
     * Product ids counted as supporting Bluetooth continuity without looking up their main-help
     * options.
     */
    private static final List<String> BLUETOOTH_SPEAKERS = Arrays.asList("X0A2", "X0A3", "X0A4");

    /**
     * Length of one scan round: if no final result arrives within 10 s, SCAN_TIMEOUT ends the
     * round.
     */
    private static final long TIMEOUT = 10 * 1000;

    /**
     * Window of 12 s after initData; when END_SCAN fires it only sets mIsStopScan, so the round in
     * progress still finishes.
     */
    private static final long SCAN_TIME = 12 * 1000;

    /**
     * The five message codes below are all handled by MyHandler on the scan thread.
     */
    private static final int END_SCAN = 1001;

    private static final int START_NEXT_SCAN = 1002;

    private static final int SCAN_TIMEOUT = 1003;

    private static final int DATABASE_BLUETOOTH_SPEAKER_UPDATE = 1004;

    private static final int CLOUD_BLUETOOTH_SPEAKER_UPDATE = 1005;

    /**
     * Used twice: as the 1 s delay before restarting after stopScan, and as the minimum gap
     * between an error result and a success result that is accepted.
     */
    private static final int DELAY_TIME = 1000;

    private static final String KEY_VERSION = "version";

    private static final String KEY_SERIAL_NUMBER = "transId";

    private static final String KEY_DATA = "data";

    /**
     * Connect states sent to DeviceStateManager: 0 when a speaker shows up in a scan, 5 when it is
     * removed in deleteDevice.
     */
    private static final int SPEAKER_READY = 0;

    private static final int SPEAKER_NOT_READY = 5;

    private static final String DMSDP_TYPE = "dmsdp";

    private static final Object LOCK = new Object();

    /**
     * Volatile so the unlocked first check in getInstance sees a fully constructed instance.
     */
    private static volatile DeviceScanManager sInstance;

    private Handler mHandler;

    /**
     * True when no further rounds may start. END_SCAN, clearProfile and stopScan set it; initData
     * clears it.
     */
    private boolean mIsStopScan = true;

    /**
     * Guards against running two scan loops at once: initData only starts startScanDevice while
     * this is false.
     */
    private boolean mIsDiscoverRunning = false;

    /**
     * Profiles found in the current round; startScanDevice clears it. A Vector, because the
     * handler thread and scan callbacks both touch it.
     */
    private Vector<DeviceProfile> mProfileModels = new Vector<>();

    /**
     * Number of active foreground users. A value of zero or below means nobody is viewing, so
     * profiles may be deleted and openWifi does not scan.
     */
    private AtomicInteger mScanForegroundTime = new AtomicInteger(0);

    private boolean mIsSupportP2p = false;

    /**
     * Raw scan JSON keyed by scanned device id. checkNewDevices reuses it to rebuild a profile
     * when a device name changes.
     */
    private Map<String, JSONObject> mScanDevices = new ConcurrentHashMap<>();

    /**
     * Last published name per scanned device id. An empty string marks a device that was scanned
     * but is not in the control center list, so a later real name counts as a change.
     */
    private Map<String, String> mDeviceNames = new ConcurrentHashMap<>();

    /**
     * Device id to name for speakers whose NearByManager activation returned a device id.
     * updateBrName uses it to skip speakers whose name has not changed.
     */
    private Map<String, String> mBrDevices = new ConcurrentHashMap<>();

    /**
     * Scanner tag delivered with result code 9104 and passed to stopScan.
     */
    private String mScannerTag = "";

    /**
     * Number of stop-and-restart attempts in stopDiscovery. Once it exceeds 3 the loop ends;
     * initData resets it.
     */
    private int mRetryTime = 0;

    /**
     * Running total of profiles seen, added on SCAN_TIMEOUT and on each finished round.
     * writeToProfile uses it to decide whether stale profiles must be deleted.
     */
    private int mScanDeviceCount = 0;

    private boolean mIsScanException = false;

    /**
     * Time of the last error result. A success result arriving within DELAY_TIME of it is dropped
     * once.
     */
    private volatile long mScanTime = 0;

    /**
     * Profiles of speakers taken out of continuity by deleteDevice. addDeviceList appends them
     * while the loop continues, and notifyDeviceState removes a speaker once it is scanned again.
     */
    private Set<DeviceProfile> mContinuityDevices = new HashSet<>();

    /**
     * Read once at construction; isSupportHyber also requires it.
     */
    private boolean mIsSupportSoundBt = SystemPropertiesEx.getBoolean("hw_sc.sound_bt_superdevice", false);

    /**
     * Every handler message is processed one at a time on this dedicated thread.
     */
    private DeviceScanManager() {
        HandlerThread handlerThread = HandlerThreads.startHandlerThread(TAG);
        mHandler = new MyHandler(this, handlerThread.getLooper());
    }

    public static DeviceScanManager getInstance() {
        if (sInstance == null) {
            synchronized (LOCK) {
                if (sInstance == null) {
                    sInstance = new DeviceScanManager();
                }
            }
        }
        return sInstance;
    }

    /**
     * Routes the scan messages. It acts on the singleton from getInstance rather than on the
     * object passed in.
     */
    public static final class MyHandler extends StaticHandler<DeviceScanManager> {
        private MyHandler(DeviceScanManager object, Looper looper) {
            super(object, looper);
        }

        @Override
        public void handleMessage(DeviceScanManager object, Message msg) {
            if (msg == null) {
                return;
            }
            if (object == null) {
                LogUtil.error(TAG, "handleMessage object is null");
                return;
            }
            LogUtil.info(TAG, "msg.what = ", msg.what);
            DeviceScanManager deviceScanManager = getInstance();
            switch (msg.what) {
                case DATABASE_BLUETOOTH_SPEAKER_UPDATE:
                    deviceScanManager.updateDatabaseSpeakers();
                    break;
                case CLOUD_BLUETOOTH_SPEAKER_UPDATE:
                    deviceScanManager.updateBrName();
                    break;
                case START_NEXT_SCAN:
                    deviceScanManager.startScanDevice();
                    break;
                case END_SCAN:
                    // Only raises the flag; the running round notices it when it finishes, in
                    // writeToProfile, startNextScan or the error path.
                    deviceScanManager.mIsStopScan = true;
                    break;
                case SCAN_TIMEOUT:
                    // A round that timed out still adds its profile count. It starts another round
                    // without stopping the scanner unless the window has ended, in which case the
                    // loop is marked finished.
                    deviceScanManager.mScanDeviceCount += deviceScanManager.mProfileModels.size();
                    if (!deviceScanManager.mIsStopScan) {
                        deviceScanManager.startScanDevice();
                    } else {
                        deviceScanManager.mIsDiscoverRunning = false;
                    }
                    break;
                default:
                    LogUtil.warn(TAG, "msg can not be handle");
                    break;
            }
        }
    }

    /**
     * 音箱打开Wi-Fi时进行设备发现 <br>
     */
    public void openWifi() {
        // Runs only in phone plugin mode and only while some foreground user is counted.
        if (!HiplayManager.getInstance().isPhonePlugin()) {
            return;
        }
        if (mScanForegroundTime.get() <= 0) {
            LogUtil.info(TAG, "hilink is not working");
            return;
        }
        Context context = AiLifeManager.getInstance().getAppContext();
        if (context != null && "WIFI".equals(DeviceInfoUtil.getNetworkType(context))) {
            LogUtil.info(TAG, "network changed, start scan time is ", System.currentTimeMillis(),
                    ", mProfileModels empty is ", mProfileModels.isEmpty());
            // P2P support is probed only until it reports true; after that the flag stays set.
            if (!mIsSupportP2p) {
                mIsSupportP2p = isWirelessStereoSupport();
            }
            discoverDevices(context);
        } else {
            // Off Wi-Fi, every type-4 profile is deleted and the result is ignored.
            ProfileManager.deleteDeviceListByType(4,
                    ((resultCode, errorMsg, content) -> {
                    }));
        }
    }

    private boolean isWirelessStereoSupport() {
        // Lite builds never report support; otherwise RSDB capability decides.
        if (SystemPropertiesEx.getBoolean("ro.build.hw_emui_lite.enable", false)) {
            return false;
        }
        return WifiManagerCommonEx.isRSDBSupported();
    }

    /**
     * 检测是否要对控制中心或数据库中的蓝牙音箱进行更新同步 <br>
     */
    public void updateBluetoothSpeakerInfo() {
        if (!HiplayManager.getInstance().isPhonePlugin()) {
            return;
        }
        // Drops any queued update, so a burst of calls collapses into a single run on the scan
        // thread.
        if (mHandler.hasMessages(DATABASE_BLUETOOTH_SPEAKER_UPDATE)) {
            mHandler.removeMessages(DATABASE_BLUETOOTH_SPEAKER_UPDATE);
        }
        mHandler.sendEmptyMessage(DATABASE_BLUETOOTH_SPEAKER_UPDATE);
    }

    private void updateDatabaseSpeakers() {
        List<HiLinkDeviceEntity> deviceEntities = DeviceMgrOpenApi.getDevices();
        // Cleared first so every qualifying speaker is activated again and mBrDevices ends up
        // holding only this run's successes.
        mBrDevices.clear();
        if (deviceEntities == null || deviceEntities.isEmpty()) {
            // With no devices at all, the empty keep-list makes deactiveMetaNode deactivate every
            // nearby entry.
            deactiveMetaNode(Collections.emptyList());
            return;
        }
        List<String> deviceList = new ArrayList<>();
        for (HiLinkDeviceEntity deviceEntity : deviceEntities) {
            if (isBleSpeakerShow(deviceEntity)) {
                String brMac = HealthDeviceUtil.getServiceCharacteristicValue(deviceEntity, BLUETOOTH_SERVICE,
                        BLUETOOTH_ADDRESS);
                if (TextUtils.isEmpty(brMac)) {
                    LogUtil.info(TAG, CommonLibUtil.fuzzyData(deviceEntity.getDeviceName()), " brMac is empty");
                    continue;
                }
                updateNearBy(deviceEntity, brMac, deviceList);
            }
        }
        // deviceList is filled inside the activeDevice callbacks, so it holds only the ids whose
        // activation has returned a device id by the time deactiveMetaNode's callback reads it.
        deactiveMetaNode(deviceList);
    }

    /**
     * 音箱更新本地设备列表名称信息 <br>
     */
    private void updateBrName() {
        List<HiLinkDeviceEntity> deviceEntities = DeviceMgrOpenApi.getDevices();
        // A null list returns without deactivating anything, unlike updateDatabaseSpeakers, which
        // deactivates all entries.
        if (deviceEntities == null) {
            return;
        }
        List<String> deviceList = new ArrayList<>();
        for (HiLinkDeviceEntity deviceEntity : deviceEntities) {
            if (!isBleSpeakerShow(deviceEntity)) {
                continue;
            }
            String deviceName = mBrDevices.get(deviceEntity.getDeviceId());
            // The name is unchanged since the last activation, so the speaker is kept without
            // activating it again. TextUtils.equals treats two nulls as equal, so a speaker with a
            // null name and no entry also ends up here.
            if (TextUtils.equals(deviceName, deviceEntity.getDeviceName())) {
                deviceList.add(deviceEntity.getDeviceId());
                continue;
            }
            String brMac = HealthDeviceUtil.getServiceCharacteristicValue(deviceEntity,
                    BLUETOOTH_SERVICE, BLUETOOTH_ADDRESS);
            if (TextUtils.isEmpty(brMac)) {
                continue;
            }
            updateNearBy(deviceEntity, brMac, deviceList);
        }
        deactiveMetaNode(deviceList);
    }

    /**
     * Stereo-filtered speakers are excluded; the rest need either Bluetooth continuity or hyber
     * continuity support.
     */
    private boolean isBleSpeakerShow(HiLinkDeviceEntity hiLinkDeviceEntity) {
        if (hiLinkDeviceEntity == null) {
            return false;
        }
        if (SpeakerUtil.isFilterStereo(hiLinkDeviceEntity)) {
            return false;
        }
        return isSupportBle(hiLinkDeviceEntity) || isSupportHyber(hiLinkDeviceEntity);
    }

    /**
     * Registers the speaker with NearByManager as a BLE device at the given BR address. Only a
     * callback with a non-empty device id records the name and adds the id to the keep-list.
     */
    private void updateNearBy(HiLinkDeviceEntity deviceEntity, String brMac, List<String> deviceList) {
        NearByDeviceEntity nearBy = new NearByDeviceEntity();
        nearBy.setDeviceName(deviceEntity.getDeviceName());
        nearBy.setDeviceId(deviceEntity.getDeviceId());
        nearBy.setConnectType(ConnectType.BLE);
        nearBy.setProdId(deviceEntity.getProdId());
        nearBy.setAddress(brMac);
        nearBy.setStereoMode(SpeakerUtil.getMainStereoMode(deviceEntity));
        nearBy.setDeviceType(deviceEntity.getDeviceType());
        nearBy.setShareCode((getShareCode(deviceEntity)));
        LogUtil.info(TAG, "updateBluetoothSpeakerInfo device is ", CommonLibUtil.fuzzyData(deviceEntity.getDeviceName()),
                ", StereoMode:", nearBy.getStereoMode());
        NearByManager.getInstance().activeDevice(nearBy, (errorCode, msg, deviceId) -> {
            if (!TextUtils.isEmpty(deviceId)) {
                mBrDevices.put(deviceEntity.getDeviceId(), deviceEntity.getDeviceName());
                if (deviceList != null) {
                    deviceList.add(deviceEntity.getDeviceId());
                }
            }
        });
    }

    /**
     * Deactivates every nearby entry whose key is not in deviceList, passing the entry's value and
     * not its key. For example, map {A→"x", B→"y"} with list [A] deactivates "y" only; empty
     * values are skipped.
     */
    private void deactiveMetaNode(List<String> deviceList) {
        NearByManager.getInstance().getNearByData((resultCode, s, nearByMap) -> {
            if (nearByMap == null || nearByMap.isEmpty()) {
                return;
            }
            List<String> activeDevice = nearByMap.entrySet().stream()
                    .filter(entry -> !deviceList.contains(entry.getKey()))
                    .map(Map.Entry::getValue).collect(Collectors.toList());
            for (String device : activeDevice) {
                if (TextUtils.isEmpty(device)) {
                    continue;
                }
                NearByManager.getInstance().deactiveDevice(device);
            }
        });
    }

    /**
     * Returns 1 only for the role "family"; any other role, null included, gives 0.
     */
    private int getShareCode(HiLinkDeviceEntity deviceEntity) {
        return TextUtils.equals(deviceEntity.getRole(), "family") ? 1 : 0;
    }

    private boolean isSupportBle(HiLinkDeviceEntity hiLinkDeviceList) {
        if (hiLinkDeviceList == null) {
            return false;
        }
        // The fixed product list is checked before the main-help option "speakerBtContinue".
        if (BLUETOOTH_SPEAKERS.contains(hiLinkDeviceList.getProdId())) {
            return true;
        }
        MainHelpEntity entity = getMainHelp(hiLinkDeviceList.getProdId());
        if (entity == null) {
            return false;
        }
        String deviceOption = entity.getDeviceOption();
        return deviceOption != null && deviceOption.contains("speakerBtContinue");
    }

    private boolean isSupportHyber(HiLinkDeviceEntity hiLinkDeviceList) {
        if (hiLinkDeviceList == null) {
            return false;
        }
        MainHelpEntity entity = getMainHelp(hiLinkDeviceList.getProdId());
        if (entity == null) {
            return false;
        }
        String deviceOption = entity.getDeviceOption();
        // Needs both the system property read at construction and the option
        // "speakerHyberContinue".
        return mIsSupportSoundBt && deviceOption != null && deviceOption.contains("speakerHyberContinue");
    }

    /**
     * On a cache miss it asks the proxy for the entry asynchronously and returns null.
     * onMainHelpResult caches the reply, so the first check for an uncached product fails and
     * later checks can succeed.
     */
    private MainHelpEntity getMainHelp(String prodId) {
        MainHelpEntity entity = MainHelpManager.getInstance().get(prodId);
        if (entity == null) {
            AiLifeProxy proxy = AiLifeCoreServiceManager.getInstance().getAiLifeProxy();
            if (proxy == null) {
                LogUtil.error(TAG, "getDeviceMainHelp error: aiLifeProxy == null");
                return null;
            }
            proxy.getDeviceMainHelp(prodId, DeviceScanManager::onMainHelpResult);
            return null;
        }
        return entity;
    }

    /**
     * 初始化的时候进行扫描 <br>
     *
     * @param context 参数上下文
     */
    private void discoverDevices(@NonNull Context context) {
        if (context == null) {
            LogUtil.error(TAG, "discoverDevices context is null");
            return;
        }
        // Skips discovery only when no speaker is known and no loop is running, and removes any
        // profiles still held from earlier rounds.
        if (!isSpeakerExist() && !mIsDiscoverRunning) {
            LogUtil.info(TAG, " there is no speaker waiting to be discovered");
            if (!mProfileModels.isEmpty()) {
                ProfileManager.deleteDeviceListByType(4, (a, b, c) -> {
                });
            }
            return;
        }

        // When a loop is already running, this only pushes back its deadline and resets the retry
        // count.
        initData();
    }

    /**
     * Moves END_SCAN to 12 s from now every time. A call made 8 s into a running loop therefore
     * extends it to 20 s in total. A new round starts only when no loop is running.
     */
    private void initData() {
        mIsStopScan = false;
        mHandler.removeMessages(END_SCAN);
        mHandler.sendEmptyMessageDelayed(END_SCAN, SCAN_TIME);
        mRetryTime = 0;
        if (!mIsDiscoverRunning) {
            mIsDiscoverRunning = true;
            mIsScanException = false;
            TaskRunner.execute(this::startScanDevice);
        }
    }

    private boolean isSpeakerExist() {
        List<HiLinkDeviceEntity> devices = DeviceMgrOpenApi.getDevices();
        // A speaker is any device whose top-level type is "00A" or "A15".
        return devices != null && devices.stream().anyMatch(DeviceScanManager::isSpeakerDevice);
    }

    /**
     * Each round gets a fresh 16-character random transId and version 1; the P2P flag is added
     * only when supported. The data object travels as a JSON string.
     */
    private Map<String, Object> getDiscoverParams() {
        Map<String, Object> map = PairMapUtil.newPairMap("type", "type_msdp", "plugin", DMSDP_TYPE);
        JSONObject dataJson = new JSONObject();
        dataJson.put(KEY_SERIAL_NUMBER, DeviceInfoUtil.randomAlphanumeric(16));
        dataJson.put(KEY_VERSION, DEFAULT_VERSION);
        LogUtil.info(TAG, "mIsSupportP2p ", mIsSupportP2p);
        if (mIsSupportP2p) {
            dataJson.put(DVSDK_WIFI_P2P, DEFAULT_VERSION);
        }
        map.put(KEY_DATA, dataJson.toString());
        return map;
    }

    /**
     * Stop scanning <br>
     */
    public void stopDiscovery() {
        // Ends the loop when it is no longer running or the retry count is above 3. Counts 0 to 3
        // each lead to a stop and restart, so there are at most four restarts.
        if (!mIsDiscoverRunning || mRetryTime > 3) {
            mIsDiscoverRunning = false;
            mIsScanException = true;
            mHandler.removeMessages(END_SCAN);
            // Profiles are deleted only when no foreground user remains.
            if (mScanForegroundTime.get() <= 0) {
                ProfileManager.deleteDeviceListByType(4, (resultCode, errorMsg, content) -> {
                });
            }
            return;
        }
        // Whatever stopScan reports, the retry is counted and a new round is scheduled 1 s later,
        // replacing any pending one.
        LocalControlApi.getInstance().stopScan(mScannerTag, (resultCode, errorMsg, data) -> {
            if (resultCode != 0) {
                LogUtil.warn(TAG, "stopScan errorCode is ", resultCode);
            }
            mRetryTime++;
            mHandler.removeMessages(START_NEXT_SCAN);
            mHandler.sendEmptyMessageDelayed(START_NEXT_SCAN, DELAY_TIME);
        });
    }

    private void startScanDevice() {
        // Clears the previous round's profiles and arms this round's 10 s timeout before the scan
        // starts.
        mProfileModels.clear();
        mHandler.sendEmptyMessageDelayed(SCAN_TIMEOUT, TIMEOUT);
        LocalControlApi.getInstance().startScan(getDiscoverParams(), (resultCode, errorMsg, data) -> {
            // Code 9104 only carries the scanner tag in its first element; the timeout stays armed
            // and no results are handled.
            if (resultCode == 9104) {
                int size = (data == null) ? 0 : data.size();
                if (size > 0) {
                    mScannerTag = data.get(0);
                }
            } else {
                LogUtil.info(TAG, "scan devices errorCode is ", resultCode,
                        " message is ", errorMsg);
                // Every code except 9101 cancels the round timeout, so results with 9101 leave the
                // round open until SCAN_TIMEOUT or a code 0 result.
                if (resultCode != 9101) {
                    mHandler.removeMessages(SCAN_TIMEOUT);
                }

                if (resultCode == 0 || resultCode == 9101) {
                    // A success within 1 s of the last error is dropped and mScanTime reset, so
                    // only one success is suppressed. Error at t=1000 and success at t=1500 gives
                    // a gap of 500, so it is dropped. With mScanTime at 0 the gap equals the
                    // current time and always passes.
                    if (resultCode == 0 && Math.abs(System.currentTimeMillis() - mScanTime) < DELAY_TIME) {
                        LogUtil.warn(TAG, "time < 1000");
                        mScanTime = 0;
                        return;
                    }
                    parseResultData(resultCode, data);
                } else {
                    // On any other code the error time is recorded. If the window has ended the
                    // loop is marked finished first, so stopDiscovery takes its ending branch
                    // instead of retrying.
                    mScanTime = System.currentTimeMillis();
                    if (mIsStopScan) {
                        mIsDiscoverRunning = false;
                    }
                    stopDiscovery();
                }
            }
        });
    }

    private void parseResultData(int resultCode, List<String> scanResults) {
        List<DeviceProfile> newDevices = new ArrayList<>();
        // Null or empty results skip straight to handleForewordResult with an empty list.
        if (scanResults != null && !scanResults.isEmpty()) {
            List<HiLinkDeviceEntity> deviceList = DeviceMgrOpenApi.getDevices();
            // With no known devices the raw data is only cached and handleForewordResult is
            // skipped, so this result neither writes profiles nor schedules the next round.
            if (deviceList == null || deviceList.isEmpty()) {
                LogUtil.warn(TAG, "deviceList is empty");
                saveDeviceMsg(scanResults);
                return;
            }
            for (String result : scanResults) {
                JSONObject deviceInfo = JsonUtil.parseObject(result, JSONObject.class);
                if (deviceInfo == null) {
                    LogUtil.warn(TAG, "deviceInfo is null");
                    continue;
                }
                String scanDeviceId = deviceInfo.getString("deviceId");
                if (TextUtils.isEmpty(scanDeviceId)) {
                    LogUtil.warn(TAG, "scanDeviceId is empty");
                    continue;
                }
                // A scanned id counts as a speaker only when its device info type is "00A" or
                // "A15".
                HiLinkDeviceEntity hiLinkDeviceEntity = deviceList.stream()
                        .filter(device -> device.getDeviceId().equals(scanDeviceId)
                                && device.getDeviceInfo() != null
                                && ("00A".equals(device.getDeviceInfo().getDeviceType())
                                || "A15".equals(device.getDeviceInfo().getDeviceType())))
                        .findFirst().orElse(null);
                // The raw info is cached even for devices that are not listed, so checkNewDevices
                // can build their profile once they appear.
                mScanDevices.put(scanDeviceId, deviceInfo);
                if (hiLinkDeviceEntity == null) {
                    LogUtil.warn(TAG, LogUtil.fuzzy(scanDeviceId), " is not in control center");
                    mDeviceNames.put(scanDeviceId, "");
                    continue;
                }
                if (hiLinkDeviceEntity.getDeviceName() == null) {
                    LogUtil.warn(TAG, "device name is null");
                    continue;
                }
                String deviceName = getDeviceName(hiLinkDeviceEntity);
                mDeviceNames.put(scanDeviceId, deviceName);
                LogUtil.info(TAG, "the device name is ", CommonLibUtil.fuzzyData(deviceName),
                        " scan time is ", System.currentTimeMillis());
                // A profile is built only when an account uid exists, but the device state is
                // notified either way.
                if (!TextUtils.isEmpty(IotPlatformManager.getUid())) {
                    setDeviceProfile(hiLinkDeviceEntity, newDevices, deviceInfo);
                }
                notifyDeviceState(scanDeviceId);
            }
        }
        handleForewordResult(resultCode, newDevices);
    }

    /**
     * Handling scan results <br>
     *
     * @param resultCode 扫描错误返回码 0表示成功
     * @param newDevices 扫描到的新设备
     */
    private void handleForewordResult(int resultCode, List<DeviceProfile> newDevices) {
        // A non-zero code (9101, or the value checkNewDevices passes in) publishes the partial
        // results at once without scheduling a round, then merges them into mProfileModels. Code 0
        // means the round finished: its profiles are added, counted and written.
        if (resultCode != 0) {
            if (!newDevices.isEmpty()) {
                addDeviceList(false, newDevices);
                refreshName(newDevices);
            }
            return;
        }
        LogUtil.info(TAG, "Foreword device scan finish");
        if (!newDevices.isEmpty()) {
            LogUtil.info(TAG, "newDevices not empty");
            mProfileModels.addAll(newDevices);
        }
        mScanDeviceCount += mProfileModels.size();
        writeToProfile();
    }

    private void setDeviceProfile(HiLinkDeviceEntity deviceEntity, List<DeviceProfile> newDevices,
                                  JSONObject deviceInfo) {
        DeviceProfile deviceProfile = new DeviceProfile();
        deviceProfile.setId(deviceEntity.getDeviceId());
        deviceProfile.setType(deviceEntity.getDeviceType());
        JSONObject extendConfig = null;
        try {
            // A JSONException while reading data.extendConfig is only logged and leaves
            // extendConfig null, so the profile is built without access version or stereo mode.
            JSONObject dataJson = JsonUtils.getJsonObject(deviceInfo, KEY_DATA, null);
            if (dataJson != null) {
                extendConfig = JsonUtils.getJsonObject(dataJson, "extendConfig", null);
            }
        } catch (JSONException e) {
            LogUtil.error(TAG, "setDeviceProfile JSONException");
        }
        // A speaker whose source value is "2" gets no profile and adds nothing to newDevices.
        if (extendConfig != null && TextUtils.equals(extendConfig.getString("src"), "2")) {
            LogUtil.info(TAG, "the speaker is stereoMode with TV");
            return;
        }
        Map<String, Object> parameters = new HashMap<>();
        if (extendConfig != null) {
            parameters.put(DEVICE_ACCESS_VERSION, extendConfig.getString(DEVICE_ACCESS_VERSION));
            parameters.put(SPEAKER_STEREO_MODE, extendConfig.getString(SPEAKER_STEREO_MODE));
        }
        parameters.put("hwAccountHash", IotPlatformManager.getUid());
        parameters.put("isShareDevice", getShareCode(deviceEntity));
        DeviceInfoEntity deviceInfoEntity = deviceEntity.getDeviceInfo();
        if (deviceInfoEntity != null) {
            parameters.put(SPEAKER_SN, deviceInfoEntity.getSn());
            String brMac = HealthDeviceUtil.getServiceCharacteristicValue(deviceEntity, BLUETOOTH_SERVICE,
                    BLUETOOTH_ADDRESS);
            // Without a BR address the serial number is used with a leading slash, so sn "ABC"
            // becomes "/ABC".
            parameters.put("brMac", TextUtils.isEmpty(brMac) ? "/" + deviceInfoEntity.getSn() : brMac);
        }
        // An empty name is filled from DeviceUtil. Otherwise the device card's name wins over the
        // entity's name.
        if (TextUtils.isEmpty(deviceEntity.getDeviceName())) {
            parameters.put(DEVICE_NAME, DeviceUtil.getDeviceName(deviceEntity));
        } else {
            HiPlayDeviceCardEntity cardEntity = DeviceCardManager.getInstance().get(deviceEntity.getDeviceId());
            parameters.put(DEVICE_NAME, cardEntity != null ? cardEntity.getDeviceName() : deviceEntity.getDeviceName());
        }
        deviceProfile.setProperties(parameters);
        newDevices.add(deviceProfile);
    }

    /**
     * Caches raw info with empty names so that checkNewDevices treats each device's later real
     * name as a change.
     */
    private void saveDeviceMsg(List<String> deviceData) {
        for (String result : deviceData) {
            JSONObject deviceInfo = JsonUtil.parseObject(result, JSONObject.class);
            if (deviceInfo == null) {
                continue;
            }
            String deviceId = deviceInfo.getString("deviceId");
            if (TextUtils.isEmpty(deviceId)) {
                continue;
            }
            mScanDevices.put(deviceId, deviceInfo);
            mDeviceNames.put(deviceId, "");
        }
    }

    /**
     * 扫描结束后保存扫描到的设备
     */
    private void writeToProfile() {
        if (!mProfileModels.isEmpty()) {
            // A copy is passed because addDeviceList may append continuity devices, and those must
            // not enter mProfileModels.
            addDeviceList(true, new ArrayList<>(mProfileModels));
        } else {
            // Deletes the stored profiles when earlier rounds saw profiles and there are no
            // continuity devices, or when the window has ended and continuity devices remain.
            if ((mScanDeviceCount > 0 && mContinuityDevices.isEmpty())
                    || (mIsStopScan && !mContinuityDevices.isEmpty())) {
                LogUtil.info(TAG, "writeToProfile isNeedDelete");
                ProfileManager.deleteDeviceListByType(4, (resultCode, errorMsg, b) -> {
                    if (resultCode == 0) {
                        // The running count is reset only when the deletion succeeds.
                        mScanDeviceCount = 0;
                    }
                });
            }
            // With nothing found, the loop either ends or schedules the next round straight away.
            if (mIsStopScan) {
                mIsDiscoverRunning = false;
                LogUtil.info(TAG, "writeToProfile mIsStopScan ", mIsStopScan);
            } else {
                mHandler.sendEmptyMessage(START_NEXT_SCAN);
                LogUtil.info(TAG, "writeToProfile START_NEXT_SCAN ");
            }
        }
    }

    private void addDeviceList(boolean needNextScan, List<DeviceProfile> deviceList) {
        // Continuity devices are appended only for a finished round of a loop that continues,
        // skipping ids already present. List [A] with continuity {A, B} becomes [A, B].
        if (!mIsStopScan && needNextScan) {
            List<String> deviceIds = deviceList.stream()
                    .map(DeviceProfile::getId).collect(Collectors.toList());
            deviceList.addAll(mContinuityDevices.stream()
                    .filter(device -> device != null && !deviceIds.contains(device.getId()))
                    .collect(Collectors.toList()));
        }
        // The next step runs whatever result code the add returns.
        ProfileManager.addDeviceList(4, needNextScan, deviceList,
                (resultCode, errorMsg, b) -> startNextScan(needNextScan));
    }

    private void startNextScan(boolean isNeedNextScan) {
        if (!isNeedNextScan) {
            return;
        }
        if (!mIsStopScan) {
            mHandler.sendEmptyMessage(START_NEXT_SCAN);
        } else {
            // When the loop stops with no foreground user, stored profiles are deleted and the
            // round state is reset in the deletion callback.
            if (mScanForegroundTime.get() <= 0) {
                ProfileManager.deleteDeviceListByType(4, (a, b, c) -> {
                    mProfileModels.clear();
                    mScanDeviceCount = 0;
                });
            }
            mIsDiscoverRunning = false;
        }
    }

    /**
     * Each true increments and each false decrements; stopScan also decrements and clamps the
     * counter at zero.
     */
    public void setIsInForeground(boolean isInForeground) {
        if (isInForeground) {
            mScanForegroundTime.incrementAndGet();
        } else {
            mScanForegroundTime.decrementAndGet();
        }
    }

    /**
     * 控制中心场景触发扫描刷新 <br>
     *
     * @param isNeedScan 是否需要扫描
     */
    public void startControlCenterScan(boolean isNeedScan, Context context) {
        if (!mIsSupportP2p) {
            mIsSupportP2p = isWirelessStereoSupport();
        }

        if (context == null) {
            return;
        }
        if (HiplayManager.getInstance().getAppContext() == null) {
            HiplayManager.getInstance().setAppContext(context);
        }
        // When a scan is requested and no loop is running, a background refresh runs first and
        // discovery starts in its callback. Otherwise discovery starts directly, which extends a
        // loop that is already running.
        if (isNeedScan && !mIsDiscoverRunning) {
            HiplayManager.getInstance().refreshInBackScan((errorCode, errorMsg, deviceList) -> {
                LogUtil.info(TAG, "start background scan");
                discoverDevices(context);
            });
        } else {
            discoverDevices(context);
        }
    }

    /**
     * 名称回调更新 <br>
     *
     * @param newDevices 回调设备
     */
    private void refreshName(List<DeviceProfile> newDevices) {
        // Iterates over a snapshot so that mProfileModels can be appended to inside the loop.
        Collection<DeviceProfile> mileModels = new ArrayList<>(mProfileModels);
        for (DeviceProfile device : newDevices) {
            if (device == null) {
                continue;
            }
            DeviceProfile deviceName = mileModels.stream()
                    .filter(Objects::nonNull)
                    .filter(data -> TextUtils.equals(data.getId(), device.getId()))
                    .findFirst().orElse(null);
            // A profile already held for the same id only has its name replaced with the recorded
            // one. Any other device is appended whole.
            if (deviceName != null && mDeviceNames.containsKey(device.getId())) {
                deviceName.getProperties().put(DEVICE_NAME, mDeviceNames.get(device.getId()));
            } else {
                mProfileModels.add(device);
            }
        }
    }

    /**
     * 控制中心页面更新控制中心音箱设备名称 <br>
     */
    public void checkNewDevices() {
        // Always queues a Bluetooth name sync; without a running loop it then takes the openWifi
        // path.
        if (mHandler.hasMessages(CLOUD_BLUETOOTH_SPEAKER_UPDATE)) {
            mHandler.removeMessages(CLOUD_BLUETOOTH_SPEAKER_UPDATE);
        }
        mHandler.sendEmptyMessage(CLOUD_BLUETOOTH_SPEAKER_UPDATE);
        if (!mIsDiscoverRunning) {
            openWifi();
            return;
        }
        boolean isUpdate = false;
        List<DeviceProfile> newDevices = new ArrayList<>();
        List<HiLinkDeviceEntity> deviceEntities = DeviceMgrOpenApi.getDevices();
        if (deviceEntities == null || deviceEntities.isEmpty()) {
            return;
        }
        for (Map.Entry<String, String> deviceName : mDeviceNames.entrySet()) {
            if (deviceName == null || deviceName.getKey() == null) {
                continue;
            }
            String deviceId = deviceName.getKey();
            HiLinkDeviceEntity deviceEntity = deviceEntities.stream()
                    .filter(device -> device.getDeviceId().equals(deviceId) && device.getDeviceInfo() != null
                            && ("00A".equals(device.getDeviceInfo().getDeviceType())
                            || "A15".equals(device.getDeviceInfo().getDeviceType())))
                    .findFirst().orElse(null);
            if (deviceEntity != null && !TextUtils.equals(deviceEntity.getDeviceName(), deviceName.getValue())) {
                SpeakerUtil.checkSpeakerName(deviceEntity);
                HiPlayDeviceCardEntity cardEntity = DeviceCardManager
                        .getInstance().get(deviceEntity.getDeviceId());
                if (cardEntity != null && !TextUtils.equals(cardEntity.getDeviceName(), deviceEntity.getDeviceName())) {
                    cardEntity.setDeviceName(deviceEntity.getDeviceName());
                }
                // A changed name rebuilds the profile from the cached scan JSON and records the
                // new name, which needs both an account uid and cached data.
                if (!TextUtils.isEmpty(IotPlatformManager.getUid()) && mScanDevices.get(deviceId) != null) {
                    setDeviceProfile(deviceEntity, newDevices, mScanDevices.get(deviceId));
                    mDeviceNames.put(deviceId, deviceEntity.getDeviceName());
                    isUpdate = true;
                }
            }
        }
        if (isUpdate) {
            // Passing 9101 publishes the renamed profiles without scheduling another round.
            handleForewordResult(9101, newDevices);
        }
    }

    private String getDeviceName(HiLinkDeviceEntity hiLinkDeviceEntity) {
        HiPlayDeviceCardEntity cardEntity = DeviceCardManager
                .getInstance().get(hiLinkDeviceEntity.getDeviceId());
        // The device card's name is preferred; otherwise the entity is checked before its own name
        // is returned.
        if (cardEntity != null) {
            return cardEntity.getDeviceName();
        } else {
            SpeakerUtil.checkSpeakerName(hiLinkDeviceEntity);
        }
        return hiLinkDeviceEntity.getDeviceName();
    }

    /**
     * Removes the device from the scan caches and moves its profile from mProfileModels into
     * mContinuityDevices. If mProfileModels lacks it, the stored profile list is searched. Returns
     * true only when one of the two holds the id, and stops at the first match.
     */
    private boolean isDeviceSoundX(String deviceId) {
        mScanDevices.keySet().removeIf(deviceId::equals);
        mDeviceNames.keySet().removeIf(deviceId::equals);
        for (Iterator<DeviceProfile> it = mProfileModels.iterator(); it.hasNext(); ) {
            DeviceProfile device = it.next();
            if (device != null && TextUtils.equals(device.getId(), deviceId)) {
                mContinuityDevices.add(device);
                it.remove();
                return true;
            }
        }
        List<DeviceProfile> deleteDevices = ProfileManager.queryDeviceList();
        if (deleteDevices == null) {
            return false;
        }
        for (DeviceProfile device : deleteDevices) {
            if (device != null && TextUtils.equals(deviceId, device.getId())) {
                mContinuityDevices.add(device);
                return true;
            }
        }
        return false;
    }

    /**
     * 清除连续性数据
     */
    public void clearProfile() {
        mIsStopScan = true;
        // With no current profiles, the continuity set is emptied if it has entries, and otherwise
        // the loop is marked finished. With profiles present, only the profiles are cleared. In
        // every case the stored type-4 profiles are deleted.
        if (mProfileModels == null || mProfileModels.isEmpty()) {
            if (!mContinuityDevices.isEmpty()) {
                mContinuityDevices.clear();
            } else {
                mIsDiscoverRunning = false;
            }
        } else {
            mProfileModels.clear();
        }
        ProfileManager.deleteDeviceListByType(4,
                DeviceScanManager::onClearProfileResult);
    }

    /**
     * 控制中心中删除音箱
     */
    public void deleteDevice(Context context, String deviceId) {
        if (context == null || TextUtils.isEmpty(deviceId)) {
            LogUtil.warn(TAG, "deleteDevice context is null");
            return;
        }
        if (!isDeviceSoundX(deviceId)) {
            LogUtil.warn(TAG, "device is not soundX");
            return;
        }
        // Restarts or extends the scan loop after the speaker has left mProfileModels, then
        // reports it as not ready if the state callback registers.
        initData();
        if (DeviceStateManager.registerDeviceStateManagerCb(deviceId) == 0) {
            LogUtil.info(TAG, "cancel continuity start registerDeviceStateManagerCb success");
            DeviceStateManager.notifyDeviceConnectState(deviceId, SPEAKER_NOT_READY);
            DeviceStateManager.unRegisterDeviceStateManagerCb(deviceId);
        }
    }

    /**
     * 停止扫描并清除数据
     */
    public void stopScan() {
        // Returns while other foreground users remain; the counter is clamped at zero once the
        // last user leaves.
        if (mScanForegroundTime.decrementAndGet() > 0) {
            LogUtil.info(TAG, "mScanForegroundTime is ", mScanForegroundTime.get());
            return;
        }
        mScanForegroundTime.set(0);
        LogUtil.info(TAG, "stop scan");
        // A pending END_SCAN means a loop window is open, so it is cancelled and the stop flag
        // lets the running round end the loop. Otherwise profiles are removed directly.
        if (mHandler.hasMessages(END_SCAN)) {
            mHandler.removeMessages(END_SCAN);
            mIsStopScan = true;
        } else {
            removeWhenClosePanel();
        }
        mScanDevices.clear();
        mDeviceNames.clear();
        mContinuityDevices.clear();
        mBrDevices.clear();
    }

    private void removeWhenClosePanel() {
        if (mIsDiscoverRunning) {
            return;
        }
        // Deletes only when no loop is running and there is something to remove or the last loop
        // ended with an error.
        if (!mProfileModels.isEmpty() || !mContinuityDevices.isEmpty() || mIsScanException) {
            LogUtil.info(TAG, "stop scan deleteDeviceList");
            ProfileManager.deleteDeviceListByType(4,
                    DeviceScanManager::onRemoveWhenClosePanelResult);
        }
    }

    private static void onClearProfileResult(int resultCode, String errorMsg, String message) {
    }

    private static void onMainHelpResult(int resultCode, String baseMessage, MainHelpEntity mainHelpEntity) {
        // Only successful replies are cached, which lets later getMainHelp calls find the entry.
        if (resultCode != 0 || mainHelpEntity == null) {
            return;
        }
        MainHelpManager.getInstance().put(mainHelpEntity);
    }

    private static void onRemoveWhenClosePanelResult(int resultCode, String errorMsg, String message) {
    }

    /**
     * 通知服务管理层更新设备连接状态
     *
     * @param deviceId 设备ID
     */
    private void notifyDeviceState(String deviceId) {
        if (DeviceStateManager.registerDeviceStateManagerCb(deviceId) == 0) {
            LogUtil.info(TAG, "start registerDeviceStateManagerCb success");
            DeviceStateManager.notifyDeviceConnectState(deviceId, SPEAKER_READY);
            // A speaker seen again is no longer a continuity device, so it leaves the set that
            // addDeviceList appends.
            mContinuityDevices.removeIf(device -> device != null && TextUtils.equals(deviceId, device.getId()));
            DeviceStateManager.unRegisterDeviceStateManagerCb(deviceId);
        }
    }

    /**
     * Checks the entity's own type, whereas parseResultData and checkNewDevices check the type in
     * its device info.
     */
    private static boolean isSpeakerDevice(HiLinkDeviceEntity deviceListEntity) {
        return deviceListEntity != null && (TextUtils.equals(deviceListEntity.getDeviceType(), "00A")
                || TextUtils.equals(deviceListEntity.getDeviceType(), "A15"));
    }
}
